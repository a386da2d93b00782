/*
 * Drives the article detail page's BridgeWebView by calling its named handlers directly, each with
 * a JSON payload and a callback id. It then checks the started activity, the reply loaded into the
 * inner WebView, or the latest toast. idleFor(10) after each call lets the handler's posted work
 * run on the main looper. A second test opens the page signed in and taps the bottom bar after
 * only a short idle.
 */
package com.alnolia.bangtiao.stylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The article page's H5 bridge: a stylist link, the sign-in call, the user-info reply when signed out, and a bad call. */
public class ArticleBridgeTest extends AppTest {

	@Override
	protected String data() {
		return "article-bridge";
	}

	/**
	 * Depth-first search for the first android.webkit.WebView at or under the view, or null if
	 * there is none. It finds the WebView whether the bridge view is one itself or wraps one, and
	 * that is where its replies are loaded.
	 */
	private static android.webkit.WebView inner(View view) {
		if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				android.webkit.WebView found = inner(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void handlersOpenStylistAndLoginAndAnswerUserInfo() throws Exception {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		ArticleDetailActivity.start(list, 31, "article_list");
		ArticleDetailActivity article = (ArticleDetailActivity) follow(list);
		BridgeWebView web = (BridgeWebView) article.findViewById(R.id.wv_content);

		// Type 1 with id 7 opens the stylist with that id and gives "article_detail" as the
		// source.
		web.callHandler("webviewArticleDetailHandle", "{\"type\":1,\"id\":7}", "c1");
		idleFor(10);
		Intent stylist = shadowOf(article).getNextStartedActivity();
		assertEquals(StylistActivity.class.getName(), stylist.getComponent().getClassName());
		assertEquals(7, stylist.getIntExtra("stylist_id", 0));
		assertEquals("article_detail", stylist.getStringExtra("statistics_from"));

		web.callHandler("webviewArticleDetailToLogin", "", "c2");
		idleFor(10);
		assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

		// Signed out, the user-info handler answers callback c3 with an empty string. That answer
		// shows up as the javascript: URL loaded last.
		web.callHandler("webviewArticleDetailUserInfo", "", "c3");
		idleFor(10);
		String reply = shadowOf(inner(web)).getLastLoadedUrl();
		assertTrue(reply, reply.startsWith("javascript:window.WebViewJavascriptBridge_response(\"c3\",\"\")"));

		// An unknown type 5 starts no activity and shows a toast with the generic error text
		// instead.
		web.callHandler("webviewArticleDetailHandle", "{\"type\":5,\"id\":7}", "c4");
		idleFor(10);
		assertNull(shadowOf(article).getNextStartedActivity());
		assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBottomBarWaitsForTheArticle() throws Exception {
		saveUser("{\"userId\":9}");
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		ArticleDetailActivity.start(list, 31, "article_list");
		ArticleDetailActivity article = (ArticleDetailActivity) follow(list);
		// Only 100 ms of the app's clock pass before the five bottom-bar views are tapped. The
		// test expects none of those taps to start an activity yet.
		idleFor(100);
		for (int id : new int[] {R.id.ll_collect, R.id.ll_forward, R.id.iv_avatar, R.id.tv_nickname, R.id.ll_collocate}) {
			article.findViewById(id).performClick();
		}
		assertNull(shadowOf(article).getNextStartedActivity());
	}
}
