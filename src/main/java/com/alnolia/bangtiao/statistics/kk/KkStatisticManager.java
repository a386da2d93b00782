/*
 * Sits between StatisticsManager and the store. save queues a row in the local database, and flush
 * asks the store to load all rows. The load callback then clears the table and uploads the loaded
 * rows as one JSON batch, while postSingle skips the database and uploads a one-element JSON
 * array.
 */
package com.alnolia.bangtiao.statistics.kk;

import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;
import com.alnolia.bangtiao.statistics.kk.model.store.KkStatisticStore;
import com.alnolia.bangtiao.statistics.kk.model.store.KkStatisticStoreImpl;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class KkStatisticManager implements KkStatisticStoreImpl.StatisticLoadCallback {

    private KkStatisticStore store;

    /**
     * Registers itself as the store's load callback, so each loadAll result comes back to
     * onLoaded.
     */
    public KkStatisticManager() {
        store = new KkStatisticStoreImpl();
        ((KkStatisticStoreImpl) store).setCallback(this);
    }

    /**
     * After release every public method returns without effect, because each one checks store for
     * null.
     */
    public void release() {
        ((KkStatisticStoreImpl) store).setCallback(null);
        store = null;
    }

    public void save(KkStatisticSqlEntity entity) {
        if (store == null || entity == null) return;
        store.insert(entity);
    }

    public void flush() {
        if (store == null) return;
        store.loadAll();
    }

    @Override
    public void onLoaded(List<KkStatisticSqlEntity> entities) {
        // A null list, which the store sends when loading fails, or an empty table leads to no
        // upload.
        if (entities != null && entities.size() > 0) {
            postBatch(entities);
        }
    }

    public void postSingle(KkStatisticSqlEntity entity) {
        if (store == null || entity == null) return;
        // Wrapped in a list so single and batch uploads send the same JSON array shape.
        List<KkStatisticSqlEntity> params = new ArrayList<>();
        params.add(entity);
        store.upload(GsonUtil.toJson(params), false);
    }

    public void postBatch(List<KkStatisticSqlEntity> entities) {
        if (store == null) return;
        if (entities == null) return;
        if (entities.size() <= 0) return;
        store.clearAll();
        store.upload(GsonUtil.toJson(entities), true);
    }

}
