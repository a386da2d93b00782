/*
 * A text view that shows a live countdown to a deadline, driven by a DeadlineTicker that it
 * creates and listens to. Call setDeadline before startCountDown; until then startCountDown,
 * stopCountDown and release do nothing. Each tick rewrites the text through the auto_cancel string
 * resource. When the ticker reports that the deadline has passed, the view forwards onFinish to an
 * optional CountDownListener.
 */
package com.alnolia.bangtiao.user.user.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alnolia.bangtiao.R;

public class CountDownView extends AppCompatTextView
        implements DeadlineTicker.TickListener {
    private static final String TAG = CountDownView.class.getSimpleName();

    private DeadlineTicker countDown = null;
    private CountDownListener listener = null;

    public CountDownView(Context context) {
        super(context);
        initView();
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    /**
     * Builds a fresh ticker each time and keeps only the newest one, so stop and release act on
     * that one alone; ticking does not begin until startCountDown.
     */
    public void setDeadline(long deadline) {
        countDown = new DeadlineTicker();
        countDown.setDeadline(deadline);
        countDown.setListener(this);
    }

    public void stopCountDown() {
        if (countDown != null) {
            countDown.stop();
        }
    }

    public void startCountDown() {
        if (countDown != null) {
            countDown.start();
        }
    }

    /**
     * Drops the ticker, so later start or stop calls are no-ops until setDeadline is called again.
     */
    public void release() {
        if (countDown != null) {
            countDown.stop();
            countDown = null;
        }
    }

    // Implements Interface TickListener -----------------------------

    @Override
    public void onTick(String timeRemaining) {
        // timeRemaining is the hours:minutes:seconds string from DeadlineTicker.formatRemaining,
        // placed into the resource's format argument.
        setText(getContext().getString(R.string.auto_cancel, timeRemaining));
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onFinish();
    }

}
