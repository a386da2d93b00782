/*
 * Load-more footer for SmartRefreshLayout: a looping Lottie spinner stacked above a small hint
 * label. Pull distance scrubs the spinner's progress, layout state changes swap the hint and start
 * or stop the animation, and onFinish tells the layout how long to wait. Once the noMoreData flag
 * is set, state changes and finish calls leave the no-more-data hint in place. The hint strings
 * are public statics, so changing one affects every footer instance.
 */
package com.alnolia.common.widget.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolia.common.R;
import com.alnolia.common.util.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshFooterView extends LinearLayout implements RefreshFooter {

	/**
	 * Reassign these before a footer is built: initHint copies pullUpHint at construction, and the
	 * rest are read on each state change.
	 */
	public static String pullUpHint = "上拉加载";
	public static String releaseToLoadHint = "松开加载更多";
	public static String loadingHint = "正在加载";
	public static String refreshingHint = "正在加载";
	public static String finishSuccessHint = "正在加载";
	public static String finishFailHint = "正在加载";
	public static String noMoreDataHint = "全部加载完成";
	
	private LottieAnimationView loadingView;
	private TextView hintView;

	protected int finishDelay = 500;
	protected boolean noMoreData = false;

	public RefreshFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public RefreshFooterView(Context context) {
		this(context, null);
	}

	public RefreshFooterView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		initLayout();
		initAnimation();
		initHint();
	}
	
	private void initLayout() {
		// A fixed 90 dp column with centered children, spinner first and hint below it in add
		// order.
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(90f)));
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
	}
	
	private void initAnimation() {
		loadingView = new LottieAnimationView(getContext());
		LayoutParams params = new LayoutParams(DensityUtil.dp2px(40f), DensityUtil.dp2px(40f));
		// Skipped in the layout editor preview, where only the empty animation view is drawn.
		if (!isInEditMode()) {
			loadingView.setAnimation("animation/loading_circle.json");
		}
		// Looping makes playAnimation spin until cancelAnimation is called from a state change or
		// from setLoadmoreFinished.
		loadingView.loop(true);
		loadingView.setLayoutParams(params);
		addView(loadingView);
	}
	
	private void initHint() {
		hintView = new TextView(getContext());
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dp2px(7f), 0, 0);
		hintView.setLayoutParams(params);
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextSize(9f);
		hintView.setTextColor(getResources().getColor(R.color.color_refresh_hint));
		hintView.setText(pullUpHint);
		addView(hintView);
	}

	//**************************************************************************************************
	// View
	//**************************************************************************************************

	@NonNull
	@Override
	public View getView() {
		return this;
	}

	@Override
	public SpinnerStyle getSpinnerStyle() {
		return SpinnerStyle.Translate;
	}

	@Override
	public void setPrimaryColors(int... colors) {}

	//**************************************************************************************************
	// RefreshFooter
	//**************************************************************************************************

	@Override
	public void onPullingUp(float percent, int offset, int boundary, int all) {
		// The pixel offset is scaled to a Lottie progress fraction: 250 px of pull shows progress
		// 0.25.
		loadingView.setProgress(offset / 1000f);
	}

	@Override
	public void onPullReleasing(float percent, int offset, int height, int extendHeight) {}

	/**
	 * 处理没有数据的情况
	 */
	@Override
	public boolean setLoadmoreFinished(boolean noMoreData) {
		// Only a change of the flag updates the hint and stops the spinner; the method always
		// returns true.
		if (this.noMoreData != noMoreData) {
			this.noMoreData = noMoreData;
			if (noMoreData) {
				hintView.setText(noMoreDataHint);
			} else {
				hintView.setText(pullUpHint);
			}
			if (loadingView.isAnimating()) {
				loadingView.cancelAnimation();
			}
		}
		return true;
	}

	@Override
	public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

	}

	@Override
	public void onHorizontalDrag(float percent, int offset, int height) {}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public void onStartAnimator(RefreshLayout layout, int headHeight, int extendHeight) {
		// Avoids rewinding a loop that the Loading state already started.
		if(!loadingView.isAnimating()) {
			loadingView.setProgress(0);
			loadingView.playAnimation();
		}
	}

	@Override
	public int onFinish(RefreshLayout layout, boolean success) {
		int delay = 0;
		// With no more data the hint stays and the delay stays 0, so the footer closes at once;
		// otherwise the layout waits finishDelay, 500 by default.
		if (!noMoreData) {
			if (success) {
				hintView.setText(finishSuccessHint);
			} else {
				hintView.setText(finishFailHint);
			}
			delay = finishDelay;
		}
		return delay;
	}

	@Override
	public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
		// States not listed here, and every state while noMoreData is set, leave the view
		// unchanged.
		if (!noMoreData) {
			switch (newState) {
				case None:
				case PullToUpLoad:
					loadingView.cancelAnimation();
					loadingView.setProgress(0);
					hintView.setText(pullUpHint);
					break;
				case Loading:
					loadingView.playAnimation();
					hintView.setText(loadingHint);
					break;
				case ReleaseToLoad:
					hintView.setText(releaseToLoadHint);
					break;
				// Refreshing belongs to the header, so the footer stops its spinner while the
				// header runs.
				case Refreshing:
					hintView.setText(refreshingHint);
					loadingView.cancelAnimation();
					break;
			}
		}
	}
}
