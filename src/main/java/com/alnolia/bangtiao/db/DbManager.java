/*
 * Keeps a single process-wide handle on the local greenDAO database named by DB_NAME. getInstance
 * creates the object lazily under a class lock. init must run with a Context before any getter is
 * used, because every getter returns null until then. init opens the database as writable through
 * DevOpenHelper and builds one DaoSession that callers share.
 */
package com.alnolia.bangtiao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alnolia.bangtiao.db.greendao.DaoMaster;
import com.alnolia.bangtiao.db.greendao.DaoSession;

public class DbManager {
    public static final String DB_NAME = "ttkk_android_db";
    private static DbManager instance;

    private DaoMaster daoMaster;
    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;
    private SQLiteDatabase database;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces the helper, database and session with new instances.
     */
    public void init(Context context) {
        helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoMaster.DevOpenHelper getHelper() {
        return helper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
