/*
 * A native action the page calls by name; its reply goes through the given callback.
 */
package com.alnolia.bangtiao.util.jsbridge;

/**
 * H5页面调用的原生方法
 */
public interface JsHandler {
    void handle(String data, BridgeCallback callback);
}
