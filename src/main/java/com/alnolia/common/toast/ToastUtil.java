/*
 * Shows toasts from any thread by posting each request to a main-looper Handler. There the
 * previous toast is cancelled and a new one is built from the AppContext application context. Text
 * requests first resolve resources or String.format and then end in showText. Custom layouts are
 * inflated, reusing the last view while it is still reachable, and end in showView, which alone
 * applies the stored gravity, offsets and background settings. Style settings live in static
 * fields shared by all later calls, and the static toast field holds the one toast that cancel can
 * remove.
 */
package com.alnolia.common.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alnolia.common.util.AppContext;

import java.lang.ref.WeakReference;

/**
 * 自定义 Toast 工具类
 * 1.显示字符串类型的提示信息
 *   ToastUtil.showShort(CharSequence);
 *   ToastUtil.showLong(CharSequence);
 * 2.显示字符串资源(R.string)
 *   ToastUtil.showShortRes(@StringRes int resId);
 *   ToastUtil.showLongRes(@StringRes int resId);
 * 3.显示格式化后的字符串
 *   ToastUtil.showShortFormat(String format, Object... args);
 *   ToastUtil.showLongFormat(String format, Object... args);
 *   ToastUtil.showShortFormat(@StringRes int resId, Object... args);
 *   ToastUtil.showLongFormat(@StringRes int resId, Object... args);
 * 4.显示指定布局文件的View
 *   ToastUtil.showShortView(@LayoutRes int layoutId);
 *   ToastUtil.showLongView(@LayoutRes int layoutId);
 * 5.取消Toast的显示
 *   ToastUtil.cancel();
 * 6.其他属性设置
 * 6.1 设置显示位置
 *   ToastUtil.setGravity(int gravity, int xOffset, int yOffset);
 * 6.2 设置背景颜色
 *   ToastUtil.setTintColor(@ColorInt int color);
 * 6.3 设置背景图片资源
 *   ToastUtil.setBackgroundRes(@DrawableRes int bgResId);
 */
public final class ToastUtil {

    /**
     * Sentinel for a colour that has not been set; it is compared by value, so setting exactly
     * this colour counts as unset.
     */
    private static final int unsetColor = -16777217;
    /**
     * Bound to the main looper, so toasts are created and shown on the UI thread whatever thread
     * calls in.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The toast currently shown; each new request cancels it and replaces it.
     */
    private static Toast toast;
    /**
     * -1 means nothing is cached; paired with cachedView so both refer to the same layout.
     */
    private static int cachedLayoutRes = -1;
    /**
     * A weak reference, so the cache does not keep a view alive once nothing else holds it.
     */
    private static WeakReference<View> cachedView;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    /**
     * 64dp converted to pixels with rounding, e.g. density 1.33 gives 85.12 + 0.5 = 85. This runs
     * at class initialisation, so AppContext must already have a context before ToastUtil is first
     * used.
     */
    private static int yOffset = (int) (64 * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5);
    private static int tintColor = unsetColor;
    /**
     * -1 means no background resource; when set, it takes precedence over tintColor.
     */
    private static int backgroundRes = -1;
    private static int textColor = unsetColor;

