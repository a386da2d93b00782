/*
 * Contract for sending statistics JSON and for inserting, loading and clearing locally stored
 * rows.
 */
package com.alnolia.bangtiao.statistics.kk.model.store;

import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;

public interface KkStatisticStore {


    void upload(String json, boolean batch);

    void insert(KkStatisticSqlEntity entity);

    void loadAll();

    void clearAll();
}
