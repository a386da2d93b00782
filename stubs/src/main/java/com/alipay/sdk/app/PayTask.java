/*
 * Stand-in for the Alipay SDK's PayTask, com.alipay.sdk.app.
 * Plain stand-in: only the members the app calls. It opens no cashier and takes no money; every pay answers
 * resultStatus 6001 (the user left the cashier unpaid). Only a test's own call to setResult may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String result = CANCELLED;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, unlike Alipay's blocking pay.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return result;
    }

    /**
     * For tests only: the answer the next pays give; null restores the unpaid answer.
     */
    public static void setResult(String answer) {
        result = answer == null ? CANCELLED : answer;
    }
}
