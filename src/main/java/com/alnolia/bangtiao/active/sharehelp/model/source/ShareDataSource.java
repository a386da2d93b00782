/*
 * Contract for requesting a poster by order id and activity id.
 */
package com.alnolia.bangtiao.active.sharehelp.model.source;

public interface ShareDataSource {
    void loadPoster(String orderId, int activity_id);
}
