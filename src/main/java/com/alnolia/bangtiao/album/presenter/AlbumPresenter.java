/*
 * Connects an AlbumView to an ImageRepositoryImpl: the presenter registers itself as the
 * repository's callback, passes load and compress requests on, and turns the asynchronous results
 * into view calls. destroy detaches both sides, after which the forwarding methods and the
 * permission callbacks have no repository or view to use.
 */
package com.alnolia.bangtiao.album.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alnolia.bangtiao.album.model.entity.ImageEntity;
import com.alnolia.bangtiao.album.model.entity.ImageFolderEntity;
import com.alnolia.bangtiao.album.model.repository.ImageRepository;
import com.alnolia.bangtiao.album.model.repository.ImageRepositoryImpl;
import com.alnolia.bangtiao.album.view.AlbumView;
import com.alnolia.common.util.FileUtils;
import com.alnolia.common.util.PermissionHelper;

import java.util.List;

public class AlbumPresenter implements ImageRepositoryImpl.Callback {
    private AlbumView view;
    private ImageRepository repository;

    public AlbumPresenter(AlbumView view) {
        this.view = view;
        // setCallback exists only on ImageRepositoryImpl, so the interface-typed field is cast to
        // reach it.
        repository = new ImageRepositoryImpl();
        ((ImageRepositoryImpl) repository).setCallback(this);
    }

    /**
     * The callback is cleared first, so a folder load or compression still running drops its
     * result instead of calling into the nulled view.
     */
    public void destroy() {
        ((ImageRepositoryImpl) repository).setCallback(null);
        repository = null;
        view = null;
    }

    /**
     * 权限申请
     */
    public void requestPermissions(Activity activity, String[] permissions) {
        PermissionHelper.request(activity, 100, permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                view.onPermissionChecked(true, (String[])null);
            }

            @Override
            public void onDenied(String[] failPermissions) {
                view.onPermissionChecked(false, failPermissions);
            }
        });
    }

    public void loadImages() {
        repository.loadFolders();
    }


    @Override
    public void onFoldersLoaded(List<ImageFolderEntity> folders) {
        // null marks a failed query. For a non-empty list, a camera placeholder (an ImageEntity
        // with an empty path, flagged as camera) is put at the front of the first folder, which
        // the repository fills with all photos.
        if (folders == null) {
            view.showError("查询图片失败");
        } else {
            if (folders.size() == 0) {
                view.hideToolbarViews();
            } else {
                //加入相机选项
                ImageEntity camera = new ImageEntity("");
                camera.setCamera(true);
                folders.get(0).getImages().add(0, camera);
                view.showToolbarViews();
                view.showFolders(folders);
            }
        }
    }


    @Override
    public void onCompressed(String result) {
        // TextUtils.isEmpty treats both null and "" as failure. Any other string counts as
        // success, including the source path the repository returns after a failed compression.
        if (TextUtils.isEmpty(result)) {
            view.onCompressResult(false, "图片压缩失败");
        } else {
            view.onCompressResult(true, result);
        }
    }

    public void compressImage(String file, int limitSize) {
        repository.compressImage(file, limitSize);
    }

    /**
     * 文件过大
     */
    public boolean isFileTooLarge(String filePath, long limitMaxSize) {
        // The size is divided by 1024 twice and compared strictly: with limit 2, a quotient of 2.5
        // is too large, while exactly 2.0 is not.
        double size = FileUtils.getFileSize(filePath) / 1024.0 / 1024.0;
        return size > limitMaxSize;
    }
}
