/*
 * Introduction page four: it inflates its layout and, once the view exists, sizes the picture from
 * the screen height and pushes it down by a height-scaled top margin.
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

public class ExplainFourthFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explain4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImageLayout(view);
    }

    private void setImageLayout(View view) {
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
        // On a 2000-pixel-tall screen this gives a height of 1649, a width of (int)(0.5272727 ×
        // 1649) = 869 and a top margin of 140. The int cast drops each fraction.
        int imgContentHeight = (int) (0.8245877f * ScreenUtils.getScreenHeight());
        int imgContentWidth = (int) (0.5272727f * imgContentHeight);
        int margin2 = (int) (0.07046477f * ScreenUtils.getScreenHeight());
        FrameLayout.LayoutParams lpTxtContent = (FrameLayout.LayoutParams) ivContent.getLayoutParams();
        // Params are built only when none are attached. The assignments below apply in both cases,
        // and the cast assumes a FrameLayout parent.
        if (lpTxtContent == null) {
            lpTxtContent = new FrameLayout.LayoutParams(imgContentWidth, imgContentHeight);
        }
        lpTxtContent.width = imgContentWidth;
        lpTxtContent.height = imgContentHeight;
        lpTxtContent.setMargins(0, margin2, 0, 0);
        ivContent.setLayoutParams(lpTxtContent);
    }
}
