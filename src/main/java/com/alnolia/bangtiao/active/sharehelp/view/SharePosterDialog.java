/*
 * Untitled dialog that stacks a poster above a row of share buttons, both sized by one scale
 * factor taken from the screen size. A share click logs two statistics records, captures the
 * poster view as a bitmap and hands it to ShareManager. On success a notification tip is shown,
 * followed by a success toast.
 */
package com.alnolia.bangtiao.active.sharehelp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.alnolia.base.share.ShareManager;
import com.alnolia.base.share.widget.ShareListener;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.model.entity.PosterEntity;
import com.alnolia.bangtiao.active.sharehelp.widget.PosterView;
import com.alnolia.bangtiao.active.sharehelp.widget.ShareView;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.util.push.PushPermissionHelper;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePosterDialog extends Dialog implements ShareView.ShareClickListener {
    private static final String TAG = SharePosterDialog.class.getSimpleName();
    private PosterView posterView;
    /**
     * Passed to ShareManager for sharing; only the three-argument constructor sets it.
     */
    private Activity activity;
    private PosterEntity poster;

    /**
     * The fields are assigned before initLayout because initLayout passes poster straight to
     * PosterView.setPoster.
     */
    public SharePosterDialog(Activity activity, @NonNull Context context, PosterEntity poster) {
        super(context, R.style.MyDialog);
        this.activity = activity;
        this.poster = poster;
        initLayout(context);
    }

    public SharePosterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initLayout(context);
    }

    protected SharePosterDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initLayout(context);
    }

    /**
     * The no-title feature is requested before any content is added, because Dialog rejects that
     * request once content exists.
     */
    private void initLayout(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Both children get the same scale, so the poster and the share row shrink together.
        float scale = getScale();
        posterView = new PosterView(context, scale);
        posterView.setPoster(poster);
        ShareView shareView = new ShareView(context, scale);
        shareView.setShareViewOnClickListener(this);


        content.addView(posterView);
        content.addView(shareView);
        // Wrap-content lets the dialog window follow the measured size of the column.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addContentView(content, layoutParams);
    }

    /**
     * Fits a 1920 by 1080 reference into the screen by taking the smaller ratio. A 1080 by 1920
     * screen gives min(1080/1920, 1920/1080) = min(0.5625, 1.78) = 0.5625.
     */
    private float getScale(){
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        return Math.min(screenWidth/1920f, screenHeight/1080f);
    }

    @Override
    public void onContactsClick() {
        // Each click produces two records: a key-value event and a page-level entity that targets
        // the poster id.
        StatisticsManager.getInstance().trackKeyValue("freePayActivity", "poster", "wechatSession");
        KkStatisticEntity kkStatisticEntity = KkStatisticEntity.get().fromPage("order_pay").currentPage("share_help").targetPage("share_help").clickType("poster_share_wechatSession").targetId(poster.getData().getId());
        StatisticsManager.getInstance().saveStatistic(kkStatisticEntity, true);

        // The capture is taken at click time, so it reflects whatever the poster view has drawn by
        // then.
        ShareManager.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN, captureView(posterView), shareListener);
    }

    @Override
    public void onMomentsClick() {
        StatisticsManager.getInstance().trackKeyValue("freePayActivity", "poster", "wechatTimeLine");
        KkStatisticEntity kkStatisticEntity = KkStatisticEntity.get().fromPage("order_pay").currentPage("share_help").targetPage("share_help").clickType("poster_share_wechatTimeLine").targetId(poster.getData().getId());
        StatisticsManager.getInstance().saveStatistic(kkStatisticEntity, true);
        // Same as onContactsClick except for the click labels and the WEIXIN_CIRCLE target.
        ShareManager.getInstance().shareBitmap(activity, SHARE_MEDIA.WEIXIN_CIRCLE, captureView(posterView), shareListener);
    }

    /**
     * Shared by both share buttons; only success is handled here.
     */
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onSuccess() {
            // The success toast appears only after the notification tip is done with.
            PushPermissionHelper.showOpenNotifyTip(activity, SharePosterDialog.this.getContext().getString(R.string.open_notify_tip_2), new PushPermissionHelper.PushPermissionCallback() {
                 @Override
                 public void onComplete() {
                     ToastUtil.showShort("分享成功");
                 }
             });

        }
    };

    //截屏
    private Bitmap captureView(View v) {
        // Enabling and then building the drawing cache renders the view's current pixels into a
        // bitmap, which getDrawingCache returns.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
}
