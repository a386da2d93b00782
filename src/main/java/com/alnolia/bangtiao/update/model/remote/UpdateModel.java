/*
 * Contract for fetching the latest release info and downloading an APK.
 */
package com.alnolia.bangtiao.update.model.remote;

public interface UpdateModel {

    void checkVersion();
    void downloadApk(String url,String filePath);

}
