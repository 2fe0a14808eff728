/*
 * Runs DeviceLogDao's statements against chart_device_log. Writes reuse prepared statements held
 * for the life of this object and run each in its own transaction; the read builds its SQL per
 * call because the IN list grows with the number of resource ids. Each method refuses to run
 * inside a suspending transaction.
 */
package com.drabevan.module.chart.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room code for DeviceLogDao over the chart_device_log table.
 */
@SuppressWarnings("unchecked")
public final class DeviceLogDao_Impl implements DeviceLogDao {
    private final RoomDatabase __db;

    /**
     * Turns each entity into one INSERT OR REPLACE, reusing the compiled statement across rows.
     */
    private final EntityInsertionAdapter<DeviceLogEntity> __insertionAdapterOfDeviceLogEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByResId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByDid;

    public DeviceLogDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceLogEntity = new EntityInsertionAdapter<DeviceLogEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an unsaved entity's id of 0 into NULL so AUTOINCREMENT
                // assigns one; a nonzero id is kept and, with REPLACE, overwrites that row.
                return "INSERT OR REPLACE INTO `chart_device_log` (`did`,`attr`,`timestamp`,`value`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceLogEntity value) {
                // No null checks here, because the entity's strings are non-null Kotlin
                // properties.
                stmt.bindString(1, value.getSubjectId());
                stmt.bindString(2, value.getResourceId());
                stmt.bindLong(3, value.getTimeStamp());
                stmt.bindString(4, value.getValue());
                stmt.bindLong(5, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByResId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM chart_device_log WHERE did = ? AND attr = ?";
            }
        };
        this.__preparedStmtOfDeleteByDid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM chart_device_log WHERE did = ?";
            }
        };
    }

    @Override
    public void insert(List<DeviceLogEntity> logs) {
        // Rejects calls made inside a Room suspending transaction, where this blocking call could
        // deadlock.
        __db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction: if one row fails, none of the batch is kept, and
        // large batches avoid a commit per row.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceLogEntity.insert(logs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByResId(String did, String resourceId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; release in finally returns it even when
        // the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByResId.acquire();
        // A null did binds NULL, and since did = NULL is never true, nothing is deleted.
        if (did == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, did);
        }
        if (resourceId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, resourceId);
        }
        // executeUpdateDelete runs inside a transaction so the delete commits only when
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByResId.release(_stmt);
        }
    }

    @Override
    public void deleteByDid(String did) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDid.acquire();
        if (did == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, did);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByDid.release(_stmt);
        }
    }

    @Override
    public List<DeviceLogEntity> query(String subjectId, List<String> resourceIds, long startTime, long endTime) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM chart_device_log WHERE did = ? AND attr IN (");
        // With resourceIds ["temp", "hum"], two placeholders give "attr IN (?,?)" and _argCount is
        // 3 + 2 = 5: subject id at 1, resources at 2 and 3, startTime at 4, endTime at 5.
        final int _inputSize = resourceIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND timestamp >= ? AND timestamp <= ? ORDER BY timestamp");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 3 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (subjectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subjectId);
        }
        // Resource ids start at index 2 because index 1 always holds the subject id, whatever the
        // list size.
        _argIndex = 2;
        for (String _item : resourceIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // After the loop _argIndex points just past the last resource id, so the time bounds land
        // on the two final placeholders.
        _statement.bindLong(_argIndex, startTime);
        _argIndex++;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotSuspendingTransaction();
        // The boolean false asks DBUtil not to copy the cursor into memory; the rows are read
        // straight from it below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up once by name, so rows are read the same way whatever
            // order SELECT * returns the columns in.
            final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
            final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attr");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The result list is sized from the row count up front so adding rows never makes it
            // grow.
            final List<DeviceLogEntity> _result = new ArrayList<DeviceLogEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DeviceLogEntity _item_1 = new DeviceLogEntity(
                        _cursor.getString(_cursorIndexOfSubjectId),
                        _cursor.getString(_cursorIndexOfResourceId),
                        _cursor.getLong(_cursorIndexOfTimeStamp),
                        _cursor.getString(_cursorIndexOfValue));
                // id is not a constructor parameter, so it is set afterwards to keep the stored
                // key on the returned entity.
                _item_1.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
