// Stand-in for the MagicWindow mLink SDK (cn.magicwindow, not served): only the members the app calls.
package cn.magicwindow;

import android.content.Context;

import cn.magicwindow.mlink.MLinkAPI;

public class MLinkAPIFactory {
    private static final MLinkAPI API = new MLinkAPI();

    public static MLinkAPI createAPI(Context context) {
        API.context = context;
        return API;
    }
}
