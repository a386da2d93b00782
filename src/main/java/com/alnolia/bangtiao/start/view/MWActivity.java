/*
 * Entry activity for incoming links. It goes fullscreen and asks for phone-state and storage
 * permissions; only once both are granted does it configure logging, start the MLink SDK, register
 * the link routes and route the launch. A launch carrying a data URI is handed to the MLink
 * router; otherwise checkYYB decides, falling back to StartPageActivity on failure. Each route
 * either opens MainActivity with a target type, an optional numeric id and a share source marker,
 * or falls back to an intent built by MLinkIntentBuilder.
 */
package com.alnolia.bangtiao.start.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.MLinkIntentBuilder;
import cn.magicwindow.mlink.YYBCallback;

import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.app.KankanSDK;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.util.PermissionUtil;
import com.alnolia.common.util.PermissionHelper;

import java.util.Map;

/**
 * MW中转Activity
 */
public class MWActivity extends KankanBaseStartupActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Nothing else happens until the permission callback fires. A denial goes to
        // PermissionUtil instead of the SDK setup.
        checkPermissions();
    }

    public void checkPermissions() {
        // Request code 100 ties this request to the result delivered in
        // onRequestPermissionsResult, which forwards it back to PermissionHelper.
        PermissionHelper.request(this, 100,
                new String[]{Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        KankanSDK.configureLogger();
                        initSdk();
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions) {
                        PermissionUtil.showPermissionDenied(deniedPermissions, MWActivity.this, true);
                    }
                });
    }

    private void openStartPage() {
        Intent nextIntent = new Intent(this, StartPageActivity.class);
        startActivity(nextIntent);
        finish();
    }

    /**
     * Order matters: the SDK is initialised before routes are registered on it, and the routes
     * exist before the deep link is dispatched to them.
     */
    private void initSdk() {
        //初始化sdk
        KankanSDK.initMagicWindow(this);
        //注册link路由
        registerLinkRoutes(this);
        //深度链接路由--魔窗
        routeDeepLink();
    }

    private void routeDeepLink() {
        //判断系统调起时是否携带url信息
        if (null != getIntent() && null != getIntent().getData()) {
            // The activity finishes right after handing off the URI. Starting the next screen is
            // left to the matching registered callback.
            MLinkAPIFactory.createAPI(this).router(this, getIntent().getData());
            finish();
        } else {
            // Without a URI, the outcome arrives asynchronously through this callback, and the
            // activity stays open until one of its methods finishes it.
            MLinkAPIFactory.createAPI(this).checkYYB(new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                    //失败情况下唤起StartPageActivity
                    Intent intent = new Intent(MWActivity.this, StartPageActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onSuccess() {
                    // On success only finishing is needed here, because this activity starts no
                    // screen in that case.
                    finish();
                }
            });
        }
    }

    /**
     * link路由配置
     *
     * @param context app上下文
     */
    public static void registerLinkRoutes(Context context) {

        /**
         * 注册MLink跳转默认的地址
         */
        MLinkAPIFactory.createAPI(context).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                // The default callback builds its intent for StartPageActivity from the link's
                // parameters.
                MLinkIntentBuilder.buildIntent(paramsMap, context, StartPageActivity.class);
            }
        });

        MLinkAPIFactory.createAPI(context).register("main", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("targetType", "targetMain");
                // 数据来源于魔窗分享
                intent.putExtra("statistics_from", "share");
                // NEW_TASK lets the start work from a non-activity context. CLEAR_TOP closes
                // activities above an existing MainActivity in the task so it comes back to the
                // top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        MLinkAPIFactory.createAPI(context).register("articleDetail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                // All three checks must pass before the id is parsed. A missing map, a missing key
                // or a non-integer value such as "12a" takes the fallback, so Integer.valueOf
                // below cannot throw.
                if (paramsMap != null && paramsMap.containsKey("id") && isNumericId(paramsMap.get("id"))) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("targetType", "targetArticleDetail");
                    intent.putExtra("id", Integer.valueOf(paramsMap.get("id")));
                    // 数据来源于魔窗分享
                    intent.putExtra("statistics_from", "share");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    MLinkIntentBuilder.buildIntent(paramsMap, context, MainActivity.class);
                }
            }
        });

        MLinkAPIFactory.createAPI(context).register("designsDetail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                // Same shape as the article route; only the targetType value differs.
                if (paramsMap != null && paramsMap.containsKey("id") && isNumericId(paramsMap.get("id"))) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("targetType", "targetCollocateDetail");
                    intent.putExtra("id", Integer.valueOf(paramsMap.get("id")));
                    // 数据来源于魔窗分享
                    intent.putExtra("statistics_from", "share");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    MLinkIntentBuilder.buildIntent(paramsMap, context, MainActivity.class);
                }
            }
        });

        MLinkAPIFactory.createAPI(context).register("goodsSeriesDetail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                // Same checks and fallback as the two routes above; only targetType differs.
                if (paramsMap != null && paramsMap.containsKey("id") && isNumericId(paramsMap.get("id"))) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("targetType", "targetSingleProductDetail");
                    intent.putExtra("id", Integer.valueOf(paramsMap.get("id")));
                    // 数据来源于魔窗分享
                    intent.putExtra("statistics_from", "share");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    MLinkIntentBuilder.buildIntent(paramsMap, context, MainActivity.class);
                }
            }
        });
    }

    /**
     * Parses and discards the value. "42" gives true, while "4a", "3000000000" (beyond int range)
     * and null all raise NumberFormatException and give false.
     */
    private static boolean isNumericId(String id) {
        try {
            Integer.valueOf(id);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionHelper match request code 100 and call onGranted or onDenied.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
