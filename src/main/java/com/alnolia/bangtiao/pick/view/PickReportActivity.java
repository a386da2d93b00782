/*
 * Displays the report page for one report id in a bridged web view, and shows a coupon dialog when
 * the coupon presenter returns a coupon with status 1. onCreate reads the id and registers
 * JavaScript handlers. They give the page the session, send its clicks to the stylist, help-pick
 * or external link screens while recording statistics, and toast evaluation results. The page load
 * and the coupon request then start together. onStart reloads the page when the login state
 * differs from the one captured in initViews.
 */
package com.alnolia.bangtiao.pick.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.pick.model.entity.CouponEntity;
import com.alnolia.bangtiao.pick.model.entity.ReportH5Entity;
import com.alnolia.bangtiao.pick.presenter.CouponPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.bangtiao.util.UrlUtil;
import com.alnolia.bangtiao.util.jsbridge.BridgeCallback;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;
import com.alnolia.bangtiao.util.jsbridge.JsHandler;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class PickReportActivity extends KankanBaseStartupActivity implements CouponView {

    /**
     * Intent extra keys; STATISTICS_FROM is public so that callers can build the same extra.
     */
    private final static String REPORT_ID = "report_id";
    public static final String STATISTICS_FROM = "statistics_from";

    private int reportId;
    //领券提示框
    private AlertDialog couponDialog;

    CouponPresenter presenter;

    private BridgeWebView webView;
    private LoadBaseView loadView;
    //是否已经登录
    private boolean loggedIn = false;

    /**
     * Callers must pass a report id; without it initData reads -1 and finishes the activity.
     */
    public static void start(Context context, int reportId, String statisticsFrom) {
        Intent starter = new Intent(context, PickReportActivity.class);
        starter.putExtra(REPORT_ID, reportId);
        starter.putExtra(PickReportActivity.STATISTICS_FROM, statisticsFrom);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_report);

        initData();
        initViews();
        loadReport();
    }

    private void initData() {
        reportId = getIntent().getIntExtra(REPORT_ID, -1);

        //网络请求数据
        presenter = new CouponPresenter(this);

        // -1 is the default used when the extra is absent.
        if (reportId == -1) {
            finish();
        }
    }

    private void initViews() {
        Toolbar topBar = findViewById(R.id.tb_top);

        topBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Login state at creation, which reloadOnLoginChange compares with the live session.
        loggedIn = UserSessionManager.getInstance().hasSavedUser();
        webView = findViewById(R.id.wv_content);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The overlay is removed only when progress reaches 100.
                if (newProgress == 100) {
                    loadView.setState(LoadBaseView.STATE_CONTENT);
                    loadView.setVisibility(View.GONE);
                }
            }
        });

        //handle用于解析html传递过来的数据
        webView.registerHandler("webviewReportUserInfo", new JsHandler() {
            @Override
            public void handle(String s, BridgeCallback bridgeCallback) {
                // The page gets the session params as JSON when a user is saved, or an empty
                // string otherwise.
                bridgeCallback.respond(UserSessionManager.getInstance().hasSavedUser() ? GsonUtil.toJson(UserSessionManager.getInstance().getSessionParams()) : "");
            }
        });
        webView.registerHandler("webviewReportHandle", new JsHandler() {
            @Override
            public void handle(String s, BridgeCallback bridgeCallback) {
                // An empty payload shows a generic error toast and stops here.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showShort("未知错误");
                    return;
                }
                ReportH5Entity reportH5Entity = GsonUtil.fromJson(s, ReportH5Entity.class);
                // The type picks the target: 0 opens the entity's link, 1 the stylist page and 3
                // help-pick for the entity's level, while any other type, 2 included, only shows
                // the error toast. Each handled type records both a key-value event and a saved
                // statistic tagged with statisticsFrom.
                switch (reportH5Entity.getType()) {
                    case 0://直接跳转站外链接
                        StatisticsManager.getInstance().trackKeyValue(
                                "OrderDetail",
                                "orderReport",
                                "buy");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom)
                                .currentPage("report_h5")
                                .targetPage("ali")
                                .clickType("report_h5_buy")
                                .targetId(reportH5Entity.getId()), true);

                        LinkOpener.getInstance().showPage(PickReportActivity.this, reportH5Entity.getUrl().getLink());
                        break;
                    case 1://造型师详情
                        StatisticsManager.getInstance().trackKeyValue(
                                "OrderDetail",
                                "orderReport",
                                "stylist");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom)
                                .currentPage("report_h5")
                                .targetPage("stylist")
                                .clickType("report_h5_stylist")
                                .targetId(reportH5Entity.getId()), true);

                        StylistActivity.start(PickReportActivity.this, reportH5Entity.getId(), "report_h5");
                        break;
                    case 3://详情
                        StatisticsManager.getInstance().trackKeyValue(
                                "OrderDetail",
                                "orderReport",
                                "helpPick");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom)
                                .currentPage("report_h5")
                                .targetPage("pick_info")
                                .clickType("report_h5_pick")
                                .targetId(reportH5Entity.getId()), true);

                        // The numeric level is converted to the level key string by levelName.
                        HelpPickActivity.start(PickReportActivity.this, reportH5Entity.getId(),
                                levelName(reportH5Entity.getLevel()),
                                "report_h5");
                        break;
                    default:
                        ToastUtil.showShort("未知错误");
                        break;
                }
            }
        });

        webView.registerHandler("webviewReportEvaluate", new JsHandler() {
            @Override
            public void handle(String s, BridgeCallback bridgeCallback) {
                try {
                    // Status 1 and 0 show the success and failure toasts and any other status is
                    // ignored; malformed JSON or a missing status only prints the stack trace.
                    JSONObject j = new JSONObject(s);

                    int status = j.getInt("status");
                    if (status == 1) {//评价成功
                        ToastUtil.showShortRes(R.string.grade_sccess);
                    } else if (status == 0) {
                        ToastUtil.showShortRes(R.string.grade_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        loadView = findViewById(R.id.view_base);
        // Retry repeats the whole load, including the coupon request.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReport();
            }
        });
    }

    /**
     * Shows the loading overlay, loads the report page for reportId and requests coupon info at
     * the same time; onProgressChanged hides the overlay.
     */
    public void loadReport() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        webView.loadUrl(UrlUtil.appendWidth("https://m.report.example/report?reportid=" + reportId));

        //请求数据
        presenter.loadCouponInfo();
    }


    /**
     * Maps levels 1, 2 and 3 to basic, advanced and senior; any other value falls back to basic.
     */
    private String levelName(int level) {
        String name = "basic";
        switch (level) {
            case 1:
                name = "basic";
                break;
            case 2:
                name = "advanced";
                break;
            case 3:
                name = "senior";
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Arriving from a push marks the order list for reload on every start of this activity.
        if ("push".equals(statisticsFrom)) {
            Constants.LoginState.reloadOrderList = true;
        }

        reloadOnLoginChange();
    }

    private void reloadOnLoginChange() {
        // Reloads only when the saved-user state has changed since initViews. On the first onStart
        // after onCreate the two match and nothing reloads. If the user was logged out at creation
        // and logs in before returning, loggedIn is false while hasSavedUser is true, so the page
        // is reset and reloaded.
        if (webView != null && ((loggedIn && !UserSessionManager.getInstance().hasSavedUser()) || (!loggedIn && UserSessionManager.getInstance().hasSavedUser()))) {
            webView.reset();
            webView.loadUrl(UrlUtil.appendWidth("https://m.report.example/report?reportid=" + reportId));
        }
    }

    @Override
    public void onCouponReceived(CouponEntity couponEntity) {
        // Only status 1 opens the dialog; other statuses are dropped without notice.
        if (couponEntity.getStatus() == 1) {
            showCouponDialog(couponEntity);
        }
    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Builds a new dialog on each call and keeps it in couponDialog so the button inside its
     * layout can dismiss it.
     */
    public void showCouponDialog(CouponEntity order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        View couponView = LayoutInflater.from(this).inflate(R.layout.dialog_couponing, null, false);

        TextView couponTipText = couponView.findViewById(R.id.tv_get_coupon_tip);
        TextView couponPriceText = couponView.findViewById(R.id.tv_coupon_price);
        TextView couponTypeText = couponView.findViewById(R.id.tv_coupon_type);
        TextView couponTimeText = couponView.findViewById(R.id.tv_coupon_time);

        couponView.findViewById(R.id.tv_coupon_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponDialog != null) {
                    couponDialog.dismiss();
                }
            }
        });

        // The tip is formatted with the denomination and title, then the characters from index 6
        // up to, but not including, 8 are coloured and scaled 1.3 times; the range is fixed and
        // does not follow the inserted values.
        SpannableString possessCoupon = new SpannableString(getString(R.string.get_coupon_tip,order.getDenom(),order.getTitle()));
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5555));
        RelativeSizeSpan bigSpan = new RelativeSizeSpan(1.3f);

        possessCoupon.setSpan(greenSpan, 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        possessCoupon.setSpan(bigSpan, 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        couponTipText.setText(possessCoupon);
        couponPriceText.setText(order.getDenom());
        couponTypeText.setText(order.getTitle());
        couponTimeText.setText(getString(R.string.period_validity,order.getStart_time(),order.getEnd_time()));

        // setView with zero spacing lets the custom layout fill the dialog; tapping outside it or
        // pressing back cancels it.
        couponDialog = builder.create();
        couponDialog.setView(couponView, 0, 0, 0, 0);
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setCancelable(true);
        couponDialog.show();
    }
}
