/*
 * Receives the outcome of a ping as a success flag and a message.
 */
package com.alnolia.base.login.view;

public interface PingView {

    void onPingResult(boolean success, String msg);
}
