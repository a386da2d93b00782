// Stand-in for the MagicWindow mLink SDK (cn.magicwindow, not served): only the members the app calls.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {
    void onFailed(Context context);

    void onSuccess();
}
