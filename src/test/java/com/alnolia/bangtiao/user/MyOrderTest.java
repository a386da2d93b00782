/*
 * Checks the order list as the Mine tab opens it. open() marks the user logged in and starts the
 * list from a host activity. The tests read each row's texts by status, follow its pay, report and
 * detail actions, and cancel orders through the confirm dialog. A successful cancel must reload
 * the list and a failing one must not. A second data set checks that an empty list shows
 * recommended stylists.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.view.OrderPayActivity;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.user.view.MyOrderActivity;
import com.alnolia.bangtiao.user.user.view.OrderDetailsActivity;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The order list as the Mine tab opens it: rows by status, their actions, cancel, and the empty list. */
public class MyOrderTest extends AppTest {

	/**
	 * Read through data(); the empty-list test reassigns it and calls startServer before opening.
	 */
	private String data = "user-orders";

	@Override
	protected String data() {
		return data;
	}

	private MyOrderActivity open() {
		// The login flag lives in the "KkBase" preferences and is set before the activity starts.
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyOrderActivity.start(host, "mine_page");
		return (MyOrderActivity) follow(host);
	}

	private static View row(MyOrderActivity activity, int position) {
		RecyclerView list = ((com.alnolia.common.widget.refresh.recyclerview.XRecyclerView) activity.findViewById(R.id.xrv_content)).getRecyclerView();
		list.measure(0, 0);
		// A 5000-pixel height lays out rows up to position 3, which the cancel test needs.
		list.layout(0, 0, 1080, 5000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/**
	 * Counts recorded requests with an exact method and a matching path suffix. "/orders" matches
	 * GET /orders but not "/orders/5/cancel", so list loads and cancels are counted apart.
	 */
	private int count(String method, String path) {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.method.equals(method) && r.path.endsWith(path)) n++;
		}
		return n;
	}

	@Test
	public void rowsShowEachStatusWithItsActions() throws Exception {
		final MyOrderActivity activity = open();
		waitFor(() -> activity.findViewById(R.id.xrv_content).getVisibility() == View.VISIBLE);

		View unpaid = row(activity, 0);
		// The row's texts joined by " | ", given as the failure message. The payable amount
		// follows from price minus coupon: 99 − 30 = 69.
		assertTrue(texts(unpaid), texts(unpaid).endsWith("待付款 | 小雅 | ¥99 | 已使用优惠券，优惠¥30 | 应付：¥69 | 取消订单 | 去支付"));
		View done = row(activity, 1);
		assertTrue(texts(done).contains("已完成"));
		assertTrue(texts(done).contains("查看报告 | 再次下单"));
		assertTrue(texts(row(activity, 2)).contains("已取消"));

		unpaid.findViewById(R.id.tv_pay).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// Order 5 is row 0, the same order whose cancel is counted later as /orders/5/cancel.
		assertEquals(5, pay.getIntExtra("order_id", 0));

		done.findViewById(R.id.tv_stylist_report).performClick();
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(PickReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(6, report.getIntExtra("report_id", 0));

		done.findViewById(R.id.layout_common).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(6, detail.getIntExtra("order_id", 0));
	}

	@Test
	public void cancelConfirmedInTheDialogCancelsAndReloadsOnlyOnSuccess() throws Exception {
		final MyOrderActivity activity = open();
		waitFor(() -> activity.findViewById(R.id.xrv_content).getVisibility() == View.VISIBLE);
		// The flag is set false first, so the true asserted after the cancel must have been set
		// during the cancel flow.
		BtUserManager.getInstance().setLoginState(false);

		row(activity, 0).findViewById(R.id.tv_order_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		// Two list loads: the first one and the reload after a successful cancel.
		waitFor(() -> count("GET", "/orders") == 2);

		assertEquals(1, count("PUT", "/orders/5/cancel"));
		assertTrue(BtUserManager.getInstance().getLoginState());

		// Row 3 is order 8. Its cancel is sent once but fails, so a toast shows and the GET count
		// stays at 2 with no reload.
		row(activity, 3).findViewById(R.id.tv_order_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		waitFor(() -> "出了点问题，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("PUT", "/orders/8/cancel"));
		assertEquals(2, count("GET", "/orders"));
	}

	@Test
	public void noOrdersShowsTheRecommendedStylists() throws Exception {
		data = "user-orders-empty";
		startServer();
		final MyOrderActivity activity = open();
		waitFor(() -> activity.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);

		RecyclerView stylists = activity.findViewById(R.id.rv_stylist);
		assertEquals(1, stylists.getAdapter().getItemCount());
		// The empty layout replaces view_base, which stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.view_base).getVisibility());
	}
}
