/*
 * Tests the start from the launcher. MWActivity receives the launch intent and asks for
 * permissions, then opens StartPageActivity. On a first start, when is_show_explain is false,
 * ExplainActivity comes next, and its start button opens MainActivity; later starts go straight to
 * the main screen. Deep links through MWActivity are forwarded to MainActivity with
 * statistics_from "share", and MainActivity then opens the article when the id is numeric.
 * Permission results are fed in with request code 100.
 */
package com.alnolia.bangtiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.start.view.ExplainActivity;
import com.alnolia.bangtiao.start.view.MWActivity;
import com.alnolia.bangtiao.start.view.StartPageActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start from the launcher: permissions, the start page, the intro on the first start, then the main screen. */
public class StartTest extends AppTest {

	@Override
	protected String data() {
		return "main-home";
	}

	private MWActivity launcher() {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the package manager's launch intent, so the launcher activity is resolved as the
		// system launcher would resolve it.
		return launch(MWActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private static void grant() {
		// Granting both permissions up front lets MWActivity go on without a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void firstStartShowsTheIntroOnceThenTheMainScreen() {
		// Clearing the flag makes this count as a first start, so the intro is shown.
		SharedPrefs.getInstance().putBoolean("is_show_explain", false);
		grant();
		Activity start = follow(launcher());
		assertEquals(StartPageActivity.class, start.getClass());
		ExplainActivity intro = (ExplainActivity) follow(start);
		((ViewPager) intro.findViewById(R.id.vp_content)).setCurrentItem(4);
		// After the pager moves to item 4, idling lets the page change settle before the start
		// button is clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		intro.findViewById(R.id.tv_start).performClick();
		Intent main = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("start_page", main.getStringExtra("statistics_from"));
		// The intro finishes itself once it has started the main screen.
		assertTrue(intro.isFinishing());

		// A second launch goes launcher, start page, main screen with no intro, because the intro
		// set is_show_explain.
		assertEquals(MainActivity.class, follow(follow(launcher())).getClass());
		assertTrue(SharedPrefs.getInstance().getBoolean("is_show_explain", false));
	}

	@Test
	public void aDeepLinkOpensItsDetailFromTheMainScreen() {
		// The main screen is already running before the link arrives, so this covers a warm start.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		grant();
		MWActivity launcher = launch(MWActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://mlink.example/articleDetail?id=5")));
		Intent link = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("share", link.getStringExtra("statistics_from"));
		// The launcher forwards the link as an intent to MainActivity and finishes itself.
		assertTrue(launcher.isFinishing());

		// newIntent delivers the forwarded link to the running main screen, which opens article 5.
		main.newIntent(link);
		Intent detail = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("article_id", 0));
	}

	@Test
	public void aDeepLinkOnAColdStartOpensItsDetail() {
		grant();
		Activity main = follow(launch(MWActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://mlink.example/articleDetail?id=606"))));
		// On a cold start, a single follow from the launcher lands on the main screen, which then
		// opens article 606 on its own.
		assertEquals(MainActivity.class, main.getClass());
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(606, detail.getIntExtra("article_id", 0));
	}

	@Test
	public void aDeepLinkWithoutANumericIdOpensTheMainScreen() {
		grant();
		Activity main = follow(launch(MWActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://mlink.example/articleDetail?id=abc"))));
		assertEquals(MainActivity.class, main.getClass());
		// An id of "abc" is not a number, so the main screen opens with no detail started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void anInterruptedPermissionRequestGrantsNothing() {
		MWActivity launcher = launcher();
		shadowOf(launcher).getNextStartedActivity(); // the permission request
		// An empty result, as delivered when the request is interrupted, starts nothing and leaves
		// the launcher open.
		launcher.onRequestPermissionsResult(100, new String[0], new int[0]);
		assertEquals(null, shadowOf(launcher).getNextStartedActivity());
		assertFalse(launcher.isFinishing());
	}

	@Test
	public void deniedPermissionsAreExplained() {
		MWActivity launcher = launcher();
		String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
		// The result arrays follow the permissions actually requested, so denying the first and
		// granting the second is read in that order.
		launcher.onRequestPermissionsResult(100, asked,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertEquals("获取读取手机状态权限失败，请到设置中打开权限", message);
		shadowOf(launcher).getNextStartedActivity(); // the system's permission screen
		// Apart from the settings screen, no other activity is started after a denial.
		assertEquals(null, shadowOf(launcher).getNextStartedActivity());
	}
}
