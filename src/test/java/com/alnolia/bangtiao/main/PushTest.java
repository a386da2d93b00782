/*
 * Tests push notifications opened while MainActivity runs. open() broadcasts the push service's
 * notification-opened action with an extraMap JSON and idles the main looper so the receiver
 * handles it. The test then reads which screen MainActivity started. Business types 1, 3, 4, 6 and
 * 7 each lead to their own screen, and each opened message produces a messages/update request.
 * When no user is logged in, nothing opens until a login result arrives.
 */
package com.alnolia.bangtiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.coupon.view.MyCouponActivity;
import com.alnolia.bangtiao.h5.jsweb.JSWebActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.user.view.OrderDetailsActivity;

import org.junit.Test;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A push notification opened while the app runs: the screen its business type names, after login when needed. */
public class PushTest extends AppTest {

	@Override
	protected String data() {
		return "main-push";
	}

	/** The push service tells the app a notification was opened. */
	private static void open(String extraMap) {
		// extraMap carries business_type, business_id and message_log_id, and a url for type 7.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED")
				.putExtra("title", "帮条").putExtra("summary", "消息").putExtra("extraMap", extraMap));
		// The broadcast is delivered on the main looper, so idling makes the receiver run before
		// the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next started intent, checks that its int extra equals id, and returns the class
	 * name for the caller to compare.
	 */
	private static String next(MainActivity main, String extra, int id) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(id, next.getIntExtra(extra, 0));
		return next.getComponent().getClassName();
	}

	@Test
	public void eachBusinessTypeOpensItsScreenAndMarksTheMessageRead() throws Exception {
		saveUser("{\"userId\":9,\"nickname\":\"小明\",\"sessionId\":\"s1\"}");
		MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		open("{\"business_type\":1,\"business_id\":11,\"message_log_id\":101}");
		assertEquals(PickReportActivity.class.getName(), next(main, "report_id", 11));
		open("{\"business_type\":3,\"business_id\":12,\"message_log_id\":102}");
		assertEquals(MyCouponActivity.class.getName(), next(main, "push_id", 12));
		open("{\"business_type\":4,\"business_id\":13,\"message_log_id\":103}");
		assertEquals(OrderDetailsActivity.class.getName(), next(main, "order_id", 13));
		open("{\"business_type\":6,\"business_id\":14,\"message_log_id\":104}");
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareHelpActivity.class.getName(), help.getComponent().getClassName());
		// Type 6 passes the order id as a String extra, unlike the int extras of the other types.
		assertEquals("14", help.getStringExtra("order_id"));
		open("{\"business_type\":7,\"business_id\":15,\"message_log_id\":105,\"url\":\"http://h5.example/act/15\"}");
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(JSWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://h5.example/act/15", web.getStringExtra("url"));

		// Five opened messages mean five update requests, sent in the background, so the test
		// waits for all of them.
		waitFor(() -> read().size() == 5);
		Map<String, String> businessTypes = new TreeMap<>();
		for (StubServer.Request r : read()) businessTypes.put(r.params.get("message_log_id"), r.params.get("business_type"));
		// The TreeMap sorts by message_log_id, so the string is stable. Only message 102, the
		// type-3 push, sends business_type "2,3"; every other one sends an empty value.
		assertEquals("{101=, 102=2,3, 103=, 104=, 105=}", businessTypes.toString());
	}

	@Test
	public void aPushWhileLoggedOutOpensAfterTheLogin() {
		MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		open("{\"business_type\":1,\"business_id\":21,\"message_log_id\":201}");
		// With no saved user, the push starts nothing yet.
		assertNull(shadowOf(main).getNextStartedActivity());

		saveUser("{\"userId\":9,\"nickname\":\"小明\",\"sessionId\":\"s1\"}");
		// Reports a successful login to the activity, which then opens the held push and sets the
		// reload flag.
		main.onResult(true, "");
		assertEquals(PickReportActivity.class.getName(), next(main, "report_id", 21));
		assertTrue(Constants.LoginState.reloadHelpPick);
	}

	/**
	 * Keeps only the messages/update requests, in the order the server recorded them.
	 */
	private List<StubServer.Request> read() {
		List<StubServer.Request> out = new ArrayList<>();
		for (StubServer.Request r : server.requests()) {
			if (r.path.endsWith("/messages/update")) out.add(r);
		}
		return out;
	}
}
