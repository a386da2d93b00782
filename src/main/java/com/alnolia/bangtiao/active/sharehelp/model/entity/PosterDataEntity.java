/*
 * Holds the reply of joining the share activity: a status, the activity's end time and a Poster
 * tree with the avatar, nickname, two text blocks and a QR code URL. Nothing in this class sets
 * its fields; they are read only through getters. Callers check status first, since 0 means
 * joining failed.
 */
package com.alnolia.bangtiao.active.sharehelp.model.entity;

import com.alnolia.common.util.TimeFormat;

/**
 * Reply data of joining the share activity: status 0 means joining failed; ends_in is the end of the
 * activity in seconds; poster holds what the poster shows.
 */
public class PosterDataEntity {
    private int id;
    private int status;
    private long ends_in;
    private Poster poster;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public long getEnds_in() {
        return ends_in;
    }

    /**
     * ends_in is in seconds and is multiplied by 1000L before formatting, so 90 becomes 90000. The
     * result is then formatted with TimeFormat's default pattern.
     */
    public String getEnds_inString() {
        return TimeFormat.format(ends_in * 1000L, TimeFormat.DEFAULT_PATTERN);
    }

    public Poster getPoster() {
        return poster;
    }

    /**
     * Poster is the content of one poster: the avatar URL, the nickname, the text beside the
     * avatar, the title, content and tips around the QR code, and the QR code URL.
     */
    public static class Poster {
        private String avatar;
        private String nickname;
        private AvatarText avatar_text;
        private QrcodeText qrcode_text;
        private Qrcode qrcode;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public AvatarText getAvatar_text() {
            return avatar_text;
        }

        public QrcodeText getQrcode_text() {
            return qrcode_text;
        }

        public Qrcode getQrcode() {
            return qrcode;
        }
    }

    public static class AvatarText {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class QrcodeText {
        private String title;
        private String content;
        private String tips;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTips() {
            return tips;
        }
    }

    public static class Qrcode {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
