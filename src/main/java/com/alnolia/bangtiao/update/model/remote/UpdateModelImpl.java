/*
 * Wraps two asynchronous network calls, a latest-release lookup and a file download, and forwards
 * each result to a single registered UpdateCallback. Both methods subscribe to the returned
 * streams and report errors through that same callback instead of rethrowing. A failed version
 * check is reported as an empty string, and a failed download as null. With no callback set,
 * results are dropped after any error is logged.
 */
package com.alnolia.bangtiao.update.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.network.HttpManager;
import com.alnolia.common.network.entity.DownloadInfoEntity;
import com.alnolia.common.util.Logger;

public class UpdateModelImpl implements UpdateModel {


    private final String tag = UpdateModelImpl.class.getSimpleName();

    /**
     * The only listener for results. It may be null, in which case every delivery below is
     * skipped, and setCallback(null) is how a caller stops receiving results.
     */
    private UpdateCallback callback;


    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void checkVersion() {
        // The raw response string is passed through untouched, and parsing is left to the
        // callback.
        BangtiaoApi.getInstance().getLastRelease()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (callback != null) {
                            callback.onVersionResponse(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(tag, new Object[]{"check,onError:" + throwable.getMessage()});
                        if (callback != null) {
                            // An empty string is the failure signal, so a callback must treat an
                            // empty response as an error rather than as a valid body.
                            callback.onVersionResponse("");
                        }
                    }
                });
    }


    @Override
    public void downloadApk(String url, String filePath) {
        HttpManager.getInstance().download(url, filePath)
                .subscribe(new Consumer<DownloadInfoEntity>() {
                    @Override
                    public void accept(DownloadInfoEntity downloadEntity) throws Exception {
                        if (callback != null) {
                            // This is called once per emitted DownloadInfoEntity, so the callback
                            // sees each progress update in turn.
                            callback.onDownloadProgress(downloadEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(tag, new Object[]{"download,onError:" + throwable.getMessage()});
                        if (callback != null) {
                            // Null marks a failed download for the callback.
                            callback.onDownloadProgress(null);
                        }
                    }
                });

    }


    public interface UpdateCallback {

        void onVersionResponse(String response);

        void onDownloadProgress(DownloadInfoEntity downloadInfoEntity);
    }
}
