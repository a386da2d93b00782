/*
 * Checks the Mine tab for a user saved on the device. The test saves a user, empties the cached
 * bt_user_info, launches the main screen as the start page would and taps the Mine tab. Once the
 * message badge is visible, it checks the nickname, the message badge, the coupon count and the
 * activities that the settings, order and message entries start.
 */
package com.alnolia.bangtiao.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.user.view.MyMessageActivity;
import com.alnolia.bangtiao.user.user.view.MyOrderActivity;
import com.alnolia.bangtiao.user.user.view.SettingActivity;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab of a user saved on the device: the profile from the server, and where its entries lead. */
public class MineTabTest extends AppTest {

	@Override
	protected String data() {
		return "user-mine";
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns the class name of the next activity started.
	 * getNextStartedActivity removes the intent it returns, so each call sees only the activity
	 * its own click started. If nothing was started, it returns null and getComponent throws.
	 */
	private static String next(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void savedUserSeesTheProfileAndOpensTheEntries() throws Exception {
		saveUser("{\"userId\":9,\"nickname\":\"小明\",\"sessionId\":\"s1\"}");
		// An empty cached profile leaves the texts checked below to come from elsewhere than this
		// cache.
		SharedPrefs.getInstance().putString("bt_user_info", "");
		final MainActivity activity = launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("statistics_from", "start_page"));
		activity.findViewById(R.id.ll_mine).performClick();
		// The null check is needed because tv_message is looked up before the Mine tab's views may
		// exist, and findViewById returns null until then.
		waitFor(() -> activity.findViewById(R.id.tv_message) != null && activity.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);

		assertEquals("小明", text(activity, R.id.tv_nickname));
		assertEquals("99+", text(activity, R.id.tv_message));
		assertEquals("2张可用", text(activity, R.id.tv_coupon_use));
		assertEquals(SettingActivity.class.getName(), next(activity, R.id.iv_setting));
		assertEquals(MyOrderActivity.class.getName(), next(activity, R.id.ll_order));
		assertEquals(MyMessageActivity.class.getName(), next(activity, R.id.rl_message));
	}
}
