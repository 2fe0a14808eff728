/*
 * Defines the on-disk SQLite schema for BaseRoomDb and hands out the database's data-access
 * objects. createOpenHelper attaches a RoomOpenHelper delegate whose callbacks do four jobs:
 * create the fourteen entity tables plus room_master_table, drop them on destructive migration,
 * enable foreign keys whenever a connection opens, and compare every table with its expected
 * shape. createInvalidationTracker registers the same fourteen table names so observers hear about
 * writes. clearAllTables empties them all inside one transaction and then compacts the file. Nine
 * getters each build one DAO on first use and keep it in a volatile field, so all callers of a
 * given getter share one instance per database object.
 */
package com.evririo.aqara.architecture.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.config.cache.ServiceDao;
import app.config.cache.ServiceDaoImpl;
import app.device.cache.OverviewConfigDao;
import app.device.cache.OverviewConfigDaoImpl;
import app.device.configdb.ViewConfigDao;
import app.device.configdb.ViewConfigDaoImpl;
import app.device.dao.AddDeviceListDaoImpl;
import app.device.dao.CategoryDeviceDao;
import app.device.dao.DeviceDao;
import app.device.dao.DeviceLogDaoImpl;
import app.ifttt.cache.UserInfoDao;
import app.ifttt.cache.UserInfoDaoImpl;
import app.ifttt.dao.IftttDao;
import app.ifttt.dao.IftttDao_Impl;
import app.position.dao2.PositionDao;
import app.position.dao2.PositionDaoImpl;
import app.view.cache.MainPageConfigDao;
import app.view.cache.MainPageConfigDaoImpl;

/**
 * Concrete database class over BaseRoomDb that overrides its open-helper, invalidation-tracker,
 * clear-all and DAO-getter methods; every DAO it creates receives this object as its database.
 */
@SuppressWarnings("unchecked")
public final class BaseRoomDb_Impl extends BaseRoomDb {
    /**
     * Holds the ServiceDao that getLogDao creates as a ServiceDaoImpl on first call. It is
     * volatile, so a thread reading it outside the lock sees either null or a fully constructed
     * instance.
     */
    public volatile ServiceDao configDao;

    /**
     * Holds the PositionDao that getSceneDao creates as a PositionDaoImpl on first call; it stays
     * null until then.
     */
    public volatile PositionDao serviceDao;

    /**
     * Holds the UserInfoDao that getViewConfigDao creates as a UserInfoDaoImpl on first call.
     */
    public volatile UserInfoDao iftttDao;

    /**
     * Holds the IftttDao that getUserInfoDao creates as an IftttDao_Impl on first call.
     */
    public volatile IftttDao positionDao;

    /**
     * Holds the DeviceDao that getServiceTypeDao creates as a DeviceLogDaoImpl on first call.
     */
    public volatile DeviceDao automationDao;

    /**
     * Holds the CategoryDeviceDao that getServiceDao creates as an AddDeviceListDaoImpl on first
     * call.
     */
    public volatile CategoryDeviceDao automationDao2;

    /**
     * Holds the ViewConfigDao that getMainPageConfigDao creates as a ViewConfigDaoImpl on first
     * call.
     */
    public volatile ViewConfigDao sceneDao;

    /**
     * Holds the MainPageConfigDao that getCategoryDeviceDao creates as a MainPageConfigDaoImpl on
     * first call.
     */
    public volatile MainPageConfigDao viewConfigDao;

    /**
     * Holds the OverviewConfigDao that getAutomationDao creates as an OverviewConfigDaoImpl on
     * first call.
     */
    public volatile OverviewConfigDao deviceDao;

