/*
 * Shows the user's message list, loaded page by page through MessagePresenter, and sends each
 * message to a screen chosen by its business type. The activity builds the presenter with itself
 * as the view and asks for the first page on create. Results come back through the MyMessageView
 * callbacks, which swap the loading view for the list or for an empty or error state. A single
 * messages list is shared by reference with MessageAdapter, so it is refilled in place and never
 * replaced. A notification banner is rechecked on every resume, and leaving the page asks the
 * presenter to mark all messages read.
 */
package com.alnolia.bangtiao.user.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.coupon.view.MyCouponActivity;
import com.alnolia.bangtiao.h5.jsweb.JSWebActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.user.model.entity.MyMessageEntity;
import com.alnolia.bangtiao.user.user.presenter.MessagePresenter;
import com.alnolia.bangtiao.util.push.PushPermissionHelper;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表.
 */

public class MyMessageActivity extends KankanBaseStartupActivity implements MyMessageView {

    /**
     * Built in initData with this activity as its view. onDestroy sets it to null after
     * detachView, so any code that runs after destroy must not rely on it.
     */
    private MessagePresenter presenter;
    /**
     * Wraps messageAdapter and is the adapter actually attached to the recycler view, so every
     * change notification in this class goes to it rather than to messageAdapter.
     */
    private HeaderRecyclerAdapter wrapperAdapter;
    private LoadBaseView loadView;
    private XRecyclerView recyclerView;
    private ConstraintLayout notifyLayout;
    private MessageAdapter messageAdapter;
    /**
     * Never null, and the same instance is handed to MessageAdapter in initData, so it may only be
     * changed in place, never reassigned.
     */
    private List<MyMessageEntity> messages = new ArrayList<>();

    /**
     * Launch helper; the caller's page name travels in the "statistics_from" extra.
     */
    public static void start(Activity activity, String statisticsFrom) {
        Intent intent = new Intent(activity, MyMessageActivity.class);
        intent.putExtra("statistics_from", statisticsFrom);
        activity.startActivity(intent);
    }

