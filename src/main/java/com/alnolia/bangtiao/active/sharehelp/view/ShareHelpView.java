/*
 * Callbacks the presenter uses to show a loaded poster or an error.
 */
package com.alnolia.bangtiao.active.sharehelp.view;

import com.alnolia.bangtiao.active.sharehelp.model.entity.PosterEntity;

public interface ShareHelpView {

    void showPoster(PosterEntity response);

    void showError(String message);
}
