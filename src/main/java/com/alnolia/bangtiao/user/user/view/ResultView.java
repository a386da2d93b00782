/*
 * Declares two ways to report to a screen: a success-or-failure result with a message, and a plain
 * toast text.
 */
package com.alnolia.bangtiao.user.user.view;

public interface ResultView {
    void showResult(final boolean isSuccess, final String message);
    void showToast(String message);
}
