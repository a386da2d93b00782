/*
 * Checks My info as Settings opens it. The first test waits for the loaded nickname, then checks
 * that the avatar opens the album for a cropped result with request code 104, the code AlbumTest
 * uses. An empty nickname must only show a toast. A real edit must send /user/update without a
 * birthday key, finish the screen and reach the cached bt_user_info. The second test starts
 * against unreachable data, waits for the error panel, restarts the server with good data, taps
 * retry through real touch events and waits for the profile.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.album.view.AlbumActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.user.view.MyInfoActivity;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.widget.LoadBaseView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** My info as Settings opens it: the profile loads, the avatar goes to the album, edits are saved. */
public class MyInfoTest extends AppTest {

	/**
	 * Read through data(); the second test reassigns it and calls startServer after each change.
	 */
	private String data = "user-info";

	@Override
	protected String data() {
		return data;
	}

	/**
	 * Returns the first recorded request whose path ends in /user/update, or null if none was
	 * sent.
	 */
	private StubServer.Request update() {
		for (StubServer.Request r : server.requests()) if (r.path.endsWith("/user/update")) return r;
		return null;
	}

	@Test
	public void nicknameEditIsSavedWithoutThePlaceholderBirthday() throws Exception {
		saveUser("{\"userId\":9,\"nickname\":\"小明\"}");
		final MyInfoActivity activity = launch(MyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
		final EditText nickname = activity.findViewById(R.id.edit_nickname);
		waitFor(() -> "小明".equals(nickname.getText().toString()));
		// The save button is hidden before anything is edited.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_save).getVisibility());

		activity.findViewById(R.id.iv_avatar).performClick();
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
		assertTrue(album.intent.getBooleanExtra("is_crop", false));
		assertEquals(104, album.requestCode);

		nickname.setText("");
		activity.findViewById(R.id.tv_save).performClick();
		idleFor(0);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// A null here proves the empty nickname was rejected before any request went out.
		assertNull(update());

		nickname.setText("小明明");
		activity.findViewById(R.id.tv_save).performClick();
		// The activity finishes only after the save goes through, so the form below is read once
		// it is complete.
		waitFor(activity::isFinishing);

		Map<String, String> form = update().params;
		assertEquals("小明明", form.get("nickname"));
		// No album result was delivered, so the avatar sent is the one loaded with the profile.
		assertEquals("http://img.example/a.jpg", form.get("avatar"));
		assertFalse(form.containsKey("birthday"));
		assertTrue(SharedPrefs.getInstance().getString("bt_user_info", "").contains("小明明"));
	}

	@Test
	public void aFailedLoadOffersARetryButtonThatReloads() throws Exception {
		data = "user-info-unreachable";
		startServer();
		saveUser("{\"userId\":9,\"nickname\":\"小明\"}");
		final MyInfoActivity activity = launch(MyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
		final LoadBaseView loadView = activity.findViewById(R.id.view_base);
		final View panel = loadView.getErrorRetryView();
		waitFor(() -> loadView.getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE);

		data = "user-info";
		startServer();
		View button = panel.findViewById(R.id.btn_retry);
		// Starts from the button's centre in its own coordinates, then adds each ancestor's left
		// and top until the panel. Example: a 200x80 button at (40, 100) inside a child placed at
		// (0, 20) gives x = 100 + 40 = 140 and y = 40 + 100 + 20 = 160. The button must lie inside
		// the panel for the loop to reach it.
		float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
		for (View v = button; v != panel; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		// A DOWN then an UP at the same point, 10 ms apart, form a tap that passes through the
		// panel's own touch dispatch instead of bypassing it as performClick would.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		final EditText nickname = activity.findViewById(R.id.edit_nickname);
		// Both conditions are needed: the nickname proves the reload's data arrived, and cl_info
		// proves the content replaced the error view.
		waitFor(() -> "小明".equals(nickname.getText().toString()) && activity.findViewById(R.id.cl_info).getVisibility() == View.VISIBLE);
	}
}
