/*
 * Keeps the latest push payload in static state and announces it. A payload arrives as JSON or as
 * a key/value map and becomes the current entity. notifyIfChanged then posts a Boolean true on the
 * default EventBus and marks the message pending until setPending(false) or reset clears it.
 * markMessageRead reports a message to the server as read, and reportClick records a statistics
 * event chosen by business type.
 */
package com.alnolia.bangtiao.util.push;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.util.push.entity.AliPushEntity;
import com.alnolia.common.network.GsonUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的保存与处理
 */
public class PushMessageHolder {

    private static AliPushEntity currentEntity;

    /**
     * Set true by each posted notification; only setPending and reset change it back.
     */
    private static boolean hasPending;
    /**
     * Millisecond timestamps used with lastBusinessId to drop repeated notifications.
     * lastBusinessId starts at 0.
     */
    private static long currentTime;
    private static long lastTriggerTime;
    private static int lastBusinessId;

    public static void setEntityFromJson(Context context, String json) {
        // Null or empty JSON leaves the current entity and the pending flag untouched.
        if (!TextUtils.isEmpty(json)) {
            currentEntity = GsonUtil.fromJson(json, AliPushEntity.class);
            notifyIfChanged(context);
        }
    }

    public static void setEntityFromMap(Context context, Map<String, String> pushInfo) {
        // The entity is replaced even when pushInfo is null. It then keeps type -1 and no
        // notification is sent.
        currentEntity = new AliPushEntity();
        if (pushInfo != null) {
            // A missing key falls back to "-1", which leaves the field marked absent. A present
            // but non-numeric value makes parseInt throw NumberFormatException to the caller.
            currentEntity.setCurrentType(Integer.parseInt(pushInfo.containsKey("business_type") ? pushInfo.get("business_type") : "-1"));
            currentEntity.setCurrentId(Integer.parseInt(pushInfo.containsKey("business_id") ? pushInfo.get("business_id") : "-1"));
            currentEntity.setMessageId(Integer.parseInt(pushInfo.containsKey("message_log_id") ? pushInfo.get("message_log_id") : "-1"));
            // A missing url becomes the text "-1", not the entity's default empty string.
            currentEntity.setUrl(pushInfo.containsKey("url") ? pushInfo.get("url") : "-1");

            notifyIfChanged(context);
        }
    }

    public static void notifyIfChanged(Context context) {
        // Requires a non-null current entity. A type below 0 means absent and never notifies.
        if (currentEntity.getCurrentType() > -1) {
            currentTime = System.currentTimeMillis();
            // A repeat of the same business id within 100 ms is dropped. Example: id 5 at t=1000
            // posts; id 5 at t=1050 is dropped; id 5 at t=1100, or id 6 at t=1050, posts.
            if (currentTime - lastTriggerTime >= 100 || lastBusinessId != currentEntity.getCurrentId()) {
                hasPending = true;
                lastTriggerTime = currentTime;
                lastBusinessId = currentEntity.getCurrentId();
                EventBus.getDefault().post(true);
            }
        }
    }

    public static AliPushEntity getEntity() {
        return currentEntity;
    }

    public static void setEntity(AliPushEntity entity) {
        currentEntity = entity;
    }

    public static boolean isPending() {
        return hasPending;
    }

    public static void setPending(boolean pending) {
        hasPending = pending;
    }

    /**
     * The timestamps and last id survive reset, so the same id arriving within 100 ms afterwards
     * is still dropped.
     */
    public static void reset() {
        currentEntity = null;
        hasPending = false;
    }

    /**
     * 标记信息为已读
     */
    public static void markMessageRead(final int businessType, final int businessId, final String cardInfoId) {
        // The id is passed before the type. The response only matters when it succeeds and its
        // data has status 1, which sets the login state; JSON errors and request errors are
        // ignored.
        BangtiaoApi.getInstance().updateMessage(businessId, businessType, cardInfoId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (!TextUtils.isEmpty(s)) {
                    ResponseEntity responseEntity = GsonUtil.fromJson(s, ResponseEntity.class);
                    if (!responseEntity.isFail()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseEntity.getStringData());
                            if(jsonObject.getInt("status") == 1) {
                                BtUserManager.getInstance().setLoginState(true);
                            }
                        } catch (JSONException e1) {
                        }
                    }
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }

        });
    }

    /**
     * 打点上报
     */
    public static void reportClick(int businessType, int targetId) {
        // Types 2 and 3 share the coupon event, and 5 and 6 share the help event; any other type
        // records nothing.
        switch (businessType) {
            case 1:
                StatisticsManager.getInstance().trackKeyValue("Push", "message", "reportMessage");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("push").targetPage("report_h5").clickType("push_report").targetId(targetId), true);
                break;
            case 2:
            case 3:
                StatisticsManager.getInstance().trackKeyValue("Push", "message", "couponMessage");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("push").targetPage("coupon_list").clickType("push_coupon").targetId(targetId), true);
                break;
            case 4:
                StatisticsManager.getInstance().trackKeyValue("Push", "message", "orderMessage");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("push").targetPage("order_detail").clickType("push_order").targetId(targetId), true);
                break;
            case 5:
            case 6:
                StatisticsManager.getInstance().trackKeyValue("Push", "message", "helpMessage");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("push").targetPage("share_help").clickType("push_helpSchedule").targetId(targetId), true);
                break;
            case 7:
                StatisticsManager.getInstance().trackKeyValue("Push", "message", "actMessage");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("push").targetPage("act_h5").clickType("push_act_h5").targetId(targetId), true);
                break;
            default:
                break;
        }
    }

}
