/*
 * A named folder of album images.
 */
package com.alnolia.bangtiao.album.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹
 */
public class ImageFolderEntity {
    private String name;
    /**
     * The image list starts empty. addImage grows it, and setImages replaces it wholesale.
     */
    private List<ImageEntity> images = new ArrayList<>();

    public ImageFolderEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it also changes the folder.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    public void addImage(ImageEntity image) {
        images.add(image);
    }
}
