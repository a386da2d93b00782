/*
 * Sends the user to the screen that a notification points to, and keeps track of the selected main
 * tab. handleIntent reads the targetType and id extras of an intent and opens an article,
 * collocation or product detail screen. handlePendingPush takes the message waiting in
 * PushMessageHolder, clears it and routes it by type. Routes that need a logged-in user are handed
 * to the view through onPushNeedsLogin when there is no saved user, and dispatchPush can later
 * finish them. The messageId saved by handlePendingPush is what dispatchPush reports, so
 * dispatchPush depends on handlePendingPush having run first.
 */
package com.alnolia.bangtiao.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.coupon.view.MyCouponActivity;
import com.alnolia.bangtiao.h5.jsweb.JSWebActivity;
import com.alnolia.bangtiao.main.view.ScrollOffsetCallback;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.product.view.SingleProductDetailActivity;
import com.alnolia.bangtiao.user.user.view.OrderDetailsActivity;
import com.alnolia.bangtiao.util.push.PushMessageHolder;

public class PushRouter {

    /**
     * The selected tab, kept within 0 to 2 by setTab.
     */
    private int currentTab = 0;
    private ScrollOffsetCallback view;

    /**
     * Saved by handlePendingPush so that dispatchPush can later report the click and read state
     * for the same message.
     */
    private int messageId;

    public PushRouter(ScrollOffsetCallback view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public void handleIntent(Activity activity, Intent intent) {
        if (intent != null) {
            String target = intent.getStringExtra("targetType");
            // A null or empty target does nothing. Any target not listed here, such as targetMain,
            // falls to the default case and opens nothing.
            if (!TextUtils.isEmpty(target)) {
                switch (target) {
                    case "targetArticleDetail":
                        int articleId = intent.getIntExtra("id", 0);
                        // A missing id extra gives 0, so only positive ids open a screen.
                        if (articleId > 0) {
                            ArticleDetailActivity.start(activity, articleId, "homepage");
                        }
                        break;
                    case "targetCollocateDetail":
                        int collocateId = intent.getIntExtra("id", 0);
                        if (collocateId > 0) {
                            CollocateDetailActivity.start(activity, collocateId, "homepage");
                        }
                        break;
                    case "targetSingleProductDetail":
                        int posId = intent.getIntExtra("id", 0);
                        if (posId > 0) {
                            SingleProductDetailActivity.start(activity, posId, "homepage");
                        }
                        break;
                    default:
                        // targetMain
                        break;
                }
            }
        }
    }

    public void handlePendingPush(Activity activity) {
        if (PushMessageHolder.isPending()) {

            int type = PushMessageHolder.getEntity().getCurrentType();

            messageId = PushMessageHolder.getEntity().getMessageId();

            int currentId = PushMessageHolder.getEntity().getCurrentId();

            String url = PushMessageHolder.getEntity().getUrl();

            // A type of 0 leaves the message pending. Any other type clears it before routing, so
            // the message is handled only once, even when its id or URL is invalid and no screen
            // opens.
            if (type != 0) {
                PushMessageHolder.reset();
                switch (type) {
                    case 1:
                        //pick
                        if (currentId > 0) {
                            // With no saved user, nothing is reported or marked read here. The
                            // type and id go to the view, and dispatchPush accepts the same two
                            // values.
                            if (UserSessionManager.getInstance().hasSavedUser()) {
                                PushMessageHolder.reportClick(type, messageId);
                                PushMessageHolder.markMessageRead(1, messageId, "");
                                PickReportActivity.start(activity, currentId, "push");
                            } else {
                                view.onPushNeedsLogin(type, currentId);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        //coupon
                        if (currentId > 0) {
                            if (UserSessionManager.getInstance().hasSavedUser()) {
                                PushMessageHolder.reportClick(type, messageId);
                                // Coupon messages are marked read with different arguments from
                                // the other types.
                                PushMessageHolder.markMessageRead(3, messageId, "2,3");
                                MyCouponActivity.startWithPushId(activity, currentId, "push");
                            } else {
                                view.onPushNeedsLogin(type, currentId);
                            }
                        }
                        break;
                    case 4:
                        //order
                        if (currentId > 0) {
                            if (UserSessionManager.getInstance().hasSavedUser()) {
                                PushMessageHolder.reportClick(type, messageId);
                                PushMessageHolder.markMessageRead(1, messageId, "");
                                OrderDetailsActivity.start(activity, currentId, "push");
                            } else {
                                view.onPushNeedsLogin(type, currentId);
                            }
                        }
                        break;
                    case 5:
                    case 6:
                        //share help
                        if (currentId > 0) {
                            if (UserSessionManager.getInstance().hasSavedUser()) {
                                PushMessageHolder.reportClick(type, messageId);
                                PushMessageHolder.markMessageRead(1, messageId, "");
                                ShareHelpActivity.start(activity, "push", String.valueOf(currentId));
                            } else {
                                view.onPushNeedsLogin(type, currentId);
                            }
                        }
                        break;
                    case 7:
                        //h5
                        if (!TextUtils.isEmpty(url)) {
                            PushMessageHolder.reportClick(type, messageId);
                            PushMessageHolder.markMessageRead(1, messageId, "");
                            JSWebActivity.start(activity, url);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Repeats the login-only routes of handlePendingPush without checking the session or reading
     * PushMessageHolder. Type 1 sets reloadHelpPick even when the id is not positive, and any type
     * not listed here does nothing.
     */
    public void dispatchPush(Activity activity, int type, int currentId) {
        switch (type) {
            case 1:
                Constants.LoginState.reloadHelpPick = true;
                if (currentId > 0) {
                    PushMessageHolder.reportClick(type, messageId);
                    PushMessageHolder.markMessageRead(1, messageId, "");
                    PickReportActivity.start(activity, currentId, "push");
                }
                break;
            case 2:
            case 3:
                if (currentId > 0) {
                    PushMessageHolder.reportClick(type, messageId);
                    PushMessageHolder.markMessageRead(3, messageId, "2,3");
                    MyCouponActivity.startWithPushId(activity, currentId, "push");
                }
                break;
            case 4:
                if (currentId > 0) {
                    PushMessageHolder.reportClick(type, messageId);
                    PushMessageHolder.markMessageRead(1, messageId, "");
                    OrderDetailsActivity.start(activity, currentId, "push");
                }
                break;
            case 5:
            case 6:
                if (currentId > 0) {
                    PushMessageHolder.reportClick(type, messageId);
                    PushMessageHolder.markMessageRead(1, messageId, "");
                    ShareHelpActivity.start(activity, "push", String.valueOf(currentId));
                }
                break;
        }
    }

    public void setTab(int tab) {
        // Ignores values outside 0 to 2 and repeated selections. The view is told the old and new
        // tab before currentTab changes, so a call to getTab inside onTabChanged still returns the
        // old tab.
        if (tab >= 0 && tab <= 2 && currentTab != tab) {
            view.onTabChanged(currentTab, tab);
            currentTab = tab;
        }
    }

    public int getTab() {
        return currentTab;
    }
}
