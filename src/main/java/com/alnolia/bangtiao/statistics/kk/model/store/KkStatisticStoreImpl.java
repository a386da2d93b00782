/*
 * Implements the statistics store on a local database table and a network reporting call. insert,
 * loadAll and clearAll each run their database work on an IO thread and deliver results on the
 * Android main thread. Only loadAll reports back, through the callback given to setCallback,
 * passing the rows or null on failure. upload sends the JSON through BangtiaoApi and only logs the
 * outcome.
 */
package com.alnolia.bangtiao.statistics.kk.model.store;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.bangtiao.db.DbManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;
import com.alnolia.common.util.Logger;

import java.util.List;

public class KkStatisticStoreImpl implements KkStatisticStore {

    private static final String TAG = "KkStatistics";
    /**
     * Set by KkStatisticManager; while it is null, loaded rows are discarded.
     */
    private StatisticLoadCallback callback;

    public void setCallback(StatisticLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void upload(String json, boolean batch) {
        // No threads are chosen here, so delivery follows the stream that reportEvent returns, and
        // neither outcome is passed back to the caller.
        BangtiaoApi api = BangtiaoApi.getInstance();
        api.reportEvent(json).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Logger.log(TAG, "postSelfStatistics succeed , result = " + s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, "postSelfStatistics succeed , result = " + throwable.getMessage());
            }
        });
    }

    @Override
    public void insert(KkStatisticSqlEntity entity) {
        // Runs the insert off the main thread and discards the returned row id. The empty error
        // consumer keeps a failed insert from reaching RxJava's global error handler.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                DbManager dbManager = DbManager.getInstance();
                long result = dbManager.getDaoSession().getKkStatisticSqlEntityDao().insert(entity);
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void loadAll() {
        Observable.create(new ObservableOnSubscribe<List<KkStatisticSqlEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KkStatisticSqlEntity>> emitter) throws Exception {
                DbManager dbManager = DbManager.getInstance();
                // Reads every stored row, with no filter or limit.
                List<KkStatisticSqlEntity> result = dbManager.getDaoSession().getKkStatisticSqlEntityDao().queryBuilder().list();
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<KkStatisticSqlEntity>>() {
                    @Override
                    public void accept(List<KkStatisticSqlEntity> entities) throws Exception {
                        // The callback is read when the result arrives on the main thread, so
                        // clearing it after loadAll suppresses the delivery.
                        if (callback != null) {
                            callback.onLoaded(entities);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // Failure is reported as null rather than an empty list;
                            // KkStatisticManager treats both as nothing to upload.
                            callback.onLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void clearAll() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                DbManager dbManager = DbManager.getInstance();
                dbManager.getDaoSession().getKkStatisticSqlEntityDao().deleteAll();
                // The emitted value only marks completion.
                emitter.onNext(1L);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Implemented by KkStatisticManager to receive loadAll results on the main thread.
     */
    public interface StatisticLoadCallback {

        void onLoaded(List<KkStatisticSqlEntity> entities);

    }

}
