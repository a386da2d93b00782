/*
 * Callbacks for a profile result and for a permission check with the permissions involved.
 */
package com.alnolia.bangtiao.user.register.view;

public interface RegisterView {
    void onProfileResult(boolean result, String message);

    void onPermissionChecked(boolean granted, String[] permissions);
}
