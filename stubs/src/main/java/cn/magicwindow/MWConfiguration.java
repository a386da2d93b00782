// Stand-in for the MagicWindow mLink SDK (cn.magicwindow, not served): only the members the app calls.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {
    private final Context context;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }
}
