/*
 * Room's database class for schema version 1. createOpenHelper builds the open helper, whose
 * delegate creates, drops, validates and opens the one user_info table. createInvalidationTracker
 * watches that table, clearAllTables empties it, and userInfoDao hands out one DAO built on
 * demand. The column list in createAllTables must match the expected columns in onValidateSchema.
 * The identity hash stored in the file must also match the one passed to RoomOpenHelper, or
 * opening the file fails.
 */
package com.drabevan.module.account.model.db;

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

import account.data.dao.UserDaoImpl;
import account.data.dao.UserInfoDao;

/**
 * Room database for schema version 1: the single user_info table over
 * com.drabevan.module.account.model.entity.UserInfo. The create statement, the schema check, the
 * invalidation tracker list and clearAllTables all name the same table and columns.
 */
@SuppressWarnings("unchecked")
public final class AccountRoomDB_Impl extends AccountRoomDB {
    /**
     * Built once by userInfoDao; volatile so that a thread which sees it non-null outside the lock
     * also sees a fully built DAO.
     */
    public volatile UserInfoDao _userInfoDao;

    /**
     * The delegate's version 1 and the two identical hashes tell RoomOpenHelper which schema this
     * code expects; the helper itself comes from the configured factory under the configured name.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash must equal the one written into room_master_table in createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // user_id is the primary key and the only NOT NULL column; the other 23 columns
                // accept null, matching the notNull flags in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`avatar_url` TEXT, `category` INTEGER, `email` TEXT, `nick_name` TEXT, `phone_num` TEXT, `register_date` TEXT, `area` TEXT, `birthday` TEXT, `gender` INTEGER, `wechat_id` TEXT, `facebook_id` TEXT, `facebook_nick_name` TEXT, `facebook_photo_url` TEXT, `user_id` TEXT NOT NULL, `user_type` INTEGER, `project_token` TEXT, `user_name` TEXT, `wechat_nick_name` TEXT, `wechat_photo_url` TEXT, `real_name` TEXT, `user_icon` TEXT, `other_info` TEXT, `token` TEXT, `isLogin` INTEGER, PRIMARY KEY(`user_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 of room_master_table keeps the schema's identity hash; on later opens
                // RoomOpenHelper compares it with the hash it was given.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80808f621b2b4a1401dbc293d4e3f534')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when Room rebuilds the file instead of migrating it; registered callbacks
                // then receive onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `user_info`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs once for a new file, after createAllTables, so callbacks already see the
                // created table.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker and the callbacks run, so both
                // work on this open connection.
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
                // Removes the sync triggers of full-text tables before a migration; this schema
                // defines no full-text tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected shape of user_info: each Column gives the name, SQL type, notNull flag,
                // position in the primary key (0 for none, 1 for user_id), default value and
                // source.
                final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(24);
                _columnsUserInfo.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("category", new TableInfo.Column("category", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("phone_num", new TableInfo.Column("phone_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("register_date", new TableInfo.Column("register_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("wechat_id", new TableInfo.Column("wechat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("facebook_id", new TableInfo.Column("facebook_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("facebook_nick_name", new TableInfo.Column("facebook_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("facebook_photo_url", new TableInfo.Column("facebook_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_type", new TableInfo.Column("user_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("project_token", new TableInfo.Column("project_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("wechat_nick_name", new TableInfo.Column("wechat_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("wechat_photo_url", new TableInfo.Column("wechat_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("real_name", new TableInfo.Column("real_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_icon", new TableInfo.Column("user_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("other_info", new TableInfo.Column("other_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys and no indices are expected, so a table that carries either
                // fails the check.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
                final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
                if (! _infoUserInfo.equals(_existingUserInfo)) {
                    // A false result makes RoomOpenHelper throw with this expected-versus-found
                    // text, so a file whose user_info differs is never used.
                    return new RoomOpenHelper.ValidationResult(false, "user_info(com.drabevan.module.account.model.entity.UserInfo).\n"
                            + " Expected:\n" + _infoUserInfo + "\n"
                            + " Found:\n" + _existingUserInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "80808f621b2b4a1401dbc293d4e3f534", "80808f621b2b4a1401dbc293d4e3f534");
        // A null configuration name yields an in-memory database rather than a file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no full-text shadow tables and no views, so only user_info is tracked; writes
        // to it notify observers of queries that read it.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_info");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a Room transaction, so a failing delete is rolled back, and
            // endTransaction in finally still closes the transaction.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the change into the main
            // file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while the caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UserInfoDao userInfoDao() {
        // Double-checked locking: the fast path reads the volatile field without a lock, and the
        // second check under the lock stops two racing threads from each building a UserDaoImpl.
        if (_userInfoDao != null) {
            return _userInfoDao;
        } else {
            synchronized(this) {
                if(_userInfoDao == null) {
                    _userInfoDao = new UserDaoImpl(this);
                }
                return _userInfoDao;
            }
        }
    }
}
