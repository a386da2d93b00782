/*
 * Introduction page two: it inflates its layout, sizes the picture from screen height, and adds
 * right padding taken from the screen width the picture leaves unused.
 */
package com.alnolia.bangtiao.start.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.common.util.ScreenUtils;

public class ExplainSecondFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explain2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImageLayout(view);
    }

    private void setImageLayout(View view) {
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
        // On a 2000-pixel-tall screen this gives a height of 1743, a width of 1038 and a top
        // margin of 44.
        int imgContentHeight = (int) (0.8718141f * ScreenUtils.getScreenHeight());
        int imgContentWidth = (int) (0.59587276f * imgContentHeight);
        int margin2 = (int) (0.022488756f * ScreenUtils.getScreenHeight());
        FrameLayout.LayoutParams lpTxtContent = (FrameLayout.LayoutParams) ivContent.getLayoutParams();
        // Params are created only if absent, and the cast requires a FrameLayout parent.
        if (lpTxtContent == null) {
            lpTxtContent = new FrameLayout.LayoutParams(imgContentWidth, imgContentHeight);
        }
        lpTxtContent.width = imgContentWidth;
        lpTxtContent.height = imgContentHeight;
        lpTxtContent.setMargins(0, margin2, 0, 0);
        // Right padding is then set from the leftover width. A 1200-pixel-wide screen leaves 1200
        // − 1038 = 162, and (int)(0.22807017 × 162) = 36 pixels of padding.
        ivContent.setLayoutParams(lpTxtContent);
        // 右侧留出剩余宽度的一部分
        ivContent.setPadding(0, 0, (int) (0.22807017f * (ScreenUtils.getScreenWidth() - imgContentWidth)), 0);
    }
}
