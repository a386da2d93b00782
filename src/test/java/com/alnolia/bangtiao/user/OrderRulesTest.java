/*
 * Checks, without the app around them, which detail buttons each order status offers and how the
 * unpaid countdown formats time and reports its end.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.user.user.widget.CountDownView;
import com.alnolia.bangtiao.user.user.widget.DeadlineTicker;
import com.alnolia.bangtiao.user.user.widget.OrderDetailBtnView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The order rules beneath the screens: which buttons each status offers, and the unpaid countdown. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

	/**
	 * Returns null when the whole button row is hidden; otherwise returns the visibility of pay,
	 * cancel, report and pick in that order.
	 */
	private static int[] buttons(int status) {
		OrderDetailBtnView view = new OrderDetailBtnView(RuntimeEnvironment.getApplication());
		view.setInfo(OrderDetailTest.order(status, 0));
		if (view.findViewById(R.id.layout_tv).getVisibility() != View.VISIBLE) return null;
		return new int[]{view.findViewById(R.id.tv_order_pay).getVisibility(), view.findViewById(R.id.tv_cancel_order).getVisibility(),
				view.findViewById(R.id.tv_check_report).getVisibility(), view.findViewById(R.id.tv_pick).getVisibility()};
	}

	@Test
	public void statusDecidesTheDetailButtons() {
		int v = View.VISIBLE, g = View.GONE;
		// Status 1 offers pay and cancel; status 3 offers report and pick; statuses 2, 4 and 6
		// show no button row.
		assertEquals(java.util.Arrays.toString(new int[]{v, v, g, g}), java.util.Arrays.toString(buttons(1)));
		assertEquals(java.util.Arrays.toString(new int[]{g, g, v, v}), java.util.Arrays.toString(buttons(3)));
		assertNull(buttons(2));
		assertNull(buttons(4));
		assertNull(buttons(6));
	}

	@Test
	public void countdownShowsHoursMinutesSecondsAndReportsTheEnd() throws Exception {
		long now = System.currentTimeMillis();
		// 3723500 ms = 3600000 + 120000 + 3000 + 500, shown unpadded as "1:2:3". The extra 500 ms
		// absorbs the time elapsed between reading now and the call.
		assertEquals("1:2:3", DeadlineTicker.formatRemaining(now + 3723500));
		// Null once the deadline is reached.
		assertNull(DeadlineTicker.formatRemaining(now));

		CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
		final boolean[] finished = {false};
		view.setListener(() -> finished[0] = true);
		// 1.5 s ahead shows as 0:0:1 on the first tick.
		view.setDeadline(now + 1500);
		view.startCountDown();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0:0:1后订单自动取消", view.getText().toString());
		// The deadline is a wall-clock millis value, so real time must pass it; idling the looper
		// then runs the tick that calls the listener.
		Thread.sleep(1600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(finished[0]);
	}
}
