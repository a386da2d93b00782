package com.alnolia.bangtiao.user.register.model.api;

import java.io.File;

public interface RegisterApi {
    /**
     * Uploads a file together with a gender type code.
     */
    void uploadAvatar(File file, int genderType);

    /**
     * Updates the user's nickname and avatar URL.
     */
    void updateInfo(String nickname, String avatarUrl);
}
