/*
 * Tests the update check MainActivity makes at start. The "main-update" data gives a forced update
 * and "main-update-optional" an optional one. updateDialog waits for the dialog that shows a
 * version name. A forced update hides "not now"; confirming downloads the apk and hands it to the
 * installer. An optional update skipped with "not now" stores the version, so a later start shows
 * no dialog. The last test calls UpdatePresenter directly with an empty view.
 */
package com.alnolia.bangtiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.update.model.entity.UpdateEntity;
import com.alnolia.bangtiao.update.presenter.UpdatePresenter;
import com.alnolia.bangtiao.update.view.UpdateView;
import com.alnolia.common.network.entity.DownloadInfoEntity;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The update check at start: the dialog, a forced update downloaded and handed to the installer, "not now" kept. */
public class UpdateTest extends AppTest {

	/**
	 * Read by data(); the optional test reassigns it and then restarts the server.
	 */
	private String data = "main-update";

	@Override
	protected String data() {
		return data;
	}

	private static MainActivity start() {
		// Each call builds a new activity, so the check runs again on each start.
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
	}

	private Dialog updateDialog() throws Exception {
		// Requires a showing dialog that contains tv_version_name, so other dialogs are not taken
		// for the update dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_name) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aForcedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		start();
		Dialog dialog = updateDialog();
		assertEquals("v1.1.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
		assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_version_info)).getText().toString());
		// A forced update offers no way to skip.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_not).getVisibility());

		dialog.findViewById(R.id.btn_yes).performClick();
		Dialog mobileData = ShadowDialog.getLatestDialog();
		// If confirming brings up a different dialog that is showing, its positive button is
		// pressed; otherwise the download is taken to have started directly.
		if (mobileData != dialog && mobileData.isShowing()) {
			((android.support.v7.app.AlertDialog) mobileData).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// The install intent is read from the application's started activities rather than the
		// activity's.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The downloaded file is named after the version and must exist on disk when the installer
		// is started.
		assertEquals("v1.1.0.apk", apk.getName());
		assertTrue(apk.exists());
	}

	@Test
	public void notNowIsRememberedForThatVersion() throws Exception {
		data = "main-update-optional";
		startServer();
		start();
		Dialog dialog = updateDialog();
		dialog.findViewById(R.id.btn_not).performClick();
		assertFalse(dialog.isShowing());
		// this_version_not_update holds the skipped version.
		assertEquals("v1.2.0", SharedPrefs.getInstance().getString("this_version_not_update", ""));

		int shown = ShadowDialog.getShownDialogs().size();
		start();
		// Splitting on "releases/last" into more than two parts means the check was requested at
		// least twice, so the second start has asked again.
		waitFor(() -> server.requests().size() >= 2 && server.requests().toString().split("releases/last").length > 2);
		// The extra 500 ms gives a dialog time to appear before the shown-dialog count is
		// compared.
		idleFor(500);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void versionsCompareByNumberAndASkippedVersionIsKept() {
		// The callbacks do nothing, because only the comparison and ignore methods are exercised
		// here.
		UpdatePresenter presenter = new UpdatePresenter(new UpdateView() {
			@Override
			public void showUpdateInfo(boolean success, UpdateEntity entity, String errMsg) {
			}

			@Override
			public void showDownloadProgress(boolean success, DownloadInfoEntity downloadInfoEntity) {
			}
		});
		assertTrue(presenter.isNewerVersion("v1.0.0", "v1.1.0"));
		// Parts compare as numbers, so 1.10 is newer than 1.2; the capital V is accepted as a
		// prefix too.
		assertTrue(presenter.isNewerVersion("v1.2.0", "V1.10.0"));
		assertFalse(presenter.isNewerVersion("v1.1.0", "v1.0.9"));
		// An equal version is not newer.
		assertFalse(presenter.isNewerVersion("v1.1.0", "v1.1.0"));

		presenter.saveIgnoredVersion("v1.1.0");
		// Only the exact saved version counts as ignored; any other version is still offered.
		assertFalse(presenter.isVersionNotIgnored("v1.1.0"));
		assertTrue(presenter.isVersionNotIgnored("v1.2.0"));
	}
}
