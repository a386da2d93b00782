/*
 * Pull-to-refresh header for SmartRefreshLayout, built like the load-more footer: a Lottie
 * animation inflated from a layout sits above a hint label. Pull distance scrubs the animation,
 * state changes set the hint and play or stop it, and onFinish always asks the layout to wait
 * finishDelay. Unlike the footer it has no no-more-data mode. Hint strings are public statics
 * shared by all instances.
 */
package com.alnolia.common.widget.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolia.common.R;
import com.alnolia.common.util.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshHeaderView extends LinearLayout implements RefreshHeader {
	
	/**
	 * pullDownHint is copied into the label at construction; the others are read on each state
	 * change or finish.
	 */
	public static String pullDownHint = "下拉刷新";
	public static String refreshingHint = "正在刷新";
	public static String loadingHint = "正在刷新";
	public static String releaseToRefreshHint = "松开刷新";
	public static String finishSuccessHint = "正在刷新";
	public static String finishFailHint = "正在刷新";
	
	private LottieAnimationView loadingView;
	private TextView hintView;

	protected int finishDelay = 500;

	public RefreshHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public RefreshHeaderView(Context context) {
		this(context, null);
	}

	public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void initViews() {
		initLayout();
		initAnimation();
		initHint();
	}

	private void initLayout() {
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(90f)));
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
	}
	
	private void initAnimation() {
		// The parent is passed only for layout params and the view is added by hand. loadingView
		// is found inside the inflated wrapper, so the wrapper and not the animation is the direct
		// child.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_header_animation, this, false);
		loadingView = (LottieAnimationView) view.findViewById(R.id.view_animation);
		addView(view);
	}
	
	private void initHint() {
		hintView = new TextView(getContext());
		// Full width with centered text, 5 dp above and 8 dp below the animation.
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dp2px(5f), 0, DensityUtil.dp2px(8f));
		hintView.setLayoutParams(params);
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextSize(9f);
		hintView.setTextColor(getResources().getColor(R.color.color_refresh_hint));
		hintView.setText(pullDownHint);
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
	public void setPrimaryColors(int... colors) {

	}

	//**************************************************************************************************
	// RefreshHeader
	//**************************************************************************************************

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
	public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
		// Each handled state forces the animation visible; states not listed leave the view
		// unchanged.
		switch (newState) {
			case None:
			case PullDownToRefresh:
				// Resetting to frame 0 lets the next pull scrub from the start.
				loadingView.cancelAnimation();
				loadingView.setProgress(0);
				loadingView.setVisibility(VISIBLE);
				hintView.setText(pullDownHint);
				break;
			case Refreshing:
				loadingView.setVisibility(VISIBLE);
				hintView.setText(refreshingHint);
				loadingView.playAnimation();
				break;
			case ReleaseToRefresh:
				loadingView.setVisibility(VISIBLE);
				hintView.setText(releaseToRefreshHint);
				break;
			// Loading belongs to the footer, so the header stops its animation while a load-more
			// runs.
			case Loading:
				loadingView.setVisibility(VISIBLE);
				hintView.setText(loadingHint);
				loadingView.cancelAnimation();
				break;
		}
	}

	@Override
	public void onStartAnimator(RefreshLayout layout, int headHeight, int extendHeight) {
		// Skips the restart when the animation is already playing, for example after Refreshing
		// started it.
		if(!loadingView.isAnimating()) {
			loadingView.setProgress(0);
			loadingView.playAnimation();
		}
	}

	@Override
	public int onFinish(RefreshLayout layout, boolean success) {
		// Both outcomes return the same delay, so the layout waits finishDelay, 500 by default,
		// before closing the header.
		if (success) {
			hintView.setText(finishSuccessHint);
		} else {
			hintView.setText(finishFailHint);
		}
		return finishDelay;
	}

	@Override
	public void onPullingDown(float percent, int offset, int boundary, int all) {
		// Pixels of pull become a progress fraction: 400 px of pull gives 0.4.
		loadingView.setProgress(offset / 1000f);
	}

	@Override
	public void onReleasing(float percent, int offset, int height, int extendHeight) {}
}
