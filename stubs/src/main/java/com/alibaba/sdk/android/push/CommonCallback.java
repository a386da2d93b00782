// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served): only the members the app calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
