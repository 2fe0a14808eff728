/*
 * Stores and reads three kinds of records in a Room database: automations in automation_table,
 * scenes in scene_table, and device actions in ifttt_device_table. The constructor builds a set of
 * reusable SQL statements and adapters that all share one RoomDatabase. Each write method binds
 * its arguments, runs one statement inside its own transaction, and then returns any shared
 * statement to its pool. Each read method instead returns LiveData whose query runs when the data
 * is observed and runs again whenever its table is written, and it maps each cursor row into a new
 * entity object by column name.
 */
package app.ifttt.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements IftttDao with fixed SQL. Every write method opens its own transaction, so a caller
 * that needs several writes to be atomic must wrap them in an outer transaction on the same
 * database.
 */
public final class IftttDao_Impl implements IftttDao {
    /**
     * The one database that every adapter, shared statement and LiveData query here uses.
     * Transactions, statement compilation and table invalidation all go through it.
     */
    public final RoomDatabase __db;

    /**
     * Writes whole automation rows with INSERT OR REPLACE. The insertAutomation and
     * insertAutomations methods both use this one adapter.
     */
    public final EntityInsertionAdapter<AutomationEntity> __insertionAdapterOfAutomationEntity;

    /**
     * Writes whole scene rows with INSERT OR REPLACE. Used by insertScene and insertScenes.
     */
    public final EntityInsertionAdapter<SceneEntity> __insertionAdapterOfSceneEntity;

    /**
     * Writes whole action rows into ifttt_device_table with INSERT OR REPLACE. Only insertAction
     * uses it.
     */
    public final EntityInsertionAdapter<ActionEntity> __insertionAdapterOfActionEntity;

    /**
     * Deletes an automation row by matching the entity's linkage group id. No other field of the
     * entity takes part in the match.
     */
    public final EntityDeletionOrUpdateAdapter<AutomationEntity> __deletionAdapterOfAutomationEntity;

    /**
     * Rewrites every column of the automation row whose linkage_group_id equals the entity's own
     * linkage group id.
     */
    public final EntityDeletionOrUpdateAdapter<AutomationEntity> __updateAdapterOfAutomationEntity;

    /**
     * Rewrites every column of the scene row whose scene_id equals the entity's own scene id.
     */
    public final EntityDeletionOrUpdateAdapter<SceneEntity> __updateAdapterOfSceneEntity;

