/*
 * Loads images through Glide for the ImageLoader2 interface. Each five-argument load overload
 * first checks that the context is still usable, then replaces zero placeholder and size arguments
 * with instance defaults, builds a bitmap request and hands it to an ImageView or a Glide Target.
 * The short overloads forward to those with the stored defaults. display loads a drawable into an
 * ImageView instead, and once it is ready it resizes the view's height to keep the image's aspect
 * ratio at the view's width. isValidContext guards every request by rejecting null contexts and
 * destroyed activities, and it unwraps ContextWrapper chains.
 */
package com.alnolia.common.image;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 具体的图片加载器实现
 */
public class GlideImageLoader implements ImageLoader2 {

    /**
     * Placeholder substituted when a caller passes 0; set to 0 in the constructor and not
     * reassigned in this class, so the substitution leaves 0 in place.
     */
    private int placeholderRes;
    /**
     * Size substituted when a caller passes 0; like placeholderRes it starts at 0 and is not
     * reassigned here.
     */
    private int overrideSize;
    /**
     * ALL makes Glide keep both the source data and the transformed result on disk; the Uri
     * overload does not apply this field.
     */
    private DiskCacheStrategy diskCacheStrategy;

    public GlideImageLoader() {
        placeholderRes = 0;
        overrideSize = 0;
        diskCacheStrategy = DiskCacheStrategy.ALL;
    }

    /**
     * The short overloads pass the instance defaults directly, which gives the same result as
     * passing 0 to the full overloads.
     */
    @Override
    public <T> void load(Context context, String url, T target) {
        load(context, url, target, placeholderRes, overrideSize);
    }

    @Override
    public <T> void load(Context context, File file, T target) {
        load(context, file, target, placeholderRes, overrideSize);
    }

    @Override
    public <T> void load(Context context, int id, T target) {
        load(context, id, target, placeholderRes, overrideSize);
    }

    @Override
    public <T> void load(Context context, Uri uri, T target) {
        load(context, uri, target, placeholderRes, overrideSize);
    }

    /**
     * Does nothing when isValidContext rejects the context. The same resource serves as
     * placeholder and error image, so a failed load keeps showing the placeholder. For example,
     * placeholder 0 with placeholderRes 0 stays 0.
     */
    @Override
    public <T> void load(Context context, String url, T target, int placeholder, int overrideSize) {
        if (isValidContext(context)) {
            placeholder = placeholder == 0 ? placeholderRes : placeholder;
            overrideSize = overrideSize == 0 ? this.overrideSize : overrideSize;
            // asBitmap makes Glide decode to a Bitmap, so an animated source yields a still image;
            // the builder's first type parameter records the model type, String here.
            BitmapRequestBuilder<String, Bitmap> requestBuilder = Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(overrideSize);
            // Only ImageView and Target targets are handled; any other type is silently ignored.
            if (target instanceof ImageView) {
                requestBuilder.into((ImageView) target);
            } else if (target instanceof Target) {
                requestBuilder.into((Target) target);
            }
        }
    }

    /**
     * Same steps as the String overload, with the File as the model.
     */
    @Override
    public <T> void load(Context context, File file, T target, int placeholder, int overrideSize) {
        if (isValidContext(context)) {
            placeholder = placeholder == 0 ? placeholderRes : placeholder;
            overrideSize = overrideSize == 0 ? this.overrideSize : overrideSize;
            BitmapRequestBuilder<File, Bitmap> requestBuilder = Glide.with(context)
                    .load(file)
                    .asBitmap()
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(overrideSize);
            if (target instanceof ImageView) {
                requestBuilder.into((ImageView) target);
            } else if (target instanceof Target) {
                requestBuilder.into((Target) target);
            }
        }
    }

