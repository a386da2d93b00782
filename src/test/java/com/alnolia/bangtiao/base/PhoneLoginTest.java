/*
 * Drives a phone and password sign-in that starts from LoginActivity, opened as if from the Mine
 * tab, and ends with both screens closed. The test clicks through to PhoneLoginActivity, fills in
 * the form and waits for that screen to finish. It then checks the request sent to the login host,
 * the saved session and preferences, and a later PUT to /user/update. Finally it hands the phone
 * screen's result back to LoginActivity.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.user.login.view.PhoneLoginActivity;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Mine tab while logged out → LoginActivity → PhoneLoginActivity: phone and password sign-in. */
public class PhoneLoginTest extends AppTest {

	@Override
	protected String data() {
		return "base-login";
	}

	/**
	 * Returns the earliest recorded request for the host, in the order server.requests() yields
	 * them. If none matches, it fails the test instead of returning null.
	 */
	private StubServer.Request first(String host) {
		for (StubServer.Request r : server.requests()) if (r.host.equals(host)) return r;
		throw new AssertionError("nothing sent to " + host);
	}

	@Test
	public void phoneLoginSavesTheSessionAndClosesBothScreens() throws Exception {
		Intent fromMine = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		fromMine.putExtra("statistics_from", "mine_page");
		LoginActivity login = launch(LoginActivity.class, fromMine);
		login.findViewById(R.id.iv_login_phone).performClick();
		// The intent is captured before follow, because receiveResult below needs this same intent
		// to route the result back.
		Intent toPhone = shadowOf(login).peekNextStartedActivityForResult().intent;
		final Activity phone = follow(login);

		((EditText) phone.findViewById(R.id.edit_phone)).setText("13800000000");
		((EditText) phone.findViewById(R.id.edit_pwd)).setText("secret1");
		phone.findViewById(R.id.tv_login).performClick();
		// Login completes asynchronously, so the test blocks until the phone screen starts
		// finishing.
		waitFor(phone::isFinishing);

		StubServer.Request sent = first("mobile.login.example");
		// The body must carry cmdID 1 and the typed phone number as userName.
		assertTrue(sent.body.contains("\"cmdID\":1") && sent.body.contains("\"userName\":\"13800000000\""));
		assertFalse(sent.body.contains("secret1"));
		assertTrue(UserSessionManager.getInstance().hasSavedUser());
		assertEquals(5, UserSessionManager.getInstance().getCurrentUser().getUserId());
		assertEquals("key5", SharedPrefs.getInstance("KkBase").getString("loginKey", ""));
		// The stored userInfo must not hold the plain password either.
		assertFalse(SharedPrefs.getInstance("KkBase").getString("userInfo", "").contains("secret1"));
		assertEquals("sess5", UserSessionManager.getInstance().getSessionParams().get("sessionid"));
		assertEquals("PUT", server.last("/user/update").method);

		// The phone screen's result is replayed into LoginActivity as RESULT_OK, which should make
		// it finish and pass login_result on to its own caller.
		Intent result = shadowOf(phone).getResultIntent();
		assertTrue(result.getBooleanExtra("login_result", false));
		shadowOf(login).receiveResult(toPhone, Activity.RESULT_OK, result);
		assertTrue(login.isFinishing());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login_result", false));
	}
}
