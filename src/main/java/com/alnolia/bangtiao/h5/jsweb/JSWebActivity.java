/*
 * Shows a web page in a bridge-enabled WebView with a toolbar, a title, a loading view and a share
 * button that starts hidden. The page URL comes from the "url" intent extra and is loaded again on
 * every onStart. The page's JavaScript can call three registered handlers: one to read the
 * logged-in user, one to open the login screen and one to post share data. Posting share data
 * reveals the share button, whose click shares whatever the page last posted.
 */
package com.alnolia.bangtiao.h5.jsweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.UrlUtil;
import com.alnolia.bangtiao.util.jsbridge.BridgeCallback;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;
import com.alnolia.bangtiao.util.jsbridge.JsHandler;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.share.ShareManager;
import com.alnolia.base.share.model.entity.ShareEntity;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class JSWebActivity extends KankanBaseStartupActivity {

    private static final String TAG2 = JSWebActivity.class.getSimpleName();
    protected BridgeWebView webView;
    protected String url;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected ImageView shareButton;
    private LoadBaseView loadingView;

    private ShareEntity shareEntity = null;
    /**
     * The listener does nothing until the page has posted share data through webviewPostShareInfo,
     * because shareEntity stays null until then.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (shareEntity != null) {
                ShareManager.getInstance().shareEntity(JSWebActivity.this, shareEntity, null);
            }
        }
    };


    /**
     * The URL is stored under the "url" extra, which is the key initViews reads back.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, JSWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_1);
        initViews();
        // This must run after initViews, because it uses the webView that initViews looks up.
        registerJsHandlers();
    }

    private void initViews() {
        url = getIntent().getStringExtra("url");
        shareButton = (ImageView) findViewById(R.id.img_share);
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);

        
        loadingView = (LoadBaseView) findViewById(R.id.view_base);

        webView = (BridgeWebView) findViewById(R.id.wv_content);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The loading view is hidden only once progress reaches 100; a page that never
                // finishes keeps it showing.
                if (i == 100) {
                    loadingView.setState(LoadBaseView.STATE_CONTENT);
                    loadingView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The toolbar title follows the page's own title each time the WebView reports
                // one.
                titleView.setText(s);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate reloads the page each time the activity becomes
        // visible again, for example after returning from LoginActivity, so the page sees the new
        // login state.
        loadUrl();
    }

    private void loadUrl() {
        if (webView != null) {
            webView.reset();
            webView.loadUrl(UrlUtil.appendWidth(url));
        }
    }

    protected void registerJsHandlers() {
        webView.getSettings().setCacheMode(1);

        webView.registerHandler("webviewGetUserInfo", new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback bridgeCallback) {
                // User JSON is returned only if a user is saved and the current page's host
                // matches the launch URL's host. If the page started on host A but has navigated
                // to host B, the reply is an empty string.
                String userJson = UserSessionManager.getInstance().hasSavedUser()
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webView.getUrl()).getHost()) ?
                        GsonUtil.toJson(UserSessionManager.getInstance().getCurrentUser()) : "";
                bridgeCallback.respond(userJson);
            }
        });

        webView.registerHandler("webviewToLogin", new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback bridgeCallback) {
                // The handler never calls respond, so the JavaScript side gets no reply whether or
                // not login is opened.
                if (!UserSessionManager.getInstance().hasSavedUser()) {
                    LoginActivity.start(JSWebActivity.this, "web");
                }
            }
        });

        webView.registerHandler("webviewPostShareInfo", new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback bridgeCallback) {
                // Each post replaces the earlier share data. If parsing yields null, the button
                // still appears but its click does nothing.
                shareEntity = GsonUtil.fromJson(data, ShareEntity.class);
                JSWebActivity.this.shareButton.setVisibility(View.VISIBLE);
                JSWebActivity.this.shareButton.setOnClickListener(shareClickListener);
            }
        });
    }

    /**
     * Subclasses can set the title directly, but a later title received from the page overwrites
     * it.
     */
    protected void setTitleText(String title) {
        titleView.setText(title);
    }
}