    /**
     * The int is passed to Glide as an Integer model, which Glide treats as a resource id.
     */
    @Override
    public <T> void load(Context context, int id, T target, int placeholder, int overrideSize) {
        if (isValidContext(context)) {
            placeholder = placeholder == 0 ? placeholderRes : placeholder;
            overrideSize = overrideSize == 0 ? this.overrideSize : overrideSize;
            BitmapRequestBuilder<Integer, Bitmap> requestBuilder = Glide.with(context)
                    .load(id)
                    .asBitmap()
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(overrideSize);
            if (target instanceof ImageView) {
                requestBuilder.into((ImageView) target);
            } else if (target instanceof Target) {
                requestBuilder.into((Target) target);
            }
        }
    }

    /**
     * Same steps as the other overloads, except that no disk cache strategy is set on this
     * builder, so Glide's default applies instead of the diskCacheStrategy field.
     */
    @Override
    public <T> void load(Context context, Uri uri, T target, int placeholder, int overrideSize) {
        if (isValidContext(context)) {
            placeholder = placeholder == 0 ? placeholderRes : placeholder;
            overrideSize = overrideSize == 0 ? this.overrideSize : overrideSize;
            BitmapRequestBuilder<Uri, Bitmap> requestBuilder = Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(overrideSize);
            if (target instanceof ImageView) {
                requestBuilder.into((ImageView) target);
            } else if (target instanceof Target) {
                requestBuilder.into((Target) target);
            }
        }
    }

    @Override
    public void display(Context context, String url, ImageView view) {
        display(context, url, view, placeholderRes, overrideSize);
    }

    /**
     * Unlike load, there is no asBitmap here, so the listener receives a GlideDrawable whose
     * intrinsic size drives the resize; view is final so the listener can capture it.
     */
    @Override
    public void display(final Context context, String url, final ImageView view, int placeholder,
                        int overrideSize) {
        if (isValidContext(context)) {
            placeholder = placeholder == 0 ? placeholderRes : placeholder;
            overrideSize = overrideSize == 0 ? this.overrideSize : overrideSize;
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(overrideSize)
                    .listener(new RequestListener<String, GlideDrawable>() {

                        // 图片就绪后按可用宽度等比调整 ImageView 的高度
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                         Target<GlideDrawable> target,
                                         boolean isFromMemoryCache, boolean isFirstResource) {
                            if (view != null) {
                                // FIT_XY stretches the image to exactly the bounds computed below,
                                // so the new height alone fixes the displayed aspect ratio.
                                if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                // Content width excluding horizontal padding, kept as float so the
                                // division below is not truncated. Example: width 1080, no
                                // padding, image 540x300 gives 1080/540*300 = 600, plus the
                                // vertical padding. If the view has not been laid out yet, its
                                // width is 0 and the height becomes just the padding.
                                float mViewWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
                                layoutParams.height = Math.round(mViewWidth
                                        / resource.getIntrinsicWidth()
                                        * resource.getIntrinsicHeight())
                                        + view.getPaddingTop() + view.getPaddingBottom();
                                view.setLayoutParams(layoutParams);
                            }
                            // Returning false lets Glide still deliver the resource to the target,
                            // so the image is set after the resize.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model,
                                         Target<GlideDrawable> target,
                                         boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, which shows the
                            // error drawable.
                            return false;
                        }
                    })
                    .into(view);
        }
    }

    /**
     * Application contexts are always accepted; FragmentActivity and Activity are accepted unless
     * destroyed; wrappers are judged by their base context; any other context is accepted.
     */
    private boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Application) {
            return true;
        } else if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (!isActivityAlive(fragmentActivity)) {
                return false;
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!isActivityAlive(activity)) {
                return false;
            }
        } else if (context instanceof ContextWrapper) {
            // Recursion unwraps nested wrappers; for example, a ContextThemeWrapper around an
            // activity ends up checking that activity.
            return isValidContext(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices only the null
     * check applies.
     */
    private boolean isActivityAlive(Activity activity) {
        return activity != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }

    private boolean isActivityAlive(FragmentActivity activity) {
        return activity != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }

    /**
     * A fragment counts as alive while it is attached, because getActivity is non-null only then.
     */
    private boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null;
    }

    private boolean isFragmentAlive(android.support.v4.app.Fragment fragment) {
        return fragment != null && fragment.getActivity() != null;
    }
}
