package com.alnolia.bangtiao.util.pay;

/**
 * Outcomes from both handlers. onStart always comes first on each pay call.
 */
public interface PayCallback {
    void onStart();
    void onError(String msg);
    void onSuccess();
    void onPending();
    void onCancel();
}
