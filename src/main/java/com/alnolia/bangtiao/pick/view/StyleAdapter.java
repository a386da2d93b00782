/*
 * Grid adapter that shows style entries as square cells, each with an image, a name and a check
 * mark when the style's id, as a string, is in the selected-id list. RecyclerView's
 * onCreateViewHolder and onBindViewHolder just forward to createItemHolder and bindItem. Taps go
 * to an OnStyleClickListener, which decides the selection and then calls setSelectedIds and a
 * refresh.
 */
package com.alnolia.bangtiao.pick.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.StyleEntity;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter {

  private Context context;
  /**
   * Held by reference, so a caller that mutates this list and then notifies the adapter changes
   * what is shown.
   */
  private List<StyleEntity> styles;
  private int itemSize;
  private List<String> selectedIds = new ArrayList<>();
  private OnStyleClickListener listener;

  public StyleAdapter(Context context, List<StyleEntity> list, List<String> ids) {
    this.context = context;
    styles = list;
    selectedIds = ids;
  }

  public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
    // Four cells share the screen width minus 56dp; e.g. if dp2px(56) gives 168 on a 1080-px-wide
    // screen, each cell is (1080 - 168) / 4 = 228 px.
    itemSize = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(56)) / 4;
    return RecyclerViewHolder.create(context, parent, R.layout.adapter_resist_item);
  }

  public void bindItem(RecyclerViewHolder holder, final int position) {
    ImageView image = (ImageView) holder.getView(R.id.iv_clothes_picture);
    applySquareSize(image);
    ImageLoader.getInstance().load(context, styles.get(position).getImage(), image,
        R.mipmap.img_load_default_100x100, R.mipmap.img_load_default_100x100);
    holder.setText(R.id.tv_clothes_type, styles.get(position).getName());
    // Ids are matched as strings, so the entity's numeric id is converted before the lookup.
    holder.setVisible(R.id.iv_is_choose, selectedIds.contains(String.valueOf(styles.get(position).getId())));
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The adapter does not change the selection itself; the listener must update the ids and
          // notify.
          listener.onStyleClick(styles.get(position));
        }
      }
    });
  }

  private void applySquareSize(View view) {
    // The cast needs the image to sit in a ConstraintLayout. Params are rewritten only when the
    // width differs, so rebinding a recycled cell triggers no extra layout pass.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
    if (params.width != itemSize) {
      params.width = itemSize;
      params.height = itemSize;
      view.setLayoutParams(params);
    }
  }

  @Override
  public int getItemCount() {
    // A null list shows as empty.
    return styles == null ? 0 : styles.size();
  }

  public void setOnStyleClickListener(OnStyleClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((RecyclerViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public void setSelectedIds(List<String> ids) {
    // Only swaps the list; the caller must notify the adapter to redraw the check marks.
    selectedIds = ids;
  }

  public interface OnStyleClickListener {

    void onStyleClick(StyleEntity styleEntity);
  }
}
