/*
 * Holds the latest version's number, its forced flag and content, and an Extras part with a URL
 * and a size.
 */
package com.alnolia.bangtiao.update.model.entity;

/**
 * 最新版本信息
 */
public class UpdateEntity {
    private String version;
    private boolean forced_update;
    private String content;
    /**
     * No field has a default, so a reply without extras leaves getExtras returning null, and
     * callers must check it before calling getUrl or getSize.
     */
    private Extras extras;

    public String getVersion() {
        return version;
    }

    public boolean isForced_update() {
        return forced_update;
    }

    public String getContent() {
        return content;
    }

    public Extras getExtras() {
        return extras;
    }

    public static class Extras {
        private String url;
        private String size;

        public String getUrl() {
            return url;
        }

        public String getSize() {
            return size;
        }
    }
}
