package com.alnolia.base.register.callback;

/**
 * Each callback receives the success flag and the produced string.
 */
public interface StatusCallback {
    public void onSuccess(boolean isEncryptSuccess, String entryptString);
    public void onFailure(boolean isEncryptSuccess, String entryptString);
    public void onActionResult(boolean isEncryptSuccess, String entryptString);
}
