/*
 * Robolectric test of binding a phone number. Entering a number leaves the code button enabled;
 * tapping it must send the SMS request and start a countdown that disables the button. Confirming
 * without a password first shows a toast; then code and password must send the check request and
 * finish the screen with a result carrying the bound number.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.PhoneBindActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Binding a phone as the login screen offers it: SMS code, then code and password. */
public class PhoneBindTest extends AppTest {

	@Override
	protected String data() {
		// Names the stub-server fixture the AppTest base serves for the SMS requests.
		return "base-phonebind";
	}

	@Test
	public void smsCodeThenBindReturnsTheNumber() throws Exception {
		final PhoneBindActivity bind = launch(PhoneBindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class).putExtra("is_show_skip", true));
		// The is_show_skip extra set to true must make the skip control visible.
		assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_skip).getVisibility());
		final TextView codeButton = (TextView) bind.findViewById(R.id.tv_code_get);

		((EditText) bind.findViewById(R.id.edit_phone)).setText("13700000000");
		// With the number entered, the code button must be enabled before it is tapped.
		assertTrue(codeButton.isEnabled());
		codeButton.performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// After sending, the label must read as a number of seconds followed by the retry text,
		// and the button must be disabled while the countdown runs.
		assertTrue(codeButton.getText().toString().matches("\\d+秒后重新获取"));
		assertFalse(codeButton.isEnabled());
		StubServer.Request send = server.last("/interface/sms_client");
		// The recorded send request must carry the send action and the number typed above.
		assertEquals("third_set_send", send.params.get(""));
		assertEquals("13700000000", send.params.get("mobile"));

		bind.findViewById(R.id.tv_ok).performClick();
		// Confirming before a password is entered must be rejected with the enter-password toast.
		waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) bind.findViewById(R.id.edit_code)).setText("123456");
		((EditText) bind.findViewById(R.id.edit_pwd)).setText("secret1");
		bind.findViewById(R.id.tv_ok).performClick();
		// Finishing the activity marks the bind as done; the test waits for it before reading the
		// result.
		waitFor(bind::isFinishing);

		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		StubServer.Request check = server.last("/interface/sms_client");
		// The last SMS request must now be the check action carrying the entered code.
		assertEquals("third_set_check", check.params.get(""));
		assertEquals("123456", check.params.get("code"));
		// The password must not appear in the check request's URL.
		assertFalse(check.url.contains("secret1"));
		Intent result = shadowOf(bind).getResultIntent();
		// The result intent must report the binding and return the number to the caller.
		assertTrue(result.getBooleanExtra("is_phone_bind", false));
		assertEquals("13700000000", result.getStringExtra("phone_num"));
	}
}
