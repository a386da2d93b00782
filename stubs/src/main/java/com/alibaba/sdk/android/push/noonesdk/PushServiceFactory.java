// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served): only the members the app calls.
// The stand-in keeps the bound account and tags in memory and answers every call with success.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushServiceFactory {
    private static final StandInPushService SERVICE = new StandInPushService();

    /**
     * Does nothing, unlike Aliyun push, whose init starts the push service.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static class StandInPushService implements CloudPushService {
        public String account;
        public final Set<String> tags = new LinkedHashSet<>();

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            // The callback runs at once on the caller's thread, not after a server reply as in
            // Aliyun push.
            this.account = account;
            callback.onSuccess(account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            account = null;
            callback.onSuccess("");
        }

        @Override
        public void listTags(int target, CommonCallback callback) {
            callback.onSuccess(TextUtils.join(",", tags));
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            this.tags.addAll(Arrays.asList(tags));
            callback.onSuccess(TextUtils.join(",", tags));
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            this.tags.removeAll(Arrays.asList(tags));
            callback.onSuccess(TextUtils.join(",", tags));
        }
    }
}
