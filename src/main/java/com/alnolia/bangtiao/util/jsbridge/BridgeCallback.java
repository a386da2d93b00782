/*
 * A native handler calls respond to send its reply string back to the page.
 */
package com.alnolia.bangtiao.util.jsbridge;

/**
 * 回复H5页面的调用
 */
public interface BridgeCallback {
    void respond(String data);
}
