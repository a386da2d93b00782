/*
 * Both operations run their file work on the io scheduler and deliver to the ResultView on the
 * Android main thread. detachView clears the view reference, and every callback checks it for
 * null, so a result that arrives after detaching is dropped. The three cache locations are fixed
 * in the constructor and shared by the size and clear operations.
 */
package com.alnolia.bangtiao.user.user.presenter;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.user.user.view.ResultView;
import com.alnolia.common.image.glide.KankanGlideModule;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.FileUtils;

/**
 * Computes and clears on-disk cache: Glide's disk cache and the app data folder's apk/ (downloaded
 * updates) and camera/ (camera and crop pictures).
 */
public class CachePresenter {
    private ResultView view;
    private String[] cachePaths;

    /**
     * Paths are built once; apk/ and camera/ are appended directly, so getAppDataPath must end
     * with a separator.
     */
    public CachePresenter(ResultView view) {
        this.view = view;
        String appData = Constants.StoragePaths.getAppDataPath();
        cachePaths = new String[]{KankanGlideModule.getDiskCacheDir().getPath(), appData + "apk/", appData + "camera/"};
    }

    public void detachView() {
        view = null;
    }

    @SuppressLint("DefaultLocale")
    public void calculateCacheSize() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    long cacheSize = 0L;
                    for (String s : cachePaths) {
                        long size = FileUtils.getFileSize(s);
                        // A negative size from getFileSize is skipped rather than subtracted from
                        // the total.
                        if (size >= 0L) {
                            cacheSize += size;
                        }
                    }
                    // Bytes to megabytes with one decimal: 5,242,880 bytes gives 5.0MB, and
                    // 1,572,864 gives 1.5MB.
                    e.onNext(String.format("%.1fMB", cacheSize / (1024 * 1024.0)));
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (view != null) {
                    view.showToast(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // Any error is shown as a zero size text rather than as a failure.
                    view.showToast("0M");
                }
            }
        });
    }

    public void clearCache() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    for (String path : cachePaths) {
                        // Paths are deleted in order; an exception stops the loop and leaves the
                        // remaining paths.
                        FileUtils.deleteFile(path);
                    }
                    e.onNext(true);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                // Storage paths are initialised again after their folders were deleted, before the
                // view hears of success.
                Constants.StoragePaths.initPaths(AppContext.getContext());
                if (view != null) {
                    view.showResult(true, "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    view.showResult(false, throwable.getMessage());
                }
            }
        });
    }
}
