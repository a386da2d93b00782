/*
 * Renders one article card: a cover image with a title, a date and an example tag, plus an
 * optional stylist row with an avatar and a nickname. The constructors inflate a layout once,
 * cache its child views and size the cover to the screen width. After that, callers choose the
 * visible sections with setIsHome and bind content with setData or setCoverAndStylist. A click on
 * the stylist row goes to the registered OnUserClickListener with the stylist bound last, so a
 * reused instance only needs rebinding.
 */
package com.alnolia.bangtiao.stylist.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.stylist.model.entity.CoverEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;

public class ArticleItemView extends FrameLayout {

    private ImageView coverImage;
    private TextView titleView;
    private TextView dateView;
    private TextView caseTag;

    private ImageView avatarImage;
    private TextView nicknameView;
    private LinearLayout typeLayout;
    private View topView;
    private View bottomView;
    private LinearLayout stylistLayout;
    private OnUserClickListener userClickListener;
    /**
     * Last stylist passed to showStylist; stays null until setCoverAndStylist runs, so a row click
     * after only setData reports null.
     */
    private StylistEntity stylist;

    public interface OnUserClickListener {
        void onUserClick(StylistEntity stylist);
    }

    public ArticleItemView(Context context) {
        this(context, null);

    }

    public ArticleItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root element's XML layout_ attributes are dropped and
        // addView gives it the FrameLayout default parameters instead.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_stylist_article_item, null, false);
        addView(root);
        findCoverViews(root);
        findStylistViews(root);
        findTypeViews(root);
    }


    private void findCoverViews(View root) {
        FrameLayout coverLayout = (FrameLayout) root.findViewById(R.id.fl_cover);
        coverImage = (ImageView) root.findViewById(R.id.iv_cover);
        caseTag = (TextView) root.findViewById(R.id.tv_case_eg);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        dateView = (TextView) root.findViewById(R.id.tv_date);

        // cover spans the screen width minus 16dp on each side, with a 4:3 ratio
        int imageWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(32.0F);
        // Example: a 1080px screen at density 3 gives 32dp = 96px, so width 984px and height
        // (int)(984 * 0.75) = 738px.
        int imageHeight = (int) (imageWidth * 0.75);
        // The cast relies on fl_cover sitting directly inside a LinearLayout in this layout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams imageLayoutParams =
            (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        // Fresh params with 16dp side margins and an 8dp top margin are built only when the XML
        // gave none; otherwise the XML margins stay and only the size is overwritten.
        if (imageLayoutParams == null) {
            imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            imageLayoutParams.setMargins(DensityUtil.dp2px(16.0F), DensityUtil.dp2px(8.0F),
                DensityUtil.dp2px(16.0F), 0);
        } else {
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
        }
        // Setting the params again asks for a new layout pass, so the computed size takes effect.
        coverLayout.setLayoutParams(imageLayoutParams);
    }

    private void findStylistViews(View root) {
        stylistLayout = (LinearLayout) root.findViewById(R.id.ll_stylist);
        stylistLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the listener at click time, so one set after construction still receives
                // clicks; with no listener the click does nothing.
                if (userClickListener != null)
                    userClickListener.onUserClick(stylist);
            }
        });
        avatarImage = (ImageView) root.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) root.findViewById(R.id.tv_nickname);
    }

    private void findTypeViews(View root) {
        typeLayout = (LinearLayout) root.findViewById(R.id.ll_type);
        bottomView = root.findViewById(R.id.view_bottom);
        topView = root.findViewById(R.id.view_top);
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        userClickListener = listener;
    }

    /**
     * HOME shows the type row and hides the top view; DYNAMIC and CASE hide both the type and
     * stylist rows; DEFAULT hides only the type row. bottomView is visible in every listed mode,
     * and a null mode throws NullPointerException from the switch.
     */
    public void setIsHome(StylistViewMode viewMode){
        switch (viewMode){
            case HOME:
                typeLayout.setVisibility(View.VISIBLE);
                topView.setVisibility(View.GONE);
                stylistLayout.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            case DYNAMIC:
            case CASE:
                typeLayout.setVisibility(View.GONE);
                topView.setVisibility(View.VISIBLE);
                stylistLayout.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            case DEFAULT:
                typeLayout.setVisibility(View.GONE);
                topView.setVisibility(View.VISIBLE);
                stylistLayout.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds only the cover; the stylist row and the stylist field keep whatever an earlier binding
     * left.
     */
    public void setData(CoverEntity cover) {
        showCover(cover);
    }

    public void setCoverAndStylist(CoverEntity cover, StylistEntity stylistEntity) {
        showCover(cover);
        showStylist(stylistEntity);
    }

    private void showCover(CoverEntity cover) {
        // A null cover is swapped for a new empty entity, so the loader and text views receive its
        // default field values instead of failing.
        if (cover == null) {
            cover = new CoverEntity();
        }
        ImageLoader.getInstance().load(getContext(), cover.url, coverImage,
            R.mipmap.img_load_default_343x193, R.mipmap.img_load_default_343x193);
        // Only is_example equal to 1 shows the example tag; 0 or any other value hides it.
        caseTag.setVisibility(cover.is_example == 1 ? VISIBLE : GONE);
        titleView.setText(cover.title);
        dateView.setText(cover.getAudited_at());
    }
    /** ----------- Cover end ----------- **/

    /** ----------- Stylist start ----------- **/
    private void showStylist(StylistEntity stylist) {
        // The fallback object is also stored, so a later row click passes a non-null but empty
        // stylist rather than null.
        if (stylist == null) {
            stylist = new StylistEntity();
        }
        this.stylist = stylist;
        ImageLoader.getInstance().load(getContext(), stylist.avatar, avatarImage,
            R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        nicknameView.setText(stylist.nickname);
    }
    /** ----------- Stylist end ----------- **/
}