    /**
     * initData must run before initViews, because initViews attaches wrapperAdapter and installs
     * listeners that call the presenter. showLoading comes last because it changes views that
     * initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initData();
        initViews();
        showLoading();
    }

    private void initData() {
        presenter = new MessagePresenter(this);
        messageAdapter = new MessageAdapter(this, messages, R.layout.adapter_my_message);
        wrapperAdapter = new HeaderRecyclerAdapter(messageAdapter);
    }

    /**
     * Looks up the views and wires the toolbar, the refresh and load-more callbacks, and the two
     * notification banner buttons.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Going back through the toolbar takes the same path as the back key, so the
                // mark-all-read request is sent either way.
                finishPage();
            }
        });
        loadView = findViewById(R.id.view_base);
        // Hidden at first; showLoading makes it visible straight after this method returns.
        loadView.setVisibility(View.GONE);
        // Sets the icon and text that the view shows when showEmpty puts it in the empty state.
        loadView.setNoDataInfo(R.mipmap.icon_not_message, this.getString(R.string.not_message), null);

        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh reloads from the first page (true), and reaching the end asks for the
        // next page (false).
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override public void onRefresh() {
                presenter.loadMessages(true);
            }

            @Override public void onLoadMore() {
                presenter.loadMessages(false);
            }
        });

        notifyLayout = findViewById(R.id.layout_notify);
        findViewById(R.id.tv_notify_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once false is stored, refreshNotifyBanner hides the banner from then on, in this
                // session and later ones, whatever the permission state.
                SharedPrefs.getInstance().putBoolean("is_show_notify_tip", false);
                notifyLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_notify_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system notification settings; onResume re-evaluates the banner when
                // the user comes back.
                PushPermissionHelper.openNotificationSettings(MyMessageActivity.this);
            }
        });
        // Sets the banner state on first display; onResume repeats the check later.
        refreshNotifyBanner();
    }

    /**
     * Hides the list and shows the spinner, then requests the first page. The spinner stays until
     * a callback switches to content, empty or error.
     */
    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadMessages(true);
    }

    /**
     * The banner shows only when the tip has not been dismissed and notifications are off. The
     * preference defaults to true when the key is absent. For example, with the key absent and
     * notifications disabled the banner is visible; once dismissed, it stays hidden even if
     * notifications are disabled.
     */
    private void refreshNotifyBanner() {
        if (SharedPrefs.getInstance().getBoolean("is_show_notify_tip", true)) {
            if (PushPermissionHelper.isNotificationEnabled(this)) {
                notifyLayout.setVisibility(View.GONE);
            } else {
                notifyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            notifyLayout.setVisibility(View.GONE);
        }
    }

    @Override protected void onResume() {
        // Rechecking here catches a permission change made in system settings while this page was
        // in the background.
        super.onResume();
        refreshNotifyBanner();
    }

    /**
     * The null check makes a repeated call harmless once the presenter has been detached and
     * dropped.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * On success the refresh indicator is ended, and if no messages are held the error state
     * replaces the list. Otherwise the load-more indicator is ended and the list is left as it is.
     * The message text is toasted in both cases.
     */
    @Override public void showResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            recyclerView.refreshComplete(false, true);
            if(messages == null || messages.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }
        ToastUtil.showShort(msg);
    }

    /**
     * Ends the refresh and shows the no-data icon and text set in initViews in place of the list.
     */
    @Override public void showEmpty() {
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * On success the loading view gives way to the visible list, and hasMore is passed on to
     * refreshComplete. On failure only the load-more indicator is ended, with hasMore passed on.
     */
    @Override public void setLoadMoreState(boolean isSuccess, boolean hasMore) {
        if (isSuccess) {
            recyclerView.refreshComplete(true, hasMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
    }

    @Override public void showLoadMoreResult(boolean isSuccess, String msg) {

    }

    @Override public void showMessages(List<MyMessageEntity> orders) {
        // The list is cleared and refilled rather than replaced because the adapter was built with
        // this same instance in initData. Assigning a new list would leave the adapter holding
        // the old one.
        this.messages.clear();
        this.messages.addAll(orders);
        // The notification goes to the wrapper because that is the adapter the recycler view
        // observes.
        messageAdapter.setData(messages);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter hides the field, so this.messages is the shared list. The new page goes after
     * the items already held; for example, 10 held plus 10 received gives 20 rows.
     */
    @Override public void appendMessages(List<MyMessageEntity> messages) {
        this.messages.addAll(messages);
        messageAdapter.setData(this.messages);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override public void onBackPressed() {
        // The default back handling runs first, then finishPage sends the read-all request.
        super.onBackPressed();
        finishPage();
    }

    /**
     * Sends the mark-all request only when at least one message is held; the true flag with id 0
     * asks for every message rather than a single one.
     */
    private void finishPage() {
        if(messages.size() > 0) {
            //退出列表页面时，一次性通知后台所有消息已读
            presenter.markMessagesRead(true, 0);
        }
        finish();
    }

    /**
     * Binds one row per message and turns clicks into a statistics record, a local read mark and a
     * jump to the matching screen.
     */
    private class MessageAdapter extends BaseRecyclerAdapter<MyMessageEntity> {

        public MessageAdapter(Context context, List<MyMessageEntity> orders, int layoutResId) {
            super(context, orders, layoutResId);
        }

        @Override
        public void convert(RecyclerViewHolder holder, final MyMessageEntity entity) {
            holder.setText(R.id.tv_message_title, entity.getTitle());
            holder.setText(R.id.tv_message_time, entity.getSend_time());
            holder.setText(R.id.tv_message_content, entity.getBody());
            final ImageView imageView = holder.getView(R.id.img_new_message);
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // when a message is read.
            imageView.setVisibility(entity.isNewMessage() ? View.VISIBLE : View.INVISIBLE);

            TextView typeView = holder.getView(R.id.tv_message_type);
            // The business type chooses the action button's label, colour and target: 1 report, 2
            // and 3 coupon use, 4 and 5 order detail, 6 share help, 7 web page. For any other
            // value this bind leaves the label, colour and listener as they were.
            switch (entity.getBusiness_type()) {
                case 1:
                    typeView.setText(R.string.check_report);
                    typeView.setTextColor(getResources().getColor(R.color.color_808287));
                    typeView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Each button click logs a key-value event and then saves a record
                            // with the source page, this page, the target page, the click type and
                            // the business id.
                            StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "checkReport");
                            StatisticsManager.getInstance().saveStatistic(
                                        KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("report_h5")
                                            .clickType("messageList_item_checkReport")
                                            .targetId(entity.getBusiness_id()), true);
                            // Marked read before navigating, so the dot is already hidden when the
                            // user returns.
                            markRead(entity, imageView);
                            PickReportActivity.start(MyMessageActivity.this, entity.getBusiness_id(), "message_list");
                        }
                    });
                    break;

                case 2:
                case 3:
                    typeView.setText(R.string.use);
                    typeView.setTextColor(getResources().getColor(R.color.color_ff5555));
                    // With status 1 the button opens the help pick screen with this coupon's
                    // business id; any other status opens the coupon list filtered by that id.
                    if(entity.getStatus() == 1) {
                        typeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "use");
                                StatisticsManager.getInstance().saveStatistic(
                                        KkStatisticEntity.get().fromPage(statisticsFrom)
                                                .currentPage("message_list")
                                                .targetPage("help_pick_page")
                                                .clickType("messageList_item_use")
                                                .targetId(entity.getBusiness_id()), true);
                                markRead(entity, imageView);
                                // Passes -1 and "basic" to the help pick screen along with the
                                // business id.
                                HelpPickActivity.startWithCoupon(MyMessageActivity.this,
                                        -1, "basic", "message_list", entity.getBusiness_id());
                            }
                        });
                    }else {
                        typeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "use");
                                StatisticsManager.getInstance().saveStatistic(
                                        KkStatisticEntity.get().fromPage(statisticsFrom)
                                                .currentPage("message_list")
                                                .targetPage("coupon_list")
                                                .clickType("messageList_item_use")
                                                .targetId(entity.getBusiness_id()), true);
                                markRead(entity, imageView);
                                MyCouponActivity.startWithPushId(MyMessageActivity.this,
                                        entity.getBusiness_id(), "message_list");
                            }
                        });
                    }
                    break;

                case 4:
                    typeView.setText(R.string.check_order);
                    typeView.setTextColor(getResources().getColor(R.color.color_808287));
                    typeView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "checkOrder");
                            StatisticsManager.getInstance().saveStatistic(
                                        KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("order_detail")
                                            .clickType("messageList_item_checkOrder")
                                            .targetId(entity.getBusiness_id()), true);
                            markRead(entity, imageView);
                            OrderDetailsActivity.start(MyMessageActivity.this, entity.getBusiness_id(), "message_list");
                        }
                    });
                    break;

                // Same label and target as type 4, but logged as checkFreeOrder. A row tap on this
                // type goes to share help instead.
                case 5:
                    typeView.setText(R.string.check_order);
                    typeView.setTextColor(getResources().getColor(R.color.color_808287));
                    typeView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "checkFreeOrder");
                            StatisticsManager.getInstance().saveStatistic(
                                    KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("order_detail")
                                            .clickType("messageList_item_checkFreeOrder")
                                            .targetId(entity.getBusiness_id()), true);
                            markRead(entity, imageView);
                            OrderDetailsActivity.start(MyMessageActivity.this, entity.getBusiness_id(), "message_list");
                        }
                    });
                    break;
                case 6:
                    typeView.setText(R.string.check_details);
                    typeView.setTextColor(getResources().getColor(R.color.color_808287));
                    typeView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "checkHelp");
                            StatisticsManager.getInstance().saveStatistic(
                                    KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("share_help")
                                            .clickType("messageList_item_checkHelp")
                                            .targetId(entity.getBusiness_id()), true);
                            markRead(entity, imageView);
                            // The share help screen takes the business id as a string, so it is
                            // converted here.
                            ShareHelpActivity.start(MyMessageActivity.this, "message_list", String.valueOf(entity.getBusiness_id()));
                        }
                    });
                    break;
                case 7:
                    typeView.setText(R.string.act_details);
                    typeView.setTextColor(getResources().getColor(R.color.color_808287));
                    typeView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "actMessage");
                            StatisticsManager.getInstance().saveStatistic(
                                    KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("act_h5")
                                            .clickType("messageList_item_checkAct")
                                            .targetId(entity.getBusiness_id()),
                                    true);
                            markRead(entity, imageView);
                            // Opens the URL carried by the message rather than building a target
                            // from the business id.
                            JSWebActivity.start(MyMessageActivity.this, entity.getUrl());
                        }
                    });
                    break;
            }
            // A row tap logs a messageItem event and then routes by type. Its click type is
            // "messageList_item" for every type except 7, and its targets differ from the button
            // for types 2, 3 and 5. For an unlisted type only the event is logged.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("MessageList", "item", "messageItem");
                    switch (entity.getBusiness_type()) {
                        case 1:
                            StatisticsManager.getInstance().saveStatistic(
                                    KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("report_h5")
                                            .clickType("messageList_item")
                                            .targetId(entity.getBusiness_id()),
                                    true);
                            markRead(entity, imageView);
                            PickReportActivity.start(MyMessageActivity.this, entity.getBusiness_id(), "message_list");
                            break;

                        case 2:
                        // Types 2 and 3 always go to the coupon list on a row tap, whatever the
                        // status, unlike the button.
                        case 3:
                            StatisticsManager.getInstance().saveStatistic(
                                    KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("coupon_list")
                                            .clickType("messageList_item")
                                            .targetId(entity.getBusiness_id()),
                                    true);
                            markRead(entity, imageView);
                            MyCouponActivity.startWithPushId(MyMessageActivity.this, entity.getBusiness_id(), "message_list");
                            break;

                        case 4:
                            StatisticsManager.getInstance().saveStatistic(
                                    KkStatisticEntity.get().fromPage(statisticsFrom)
                                            .currentPage("message_list")
                                            .targetPage("order_detail")
                                            .clickType("messageList_item")
                                            .targetId(entity.getBusiness_id()),
                                    true);
                            markRead(entity, imageView);
                            OrderDetailsActivity.start(MyMessageActivity.this, entity.getBusiness_id(), "message_list");
                            break;

                        // Types 5 and 6 both open share help with the business id.
                        case 5:
                        case 6:
                            StatisticsManager
                                    .getInstance()
                                    .saveStatistic(
                                            KkStatisticEntity.get().fromPage(statisticsFrom)
                                                    .currentPage("message_list")
                                                    .targetPage("share_help")
                                                    .clickType("messageList_item")
                                                    .targetId(entity.getBusiness_id()), true);
                            markRead(entity, imageView);
                            ShareHelpActivity.start(MyMessageActivity.this, "message_list", String.valueOf(entity.getBusiness_id()));
                            break;

                        case 7:
                            StatisticsManager
                                    .getInstance()
                                    .saveStatistic(
                                            KkStatisticEntity.get().fromPage(statisticsFrom)
                                                    .currentPage("message_list")
                                                    .targetPage("act_h5")
                                                    .clickType("messageList_item_checkAct")
                                                    .targetId(entity.getBusiness_id()), true);
                            markRead(entity, imageView);
                            JSWebActivity.start(MyMessageActivity.this, entity.getUrl());
                            break;
                    }
                }
            });
        }

        public void markRead(MyMessageEntity entity, ImageView imageView) {
            // Only unread messages cause a request, so clicking a read item sends no network call.
            // The dot is hidden at once without waiting for the server, and the entity is marked
            // read so that a rebind keeps it hidden.
            if(entity.isNewMessage()) {
                entity.setRead_status(1);
                imageView.setVisibility(View.INVISIBLE);
                // The false flag with this message's id marks a single message, unlike the
                // mark-all request in finishPage.
                presenter.markMessagesRead(false, entity.getId());
            }
        }
    }
}
