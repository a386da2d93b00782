/*
 * Tests MainActivity's three tabs. assertTab checks both the fragment that is shown and the
 * tab-bar label colours for a given index: 0 Home, 1 Collocate, 2 Mine. The first test is one
 * sequence in which each step depends on the state left by the one before it. It goes Home, then
 * Collocate, then a Mine tap held back by login, then a cancelled login and a successful one, then
 * Back to Home and a quit dialog. The second test sends new intents to the same running activity
 * through its controller.
 */
package com.alnolia.bangtiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.main.view.ChooseFragment;
import com.alnolia.bangtiao.main.view.HomeFragment;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.main.view.MineFragment;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.common.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's tabs: switching, the login gate of the Mine tab, Back, and the intents that pick a tab or a target. */
public class MainTabsTest extends AppTest {

	@Override
	protected String data() {
		return "main-home";
	}

	private static Intent start() {
		// The same extra the start page passes, so the activity starts as it would from the
		// launcher.
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("statistics_from", "start_page");
	}

	/** The one tab shown, checked on the fragments and on the tab bar's labels. */
	private static void assertTab(MainActivity main, int tab) {
		// Idling the main looper lets pending fragment transactions and click handlers finish
		// before states are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Both arrays are indexed by tab, and fragments are found by their class-name tags.
		Class<?>[] fragments = {HomeFragment.class, ChooseFragment.class, MineFragment.class};
		int[] labels = {R.id.tv_home, R.id.tv_collocate, R.id.tv_mine};
		int selected = main.getResources().getColor(R.color.color_111321);
		for (int i = 0; i < 3; i++) {
			// Exactly the chosen tab's fragment is visible, and all the others are hidden.
			assertEquals(i != tab, main.getSupportFragmentManager().findFragmentByTag(fragments[i].getName()).isHidden());
			// Only the chosen label has the selected colour; any other colour counts as
			// unselected.
			assertEquals(i == tab, ((TextView) main.findViewById(labels[i])).getCurrentTextColor() == selected);
		}
	}

	@Test
	public void tabsSwitchTheMineTabAsksForLoginAndBackGoesHomeThenAsksToQuit() {
		// Clearing isCall makes the call-stylist button show on Home; the Collocate tab hides it
		// and sets the flag.
		SharedPrefs.getInstance().putBoolean("isCall", false);
		MainActivity main = launch(MainActivity.class, start());
		assertTab(main, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_call_stylist).getVisibility());

		main.findViewById(R.id.ll_collocate).performClick();
		assertTab(main, 1);
		assertEquals(View.GONE, main.findViewById(R.id.img_call_stylist).getVisibility());
		assertTrue(SharedPrefs.getInstance().getBoolean("isCall", false));

		main.findViewById(R.id.ll_mine).performClick();
		// With no saved user, Mine starts LoginActivity for result with code 101 and stays on
		// Collocate.
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(101, login.requestCode);
		assertEquals("mine_page", login.intent.getStringExtra("statistics_from"));
		assertTab(main, 1);

		// A cancelled login leaves the tab unchanged.
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTab(main, 1);
		saveUser("{\"userId\":9,\"nickname\":\"小明\",\"sessionId\":\"s1\"}");
		// The user is saved before the OK result, so the activity can find a logged-in user when
		// login_result is true and switch to Mine.
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("login_result", true));
		assertTab(main, 2);

		// The first Back from a non-Home tab returns to Home without finishing.
		main.onBackPressed();
		assertTab(main, 0);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// The second Back on Home asks for confirmation with quit_hint instead of finishing.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(main.getString(R.string.quit_hint), message.getText().toString());
		assertTab(main, 0);
	}

	@Test
	public void intentsPickTheTabOrOpenTheTarget() {
		// The controller is kept so newIntent reaches the already running activity.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start()).setup();
		MainActivity main = controller.get();
		// default_tab_page selects a tab by index, here Collocate.
		controller.newIntent(new Intent().putExtra("default_tab_page", 1));
		assertTab(main, 1);

		controller.newIntent(new Intent().putExtra("targetType", "targetCollocateDetail").putExtra("id", 7));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CollocateDetailActivity.class.getName(), detail.getComponent().getClassName());
		// targetType opens the detail and passes id on as collocate_id, and the current tab stays
		// as it was.
		assertEquals(7, detail.getIntExtra("collocate_id", 0));
		assertTab(main, 1);
	}
}
