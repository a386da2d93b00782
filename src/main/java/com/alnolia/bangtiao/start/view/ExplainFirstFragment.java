/*
 * Introduction page one: it inflates its layout and, once the view exists, sizes and places the
 * picture relative to screen height.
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

/**
 * 说明页第一页
 */
public class ExplainFirstFragment extends BaseFragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explain1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so the lookup inside finds the picture.
        setImageLayout(view);
    }

    private void setImageLayout(View view) {
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
        // Width follows height to keep proportions. On a 2000-pixel-tall screen the height is
        // 1743, the width is (int)(0.59587276 × 1743) = 1038 and the top margin is 44.
        int imgContentHeight = (int) (0.8718141f * ScreenUtils.getScreenHeight());
        int imgContentWidth = (int) (0.59587276f * imgContentHeight);
        int margin2 = (int) (0.022488756f * ScreenUtils.getScreenHeight());
        // The cast needs the picture's parent to be a FrameLayout. The values set below override
        // whatever params the layout supplied.
        FrameLayout.LayoutParams lpTxtContent = (FrameLayout.LayoutParams) ivContent.getLayoutParams();
        if (lpTxtContent == null) {
            lpTxtContent = new FrameLayout.LayoutParams(imgContentWidth, imgContentHeight);
        }
        lpTxtContent.width = imgContentWidth;
        lpTxtContent.height = imgContentHeight;
        lpTxtContent.setMargins(0, margin2, 0, 0);
        ivContent.setLayoutParams(lpTxtContent);
    }
}
