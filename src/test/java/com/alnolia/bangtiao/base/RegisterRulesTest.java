/*
 * Drives the register screen against the "base-register-codes" replies and checks how each reply
 * code shows as a toast and what a successful register does next. The single test first clears any
 * session and fills in the phone and password. It then taps the code button and the register
 * button in turn, and the server's replies decide each outcome.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.register.view.RegisterActivity;
import com.alnolia.base.app.UserSessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The register server's reply codes as the register screen shows them. */
public class RegisterRulesTest extends AppTest {

	@Override
	protected String data() {
		return "base-register-codes";
	}

	@Test
	public void replyCodesTurnIntoMessagesAndAKnownPhoneSignsIn() throws Exception {
		UserSessionManager.getInstance().logout();
		final RegisterActivity register = launch(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		TextView codeButton = (TextView) register.findViewById(R.id.tv_code_get);
		((EditText) register.findViewById(R.id.edit_phone)).setText("13900000000");
		((EditText) register.findViewById(R.id.edit_pwd)).setText("secret1");

		// The server refuses this code request, so the button keeps its plain label instead of
		// starting a countdown.
		codeButton.performClick();
		waitFor(() -> "获取验证码太频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("获取验证码", codeButton.getText().toString());

		((EditText) register.findViewById(R.id.edit_code)).setText("222222");
		register.findViewById(R.id.tv_register).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code must stop the flow before any sign-in request reaches the login host.
		assertFalse(server.requests().toString().contains("mobile.login.example"));

		((EditText) register.findViewById(R.id.edit_code)).setText("111111");
		// With the right code the app signs in with the phone as user name and closes the screen,
		// yet no user stays saved afterwards.
		register.findViewById(R.id.tv_register).performClick();
		waitFor(() -> server.requests().toString().contains("\"userName\":\"13900000000\""));
		waitFor(register::isFinishing);
		assertFalse(UserSessionManager.getInstance().hasSavedUser());
	}
}
