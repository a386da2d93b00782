package com.alnolia.bangtiao.statistics.kk.model.store;

import b.a.aa;
import b.a.f.g;
import b.a.y;
import b.a.z;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.bangtiao.db.DbManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;
import com.alnolia.common.util.Logger;

import java.util.List;

/**
 * Every database call runs off the calling thread, and its result is handed back on the callback
 * thread.
 */
public class KkStatisticStoreImpl implements KkStatisticStore {

    private static final String TAG = "KkStatistics";
    private StatisticLoadCallback callback;

    public void setCallback(StatisticLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void upload(String json, boolean batch) {
        BangtiaoApi api = BangtiaoApi.getInstance();
        // Upload outcomes are only logged; failed reports are not retried or kept.
        api.reportEvent(json).b(new g<String>() {
            @Override
            public void a(String s) throws Exception {
                Logger.debug(TAG, "postSelfStatistics succeed , result = " + s);
            }
        }, new g<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                Logger.debug(TAG, "postSelfStatistics succeed , result = " + throwable.getMessage());
            }
        });
    }

    @Override
    public void insert(KkStatisticSqlEntity entity) {
        y.a(new aa<Long>() {
            @Override
            public void a(z<Long> emitter) throws Exception {
                DbManager dbManager = DbManager.getInstance();
                // The row id returned by the insert is emitted but not used by any caller.
                long result = dbManager.getDaoSession().getStatisticDao().e(entity);
                emitter.a(result);
                emitter.K_();
            }
        })
                .c(b.a.m.a_2.b())
                .a(b.a.a.b.a_2.a())
                .b(new g<Long>() {
                    @Override
                    public void a(Long aLong) throws Exception {
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void loadAll() {
        // Reads every stored row in one query; a large backlog is loaded and posted all at once.
        y.a(new aa<List<KkStatisticSqlEntity>>() {
            @Override
            public void a(z<List<KkStatisticSqlEntity>> emitter) throws Exception {
                DbManager dbManager = DbManager.getInstance();
                List<KkStatisticSqlEntity> result = dbManager.getDaoSession().getStatisticDao().m().g();
                emitter.a(result);
                emitter.K_();
            }
        })
                .c(b.a.m.a_2.b())
                .a(b.a.a.b.a_2.a())
                .b(new g<List<KkStatisticSqlEntity>>() {
                    @Override
                    public void a(List<KkStatisticSqlEntity> entities) throws Exception {
                        if (callback != null) {
                            callback.onLoaded(entities);
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        // Errors are passed on as null so the callback can tell a failure apart
                        // from an empty table.
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void clearAll() {
        // Emits 1 only to mark that the delete finished; the value carries no row count.
        y.a(new aa<Long>() {
            @Override
            public void a(z<Long> emitter) throws Exception {
                DbManager dbManager = DbManager.getInstance();
                dbManager.getDaoSession().getStatisticDao().l();
                emitter.a(1L);
                emitter.K_();
            }
        })
                .c(b.a.m.a_2.b())
                .a(b.a.a.b.a_2.a())
                .b(new g<Long>() {
                    @Override
                    public void a(Long aLong) throws Exception {
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                    }
                });
    }

    public interface StatisticLoadCallback {

        void onLoaded(List<KkStatisticSqlEntity> entities);

    }

}
