/*
 * Supplies the SQLite side of AdsDatabase. The open helper creates the single AdImpressionInfo
 * table at schema version 1, records the schema hash, and starts Room's invalidation tracking once
 * the file is open. clearAllTables empties that table and compacts the file, and the DAO is made
 * on first use and then shared.
 */
package com.dorroto.sdk.amberadsdk.config.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao;
import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao_Impl;

import java.util.HashMap;

/**
 * AdsDatabase as Room's processor would make it: one table, AdImpressionInfo.
 */
public final class AdsDatabase_Impl extends AdsDatabase {

    private static final String HASH = "5a1e0b3c2f4d6e7a8b9c0d1e2f3a4b5c";
    private volatile AdImpressionInfoDao mDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Rows get their id from AUTOINCREMENT; value and timestamp cannot be null,
                // unit_id can.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AdImpressionInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + " `unit_id` TEXT, `value` REAL NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // The hash is written into Room's master table on creation; the same value is
                // given to RoomOpenHelper below for its checks on open.
                db.execSQL(RoomMasterTable.createInsertQuery(HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AdImpressionInfo`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database in the base class and starts tracking changes to the
                // table.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(new RoomOpenHelper(config, delegate, HASH, HASH)).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks just the one table, with no views or shadow tables.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "AdImpressionInfo");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since it does blocking writes.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `AdImpressionInfo`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction, a full WAL checkpoint moves the changes into the main file so
            // VACUUM can shrink it; SQLite cannot VACUUM inside a transaction, hence the check.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AdImpressionInfoDao getAdImpressionInfoDao() {
        // The DAO is made lazily and double-checked on this database, so all callers share one
        // instance.
        if (mDao == null) {
            synchronized (this) {
                if (mDao == null) {
                    mDao = new AdImpressionInfoDao_Impl(this);
                }
            }
        }
        return mDao;
    }
}
