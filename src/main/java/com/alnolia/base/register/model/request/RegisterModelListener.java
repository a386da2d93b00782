/*
 * Contract for starting a file download and a registration post.
 */
package com.alnolia.base.register.model.request;

import java.util.Map;

public interface RegisterModelListener {
    void requestDownload(String url, String fileName);
    void register(Map<String, String> params);
}
