/*
 * Checks how each payment channel's raw result becomes a PayCallback outcome, which a shared
 * callback records as a string. WeChat codes go straight to WxPayHandler.notifyResult. Alipay
 * answers come from the PayTask stub through AliPayHandler.pay, whose callback may arrive
 * asynchronously. For that reason the Alipay helper idles the main looper until an outcome appears
 * or five seconds pass.
 */
package com.alnolia.bangtiao.pick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.alnolia.bangtiao.util.pay.AliPayHandler;
import com.alnolia.bangtiao.util.pay.PayCallback;
import com.alnolia.bangtiao.util.pay.WxPayHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** What each channel's result code tells the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayResultCodesTest {

	/**
	 * Cleared before each call, so each helper returns exactly the outcome of that one call.
	 */
	private final StringBuilder outcome = new StringBuilder();

	private final PayCallback callback = new PayCallback() {
		@Override public void onStart() { }
		@Override public void onError(String msg) { outcome.append("error:").append(msg); }
		@Override public void onSuccess() { outcome.append("success"); }
		@Override public void onPending() { outcome.append("pending"); }
		@Override public void onCancel() { outcome.append("cancel"); }
	};

	@After
	public void unpaid() {
		// Clears the stubbed Alipay answer so it cannot reach another test.
		PayTask.setResult(null);
	}

	private String wx(int code) {
		outcome.setLength(0);
		WxPayHandler.notifyResult(callback, code);
		return outcome.toString();
	}

	private String ali(String answer, String order) throws Exception {
		outcome.setLength(0);
		PayTask.setResult(answer);
		AliPayHandler handler = new AliPayHandler();
		handler.init(Robolectric.buildActivity(Activity.class).get(), callback);
		handler.pay(order);
		// Five-second deadline; if no callback arrives by then, the helper returns an empty string
		// and the assertion fails.
		long end = System.currentTimeMillis() + 5000;
		while (outcome.length() == 0 && System.currentTimeMillis() < end) {
			// Idling runs the callbacks posted to the main thread, and the short sleep gives any
			// background work time to post them.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return outcome.toString();
	}

	@Test
	public void wechatCodes() {
		assertEquals("success", wx(0));
		assertEquals("error:支付失败", wx(-1));
		assertEquals("cancel", wx(-2));
		// Code 400 gets the order-info error text rather than the generic failure text that -1
		// gets.
		assertEquals("error:支付订单信息异常", wx(400));
		assertEquals("pending", wx(-5));
	}

	@Test
	public void alipayCodes() throws Exception {
		assertEquals("pending", ali("resultStatus={8000};memo={};result={}", "a%3Db"));
		// Both 8000 and 6004 are reported as pending, not as failure.
		assertEquals("pending", ali("resultStatus={6004};memo={};result={}", "a%3Db"));
		assertEquals("error:支付失败", ali("resultStatus={4000};memo={};result={}", "a%3Db"));
		// A null answer with an empty order string ends in the order-info error.
		assertEquals("error:支付订单信息异常", ali(null, ""));
	}
}
