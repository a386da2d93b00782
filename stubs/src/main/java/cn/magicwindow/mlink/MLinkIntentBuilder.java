// Stand-in for the MagicWindow mLink SDK (cn.magicwindow, not served): only the members the app calls.
package cn.magicwindow.mlink;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class MLinkIntentBuilder {
    public static void buildIntent(Map<String, String> paramsMap, Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
