/*
 * Callbacks the album presenter makes into its screen: the permission outcome, error messages,
 * toolbar visibility, the loaded folders and the result of compression.
 */
package com.alnolia.bangtiao.album.view;

import com.alnolia.bangtiao.album.model.entity.ImageFolderEntity;

import java.util.List;

/**
 * 相册 view
 */
public interface AlbumView {

    void onPermissionChecked(boolean granted, String[] deniedPermissions);

    void showError(String message);

    void hideToolbarViews();

    void showToolbarViews();

    void showFolders(List<ImageFolderEntity> folders);

    void onCompressResult(boolean success, String result);
}
