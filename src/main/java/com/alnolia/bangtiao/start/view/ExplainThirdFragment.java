/*
 * Introduction page three: it inflates its layout and, after the view is created, sets the
 * picture's size and top margin as fractions of the screen height.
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

public class ExplainThirdFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explain3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImageLayout(view);
    }

    private void setImageLayout(View view) {
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
        // Width is a fixed fraction of the computed height. A 2000-pixel-tall screen gives a
        // height of 1649, a width of 869 and a top margin of 140, each truncated by the int cast.
        int imgContentHeight = (int) (0.8245877f * ScreenUtils.getScreenHeight());
        int imgContentWidth = (int) (0.5272727f * imgContentHeight);
        int margin2 = (int) (0.07046477f * ScreenUtils.getScreenHeight());
        FrameLayout.LayoutParams lpTxtContent = (FrameLayout.LayoutParams) ivContent.getLayoutParams();
        // A new object is made only when the layout attached no params, and the cast above needs a
        // FrameLayout parent.
        if (lpTxtContent == null) {
            lpTxtContent = new FrameLayout.LayoutParams(imgContentWidth, imgContentHeight);
        }
        lpTxtContent.width = imgContentWidth;
        lpTxtContent.height = imgContentHeight;
        lpTxtContent.setMargins(0, margin2, 0, 0);
        ivContent.setLayoutParams(lpTxtContent);
    }
}
