/*
 * Routes app analytics two ways. The track methods forward key-value events and timed begin/end
 * events to StatService. saveStatistic turns a KkStatisticEntity into a row and either uploads it
 * at once or stores it through KkStatisticManager, triggering a batch upload every 50 stored
 * saves. A lazily created singleton holds that manager and the save counter. Every reporting path
 * except flush returns early when enabled is false, and enabled is fixed at construction from the
 * app's channel meta-data.
 */
package com.alnolia.bangtiao.statistics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alnolia.bangtiao.app.KankanSDK;
import com.alnolia.bangtiao.statistics.kk.KkStatisticManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;
import com.alnolia.common.util.AppContext;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Description：统计数据管理器
 */
public class StatisticsManager {

    /**
     * Built once by getInstance; it holds the only KkStatisticManager and save counter that
     * saveStatistic uses.
     */
    private static StatisticsManager instance;
    private KkStatisticManager kkManager;
    /**
     * Number of deferred saves since the last automatic flush; it goes back to 0 when it reaches
     * 50.
     */
    private int clickCount = 0;

    /**
     * 该值根据是否为发行版本而设定
     */
    private boolean enabled = true;

    private StatisticsManager() {
        kkManager = new KkStatisticManager();
        // The channel is read once here, so a later change in package meta-data has no effect on
        // this instance.
        enabled = isReleaseChannel();
    }

    /**
     * Double-checked creation: the outer null check skips locking after the first call, and the
     * inner check keeps two threads that both saw null from building two managers.
     */
    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null)
                    instance = new StatisticsManager();
            }
        }
        return instance;
    }

    private boolean isReleaseChannel() {
        // Used when the meta-data lookup throws; it is non-empty and lacks "test", so a failed
        // lookup counts as a release channel.
        String channel = "guanwang";

        try {
            Context context = AppContext.getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key makes getString return null, so the method returns false; a null
            // metaData bundle throws instead and leaves the default in place.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            //ignore
        }

        // 除开名字中含有test之外的其他渠道为发行渠道
        return !TextUtils.isEmpty(channel) && !channel.contains("test");
    }

    /**
     * Sends a single property pair as a custom event; an empty argument, a disabled manager or a
     * missing SDK context drops the event without notice.
     */
    public void trackKeyValue(String eventId, String key, String value) {
        if (!enabled) return;
        if (TextUtils.isEmpty(eventId)) return;
        if (TextUtils.isEmpty(key)) return;
        if (TextUtils.isEmpty(value)) return;

        Context ctx = KankanSDK.getInstance().getContext();
        if (ctx == null) return;

        Properties prop = new Properties();
        prop.setProperty(key, value);
        StatService.trackCustomKVEvent(ctx, eventId, prop);
    }

    /**
     * Copies the whole map into Properties, so keys and values must be non-null because
     * Properties, like Hashtable, rejects nulls; a null or empty map sends nothing.
     */
    public void trackMap(String eventId, Map<String, String> params) {
        if (!enabled) return;
        if (TextUtils.isEmpty(eventId)) return;
        if (params == null || params.size() == 0) return;

        Context ctx = KankanSDK.getInstance().getContext();
        if (ctx == null) return;

        Properties prop = new Properties();
        prop.putAll(params);
        StatService.trackCustomKVEvent(ctx, eventId, prop);
    }

    /**
     * Paired with trackEnd, which takes the same eventId and label; both drop the call on empty
     * input, when disabled or without a context.
     */
    public void trackBegin(String eventId, String label) {
        if (!enabled) return;
        if (TextUtils.isEmpty(eventId)) return;
        if (TextUtils.isEmpty(label)) return;

        Context ctx = KankanSDK.getInstance().getContext();
        if (ctx == null) return;

        StatService.trackCustomBeginEvent(ctx, eventId, label);
    }

    public void trackEnd(String eventId, String label) {
        if (!enabled) return;
        if (TextUtils.isEmpty(eventId)) return;
        if (TextUtils.isEmpty(label)) return;

        Context ctx = KankanSDK.getInstance().getContext();
        if (ctx == null) return;

        StatService.trackCustomEndEvent(ctx, eventId, label);
    }

    /**
     * With immediate set, this one record is uploaded now and the counter is not touched;
     * otherwise it is inserted locally and counted. Example: the 50th deferred save raises
     * clickCount to 50, resets it to 0 and calls flush, which loads every stored row for one batch
     * upload.
     */
    public void saveStatistic(KkStatisticEntity entity, boolean immediate) {
        if (!enabled) return;

        if (kkManager == null)
            getInstance();

        if (entity == null) return;

        // 立即上报，否则先存入本地，累计到一定条数后统一上报
        if (immediate) {
            // The row is built at save time, so its timestamp, user and device fields describe the
            // moment of saving, not of upload.
            KkStatisticSqlEntity sqlEntity = entity.getStatisticEntity();
            kkManager.postSingle(sqlEntity);
        } else {
            KkStatisticSqlEntity sqlEntity = entity.getStatisticEntity();
            kkManager.save(sqlEntity);
            clickCount = clickCount + 1;
            if (clickCount >= 50) {
                clickCount = 0;
                flush();
            }
        }
    }

    /**
     * load stored statistics and upload them
     */
    public void flush() {
        // Not gated by enabled, so a direct call uploads whatever rows are already stored.
        if (kkManager == null)
            getInstance();

        kkManager.flush();
    }

    /**
     * 构建统计参数项
     */
    public static class ParamsBuilder {

        /**
         * Each put replaces an earlier value for the same key; getParams hands out this same map,
         * so later puts on the builder also change a map already returned.
         */
        private Map<String, String> params = new HashMap<>();

        public ParamsBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public ParamsBuilder remove(String key) {
            params.remove(key);
            return this;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

}
