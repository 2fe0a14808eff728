/*
 * Creates, checks and opens the SQLite file behind AppDatabase and hands out its DAOs. Through the
 * open helper's delegate, a fresh file gets both tables, their unique index and an identity row; a
 * destructive migration drops both tables; each open checks the live tables column by column
 * against the expected layout. The invalidation tracker watches both tables so Room can tell
 * observers about writes. clearAllTables empties both tables, and each DAO is built once, lazily,
 * and then reused.
 */
package com.drabevan.module.chart.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.chart.querylog.QueryLogDao;
import app.chart.querylog.QueryLogDaoImpl;

/**
 * Room database code for AppDatabase, schema version 1: the tables chart_device_log
 * (DeviceLogEntity) and chart_query_log (QueryLogEntity).
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so a DAO published under the lock in deviceLogDao is seen by threads that read it
     * without locking.
     */
    private volatile DeviceLogDao _deviceLogDao;

    private volatile QueryLogDao _queryLogDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 and the identity hash passed after it must agree with what
        // createAllTables writes to room_master_table; RoomOpenHelper compares them on open to
        // detect a schema that no longer matches.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // did, attr, timestamp and value are NOT NULL here, matching the non-null Kotlin
                // properties of DeviceLogEntity; id is filled by AUTOINCREMENT when the insert
                // binds NULL for it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chart_device_log` (`did` TEXT NOT NULL, `attr` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `value` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // This unique index is what makes the DAO's INSERT OR REPLACE overwrite a point
                // already stored for the same subject, resource and timestamp instead of adding a
                // second row.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chart_device_log_did_attr_timestamp` ON `chart_device_log` (`did`, `attr`, `timestamp`)");
                // did and attr may be NULL in this table, matching the nullable subjectId and
                // resourceId of QueryLogEntity.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chart_query_log` (`did` TEXT, `attr` TEXT, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row under id 42, so running this again
                // leaves one row rather than failing.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ae2dca44d964620de9fe1987b35a9a0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only runs on a destructive migration, so every cached value and covered range is
                // lost and must be fetched again.
                _db.execSQL("DROP TABLE IF EXISTS `chart_device_log`");
                _db.execSQL("DROP TABLE IF EXISTS `chart_query_log`");
                // Registered callbacks hear of the destructive migration after both tables are
                // gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker initialised before user
                // callbacks run, so a callback that queries or observes already works.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Dropping FTS sync triggers is a no-op in effect here, since neither table is a
                // full-text table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Each table's expected layout is rebuilt by hand and compared with TableInfo.read
            // from the file; the first mismatch returns an invalid result whose message lists both
            // layouts.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsDeviceLog = new HashMap<String, TableInfo.Column>(5);
                _columnsDeviceLog.put("did", new TableInfo.Column("did", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceLog.put("attr", new TableInfo.Column("attr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceLog.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Primary-key position 1 marks id as the only key column; the other columns carry
                // 0.
                _columnsDeviceLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.Index> _indicesDeviceLog = new HashSet<TableInfo.Index>(1);
                _indicesDeviceLog.add(new TableInfo.Index("index_chart_device_log_did_attr_timestamp", true, java.util.Arrays.asList("did", "attr", "timestamp")));
                final TableInfo _infoDeviceLog = new TableInfo("chart_device_log", _columnsDeviceLog, new HashSet<TableInfo.ForeignKey>(0), _indicesDeviceLog);
                final TableInfo _existingDeviceLog = TableInfo.read(_db, "chart_device_log");
                if (! _infoDeviceLog.equals(_existingDeviceLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "chart_device_log(com.drabevan.module.chart.database.DeviceLogEntity).\n"
                            + " Expected:\n" + _infoDeviceLog + "\n"
                            + " Found:\n" + _existingDeviceLog);
                }
                final HashMap<String, TableInfo.Column> _columnsQueryLog = new HashMap<String, TableInfo.Column>(5);
                // notNull is false for did and attr here but true in chart_device_log, so a layout
                // that flipped either would fail this check.
                _columnsQueryLog.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQueryLog.put("attr", new TableInfo.Column("attr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQueryLog.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQueryLog.put("end_timestamp", new TableInfo.Column("end_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQueryLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoQueryLog = new TableInfo("chart_query_log", _columnsQueryLog, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingQueryLog = TableInfo.read(_db, "chart_query_log");
                if (! _infoQueryLog.equals(_existingQueryLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "chart_query_log(com.drabevan.module.chart.database.QueryLogEntity).\n"
                            + " Expected:\n" + _infoQueryLog + "\n"
                            + " Found:\n" + _existingQueryLog);
                }
                // Reached only when both tables match column for column and index for index.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4ae2dca44d964620de9fe1987b35a9a0", "4ae2dca44d964620de9fe1987b35a9a0");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the two real tables are watched; the empty maps mean there are no shadow tables or
        // views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chart_device_log", "chart_query_log");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming can block, so calls from the main thread are rejected.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `chart_device_log`");
            _db.execSQL("DELETE FROM `chart_query_log`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends so the write-ahead log is folded into
            // the main file before VACUUM shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DeviceLogDao deviceLogDao() {
        // Double-checked: the fast path returns without locking once built, and the check inside
        // synchronized stops two threads from creating two instances.
        if (_deviceLogDao != null) {
            return _deviceLogDao;
        } else {
            synchronized (this) {
                if (_deviceLogDao == null) {
                    _deviceLogDao = new DeviceLogDao_Impl(this);
                }
                return _deviceLogDao;
            }
        }
    }

    @Override
    public QueryLogDao queryLogDao() {
        // Same lazy, double-checked creation as deviceLogDao, locking on the same object.
        if (_queryLogDao != null) {
            return _queryLogDao;
        } else {
            synchronized (this) {
                if (_queryLogDao == null) {
                    _queryLogDao = new QueryLogDaoImpl(this);
                }
                return _queryLogDao;
            }
        }
    }
}
