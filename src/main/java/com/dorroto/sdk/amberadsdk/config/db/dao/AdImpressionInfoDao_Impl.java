/*
 * Room DAO for the AdImpressionInfo table on a RoomDatabase. The constructor builds an insertion
 * adapter and an update adapter once; each holds its SQL and the rules for binding a row's fields.
 * insert and update each run their adapter inside a transaction. getAdImpressionInfoList reads
 * every row through a cursor into new objects. The column order id, unit_id, value, timestamp is
 * shared by the SQL, the bind methods and the cursor reads, so changing one of them means changing
 * all three.
 */
package com.dorroto.sdk.amberadsdk.config.db.dao;

import android.database.Cursor;

import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AdImpressionInfoDao_Impl implements AdImpressionInfoDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<AdImpressionInfo> __insertionAdapterOfAdImpressionInfo;

    public final EntityDeletionOrUpdateAdapter<AdImpressionInfo> __updateAdapterOfAdImpressionInfo;

    public AdImpressionInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAdImpressionInfo = new EntityInsertionAdapter<AdImpressionInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL and inserts any other id as given; OR
                // ABORT makes a constraint violation fail the statement.
                return "INSERT OR ABORT INTO `AdImpressionInfo`" + " (`id`,`unit_id`,`value`,`timestamp`)" +
                        " VALUES" +
                        " (nullif" +
                        "(?, 0)" + ",?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                             AdImpressionInfo value) {
                statement.bindLong(1, value.getId());
                // Bind indices 1 to 4 match the placeholders in createQuery; a null unit id is
                // bound explicitly as NULL.
                if (value.getUnitId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUnitId());
                }
                statement.bindDouble(3, value.getValue());
                statement.bindLong(4, value.getTimestamp());
            }
        };
        this.__updateAdapterOfAdImpressionInfo = new EntityDeletionOrUpdateAdapter<AdImpressionInfo>(__db) {
            @Override
            public String createQuery() {
                // The row is matched by its id (placeholder 5), and the id column is rewritten
                // with that same value.
                return "UPDATE OR ABORT `AdImpressionInfo`" + " SET `id` = ?,`unit_id` = ?,`value` = ?,`timestamp` = ?" + " WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                             AdImpressionInfo value) {
                statement.bindLong(1, value.getId());
                if (value.getUnitId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUnitId());
                }
                statement.bindDouble(3, value.getValue());
                statement.bindLong(4, value.getTimestamp());
                // The fifth placeholder is the WHERE id, bound from the same getter as the first.
                statement.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public long insert(AdImpressionInfo info) {
        // Room rejects this blocking call inside a suspending transaction; the insert is committed
        // only if setTransactionSuccessful runs before endTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the id of the inserted row, which is how a caller that passed id 0 learns
            // the id the database assigned.
            long _id = __insertionAdapterOfAdImpressionInfo.insertAndReturnId(info);
            __db.setTransactionSuccessful();
            return _id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(Set<AdImpressionInfo> infoSet) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total =0;
            // handleMultiple runs the UPDATE once per element and sums the changed rows; an empty
            // set gives 0, and an element whose id matches no row adds 0.
            _total +=__updateAdapterOfAdImpressionInfo.handleMultiple(infoSet);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AdImpressionInfo> getAdImpressionInfoList() {
        final String _sql = "SELECT * FROM AdImpressionInfo";
        // The query has no placeholders, so it is acquired with zero bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        List<AdImpressionInfo> _result ;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // Pre-sized to the row count; an empty table gives an empty list, never null.
            _result = new ArrayList<AdImpressionInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AdImpressionInfo _item = new AdImpressionInfo();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                final double _tmpValue;
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                _result.add(_item);
            }
        } finally {
            // Closing the cursor and releasing the pooled statement in finally means they are
            // freed even if a column lookup throws.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
