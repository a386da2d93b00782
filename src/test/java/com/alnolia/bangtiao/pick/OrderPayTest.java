/*
 * Drives the order pay screen under Robolectric against a stub server that answers from the
 * "pick-pay" data set. Each test starts the screen from a bare host activity and waits until the
 * coupon title is filled. It then clicks views and checks the shown text, the requests the server
 * recorded and the activities the screen started. The Alipay answer is set per test through
 * PayTask.setResult and cleared after every test, so a paid answer set by one test cannot reach
 * the next one.
 */
package com.alnolia.bangtiao.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.pick.view.OrderPayActivity;
import com.alnolia.bangtiao.pick.view.OrderProgressActivity;
import com.alnolia.bangtiao.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** Pay an order from the pay screen the help-pick form opens: coupon choice, channel, the channel's answer. */
public class OrderPayTest extends AppTest {

	@Override
	protected String data() {
		// Name of the stub data set these tests run against.
		return "pick-pay";
	}

	@After
	public void unpaid() {
		// Clears the stubbed Alipay answer; with none set, the Alipay path ends as cancelled, as
		// alipayAnswersCancelledAndTheCouponIsUntied checks.
		PayTask.setResult(null);
	}

	private OrderPayActivity open() throws Exception {
		// -1 passes no preferred coupon, so the screen picks the first usable one itself, which is
		// coupon 11 in this data.
		return open(-1);
	}

	private OrderPayActivity open(int couponId) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Order 7 is the id the payment request and the result screen are later expected to carry.
		OrderPayActivity.startWithCoupon(host, 7, "pick_info", couponId);
		final OrderPayActivity pay = (OrderPayActivity) follow(host);
		// A non-empty coupon title marks that the screen has shown its loaded data; no test
		// asserts before this.
		waitFor(() -> text(pay, R.id.tv_title_coupon).length() > 0);
		return pay;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private StubServer.Request request(String method, String path) {
		// Returns the first recorded request with that method whose path ends with the given
		// suffix, or null, so it also works as a wait condition.
		for (StubServer.Request r : server.requests()) {
			if (r.method.equals(method) && r.path.endsWith(path)) return r;
		}
		return null;
	}

	@Test
	public void usableCouponIsChosenAndTakenOffThePrice() throws Exception {
		OrderPayActivity pay = open();
		// status 1, or status 4 tied to this order; the first of them is chosen
		assertEquals("新人券", text(pay, R.id.tv_title_coupon));
		assertEquals("-¥30", text(pay, R.id.tv_menony_coupon));
		// 99 minus the 30 taken off by the chosen coupon gives 69.
		assertEquals("69元 已优惠30元", text(pay, R.id.tv_final_price));
		assertEquals("小美", text(pay, R.id.tv_nickname));

		// Without clearing, getNextStartedActivity could return an activity started earlier
		// instead of the coupon picker.
		shadowOf(pay).clearNextStartedActivities();
		pay.findViewById(R.id.layout_coupon).performClick();
		Intent select = shadowOf(pay).getNextStartedActivity();
		ArrayList<CouponEntity> offered = select.getParcelableArrayListExtra("coupon_list");
		// Only coupons 11 and 13 are offered, in that order.
		assertEquals(2, offered.size());
		assertEquals(11, offered.get(0).getId());
		assertEquals(13, offered.get(1).getId());

		// "don't use a coupon", twice
		shadowOf(pay).receiveResult(select, 8, null);
		pay.findViewById(R.id.layout_coupon).performClick();
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), 8, null);
		// With no coupon, the full price of 99 returns and the discount text goes away.
		assertEquals("¥99", text(pay, R.id.tv_final_price));
	}

	@Test
	public void theCouponChosenWithUseIsSelectedWhenUsable() throws Exception {
		// Preselecting coupon 13 shows its title instead of the default first usable coupon.
		assertEquals("本单券", text(open(13), R.id.tv_title_coupon));
	}

	@Test
	public void alipayAnswersCancelledAndTheCouponIsUntied() throws Exception {
		OrderPayActivity pay = open();
		pay.findViewById(R.id.layout_alipay).performClick();
		pay.findViewById(R.id.tv_confirm_pay).performClick();
		// The untie request is awaited because it comes after the payment request, so by then the
		// payment request below is recorded.
		waitFor(() -> request("PUT", "/coupons/11/untied") != null);

		StubServer.Request payment = request("POST", "/payments/alipay");
		assertEquals("7", payment.params.get("order_id"));
		assertEquals("11", payment.params.get("coupon_id"));
		// A cancelled payment only shows a toast; the pay screen stays open so the user can try
		// again.
		assertEquals(pay.getString(R.string.cancel_pay), ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void alipayPaidOpensTheResultScreen() throws Exception {
		// The answer must be set before the screen pays, so it is set before opening.
		PayTask.setResult("resultStatus={9000};memo={};result={}");
		final OrderPayActivity pay = open();
		pay.findViewById(R.id.layout_alipay).performClick();
		pay.findViewById(R.id.tv_confirm_pay).performClick();
		// peek leaves the intent in place, so getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		Intent result = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderProgressActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(7, result.getIntExtra("order_id", 0));
		assertEquals(11, result.getIntExtra("coupon_id", 0));
		// A successful payment passes an empty error tip.
		assertEquals("", result.getStringExtra("error_tip"));
	}

	@Test
	public void wechatWithoutTheClientShowsTheError() throws Exception {
		final OrderPayActivity pay = open();
		// No channel is clicked, so payment goes to WeChat, as the POST to /payments/wechat shows.
		pay.findViewById(R.id.tv_confirm_pay).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		assertNotNull(request("POST", "/payments/wechat"));
		Intent result = shadowOf(pay).getNextStartedActivity();
		// The result screen is opened even though WeChat could not be used, carrying the error
		// text.
		assertEquals("未安装微信客户端", result.getStringExtra("error_tip"));
	}

	@Test
	public void backAsksBeforeGivingUp() throws Exception {
		OrderPayActivity pay = open();
		// Back is consumed and the screen stays open until the user answers the dialog.
		assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(pay.isFinishing());

		// Only the give-up button of that dialog finishes the pay screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGiveUp).performClick();
		assertTrue(pay.isFinishing());
	}
}
