/*
 * Checks the order detail as a message opens it. After the server's detail fills the copywriting,
 * the test feeds the screen an unpaid order built by order() that expires an hour from now. It
 * then checks the status line with its countdown, the prices, the buttons and the profile line,
 * and cancels through the dialog.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;
import com.alnolia.bangtiao.user.user.view.OrderDetailsActivity;
import com.alnolia.common.network.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The order detail as a message opens it: the unpaid order with its countdown, buttons and cancel. */
public class OrderDetailTest extends AppTest {

	@Override
	protected String data() {
		return "user-order-detail";
	}

	/**
	 * Parses an order detail response with the given status and expiry in epoch seconds;
	 * OrderRulesTest reuses it with expiry 0. The price block makes 199 − 30 = 169 payable, and
	 * level 200 is shown as 进阶版 in the assertion below.
	 */
	static OrderDetailsEntity order(int status, long expireSeconds) {
		return GsonUtil.fromJson("{\"code\":0,\"data\":{\"id\":12,\"order_status\":" + status + ",\"collocation_levels_id\":200,"
				+ "\"created_date\":1700000000,\"expire_date\":" + expireSeconds + ",\"designer\":{\"id\":3,\"nickname\":\"小雅\",\"avatar\":\"\"},"
				+ "\"prices\":{\"origin_price\":199,\"price\":169,\"offer\":30},\"coupon\":{\"id\":2,\"title\":\"满减券\"},"
				+ "\"age\":25,\"height\":165,\"weight\":50,\"str_profession\":\"设计师\",\"str_color\":\"白皙\",\"str_style\":\"简约\","
				+ "\"wechat_id\":\"wx_1\",\"str_quality\":\"\",\"str_season\":\"春季型\",\"str_face\":\"圆脸\"}}", OrderDetailsEntity.class);
	}

	/**
	 * Counts recorded requests by exact method and path suffix.
	 */
	private int count(String method, String path) {
		int n = 0;
		for (StubServer.Request r : server.requests()) if (r.method.equals(method) && r.path.endsWith(path)) n++;
		return n;
	}

	@Test
	public void unpaidOrderCountsDownAndCancels() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		OrderDetailsActivity.start(host, 12, "message_list");
		final OrderDetailsActivity activity = (OrderDetailsActivity) follow(host);
		final TextView copywriting = activity.findViewById(R.id.tv_copywriting);
		waitFor(() -> copywriting.getText().length() > 0);
		assertEquals("搭配师将在24小时内完成搭配", copywriting.getText().toString());

		// Drives the view methods directly, bypassing the server, so the order and its expiry are
		// fully under the test's control.
		activity.hideLoading();
		// Expiry is in seconds, hence the division of the current millis by 1000.
		activity.showOrderDetails(order(1, System.currentTimeMillis() / 1000 + 3600));
		idleFor(0);
		String shown = texts(activity.findViewById(R.id.layout_content));
		// 3600 s minus the moment spent rendering shows as 0:59:5x, in unpadded h:m:s; the \d
		// allows up to ten seconds of delay.
		assertTrue(shown, shown.matches("待付款 \\| 0:59:5\\d后订单自动取消 \\| .*"));
		assertTrue(shown, shown.contains("小雅 | 进阶版 | ¥199 | 应付：¥169 | 已使用优惠券，优惠¥30"));
		assertTrue(shown, shown.contains("取消订单 | 去支付"));
		assertTrue(shown, shown.contains("25岁   165cm   50kg   设计师"));

		activity.findViewById(R.id.tv_cancel_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		// The cancel counts once and view_base becomes visible again.
		waitFor(() -> count("PUT", "/orders/12/cancel") == 1 && activity.findViewById(R.id.view_base).getVisibility() == View.VISIBLE);
	}
}
