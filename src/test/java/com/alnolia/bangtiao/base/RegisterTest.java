/*
 * Walks registration in two steps against the "base-register" replies. The first test goes from
 * the phone login screen to the register screen and checks the code request, the register submit
 * and the sign-in that follows through the requests the test server records. The second test
 * covers the profile screen, where the chosen avatar is uploaded before the nickname and avatar
 * address are saved. Each test launches its own screen and reads back both the server's request
 * log and the activities the screen starts.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.album.view.AlbumActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.PhoneLoginActivity;
import com.alnolia.bangtiao.user.register.view.PerfectInfoActivity;
import com.alnolia.bangtiao.user.register.view.RegisterActivity;
import com.alnolia.base.app.UserSessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stubserver.StubServer;

/** Registration from the phone login screen: SMS code, register and sign-in, then the profile (avatar and nickname). */
public class RegisterTest extends AppTest {

	@Override
	protected String data() {
		return "base-register";
	}

	@Test
	public void registerSignsInAndOpensPerfectInfo() throws Exception {
		UserSessionManager.getInstance().logout();
		PhoneLoginActivity phone = launch(PhoneLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class).putExtra("statistics_from", "login"));
		phone.findViewById(R.id.tv_register).performClick();
		final RegisterActivity register = (RegisterActivity) follow(phone);
		final TextView codeButton = (TextView) register.findViewById(R.id.tv_code_get);

		((EditText) register.findViewById(R.id.edit_phone)).setText("13900000000");
		codeButton.performClick();
		// The button text ends with a seconds countdown only once the code request has gone out.
		waitFor(() -> codeButton.getText().toString().endsWith("秒后重新获取"));
		assertEquals("13900000000", server.last("/regapi").params.get("mobile"));
		// The first call to the register endpoint carries only the phone and no code yet.
		assertEquals(null, server.last("/regapi").params.get("code"));

		((EditText) register.findViewById(R.id.edit_code)).setText("123456");
		((EditText) register.findViewById(R.id.edit_pwd)).setText("secret1");
		register.findViewById(R.id.tv_register).performClick();
		// Registering ends by starting the profile screen for a result, so the wait ends once that
		// start is recorded.
		waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null);

		// There are two calls to this path by now, and the code and password checked here come
		// from the submit, not from the earlier code request.
		StubServer.Request submit = server.last("/regapi");
		assertEquals("123456", submit.params.get("code"));
		assertEquals("secret1", submit.params.get("password"));
		// The sign-in after registering uses the phone as its user name, and the session then
		// holds user id 8.
		assertTrue(server.requests().toString().contains("\"userName\":\"13900000000\""));
		assertEquals(8, UserSessionManager.getInstance().getCurrentUser().getUserId());
		ShadowActivity.IntentForResult next = shadowOf(register).peekNextStartedActivityForResult();
		// The profile screen is started for a result with request code 103, and peek leaves that
		// start in place.
		assertEquals(PerfectInfoActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(103, next.requestCode);
	}

	@Test
	public void perfectInfoUploadsTheAvatarAndSavesTheNickname() throws Exception {
		// Both permissions are granted up front, because the avatar tap is expected to open the
		// album directly.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		final PerfectInfoActivity info = launch(PerfectInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class));
		info.findViewById(R.id.iv_avatar).performClick();
		ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
		// The album must be asked to crop the picture.
		assertTrue(album.intent.getBooleanExtra("is_crop", false));

		// A real temp file is handed back as the album's photo path, so the upload has a file that
		// exists.
		File photo = File.createTempFile("avatar", ".jpg");
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		((EditText) info.findViewById(R.id.edit_nickname)).setText("小花");
		info.findViewById(R.id.tv_complete).performClick();
		waitFor(info::isFinishing);

		// The avatar goes up as a POST to /file, and the later update sends the nickname together
		// with the image address from that upload's reply.
		assertEquals("POST", server.last("/file").method);
		StubServer.Request update = server.last("/user/update");
		assertEquals("小花", update.params.get("nickname"));
		assertEquals("http://img.example/a8.jpg", update.params.get("avatar"));
		// The screen finishes with RESULT_OK once the update is done.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
	}
}
