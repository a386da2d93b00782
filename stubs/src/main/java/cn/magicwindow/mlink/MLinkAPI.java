// Stand-in for the MagicWindow mLink SDK (cn.magicwindow, not served): only the members the app calls.
// The real SDK resolves a link through its server; this stand-in takes the link's last path segment as
// the mLink key and its query parameters as the parameters, and falls back to the default route.
package cn.magicwindow.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MLinkAPI {
    private final Map<String, MLinkCallback> routes = new HashMap<>();
    private MLinkCallback defaultRoute;
    public Context context;

    public void registerDefault(MLinkCallback callback) {
        defaultRoute = callback;
    }

    public void register(String key, MLinkCallback callback) {
        routes.put(key, callback);
    }

    public void router(Context context, Uri uri) {
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        MLinkCallback callback = routes.get(uri.getLastPathSegment());
        (callback != null ? callback : defaultRoute).execute(params, uri, context);
    }

    /**
     * No app-store link is waiting in the stand-in.
     */
    public void checkYYB(YYBCallback callback) {
        callback.onFailed(context);
    }
}
