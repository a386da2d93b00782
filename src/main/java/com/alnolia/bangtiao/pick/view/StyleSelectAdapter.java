/*
 * Two-column adapter for choosing one style: each item shows its image at half the screen width,
 * and a selection mark when its id equals selectedId. Tapping an item hides the mark last shown,
 * shows the tapped one, records its id and reports the entity to OnStyleSelectListener. With no
 * listener set, taps do nothing.
 */
package com.alnolia.bangtiao.pick.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.StyleEntity;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 类描述：风格单选适配器
 */

public class StyleSelectAdapter extends BaseRecyclerAdapter<StyleEntity> {

  private Context context;
  private OnStyleSelectListener listener;
  private int itemWidth;
  /**
   * Id of the chosen style; it is 0 until setSelectedId or a tap sets it.
   */
  private int selectedId;
  /**
   * The mark view currently shown, kept so the next tap can hide it without rebinding the list.
   */
  private ImageView selectedMark;

  public StyleSelectAdapter(Context context, List<StyleEntity> datas, int itemLayoutId) {
    super(context, datas, itemLayoutId);
    this.context = context;
    // Two columns share the screen width minus 48dp; e.g. with dp2px(48) = 144 on a 1080-px
    // screen, each is (1080 - 144) / 2 = 468 px.
    itemWidth = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(48)) / 2;
  }

  @Override
  public void convert(final RecyclerViewHolder holder, final StyleEntity item) {
    ImageView image = (ImageView) holder.getView(R.id.img_picture);
    applyItemWidth(image);
    ImageLoader.getInstance()
        .load(context, item.getImage(), image, R.mipmap.img_load_default_375x160,
            R.mipmap.img_load_default_375x160);
    // The mark is set or cleared on every bind because holders are reused; the matching item's
    // mark is also remembered as selectedMark.
    if (item.getId() == selectedId) {
      selectedMark = (ImageView) holder.getView(R.id.img_is_selected);
      selectedMark.setVisibility(View.VISIBLE);
    } else {
      holder.setVisible(R.id.img_is_selected, false);
    }
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          if (selectedMark != null) {
            selectedMark.setVisibility(View.GONE);
          }
          selectedMark = (ImageView) holder.getView(R.id.img_is_selected);
          selectedMark.setVisibility(View.VISIBLE);
          selectedId = item.getId();
          listener.onStyleSelect(item);
        }
      }
    });
  }

  private void applyItemWidth(View view) {
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
    if (params.width != itemWidth) {
      params.width = itemWidth;
      // Only the width is fixed; the height follows the image content.
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      view.setLayoutParams(params);
    }
  }

  public void setOnStyleSelectListener(OnStyleSelectListener listener) {
    this.listener = listener;
  }

  public void setSelectedId(int selectedId) {
    // Takes effect the next time items are bound; it does not refresh the list by itself.
    this.selectedId = selectedId;
  }

  public interface OnStyleSelectListener {

    void onStyleSelect(StyleEntity styleEntity);
  }
}
