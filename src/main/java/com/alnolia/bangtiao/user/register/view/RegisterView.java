package com.alnolia.bangtiao.user.register.view;

/**
 * View contract for reporting register results.
 */
public interface RegisterView {
    void showResult(boolean result, String message);

    void showResults(boolean unread, String[] visits);
}
