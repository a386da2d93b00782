/*
 * Tests the share-for-free flow against a stub server that answers from the "coupon-share" data
 * set. A bare host activity starts ShareHelpActivity. The test then calls the page's bridge
 * handler the way the web page would, and waits for either the poster dialog or a toast. The
 * request helper searches the server's recorded requests to check what the app sent. Order 77
 * expects a poster, a share and a statistics post. Order 78 expects the join to fail.
 */
package com.alnolia.bangtiao.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.active.sharehelp.view.SharePosterDialog;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Share for free: the page asks for the poster through its bridge, the poster is built and shared to WeChat. */
public class ShareHelpTest extends AppTest {

	@Override
	protected String data() {
		// Names the data set the stub server answers from for every test in this class.
		return "coupon-share";
	}

	private ShareHelpActivity open(String orderId) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHelpActivity.start(host, "order_pay", orderId);
		// The page is reached by following the start from the host, so the returned activity is
		// the one ShareHelpActivity.start launched.
		return (ShareHelpActivity) follow(host);
	}

	/** What the page does: call the handler through the bridge with the order and the activity. */
	private static void join(ShareHelpActivity page, String orderId) {
		((BridgeWebView) page.findViewById(R.id.wv_content))
				.callHandler("webviewShareHelpDialog", "{\"order_id\":\"" + orderId + "\",\"activity_id\":3}", "cb1");
	}

	private StubServer.Request request(String method, String path) {
		for (StubServer.Request r : server.requests()) {
			// The first recorded match wins, and endsWith ignores any base path in front; null
			// means no such request, so callers look only after waiting for a visible result.
			if (r.method.equals(method) && r.path.endsWith(path)) return r;
		}
		return null;
	}

	@Test
	public void posterIsBuiltAndSharedToAFriend() throws Exception {
		ShareHelpActivity page = open("77");
		join(page, "77");
		// The poster is built after the share request returns, so the test waits for the dialog
		// rather than checking right away.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SharePosterDialog);

		StubServer.Request share = request("POST", "/activities/users/share");
		assertEquals("77", share.params.get("order_id"));
		// The activity_id that was a number in the bridge JSON arrives as the form string "3".
		assertEquals("3", share.params.get("activity_id"));
		Dialog poster = ShadowDialog.getLatestDialog();
		String shown = texts(poster.getWindow().getDecorView());
		assertTrue(shown, shown.contains("小美 | 帮我助力免单 | 扫码助力"));
		// Formatting with an empty argument leaves only the label's fixed text, so the check does
		// not depend on the end time shown.
		assertTrue(shown, shown.contains(page.getString(R.string.share_end_time, "")));

		ShareAction.setNextOutcome(false, null);
		poster.findViewById(R.id.shareView_img_contacts).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// the click is counted as a share to a friend (a chat session)
		waitFor(() -> request("POST", "/co.gif") != null);
		// The statistics body must name the chat-session channel, which ties the contacts icon to
		// a share to a friend.
		assertTrue(request("POST", "/co.gif").body.contains("poster_share_wechatSession"));
	}

	@Test
	public void joinRefusedShowsTheToastAndNoPoster() throws Exception {
		ShareHelpActivity page = open("78");
		join(page, "78");
		waitFor(() -> "参与失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed join must leave no poster; the latest dialog may be null or some other dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof SharePosterDialog);
	}
}
