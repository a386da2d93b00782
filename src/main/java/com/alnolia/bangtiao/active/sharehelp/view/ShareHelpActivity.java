/*
 * Shows the share page in a web view and bridges its share request to the presenter. The page
 * calls the webviewShareHelpDialog handler with order info; the activity then shows the loading
 * view, keeps the bridge responder and asks the presenter for a poster. The presenter answers
 * through showPoster or showError. showPoster replies to the page with the end time before it
 * opens the poster dialog.
 */
package com.alnolia.bangtiao.active.sharehelp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.presenter.SharePresenter;
import com.alnolia.bangtiao.active.sharehelp.model.entity.PosterEntity;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.util.UrlUtil;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;
import com.alnolia.bangtiao.util.jsbridge.BridgeCallback;
import com.alnolia.bangtiao.util.jsbridge.JsHandler;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ShareHelpActivity extends KankanBaseStartupActivity implements ShareHelpView {
    private static final String TAG = ShareHelpActivity.class.getSimpleName();
    private LoadBaseView loadView;
    private BridgeWebView webView;
    private SharePresenter presenter;
    /**
     * Responder from the most recent bridge call; showPoster replies through it.
     */
    private BridgeCallback responder;


    /**
     * Launches this screen; onCreate reads the order_id extra back, and it becomes the page's id
     * query parameter.
     */
    public static void start(Activity activity, String fromTag, String orderId) {
        Intent intent = new Intent(activity, ShareHelpActivity.class);
        intent.putExtra("statistics_from", fromTag);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_help);
        // Created before initViews so that the bridge handler registered there always has a
        // presenter to call.
        presenter = new SharePresenter(this);
        orderId = getIntent().getExtras().getString("order_id");
        // This wires the toolbar, loading view and web view; it must run
        // before loadShareUrl, which uses loadView and webView.
        initViews();
        loadShareUrl();
    }

    private void initViews(){
        Toolbar tbTop = findViewById(R.id.tb_top);
        tbTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadView=findViewById(R.id.view_base);
        webView = findViewById(R.id.wv_content);
        // Each call overwrites the stored responder, so a reply goes only to the latest call.
        webView.registerHandler("webviewShareHelpDialog", new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback responder) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_LOADING);
                ShareHelpActivity.this.responder = responder;
                presenter.handleOrderInfo(data);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading view hides only once the page reports full progress.
                if (newProgress == 100) {
                    loadView.setState(LoadBaseView.STATE_CONTENT);
                    loadView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadShareUrl(){
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        // The order id is appended as the id query parameter, and the URL then passes through
        // UrlUtil.appendWidth before loading.
        String url = "https://m.app.example/activity/assist.html?id="+orderId;
        webView.loadUrl(UrlUtil.appendWidth(url));
    }

    @Override
    public void showPoster(PosterEntity poster) {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        // A status of 0 ends with a toast: the page gets no reply and no dialog opens.
        if(poster.getData().getStatus()==0){
            ToastUtil.showShort("参与失败");
        }else{
            // The placeholder is replaced with the number, so an ends_in of 3600 yields {
            // "ends_in": 3600 }, a JSON object for the page.
            String tmp = "{ \"ends_in\": {ends_in} }";
            tmp = tmp.replace("{ends_in}", String.valueOf(poster.getData().getEnds_in()));
            responder.respond(tmp);

            // The activity is passed both as the activity used for sharing and as the dialog
            // context.
            SharePosterDialog dialog = new SharePosterDialog(this, this, poster);
            dialog.show();
        }



    }

    @Override
    public void showError(String message) {
        // Unlike showPoster, this sends no reply to the page, so the stored responder is left
        // unanswered.
        ToastUtil.showShort(message);
        loadView.setState(LoadBaseView.STATE_ERROR);
        loadView.setVisibility(View.GONE);
    }
}
