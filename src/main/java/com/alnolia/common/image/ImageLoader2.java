/*
 * Declares the loader operations the ImageLoader facade forwards to: a load overload per source
 * type (URL string, File, resource id, Uri) into a generic target, each also with placeholder and
 * size arguments, plus display into an ImageView.
 */
package com.alnolia.common.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public interface ImageLoader2 {

    <T> void load(Context context, String url, T target);

    <T> void load(Context context, File file, T target);

    <T> void load(Context context, int id, T target);

    <T> void load(Context context, Uri uri, T target);

    <T> void load(Context context, String url, T target, int placeholder, int overrideSize);

    <T> void load(Context context, File file, T target, int placeholder, int overrideSize);

    <T> void load(Context context, int id, T target, int placeholder, int overrideSize);

    <T> void load(Context context, Uri uri, T target, int placeholder, int overrideSize);

    void display(Context context, String url, ImageView view);

    void display(Context context, String url, ImageView view, int placeholder, int overrideSize);
}
