/*
 * Checks Settings and About as the Mine tab opens them. The first test checks the saved phone
 * number and that logout clears both the saved user and the cached info, returns to the main
 * screen's first tab and finishes. The second puts 1 MB into each of three cache directories,
 * reads 3.0MB on About, clears it through the dialog and checks the files are gone but the folders
 * stay. It then checks the update entry requests /releases/last.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.user.view.AboutActivity;
import com.alnolia.bangtiao.user.user.view.SettingActivity;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.image.glide.KankanGlideModule;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Settings and About as the Mine tab's settings icon opens them. */
public class SettingTest extends AppTest {

	@Override
	protected String data() {
		return "user-settings";
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowThePhoneAndLogoutClearsTheSession() {
		saveUser("{\"userId\":9,\"mobile\":\"13800000000\",\"nickname\":\"小明\"}");
		// Cached info is present so the test can see logout empty it.
		SharedPrefs.getInstance().putString("bt_user_info", "{\"id\":9,\"nickname\":\"小明\"}");
		SettingActivity activity = launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		assertEquals("13800000000", text(activity, R.id.tv_phone));
		assertEquals("已开启", text(activity, R.id.tv_notify));

		activity.findViewById(R.id.tv_logout).performClick();

		assertFalse(UserSessionManager.getInstance().hasSavedUser());
		assertEquals("", SharedPrefs.getInstance().getString("bt_user_info", ""));
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The -1 default makes a missing extra fail; logout must ask for tab 0.
		assertEquals(0, main.getIntExtra("default_tab_page", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShowsTheCacheClearsItAndChecksForUpdates() throws Exception {
		saveUser("{\"userId\":9,\"nickname\":\"小明\"}");
		File appData = new File(Environment.getExternalStorageDirectory(), "bangtiao");
		File[] caches = {KankanGlideModule.getDiskCacheDir(), new File(appData, "apk"), new File(appData, "camera")};
		for (File dir : caches) {
			dir.mkdirs();
			// 3 × 1048576 bytes = 3145728, shown as "3.0MB".
			Files.write(new File(dir, "1mb").toPath(), new byte[1024 * 1024]);
		}
		final AboutActivity activity = launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		waitFor(() -> text(activity, R.id.tv_cache).equals("3.0MB"));

		activity.findViewById(R.id.ll_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		// Right after clearing the text reads "0M", while a fresh launch measures the emptied
		// folders as "0.0MB".
		waitFor(() -> text(activity, R.id.tv_cache).equals("0M"));
		for (File dir : caches) assertFalse(new File(dir, "1mb").exists());
		// Only the files go; the apk and camera folders are kept.
		assertTrue(caches[1].isDirectory() && caches[2].isDirectory());
		final AboutActivity again = launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		waitFor(() -> text(again, R.id.tv_cache).equals("0.0MB"));

		// Uses the first About screen, still open, to trigger the update check.
		activity.findViewById(R.id.ll_update).performClick();
		waitFor(() -> {
			for (StubServer.Request r : server.requests()) if (r.path.endsWith("/releases/last")) return true;
			return false;
		});
	}
}
