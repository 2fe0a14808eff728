/*
 * Implements the Room database for one self-referencing position_table at schema version 1.
 * createOpenHelper gives Room a delegate whose hooks run in its open sequence: createAllTables on
 * a new file, onValidateSchema to compare the table on disk with the expected shape, and onOpen to
 * enable foreign keys and start change tracking before user callbacks fire. clearAllTables empties
 * the table in a transaction and then compacts the file. Each DAO getter builds its implementation
 * on first use and returns that same object afterwards.
 */
package com.drabevan.module.position.model;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.position.dao.PositionDao;
import app.position.dao.PositionDaoImpl;
import app.position.dao.PositionDaoImpl2;
import app.position.dao.PositionObservableDao;

public final class PositionRoomDB_Impl extends PositionRoomDB {
    
    /**
     * Volatile so a DAO published inside the synchronized block is seen fully built by threads
     * reading it on the unlocked fast path; positionCacheDao below relies on the same rule.
     */
    public volatile PositionDao positionDao;
    
    public volatile PositionObservableDao positionCacheDao;
    
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 1 is the schema version; the two strings after the delegate are the identity hash
        // and the legacy hash that Room compares with the stored one to detect a changed schema.
        RoomOpenHelper helper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // Rows point at a parent row in the same table, and the cascade rules mean
                // deleting or renaming a parent also deletes or rewrites its whole subtree, which
                // only takes effect once foreign keys are switched on in onOpen.
                database.execSQL("CREATE TABLE IF NOT EXISTS `position_table` (`position_id` TEXT NOT NULL, `parent_position_id` TEXT, `position_name` TEXT NOT NULL, `option` TEXT, `type` TEXT NOT NULL, `position_descriptions` TEXT, `is_default` INTEGER NOT NULL, `room_count` INTEGER NOT NULL, `location_id` TEXT, `save_time` INTEGER NOT NULL, `time_zone` TEXT, `time_zone_region` TEXT, `background` TEXT, `permission` INTEGER, `share_count` INTEGER, `share_id` TEXT, `summer_time_zone_auto_switch` INTEGER, PRIMARY KEY(`position_id`), FOREIGN KEY(`parent_position_id`) REFERENCES `position_table`(`position_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Indexes the child column so cascade lookups from a parent need not scan the
                // whole table.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_position_table_parent_position_id` ON `position_table` (`parent_position_id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in Room's bookkeeping row so a later open can compare
                // it with the hash of the compiled schema.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99168e4269be1af1032096350e478a13')");
            }
            
            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `position_table`");
                // Runs when Room discards the schema for a destructive migration, letting each
                // registered callback react after the table is gone; a null callback list is
                // skipped.
                if (PositionRoomDB_Impl.this.mCallbacks != null) {
                    int size = PositionRoomDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) PositionRoomDB_Impl.this.mCallbacks.get(i);
                        callback.onDestructiveMigration(database);
                    }
                }
            }
            
            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                if (PositionRoomDB_Impl.this.mCallbacks != null) {
                    int size = PositionRoomDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) PositionRoomDB_Impl.this.mCallbacks.get(i);
                        callback.onCreate(database);
                    }
                }
            }
            
            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // Order matters: the handle is stored first, foreign keys are enabled because
                // SQLite starts each connection with them off, and the invalidation tracker is set
                // up before callbacks so their writes are already observed.
                PositionRoomDB_Impl.this.mDatabase = database;
                database.execSQL("PRAGMA foreign_keys = ON");
                PositionRoomDB_Impl.this.internalInitInvalidationTracker(database);
                if (PositionRoomDB_Impl.this.mCallbacks != null) {
                    int size = PositionRoomDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) PositionRoomDB_Impl.this.mCallbacks.get(i);
                        callback.onOpen(database);
                    }
                }
            }
            
            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }
            
            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Removes any FTS sync triggers so a migration can alter tables without them
                // firing.
                DBUtil.dropFtsSyncTriggers(database);
            }
            
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Each entry gives name, type affinity, not-null flag, primary key position (1 for
                // position_id, 0 elsewhere) and default value (none here); all must match the
                // CREATE statement or validation fails.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(17);
                columns.put("position_id", new TableInfo.Column("position_id", "TEXT", true, 1, null, 1));
                columns.put("parent_position_id", new TableInfo.Column("parent_position_id", "TEXT", false, 0, null, 1));
                columns.put("position_name", new TableInfo.Column("position_name", "TEXT", true, 0, null, 1));
                columns.put("option", new TableInfo.Column("option", "TEXT", false, 0, null, 1));
                columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                columns.put("position_descriptions", new TableInfo.Column("position_descriptions", "TEXT", false, 0, null, 1));
                columns.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, 1));
                columns.put("room_count", new TableInfo.Column("room_count", "INTEGER", true, 0, null, 1));
                columns.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0, null, 1));
                columns.put("save_time", new TableInfo.Column("save_time", "INTEGER", true, 0, null, 1));
                columns.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, 1));
                columns.put("time_zone_region", new TableInfo.Column("time_zone_region", "TEXT", false, 0, null, 1));
                columns.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, 1));
                columns.put("permission", new TableInfo.Column("permission", "INTEGER", false, 0, null, 1));
                columns.put("share_count", new TableInfo.Column("share_count", "INTEGER", false, 0, null, 1));
                columns.put("share_id", new TableInfo.Column("share_id", "TEXT", false, 0, null, 1));
                columns.put("summer_time_zone_auto_switch", new TableInfo.Column("summer_time_zone_auto_switch", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(1);
                // Expects exactly the one self-referencing key and the one non-unique index
                // created above; any extra or missing entry makes the comparison fail.
                foreignKeys.add(new TableInfo.ForeignKey("position_table", "CASCADE", "CASCADE", Arrays.asList("parent_position_id"), Arrays.asList("position_id")));
                HashSet<TableInfo.Index> indices = new HashSet<>(1);
                indices.add(new TableInfo.Index("index_position_table_parent_position_id", false, Arrays.asList("parent_position_id")));
                TableInfo tableInfo = new TableInfo("position_table", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(database, "position_table");
                // Equality covers columns, foreign keys and indices; on a mismatch the failure
                // message prints both the expected and the found shape.
                if (tableInfo.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "position_table(com.evririo.aqara.position.architecture.vo.PositionDbEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
            }
        }, "99168e4269be1af1032096350e478a13", "516abda18c7d862aab0dc28ac348467e");
        // The Room helper becomes the SQLite callback, so the delegate hooks above run when the
        // factory's helper opens the named file.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(helper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }
    
    @Override
    public void clearAllTables() {
        // Refuses main-thread calls because deleting, checkpointing and vacuuming block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        boolean supportsDeferForeignKeys = Build.VERSION.SDK_INT >= 21;
        try {
            if (!supportsDeferForeignKeys) {
                writableDatabase.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (supportsDeferForeignKeys) {
                writableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            writableDatabase.execSQL("DELETE FROM `position_table`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the delete throws: the transaction ends and rolls back unless marked
            // successful, old versions get foreign keys back, the WAL is checkpointed, and VACUUM
            // runs only outside an enclosing transaction, where SQLite allows it.
            super.endTransaction();
            if (!supportsDeferForeignKeys) {
                writableDatabase.execSQL("PRAGMA foreign_keys = TRUE");
            }
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
    
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views to map, only position_table is tracked for change
        // notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "position_table");
    }
    
    @Override
    public PositionDao getPositionDao() {
        PositionDao dao;
        // The null check repeats under the lock so two racing first callers still create a single
        // PositionDaoImpl.
        if (this.positionDao != null) {
            return this.positionDao;
        }
        synchronized (this) {
            if (this.positionDao == null) {
                this.positionDao = new PositionDaoImpl(this);
            }
            dao = this.positionDao;
        }
        return dao;
    }
    
    @Override
    public PositionObservableDao getPositionCacheDao() {
        PositionObservableDao dao;
        // Same lazy single-instance pattern, yielding one PositionDaoImpl2 per database.
        if (this.positionCacheDao != null) {
            return this.positionCacheDao;
        }
        synchronized (this) {
            if (this.positionCacheDao == null) {
                this.positionCacheDao = new PositionDaoImpl2(this);
            }
            dao = this.positionCacheDao;
        }
        return dao;
    }
}
