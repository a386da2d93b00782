/*
 * Sits between UpdateModelImpl and an UpdateView: it registers itself as the model's callback and
 * turns the raw version response into an UpdateEntity or an error message for the view. Download
 * progress is passed straight through to the view. It also holds the helpers the view uses to
 * decide whether to prompt: a skipped-version key stored in SharedPrefs and a dotted version
 * comparison. The APK path is built in one place, so downloadApk and the dialog's install step
 * point at the same file.
 */
package com.alnolia.bangtiao.update.presenter;

import android.os.Environment;
import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.update.model.entity.UpdateEntity;
import com.alnolia.bangtiao.update.model.remote.UpdateModel;
import com.alnolia.bangtiao.update.model.remote.UpdateModelImpl;
import com.alnolia.bangtiao.update.view.UpdateView;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.network.entity.DownloadInfoEntity;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.FileUtils;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.util.SharedPrefs;

import java.io.File;

/**
 * 更新的Presenter层-P
 */

public class UpdatePresenter implements UpdateModelImpl.UpdateCallback {

    private UpdateModel model;
    private UpdateView view;


    /**
     * The model is created here and cast to UpdateModelImpl to wire the callback, so the model
     * must be that class.
     */
    public UpdatePresenter(UpdateView view) {
        this.view = view;
        this.model = new UpdateModelImpl();
        ((UpdateModelImpl) model).setCallback(this);
    }

    /**
     * Unhooks the callback so later network results no longer reach this presenter, then drops the
     * model and view references.
     */
    public void detach() {
        ((UpdateModelImpl) model).setCallback(null);
        model = null;
        view = null;

    }

    public void checkUpdate() {
        this.model.checkVersion();
    }

    @Override
    public void onVersionResponse(String responseStr) {
        // An empty response comes from the model's error path, and the message shown depends on
        // whether the network is up.
        if (TextUtils.isEmpty(responseStr)) {
            view.showUpdateInfo(false, null, NetworkUtils.isNetworkAvailable() ? AppContext.getContext().getString(R.string.get_version_error) : "网络未连接，请检查网络设置");
            return;
        }

        // Parsing happens in two stages: the outer ResponseEntity carries a status and a data
        // string, and that string is parsed again into an UpdateEntity.
        ResponseEntity res = GsonUtil.fromJson(responseStr, ResponseEntity.class);
        if (res.isFail()) {
            view.showUpdateInfo(false, null, AppContext.getContext().getString(R.string.get_version_error));
            return;
        }
        UpdateEntity fileEntity = GsonUtil.fromJson(res.getStringData(), UpdateEntity.class);
        if (fileEntity == null) {
            view.showUpdateInfo(false, null, AppContext.getContext().getString(R.string.get_version_error));
        } else {
            view.showUpdateInfo(true, fileEntity, AppContext.getContext().getString(R.string.get_version_error));
        }

    }


    /**
     * 跳过更新版本
     * @param version 版本号
     */
    public void saveIgnoredVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            // Only one skipped version is kept, so saving another overwrites it.
            SharedPrefs.getInstance().putString("this_version_not_update", version);
        }
    }

    /**
     * Returns false only when a non-empty stored version exactly equals the given one, e.g. stored
     * "v2.0" and given "v2.0". Any other value, including no stored value, gives true.
     */
    public boolean isVersionNotIgnored(String version) {
        String ver = SharedPrefs.getInstance().getString("this_version_not_update", "");
        if (TextUtils.isEmpty(ver) || !ver.equals(version)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 比较版本号的大小,前者大则返回false,后者大则返回true
     */
    public boolean isNewerVersion(String version1, String version2) {
        // A missing value on either side counts as an update being available.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return true;
        }

        if (version1.equals(version2)) {
            return false;
        }

        // Both V and v are stripped before splitting on literal dots, so "v1.2" and "1.2" split
        // the same way.
        version1 = version1.replace("V", "");
        version1 = version1.replace("v", "");
        version2 = version2.replace("V", "");
        version2 = version2.replace("v", "");
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        // If the segment counts differ, such as 1.2 against 1.2.1, the result is true without any
        // values being compared.
        if (v1.length != v2.length) {
            return true;
        }
        // The first differing segment decides, compared as integers. For v1.2.3 against v1.10.0,
        // segment 1 is 2 against 10, so the result is true. A non-numeric segment makes
        // Integer.valueOf throw.
        for (int i = 0; i < v1.length; i++) {
            if (!v1[i].equals(v2[i])) {
                return Integer.valueOf(v2[i]) > Integer.valueOf(v1[i]);
            }
        }
        return true;
    }

    public void downloadApk(String url, String downloadName) {
        String apkPath = getApkPath(downloadName);
        // Removing any old file at the target path first means the download writes to a fresh
        // file.
        if (FileUtils.exists(apkPath)) {// 如果已经存在,先删除
            FileUtils.deleteFile(apkPath);
        }


        this.model.downloadApk(url, getApkPath(downloadName));
    }

    /**
     * Only the last path component of downloadName is kept, so "a/v1.0" becomes "v1.0.apk" under
     * the app's apk folder on external storage. A null name becomes "null.apk".
     */
    public String getApkPath(String downloadName) {
        String fileName = new File(String.valueOf(downloadName)).getName();
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + Constants.StoragePaths.appDataDir + "apk/"
                + fileName + ".apk";
    }


    @Override
    public void onDownloadProgress(DownloadInfoEntity entity) {
        // A null from the model becomes success false with a null entity.
        view.showDownloadProgress(entity != null, entity);
    }
}
