/*
 * Plain holder for one download update: an integer progress, whether the download has finished,
 * and the response headers as a name-to-value map.
 */
package com.alnolia.common.network.entity;

import java.util.Map;

/**
 * @description: DownloadInfoEntity 信息
 */

public class DownloadInfoEntity {

    private int progress;//下载进度

    private boolean isDownloadEnd;//是否结束下载

    /**
     * Kept as the map passed in; the no-argument constructor leaves it null until setHeaders is
     * called.
     */
    private Map<String, String> headers;//响应头

    public DownloadInfoEntity() {

    }

    public DownloadInfoEntity(int progress, boolean isDownloadEnd, Map<String, String> headers) {
        this.progress = progress;
        this.isDownloadEnd = isDownloadEnd;
        this.headers = headers;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownloadEnd() {
        return isDownloadEnd;
    }

    public void setDownloadEnd(boolean downloadEnd) {
        isDownloadEnd = downloadEnd;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> heads) {
        this.headers = heads;
    }
}