    /**
     * Each SharedSQLiteStatement below holds one fixed SQL string. acquire() hands out a compiled
     * statement, reusing it when no other caller holds it, and release() must be called afterwards
     * so later calls can reuse it. The write methods further down always release in a finally
     * block.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAutomationEnable;

    public final SharedSQLiteStatement __preparedStmtOfUpdateAutomationName;

    public final SharedSQLiteStatement __preparedStmtOfUpdateAutomationModel;

    /**
     * Backs trimAutomations. It keeps the first N automations of one position and deletes the
     * rest.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAutomationsAfterLimit;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAutomationByLinkageGroupId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAutomationsByPosition;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllAutomations;

    public final SharedSQLiteStatement __preparedStmtOfUpdateSceneIcon;

    public final SharedSQLiteStatement __preparedStmtOfUpdateSceneName;

    public final SharedSQLiteStatement __preparedStmtOfDeleteScenesByPosition;

    /**
     * Backs trimScenes. It works like the automation trim, but on scene_table and keyed by
     * scene_id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteScenesAfterLimit;

    public final SharedSQLiteStatement __preparedStmtOfDeleteScene;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllScenes;

    /**
     * These two statements use trigger_type values 0 and 1 written into the SQL, so they take no
     * bound arguments.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteTriggerType0Actions;

    public final SharedSQLiteStatement __preparedStmtOfDeleteTriggerType1Actions;

    /**
     * Only builds objects here. Each adapter's SQL comes from createQuery() and is compiled when
     * the statement is first acquired, not during construction.
     */
    public IftttDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAutomationEntity = new EntityInsertionAdapter<AutomationEntity>(__db) {
            @Override
            public String createQuery() {
                // If a row with the same primary key or unique value already exists, OR REPLACE
                // removes it and inserts this one. A repeated insert therefore overwrites the row
                // and raises no error. There are 18 placeholders, one for each listed column.
                return "INSERT OR REPLACE INTO `automation_table` (`last_run_time_stamp`,`notify_method`,`automation_creator`,`automation_channel`,`create_time_stamp`,`is_push_2_local`,`automation_notify`,`linkage_count`,`create_time`,`automation_enable`,`linkage_group_id`,`automation_name`,`run_count`,`create_date`,`automation_option`,`abnormal`,`position_id`,`model`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AutomationEntity value) {
                // Bind indexes start at 1 and follow the column list in the SQL above. Reordering
                // or adding a column means renumbering every bind after it, or values land in the
                // wrong columns.
                stmt.bindLong(1, value.getLastRunTimeStamp());
                // Each nullable string is checked first because the SQLite binder rejects a null
                // passed to bindString. The NULL has to be bound explicitly instead.
                if (value.getNotifyMethod() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNotifyMethod());
                }
                if (value.getAutoCreator() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAutoCreator());
                }
                // Numeric getters go straight to bindLong, which widens int values with no loss.
                // These fields are never bound as NULL.
                stmt.bindLong(4, value.getChannel());
                stmt.bindLong(5, value.getCreateTimeStamp());
                stmt.bindLong(6, value.getIsPush2Local());
                stmt.bindLong(7, value.getNotify());
                stmt.bindLong(8, value.getLinkageCount());
                stmt.bindLong(9, value.getCreateTime());
                stmt.bindLong(10, value.getEnable());
                if (value.getLinkageGroupId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLinkageGroupId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getName());
                }
                stmt.bindLong(13, value.getRunCount());
                if (value.getCreateDate() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCreateDate());
                }
                if (value.getOption() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getOption());
                }
                if (value.getAbnormal() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAbnormal());
                }
                if (value.getPositionId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPositionId());
                }
                if (value.getModel() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getModel());
                }
            }
        };
        this.__insertionAdapterOfSceneEntity = new EntityInsertionAdapter<SceneEntity>(__db) {
            @Override
            public String createQuery() {
                // There are 15 placeholders in the same order as the column list. The conflict
                // rule matches the automation insert, so saving a scene whose key already exists
                // replaces the stored row.
                return "INSERT OR REPLACE INTO `scene_table` (`scene_id`,`icon_id`,`creator`,`update_date`,`channel`,`description`,`update_time`,`create_time`,`enable`,`scene_name`,`icon_url`,`create_date`,`option`,`position_id`,`abnormal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SceneEntity value) {
                // scene_id is bound first to match its place in the column list. A null id is
                // stored as NULL instead of throwing.
                if (value.getSceneId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSceneId());
                }
                if (value.getIconId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIconId());
                }
                if (value.getCreator() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCreator());
                }
                if (value.getUpdateDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUpdateDate());
                }
                // channel, update_time, create_time and enable are numeric and bound without a
                // null check.
                stmt.bindLong(5, value.getChannel());
                if (value.getDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescription());
                }
                stmt.bindLong(7, value.getUpdateTime());
                stmt.bindLong(8, value.getCreateTime());
                stmt.bindLong(9, value.getEnable());
                if (value.getName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getName());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIconUrl());
                }
                if (value.getCreateDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCreateDate());
                }
                if (value.getOption() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOption());
                }
                if (value.getPositionId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPositionId());
                }
                if (value.getAbnormal() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getAbnormal());
                }
            }
        };
        this.__insertionAdapterOfActionEntity = new EntityInsertionAdapter<ActionEntity>(__db) {
            @Override
            public String createQuery() {
                // Eleven placeholders, in column order. No delete-by-entity or update adapter
                // exists for this table, so rows leave it only through the trigger_type deletes.
                return "INSERT OR REPLACE INTO `ifttt_device_table` (`subject_name`,`subject_model`,`action_definition_id`,`subject_id`,`subject_type`,`action_name`,`state`,`icon_name`,`position_name`,`position_id`,`trigger_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActionEntity value) {
                if (value.getSubjectName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSubjectName());
                }
                if (value.getSubjectModel() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSubjectModel());
                }
                if (value.getActionDefinitionId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getActionDefinitionId());
                }
                if (value.getSubjectId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSubjectId());
                }
                // subject_type is numeric, so it skips the null check that the string columns
                // around it need.
                stmt.bindLong(5, value.getSubjectType());
                if (value.getActionName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getActionName());
                }
                // state, positionName, positionId and triggerType are read as fields directly, not
                // through getters. The read queries set them the same way.
                stmt.bindLong(7, value.state);
                if (value.getIconName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIconName());
                }
                if (value.positionName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.positionName);
                }
                if (value.positionId == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.positionId);
                }
                // trigger_type decides which of the two action queries and the two action deletes
                // will later match this row. Only the values 0 and 1 are matched there.
                stmt.bindLong(11, value.triggerType);
            }
        };
        this.__deletionAdapterOfAutomationEntity = new EntityDeletionOrUpdateAdapter<AutomationEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the key column appears in the WHERE clause, so the delete depends on no
                // other field of the entity.
                return "DELETE FROM `automation_table` WHERE `linkage_group_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AutomationEntity value) {
                // A null linkage group id binds NULL. In SQL, "= NULL" is never true, so the
                // delete then removes no row.
                if (value.getLinkageGroupId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLinkageGroupId());
                }
            }
        };
        this.__updateAdapterOfAutomationEntity = new EntityDeletionOrUpdateAdapter<AutomationEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement and undoes its changes if a constraint fails. If no
                // row has the key, nothing changes and no error is raised. The 19th placeholder is
                // the WHERE key.
                return "UPDATE OR ABORT `automation_table` SET `last_run_time_stamp` = ?,`notify_method` = ?,`automation_creator` = ?,`automation_channel` = ?,`create_time_stamp` = ?,`is_push_2_local` = ?,`automation_notify` = ?,`linkage_count` = ?,`create_time` = ?,`automation_enable` = ?,`linkage_group_id` = ?,`automation_name` = ?,`run_count` = ?,`create_date` = ?,`automation_option` = ?,`abnormal` = ?,`position_id` = ?,`model` = ? WHERE `linkage_group_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AutomationEntity value) {
                // Indexes 1 to 18 fill the SET list in the same order as the insert adapter, so
                // both bind functions must change together when a column changes.
                stmt.bindLong(1, value.getLastRunTimeStamp());
                if (value.getNotifyMethod() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNotifyMethod());
                }
                if (value.getAutoCreator() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAutoCreator());
                }
                stmt.bindLong(4, value.getChannel());
                stmt.bindLong(5, value.getCreateTimeStamp());
                stmt.bindLong(6, value.getIsPush2Local());
                stmt.bindLong(7, value.getNotify());
                stmt.bindLong(8, value.getLinkageCount());
                stmt.bindLong(9, value.getCreateTime());
                stmt.bindLong(10, value.getEnable());
                // Index 11 writes linkage_group_id back through SET. Because the WHERE clause uses
                // the same value, the key stays the same.
                if (value.getLinkageGroupId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLinkageGroupId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getName());
                }
                stmt.bindLong(13, value.getRunCount());
                if (value.getCreateDate() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCreateDate());
                }
                if (value.getOption() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getOption());
                }
                if (value.getAbnormal() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAbnormal());
                }
                if (value.getPositionId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPositionId());
                }
                if (value.getModel() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getModel());
                }
                // Index 19 binds the WHERE key, and it is the second time the linkage group id is
                // read. A null id matches no row, so the update does nothing.
                if (value.getLinkageGroupId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getLinkageGroupId());
                }
            }
        };
        this.__updateAdapterOfSceneEntity = new EntityDeletionOrUpdateAdapter<SceneEntity>(__db) {
            @Override
            public String createQuery() {
                // The SET list puts the 15 columns in insert order and is followed by one more
                // placeholder for the WHERE scene_id.
                return "UPDATE OR ABORT `scene_table` SET `scene_id` = ?,`icon_id` = ?,`creator` = ?,`update_date` = ?,`channel` = ?,`description` = ?,`update_time` = ?,`create_time` = ?,`enable` = ?,`scene_name` = ?,`icon_url` = ?,`create_date` = ?,`option` = ?,`position_id` = ?,`abnormal` = ? WHERE `scene_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SceneEntity value) {
                // Index 1 writes scene_id itself through SET. Index 16 at the end binds the same
                // value as the WHERE key.
                if (value.getSceneId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSceneId());
                }
                if (value.getIconId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIconId());
                }
                if (value.getCreator() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCreator());
                }
                if (value.getUpdateDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUpdateDate());
                }
                stmt.bindLong(5, value.getChannel());
                if (value.getDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescription());
                }
                stmt.bindLong(7, value.getUpdateTime());
                stmt.bindLong(8, value.getCreateTime());
                stmt.bindLong(9, value.getEnable());
                if (value.getName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getName());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIconUrl());
                }
                if (value.getCreateDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCreateDate());
                }
                if (value.getOption() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOption());
                }
                if (value.getPositionId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPositionId());
                }
                if (value.getAbnormal() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getAbnormal());
                }
                // Index 16 is the lookup key. When it is null, "scene_id = NULL" matches nothing,
                // so no row is updated.
                if (value.getSceneId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSceneId());
                }
            }
        };
        this.__preparedStmtOfUpdateAutomationEnable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite matches column names regardless of case, so linkage_group_Id names the
                // same column as linkage_group_id elsewhere. Argument 1 is the new enable value,
                // and argument 2 is the id.
                final String _query = "UPDATE automation_table SET automation_enable =? WHERE linkage_group_Id =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAutomationName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Argument 1 is the new name, and argument 2 is the linkage group id. The caller's
                // method passes them in the opposite order, and it swaps them while binding.
                final String _query = "UPDATE automation_table SET automation_name =? WHERE linkage_group_id =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAutomationModel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only the model column of the row whose linkage group id is given. Every
                // other column stays as it is.
                final String _query = "UPDATE automation_table SET model =? WHERE linkage_group_id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAutomationsAfterLimit = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // "LIMIT ?,-1" means offset ?, with no count limit. The subquery skips the first N
                // matching ids and returns the rest for deletion. For example, with 5 automations
                // at position P and N = 3, the fourth and fifth are deleted. No ORDER BY is given,
                // so the rows that count as first are whichever SQLite returns first.
                final String _query = "DELETE FROM automation_table WHERE linkage_group_id IN (SELECT linkage_group_id FROM automation_table WHERE position_id =? LIMIT ?,-1)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAutomationByLinkageGroupId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the row with this linkage group id. It deletes the same thing as the
                // entity delete adapter, but takes only the key.
                final String _query = "DELETE FROM automation_table WHERE linkage_group_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAutomationsByPosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every automation at one position. A null position binds NULL and removes
                // nothing.
                final String _query = "DELETE FROM automation_table WHERE position_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllAutomations = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every automation row in one statement.
                final String _query = "DELETE FROM automation_table";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSceneIcon = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Argument 1 is the new icon id, and argument 2 is the scene id. Only icon_id
                // changes; icon_url is left as it was.
                final String _query = "UPDATE scene_table SET icon_id = ? WHERE scene_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSceneName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Argument 1 is the new name, and argument 2 is the scene id. The method that uses
                // it binds them in that order, not in its own parameter order.
                final String _query = "UPDATE scene_table SET scene_name = ? WHERE scene_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteScenesByPosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every scene stored at the given position id.
                final String _query = "DELETE FROM scene_table WHERE position_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteScenesAfterLimit = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Uses the same offset trick as the automation trim, keyed by scene_id. For
                // example, with N = 0 the offset skips nothing, so every scene at that position is
                // deleted.
                final String _query = "DELETE FROM scene_table WHERE scene_id IN (SELECT scene_id FROM scene_table WHERE position_id =? LIMIT ?,-1)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteScene = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the one scene row with this id, or nothing if no row has it.
                final String _query = "DELETE FROM scene_table WHERE scene_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllScenes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties scene_table entirely.
                final String _query = "DELETE FROM scene_table";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTriggerType0Actions = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every action whose trigger_type is 0. Rows with trigger_type 1 stay.
                final String _query = "DELETE FROM ifttt_device_table where trigger_type = 0";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTriggerType1Actions = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every action whose trigger_type is 1. It mirrors the statement above.
                final String _query = "DELETE FROM ifttt_device_table where trigger_type = 1";
                return _query;
            }
        };
    }

    /**
     * Stores a single automation, replacing any existing row with the same key.
     */
    @Override
    public void insertAutomation(final AutomationEntity automationEntity) {
        // Room throws here if this blocking call is made while a Room suspending transaction is in
        // progress.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is never reached. endTransaction then
            // rolls the insert back and the exception reaches the caller.
            __insertionAdapterOfAutomationEntity.insert(automationEntity);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs on both success and failure. It commits only when the
            // transaction was marked successful, and otherwise it rolls back.
            __db.endTransaction();
        }
    }

    /**
     * All entities in the list are inserted inside one transaction. If one fails, every row from
     * this call is rolled back. An empty list commits an empty transaction.
     */
    @Override
    public void insertAutomations(final List<AutomationEntity> automationEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Reuses one compiled INSERT OR REPLACE statement for each element. Duplicate keys
            // within the list leave the later element stored.
            __insertionAdapterOfAutomationEntity.insert(automationEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stores one scene, and a stored scene with the same key is replaced.
     */
    @Override
    public void insertScene(final SceneEntity sceneEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSceneEntity.insert(sceneEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole list as one all-or-nothing transaction, in the same way as
     * insertAutomations.
     */
    @Override
    public void insertScenes(final List<SceneEntity> sceneEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSceneEntity.insert(sceneEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stores one action, and conflicts are resolved by replacing the old row. Its trigger_type
     * decides which action query will return it.
     */
    @Override
    public void insertAction(final ActionEntity actionEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfActionEntity.insert(actionEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes by the entity's linkage group id only. If no row matches, the method still completes
     * without error.
     */
    @Override
    public void deleteAutomation(final AutomationEntity automationEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle() returns the number of rows removed, but that count is dropped here, so
            // callers cannot tell whether anything was deleted.
            __deletionAdapterOfAutomationEntity.handle(automationEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites all stored columns of the automation with this entity's values. Fields left unset
     * on the entity overwrite stored data with their default values.
     */
    @Override
    public void updateAutomation(final AutomationEntity automationEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A missing row leaves the table unchanged and raises no error. A constraint failure
            // aborts the statement and rolls back through the finally block.
            __updateAdapterOfAutomationEntity.handle(automationEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Replaces every column of the scene identified by the entity's scene id. A scene that is not
     * stored is left missing, not created.
     */
    @Override
    public void updateScene(final SceneEntity sceneEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSceneEntity.handle(sceneEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets only the enable flag of one automation. The int is bound as a long, so any value is
     * stored unchanged.
     */
    @Override
    public void updateAutomationEnable(final String id, final int enable) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement. It must be released in the finally block below, or
        // the next caller compiles a new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutomationEnable.acquire();
        int _argIndex = 1;
        // Argument 1 is the enable value and argument 2 is the id, following the placeholder order
        // in the SQL, not the method's parameter order.
        _stmt.bindLong(_argIndex, enable);
        _argIndex = 2;
        // A null id binds NULL. Because NULL never compares equal, no automation is updated.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // Binding happens before the transaction begins. Only the execution runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement goes back to its pool only after the transaction has ended, so it is
            // reusable even when the update threw.
            __preparedStmtOfUpdateAutomationEnable.release(_stmt);
        }
    }

    /**
     * Renames one automation. The name goes into placeholder 1 and the id into placeholder 2, the
     * reverse of the parameter order.
     */
    @Override
    public void updateAutomationName(final String id, final String name) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutomationName.acquire();
        int _argIndex = 1;
        // A null name is stored as NULL and not rejected, so a name can be cleared this way.
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAutomationName.release(_stmt);
        }
    }

    /**
     * Replaces only the model column of one automation, binding the model first and the id second
     * to match the SQL.
     */
    @Override
    public void updateAutomationModel(final String id, final String model) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutomationModel.acquire();
        int _argIndex = 1;
        // A null model is written as SQL NULL.
        if (model == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, model);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAutomationModel.release(_stmt);
        }
    }

    /**
     * Keeps the first keepCount automations at positionId and deletes the rest. For example, with
     * keepCount 2 and four matching rows, two rows are removed. With keepCount 0, every row at
     * that position is removed.
     */
    @Override
    public void trimAutomations(final String positionId, final int keepCount) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAutomationsAfterLimit.acquire();
        int _argIndex = 1;
        // A null position binds NULL, so the subquery selects nothing and nothing is deleted.
        if (positionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionId);
        }
        _argIndex = 2;
        // keepCount fills the LIMIT offset. A count at or above the number of matching rows leaves
        // all of them in place.
        _stmt.bindLong(_argIndex, keepCount);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAutomationsAfterLimit.release(_stmt);
        }
    }

    /**
     * Deletes the automation with the given linkage group id. A null or unknown id deletes
     * nothing.
     */
    @Override
    public void deleteAutomationById(final String groupId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAutomationByLinkageGroupId.acquire();
        int _argIndex = 1;
        if (groupId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAutomationByLinkageGroupId.release(_stmt);
        }
    }

    /**
     * Deletes every automation at one position, all in a single statement and transaction.
     */
    @Override
    public void deleteAutomationsByPosition(final String positionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAutomationsByPosition.acquire();
        int _argIndex = 1;
        if (positionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAutomationsByPosition.release(_stmt);
        }
    }

    /**
     * Binds nothing, because the statement has no placeholders. It clears automation_table.
     */
    @Override
    public void deleteAllAutomations() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAutomations.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllAutomations.release(_stmt);
        }
    }

    /**
     * Binds the icon first and the id second, to match the SQL placeholders. Any observer of
     * scene_table is then told the table changed.
     */
    @Override
    public void updateSceneIcon(final String id, final String icon) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSceneIcon.acquire();
        int _argIndex = 1;
        if (icon == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, icon);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSceneIcon.release(_stmt);
        }
    }

    /**
     * Renames one scene. A null name stores NULL, and a null id updates nothing.
     */
    @Override
    public void updateSceneName(final String id, final String name) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSceneName.acquire();
        int _argIndex = 1;
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSceneName.release(_stmt);
        }
    }

    /**
     * Removes all scenes at one position. Observers of scene_table are notified after the
     * transaction commits.
     */
    @Override
    public void deleteScenesByPosition(final String positionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScenesByPosition.acquire();
        int _argIndex = 1;
        if (positionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteScenesByPosition.release(_stmt);
        }
    }

    /**
     * Works like trimAutomations for scenes. It keeps the first keepCount scene ids at positionId
     * and deletes the others.
     */
    @Override
    public void trimScenes(final String positionId, final int keepCount) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScenesAfterLimit.acquire();
        int _argIndex = 1;
        if (positionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionId);
        }
        _argIndex = 2;
        // The count is bound as the LIMIT offset. For example, keepCount 1 with three matching
        // scenes deletes two of them.
        _stmt.bindLong(_argIndex, keepCount);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteScenesAfterLimit.release(_stmt);
        }
    }

    /**
     * Deletes a single scene by id. If no row has the id, nothing changes.
     */
    @Override
    public void deleteScene(final String sceneId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScene.acquire();
        int _argIndex = 1;
        if (sceneId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sceneId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteScene.release(_stmt);
        }
    }

    /**
     * Clears every scene row without any condition.
     */
    @Override
    public void deleteAllScenes() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllScenes.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllScenes.release(_stmt);
        }
    }

    /**
     * Removes only the actions with trigger_type 0. queryTriggerZeroActions observers then receive
     * an empty list.
     */
    @Override
    public void deleteTriggerZeroActions() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTriggerType0Actions.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTriggerType0Actions.release(_stmt);
        }
    }

    /**
     * Removes only the actions with trigger_type 1, leaving the trigger_type 0 actions in place.
     */
    @Override
    public void deleteTriggerOneActions() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTriggerType1Actions.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTriggerType1Actions.release(_stmt);
        }
    }

    /**
     * Returns every automation as LiveData. The query does not run until the LiveData has an
     * active observer.
     */
    @Override
    public LiveData<List<AutomationEntity>> queryAllAutomations() {
        final String _sql = "SELECT * FROM automation_table";
        // Takes a pooled query object with zero arguments. The LiveData keeps it for all reruns,
        // so it cannot be released after the first run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array tells Room which writes should rerun the Callable. Passing false means
        // the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"automation_table"}, false, new Callable<List<AutomationEntity>>() {
            @Override
            public List<AutomationEntity> call() throws Exception {
                // Each run opens a fresh cursor on a background executor. The false argument asks
                // Room not to copy the cursor, and null means the query cannot be cancelled.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run. If a column is absent,
                    // the lookup throws instead of returning -1.
                    final int _cursorIndexOfLastRunTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_time_stamp");
                    final int _cursorIndexOfNotifyMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_method");
                    final int _cursorIndexOfAutoCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_creator");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_channel");
                    final int _cursorIndexOfCreateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time_stamp");
                    final int _cursorIndexOfIsPush2Local = CursorUtil.getColumnIndexOrThrow(_cursor, "is_push_2_local");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_notify");
                    final int _cursorIndexOfLinkageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_count");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_enable");
                    final int _cursorIndexOfLinkageGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_group_id");
                    final int _cursorIndexOfAutomationName = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_name");
                    final int _cursorIndexOfRunCount = CursorUtil.getColumnIndexOrThrow(_cursor, "run_count");
                    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
                    final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_option");
                    final int _cursorIndexOfAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "abnormal");
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    // The list is sized to the row count in advance. An empty table yields an
                    // empty list, not null.
                    final List<AutomationEntity> _result = new ArrayList<AutomationEntity>(_cursor.getCount());
                    // Each row becomes a new AutomationEntity filled through its setters. Because
                    // getString returns null for a NULL column, nullable text comes back as null.
                    while(_cursor.moveToNext()) {
                        final AutomationEntity _item;
                        _item = new AutomationEntity();
                        final int _tmpLastRunTimeStamp;
                        _tmpLastRunTimeStamp = _cursor.getInt(_cursorIndexOfLastRunTimeStamp);
                        _item.setLastRunTimeStamp(_tmpLastRunTimeStamp);
                        _item.setNotifyMethod(_cursor.getString(_cursorIndexOfNotifyMethod));
                        _item.setAutoCreator(_cursor.getString(_cursorIndexOfAutoCreator));
                        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
                        _item.setCreateTimeStamp(_cursor.getInt(_cursorIndexOfCreateTimeStamp));
                        _item.setIsPush2Local(_cursor.getInt(_cursorIndexOfIsPush2Local));
                        _item.setNotify(_cursor.getInt(_cursorIndexOfNotify));
                        _item.setLinkageCount(_cursor.getInt(_cursorIndexOfLinkageCount));
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable));
                        _item.setLinkageGroupId(_cursor.getString(_cursorIndexOfLinkageGroupId));
                        _item.setName(_cursor.getString(_cursorIndexOfAutomationName));
                        _item.setRunCount(_cursor.getInt(_cursorIndexOfRunCount));
                        _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                        _item.setOption(_cursor.getString(_cursorIndexOfOption));
                        _item.setAbnormal(_cursor.getString(_cursorIndexOfAbnormal));
                        _item.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
                        _item.setModel(_cursor.getString(_cursorIndexOfModel));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when mapping throws, so a failed run does not leak
                    // it.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this Callable is garbage collected, which
            // happens once the LiveData that holds it is gone.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the automations stored at one position as LiveData. It reruns after any write to
     * automation_table, even a write at a different position.
     */
    @Override
    public LiveData<List<AutomationEntity>> queryAutomationsByPosition(final String positionId) {
        final String _sql = "SELECT * FROM automation_table WHERE position_id = ?";
        // Asks the pool for a query with one argument slot for the position id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound once, here. Every later rerun uses the same value, so a new
        // position needs a new call.
        if (positionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionId);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"automation_table"}, false, new Callable<List<AutomationEntity>>() {
            @Override
            public List<AutomationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfLastRunTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_run_time_stamp");
                    final int _cursorIndexOfNotifyMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_method");
                    final int _cursorIndexOfAutoCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_creator");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_channel");
                    final int _cursorIndexOfCreateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time_stamp");
                    final int _cursorIndexOfIsPush2Local = CursorUtil.getColumnIndexOrThrow(_cursor, "is_push_2_local");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_notify");
                    final int _cursorIndexOfLinkageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_count");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_enable");
                    final int _cursorIndexOfLinkageGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_group_id");
                    final int _cursorIndexOfAutomationName = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_name");
                    final int _cursorIndexOfRunCount = CursorUtil.getColumnIndexOrThrow(_cursor, "run_count");
                    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
                    final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_option");
                    final int _cursorIndexOfAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "abnormal");
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    // A missing position, or a null one, gives an empty list, because "= NULL"
                    // matches no row.
                    final List<AutomationEntity> _result = new ArrayList<AutomationEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AutomationEntity _item;
                        _item = new AutomationEntity();
                        final int _tmpLastRunTimeStamp;
                        _tmpLastRunTimeStamp = _cursor.getInt(_cursorIndexOfLastRunTimeStamp);
                        _item.setLastRunTimeStamp(_tmpLastRunTimeStamp);
                        _item.setNotifyMethod(_cursor.getString(_cursorIndexOfNotifyMethod));
                        _item.setAutoCreator(_cursor.getString(_cursorIndexOfAutoCreator));
                        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
                        _item.setCreateTimeStamp(_cursor.getInt(_cursorIndexOfCreateTimeStamp));
                        _item.setIsPush2Local(_cursor.getInt(_cursorIndexOfIsPush2Local));
                        _item.setNotify(_cursor.getInt(_cursorIndexOfNotify));
                        _item.setLinkageCount(_cursor.getInt(_cursorIndexOfLinkageCount));
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable));
                        _item.setLinkageGroupId(_cursor.getString(_cursorIndexOfLinkageGroupId));
                        _item.setName(_cursor.getString(_cursorIndexOfAutomationName));
                        _item.setRunCount(_cursor.getInt(_cursorIndexOfRunCount));
                        _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                        _item.setOption(_cursor.getString(_cursorIndexOfOption));
                        _item.setAbnormal(_cursor.getString(_cursorIndexOfAbnormal));
                        _item.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
                        _item.setModel(_cursor.getString(_cursorIndexOfModel));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns all scenes as LiveData. Any write to scene_table, through any method, reruns the
     * query.
     */
    @Override
    public LiveData<List<SceneEntity>> queryAllScenes() {
        final String _sql = "SELECT * FROM scene_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only scene_table is watched, so writes to automations or actions do not rerun this
        // query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"scene_table"}, false, new Callable<List<SceneEntity>>() {
            @Override
            public List<SceneEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is looked up by name. The column is named scene_name while
                    // the setter is setName, so the mapping follows the name in this string.
                    final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
                    final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_id");
                    final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
                    final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
                    final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "abnormal");
                    // When no scenes are stored, the list is empty rather than null.
                    final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SceneEntity _item;
                        _item = new SceneEntity();
                        _item.setSceneId(_cursor.getString(_cursorIndexOfSceneId));
                        _item.setIconId(_cursor.getString(_cursorIndexOfIconId));
                        _item.setCreator(_cursor.getString(_cursorIndexOfCreator));
                        _item.setUpdateDate(_cursor.getString(_cursorIndexOfUpdateDate));
                        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                        _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                        _item.setOption(_cursor.getString(_cursorIndexOfOption));
                        _item.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
                        _item.setAbnormal(_cursor.getString(_cursorIndexOfAbnormal));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the scenes at one position. The position is bound once and reused on each rerun.
     */
    @Override
    public LiveData<List<SceneEntity>> queryScenesByPosition(final String positionId) {
        final String _sql = "SELECT * FROM scene_table WHERE position_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null position binds NULL, so the emitted list is always empty.
        if (positionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionId);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"scene_table"}, false, new Callable<List<SceneEntity>>() {
            @Override
            public List<SceneEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
                    final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_id");
                    final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
                    final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
                    final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "abnormal");
                    // The list capacity follows the matching row count. Rows come back in whatever
                    // order SQLite returns them, because no ORDER BY is given.
                    final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SceneEntity _item;
                        _item = new SceneEntity();
                        _item.setSceneId(_cursor.getString(_cursorIndexOfSceneId));
                        _item.setIconId(_cursor.getString(_cursorIndexOfIconId));
                        _item.setCreator(_cursor.getString(_cursorIndexOfCreator));
                        _item.setUpdateDate(_cursor.getString(_cursorIndexOfUpdateDate));
                        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                        _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                        _item.setOption(_cursor.getString(_cursorIndexOfOption));
                        _item.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
                        _item.setAbnormal(_cursor.getString(_cursorIndexOfAbnormal));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits one scene, or null when none has this id. It updates after any scene_table write.
     */
    @Override
    public LiveData<SceneEntity> querySceneById(final String sceneId) {
        final String _sql = "SELECT * FROM scene_table WHERE scene_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sceneId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sceneId);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"scene_table"}, false, new Callable<SceneEntity>() {
            @Override
            public SceneEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
                    final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_id");
                    final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
                    final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
                    final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfAbnormal = CursorUtil.getColumnIndexOrThrow(_cursor, "abnormal");
                    final SceneEntity _result;
                    // Only the first row is mapped. If several rows shared the id, the rest would
                    // be ignored.
                    if(_cursor.moveToFirst()) {
                        _result = new SceneEntity();
                        _result.setSceneId(_cursor.getString(_cursorIndexOfSceneId));
                        _result.setIconId(_cursor.getString(_cursorIndexOfIconId));
                        _result.setCreator(_cursor.getString(_cursorIndexOfCreator));
                        _result.setUpdateDate(_cursor.getString(_cursorIndexOfUpdateDate));
                        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
                        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _result.setEnable(_cursor.getInt(_cursorIndexOfEnable));
                        _result.setName(_cursor.getString(_cursorIndexOfName));
                        _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                        _result.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                        _result.setOption(_cursor.getString(_cursorIndexOfOption));
                        _result.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
                        _result.setAbnormal(_cursor.getString(_cursorIndexOfAbnormal));
                    } else {
                        // If no row matches, null is emitted, so observers must handle a null
                        // value. This happens with an unknown id or a null id.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the actions whose trigger_type is 1. The filter is fixed in the SQL, so the query
     * has no arguments.
     */
    @Override
    public LiveData<List<ActionEntity>> queryTriggerOneActions() {
        final String _sql = "SELECT * FROM ifttt_device_table where trigger_type = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Because any write to ifttt_device_table reruns the query, inserting a trigger_type 0
        // action also causes a new emission here.
        return __db.getInvalidationTracker().createLiveData(new String[]{"ifttt_device_table"}, false, new Callable<List<ActionEntity>>() {
            @Override
            public List<ActionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectModel = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_model");
                    final int _cursorIndexOfActionDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_definition_id");
                    final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
                    final int _cursorIndexOfSubjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_type");
                    final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
                    final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_type");
                    // Each row becomes an ActionEntity. Four of its values go into fields directly
                    // and the rest through setters, mirroring how the insert adapter reads them.
                    final List<ActionEntity> _result = new ArrayList<ActionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ActionEntity _item;
                        _item = new ActionEntity();
                        _item.setSubjectName(_cursor.getString(_cursorIndexOfSubjectName));
                        _item.setSubjectModel(_cursor.getString(_cursorIndexOfSubjectModel));
                        _item.setActionDefinitionId(_cursor.getString(_cursorIndexOfActionDefinitionId));
                        _item.setSubjectId(_cursor.getString(_cursorIndexOfSubjectId));
                        _item.setSubjectType(_cursor.getInt(_cursorIndexOfSubjectType));
                        _item.setActionName(_cursor.getString(_cursorIndexOfActionName));
                        _item.state = _cursor.getInt(_cursorIndexOfState);
                        _item.setIconName(_cursor.getString(_cursorIndexOfIconName));
                        _item.positionName = _cursor.getString(_cursorIndexOfPositionName);
                        _item.positionId = _cursor.getString(_cursorIndexOfPositionId);
                        _item.triggerType = _cursor.getInt(_cursorIndexOfTriggerType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the actions whose trigger_type is 0. It is the counterpart of queryTriggerOneActions
     * and watches the same table.
     */
    @Override
    public LiveData<List<ActionEntity>> queryTriggerZeroActions() {
        final String _sql = "SELECT * FROM ifttt_device_table where trigger_type = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"ifttt_device_table"}, false, new Callable<List<ActionEntity>>() {
            @Override
            public List<ActionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectModel = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_model");
                    final int _cursorIndexOfActionDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_definition_id");
                    final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
                    final int _cursorIndexOfSubjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_type");
                    final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
                    final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_type");
                    // An empty list is emitted when no trigger_type 0 action is stored, for
                    // example right after deleteTriggerZeroActions.
                    final List<ActionEntity> _result = new ArrayList<ActionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ActionEntity _item;
                        _item = new ActionEntity();
                        _item.setSubjectName(_cursor.getString(_cursorIndexOfSubjectName));
                        _item.setSubjectModel(_cursor.getString(_cursorIndexOfSubjectModel));
                        _item.setActionDefinitionId(_cursor.getString(_cursorIndexOfActionDefinitionId));
                        _item.setSubjectId(_cursor.getString(_cursorIndexOfSubjectId));
                        _item.setSubjectType(_cursor.getInt(_cursorIndexOfSubjectType));
                        _item.setActionName(_cursor.getString(_cursorIndexOfActionName));
                        _item.state = _cursor.getInt(_cursorIndexOfState);
                        _item.setIconName(_cursor.getString(_cursorIndexOfIconName));
                        _item.positionName = _cursor.getString(_cursorIndexOfPositionName);
                        _item.positionId = _cursor.getString(_cursorIndexOfPositionId);
                        _item.triggerType = _cursor.getInt(_cursorIndexOfTriggerType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query only once this Callable becomes unreachable, in the
                // same way as every other LiveData query here.
                _statement.release();
            }
        });
    }
}
