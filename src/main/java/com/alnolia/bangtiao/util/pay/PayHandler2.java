package com.alnolia.bangtiao.util.pay;

import android.app.Activity;

/**
 * Contract for a pay channel: init once, call pay once per order, and release when done.
 */
public interface PayHandler2 {
    void init(Activity activity, PayCallback callback);
    void pay(String Order);
    void release();
}
