/*
 * Shows a bottom share panel as a four-column grid of targets chosen by panel type. showShareBoard
 * creates the window, fills it from getIconResIds and getTitleResIds, sets the listener and
 * entity, and shows it. A tap maps the item's drawable id to a ShareTarget. For social channels
 * and copy link it hands the entity to ShareManager with the matching SHARE_MEDIA, reports the
 * target and dismisses. Any dismissal also reports DISMISS when a listener is set.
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
import com.alnolia.base.share.ShareManager;
import com.alnolia.base.share.model.entity.ShareEntity;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupWindow extends PopupWindow {

    private Activity    activity;
    private ShareAdapter adapter;
    private RecyclerView recyclerView;
    private OnShareListener listener;
    /**
     * Passed unchanged to ShareManager; null if never set.
     */
    private ShareEntity shareEntity;

    /**
     * Parallel arrays indexed by position; the icon id also decides the action taken on tap.
     */
    private int[]   iconResIds;
    private int[]   titleResIds;

    public SharePopupWindow(Activity activity) {
        this.activity = activity;

        initAdapter();

        initView();
    }


    private void initAdapter() {
        adapter = new ShareAdapter();
    }


    public void initView() {
        // The cancel text and the ll_all view both dismiss without reporting a target other than
        // DISMISS.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_bt_share_board, null, false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Fires on any close, so after a tap the listener gets the chosen target and then DISMISS.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onShareTarget(ShareTarget.DISMISS);
                }
            }
        });
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * Null or mismatched arrays are ignored and the earlier ones kept; accepted data refreshes the
     * grid at once.
     */
    public void setData(int[] iconResIds, int[] titleResIds) {
        if (iconResIds == null || titleResIds == null || iconResIds.length != titleResIds.length) {
            return;
        }
        this.iconResIds = iconResIds;
        this.titleResIds = titleResIds;
        adapter.notifyDataSetChanged();
    }

    private class ShareAdapter extends RecyclerView.Adapter {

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
            return iconResIds == null ? 0 : iconResIds.length;
        }

        public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder vh = RecyclerViewHolder.create(activity, parent, R.layout.adapter_bt_share_board);
            return vh;
        }

        public void bindHolder(RecyclerViewHolder holder, final int position) {
            holder.setImageResource(R.id.iv_content, iconResIds[position]);
            holder.setText(R.id.tv_hint, activity.getResources().getString(titleResIds[position]));

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener nothing is shared; the tap only dismisses.
                    if (listener != null) {
                        ShareTarget target;
                        // The action follows the icon drawable id, so a new item needs its
                        // drawable handled here; an unknown icon reports DISMISS with no share.
                        // Copy link goes through SHARE_MEDIA.MORE, and DELETE shares nothing,
                        // leaving the work to the listener.
                        switch (iconResIds[position]) {
                            case R.drawable.share_copy_link:
                                target = ShareTarget.COPY_LINK;
                                ShareManager.getInstance().shareEntityToChannel(activity, shareEntity, SHARE_MEDIA.MORE, null);
                                break;
                            case R.drawable.share_delete:
                                target = ShareTarget.DELETE;
                                break;
                            case R.drawable.share_qq:
                                target = ShareTarget.QQ;
                                ShareManager.getInstance().shareEntityToChannel(activity, shareEntity, SHARE_MEDIA.QQ, null);
                                break;
                            case R.drawable.share_qzone:
                                target = ShareTarget.QZONE;
                                ShareManager.getInstance().shareEntityToChannel(activity, shareEntity, SHARE_MEDIA.QZONE, null);
                                break;
                            case R.drawable.share_weibo:
                                target = ShareTarget.WEIBO;
                                ShareManager.getInstance().shareEntityToChannel(activity, shareEntity, SHARE_MEDIA.SINA, null);
                                break;
                            case R.drawable.share_weixin:
                                target = ShareTarget.WEIXIN;
                                ShareManager.getInstance().shareEntityToChannel(activity, shareEntity, SHARE_MEDIA.WEIXIN, null);
                                break;
                            case R.drawable.share_wx_friend:
                                target = ShareTarget.WX_FRIEND;
                                ShareManager.getInstance().shareEntityToChannel(activity, shareEntity, SHARE_MEDIA.WEIXIN_CIRCLE, null);
                                break;
                            default:
                                target = ShareTarget.DISMISS;
                                break;
                        }
                        listener.onShareTarget(target);
                    }
                    dismiss();
                }
            });
        }

    }

    public interface OnShareListener{
        void onShareTarget(ShareTarget target);
    }

    public static enum ShareTarget{
        DISMISS,        //dialog隐藏回调
        WEIXIN,
        WX_FRIEND,
        WEIBO,
        QQ,
        QZONE,
        COPY_LINK,
        DELETE
    }


    /**
     * Selects which items the two getters return; both must list them in the same order.
     */
    public enum SharePanelType{
        COMMON,     //分享给朋友，复制链接
        USER,       //分享给朋友，复制链接，删除
        PRIVATE     //私密（删除）
    }



    /**
     * Example: USER gives seven items, laid out as four and then three in the grid; PRIVATE gives
     * the single delete item.
     */
    public int[] getIconResIds(SharePanelType type){
        int[]   list;
        switch (type){
            case COMMON:
                list = new int[]{
                        R.drawable.share_weixin,
                        R.drawable.share_wx_friend,
                        R.drawable.share_weibo,
                        R.drawable.share_qq,
                        R.drawable.share_qzone,
                        R.drawable.share_copy_link
                };
                break;
            case USER:
                list = new int[]{
                        R.drawable.share_weixin,
                        R.drawable.share_wx_friend,
                        R.drawable.share_weibo,
                        R.drawable.share_qq,
                        R.drawable.share_qzone,
                        R.drawable.share_copy_link,
                        R.drawable.share_delete
                };
                break;
            case PRIVATE:
                list = new int[]{
                        R.drawable.share_delete
                };
                break;
            default:
                list = new int[0];
        }
        return list;
    }

    /**
     * Must match getIconResIds entry for entry, since setData rejects differing lengths and the
     * adapter pairs them by index.
     */
    public int[]   getTitleResIds(SharePanelType type){
        int[]   list;
        switch (type){
            case COMMON:
                list = new int[]{
                        R.string.share_weixin,
                        R.string.share_wx_friend,
                        R.string.share_weibo,
                        R.string.share_qq,
                        R.string.share_qzone,
                        R.string.share_copy_link
                };
                break;
            case USER:
                list = new int[]{
                        R.string.share_weixin,
                        R.string.share_wx_friend,
                        R.string.share_weibo,
                        R.string.share_qq,
                        R.string.share_qzone,
                        R.string.share_copy_link,
                        R.string.share_delete
                };
                break;
            case PRIVATE:
                list = new int[]{
                        R.string.share_delete
                };
                break;
            default:
                list = new int[0];
        }
        return list;
    }

    /**
     * Builds a new window on every call.
     */
    public static void showShareBoard(Activity activity, SharePanelType panelType, ShareEntity shareEntity, OnShareListener listener){

        SharePopupWindow shareDialog = new SharePopupWindow(activity);

        shareDialog.setData(shareDialog.getIconResIds(panelType), shareDialog.getTitleResIds(panelType));

        shareDialog.setOnShareListener(listener);
        shareDialog.setShareEntity(shareEntity);
        // Anchored to the activity's content view at bottom centre.
        shareDialog.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
