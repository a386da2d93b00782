// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served): only the members the app calls.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    int DEVICE_TARGET = 1;

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void listTags(int target, CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);
}
