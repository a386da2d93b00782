/*
 * Opens the styling report from a host playing the message list, against the "pick-report" data
 * set. It waits for the coupon dialog the screen shows, then calls the page's bridge handler as
 * the web page would and checks which pick form that opens.
 */
package com.alnolia.bangtiao.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The styling report as a message opens it: the thank-you coupon and the page's taps. */
public class PickReportTest extends AppTest {

	@Override
	protected String data() {
		return "pick-report";
	}

	@Test
	public void reportShowsTheCouponAndPicksAgainAtTheTappedLevel() throws Exception {
		Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
		// Report 5, opened with message_list as its source.
		PickReportActivity.start(messages, 5, "message_list");
		final PickReportActivity report = (PickReportActivity) follow(messages);

		// The dialog is awaited until it is both created and showing, since it appears only after
		// the screen has loaded.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog coupon = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您已获得20元感谢券", ((TextView) coupon.findViewById(R.id.tv_get_coupon_tip)).getText().toString());
		// Only the prefix is checked, since the validity text after it comes from the data.
		assertTrue(((TextView) coupon.findViewById(R.id.tv_coupon_time)).getText().toString().startsWith("有效期："));

		BridgeWebView page = report.findViewById(R.id.wv_content);
		// A type 3 payload with stylist id 9 and level 2; level 2 turns into the advanced match id
		// below.
		page.callHandler("webviewReportHandle", "{\"type\":3,\"id\":9,\"level\":2}", "1");
		waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
		Intent pick = shadowOf(report).getNextStartedActivity();
		assertEquals(HelpPickActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("advanced", pick.getStringExtra("match_id"));
		assertEquals(9, pick.getIntExtra("stylist_id", 0));
	}
}
