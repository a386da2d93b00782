/*
 * Reports success plus either a string message or a file result.
 */
package com.alnolia.base.register.callback;

import java.io.File;

public interface ResultCallback {
    public void onStringResult(boolean isSuccess, String message);
    public void onFileResult(boolean isSuccess, File file);
}
