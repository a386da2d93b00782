/*
 * Final introduction page. It inflates its layout and sizes the picture and start button relative
 * to the screen. A tap on the start button records that the introduction was seen, opens the main
 * screen and closes the hosting activity.
 */
package com.alnolia.bangtiao.start.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.util.SharedPrefs;

public class ExplainFifthFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explain5, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutViews(view);
        view.findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录用户已经看过说明页
                SharedPrefs.getInstance().putBoolean("is_show_explain", true);
                // The saved flag is what StartPageActivity reads on later launches to skip the
                // introduction. Finishing the host afterwards leaves the main screen as the
                // visible page.
                MainActivity.start(getActivity(), "start_page");
                getActivity().finish();
            }
        });
    }

    private void layoutViews(View view) {
        layoutImage(view);
        layoutButton(view);
    }

    private void layoutImage(View rootView) {
        ImageView ivContent = (ImageView) rootView.findViewById(R.id.iv_content);
        // Width is derived from height so the picture keeps its proportions. On a 2000-pixel-tall
        // screen the height is 1649, the width is (int)(0.5272727 × 1649) = 869 and the top margin
        // is 140.
        int imgContentHeight = (int) (0.8245877f * ScreenUtils.getScreenHeight());
        int imgContentWidth = (int) (0.5272727f * imgContentHeight);
        int margin2 = (int) (0.07046477f * ScreenUtils.getScreenHeight());
        FrameLayout.LayoutParams lpTxtContent = (FrameLayout.LayoutParams) ivContent.getLayoutParams();
        // A fresh params object is made only when none is attached. Either way, width, height and
        // margin are overwritten below, and the cast above needs a FrameLayout parent.
        if (lpTxtContent == null) {
            lpTxtContent = new FrameLayout.LayoutParams(imgContentWidth, imgContentHeight);
        }
        lpTxtContent.width = imgContentWidth;
        lpTxtContent.height = imgContentHeight;
        lpTxtContent.setMargins(0, margin2, 0, 0);
        ivContent.setLayoutParams(lpTxtContent);
    }

    private void layoutButton(View rootView) {
        TextView tvStart = (TextView) rootView.findViewById(R.id.tv_start);
        int bottomMargin = (int) (0.012743629f * ScreenUtils.getScreenHeight());
        FrameLayout.LayoutParams lpBottom = (FrameLayout.LayoutParams) tvStart.getLayoutParams();
        if (lpBottom == null) {
            lpBottom = new FrameLayout.LayoutParams(0, 0);
        }
        // The button gets a fixed density-independent size, while its bottom margin scales with
        // screen height: 25 pixels on a 2000-pixel-tall screen.
        lpBottom.width = DensityUtil.dp2px(168f);
        lpBottom.height = DensityUtil.dp2px(66f);
        lpBottom.setMargins(0, 0, 0, bottomMargin);
        tvStart.setLayoutParams(lpBottom);
    }
}
