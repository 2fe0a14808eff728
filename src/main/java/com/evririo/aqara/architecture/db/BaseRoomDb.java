/*
 * Defines the app's single Room database, stored in the file base_database.db at schema version
 * 27. It lists the entity tables, declares abstract DAO getters that Room implements, and holds 26
 * migrations, each moving the schema exactly one version forward. It also keeps one lazily built
 * shared instance. getInstance registers every migration, so Room can walk a database from any
 * installed version between 1 and 26 up to 27, calling each step's migrate in order. Each step
 * wraps its SQL in its own transaction, so a failing statement undoes only that step. The
 * hasColumn helper lets the 7→8 step skip columns that earlier table rebuilds already created.
 */
package com.evririo.aqara.architecture.db;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.configview.bean.ViewConfigInfo;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.main.repository.MainPageConfigEntity;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import app.device.dao.CategoryDeviceDao;
import app.view.cache.MainPageConfigDao;
import app.config.cache.ServiceTypeConverters;
import app.device.dao.DeviceDao;
import app.config.cache.ServiceDao;
import app.device.cache.OverviewConfigDao;
import app.ifttt.dao.IftttDao;
import app.position.dao2.PositionDao;
import app.ifttt.cache.UserInfoDao;
import app.device.configdb.ViewConfigDao;
import com.drabevan.external.utils.log.Logs;

/**
 * The version here must equal the highest end version among the registered migrations. Raising it
 * to 28 needs a new Migration(27, 28) added to addMigrations in getInstance. Otherwise Room throws
 * when it opens a database already at 27, because the builder sets no destructive fallback. After
 * migrating, Room checks the resulting tables against these entity classes, so every migration's
 * SQL must end in the schema the entities describe.
 */
@Database(entities = {ServiceEntity.class, ServiceTypeDbEntity.class,
        UserInfo.class, PositionDbEntity.class,
        AutomationEntity.class, SceneEntity.class,
        LogEntity.class, BaseDeviceEntity.class, AddDeviceListCategoryEntitiy.class, CategoryDeviceItemEntity.class, ViewConfigInfo.class
        , ActionEntity.class, MainPageConfigEntity.class, OverviewConfigEntity.class}, version = 27)
@TypeConverters({ServiceTypeConverters.class})
public abstract class BaseRoomDb extends RoomDatabase {

    // Holds null until the first getInstance call and is assigned only there. Code that reads the
    // field directly before that call sees null.
    public static BaseRoomDb INSTANCE;

    // Room generates each getter's body from its return type, not its name, so this one returns
    // the ServiceDao. The same holds for the getters below, where the names do not match the DAO
    // types returned.
    public abstract ServiceDao getLogDao();

    public abstract DeviceDao getServiceTypeDao();

    public abstract CategoryDeviceDao getServiceDao();

    public abstract PositionDao getSceneDao();

    public abstract IftttDao getUserInfoDao();

    public abstract UserInfoDao getViewConfigDao();

    public abstract MainPageConfigDao getCategoryDeviceDao();

    public abstract ViewConfigDao getMainPageConfigDao();

    public abstract OverviewConfigDao getAutomationDao();