    /**
     * Builds the open helper through which Room reaches the file. A RoomOpenHelper callback
     * carrying this schema's create, drop, open, migrate and validate steps is attached to a
     * SupportSQLiteOpenHelper. That helper is made by the factory in the given configuration,
     * under the configuration's context and database name.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is created with version 27, and the RoomOpenHelper receives two hash
        // strings after it. The first hash must stay identical to the literal that createAllTables
        // writes into room_master_table. RoomOpenHelper compares the stored value with these
        // hashes when it opens an existing file, and refuses to open on a mismatch.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(27) {
            // Runs when the database file is first created. Every statement uses IF NOT EXISTS, so
            // running it over tables that already exist leaves those tables and their rows
            // untouched.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // service_table has one row per position_id. position_name and update_time are
                // required; service_content may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `service_table` (`position_id` TEXT NOT NULL, `service_content` TEXT, `update_time` INTEGER NOT NULL, `position_name` TEXT NOT NULL, PRIMARY KEY(`position_id`))");
                // service_type_table is keyed by service_type_id and all four columns are NOT
                // NULL. An insert with a NULL version_code or service_type_content fails with a
                // constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `service_type_table` (`service_type_id` TEXT NOT NULL, `version_code` TEXT NOT NULL, `service_type_content` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`service_type_id`))");
                // user_info is keyed by user_id, and only isLogin and user_id are NOT NULL, so a
                // row with every other field absent can still be stored. gender, category and
                // user_type are nullable INTEGER columns, so a missing value is kept as NULL
                // rather than 0.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`isLogin` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `area` TEXT, `avatar_url` TEXT, `birthday` TEXT, `email` TEXT, `facebook_id` TEXT, `facebook_nick_name` TEXT, `facebook_photo_url` TEXT, `gender` INTEGER, `nick_name` TEXT, `phone_num` TEXT, `register_date` TEXT, `category` INTEGER, `user_type` INTEGER, `project_token` TEXT, `token` TEXT, `user_name` TEXT, `wechat_id` TEXT, `wechat_nick_name` TEXT, `wechat_photo_url` TEXT, `real_name` TEXT, `user_icon` TEXT, PRIMARY KEY(`user_id`))");
                // position_table refers to itself: parent_position_id points at another row's
                // position_id. With ON DELETE CASCADE, deleting a parent removes its children,
                // then their children, down the whole tree, and ON UPDATE CASCADE rewrites
                // children when a parent's key changes. A NULL parent_position_id is not checked,
                // which is what allows top-level rows. The cascades only fire because onOpen
                // enables foreign keys.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `position_table` (`position_id` TEXT NOT NULL, `parent_position_id` TEXT, `position_name` TEXT NOT NULL, `option` TEXT, `type` TEXT NOT NULL, `position_descriptions` TEXT, `is_default` INTEGER NOT NULL, `room_count` INTEGER NOT NULL, `location_id` TEXT, `save_time` INTEGER NOT NULL, `time_zone` TEXT, `time_zone_region` TEXT, `background` TEXT, `permission` INTEGER, `share_count` INTEGER, `share_id` TEXT, `summer_time_zone_auto_switch` INTEGER, PRIMARY KEY(`position_id`), FOREIGN KEY(`parent_position_id`) REFERENCES `position_table`(`position_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Index on the child side of the self-reference, so SQLite can find child rows
                // quickly when a parent is deleted or re-keyed. onValidateSchema expects it under
                // exactly this name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_position_table_parent_position_id` ON `position_table` (`parent_position_id`)");
                // automation_table is keyed by linkage_group_id. position_id is required but
                // carries no foreign key, so automation rows tied to a removed position stay until
                // they are deleted separately.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `automation_table` (`last_run_time_stamp` INTEGER NOT NULL, `notify_method` TEXT, `automation_creator` TEXT, `automation_channel` INTEGER NOT NULL, `create_time_stamp` INTEGER NOT NULL, `is_push_2_local` INTEGER NOT NULL, `automation_notify` INTEGER NOT NULL, `linkage_count` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `automation_enable` INTEGER NOT NULL, `linkage_group_id` TEXT NOT NULL, `automation_name` TEXT, `run_count` INTEGER NOT NULL, `create_date` TEXT, `automation_option` TEXT, `abnormal` TEXT, `position_id` TEXT NOT NULL, `model` TEXT, PRIMARY KEY(`linkage_group_id`))");
                // scene_table is keyed by scene_id and has a required position_id, again without a
                // foreign key. channel, update_time, create_time and enable are NOT NULL integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `scene_table` (`scene_id` TEXT NOT NULL, `icon_id` TEXT, `creator` TEXT, `update_date` TEXT, `channel` INTEGER NOT NULL, `description` TEXT, `update_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `scene_name` TEXT, `icon_url` TEXT, `create_date` TEXT, `option` TEXT, `position_id` TEXT NOT NULL, `abnormal` TEXT, PRIMARY KEY(`scene_id`))");
                // log_table's primary key is time_stamp alone. Two entries with the same timestamp
                // value therefore cannot both be stored, even when their subject_id values differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `log_table` (`time_stamp` INTEGER NOT NULL, `source` TEXT, `attr` TEXT, `value` TEXT, `subject_id` TEXT NOT NULL, `name_in_log` TEXT, PRIMARY KEY(`time_stamp`))");
                // device_table is keyed by device_id. parent_device_id and home_position_id are
                // plain text with no foreign key, so the database does not stop a device from
                // naming a parent or home row that does not exist.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `device_table` (`device_id` TEXT NOT NULL, `device_name` TEXT, `origin_name` TEXT, `model` TEXT, `is_online` INTEGER NOT NULL, `parent_device_id` TEXT, `bind_date` TEXT, `bind_time` TEXT, `firmware_version` TEXT, `chip_version` TEXT, `position_id` TEXT NOT NULL, `home_position_id` TEXT, `electric_quantity` INTEGER NOT NULL, `sub_device_count` TEXT, `device_create_time` INTEGER NOT NULL, `low_battery_flag` INTEGER, `type` INTEGER, `devicetype` INTEGER, `pwdState` INTEGER, `categoryNames` TEXT, PRIMARY KEY(`device_id`))");
                // category_table is the parent side of the category_device_table reference, keyed
                // by categoryName.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `category_table` (`categoryName` TEXT NOT NULL, `categoryIcon` TEXT, PRIMARY KEY(`categoryName`))");
                // category_device_table's id is an INTEGER PRIMARY KEY, so it aliases SQLite's
                // rowid, and AUTOINCREMENT means an id is never reused even after the row holding
                // the largest one is deleted. A non-NULL categoryName must exist in
                // category_table, while a NULL one skips the check. With NO ACTION, deleting or
                // renaming a parent that is still referenced is reported as a violation at the end
                // of the statement, or at commit when checks are deferred.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `category_device_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `area` TEXT, `canScan` TEXT, `canFind` TEXT, `linkType` TEXT, `dependsOn` TEXT, `pids` TEXT, `deviceIcon` TEXT, `deviceName` TEXT, `model` TEXT, `state` TEXT, `version` TEXT, `categoryName` TEXT, `guideContent` TEXT, `guideIcon` TEXT, `overtime` TEXT, `supportModels` TEXT, `isPopupTerm` INTEGER NOT NULL, FOREIGN KEY(`categoryName`) REFERENCES `category_table`(`categoryName`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Index backing the categoryName reference, so that deletes and updates in
                // category_table can find dependent rows without scanning the whole child table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_category_device_table_categoryName` ON `category_device_table` (`categoryName`)");
                // view_config_info has the composite key (model, view_id). One model can hold many
                // views, but each view_id appears only once per model.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `view_config_info` (`model` TEXT NOT NULL, `style` TEXT, `version` TEXT, `view_id` TEXT NOT NULL, `options` TEXT, `info` TEXT, PRIMARY KEY(`model`, `view_id`))");
                // ifttt_device_table is keyed by subject_id alone. subject_type, state and
                // trigger_type are required integers; the name columns and both position columns
                // may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ifttt_device_table` (`subject_name` TEXT, `subject_model` TEXT, `action_definition_id` TEXT, `subject_id` TEXT NOT NULL, `subject_type` INTEGER NOT NULL, `action_name` TEXT, `state` INTEGER NOT NULL, `icon_name` TEXT, `position_name` TEXT, `position_id` TEXT, `trigger_type` INTEGER NOT NULL, PRIMARY KEY(`subject_id`))");
                // main_page_table's key is (subjectId, index, positionId), and DEFAULT clauses
                // fill omitted values. For example, a row inserted with only subjectId 'a' gets
                // index 1, positionId '', version '1.0', serviceId '', stats '', extStatistics 1
                // and extType ''. The backticks matter most for `index`, which is a keyword in
                // SQLite.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `main_page_table` (`subjectId` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL DEFAULT 1, `version` TEXT DEFAULT '1.0', `serviceId` TEXT DEFAULT '', `model` TEXT, `positionId` TEXT NOT NULL DEFAULT '', `configJson` TEXT, `datas` TEXT, `js` TEXT, `isFirstPage` TEXT, `stats` TEXT DEFAULT '', `extStatistics` INTEGER NOT NULL DEFAULT 1, `extType` TEXT DEFAULT '', PRIMARY KEY(`subjectId`, `index`, `positionId`))");
                // overview_config_table has the same columns and key as main_page_table, but stats
                // and extType have no default. extStatistics is NOT NULL with no default, so every
                // insert must supply it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `overview_config_table` (`subjectId` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL DEFAULT 1, `version` TEXT DEFAULT '1.0', `serviceId` TEXT DEFAULT '', `model` TEXT, `positionId` TEXT NOT NULL DEFAULT '', `configJson` TEXT, `datas` TEXT, `js` TEXT, `isFirstPage` TEXT, `stats` TEXT, `extStatistics` INTEGER NOT NULL, `extType` TEXT, PRIMARY KEY(`subjectId`, `index`, `positionId`))");
                // room_master_table holds no entity data; it records the schema identity. It is
                // absent from the drop, clear and invalidation lists in this class.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps a single row and overwrites it whenever
                // this method runs again, for instance after a destructive migration. The string
                // must equal the first hash passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'adaa3c7c4030803ec95d1f778857648a')");
            }

            // Drops every entity table, which RoomOpenHelper does before recreating the schema
            // when destructive migration is allowed. Each registered callback then receives
            // onDestructiveMigration, so it can react to the loss of data.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `service_table`");
                _db.execSQL("DROP TABLE IF EXISTS `service_type_table`");
                _db.execSQL("DROP TABLE IF EXISTS `user_info`");
                _db.execSQL("DROP TABLE IF EXISTS `position_table`");
                _db.execSQL("DROP TABLE IF EXISTS `automation_table`");
                _db.execSQL("DROP TABLE IF EXISTS `scene_table`");
                _db.execSQL("DROP TABLE IF EXISTS `log_table`");
                _db.execSQL("DROP TABLE IF EXISTS `device_table`");
                _db.execSQL("DROP TABLE IF EXISTS `category_table`");
                _db.execSQL("DROP TABLE IF EXISTS `category_device_table`");
                _db.execSQL("DROP TABLE IF EXISTS `view_config_info`");
                _db.execSQL("DROP TABLE IF EXISTS `ifttt_device_table`");
                _db.execSQL("DROP TABLE IF EXISTS `main_page_table`");
                _db.execSQL("DROP TABLE IF EXISTS `overview_config_table`");
                // mCallbacks may be null when no callbacks were registered, hence the check. The
                // list size is read once, before the loop starts.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // If a callback throws here, the loop stops and later callbacks are not
                        // notified.
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables and the identity insert on a new file. It only forwards
            // to registered callbacks, because the tables already exist by this point.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time a connection is opened, after any creation or migration has finished.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection in the base class's mDatabase, where the rest of the
                // database class reads it.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the invalidation tracker on this connection, so that writes to the
                // tables named in createInvalidationTracker can be reported to observers.
                internalInitInvalidationTracker(_db);
                // Callbacks run last, so they already see foreign keys enabled and the tracker in
                // place.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before migrations. DBUtil.dropFtsSyncTriggers removes the triggers Room uses to
            // keep full-text-search tables in sync; createAllTables creates no FTS table.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Intentionally empty: this schema has no sync triggers or other post-migration
            // objects to restore.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks the fourteen tables in a fixed order. For each one it builds the expected
            // TableInfo, reads the actual one with TableInfo.read, and at the first mismatch
            // returns an invalid result with an Expected/Found message. It returns a valid result
            // only when every table matches. RoomOpenHelper calls it after migrations and throws
            // with this message if the result is invalid.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are: name, SQL type, NOT NULL flag, position in the primary key
                // (0 when the column is not part of it), default expression, and origin.
                // position_id gets 1 because it is the only key column. The map's constructor
                // argument is a capacity hint equal to the column count, 4 here.
                final HashMap<String, TableInfo.Column> _columnsServiceTable = new HashMap<String, TableInfo.Column>(4);
                _columnsServiceTable.put("position_id", new TableInfo.Column("position_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsServiceTable.put("service_content", new TableInfo.Column("service_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsServiceTable.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsServiceTable.put("position_name", new TableInfo.Column("position_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty foreign-key and index sets mean the real table must have none either, so
                // an index added to service_table outside this schema would make validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysServiceTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesServiceTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoServiceTable = new TableInfo("service_table", _columnsServiceTable, _foreignKeysServiceTable, _indicesServiceTable);
                final TableInfo _existingServiceTable = TableInfo.read(_db, "service_table");
                // The comparison covers columns, foreign keys and indices. Because a mismatch
                // returns immediately, later tables go unchecked and only the first difference is
                // reported.
                if (! _infoServiceTable.equals(_existingServiceTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "service_table(com.evririo.aqara.architecture.vo.service.ServiceEntity).\n"
                            + " Expected:\n" + _infoServiceTable + "\n"
                            + " Found:\n" + _existingServiceTable);
                }
                // service_type_table expects all four columns as NOT NULL, with service_type_id as
                // the single key column.
                final HashMap<String, TableInfo.Column> _columnsServiceTypeTable = new HashMap<String, TableInfo.Column>(4);
                _columnsServiceTypeTable.put("service_type_id", new TableInfo.Column("service_type_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsServiceTypeTable.put("version_code", new TableInfo.Column("version_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsServiceTypeTable.put("service_type_content", new TableInfo.Column("service_type_content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsServiceTypeTable.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysServiceTypeTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesServiceTypeTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoServiceTypeTable = new TableInfo("service_type_table", _columnsServiceTypeTable, _foreignKeysServiceTypeTable, _indicesServiceTypeTable);
                final TableInfo _existingServiceTypeTable = TableInfo.read(_db, "service_type_table");
                if (! _infoServiceTypeTable.equals(_existingServiceTypeTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "service_type_table(com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity).\n"
                            + " Expected:\n" + _infoServiceTypeTable + "\n"
                            + " Found:\n" + _existingServiceTypeTable);
                }
                // user_info expects 23 columns. Only isLogin and user_id are flagged NOT NULL, and
                // user_id is at key position 1, matching the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(23);
                _columnsUserInfo.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("facebook_id", new TableInfo.Column("facebook_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("facebook_nick_name", new TableInfo.Column("facebook_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("facebook_photo_url", new TableInfo.Column("facebook_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("phone_num", new TableInfo.Column("phone_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("register_date", new TableInfo.Column("register_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("category", new TableInfo.Column("category", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_type", new TableInfo.Column("user_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("project_token", new TableInfo.Column("project_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("wechat_id", new TableInfo.Column("wechat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("wechat_nick_name", new TableInfo.Column("wechat_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("wechat_photo_url", new TableInfo.Column("wechat_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("real_name", new TableInfo.Column("real_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("user_icon", new TableInfo.Column("user_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
                final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
                if (! _infoUserInfo.equals(_existingUserInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_info(com.evririo.aqara.login.bean.UserInfo).\n"
                            + " Expected:\n" + _infoUserInfo + "\n"
                            + " Found:\n" + _existingUserInfo);
                }
                // position_table expects 17 columns plus the self-reference and its index declared
                // below.
                final HashMap<String, TableInfo.Column> _columnsPositionTable = new HashMap<String, TableInfo.Column>(17);
                _columnsPositionTable.put("position_id", new TableInfo.Column("position_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("parent_position_id", new TableInfo.Column("parent_position_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("position_name", new TableInfo.Column("position_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("option", new TableInfo.Column("option", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("position_descriptions", new TableInfo.Column("position_descriptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("room_count", new TableInfo.Column("room_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("save_time", new TableInfo.Column("save_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("time_zone_region", new TableInfo.Column("time_zone_region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("permission", new TableInfo.Column("permission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("share_count", new TableInfo.Column("share_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("share_id", new TableInfo.Column("share_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPositionTable.put("summer_time_zone_auto_switch", new TableInfo.Column("summer_time_zone_auto_switch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The capacity hint of 1 reflects the single expected foreign key.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPositionTable = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are the referenced table, then the ON DELETE and ON UPDATE
                // actions, then the child columns mapped to parent columns: parent_position_id to
                // position_id, with CASCADE for both actions as in the CREATE statement.
                _foreignKeysPositionTable.add(new TableInfo.ForeignKey("position_table", "CASCADE", "CASCADE", Arrays.asList("parent_position_id"), Arrays.asList("position_id")));
                final HashSet<TableInfo.Index> _indicesPositionTable = new HashSet<TableInfo.Index>(1);
                // A non-unique index (the false argument is the unique flag) on
                // parent_position_id, named exactly as in createAllTables.
                _indicesPositionTable.add(new TableInfo.Index("index_position_table_parent_position_id", false, Arrays.asList("parent_position_id")));
                final TableInfo _infoPositionTable = new TableInfo("position_table", _columnsPositionTable, _foreignKeysPositionTable, _indicesPositionTable);
                final TableInfo _existingPositionTable = TableInfo.read(_db, "position_table");
                if (! _infoPositionTable.equals(_existingPositionTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "position_table(com.evririo.aqara.position.architecture.vo.PositionDbEntity).\n"
                            + " Expected:\n" + _infoPositionTable + "\n"
                            + " Found:\n" + _existingPositionTable);
                }
                // automation_table expects 18 columns and no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsAutomationTable = new HashMap<String, TableInfo.Column>(18);
                _columnsAutomationTable.put("last_run_time_stamp", new TableInfo.Column("last_run_time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("notify_method", new TableInfo.Column("notify_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("automation_creator", new TableInfo.Column("automation_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("automation_channel", new TableInfo.Column("automation_channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("create_time_stamp", new TableInfo.Column("create_time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("is_push_2_local", new TableInfo.Column("is_push_2_local", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("automation_notify", new TableInfo.Column("automation_notify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("linkage_count", new TableInfo.Column("linkage_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("automation_enable", new TableInfo.Column("automation_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // linkage_group_id is the only column at key position 1; the other required
                // columns, such as run_count, carry 0.
                _columnsAutomationTable.put("linkage_group_id", new TableInfo.Column("linkage_group_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("automation_name", new TableInfo.Column("automation_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("run_count", new TableInfo.Column("run_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("automation_option", new TableInfo.Column("automation_option", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("abnormal", new TableInfo.Column("abnormal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("position_id", new TableInfo.Column("position_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAutomationTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAutomationTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAutomationTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAutomationTable = new TableInfo("automation_table", _columnsAutomationTable, _foreignKeysAutomationTable, _indicesAutomationTable);
                final TableInfo _existingAutomationTable = TableInfo.read(_db, "automation_table");
                if (! _infoAutomationTable.equals(_existingAutomationTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "automation_table(com.evririo.aqara.ifttt.automationpage.AutomationEntity).\n"
                            + " Expected:\n" + _infoAutomationTable + "\n"
                            + " Found:\n" + _existingAutomationTable);
                }
                // scene_table expects 15 columns, with scene_id as the single key column.
                final HashMap<String, TableInfo.Column> _columnsSceneTable = new HashMap<String, TableInfo.Column>(15);
                _columnsSceneTable.put("scene_id", new TableInfo.Column("scene_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("icon_id", new TableInfo.Column("icon_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("scene_name", new TableInfo.Column("scene_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("option", new TableInfo.Column("option", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("position_id", new TableInfo.Column("position_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSceneTable.put("abnormal", new TableInfo.Column("abnormal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSceneTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSceneTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSceneTable = new TableInfo("scene_table", _columnsSceneTable, _foreignKeysSceneTable, _indicesSceneTable);
                final TableInfo _existingSceneTable = TableInfo.read(_db, "scene_table");
                if (! _infoSceneTable.equals(_existingSceneTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "scene_table(com.evririo.aqara.ifttt.SceneEntity).\n"
                            + " Expected:\n" + _infoSceneTable + "\n"
                            + " Found:\n" + _existingSceneTable);
                }
                // log_table expects 6 columns, with time_stamp as the INTEGER key at position 1.
                final HashMap<String, TableInfo.Column> _columnsLogTable = new HashMap<String, TableInfo.Column>(6);
                _columnsLogTable.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLogTable.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLogTable.put("attr", new TableInfo.Column("attr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLogTable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLogTable.put("subject_id", new TableInfo.Column("subject_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLogTable.put("name_in_log", new TableInfo.Column("name_in_log", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLogTable = new TableInfo("log_table", _columnsLogTable, _foreignKeysLogTable, _indicesLogTable);
                final TableInfo _existingLogTable = TableInfo.read(_db, "log_table");
                if (! _infoLogTable.equals(_existingLogTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "log_table(com.evririo.aqara.device.lock.bean.LogEntity).\n"
                            + " Expected:\n" + _infoLogTable + "\n"
                            + " Found:\n" + _existingLogTable);
                }
                // device_table expects 20 columns. Only device_id, is_online, position_id,
                // electric_quantity and device_create_time are flagged NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsDeviceTable = new HashMap<String, TableInfo.Column>(20);
                _columnsDeviceTable.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("origin_name", new TableInfo.Column("origin_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("is_online", new TableInfo.Column("is_online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("parent_device_id", new TableInfo.Column("parent_device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("bind_date", new TableInfo.Column("bind_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("bind_time", new TableInfo.Column("bind_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("firmware_version", new TableInfo.Column("firmware_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("chip_version", new TableInfo.Column("chip_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("position_id", new TableInfo.Column("position_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("home_position_id", new TableInfo.Column("home_position_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("electric_quantity", new TableInfo.Column("electric_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("sub_device_count", new TableInfo.Column("sub_device_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("device_create_time", new TableInfo.Column("device_create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("low_battery_flag", new TableInfo.Column("low_battery_flag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("devicetype", new TableInfo.Column("devicetype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("pwdState", new TableInfo.Column("pwdState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceTable.put("categoryNames", new TableInfo.Column("categoryNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceTable = new TableInfo("device_table", _columnsDeviceTable, _foreignKeysDeviceTable, _indicesDeviceTable);
                final TableInfo _existingDeviceTable = TableInfo.read(_db, "device_table");
                if (! _infoDeviceTable.equals(_existingDeviceTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_table(com.evririo.aqara.application.base.BaseDeviceEntity).\n"
                            + " Expected:\n" + _infoDeviceTable + "\n"
                            + " Found:\n" + _existingDeviceTable);
                }
                // category_table expects just its two columns, with categoryName as the key.
                final HashMap<String, TableInfo.Column> _columnsCategoryTable = new HashMap<String, TableInfo.Column>(2);
                _columnsCategoryTable.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryTable.put("categoryIcon", new TableInfo.Column("categoryIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategoryTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategoryTable = new TableInfo("category_table", _columnsCategoryTable, _foreignKeysCategoryTable, _indicesCategoryTable);
                final TableInfo _existingCategoryTable = TableInfo.read(_db, "category_table");
                if (! _infoCategoryTable.equals(_existingCategoryTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "category_table(com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy).\n"
                            + " Expected:\n" + _infoCategoryTable + "\n"
                            + " Found:\n" + _existingCategoryTable);
                }
                // category_device_table expects 18 columns, with id as the key column at position
                // 1.
                final HashMap<String, TableInfo.Column> _columnsCategoryDeviceTable = new HashMap<String, TableInfo.Column>(18);
                _columnsCategoryDeviceTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("canScan", new TableInfo.Column("canScan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("canFind", new TableInfo.Column("canFind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("linkType", new TableInfo.Column("linkType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("dependsOn", new TableInfo.Column("dependsOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("pids", new TableInfo.Column("pids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("deviceIcon", new TableInfo.Column("deviceIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("guideContent", new TableInfo.Column("guideContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("guideIcon", new TableInfo.Column("guideIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("overtime", new TableInfo.Column("overtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("supportModels", new TableInfo.Column("supportModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategoryDeviceTable.put("isPopupTerm", new TableInfo.Column("isPopupTerm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryDeviceTable = new HashSet<TableInfo.ForeignKey>(1);
                // The expected reference maps categoryName to category_table.categoryName with NO
                // ACTION for both delete and update, mirroring the CREATE statement.
                _foreignKeysCategoryDeviceTable.add(new TableInfo.ForeignKey("category_table", "NO ACTION", "NO ACTION", Arrays.asList("categoryName"), Arrays.asList("categoryName")));
                final HashSet<TableInfo.Index> _indicesCategoryDeviceTable = new HashSet<TableInfo.Index>(1);
                // A non-unique index on categoryName, named exactly as in createAllTables.
                _indicesCategoryDeviceTable.add(new TableInfo.Index("index_category_device_table_categoryName", false, Arrays.asList("categoryName")));
                final TableInfo _infoCategoryDeviceTable = new TableInfo("category_device_table", _columnsCategoryDeviceTable, _foreignKeysCategoryDeviceTable, _indicesCategoryDeviceTable);
                final TableInfo _existingCategoryDeviceTable = TableInfo.read(_db, "category_device_table");
                if (! _infoCategoryDeviceTable.equals(_existingCategoryDeviceTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "category_device_table(com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity).\n"
                            + " Expected:\n" + _infoCategoryDeviceTable + "\n"
                            + " Found:\n" + _existingCategoryDeviceTable);
                }
                // view_config_info expects 6 columns and a two-column key.
                final HashMap<String, TableInfo.Column> _columnsViewConfigInfo = new HashMap<String, TableInfo.Column>(6);
                _columnsViewConfigInfo.put("model", new TableInfo.Column("model", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsViewConfigInfo.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsViewConfigInfo.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // view_id is at key position 2 after model at 1, in the order written in PRIMARY
                // KEY(`model`, `view_id`).
                _columnsViewConfigInfo.put("view_id", new TableInfo.Column("view_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsViewConfigInfo.put("options", new TableInfo.Column("options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsViewConfigInfo.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysViewConfigInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesViewConfigInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoViewConfigInfo = new TableInfo("view_config_info", _columnsViewConfigInfo, _foreignKeysViewConfigInfo, _indicesViewConfigInfo);
                final TableInfo _existingViewConfigInfo = TableInfo.read(_db, "view_config_info");
                if (! _infoViewConfigInfo.equals(_existingViewConfigInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "view_config_info(com.evririo.aqara.device.configview.bean.ViewConfigInfo).\n"
                            + " Expected:\n" + _infoViewConfigInfo + "\n"
                            + " Found:\n" + _existingViewConfigInfo);
                }
                // ifttt_device_table expects 11 columns, with subject_id as the single key column.
                final HashMap<String, TableInfo.Column> _columnsIftttDeviceTable = new HashMap<String, TableInfo.Column>(11);
                _columnsIftttDeviceTable.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("subject_model", new TableInfo.Column("subject_model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("action_definition_id", new TableInfo.Column("action_definition_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("subject_id", new TableInfo.Column("subject_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("subject_type", new TableInfo.Column("subject_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("action_name", new TableInfo.Column("action_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("icon_name", new TableInfo.Column("icon_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("position_name", new TableInfo.Column("position_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("position_id", new TableInfo.Column("position_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIftttDeviceTable.put("trigger_type", new TableInfo.Column("trigger_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIftttDeviceTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIftttDeviceTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIftttDeviceTable = new TableInfo("ifttt_device_table", _columnsIftttDeviceTable, _foreignKeysIftttDeviceTable, _indicesIftttDeviceTable);
                final TableInfo _existingIftttDeviceTable = TableInfo.read(_db, "ifttt_device_table");
                if (! _infoIftttDeviceTable.equals(_existingIftttDeviceTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "ifttt_device_table(com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity).\n"
                            + " Expected:\n" + _infoIftttDeviceTable + "\n"
                            + " Found:\n" + _existingIftttDeviceTable);
                }
                // main_page_table expects 13 columns. Several of them record default expressions
                // that mirror the DEFAULT clauses in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsMainPageTable = new HashMap<String, TableInfo.Column>(13);
                // Defaults are held as SQL text with their quotes: "''" is the empty-string
                // literal and "'1.0'" is a string, while "1" is a number.
                _columnsMainPageTable.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                // index is at key position 2 and positionId at 3, which gives the key order
                // subjectId, index, positionId.
                _columnsMainPageTable.put("index", new TableInfo.Column("index", "INTEGER", true, 2, "1", TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("version", new TableInfo.Column("version", "TEXT", false, 0, "'1.0'", TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("positionId", new TableInfo.Column("positionId", "TEXT", true, 3, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("configJson", new TableInfo.Column("configJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("datas", new TableInfo.Column("datas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("js", new TableInfo.Column("js", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("isFirstPage", new TableInfo.Column("isFirstPage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("stats", new TableInfo.Column("stats", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                // extStatistics is NOT NULL with default 1, so a plain SQL insert that omits it
                // stores 1 instead of failing.
                _columnsMainPageTable.put("extStatistics", new TableInfo.Column("extStatistics", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                _columnsMainPageTable.put("extType", new TableInfo.Column("extType", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMainPageTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMainPageTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMainPageTable = new TableInfo("main_page_table", _columnsMainPageTable, _foreignKeysMainPageTable, _indicesMainPageTable);
                final TableInfo _existingMainPageTable = TableInfo.read(_db, "main_page_table");
                if (! _infoMainPageTable.equals(_existingMainPageTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "main_page_table(com.evririo.aqara.main.repository.MainPageConfigEntity).\n"
                            + " Expected:\n" + _infoMainPageTable + "\n"
                            + " Found:\n" + _existingMainPageTable);
                }
                // overview_config_table expects the same 13 column names and key positions as
                // main_page_table.
                final HashMap<String, TableInfo.Column> _columnsOverviewConfigTable = new HashMap<String, TableInfo.Column>(13);
                _columnsOverviewConfigTable.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("index", new TableInfo.Column("index", "INTEGER", true, 2, "1", TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("version", new TableInfo.Column("version", "TEXT", false, 0, "'1.0'", TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("positionId", new TableInfo.Column("positionId", "TEXT", true, 3, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("configJson", new TableInfo.Column("configJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("datas", new TableInfo.Column("datas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("js", new TableInfo.Column("js", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("isFirstPage", new TableInfo.Column("isFirstPage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // stats, extStatistics and extType record no default here, unlike main_page_table,
                // which matches this table's CREATE statement.
                _columnsOverviewConfigTable.put("stats", new TableInfo.Column("stats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("extStatistics", new TableInfo.Column("extStatistics", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOverviewConfigTable.put("extType", new TableInfo.Column("extType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOverviewConfigTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOverviewConfigTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOverviewConfigTable = new TableInfo("overview_config_table", _columnsOverviewConfigTable, _foreignKeysOverviewConfigTable, _indicesOverviewConfigTable);
                final TableInfo _existingOverviewConfigTable = TableInfo.read(_db, "overview_config_table");
                if (! _infoOverviewConfigTable.equals(_existingOverviewConfigTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "overview_config_table(com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity).\n"
                            + " Expected:\n" + _infoOverviewConfigTable + "\n"
                            + " Found:\n" + _existingOverviewConfigTable);
                }
                // Reached only after all fourteen tables have matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "adaa3c7c4030803ec95d1f778857648a", "727dd7106552be790875b54444b6eabc");
        // The database name and context come from Room's configuration. Under
        // SupportSQLiteOpenHelper's rules, a null name would give an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory supplied in the configuration builds the helper. The callback above runs
        // when a connection is first requested from that helper.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Builds the tracker that watches the fourteen entity tables. There are no shadow tables and
     * no views, so both maps are empty. A table missing from this list would never notify
     * observers of its changes, and every name must match its CREATE statement exactly.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "service_table","service_type_table","user_info","position_table","automation_table","scene_table","log_table","device_table","category_table","category_device_table","view_config_info","ifttt_device_table","main_page_table","overview_config_table");
    }

    /**
     * Deletes every row from every entity table in one transaction while keeping the schema, then
     * checkpoints the write-ahead log and compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed when the
        // database was built, because the deletes, checkpoint and VACUUM below all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // From Lollipop (API 21) upward, foreign-key checks are deferred to commit; on older
        // releases they are switched off entirely.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            // Deferring the checks to commit lets the deletes run in any order without an
            // intermediate violation. By commit every table is empty, so nothing remains to
            // violate.
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            _db.execSQL("DELETE FROM `service_table`");
            _db.execSQL("DELETE FROM `service_type_table`");
            _db.execSQL("DELETE FROM `user_info`");
            // Deleting from position_table also fires its ON DELETE CASCADE between rows, which
            // changes nothing here because every row is removed anyway.
            _db.execSQL("DELETE FROM `position_table`");
            _db.execSQL("DELETE FROM `automation_table`");
            _db.execSQL("DELETE FROM `scene_table`");
            _db.execSQL("DELETE FROM `log_table`");
            _db.execSQL("DELETE FROM `device_table`");
            // Child rows in category_device_table are removed before their parents in
            // category_table.
            _db.execSQL("DELETE FROM `category_device_table`");
            _db.execSQL("DELETE FROM `category_table`");
            _db.execSQL("DELETE FROM `view_config_info`");
            _db.execSQL("DELETE FROM `ifttt_device_table`");
            _db.execSQL("DELETE FROM `main_page_table`");
            _db.execSQL("DELETE FROM `overview_config_table`");
            // Marks the transaction successful. If any DELETE throws, this line is skipped and
            // endTransaction rolls back all of the deletes.
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs after success and failure alike, so the transaction always
            // ends and the cleanup steps below run even after a rollback.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A FULL checkpoint writes the write-ahead log back into the main file. The returned
            // cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller wrapped
            // this method in a transaction of its own. When it does run, it rebuilds the file and
            // returns the space freed by the deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns the shared IftttDao, creating an IftttDao_Impl bound to this database on first use.
     * After that, the unlocked read serves every call without taking the lock.
     */
    @Override
    public IftttDao getUserInfoDao() {
        if (positionDao != null) {
            return positionDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock because another thread may have assigned the field
                // while this one waited. Without this check, two threads that both saw null would
                // each build an instance, and only the last one would be kept.
                if(positionDao == null) {
                    positionDao = new IftttDao_Impl(this);
                }
                return positionDao;
            }
        }
    }

    /**
     * Returns the shared MainPageConfigDao held in viewConfigDao, building a MainPageConfigDaoImpl
     * on the first call. It uses the same check, lock, re-check sequence on this object as the
     * other getters.
     */
    @Override
    public MainPageConfigDao getCategoryDeviceDao() {
        if (viewConfigDao != null) {
            return viewConfigDao;
        } else {
            synchronized(this) {
                if(viewConfigDao == null) {
                    viewConfigDao = new MainPageConfigDaoImpl(this);
                }
                return viewConfigDao;
            }
        }
    }

    /**
     * Returns the shared OverviewConfigDao held in deviceDao, building an OverviewConfigDaoImpl
     * once. Concurrent first calls serialize on this object's monitor.
     */
    @Override
    public OverviewConfigDao getAutomationDao() {
        if (deviceDao != null) {
            return deviceDao;
        } else {
            synchronized(this) {
                if(deviceDao == null) {
                    deviceDao = new OverviewConfigDaoImpl(this);
                }
                return deviceDao;
            }
        }
    }

    /**
     * Returns the shared PositionDao held in serviceDao, building a PositionDaoImpl the first
     * time. Later calls return that same instance.
     */
    @Override
    public PositionDao getSceneDao() {
        if (serviceDao != null) {
            return serviceDao;
        } else {
            synchronized(this) {
                if(serviceDao == null) {
                    serviceDao = new PositionDaoImpl(this);
                }
                return serviceDao;
            }
        }
    }

    /**
     * Returns the shared ServiceDao held in configDao, constructing a ServiceDaoImpl once under
     * the lock. Every later call returns that instance from the volatile field.
     */
    @Override
    public ServiceDao getLogDao() {
        if (configDao != null) {
            return configDao;
        } else {
            synchronized(this) {
                if(configDao == null) {
                    configDao = new ServiceDaoImpl(this);
                }
                return configDao;
            }
        }
    }

    /**
     * Returns the shared UserInfoDao held in iftttDao, creating a UserInfoDaoImpl bound to this
     * database only on the first call.
     */
    @Override
    public UserInfoDao getViewConfigDao() {
        if (iftttDao != null) {
            return iftttDao;
        } else {
            synchronized(this) {
                if(iftttDao == null) {
                    iftttDao = new UserInfoDaoImpl(this);
                }
                return iftttDao;
            }
        }
    }

    /**
     * Returns the shared ViewConfigDao held in sceneDao, building a ViewConfigDaoImpl once. The
     * synchronized block on this object keeps concurrent first calls from creating two.
     */
    @Override
    public ViewConfigDao getMainPageConfigDao() {
        if (sceneDao != null) {
            return sceneDao;
        } else {
            synchronized(this) {
                if(sceneDao == null) {
                    sceneDao = new ViewConfigDaoImpl(this);
                }
                return sceneDao;
            }
        }
    }

    /**
     * Returns the shared CategoryDeviceDao held in automationDao2, building it as an
     * AddDeviceListDaoImpl on first use.
     */
    @Override
    public CategoryDeviceDao getServiceDao() {
        if (automationDao2 != null) {
            return automationDao2;
        } else {
            synchronized(this) {
                if(automationDao2 == null) {
                    automationDao2 = new AddDeviceListDaoImpl(this);
                }
                return automationDao2;
            }
        }
    }

    /**
     * Returns the shared DeviceDao held in automationDao, building it as a DeviceLogDaoImpl on
     * first use. The lock is taken only while the field is still null.
     */
    @Override
    public DeviceDao getServiceTypeDao() {
        if (automationDao != null) {
            return automationDao;
        } else {
            synchronized(this) {
                if(automationDao == null) {
                    automationDao = new DeviceLogDaoImpl(this);
                }
                return automationDao;
            }
        }
    }
}
