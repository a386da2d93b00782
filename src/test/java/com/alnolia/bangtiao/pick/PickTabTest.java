/*
 * Launches MainActivity and switches to the pick tab, then checks what its ChooseFragment shows
 * for each login state stored in the KkBase prefs. Logged out, the tab shows the guide, and its
 * button opens the pick form at basic level with no stylist. Logged in, the tab loads the stylist
 * list from the "pick-tab" data set, and its collocate button opens the form for stylist 9.
 */
package com.alnolia.bangtiao.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.main.view.ChooseFragment;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The pick tab as the app opens it: the guide when logged out, the last stylist and the stylist list when logged in. */
public class PickTabTest extends AppTest {

	@Override
	protected String data() {
		return "pick-tab";
	}

	/** The pick tab's own views (the tab bar has ids of the same names). */
	private static View tab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag(ChooseFragment.class.getName()).getView();
	}

	private MainActivity openPickTab() {
		MainActivity main = launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("statistics_from", "start_page"));
		// The click on the activity's ll_collocate hits the tab bar button that switches to the
		// pick tab.
		main.findViewById(R.id.ll_collocate).performClick();
		return main;
	}

	@Test
	public void loggedOutSeesTheGuideAndStartsPickingWithoutAStylist() throws Exception {
		// The login flag is set before launch so the tab is built for a logged-out user.
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
		MainActivity main = openPickTab();
		assertEquals(View.VISIBLE, tab(main).findViewById(R.id.choose_h5).getVisibility());

		tab(main).findViewById(R.id.btn_guidance).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpPickActivity.class.getName(), pick.getComponent().getClassName());
		// -1 stands for no stylist chosen.
		assertEquals(-1, pick.getIntExtra("stylist_id", 0));
		assertEquals("basic", pick.getStringExtra("match_id"));
	}

	@Test
	public void loggedInSeesTheLastStylistAndTheList() throws Exception {
		// Both the user info and the login flag are set before launch, so the tab loads the
		// logged-in list.
		SharedPrefs.getInstance("KkBase").putString("userInfo", "{\"userId\":5}");
		SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
		final MainActivity main = openPickTab();
		final View list = tab(main).findViewById(R.id.xrv_content);
		// Both names show up in the list's text only after the stylist data has arrived.
		waitFor(() -> texts(list).contains("阿杰"));
		assertTrue(texts(list).contains("小美"));

		shadowOf(main).clearNextStartedActivities();
		// findViewById on the list returns its first collocate button, which belongs to stylist 9.
		list.findViewById(R.id.tv_collocate).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpPickActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(9, pick.getIntExtra("stylist_id", 0));
	}
}
