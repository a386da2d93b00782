/*
 * Opens an H5 address through WebLauncher from a bare host activity and checks that it lands in
 * JSWebActivity with a width query appended. It then calls bridge handlers the way a page would:
 * login, user info and share info. After each call it idles the main looper so the reply is
 * applied before asserting. Last, it checks that a titled guide address opens in the plain
 * WebActivity, loaded exactly as given.
 */
package com.alnolia.bangtiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.h5.WebActivity;
import com.alnolia.bangtiao.h5.WebLauncher;
import com.alnolia.bangtiao.h5.jsweb.JSWebActivity;
import com.alnolia.bangtiao.testing.AppTest;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H5 pages: WebLauncher picks the screen by URL; the JS bridge of JSWebActivity answers the page. */
public class WebTest extends AppTest {

	@Override
	protected String data() {
		return "main-home";
	}

	/**
	 * Reads the last loaded URL from the Robolectric shadow of the underlying WebView. Bridge
	 * replies arrive as javascript: URLs, so this is also how the test sees them.
	 */
	private static String lastUrl(BridgeWebView webView) {
		return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
	}

	@Test
	public void theBridgeAnswersThePageAndTheGuideOpensInThePlainWebScreen() {
		// A plain Activity serves as the launcher, so follow(host) can pick up whatever
		// WebLauncher started.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WebLauncher.openUrl(host, "http://h5.example/act/4");
		JSWebActivity web = (JSWebActivity) follow(host);
		BridgeWebView page = web.findViewById(R.id.wv_content);
		assertTrue(lastUrl(page), lastUrl(page).startsWith("http://h5.example/act/4?width="));
		page.callHandler("webviewToLogin", "", "c1");
		// Handlers run via the main looper, so it is drained before asserting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		// A saved user gives webviewGetUserInfo data to return.
		saveUser("{\"userId\":9,\"nickname\":\"小明\",\"sessionId\":\"s1\"}");
		page.callHandler("webviewGetUserInfo", "", "c2");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lastUrl(page), lastUrl(page).startsWith("javascript:window.WebViewJavascriptBridge_response(\"c2\",")
				&& lastUrl(page).contains("小明"));
		// Once the page has moved to another host, the same request gets an empty string back
		// instead of the user JSON.
		page.loadUrl("http://other.example/page");
		page.callHandler("webviewGetUserInfo", "", "c4");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:window.WebViewJavascriptBridge_response(\"c4\",\"\")", lastUrl(page));

		// The share button stays hidden until the page posts share info.
		assertEquals(View.GONE, web.findViewById(R.id.img_share).getVisibility());
		page.callHandler("webviewPostShareInfo", "{\"title\":\"春季穿搭\",\"url\":\"http://h5.example/act/4\"}", "c3");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, web.findViewById(R.id.img_share).getVisibility());

		// This address opens the plain WebActivity with no width parameter added.
		WebLauncher.openUrlWithTitle(host, "http://m.shop.example/guide?from=home", "搭配指南");
		Activity guide = follow(host);
		assertEquals(WebActivity.class, guide.getClass());
		assertEquals("搭配指南", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://m.shop.example/guide?from=home", lastUrl((BridgeWebView) guide.findViewById(R.id.wv_content)));
	}
}
