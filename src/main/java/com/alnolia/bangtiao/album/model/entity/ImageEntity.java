/*
 * One album grid entry: either a picture file path, or, when the camera flag is set, the tile that
 * opens the camera.
 */
package com.alnolia.bangtiao.album.model.entity;

/**
 * 相册中的一张图片；相机选项的path为空
 */
public class ImageEntity {
    private String path;
    private boolean camera = false;

    public ImageEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }
}
