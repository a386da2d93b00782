/*
 * Launches the main screen with source "start_page" and taps its calendar button. The popup is
 * found through Robolectric's record of the latest PopupWindow. The popup asks "/designs/dailies"
 * for a single item and shows its outfit and stylist. Its cover, favour and today views are then
 * tapped in turn, and each started intent is checked.
 */
package com.alnolia.bangtiao.stylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.wearToday.view.WearTodayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Home tab's calendar button: today's outfit in a popup, its cover, favour (signed out) and the list of days. */
public class WearTodayPopupTest extends AppTest {

	@Override
	protected String data() {
		return "wear-popup";
	}

	@Test
	public void calendarButtonShowsTodaysOutfit() throws Exception {
		final MainActivity main = launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("statistics_from", "start_page"));
		main.findViewById(R.id.btn_calendar_day).performClick();
		// The popup is only looked up once the wait sees it. In the meantime the main looper keeps
		// running so the server reply can arrive.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("1", server.last("/designs/dailies").params.get("per_page"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		assertTrue(popup.isShowing());
		assertTrue(texts(content), texts(content).contains("周一：白衬衫配阔腿裤"));
		assertTrue(texts(content).contains("小林"));

		// The cover opens the collocation detail for that day's outfit, id 51.
		content.findViewById(R.id.iv_cover).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CollocateDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(51, detail.getIntExtra("collocate_id", -1));

		content.findViewById(R.id.iv_collect).performClick();
		// Signed out, the favour icon starts the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		content.findViewById(R.id.tv_today).performClick();
		// The list of days is started for a result, so it is read from the for-result record.
		ShadowActivity.IntentForResult more = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WearTodayActivity.class.getName(), more.intent.getComponent().getClassName());
		// The mask keeps only the low 16 bits of the request code. That drops any upper bits
		// FragmentActivity adds for requests made from a fragment, leaving 105.
		assertEquals(105, more.requestCode & 0xffff);
	}
}
