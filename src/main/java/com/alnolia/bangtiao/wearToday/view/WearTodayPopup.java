/*
 * Full-screen popup that shows one wear item over the current activity and handles taps on it. The
 * constructor stores the activity, fragment and entity, creates a presenter with this popup as its
 * callback, and builds the content view. show then places that view at the centre of the
 * activity's content view. onClick dispatches by view id to open the list screen, toggle favour,
 * open the designer page, share, open the detail or close. Favour results come back through
 * onCollectResult, which updates the entity and the icon.
 */
package com.alnolia.bangtiao.wearToday.view;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;
import com.alnolia.bangtiao.wearToday.presenter.WearTodayPresenter;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.share.ShareManager;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class WearTodayPopup extends PopupWindow implements View.OnClickListener, CollectCallback {

    /**
     * This is the caller's own entity object; onCollectResult changes its has_favour, so the
     * caller sees the new value too.
     */
    private WearEntity wear;
    private Activity activity;
    private ImageView collectIcon;
    /**
     * Created with this popup as its CollectCallback, so toggleFavour results arrive in
     * onCollectResult.
     */
    private WearTodayPresenter presenter;
    /**
     * Used only to start the list screen, so the fragment, not the activity, gets the result for
     * request code 105.
     */
    private Fragment fragment;

    public WearTodayPopup(Activity activity, Fragment fragment, WearEntity wear) {
        this.activity = activity;
        this.fragment = fragment;
        this.wear = wear;
        presenter = new WearTodayPresenter(this);
        initView();
    }

    public void initView() {
        // Inflated with a null parent, so the root layout params from XML are not applied; the
        // popup's own width and height are set below.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_popup_today, null, false);

        adjustCoverSize(view);
        view.findViewById(R.id.tv_today).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_date)).setText(wear.getCreated_at());
        ((TextView) view.findViewById(R.id.tv_title)).setText(wear.getTitle());
        TextView tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tvNickname.setText(wear.getDesigner().nickname);
        tvNickname.setOnClickListener(this);
        CircleImageView ivAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        ImageLoader.getInstance().load(activity, wear.getDesigner().avatar, ivAvatar, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
        collectIcon.setOnClickListener(this);
        // Any has_favour other than 0 shows the checked icon, the same rule the list rows use.
        collectIcon.setImageResource(wear.getHas_favour() == 0 ? R.mipmap.collect_normal : R.mipmap.collect_check);
        ImageLoader.getInstance().load(activity, wear.getIndex_poster(), view.findViewById(R.id.iv_cover), R.mipmap.img_load_default_343x193, R.mipmap.img_load_default_343x193);
            view.findViewById(R.id.iv_cover).setOnClickListener(this);
        view.findViewById(R.id.iv_forward).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        setContentView(view);
        // MATCH_PARENT for both width and height makes the popup cover the whole window as an
        // overlay.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // cover spans the screen width minus margins and keeps a 4:3 ratio
    private void adjustCoverSize(View contentView) {
        // Recomputed on each call: screen width minus 32dp, with the height set to three quarters
        // of that.
        int itemWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(32.0F);
        // The cover's params object is changed in place.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.findViewById(R.id.iv_cover).getLayoutParams();
        if (params.width != itemWidth) {
            params.width = itemWidth;
            params.height = (int) (itemWidth * 0.75);
            contentView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the full list through the fragment with request code 105 and an empty source
            // page.
            case R.id.tv_today: {
                StatisticsManager.getInstance().trackKeyValue("TodayWear", "popup", "wearList");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("homepage").targetPage("today_wear").clickType("todayWear_popup_list"), true);
                Intent intent = new Intent(activity, WearTodayActivity.class);
                intent.putExtra("statistics_from", "");
                fragment.startActivityForResult(intent, 105);
                break;
            }
            case R.id.iv_collect: {
                // Needs a saved user; otherwise it opens login and sends nothing.
                if (!UserSessionManager.getInstance().hasSavedUser()) {
                    LoginActivity.start(activity, "");
                } else {
                    // True when the item is not yet favoured, so the tap adds it, and otherwise
                    // removes it; the icon waits for onCollectResult.
                    presenter.toggleFavour(wear.getId(), wear.getHas_favour() == 0);

                    StatisticsManager.getInstance().trackKeyValue("TodayWear", "popup", wear.getHas_favour() == 0 ? "favour" : "unFavour");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("homepage").clickType(wear.getHas_favour() == 0 ? "todayWear_popup_favour" : "todayWear_popup_unFavour").targetId(wear.getId()), true);
                    }
                break;
            }
            // The nickname and the avatar share one branch.
            case R.id.tv_nickname:
            case R.id.iv_avatar: {
                StatisticsManager.getInstance().trackKeyValue("TodayWear", "popup", "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("homepage").targetPage("stylist").clickType("todayWear_popup_stylist").targetId(wear.getDesigner().id), true);
                StylistActivity.start(activity, wear.getDesigner().id, "");
                break;
            }
            case R.id.iv_forward: {
                StatisticsManager.getInstance().trackKeyValue("TodayWear", "popup", "share");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("homepage").targetPage("share").clickType("todayWear_popup_share").targetId(wear.getId()), true);
                ShareManager.getInstance().shareEntity(activity, wear.getShare(), null);
                break;
            }
            case R.id.iv_cover: {
                StatisticsManager.getInstance().trackKeyValue("TodayWear", "popup", "collocate");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().currentPage("homepage").targetPage("collocate_detail").clickType("todayWear_popup_collocateDetail").targetId(wear.getId()), true);
                CollocateDetailActivity.start(activity, wear.getId(), "");
                break;
            }
            case R.id.iv_close: {
                // Only this branch dismisses the popup; the other branches start a screen or share
                // while the popup stays shown.
                hide();
                break;
            }
            default:
                break;
        }
    }

    public void show() {
        // Shown centred over the activity's content view with no offset, so the activity's window
        // must already be attached.
        showAtLocation((View) activity.  findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    public void hide() {
        dismiss();
    }

    /**
     * A negative favour means failure: the message is shown and the icon stays the same. Otherwise
     * the entity and the icon take the new value. The position argument is not used.
     */
    @Override
    public void onCollectResult(int favour, String msg, int position) {
        if (favour >= 0) {
            wear.setHas_favour(favour);
            collectIcon.setImageResource(wear.getHas_favour() == 0 ? R.mipmap.collect_normal : R.mipmap.collect_check);
        } else {
            ToastUtil.showShort(msg);
        }
    }
}