    // Rebuilds scene_table and automation_table from scratch, so any rows cached at version 1 are
    // lost. Both new tables reference position_table with cascading update and delete. When
    // foreign keys are enforced, deleting a position row also deletes its scenes and automations.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Pattern used by every migration here: setTransactionSuccessful is reached only after
            // every statement succeeds. endTransaction in finally then commits, or rolls back if
            // any execSQL threw. The exception still reaches Room, which fails the database open.
            try {
                database.beginTransaction();
                // IF EXISTS lets the step run whether or not the old tables are present.
                database.execSQL("DROP TABLE IF EXISTS scene_table");
                database.execSQL("DROP TABLE IF EXISTS automation_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `automation_table` (`last_run_time_stamp` INTEGER NOT NULL, `notify_method` TEXT, `automation_creator` TEXT, `automation_channel` INTEGER NOT NULL, `create_time_stamp` INTEGER NOT NULL, `is_push_2_local` INTEGER NOT NULL, `automation_notify` INTEGER NOT NULL, `linkage_count` INTEGER NOT NULL, `create_time` TEXT, `automation_enable` INTEGER NOT NULL, `linkage_group_id` TEXT NOT NULL, `automation_name` TEXT, `run_count` INTEGER NOT NULL, `create_date` TEXT, `automation_option` TEXT, `position_id` TEXT NOT NULL,`abnormal` TEXT ,  PRIMARY KEY(`linkage_group_id`), FOREIGN KEY(`position_id`) REFERENCES `position_table`(`position_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Dropping automation_table above also dropped any index on it, so creating this
                // index without IF NOT EXISTS does not collide.
                database.execSQL("CREATE INDEX `index_automation_table_position_id` ON `automation_table` (`position_id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `scene_table` (`scene_id` TEXT NOT NULL, `icon_id` TEXT, `creator` TEXT, `update_date` TEXT, `channel` INTEGER NOT NULL, `description` TEXT, `update_time` TEXT, `create_time` TEXT, `enable` INTEGER NOT NULL, `scene_name` TEXT, `icon_url` TEXT, `create_date` TEXT, `option` TEXT, `position_id` TEXT NOT NULL, PRIMARY KEY(`scene_id`), FOREIGN KEY(`position_id`) REFERENCES `position_table`(`position_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                database.execSQL("CREATE INDEX `index_scene_table_position_id` ON `scene_table` (`position_id`)");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    // Rebuilds device_table with a position_id foreign key and index, discarding the cached device
    // rows.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.beginTransaction();
                // Unlike the other drops, this one has no IF EXISTS, so it requires device_table
                // to exist. If the table is missing, the statement throws and the step rolls back.
                database.execSQL("DROP TABLE device_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `device_table` (`device_id` TEXT NOT NULL, `device_name` TEXT, `model` TEXT, `is_online` INTEGER NOT NULL, `parent_device_id` TEXT, `bind_date` TEXT, `bind_time` TEXT, `firmware_version` TEXT, `chip_version` TEXT, `position_id` TEXT NOT NULL, `electric_quantity` INTEGER NOT NULL, `sub_device_count` TEXT, PRIMARY KEY(`device_id`), FOREIGN KEY(`position_id`) REFERENCES `position_table`(`position_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                database.execSQL("CREATE  INDEX `index_device_table_position_id` ON `device_table` (`position_id`)");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    // Rebuilds position_table, adding the time-zone columns that the 7→8 step later checks for
    // with hasColumn.
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.beginTransaction();
                database.execSQL("DROP TABLE IF EXISTS  position_table");
                // parent_position_id points back into position_table itself. With foreign keys
                // enforced, deleting a parent position cascades down to its child positions.
                database.execSQL("CREATE TABLE IF NOT EXISTS `position_table` (`position_id` TEXT NOT NULL, `parent_position_id` TEXT, `position_name` TEXT NOT NULL, `option` TEXT, `type` TEXT NOT NULL, `time_zone` TEXT, `time_zone_region` TEXT, `position_descriptions` TEXT, `is_default` INTEGER NOT NULL, `room_count` INTEGER NOT NULL, `save_time` INTEGER NOT NULL, PRIMARY KEY(`position_id`), FOREIGN KEY(`parent_position_id`) REFERENCES `position_table`(`position_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                database.execSQL("CREATE  INDEX `index_position_table_parent_position_id` ON `position_table` (`parent_position_id`)");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    // Rebuilds device_table a second time, now without the foreign key and index from 2→3. It adds
    // home_position_id, device_create_time and a nullable low_battery_flag. Dropping the table
    // also removes the old position_id index.
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.beginTransaction();
                database.execSQL("DROP TABLE IF EXISTS  device_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `device_table` (`device_id` TEXT NOT NULL, `device_name` TEXT, `model` TEXT, `is_online` INTEGER NOT NULL, `parent_device_id` TEXT, `bind_date` TEXT, `bind_time` TEXT, `firmware_version` TEXT, `chip_version` TEXT, `position_id` TEXT NOT NULL, `home_position_id` TEXT, `electric_quantity` INTEGER NOT NULL, `sub_device_count` TEXT, `device_create_time` INTEGER NOT NULL,`low_battery_flag` INTEGER , PRIMARY KEY(`device_id`))");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    // Rebuilds scene_table and automation_table without their foreign keys or the abnormal column.
    // update_time and create_time change from TEXT to INTEGER NOT NULL. Cached scenes and
    // automations are discarded again.
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.beginTransaction();
                database.execSQL("DROP TABLE IF EXISTS  scene_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `scene_table` (`scene_id` TEXT NOT NULL, `icon_id` TEXT, `creator` TEXT, `update_date` TEXT, `channel` INTEGER NOT NULL, `description` TEXT, `update_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `scene_name` TEXT, `icon_url` TEXT, `create_date` TEXT, `option` TEXT, `position_id` TEXT NOT NULL, PRIMARY KEY(`scene_id`))");

                database.execSQL("DROP TABLE IF EXISTS  automation_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `automation_table` (`last_run_time_stamp` INTEGER NOT NULL, `notify_method` TEXT, `automation_creator` TEXT, `automation_channel` INTEGER NOT NULL, `create_time_stamp` INTEGER NOT NULL, `is_push_2_local` INTEGER NOT NULL, `automation_notify` INTEGER NOT NULL, `linkage_count` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `automation_enable` INTEGER NOT NULL, `linkage_group_id` TEXT NOT NULL, `automation_name` TEXT, `run_count` INTEGER NOT NULL, `create_date` TEXT, `automation_option` TEXT, `position_id` TEXT NOT NULL, PRIMARY KEY(`linkage_group_id`))");

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    // Rebuilds automation_table once more to add the model column, again discarding its rows.
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.beginTransaction();
                database.execSQL("DROP TABLE IF EXISTS  automation_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `automation_table` (`last_run_time_stamp` INTEGER NOT NULL, `notify_method` TEXT, `automation_creator` TEXT, `automation_channel` INTEGER NOT NULL, `create_time_stamp` INTEGER NOT NULL, `is_push_2_local` INTEGER NOT NULL, `automation_notify` INTEGER NOT NULL, `linkage_count` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `automation_enable` INTEGER NOT NULL, `linkage_group_id` TEXT NOT NULL, `automation_name` TEXT, `run_count` INTEGER NOT NULL, `create_date` TEXT, `automation_option` TEXT, `position_id` TEXT NOT NULL, `model` TEXT, PRIMARY KEY(`linkage_group_id`))");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    // Mixes guarded and unguarded column additions with creating three new tables. Because
    // everything runs in one transaction, a failing ALTER also undoes the new tables.
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /** 修改Position表  增加：
             * time_zone TEXT,//时区
             * time_zone_region TEXT,//时区字段
             * 新增 category_table、category_device_table、log_table 表
             * */
            try {
                database.beginTransaction();
                // ADD COLUMN fails if the column already exists. The 3→4 and 4→5 recreations
                // already include time_zone, time_zone_region and low_battery_flag, so those are
                // only added when missing.
                if (!hasColumn(database, "position_table", "time_zone")) {
                    database.execSQL("ALTER TABLE position_table ADD COLUMN `time_zone` TEXT");
                }
                if (!hasColumn(database, "position_table", "time_zone_region")) {
                    database.execSQL("ALTER TABLE position_table ADD COLUMN `time_zone_region` TEXT");
                }
                // Needs no hasColumn guard on a database that reached version 7 through the 6→7
                // step, because that rebuild left automation_table without abnormal.
                database.execSQL("ALTER TABLE automation_table ADD COLUMN `abnormal` TEXT");
                if (!hasColumn(database, "device_table", "low_battery_flag")) {
                    database.execSQL("ALTER TABLE device_table ADD COLUMN `low_battery_flag` INTEGER");
                }


                // IF NOT EXISTS keeps an existing category_table and its rows, where the 8→9 and
                // 9→10 steps instead rebuild category_device_table.
                database.execSQL("CREATE TABLE IF NOT EXISTS `category_table` (`categoryName` TEXT NOT NULL, `categoryIcon` TEXT, PRIMARY KEY(`categoryName`))");
                // id is AUTOINCREMENT, so SQLite assigns increasing ids that are not reused after
                // deletes. The foreign key uses NO ACTION on update and delete, so changing a
                // category does not touch its device rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS `category_device_table` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,`area` TEXT NOT NULL, `canScan` TEXT NOT NULL, `dependsOn` TEXT NOT NULL, `deviceIcon` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `model` TEXT NOT NULL, `state` TEXT, `version` TEXT, `categoryName` TEXT NOT NULL, FOREIGN KEY(`categoryName`) REFERENCES `category_table`(`categoryName`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                database.execSQL("CREATE  INDEX `index_category_device_table_categoryName` ON `category_device_table` (`categoryName`)");


                // time_stamp alone is the primary key, so two log entries with the same time_stamp
                // collide. What happens then depends on the insert's conflict strategy in the DAO.
                database.execSQL("CREATE TABLE IF NOT EXISTS `log_table` (`time_stamp` INTEGER NOT NULL, `source` TEXT, `attr` TEXT, `value` TEXT, `subject_id` TEXT NOT NULL, `name_in_log` TEXT, PRIMARY KEY(`time_stamp`))");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /** category_device_table 重建，增加了字段 pids、guideContent、guideIcon、overtime */
            try {
                database.beginTransaction();
                // Dropping category_device_table discards its rows and its index, which the next
                // two statements recreate with the added pids, guide and overtime columns.
                database.execSQL("DROP TABLE IF EXISTS  category_device_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `category_device_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `area` TEXT NOT NULL, `canScan` TEXT NOT NULL, `dependsOn` TEXT NOT NULL, `pids` TEXT, `deviceIcon` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `model` TEXT NOT NULL, `state` TEXT, `version` TEXT, `categoryName` TEXT NOT NULL, `guideContent` TEXT, `guideIcon` TEXT, `overtime` TEXT, FOREIGN KEY(`categoryName`) REFERENCES `category_table`(`categoryName`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_category_device_table_categoryName` ON `category_device_table` (`categoryName`)");
                /** position_table 增加 background 字段 */
                database.execSQL("ALTER TABLE position_table ADD COLUMN `background` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**
             * device_table 增加 type、devicetype 字段
             * category_device_table 重建，字段改为可为空
             * */
            try {
                database.beginTransaction();
                // Both new columns are nullable INTEGER, so existing device rows read NULL for
                // them.
                database.execSQL("ALTER TABLE device_table ADD COLUMN `type` INTEGER");
                database.execSQL("ALTER TABLE device_table ADD COLUMN `devicetype` INTEGER");

                // SQLite's ALTER TABLE cannot relax a NOT NULL constraint. The table is therefore
                // dropped and recreated with every column nullable, which empties it.
                database.execSQL("DROP TABLE IF EXISTS category_device_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `category_device_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `area` TEXT, `canScan` TEXT, `dependsOn` TEXT, `pids` TEXT, `deviceIcon` TEXT, `deviceName` TEXT, `model` TEXT, `state` TEXT, `version` TEXT, `categoryName` TEXT, `guideContent` TEXT, `guideIcon` TEXT, `overtime` TEXT, FOREIGN KEY(`categoryName`) REFERENCES `category_table`(`categoryName`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_category_device_table_categoryName` ON `category_device_table` (`categoryName`)");

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**device 表里增加pwdState字段*/
            try {
                database.beginTransaction();
                // Existing device rows get NULL for pwdState.
                database.execSQL("ALTER TABLE device_table ADD COLUMN `pwdState` INTEGER");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**scene增加abnormal字段*/
            try {
                database.beginTransaction();
                // scene_table lost abnormal in the 5→6 rebuild, so the column is added back here
                // on databases that went through that step.
                database.execSQL("ALTER TABLE scene_table ADD COLUMN `abnormal` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**category_device_table增加canFind字段*/
            try {
                database.beginTransaction();
                // Existing category device rows get NULL for canFind.
                database.execSQL("ALTER TABLE category_device_table ADD COLUMN `canFind` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**user_info增加字段*/
            try {
                database.beginTransaction();
                // Adds three nullable columns in one transaction. If any ALTER fails, none of the
                // three are kept.
                database.execSQL("ALTER TABLE user_info ADD COLUMN `category` INTEGER");
                database.execSQL("ALTER TABLE user_info ADD COLUMN `user_type` INTEGER");
                database.execSQL("ALTER TABLE user_info ADD COLUMN `project_token` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**position_table增加字段*/
            try {
                database.beginTransaction();
                // Adds three nullable columns. Existing positions read NULL for each until they
                // are rewritten.
                database.execSQL("ALTER TABLE position_table ADD COLUMN `permission` INTEGER");
                database.execSQL("ALTER TABLE position_table ADD COLUMN `share_count` INTEGER");
                database.execSQL("ALTER TABLE position_table ADD COLUMN `share_id` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**category_device_table增加字段*/
            try {
                database.beginTransaction();
                // Existing rows get NULL for linkType.
                database.execSQL("ALTER TABLE category_device_table ADD COLUMN `linkType` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**position_table增加字段*/
            try {
                database.beginTransaction();
                // Existing positions get NULL for location_id.
                database.execSQL("ALTER TABLE position_table ADD COLUMN `location_id` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**重建view_config_info表*/
            try {
                database.beginTransaction();
                // Drops and recreates view_config_info with model as its only key, discarding
                // cached view configuration.
                database.execSQL("DROP TABLE IF EXISTS view_config_info");
                database.execSQL("CREATE TABLE IF NOT EXISTS `view_config_info` (`model` TEXT NOT NULL, `version` TEXT, `view_id` TEXT, `style` TEXT,  `options` TEXT, `info` TEXT,  PRIMARY KEY(`model`))");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**position_table增加字段*/
            try {
                database.beginTransaction();
                // This ALTER is unguarded. The 19→20 step checks again for the same column and
                // adds it only where it is still missing.
                database.execSQL("ALTER TABLE position_table ADD COLUMN `summer_time_zone_auto_switch` INTEGER");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    // Runs two phases. First it rebuilds view_config_info under its own transaction. Then, outside
    // that transaction, it makes sure position_table has summer_time_zone_auto_switch.
    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            /**
             * view_config_info 主键改为 (model, view_id)
             * */
            try {
                database.beginTransaction();
                // Clearing any leftover temp table means the copy below always starts from an
                // empty table.
                database.execSQL("DROP TABLE IF EXISTS temp_view_config_info");
                database.execSQL("CREATE TABLE IF NOT EXISTS `temp_view_config_info` (`model` TEXT NOT NULL, `version` TEXT, `view_id` TEXT  NOT NULL, `style` TEXT,  `options` TEXT, `info` TEXT,  PRIMARY KEY(`model`,`view_id`))");
                // SELECT * copies columns by position, so the temp table's column order must match
                // view_config_info as built in 17→18: model, version, view_id, style, options,
                // info. Since model was the old sole key, each (model, view_id) pair is already
                // unique and REPLACE meets no key clash.
                database.execSQL("REPLACE INTO temp_view_config_info SELECT  * FROM view_config_info");
                database.execSQL("DROP TABLE IF EXISTS view_config_info");

                // After the rename, the composite key lets one model hold several rows, one per
                // view_id.
                database.execSQL("ALTER TABLE temp_view_config_info RENAME TO view_config_info");

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            /**position_table 缺少 summer_time_zone_auto_switch 字段时补充*/
            Cursor cursor = null;
            try {
                cursor = database.query("PRAGMA  table_info(\"position_table\")");
                // If position_table has no columns or does not exist, moveToFirst is false and the
                // step changes nothing.
                if (cursor.moveToFirst()) {
                    Logs.d("查找position_table字段....");
                    boolean isFind = false;
                    // Scans until the column is found. For example, a database that ran 18→19 has
                    // summer_time_zone_auto_switch, so isFind becomes true and no ALTER runs.
                    do {
                        String columnName = cursor.getString(cursor.getColumnIndex("name"));
                        if ("summer_time_zone_auto_switch".equals(columnName)) {
                            Logs.d("发现position_table有字段<summer_time_zone_auto_switch>!不需要修改表结构");
                            isFind = true;
                            break;
                        }
                    } while (cursor.moveToNext());

                    if (!isFind) {
                        Logs.d("未发现position_table 有字段<summer_time_zone_auto_switch>....补充字段");
                        try {
                            database.beginTransaction();
                            database.execSQL("ALTER TABLE position_table ADD COLUMN `summer_time_zone_auto_switch` INTEGER");

                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor on every path, including when an exception was caught.
                if (cursor != null) {
                    cursor.close();
                }
            }


        }
    };
    /**
     * 主页面配置对应的表
     */
    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.beginTransaction();
                // The key is (subjectId, index, positionId). index is quoted because INDEX is an
                // SQL keyword. The DEFAULT values apply only when an insert leaves that column
                // out.
                database.execSQL("CREATE TABLE IF NOT EXISTS `main_page_table` (`subjectId` TEXT NOT NULL DEFAULT(''), `model` TEXT,`serviceId` TEXT DEFAULT(''), `positionId` TEXT  NOT NULL DEFAULT(''), `configJson` TEXT,  `datas` TEXT, `js` TEXT, `version` TEXT DEFAULT('1.0'), `index` INTEGER NOT NULL DEFAULT(1),`isFirstPage` TEXT, PRIMARY KEY(`subjectId`,`index`,`positionId`))");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            try {
                database.beginTransaction();
                // Existing category device rows get NULL for supportModels.
                database.execSQL("ALTER TABLE category_device_table ADD COLUMN `supportModels` TEXT");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            try {
                database.beginTransaction();
                // nested transaction around the table creation
                try {
                    // This inner transaction is nested in the outer one. On Android a nested
                    // commit takes effect only when the outermost transaction ends. If this inner
                    // endTransaction ran without setTransactionSuccessful, the whole outer
                    // transaction would roll back.
                    database.beginTransaction();
                    database.execSQL("CREATE TABLE IF NOT EXISTS `ifttt_device_table` (`subject_name` TEXT, `subject_model` TEXT, `action_definition_id` TEXT, `subject_id` TEXT NOT NULL, `subject_type` INTEGER NOT NULL, `action_name` TEXT, `state` INTEGER NOT NULL, `icon_name` TEXT, `position_name` TEXT, `position_id` TEXT, `trigger_type` INTEGER NOT NULL, PRIMARY KEY(`subject_id`))");
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            try {
                database.beginTransaction();
                // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given,
                // so existing rows receive 0.
                database.execSQL("ALTER TABLE category_device_table ADD COLUMN `isPopupTerm` INTEGER NOT NULL DEFAULT(0)");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            try {
                database.beginTransaction();
                // Mirrors main_page_table's key and columns and adds stats, extStatistics and
                // extType. extStatistics can be NOT NULL without a default here because the table
                // is new and empty.
                database.execSQL("CREATE TABLE IF NOT EXISTS `overview_config_table` (`subjectId` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL DEFAULT 1, `version` TEXT DEFAULT '1.0', `serviceId` TEXT DEFAULT '', `model` TEXT, `positionId` TEXT NOT NULL DEFAULT '', `configJson` TEXT, `datas` TEXT, `js` TEXT, `isFirstPage` TEXT, `stats` TEXT, `extStatistics` INTEGER NOT NULL, `extType` TEXT, PRIMARY KEY(`subjectId`, `index`, `positionId`))");
                database.execSQL("ALTER TABLE main_page_table ADD COLUMN `stats` TEXT DEFAULT('')");
                // Existing main page rows get extStatistics = 1 through the required default, so
                // their NOT NULL constraint holds.
                database.execSQL("ALTER TABLE main_page_table ADD COLUMN `extStatistics` INTEGER NOT NULL DEFAULT(1)");
                database.execSQL("ALTER TABLE main_page_table ADD COLUMN `extType` TEXT DEFAULT('')");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            try {
                database.beginTransaction();
                // Existing device rows take the column default instead of NULL.
                database.execSQL("ALTER TABLE device_table ADD COLUMN `categoryNames` TEXT DEFAULT('')");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    public static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            try {
                database.beginTransaction();
                // Like the 25→26 step, existing device rows take the column default for
                // origin_name instead of NULL.
                database.execSQL("ALTER TABLE device_table ADD COLUMN `origin_name` TEXT DEFAULT('')");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };
    private static boolean hasColumn(SupportSQLiteDatabase database, String table, String column) {
        // The table name is spliced into the SQL text inside backticks. Each caller passes a fixed
        // literal name.
        Cursor cursor = database.query("PRAGMA table_info(`" + table + "`)");
        try {
            // The column index is looked up once. moveToNext then starts from before the first
            // row, so every row is visited, including the first.
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(index))) {
                    return true;
                }
            }
            return false;
        } finally {
            // The cursor is closed even on the early true return.
            cursor.close();
        }
    }

    // synchronized makes concurrent first calls build the database only once. Every later call
    // returns the same object and ignores the context it is passed.
    public static  synchronized BaseRoomDb getInstance(Context context) {
        if (INSTANCE == null) {
            // Each of the 26 steps must stay in this list. If one is dropped, a database installed
            // at that step's start version has no path to 27, and Room throws on open because no
            // destructive fallback is set.
            INSTANCE = Room.databaseBuilder(context,
                    BaseRoomDb.class, "base_database.db")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25, MIGRATION_25_26, MIGRATION_26_27)
                    .build();
        }
        // Returns the shared database. Room opens the file and runs any pending migrations on
        // first actual use, not at build.
        return INSTANCE;
    }
}
