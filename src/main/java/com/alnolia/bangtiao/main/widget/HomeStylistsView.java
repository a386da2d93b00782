/*
 * Stacks up to four round avatars against the right edge, each shifted further left so that
 * neighbours overlap. setData clears and rebuilds the stack on every call. The first URL in the
 * list ends up leftmost and drawn on top.
 */
package com.alnolia.bangtiao.main.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeStylistsView extends FrameLayout {
    public HomeStylistsView(@NonNull Context context) {
        this(context, null);
    }

    public HomeStylistsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeStylistsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View createAvatar(String avatarUrl, int index) {
        CircleImageView avatar = new CircleImageView(getContext());
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(40),
                DensityUtil.dp2px(40));
        // Avatars are 40dp wide but step by only 32dp, so each one covers the next by 8dp. Index 0
        // sits flush right.
        avatarParams.setMargins(0, 0, DensityUtil.dp2px(32) * index, 0);
        avatarParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        avatar.setLayoutParams(avatarParams);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setBorderWidth(DensityUtil.dp2px(1));
        avatar.setBorderColor(getResources().getColor(R.color.color_e6e7eb));
        ImageLoader.getInstance().load(getContext(),avatarUrl,avatar,R.mipmap.img_load_default_60x60,R.mipmap.img_load_default_60x60);
        return avatar;
    }

    public void setData(List<String> avatars) {
        // A null or empty list clears all avatars.
        if (avatars == null || avatars.size() == 0) {
            removeAllViews();
            return;
        }

        removeAllViews();
        // Entries past the fourth are ignored.
        int size = avatars.size() > 4 ? 4 : avatars.size();
        // The loop walks backwards so that later entries are added, and drawn, first. With three
        // URLs, entry 2 gets index 0 (flush right, bottom), entry 1 gets a 32dp margin, and entry
        // 0 gets a 64dp margin and is added last, so it is drawn on top.
        for (int i = size - 1; i >= 0; i--) {
            View avatar = createAvatar(avatars.get(i), size - 1 - i);
            addView(avatar);
        }
    }
}
