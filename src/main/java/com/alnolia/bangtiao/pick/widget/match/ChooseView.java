/*
 * Card-like choice control that inflates view_choose_item into this LinearLayout and sizes the
 * card from the screen width. When setData is called, it shows a ChooseEntity's icon, text and
 * chosen state. The icon, label and check views are looked up during construction, so setData
 * works on any constructed instance.
 */
package com.alnolia.bangtiao.pick.widget.match;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.ChooseEntity;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;

/**
 * 类描述：匹配信息选择控件
 */

public class ChooseView extends LinearLayout {

  private ImageView icon;
  private TextView label;
  private ImageView checkIcon;
  private OnChooseListener listener;
  /**
   * Last entity passed to setData; it is what the listener receives.
   */
  ChooseEntity choice;

  public ChooseView(Context context) {
    this(context, null);
  }

  public ChooseView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  private void initView() {
    // Inflated without a parent, so the inflated root's layout attributes are not applied;
    // bindViews sets the card size in code instead.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_item, null, false);
    addView(view);
    bindViews(view);
  }

  private void bindViews(View view) {
    LinearLayout choose = (LinearLayout) view.findViewById(R.id.layout_choose);
    icon = (ImageView) view.findViewById(R.id.img_choose_type);
    label = (TextView) view.findViewById(R.id.tv_choose);
    checkIcon = (ImageView) view.findViewById(R.id.img_is_choose);
    // Card width is half the screen minus 24dp and height is half of that; e.g. on a 1080-px
    // screen with dp2px(24) = 72, the width is 540 - 72 = 468 and the height is 234.
    int width = ScreenUtils.getScreenWidth() / 2 - DensityUtil.dp2px(24);
    int height = (int) (width * 0.5);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)choose.getLayoutParams();
    // Without params, new ones are built with 16dp side margins and an 8dp top margin; existing
    // params keep their margins and only get the new size.
    if (params == null) {
      params = new LinearLayout.LayoutParams(width, height);
      params.setMargins(DensityUtil.dp2px(16),DensityUtil.dp2px(8),DensityUtil.dp2px(16),0);
    } else {
      params.width = width;
      params.height = height;
    }
    choose.setLayoutParams(params);
  }

  private void bindClick(View view) {
    view.findViewById(R.id.layout_choose).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onChoose(choice);
        }
      }
    });
  }

  /**
   * Overloads View.setOnClickListener by parameter type; the stored listener receives choice from
   * the handler set in bindClick.
   */
  public void setOnClickListener(OnChooseListener listener) {
    this.listener = listener;
  }

  public void setData(ChooseEntity choose) {
    // A null entity leaves the current display and choice unchanged.
    if (choose != null) {
      choice = choose;
      icon.setImageDrawable(AppContext.getContext().getResources().getDrawable(choice.getChooseImgID()));
      label.setText(choice.getChooseString());
      // Chosen items use color_111321 and icon_selected, and others use color_808287 and
      // to_choose_arrows.
      if (choice.isChoose()) {
        label.setTextColor(getResources().getColor(R.color.color_111321));
        checkIcon.setImageDrawable(
            AppContext.getContext().getResources().getDrawable(R.mipmap.icon_selected));
      } else {
        label.setTextColor(getResources().getColor(R.color.color_808287));
        checkIcon.setImageDrawable(
            AppContext.getContext().getResources().getDrawable(R.mipmap.to_choose_arrows));
      }
    }
  }

  public interface OnChooseListener {

    void onChoose(ChooseEntity choose);
  }
}
