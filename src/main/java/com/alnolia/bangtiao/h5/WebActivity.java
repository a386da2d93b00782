/*
 * Shows one web page in the SDK's WebView under a toolbar. start passes the URL and a
 * wide-viewport flag, initViews configures the view and its clients, and onCreate then loads the
 * URL. The toolbar title comes from a title extra when one is given, otherwise from the page
 * itself. The load view is hidden once progress reaches 100.
 */
package com.alnolia.bangtiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.common.widget.LoadBaseView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 普通H5页面（无JS交互）
 */
public class WebActivity extends KankanBaseStartupActivity {
    private WebView webView;
    private TextView titleView;
    private LoadBaseView loadingView;

    /**
     * @param wideViewPort true for pages laid out wider than the screen, shown zoomed out to fit
     */
    public static void start(Activity activity, String url, boolean wideViewPort) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("wide_view_port", wideViewPort);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_1);
        initViews();
        // Loaded only after initViews, so the settings and clients are in place for the first
        // request.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        // start does not put this extra, so for those launches it is null and the page's own title
        // is shown instead.
        final String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        loadingView = (LoadBaseView) findViewById(R.id.view_base);

        webView = (WebView) findViewById(R.id.wv_content);
        boolean wideViewPort = getIntent().getBooleanExtra("wide_view_port", false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Both settings follow the same flag, false by default; together they lay out a wide page
        // and show it fully zoomed out.
        settings.setUseWideViewPort(wideViewPort);
        settings.setLoadWithOverviewMode(wideViewPort);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view, and returning true tells the view the
                // load was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Partial progress values leave the load view as it is.
                if (i == 100) {
                    loadingView.setState(LoadBaseView.STATE_CONTENT);
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(s);
                }
            }
        });
    }

}
