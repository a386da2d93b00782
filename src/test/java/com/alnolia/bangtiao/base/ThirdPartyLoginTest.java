/*
 * Signs in with WeChat on the login screen, with UMShareAPI.setNextPlatformInfo supplying the
 * platform's auth code, and follows what comes after. That covers the partner login request, the
 * login-host login with the returned session, the union id check and the phone-binding screen
 * started for a result. The data field picks the reply set, so a test can change it and call
 * startServer() before tapping to get other replies. Binding can then be skipped or completed by
 * handing a result back to the login screen by hand.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.user.login.view.PhoneBindActivity;
import com.alnolia.bangtiao.user.user.view.SettingActivity;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.SharedPrefs;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/** WeChat sign-in from the login screen, the phone-binding offer it leads to, and skipping it. */
public class ThirdPartyLoginTest extends AppTest {

	/**
	 * The field is mutable so that a test can switch reply sets, and data() returns whatever it
	 * holds when the server starts.
	 */
	private String data = "base-thirdparty";

	@Override
	protected String data() {
		return data;
	}

	private LoginActivity tapWeixin() {
		UserSessionManager.getInstance().logout();
		// The bound-phone flag is reset to false before each sign-in.
		SharedPrefs.getInstance().putBoolean("is_phone_bind", false);
		final LoginActivity login = launch(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("statistics_from", "mine_page"));

		// The code given here must reach the partner request as its code parameter.
		UMShareAPI.setNextPlatformInfo(Collections.singletonMap("code", "wx-code"));
		login.findViewById(R.id.tv_weixin_login).performClick();
		return login;
	}

	private LoginActivity weixinLogin() throws Exception {
		final LoginActivity login = tapWeixin();
		// The sign-in counts as done once the binding screen's start is recorded, and peek leaves
		// that start for the test to read.
		waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		return login;
	}

	@Test
	public void weixinLoginOffersPhoneBindingAndSkippingFinishesTheLogin() throws Exception {
		LoginActivity login = weixinLogin();

		ShadowActivity.IntentForResult bind = shadowOf(login).peekNextStartedActivityForResult();
		assertEquals(PhoneBindActivity.class.getName(), bind.intent.getComponent().getClassName());
		assertEquals(102, bind.requestCode);
		// The binding screen is opened with request code 102 and the skip option shown.
		assertTrue(bind.intent.getBooleanExtra("is_show_skip", false));
		StubServer.Request entrance = server.last("/entrance.php");
		assertEquals("weixin", entrance.params.get("partner"));
		assertEquals("wx-code", entrance.params.get("code"));
		// Both fragments must appear in the log: command 41 and the session id sid7 taken from the
		// partner reply.
		assertTrue(server.requests().toString().contains("\"cmdID\":41,") && server.requests().toString().contains("\"sessionID\":\"sid7\""));
		assertEquals(7, UserSessionManager.getInstance().getCurrentUser().getUserId());
		assertTrue(UserSessionManager.getInstance().hasSavedUser());
		// The union id check goes out as a GET.
		assertEquals("GET", server.last("/user/check-unionid").method);

		// follow takes the started binding screen, and its skip result is then passed back to the
		// login screen with receiveResult.
		Activity phoneBind = follow(login);
		phoneBind.findViewById(R.id.tv_skip).performClick();
		Intent skipped = shadowOf(phoneBind).getResultIntent();
		assertFalse(skipped.getBooleanExtra("is_phone_bind", true));
		shadowOf(login).receiveResult(bind.intent, Activity.RESULT_OK, skipped);
		assertTrue(login.isFinishing());
		// Skipping the binding still finishes the login with a successful login_result.
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login_result", false));
	}

	@Test
	public void anUnconfirmedAccountStaysOnTheLoginScreen() throws Exception {
		// Swapping the data before startServer() makes the sign-in meet the unconfirmed-account
		// replies.
		data = "base-thirdparty-unbound";
		startServer();
		LoginActivity login = tapWeixin();
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// Nothing is started after the failure, so there is no binding offer.
		assertNull(shadowOf(login).peekNextStartedActivityForResult());
	}

	@Test
	public void theNumberBoundAfterSignInIsTheUsersPhone() throws Exception {
		LoginActivity login = weixinLogin();
		// getNextStartedActivityForResult takes the binding start off the queue, and the result
		// hands back a bound number.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("is_phone_bind", true).putExtra("phone_num", "15987654321"));
		assertTrue(login.isFinishing());
		// The setting screen, launched afterwards, shows the number from that result as the user's
		// phone.
		SettingActivity setting = launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		assertEquals("15987654321", ((TextView) setting.findViewById(R.id.tv_phone)).getText().toString());
	}
}
