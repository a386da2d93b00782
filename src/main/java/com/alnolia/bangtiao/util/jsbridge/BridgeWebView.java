/*
 * Forwards calls from page JavaScript to native handlers registered by name, and sends each
 * handler's reply back into the page as a JavaScript call. The bridge method runs off the UI
 * thread, so each call is posted to the view before its handler runs. A generation counter, raised
 * by reset, ties every reply to the page that asked for it.
 */
package com.alnolia.bangtiao.util.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge: the page calls {@code WebViewJavascriptBridge.callHandler(name, data, callbackId)}
 * and gets the reply through {@code window.WebViewJavascriptBridge_response(callbackId, data)}.
 */
public class BridgeWebView extends WebView {
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private OnCustomScrollChangeListener scrollChangeListener;
    /**
     * Raised by reset, so replies to calls of the page loaded before are dropped.
     */
    private int pageGeneration;

    public interface OnCustomScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The view itself is exposed under the bridge name, so its @JavascriptInterface method
        // callHandler is what the page reaches.
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    /**
     * A later registration under the same name replaces the earlier handler.
     */
    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public void reset() {
        pageGeneration++;
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        // Captured when the call arrives. If reset runs before the handler responds, for example
        // generation 3 against a counter now at 4, the reply is dropped.
        final int generation = pageGeneration;
        post(new Runnable() {
            @Override
            public void run() {
                // A name with no registered handler gets no reply at all.
                JsHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handle(data, new BridgeCallback() {
                        @Override
                        public void respond(String response) {
                            if (generation == pageGeneration) {
                                // JSONObject.quote turns both strings into quoted, escaped
                                // JavaScript string literals, so quotes or newlines in them stay
                                // inside the literals.
                                loadUrl("javascript:window.WebViewJavascriptBridge_response("
                                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")");
                            }
                        }
                    });
                }
            }
        });
    }

    public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
