/*
 * Full-screen popup share panel that turns a button tap into a SHARE_MEDIA choice for one
 * ChannelListener. The constructor inflates a portrait or landscape layout, binds each button's
 * index as its view tag, then sets focus and touch behaviour; the listener is set afterwards
 * through the chained setChannelListener. Picking a channel reports it and dismisses the panel,
 * while cancel or a tap on the background only dismisses.
 */
package com.alnolia.base.share.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alnolia.base.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends PopupWindow {

    private Context context;

    /**
     * Parallel to shareChannels: index i here maps to shareChannels[i], so both arrays must keep
     * the same order and length. E.g. ll_share_weibo is index 2, giving SINA.
     */
    private int[] buttonIds = new int[] {
            R.id.ll_share_weixin, R.id.ll_share_weixin_cycle,
            R.id.ll_share_weibo, R.id.ll_share_qq,
            R.id.ll_share_qzone, R.id.ll_share_copy
    };

    private SHARE_MEDIA[] shareChannels = new SHARE_MEDIA[] {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE
    };

    public interface ChannelListener{
        public void onChannelSelected(SHARE_MEDIA channel);
    }

    private ChannelListener listener;

    public ShareDialog(Context context) {
        super(context);

        this.context = context;

        initView();
        configure();
    }

    private void initView() {

        View contentView;
        Configuration mConfiguration = context.getResources().getConfiguration();
        // Both layouts must contain every id in buttonIds plus tv_cancel and ll_all, or bindClicks
        // fails on a missing view.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_share_board_lanscape, null, false);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_share_board, null, false);
        }

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        bindClicks(contentView);
    }

    private void bindClicks(View contentView) {
        for (int index = 0; index < buttonIds.length; index++) {
            contentView.findViewById(buttonIds[index]).setTag(index);
            contentView.findViewById(buttonIds[index]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set in the loop, not the loop variable, gives the position.
                    int position = (Integer) v.getTag();

                    // Reporting comes before dismiss, so the selection is handled before any
                    // dismiss listener runs.
                    if (listener != null) {
                        listener.onChannelSelected(shareChannels[position]);
                        dismiss();
                    }
                }
            });
        }

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void configure() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // An empty bitmap drawable as background, drawing nothing behind the layout.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    public ShareDialog setChannelListener(ChannelListener listener) {
        this.listener = listener;
        return this;
    }

}
