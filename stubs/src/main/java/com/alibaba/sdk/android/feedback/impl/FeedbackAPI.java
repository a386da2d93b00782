// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback, not served): only the members the app calls.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {

    /** The real SDK opens its own feedback page; the stand-in has none to show. */
    public static void openFeedbackActivity() {
    }
}
