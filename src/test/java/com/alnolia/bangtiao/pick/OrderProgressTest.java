/*
 * Checks the pay result screen in two ways, against the "pick-result" data set. One test starts
 * the screen as the pay screen would, with an error text, and follows its buttons. The other feeds
 * OrderStatusPresenter raw order-detail answers and records which view callbacks fire, showing
 * when polling stops.
 */
package com.alnolia.bangtiao.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.pick.model.entity.CopywritingEntity;
import com.alnolia.bangtiao.pick.presenter.OrderStatusPresenter;
import com.alnolia.bangtiao.pick.view.CopywritingView;
import com.alnolia.bangtiao.pick.view.OrderProgressActivity;
import com.alnolia.bangtiao.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pay result screen as the pay screen opens it, and the polling rule beneath it. */
public class OrderProgressTest extends AppTest {

	@Override
	protected String data() {
		return "pick-result";
	}

	@Test
	public void failedPayShowsTheErrorUntiesTheCouponAndLeadsToMyOrders() throws Exception {
		Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
		// Order 7 and coupon 11 match the untie request awaited below; the error text is expected
		// to appear in the error layout.
		OrderProgressActivity.start(pay, 7, 11, "", "小美", "支付失败", 100);
		final OrderProgressActivity result = (OrderProgressActivity) follow(pay);

		assertEquals(View.VISIBLE, result.findViewById(R.id.layout_pay_error).getVisibility());
		assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_pay_error_tip)).getText().toString());
		// A failed payment unties the coupon it used, here coupon 11.
		waitFor(() -> server.requests().stream().anyMatch(r -> r.method.equals("PUT") && r.path.endsWith("/coupons/11/untied")));

		result.findViewById(R.id.tv_check_order).performClick();
		Intent orders = shadowOf(result).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), orders.getComponent().getClassName());
		// My orders is reached by opening MainActivity at tab page 2.
		assertEquals(2, orders.getIntExtra("default_tab_page", 0));

		result.findViewById(R.id.tv_again_pay).performClick();
		// Paying again finishes the result screen with RESULT_CANCELED, not by starting a new
		// activity.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
		assertTrue(result.isFinishing());
	}

	@Test
	public void pollingEndsOnPaidOnUnpaidAndAfterTheLastTry() {
		final StringBuilder shown = new StringBuilder();
		OrderStatusPresenter presenter = new OrderStatusPresenter(new CopywritingView() {
			@Override public void showCopywriting(CopywritingEntity copywritingEntity) { }
			@Override public void showPayFailed() { shown.append("unpaid "); }
			@Override public void showPayUnknown() { shown.append("unknown "); }
			@Override public void showPaySuccess() { shown.append("paid "); }
		});
		// is_pay 1 leads to the paid callback and is_pay 2 to the unpaid one, each on its first
		// answer.
		presenter.onOrderDetails("{\"code\":0,\"data\":{\"is_pay\":1}}");
		presenter.onOrderDetails("{\"code\":0,\"data\":{\"is_pay\":2}}");
		assertEquals("paid unpaid ", shown.toString());

		// no answer: tries again after 2, 4 and 8 s, then gives up
		for (int i = 0; i < 3; i++) presenter.onOrderDetails("");
		// Three empty answers, one per retry, show nothing.
		assertEquals("paid unpaid ", shown.toString());
		// The fourth answer, with is_pay 0, is the first to reach a view, as unknown.
		presenter.onOrderDetails("{\"code\":0,\"data\":{\"is_pay\":0}}");
		assertEquals("paid unpaid unknown ", shown.toString());
	}
}
