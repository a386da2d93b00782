/*
 * Robolectric test that drives the phone login screen against stub-server data chosen by data().
 * Tapping login with an empty account, then with no password, must only show a toast and send
 * nothing. A wrong password answered by the stub must show the error toast, save no user or login
 * key, and leave the screen open.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.PhoneLoginActivity;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginPresenter's rules as the phone login screen meets them: empty fields, then an error reply code. */
public class LoginRulesTest extends AppTest {

	@Override
	protected String data() {
		// Names the stub-server fixture the AppTest base serves; this one answers the login with
		// an error reply.
		return "base-login-wrong";
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreShownAndSaveNothing() throws Exception {
		// Logging out first means a session left by another test cannot make hasSavedUser true.
		UserSessionManager.getInstance().logout();
		final PhoneLoginActivity phone = launch(PhoneLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class).putExtra("statistics_from", "login"));

		phone.findViewById(R.id.tv_login).performClick();
		// An empty account must be rejected with the enter-account toast.
		waitFor(() -> "请输入账号".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) phone.findViewById(R.id.edit_phone)).setText("13800000000");
		phone.findViewById(R.id.tv_login).performClick();
		// With the account filled but no password, the enter-password toast must follow.
		waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
		// Neither rejected tap may have produced a request that the stub server recorded under
		// this path.
		assertEquals(null, server.last("/"));

		((EditText) phone.findViewById(R.id.edit_pwd)).setText("wrong1");
		phone.findViewById(R.id.tv_login).performClick();
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the error reply, no user session may be saved.
		assertFalse(UserSessionManager.getInstance().hasSavedUser());
		// The loginKey in the "KkBase" preferences must still be empty, so a failed login writes
		// nothing there.
		assertEquals("", SharedPrefs.getInstance("KkBase").getString("loginKey", ""));
		// The screen must stay open so the user can retry.
		assertFalse(phone.isFinishing());
	}
}
