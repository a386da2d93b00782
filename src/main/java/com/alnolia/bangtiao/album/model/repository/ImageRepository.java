/*
 * Contract for loading image folders and compressing one image asynchronously.
 */
package com.alnolia.bangtiao.album.model.repository;

public interface ImageRepository {

    /**
     * 获取图片文件夹
     */
    void loadFolders();

    /**
     * 压缩图片
     */
    void compressImage(String filePath, int limitMaxSize);
}
