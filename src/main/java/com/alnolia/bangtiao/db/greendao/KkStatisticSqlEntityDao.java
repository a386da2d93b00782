/*
 * Maps KkStatisticSqlEntity objects to and from the KK_STATISTIC_SQL_ENTITY table for greenDAO;
 * DaoMaster registers this DAO and DaoSession instantiates it. The Properties, the CREATE TABLE
 * statement, the bind methods and the read methods all use the same order of 21 columns, U and
 * then U0 through U19. So property ordinal n is bind index n + 1 and cursor offset n. The table
 * has no primary key: the key type is Void, and every key hook returns null or false. Int fields
 * become INTEGER NOT NULL columns, and String fields become nullable TEXT columns.
 */
package com.alnolia.bangtiao.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticSqlEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KkStatisticSqlEntityDao extends AbstractDao<KkStatisticSqlEntity, Void> {

    /**
     * Table name used by greenDAO. createTable and dropTable repeat it as a quoted literal, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "KK_STATISTIC_SQL_ENTITY";

    /**
     * Property descriptors in column order. The first argument is the ordinal, which fixes both
     * the bind index (ordinal + 1) and the cursor offset. The false flag marks none of them as the
     * primary key.
     */
    public static class Properties {
        /**
         * Ordinal 0 is an int column, so it is stored as INTEGER NOT NULL and is always bound.
         * String properties such as Column1 are nullable TEXT.
         */
        public final static Property Column0 = new Property(0, int.class, "u", false, "U");
        public final static Property Column1 = new Property(1, String.class, "u0", false, "U0");
        public final static Property Column2 = new Property(2, int.class, "u1", false, "U1");
        public final static Property Column3 = new Property(3, int.class, "u2", false, "U2");
        public final static Property Column4 = new Property(4, String.class, "u3", false, "U3");
        public final static Property Column5 = new Property(5, int.class, "u4", false, "U4");
        public final static Property Column6 = new Property(6, int.class, "u5", false, "U5");
        public final static Property Column7 = new Property(7, int.class, "u6", false, "U6");
        public final static Property Column8 = new Property(8, String.class, "u7", false, "U7");
        public final static Property Column9 = new Property(9, String.class, "u8", false, "U8");
        public final static Property Column10 = new Property(10, String.class, "u9", false, "U9");
        public final static Property Column11 = new Property(11, String.class, "u10", false, "U10");
        public final static Property Column12 = new Property(12, String.class, "u11", false, "U11");
        public final static Property Column13 = new Property(13, String.class, "u12", false, "U12");
        public final static Property Column14 = new Property(14, int.class, "u13", false, "U13");
        public final static Property Column15 = new Property(15, int.class, "u14", false, "U14");
        public final static Property Column16 = new Property(16, String.class, "u15", false, "U15");
        public final static Property Column17 = new Property(17, String.class, "u16", false, "U16");
        public final static Property Column18 = new Property(18, int.class, "u17", false, "U17");
        public final static Property Column19 = new Property(19, int.class, "u18", false, "U18");
        public final static Property Column20 = new Property(20, String.class, "u19", false, "U19");
    }


    /**
     * Builds the DAO from a config alone, with no owning session. DaoSession uses the two-argument
     * form below.
     */
    public KkStatisticSqlEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession passes its cloned config here, so the DAO uses that session's identity scope.
     */
    public KkStatisticSqlEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails if the table already exists. DaoMaster's onCreate
        // passes false, which suits a freshly created database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only int fields carry NOT NULL. Text columns accept NULL, which matches the null checks
        // in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"KK_STATISTIC_SQL_ENTITY\" (" +
                "\"U\" INTEGER NOT NULL ," + // 0: u
                "\"U0\" TEXT," + // 1: u0
                "\"U1\" INTEGER NOT NULL ," + // 2: u1
                "\"U2\" INTEGER NOT NULL ," + // 3: u2
                "\"U3\" TEXT," + // 4: u3
                "\"U4\" INTEGER NOT NULL ," + // 5: u4
                "\"U5\" INTEGER NOT NULL ," + // 6: u5
                "\"U6\" INTEGER NOT NULL ," + // 7: u6
                "\"U7\" TEXT," + // 8: u7
                "\"U8\" TEXT," + // 9: u8
                "\"U9\" TEXT," + // 10: u9
                "\"U10\" TEXT," + // 11: u10
                "\"U11\" TEXT," + // 12: u11
                "\"U12\" TEXT," + // 13: u12
                "\"U13\" INTEGER NOT NULL ," + // 14: u13
                "\"U14\" INTEGER NOT NULL ," + // 15: u14
                "\"U15\" TEXT," + // 16: u15
                "\"U16\" TEXT," + // 17: u16
                "\"U17\" INTEGER NOT NULL ," + // 18: u17
                "\"U18\" INTEGER NOT NULL ," + // 19: u18
                "\"U19\" TEXT);"); // 20: u19
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper's upgrade passes, dropping a missing table is a
        // no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KK_STATISTIC_SQL_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert statement for one entity. Bindings are cleared first because a null string
     * is simply left unbound. Without the clear, a reused statement would keep the previous
     * entity's value in that slot instead of writing NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KkStatisticSqlEntity entity) {
        stmt.clearBindings();
        // SQLite bind indexes start at 1, so property ordinal 0 goes to index 1. For example, u3
        // is ordinal 4 and binds at index 5.
        stmt.bindLong(1, entity.getU());

        String u0 = entity.getU0();
        if (u0 != null) {
            stmt.bindString(2, u0);
        }
        stmt.bindLong(3, entity.getU1());
        stmt.bindLong(4, entity.getU2());

        String u3 = entity.getU3();
        if (u3 != null) {
            stmt.bindString(5, u3);
        }
        stmt.bindLong(6, entity.getU4());
        stmt.bindLong(7, entity.getU5());
        stmt.bindLong(8, entity.getU6());

        String u7 = entity.getU7();
        if (u7 != null) {
            stmt.bindString(9, u7);
        }

        String u8 = entity.getU8();
        if (u8 != null) {
            stmt.bindString(10, u8);
        }

        String u9 = entity.getU9();
        if (u9 != null) {
            stmt.bindString(11, u9);
        }

        String u10 = entity.getU10();
        if (u10 != null) {
            stmt.bindString(12, u10);
        }

        String u11 = entity.getU11();
        if (u11 != null) {
            stmt.bindString(13, u11);
        }

        String u12 = entity.getU12();
        if (u12 != null) {
            stmt.bindString(14, u12);
        }
        // Index 15 is ordinal 14 (u13). The int getter value widens to long for bindLong and is
        // read back with getInt.
        stmt.bindLong(15, entity.getU13());
        stmt.bindLong(16, entity.getU14());

        String u15 = entity.getU15();
        if (u15 != null) {
            stmt.bindString(17, u15);
        }

        String u16 = entity.getU16();
        if (u16 != null) {
            stmt.bindString(18, u16);
        }
        stmt.bindLong(19, entity.getU17());
        stmt.bindLong(20, entity.getU18());

        String u19 = entity.getU19();
        if (u19 != null) {
            stmt.bindString(21, u19);
        }
    }

    /**
     * Same bindings for a raw Android SQLiteStatement. Any column change must be made identically
     * in both overloads, or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KkStatisticSqlEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getU());

        String u0 = entity.getU0();
        if (u0 != null) {
            stmt.bindString(2, u0);
        }
        stmt.bindLong(3, entity.getU1());
        stmt.bindLong(4, entity.getU2());

        String u3 = entity.getU3();
        if (u3 != null) {
            stmt.bindString(5, u3);
        }
        stmt.bindLong(6, entity.getU4());
        stmt.bindLong(7, entity.getU5());
        stmt.bindLong(8, entity.getU6());

        String u7 = entity.getU7();
        if (u7 != null) {
            stmt.bindString(9, u7);
        }

        String u8 = entity.getU8();
        if (u8 != null) {
            stmt.bindString(10, u8);
        }

        String u9 = entity.getU9();
        if (u9 != null) {
            stmt.bindString(11, u9);
        }

        String u10 = entity.getU10();
        if (u10 != null) {
            stmt.bindString(12, u10);
        }

        String u11 = entity.getU11();
        if (u11 != null) {
            stmt.bindString(13, u11);
        }

        String u12 = entity.getU12();
        if (u12 != null) {
            stmt.bindString(14, u12);
        }
        stmt.bindLong(15, entity.getU13());
        stmt.bindLong(16, entity.getU14());

        String u15 = entity.getU15();
        if (u15 != null) {
            stmt.bindString(17, u15);
        }

        String u16 = entity.getU16();
        if (u16 != null) {
            stmt.bindString(18, u16);
        }
        stmt.bindLong(19, entity.getU17());
        stmt.bindLong(20, entity.getU18());

        String u19 = entity.getU19();
        if (u19 != null) {
            stmt.bindString(21, u19);
        }
    }

    /**
     * Rows have no key column, so there is no key to read, and null is returned whatever the
     * cursor holds.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Builds a new entity from the row, starting at offset, the cursor column where this table's
     * values begin. Offset + n holds property ordinal n. Text columns test isNull and yield null
     * for NULL. Int columns use getInt directly, because their NOT NULL constraint guarantees a
     * value.
     */
    @Override
    public KkStatisticSqlEntity readEntity(Cursor cursor, int offset) {
        KkStatisticSqlEntity entity = new KkStatisticSqlEntity(
                cursor.getInt(offset + 0), // u
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // u0
                cursor.getInt(offset + 2), // u1
                cursor.getInt(offset + 3), // u2
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // u3
                cursor.getInt(offset + 5), // u4
                cursor.getInt(offset + 6), // u5
                cursor.getInt(offset + 7), // u6
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // u7
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // u8
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // u9
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // u10
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // u11
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // u12
                cursor.getInt(offset + 14), // u13
                cursor.getInt(offset + 15), // u14
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // u15
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // u16
                cursor.getInt(offset + 18), // u17
                cursor.getInt(offset + 19), // u18
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // u19
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructor-based readEntity above. For example, offset + 4 feeds setU3.
     */
    @Override
    public void readEntity(Cursor cursor, KkStatisticSqlEntity entity, int offset) {
        entity.setU(cursor.getInt(offset + 0));
        entity.setU0(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setU1(cursor.getInt(offset + 2));
        entity.setU2(cursor.getInt(offset + 3));
        entity.setU3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setU4(cursor.getInt(offset + 5));
        entity.setU5(cursor.getInt(offset + 6));
        entity.setU6(cursor.getInt(offset + 7));
        entity.setU7(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setU8(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setU9(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setU10(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setU11(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setU12(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setU13(cursor.getInt(offset + 14));
        entity.setU14(cursor.getInt(offset + 15));
        entity.setU15(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setU16(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setU17(cursor.getInt(offset + 18));
        entity.setU18(cursor.getInt(offset + 19));
        entity.setU19(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    /**
     * There is no key to fill in after insert, so the SQLite row id is ignored and null is
     * returned.
     */
    @Override
    protected final Void updateKeyAfterInsert(KkStatisticSqlEntity entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(KkStatisticSqlEntity entity) {
        return null;
    }

    /**
     * Returns false for every entity, matching getKey's null, because no key column exists.
     */
    @Override
    public boolean hasKey(KkStatisticSqlEntity entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
