/*
 * A panel listing the customer's profile for an order. It inflates its layout, and setInfo fills
 * sections gated by cumulative collocation-level thresholds. Level 100 or more sets the basic
 * profile and contact; 200 or more adds the face description when present; 300 or more adds four
 * optional fields, each with its title view. Level 200, for example, gets the basic profile and
 * face description but not the level-300 fields. Two helpers decide visibility: one reveals a
 * field only for non-empty text, the other hides a field's title and value for empty text.
 */
package com.alnolia.bangtiao.user.user.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;

public class OrderDetailUserInfoView extends ConstraintLayout{
    private TextView userInfoTv;
    private TextView complexionTv;
    private TextView dressingStyleTv;
    private TextView contactTv;
    private TextView seasonStyleTv;
    private TextView seasonTitleTv;
    private TextView qualityTv;
    private TextView qualityTitleTv;
    private TextView featureTv;
    private TextView priceTv;
    private TextView resistDressTv;
    private TextView transformationNeedsTv;
    private TextView demandOtherTv;

    public OrderDetailUserInfoView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_user_info, this, true);
        userInfoTv = findViewById(R.id.tv_user_info);
        complexionTv = findViewById(R.id.tv_complexion);
        dressingStyleTv = findViewById(R.id.tv_dressing_style);
        contactTv = findViewById(R.id.tv_contact);
        seasonStyleTv = findViewById(R.id.tv_season_style);
        seasonTitleTv = findViewById(R.id.tv_season_title);
        qualityTv = findViewById(R.id.tv_quality);
        qualityTitleTv = findViewById(R.id.tv_quality_title);
        featureTv = findViewById(R.id.tv_feature);
        priceTv = findViewById(R.id.tv_price);
        resistDressTv = findViewById(R.id.tv_resist_dress);
        transformationNeedsTv = findViewById(R.id.tv_transformation_needs);
        demandOtherTv = findViewById(R.id.tv_demand_other);
    }

    public void setInfo(OrderDetailsEntity entity) {

        // A level below 100 passes none of the checks below, so the layout stays as inflated.
        int levelId = entity.getData().getCollocation_levels_id();
        //顾客基本资料
        if (levelId >= 100) {
            // Joins the parts with three spaces, e.g. age 25, height 170, weight 55 gives
            // "25<annum>   170<cm>   55<kilo>   <profession>".
            userInfoTv.setText(entity.getData().getAge() + getContext().getString(R.string.annum) + "   "
                    + entity.getData().getHeight() + getContext().getString(R.string.cm) + "   "
                    + entity.getData().getWeight() + getContext().getString(R.string.kilo) + "   "
                    + entity.getData().getStr_profession());
            complexionTv.setText(entity.getData().getStr_color());
            dressingStyleTv.setText(entity.getData().getStr_style());
            contactTv.setText(entity.getData().getWechat_id());
            //季节风格
            setValueOrHide(entity.getData().getStr_quality(), qualityTitleTv, qualityTv);
            setValueOrHide(entity.getData().getStr_season(), seasonTitleTv, seasonStyleTv);
        }
        //有脸部描述时显示
        if (levelId >= 200 &&
                !TextUtils.isEmpty(entity.getData().getStr_face())) {
            featureTv.setText(entity.getData().getStr_face());
            featureTv.setVisibility(VISIBLE);
            // The face title is looked up by id here instead of being stored in a field.
            findViewById(R.id.tv_feature_title).setVisibility(VISIBLE);
        }
        //有值时才显示
        if (levelId >= 300) {
            setTextOrShowTitle(entity.getData().getStr_coat(), priceTv, R.id.tv_price_title);
            setTextOrShowTitle(entity.getData().getStr_fineries(), resistDressTv, R.id.tv_resist_dress_title);
            setTextOrShowTitle(entity.getData().getStr_targets(), transformationNeedsTv, R.id.tv_transformation_title);
            setTextOrShowTitle(entity.getData().getRequirement(), demandOtherTv, R.id.tv_other_title);
        }
    }

    /**
     * Non-empty text is set and both value and title are made visible; empty or null text leaves
     * both as the layout had them.
     */
    private void setTextOrShowTitle(String str, TextView textView, @IdRes int id) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
            textView.setVisibility(VISIBLE);
            findViewById(id).setVisibility(VISIBLE);
        }
    }

    /**
     * The opposite of setTextOrShowTitle: empty or null text hides the title (textView) and value
     * (textView1); otherwise only the value's text is set and visibility is left unchanged.
     */
    private void setValueOrHide(String str, TextView textView, TextView textView1) {
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(GONE);
            textView1.setVisibility(GONE);
        } else {
            textView1.setText(str);
        }
    }
}