    private ToastUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 设置 Toast 显示的位置
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        // Only custom-view toasts read these values, through applyStyle; text toasts keep the
        // system position.
        ToastUtil.gravity = gravity;
        ToastUtil.xOffset = xOffset;
        ToastUtil.yOffset = yOffset;
    }

    /**
     * 设置 Toast 背景颜色
     */
    public static void setTintColor(@ColorInt int color) {
        // Applies only to custom-view toasts, and only while no background resource is set.
        tintColor = color;
    }

    /**
     * 设置 Toast 背景图片资源
     */
    public static void setBackgroundRes(@DrawableRes int bgResId) {
        // Overrides tintColor in applyStyle.
        backgroundRes = bgResId;
    }

    /**
     * 记录文本颜色，目前不会应用到 Toast
     */
    public static void setTextColor(@ColorInt int color) {
        textColor = color;
    }

    /**
     * 显示简短信息
     */
    public static void showShort(@NonNull CharSequence message) {
        showText(message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示简短信息
     */
    public static void showShortRes(@StringRes int resId) {
        showStringRes(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示简短的格式化后的信息
     */
    public static void showShortFormat(@StringRes int resId, Object... args) {
        showStringResFormat(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * 显示简短的格式化后的信息
     */
    public static void showShortFormat(String format, Object... args) {
        showFormat(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * 显示详细信息
     */
    public static void showLong(@NonNull CharSequence message) {
        showText(message, Toast.LENGTH_LONG);
    }

    /**
     * 显示详细信息
     */
    public static void showLongRes(@StringRes int resId) {
        showStringRes(resId, Toast.LENGTH_LONG);
    }

    /**
     * 显示详细的格式化后的信息
     */
    public static void showLongFormat(@StringRes int resId, Object... args) {
        showStringResFormat(resId, Toast.LENGTH_LONG, args);
    }

    /**
     * 显示详细的格式化后的信息
     */
    public static void showLongFormat(String format, Object... args) {
        showFormat(format, Toast.LENGTH_LONG, args);
    }

    /**
     * 显示简短的自定义View的信息
     */
    public static View showShortView(@LayoutRes int layoutId) {
        // Inflation happens on the caller's thread before the show is posted. The returned view
        // lets the caller fill in its content, and repeated calls with the same layout id may
        // return the same object.
        View view = inflateLayout(layoutId);
        showView(view, Toast.LENGTH_SHORT);
        return view;
    }

    /**
     * 显示详细的自定义View的信息
     */
    public static View showLongView(@LayoutRes int layoutId) {
        View view = inflateLayout(layoutId);
        showView(view, Toast.LENGTH_LONG);
        return view;
    }

    /**
     * 取消Toast显示
     */
    public static void cancel() {
        // Clearing the field makes a second cancel a no-op.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void showStringRes(@StringRes int resId, int duration) {
        // getText may return styled text, but toString drops any spans before display.
        CharSequence text = AppContext.getContext().getResources().getText(resId);
        showText(text.toString(), duration);
    }

    private static void showStringResFormat(@StringRes int resId, int duration, Object... args) {
        // A mismatch between the format and args throws from String.format on the caller's thread,
        // before anything is posted.
        String text = AppContext.getContext().getResources().getString(resId);
        showText(String.format(text, args), duration);
    }

    private static void showFormat(String format, int duration, Object... args) {
        showText(String.format(format, args), duration);
    }

    private static void showText(final CharSequence text, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes rapid calls replace each other instead of queueing.
                cancel();
                toast = Toast.makeText(AppContext.getContext(), text, duration);
                toast.setText(text);
                toast.show();
            }
        });
    }

    private static void showView(final View view, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = new Toast(AppContext.getContext());
                toast.setView(view);
                toast.setDuration(duration);
                // applyStyle reads toast.getView(), so it must run after setView.
                applyStyle();
                toast.show();
            }
        });
    }

    private static void applyStyle() {
        View view = toast.getView();
        // A background resource replaces the view's background; otherwise a tint uses SRC_IN,
        // which keeps the existing background's shape and replaces its colour.
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
        } else if (tintColor != unsetColor) {
            Drawable background = view.getBackground();
            background.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        }
        toast.setGravity(gravity, xOffset, yOffset);
    }

    private static View inflateLayout(@LayoutRes int layoutId) {
        View view;
        // The cache is reused only for the same layout id while the weak reference still holds the
        // view; otherwise a fresh view is inflated and cached.
        if (cachedLayoutRes == layoutId && cachedView != null) {
            view = cachedView.get();
            if (view != null) {
                return view;
            }
        }
        LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root element's layout params are not applied to the inflated
        // view.
        view = inflater.inflate(layoutId, null);
        cachedView = new WeakReference<>(view);
        cachedLayoutRes = layoutId;
        return view;
    }
}
