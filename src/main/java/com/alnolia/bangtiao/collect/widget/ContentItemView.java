/*
 * A card for one collected content item: it inflates its layout once, sizes the cover area from
 * the screen width, and fills the type label, cover and stylist row from bind. bind takes a
 * numeric type code, a cover entity and a stylist entity. A null cover or stylist is swapped for
 * an empty entity, so the card is overwritten with default values. Taps on the stylist row go to
 * the registered listener with the stylist from the most recent bind.
 */
package com.alnolia.bangtiao.collect.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.stylist.model.entity.CoverEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;

public class ContentItemView extends FrameLayout {

    private OnUserClickListener userClickListener;

    private ImageView avatarImage;
    private TextView nicknameText;
    private StylistEntity stylist;

    private TextView typeText;
    private TextView titleText;
    private TextView dateText;
    private ImageView typeIcon;
    private TextView exampleTag;
    private ImageView coverImage;

    /**
     * Type codes compared against bind's first argument: 1 shows the match label and icon, 2 the
     * product list, 3 the article.
     */
    private final int articleType = 3;
    private final int productListType = 2;
    private final int collocateType = 1;

    public ContentItemView(Context context) {
        this(context, null);
    }

    public ContentItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with a null root drops the layout root's XML layout parameters, so addView
        // gives the content default FrameLayout parameters.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_collect_content_item, null, false);
        addView(contentView);
        bindTypeViews(contentView);
        bindCoverViews(contentView);
        bindStylistViews(contentView);
    }

    private void bindTypeViews(View contentView) {
        typeIcon = (ImageView) contentView.findViewById(R.id.img_type);
        typeText = (TextView) contentView.findViewById(R.id.tv_type);
    }

    private void bindCoverViews(View contentView) {
        FrameLayout coverLayout = (FrameLayout) contentView.findViewById(R.id.fl_cover);
        coverImage = (ImageView) contentView.findViewById(R.id.iv_cover);
        exampleTag = (TextView) contentView.findViewById(R.id.tv_case_eg);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        dateText = (TextView) contentView.findViewById(R.id.tv_date);

        // The cover is screen width minus 32dp (the 16dp left and right margins below), with
        // height three quarters of that; e.g. a 1080px screen at density 3 gives 1080 - 96 = 984px
        // wide and 738px high.
        int width = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(32f);
        int height = (int) (width * 0.75);

        ViewGroup.LayoutParams _params = coverLayout.getLayoutParams();
        LinearLayout.LayoutParams params = null;
        // Builds LinearLayout parameters with margins when none exist; otherwise the existing ones
        // are cast, which throws ClassCastException unless the cover's parent supplies
        // LinearLayout parameters.
        if (_params == null) {
            params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(DensityUtil.dp2px(16f), DensityUtil.dp2px(8f), DensityUtil.dp2px(16f), 0);
        } else {
            params = (LinearLayout.LayoutParams) _params;
            params.width = width;
            params.height = height;
        }
        coverLayout.setLayoutParams(params);
    }

    private void bindStylistViews(View contentView) {
        // The stylist field is read at click time, so the listener gets the stylist from the
        // latest bind, or null if bind has not run yet.
        contentView.findViewById(R.id.ll_stylist).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userClickListener != null) {
                    userClickListener.onUserClick(stylist);
                }
            }
        });
        avatarImage = (ImageView) contentView.findViewById(R.id.iv_avatar);
        nicknameText = (TextView) contentView.findViewById(R.id.tv_nickname);
    }

    public void setOnUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void bind(int i, CoverEntity cover, StylistEntity stylist) {
        setType(i);
        setCover(i, cover);
        setStylist(stylist);
    }

    /**
     * A code other than 1, 2 or 3 leaves the previous text and icon unchanged.
     */
    private void setType(int i) {
        if (i == collocateType) {
            typeText.setText(AppContext.getContext().getText(R.string.match));
            typeIcon.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.mipmap.stylist_collocate));
        } else if (i == productListType) {
            typeText.setText(AppContext.getContext().getText(R.string.product_list));
            typeIcon.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.mipmap.stylist_single_product));
        } else if (i == articleType) {
            typeText.setText(AppContext.getContext().getText(R.string.article));
            typeIcon.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.mipmap.stylist_article));
        }
    }

    private void setCover(int i, CoverEntity coverEntity) {
        // Replacing null with an empty entity makes the cover, tag, title and date show default
        // field values instead of the last bound item's content.
        if (coverEntity == null) {
            coverEntity = new CoverEntity();
        }
        ImageLoader.getInstance().load(getContext(), coverEntity.url, coverImage, R.mipmap.img_load_default_343x193, R.mipmap.img_load_default_343x193);
        // The example tag is visible only when is_example equals exactly 1.
        exampleTag.setVisibility(coverEntity.is_example == 1 ? VISIBLE : GONE);
        titleText.setText(coverEntity.title);
        dateText.setText(coverEntity.getAudited_at());
    }

    private void setStylist(StylistEntity stylist) {
        // The substitute is also stored in the field, so after any bind the click listener
        // receives a non-null stylist.
        if (stylist == null) {
            stylist = new StylistEntity();
        }
        this.stylist = stylist;
        ImageLoader.getInstance().load(getContext(), stylist.avatar, avatarImage, R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);
        nicknameText.setText(stylist.nickname);
    }

    public interface OnUserClickListener {
        void onUserClick(StylistEntity stylist);
    }
}
