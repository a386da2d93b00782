/*
 * Shows a full-screen popup grid of options, three complexion choices or two price choices, and
 * reports the tapped option to a listener. The constructor fetches the per-type resource arrays
 * through the four getters and stores them with setData. The inner adapter reads those arrays by
 * position, so they must stay aligned index by index. showWithSelection records the current value
 * id, shows the window centred over the activity content and rebinds the grid so the matching item
 * shows its check mark. Tapping an item builds a ChooseEntity for the listener and dismisses; any
 * dismissal also passes null to the listener if one is set.
 */
package com.alnolia.bangtiao.widget;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.ChooseEntity;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

public class ChoosePopupWindow extends PopupWindow {

    /**
     * Picks both the option set and the grid shape: COMPLEXION uses three columns and shows titles
     * under the pictures, PRICE uses two columns without titles.
     */
    public enum ChooseType{
        COMPLEXION,
        PRICE
    };

    /**
     * Parallel arrays indexed by adapter position; getItemCount uses only normalImages' length, so
     * the other arrays must be at least as long.
     */
    private int[] normalImages;
    private int[] selectedImages;
    private int[] titleResIds;
    private int[] valueIds;

    private Activity activity;

    private ChooseAdapter adapter;
    private RecyclerView recyclerView;
    private OnChooseListener listener;

    /**
     * Holds a value id, not a position; an item shows its check mark when its valueIds entry
     * equals this.
     */
    private int selectedValue;
    private ChooseType type;

    public interface OnChooseListener{
        void onChoose(ChooseEntity chooseEntity);
    }

    /**
     * Order matters: the adapter must exist before initView attaches it, and type must be set
     * before initView picks the column count.
     */
    public ChoosePopupWindow(Activity activity, ChooseType type) {
        this.activity = activity;

        this.type = type;
        initAdapter();
        initView();
        setData(getNormalImages(this.type), getTitleResIds(this.type), getValueIds(this.type), getSelectedImages(this.type));
    }

    private void initAdapter() {
        adapter = new ChooseAdapter();
    }

    /**
     * The close icon and the choose_item view both dismiss without choosing, and the window is
     * sized to fill the screen.
     */
    public void initView() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_picture, null, false);

        GridLayoutManager gridLayoutManager;
        if (type == ChooseType.COMPLEXION) {
            gridLayoutManager = new GridLayoutManager(activity, 3);
        } else {
            gridLayoutManager = new GridLayoutManager(activity, 2);
        }
        recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        //关闭
        popupView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //取消
        popupView.findViewById(R.id.choose_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Dismissal by the close or cancel views or by code reports null; after an item tap the
        // listener first receives the entity and then this null.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onChoose(null);
                }
            }
        });


    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Returns without change if any of the first three arrays is null or the image and title
     * lengths differ, keeping the earlier arrays; valueIds and selectedImages lengths are not
     * checked. No adapter refresh happens here; the grid rebinds in showWithSelection.
     */
    public void setData(int[] normalImages, int[] titleResIds, int[] valueIds, int[] selectedImages) {
        if (normalImages == null || titleResIds == null || valueIds == null || normalImages.length != titleResIds.length) {
            return;
        }

        this.normalImages = normalImages;
        this.titleResIds = titleResIds;
        this.valueIds = valueIds;

        this.selectedImages = selectedImages;
    }

    /**
     * Three ids for COMPLEXION and two for PRICE, in the same order as the titles and value ids.
     */
    public int[] getNormalImages(ChooseType type) {
        int[] nInt;
        switch (type) {
            case COMPLEXION:
                nInt = new int[]{
                        R.mipmap.complexion_white, R.mipmap.complexion_yellow, R.mipmap.complexion_black
                };
                break;
            case PRICE:
                nInt = new int[]{
                        R.mipmap.price_quality,
                        R.mipmap.price_cheap
                };
                break;
            default:
                nInt = new int[0];
                break;
        }
        return nInt;
    }

    /**
     * These images go into the ChooseEntity handed to the listener and are not drawn in the grid;
     * both PRICE entries share one image, and COMPLEXION reuses the normal images.
     */
    public int[] getSelectedImages(ChooseType type) {
        int[] sMap;
        switch (type) {
            case COMPLEXION:
                sMap = new int[]{
                        R.mipmap.complexion_white,
                        R.mipmap.complexion_yellow,
                        R.mipmap.complexion_black
                };
                break;
            case PRICE:
                sMap = new int[]{
                        R.mipmap.price_selected,
                        R.mipmap.price_selected
                };
                break;
            default:
                sMap = new int[0];
                break;
        }
        return sMap;
    }

    public int[] getTitleResIds(ChooseType type) {
        int[] titleIdInt;
        switch (type) {
            case COMPLEXION:
                titleIdInt = new int[]{
                        R.string.complexion_white,
                        R.string.complexion_yellow,
                        R.string.complexion_black
                };
                break;
            case PRICE:
                titleIdInt = new int[]{
                        R.string.price_quality,
                        R.string.price_cheap
                };
                break;
            default:
                titleIdInt = new int[0];
                break;
        }

        return titleIdInt;
    }

    /**
     * Value ids are per type, so 1 means the first complexion or the first price option depending
     * on type; callers pass one back into showWithSelection.
     */
    public int[] getValueIds(ChooseType type) {
        int[] valueIds;
        switch (type) {
            case COMPLEXION:
                valueIds = new int[]{1, 2, 3};
                break;
            case PRICE:
                valueIds = new int[]{1, 2};
                break;
            default:
                valueIds = new int[0];
                break;
        }
        return valueIds;
    }


    /**
     * Returns null for -1; any other position must lie within the arrays or indexing throws.
     * Example: for PRICE, position 1 gives value 2 with the price_cheap title.
     */
    public ChooseEntity createEntity(int position) {

        if (position != -1) {
            return new ChooseEntity(selectedImages[position], valueIds[position], activity.getResources().getString(titleResIds[position]), true);
        }

        return null;
    }

    /**
     * The listener is set after showing, and notifyDataSetChanged rebinds so the check mark
     * follows the new value. Example: valueId 2 on COMPLEXION marks index 1; a value id matching
     * no entry marks nothing.
     */
    public void showWithSelection(int valueId, OnChooseListener listener) {
        this.selectedValue = valueId;

        //居中显示
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setOnChooseListener(listener);
        adapter.notifyDataSetChanged();
    }


    private class ChooseAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RecyclerViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Zero until setData has accepted arrays.
            return normalImages == null ? 0 : normalImages.length;
        }

        public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder vh = RecyclerViewHolder.create(activity, parent, R.layout.adapter_choose_item);
            return vh;
        }

        public void bindHolder(RecyclerViewHolder holder, final int position) {
            //现在显示的头像和性别
            holder.setImageResource(R.id.iv_picture, normalImages[position]);
            //当前是否选中
            holder.setVisible(R.id.iv_is_choose, selectedValue == valueIds[position] ? true : false);
            if (type == ChooseType.COMPLEXION) {
                holder.setVisible(R.id.tv_type, true);
                holder.setText(R.id.tv_type, activity.getResources().getString(titleResIds[position]));
            } else {
                holder.setVisible(R.id.tv_type, false);
            }

            // Builds the same entity as createEntity(position), then dismisses, which also fires
            // the dismiss listener.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ChooseEntity model = new ChooseEntity(selectedImages[position], valueIds[position], activity.getResources().getString(titleResIds[position]), true);
                        listener.onChoose(model);
                    }
                    dismiss();
                }
            });
        }

    }

}
