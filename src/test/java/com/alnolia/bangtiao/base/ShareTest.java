/*
 * Opens today's outfit list from a plain host activity, waits for a card showing the Wednesday
 * trench coat, and then uses the first card's forward button to open the share panel three times,
 * once per channel. Outcomes are read from the latest toast, and for the copy channel also from
 * the clipboard. ShareAction.setNextOutcome decides what the next share reports.
 */
package com.alnolia.bangtiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.wearToday.view.WearTodayActivity;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing an outfit from today's outfit list through the share panel. */
public class ShareTest extends AppTest {

	@Override
	protected String data() {
		return "base-share";
	}

	/**
	 * The first visible card's forward button opens the panel, and the check fails at once if the
	 * latest popup is not showing.
	 */
	private PopupWindow openPanel(RecyclerView list) {
		list.getChildAt(0).findViewById(R.id.iv_forward).performClick();
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(true, panel.isShowing());
		return panel;
	}

	@Test
	public void sharePanelReportsTheOutcomeAndCopiesTheLink() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		home.startActivity(new Intent(home, WearTodayActivity.class).putExtra("statistics_from", "home_page"));
		final WearTodayActivity wear = (WearTodayActivity) follow(home);
		final RecyclerView list = ((XRecyclerView) wear.findViewById(R.id.xrv_content)).getRecyclerView();
		waitFor(() -> list.getChildCount() > 0 && texts(list).contains("周三：风衣"));

		PopupWindow panel = openPanel(list);
		// The outcome for the next share is set before the tap; with these arguments the WeChat
		// share reports success.
		ShareAction.setNextOutcome(false, null);
		panel.getContentView().findViewById(R.id.ll_share_weixin).performClick();
		// The panel closes on the tap itself, before the outcome toast arrives.
		assertFalse(panel.isShowing());
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		openPanel(list).getContentView().findViewById(R.id.ll_share_qq).performClick();
		// The QQ share ends with the failure message saying the app is not installed.
		waitFor(() -> "分享失败:未安装相关应用".equals(ShadowToast.getTextOfLatestToast()));

		openPanel(list).getContentView().findViewById(R.id.ll_share_copy).performClick();
		waitFor(() -> "复制链接成功".equals(ShadowToast.getTextOfLatestToast()));
		ClipboardManager clipboard = (ClipboardManager) wear.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the card's full H5 address, compared exactly.
		assertEquals("http://h5.example/wear/61", clipboard.getText().toString());
	}
}
