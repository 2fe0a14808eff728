/*
 * Stores and reads rows of the SQLite table position_table through Room, implementing PositionDao.
 * The constructor builds one insert, one delete and one update adapter plus fifteen reusable
 * single-statement writes, all tied to the shared RoomDatabase. The write methods bind any
 * parameters, run inside a transaction and hand the statement back. The read methods bind their
 * arguments once and return LiveData that reruns a Callable when position_table changes, mapping
 * each cursor row field by field into PositionDbEntity. Three of those reads also wrap each row in
 * a PositionEntity with its direct children, which a private helper loads in a second query keyed
 * by parent_position_id.
 */
package app.position.dao2;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements PositionDao over one RoomDatabase. Instances hold no row data: the adapters and
 * shared statements below are their whole state, created once in the constructor and reused by the
 * write methods on every call.
 */
public final class PositionDaoImpl implements PositionDao {
    /**
     * Database behind every adapter, shared statement, transaction and LiveData in this class; the
     * begin and end transaction calls in the methods below are made on it, and the query Callables
     * read through it.
     */
    public final RoomDatabase __db;

    /**
     * Writes a whole PositionDbEntity with INSERT OR REPLACE; insert and insertAll go through it,
     * binding the seventeen columns in the order its SQL lists them.
     */
    public final EntityInsertionAdapter<PositionDbEntity> __insertionAdapterOfPositionDbEntity;

    /**
     * Deletes by position_id alone; the other fields of the entity passed to delete are not bound,
     * so only the id decides which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<PositionDbEntity> __deletionAdapterOfPositionDbEntity;

    /**
     * Rewrites every column of the row whose position_id matches the entity's id; the update
     * method goes through it.
     */
    public final EntityDeletionOrUpdateAdapter<PositionDbEntity> __updateAdapterOfPositionDbEntity;

    /**
     * Statement for updatePositionName; its value placeholder comes first and the id second.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePositionName;

    /**
     * Statement for updateRoomCount; the count is bound as a long even though the method takes an
     * int.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateRoomCount;

    /**
     * Statement for updateTimeZone, setting time_zone on the row with the given id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTimeZone;

    /**
     * Statement for updateTimeZoneRegion; a null region stores NULL in the column.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTimeZoneRegion;

    /**
     * Statement for updateBackground; a null value stores NULL.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBackground;

    /**
     * Statement for updateLocationId; a null value stores NULL.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateLocationId;

    /**
     * Statement for updateSummerTimeAutoSwitch, writing summer_time_zone_auto_switch; the read
     * side treats this column as a nullable Integer, while this path can only store a number.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateSummerTimeZone;

    /**
     * Statement for deleteOldestByTypeInRange: removes a window of rows of one type, counted from
     * the newest save_time downward.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByTypeLimit;

    /**
     * Statement for deleteOldestChildrenPage: removes a window of one parent's children, counted
     * from the newest save_time downward.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByParentLimit;

    /**
     * Statement for deleteOlderByType: keeps the newest rows of one type and removes the rest of
     * that type.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByTypeFrom;

    /**
     * Statement for deleteOldestChildren: keeps a parent's newest children and removes the older
     * ones.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByParentFrom;

    /**
     * Statement for deleteOldestChildrenInRange; its SQL is the same text as the
     * DeleteByParentLimit statement, but it is a separate object, so the two are acquired and
     * released independently.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByParentPage;

    /**
     * Statement for deleteCurrentPosition; it takes no parameters.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteCurPosition;

    /**
     * Statement for deleteAll; it takes no parameters and empties position_table.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Statement for deleteChildren, removing the direct children of one parent id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByParent;

    /**
     * Builds the three entity adapters and fifteen shared statements. Each object here only
     * supplies its SQL through createQuery; the library compiles a statement from that text when
     * the object is first used.
     */
    public PositionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter: createQuery gives the SQL and bind fills its seventeen placeholders from
        // one entity; insert(entity) and insert(list) both run through this statement.
        this.__insertionAdapterOfPositionDbEntity = new EntityInsertionAdapter<PositionDbEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that collides with an existing one on a unique or
                // primary-key constraint makes SQLite delete the old row and insert the new one
                // instead of failing, so insert acts as an upsert. Placeholder n takes the nth
                // column listed here.
                return "INSERT OR REPLACE INTO `position_table` (`position_id`,`parent_position_id`,`position_name`,`option`,`type`,`position_descriptions`,`is_default`,`room_count`,`location_id`,`save_time`,`time_zone`,`time_zone_region`,`background`,`permission`,`share_count`,`share_id`,`summer_time_zone_auto_switch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
                // Nullable object fields are bound as SQL NULL when null and as text otherwise;
                // the index is the column's place in the INSERT list, so position_id is 1 and
                // parent_position_id is 2.
                if (value.positionId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.positionId);
                }
                if (value.parentPositionId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.parentPositionId);
                }
                if (value.getPositionName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPositionName());
                }
                if (value.getOption() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOption());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                if (value.getPositionDescriptions() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPositionDescriptions());
                }
                final int _tmp;
                // SQLite has no boolean type, so isDefault is stored as 1 for true and 0 for
                // false; the readers below turn any nonzero value back into true.
                _tmp = value.isDefault() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                // room_count is bound without a null check, so this adapter writes a number into
                // it on every insert.
                stmt.bindLong(8, value.getRoomCount());
                if (value.getLocationId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLocationId());
                }
                // save_time is the column the range deletes sort on, newest first, so the value
                // written here decides which rows those deletes keep and which they remove.
                stmt.bindLong(10, value.getSavedTime());
                if (value.getTimeZone() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTimeZone());
                }
                if (value.getTimeZoneRegion() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTimeZoneRegion());
                }
                if (value.getBackground() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBackground());
                }
                // permission, share_count and summer_time_zone_auto_switch are nullable integers
                // here: null goes in as NULL, any other value is bound as a long.
                if (value.getPermission() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getPermission());
                }
                if (value.getShareCount() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getShareCount());
                }
                if (value.getShareId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getShareId());
                }
                if (value.getSummerTimeZoneAutoSwitch() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getSummerTimeZoneAutoSwitch());
                }
            }
        };
        // Delete adapter: handle(entity) runs its DELETE with only the entity's id bound.
        this.__deletionAdapterOfPositionDbEntity = new EntityDeletionOrUpdateAdapter<PositionDbEntity>(__db) {
            @Override
            public String createQuery() {
                // Matching is on position_id alone; if no row has that id the statement changes
                // nothing and raises no error.
                return "DELETE FROM `position_table` WHERE `position_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
                // A null id binds NULL, and position_id = NULL is never true in SQL, so the call
                // deletes no row.
                if (value.positionId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.positionId);
                }
            }
        };
        // Update adapter: binds all seventeen columns and then the id again for the WHERE clause.
        this.__updateAdapterOfPositionDbEntity = new EntityDeletionOrUpdateAdapter<PositionDbEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation undo this statement's changes and throw;
                // the update method then leaves its transaction without marking it successful, so
                // nothing from that call is committed.
                return "UPDATE OR ABORT `position_table` SET `position_id` = ?,`parent_position_id` = ?,`position_name` = ?,`option` = ?,`type` = ?,`position_descriptions` = ?,`is_default` = ?,`room_count` = ?,`location_id` = ?,`save_time` = ?,`time_zone` = ?,`time_zone_region` = ?,`background` = ?,`permission` = ?,`share_count` = ?,`share_id` = ?,`summer_time_zone_auto_switch` = ? WHERE `position_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
                // Placeholders 1 to 17 mirror the insert adapter's binding exactly, so a new
                // column has to be added to both binders at the same position.
                if (value.positionId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.positionId);
                }
                if (value.parentPositionId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.parentPositionId);
                }
                if (value.getPositionName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPositionName());
                }
                if (value.getOption() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOption());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                if (value.getPositionDescriptions() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPositionDescriptions());
                }
                final int _tmp;
                _tmp = value.isDefault() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                stmt.bindLong(8, value.getRoomCount());
                if (value.getLocationId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLocationId());
                }
                stmt.bindLong(10, value.getSavedTime());
                if (value.getTimeZone() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTimeZone());
                }
                if (value.getTimeZoneRegion() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTimeZoneRegion());
                }
                if (value.getBackground() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBackground());
                }
                if (value.getPermission() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getPermission());
                }
                if (value.getShareCount() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getShareCount());
                }
                if (value.getShareId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getShareId());
                }
                if (value.getSummerTimeZoneAutoSwitch() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getSummerTimeZoneAutoSwitch());
                }
                // Placeholder 18 is the WHERE key. It is the same positionId as placeholder 1, so
                // this path cannot move a row to another id, and an entity whose id is absent from
                // the table updates no row and inserts nothing.
                if (value.positionId == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.positionId);
                }
            }
        };
        // The shared statements below each compile their SQL when first acquired and hand the
        // compiled statement out again after release; the methods using them bind every
        // placeholder on each call.
        this.__preparedStmtOfUpdatePositionName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new name and 2 the row's id, which is why
                // updatePositionName binds in that order.
                String _query = "UPDATE position_table SET position_name = ? WHERE position_id = ?";
                return _query;
            }
        };
        // Same shape as the name update: the value first, then the id.
        this.__preparedStmtOfUpdateRoomCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE position_table SET room_count = ? WHERE position_id = ?";
                return _query;
            }
        };
        // Sets time_zone only; the region lives in its own column with its own statement below, so
        // changing one leaves the other untouched.
        this.__preparedStmtOfUpdateTimeZone = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE position_table SET time_zone = ? WHERE position_id = ?";
                return _query;
            }
        };
        // Sets time_zone_region alone, without touching time_zone.
        this.__preparedStmtOfUpdateTimeZoneRegion = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE position_table SET time_zone_region = ? WHERE position_id = ?";
                return _query;
            }
        };
        // Sets the background column of the row with the given id.
        this.__preparedStmtOfUpdateBackground = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE position_table SET background = ? WHERE position_id = ?";
                return _query;
            }
        };
        // Sets location_id of the row with the given id.
        this.__preparedStmtOfUpdateLocationId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE position_table SET location_id = ? WHERE position_id = ?";
                return _query;
            }
        };
        // Writes summer_time_zone_auto_switch; the method feeding it takes the id first in Java
        // but binds the value to placeholder 1, following this SQL.
        this.__preparedStmtOfUpdateSummerTimeZone = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE position_table SET summer_time_zone_auto_switch = ? WHERE position_id = ?";
                return _query;
            }
        };
        // Range delete by type. The subquery sorts that type's rows by save_time newest first and
        // picks ids with LIMIT offset,count; the outer DELETE removes those ids. Example: offset 5
        // and count 3 over ten rows delete the 6th to 8th newest, keeping the five newest and the
        // two oldest.
        this.__preparedStmtOfDeleteByTypeLimit = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Selecting the ids first lets ORDER BY and LIMIT choose the rows, which the
                // DELETE here does not carry itself. Rows sharing one save_time have no fixed
                // order among themselves, so such ties may fall on either side of the window.
                String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = ? ORDER BY save_time DESC LIMIT ?,?)";
                return _query;
            }
        };
        // Same window delete as above, but over the rows whose parent_position_id matches, so it
        // trims one parent's children.
        this.__preparedStmtOfDeleteByParentLimit = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the parent id, 2 the number of newest children kept ahead of
                // the window, 3 how many are removed.
                String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,?)";
                return _query;
            }
        };
        // Deletes everything after the newest N rows of one type.
        this.__preparedStmtOfDeleteByTypeFrom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A LIMIT count of -1 has no upper bound in SQLite, so the window runs to the last
                // row. Example: offset 5 over twelve rows deletes the seven oldest; offset 0
                // deletes the whole type; an offset at or above the row count deletes nothing.
                String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = ? ORDER BY save_time DESC LIMIT ?,-1)";
                return _query;
            }
        };
        // Parent-scoped form of the open-ended delete above.
        this.__preparedStmtOfDeleteByParentFrom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps the newest offset children of the parent and deletes the older ones;
                // offset 0 removes all of that parent's direct children.
                String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,-1)";
                return _query;
            }
        };
        // Second statement with the same windowed SQL as DeleteByParentLimit;
        // deleteOldestChildrenInRange uses it.
        this.__preparedStmtOfDeleteByParentPage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders as in the other parent window: parent id, rows skipped from the
                // newest, rows removed.
                String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,?)";
                return _query;
            }
        };
        // Removes rows picked by their description rather than by id.
        this.__preparedStmtOfDeleteCurPosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Compares position_descriptions with the fixed text curPosition, so one call can
                // remove several rows or none.
                String _query = "Delete FROM position_table WHERE position_descriptions = \"curPosition\"";
                return _query;
            }
        };
        // Removes every row of position_table in one statement, parents and children alike.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM position_table";
                return _query;
            }
        };
        // Deletes rows by parent id.
        this.__preparedStmtOfDeleteByParent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only direct children match; rows one level deeper keep their own
                // parent_position_id and stay.
                String _query = "DELETE FROM position_table WHERE parent_position_id = ?";
                return _query;
            }
        };
    }

    /**
     * Writes one entity through the INSERT OR REPLACE adapter inside its own transaction.
     */
    @Override
    public void insert(PositionDbEntity position) {
        // Rejects a call made from inside a suspending transaction on this thread before any work
        // starts; the same guard opens each write method below.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // The try/finally pairs the begin with an end: setTransactionSuccessful is reached only if
        // the insert returns, so a thrown error lets endTransaction roll the write back.
        try {
            __insertionAdapterOfPositionDbEntity.insert(position);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the whole list in one transaction, so either every element is stored or, if one
     * insert throws, none are.
     */
    @Override
    public void insertAll(List<PositionDbEntity> positions) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter runs its one compiled statement for each element in list order; a later
            // element whose key collides with an earlier one replaces it.
            __insertionAdapterOfPositionDbEntity.insert(positions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row whose position_id equals the entity's id, in a transaction.
     */
    @Override
    public void delete(PositionDbEntity position) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, which this method drops, so a missing row
            // looks the same to the caller as a deleted one.
            __deletionAdapterOfPositionDbEntity.handle(position);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites the stored row that has the entity's id; an absent id changes nothing and inserts
     * nothing.
     */
    @Override
    public void update(PositionDbEntity position) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count returned by handle is discarded here as well.
            __updateAdapterOfPositionDbEntity.handle(position);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the direct children of parentId as LiveData that refreshes when position_table
     * changes.
     */
    @Override
    public LiveData<List<PositionDbEntity>> queryChildren(String parentId) {
        final String _sql = "SELECT * FROM position_table WHERE parent_position_id = ?";
        // Takes a query object from Room's shared pool sized for one argument; finalize below
        // hands it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null parentId binds NULL, and parent_position_id = NULL matches no row, so a null id
        // yields an empty list.
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        // The argument is bound once here and reused on each recomputation, so this LiveData stays
        // tied to this parentId; the table array names what invalidates it, and true matches the
        // transaction the Callable opens.
        return __db.getInvalidationTracker().createLiveData(new String[] {"position_table"}, true, new Callable<List<PositionDbEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionDbEntity> call() throws Exception {
                // The read runs inside a transaction so the cursor sees one consistent state of
                // the table.
                __db.beginTransaction();
                try {
                    // false asks the helper for no in-memory copy of the cursor; this method makes
                    // one forward pass over it.
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Column positions are looked up by name once, before the loop; a missing
                        // column throws instead of reading the wrong data, so the mapping does not
                        // depend on the table's column order.
                        final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                        final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                        final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                        final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                        final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                        final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                        final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // The list is presized to the row count, so an empty result gives an empty
                        // list, not null.
                        final List<PositionDbEntity> _result = new ArrayList<PositionDbEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionDbEntity _item;
                            _item = new PositionDbEntity();
                            // positionId and parentPositionId are assigned as public fields; the
                            // other columns go through setters, so any logic in those setters runs
                            // on every loaded row.
                            _item.positionId = _cursor.getString(_cursorIndexOfPositionId);
                            _item.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                            final String _tmpPositionName;
                            _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                            _item.setPositionName(_tmpPositionName);
                            final String _tmpOption;
                            _tmpOption = _cursor.getString(_cursorIndexOfOption);
                            _item.setOption(_tmpOption);
                            final String _tmpType;
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                            _item.setType(_tmpType);
                            final String _tmpPositionDescriptions;
                            _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                            _item.setPositionDescriptions(_tmpPositionDescriptions);
                            final boolean _tmpIsDefault;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                            // Any nonzero stored value reads as true, matching the 1 and 0 written
                            // by the adapters.
                            _tmpIsDefault = _tmp != 0;
                            _item.setDefault(_tmpIsDefault);
                            final int _tmpRoomCount;
                            _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                            _item.setRoomCount(_tmpRoomCount);
                            final String _tmpLocationId;
                            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                            _item.setLocationId(_tmpLocationId);
                            final long _tmpSavedTime;
                            _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                            _item.setSavedTime(_tmpSavedTime);
                            final String _tmpTimeZone;
                            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                            _item.setTimeZone(_tmpTimeZone);
                            final String _tmpTimeZoneRegion;
                            _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                            _item.setTimeZoneRegion(_tmpTimeZoneRegion);
                            final String _tmpBackground;
                            _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                            _item.setBackground(_tmpBackground);
                            final Integer _tmpPermission;
                            // For the nullable integer columns the NULL check comes first, so a
                            // stored NULL stays null in the entity instead of becoming 0.
                            if (_cursor.isNull(_cursorIndexOfPermission)) {
                                _tmpPermission = null;
                            } else {
                                _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                            }
                            _item.setPermission(_tmpPermission);
                            final Integer _tmpShareCount;
                            if (_cursor.isNull(_cursorIndexOfShareCount)) {
                                _tmpShareCount = null;
                            } else {
                                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                            }
                            _item.setShareCount(_tmpShareCount);
                            final String _tmpShareId;
                            _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                            _item.setShareId(_tmpShareId);
                            final Integer _tmpSummerTimeZoneAutoSwitch;
                            if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                _tmpSummerTimeZoneAutoSwitch = null;
                            } else {
                                _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            }
                            _item.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            _result.add(_item);
                        }
                        // Marking the read transaction successful lets endTransaction finish it
                        // normally; an exception during mapping skips this line.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The inner finally runs first, so the cursor is closed before the
                        // transaction ends.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Returns LiveData of the rows whose position_id appears in positionIds, with the IN list
     * sized to the argument.
     */
    @Override
    public LiveData<List<PositionDbEntity>> queryPositionsByIds(List<String> positionIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM position_table WHERE position_id in (");
        // positionIds must not be null: size() is called on it directly.
        final int _inputSize = positionIds.size();
        // Writes one ? per id, comma-separated: three ids give IN (?,?,?). An empty list gives IN
        // (), which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per id; the query has no other parameters, hence the 0 added.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in list order starting at 1; a null element binds NULL and matches
        // nothing, and a repeated id only repeats a value, so its row still appears once.
        for (String _item : positionIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Same LiveData arrangement as queryChildren: arguments fixed at creation, refreshed on
        // changes to position_table.
        return __db.getInvalidationTracker().createLiveData(new String[] {"position_table"}, true, new Callable<List<PositionDbEntity>>() {
            @Override
            public void finalize() {
                // Returns the pooled query once the Callable is collected.
                _statement.release();
            }

            @Override
            public List<PositionDbEntity> call() throws Exception {
                // Read inside a transaction, as in queryChildren.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                        final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                        final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                        final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                        final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                        final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                        final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // Rows come back in the order SQLite produces them, since the query has no
                        // ORDER BY, not in the order of positionIds.
                        final List<PositionDbEntity> _result = new ArrayList<PositionDbEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionDbEntity _item_1;
                            _item_1 = new PositionDbEntity();
                            // Row mapping is the same as in queryChildren; a column added to the
                            // table needs the same change in each of these mapping blocks.
                            _item_1.positionId = _cursor.getString(_cursorIndexOfPositionId);
                            _item_1.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                            final String _tmpPositionName;
                            _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                            _item_1.setPositionName(_tmpPositionName);
                            final String _tmpOption;
                            _tmpOption = _cursor.getString(_cursorIndexOfOption);
                            _item_1.setOption(_tmpOption);
                            final String _tmpType;
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                            _item_1.setType(_tmpType);
                            final String _tmpPositionDescriptions;
                            _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                            _item_1.setPositionDescriptions(_tmpPositionDescriptions);
                            final boolean _tmpIsDefault;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                            _tmpIsDefault = _tmp != 0;
                            _item_1.setDefault(_tmpIsDefault);
                            final int _tmpRoomCount;
                            _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                            _item_1.setRoomCount(_tmpRoomCount);
                            final String _tmpLocationId;
                            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                            _item_1.setLocationId(_tmpLocationId);
                            final long _tmpSavedTime;
                            _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                            _item_1.setSavedTime(_tmpSavedTime);
                            final String _tmpTimeZone;
                            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                            _item_1.setTimeZone(_tmpTimeZone);
                            final String _tmpTimeZoneRegion;
                            _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                            _item_1.setTimeZoneRegion(_tmpTimeZoneRegion);
                            final String _tmpBackground;
                            _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                            _item_1.setBackground(_tmpBackground);
                            final Integer _tmpPermission;
                            if (_cursor.isNull(_cursorIndexOfPermission)) {
                                _tmpPermission = null;
                            } else {
                                _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                            }
                            _item_1.setPermission(_tmpPermission);
                            final Integer _tmpShareCount;
                            if (_cursor.isNull(_cursorIndexOfShareCount)) {
                                _tmpShareCount = null;
                            } else {
                                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                            }
                            _item_1.setShareCount(_tmpShareCount);
                            final String _tmpShareId;
                            _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                            _item_1.setShareId(_tmpShareId);
                            final Integer _tmpSummerTimeZoneAutoSwitch;
                            if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                _tmpSummerTimeZoneAutoSwitch = null;
                            } else {
                                _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            }
                            _item_1.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            _result.add(_item_1);
                        }
                        // Commits the read transaction before the list is handed to LiveData.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Returns LiveData of the rows with exactly this id, wrapped in a list; an unknown id yields
     * an empty list rather than null.
     */
    @Override
    public LiveData<List<PositionDbEntity>> queryPositionById(String positionId) {
        final String _sql = "SELECT * FROM position_table WHERE position_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL and yields an empty list.
        if (positionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionId);
        }
        // Refreshes on any change to position_table, not only on changes to this row.
        return __db.getInvalidationTracker().createLiveData(new String[] {"position_table"}, true, new Callable<List<PositionDbEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionDbEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                        final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                        final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                        final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                        final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                        final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                        final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // Even a lookup by one id builds a list, presized to however many rows
                        // matched.
                        final List<PositionDbEntity> _result = new ArrayList<PositionDbEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionDbEntity _item;
                            _item = new PositionDbEntity();
                            _item.positionId = _cursor.getString(_cursorIndexOfPositionId);
                            _item.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                            final String _tmpPositionName;
                            _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                            _item.setPositionName(_tmpPositionName);
                            final String _tmpOption;
                            _tmpOption = _cursor.getString(_cursorIndexOfOption);
                            _item.setOption(_tmpOption);
                            final String _tmpType;
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                            _item.setType(_tmpType);
                            final String _tmpPositionDescriptions;
                            _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                            _item.setPositionDescriptions(_tmpPositionDescriptions);
                            final boolean _tmpIsDefault;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                            _tmpIsDefault = _tmp != 0;
                            _item.setDefault(_tmpIsDefault);
                            final int _tmpRoomCount;
                            _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                            _item.setRoomCount(_tmpRoomCount);
                            final String _tmpLocationId;
                            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                            _item.setLocationId(_tmpLocationId);
                            final long _tmpSavedTime;
                            _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                            _item.setSavedTime(_tmpSavedTime);
                            final String _tmpTimeZone;
                            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                            _item.setTimeZone(_tmpTimeZone);
                            final String _tmpTimeZoneRegion;
                            _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                            _item.setTimeZoneRegion(_tmpTimeZoneRegion);
                            final String _tmpBackground;
                            _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                            _item.setBackground(_tmpBackground);
                            final Integer _tmpPermission;
                            if (_cursor.isNull(_cursorIndexOfPermission)) {
                                _tmpPermission = null;
                            } else {
                                _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                            }
                            _item.setPermission(_tmpPermission);
                            final Integer _tmpShareCount;
                            if (_cursor.isNull(_cursorIndexOfShareCount)) {
                                _tmpShareCount = null;
                            } else {
                                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                            }
                            _item.setShareCount(_tmpShareCount);
                            final String _tmpShareId;
                            _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                            _item.setShareId(_tmpShareId);
                            final Integer _tmpSummerTimeZoneAutoSwitch;
                            if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                _tmpSummerTimeZoneAutoSwitch = null;
                            } else {
                                _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            }
                            _item.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Renames one position; an unknown or null id leaves the table unchanged.
     */
    @Override
    public void updatePositionName(String positionName, String positionId) {
        // Same suspending-transaction guard as the other writes.
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled UPDATE; it has to be released, which the finally block below
        // does.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePositionName.acquire();
        int _argIndex = 1;
        // Bind order follows the SQL: the new value is ?1 and positionId is ?2.
        if (positionName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionName);
        }
        _argIndex = 2;
        if (positionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionId);
        }
        // The single UPDATE runs in its own transaction, committed only if executeUpdateDelete
        // returns.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed; it is ignored, so the caller
            // cannot tell a missing id from a successful rename.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, inside finally, so the shared statement is freed even
            // when the update throws.
            __preparedStmtOfUpdatePositionName.release(_stmt);
        }
    }

    /**
     * Sets room_count for one id. The Java parameters come id first, but the SQL wants the count
     * in placeholder 1, which is why binding starts with roomCount.
     */
    @Override
    public void updateRoomCount(String positionId, int roomCount) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoomCount.acquire();
        int _argIndex = 1;
        // The int widens to a long for binding; the readers take room_count back with getInt.
        _stmt.bindLong(_argIndex, roomCount);
        _argIndex = 2;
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
            __preparedStmtOfUpdateRoomCount.release(_stmt);
        }
    }

    /**
     * Replaces time_zone for one id; a null timeZone stores NULL.
     */
    @Override
    public void updateTimeZone(String timeZone, String positionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeZone.acquire();
        int _argIndex = 1;
        if (timeZone == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, timeZone);
        }
        _argIndex = 2;
        if (positionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionId);
        }
        // Same begin, commit and end pattern as the other single-statement writes.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTimeZone.release(_stmt);
        }
    }

    /**
     * Replaces time_zone_region for one id; a null value stores NULL.
     */
    @Override
    public void updateTimeZoneRegion(String timeZoneRegion, String positionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeZoneRegion.acquire();
        int _argIndex = 1;
        if (timeZoneRegion == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, timeZoneRegion);
        }
        _argIndex = 2;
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
            __preparedStmtOfUpdateTimeZoneRegion.release(_stmt);
        }
    }

    /**
     * Replaces background for one id; null stores NULL.
     */
    @Override
    public void updateBackground(String background, String positionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackground.acquire();
        int _argIndex = 1;
        if (background == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, background);
        }
        _argIndex = 2;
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
            __preparedStmtOfUpdateBackground.release(_stmt);
        }
    }

    /**
     * Replaces location_id for one id; null stores NULL.
     */
    @Override
    public void updateLocationId(String locationId, String positionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocationId.acquire();
        int _argIndex = 1;
        if (locationId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, locationId);
        }
        _argIndex = 2;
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
            __preparedStmtOfUpdateLocationId.release(_stmt);
        }
    }

    /**
     * Sets summer_time_zone_auto_switch for one id. The parameter is a primitive int, so this
     * method cannot write NULL, although the readers accept NULL.
     */
    @Override
    public void updateSummerTimeAutoSwitch(String positionId, int summerTimeZoneAutoSwitch) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSummerTimeZone.acquire();
        int _argIndex = 1;
        // Value first, id second, following the SQL rather than the parameter order.
        _stmt.bindLong(_argIndex, summerTimeZoneAutoSwitch);
        _argIndex = 2;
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
            __preparedStmtOfUpdateSummerTimeZone.release(_stmt);
        }
    }

    /**
     * Deletes a window of rows of positionType ordered newest save_time first: from rows are
     * skipped and the next limit rows removed. Example: from 2 and limit 4 over seven rows delete
     * the 3rd to 6th newest and keep the 1st, 2nd and 7th.
     */
    @Override
    public void deleteOldestByTypeInRange(int from, int limit, String positionType) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeLimit.acquire();
        int _argIndex = 1;
        // A null type binds NULL and matches no row, so nothing is deleted.
        if (positionType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionType);
        }
        _argIndex = 2;
        // from fills the LIMIT offset and limit the row count; a limit of 0 deletes nothing, and a
        // negative limit has no upper bound in SQLite, removing every row of the type past the
        // offset.
        _stmt.bindLong(_argIndex, from);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, limit);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTypeLimit.release(_stmt);
        }
    }

    /**
     * Window delete over one parent's children, newest save_time first: skips from rows and
     * deletes the next limit. Example: from 10 and limit 10 remove the 11th to 20th newest
     * children.
     */
    @Override
    public void deleteOldestChildrenPage(int from, int limit, String parentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByParentLimit.acquire();
        int _argIndex = 1;
        // A null parentId matches no row and deletes nothing.
        if (parentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 2;
        // Bound as LIMIT offset,count: from is the offset, limit the count.
        _stmt.bindLong(_argIndex, from);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, limit);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByParentLimit.release(_stmt);
        }
    }

    /**
     * Keeps the from newest rows of positionType and deletes the rest of that type. Example: from
     * 3 over eight rows deletes the five oldest.
     */
    @Override
    public void deleteOlderByType(int from, String positionType) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeFrom.acquire();
        int _argIndex = 1;
        if (positionType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, positionType);
        }
        _argIndex = 2;
        // Only the offset is bound; the count is the fixed -1 in the SQL, which leaves the window
        // open to the last row.
        _stmt.bindLong(_argIndex, from);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTypeFrom.release(_stmt);
        }
    }

    /**
     * Keeps the from newest children of parentId and deletes the older ones; from 0 deletes all of
     * that parent's direct children.
     */
    @Override
    public void deleteOldestChildren(int from, String parentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByParentFrom.acquire();
        int _argIndex = 1;
        if (parentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 2;
        // from is the only numeric argument; rows of other parents never enter the window because
        // the subquery filters by parent before ordering.
        _stmt.bindLong(_argIndex, from);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByParentFrom.release(_stmt);
        }
    }

    /**
     * Deletes a window of parentId's children, newest first. The value passed as page is bound to
     * the LIMIT offset and offset to the LIMIT count, so page 5 with offset 2 skips the five
     * newest children and deletes the next two.
     */
    @Override
    public void deleteOldestChildrenInRange(String parentId, int page, int offset) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByParentPage.acquire();
        int _argIndex = 1;
        if (parentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 2;
        // page goes to placeholder 2, the number of rows skipped.
        _stmt.bindLong(_argIndex, page);
        _argIndex = 3;
        // offset goes to placeholder 3, the number of rows removed.
        _stmt.bindLong(_argIndex, offset);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByParentPage.release(_stmt);
        }
    }

    /**
     * Deletes every row whose position_descriptions is the fixed curPosition text; there are no
     * arguments to bind.
     */
    @Override
    public void deleteCurrentPosition() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurPosition.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCurPosition.release(_stmt);
        }
    }

    /**
     * Empties position_table in one transaction; the LiveData readers here watch that table, so
     * they rerun and produce empty lists.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes the direct children of parentId; the parent row itself and deeper descendants stay.
     */
    @Override
    public void deleteChildren(String parentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByParent.acquire();
        int _argIndex = 1;
        // A null parentId matches no row, so nothing is deleted.
        if (parentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByParent.release(_stmt);
        }
    }

    /**
     * Returns one page of parentId's children as LiveData. Unlike the other readers it opens no
     * transaction and passes false for the transaction flag.
     */
    @Override
    public LiveData<List<PositionDbEntity>> queryChildrenPage(String parentId, int page,
                                                                     int count) {
        // LIMIT offset,count: page is the number of rows skipped and count the page size, so page
        // 20 with count 10 yields the 21st to 30th matching rows. With no ORDER BY, which rows
        // make up a page follows the order SQLite produces.
        final String _sql = "SELECT * FROM position_table WHERE parent_position_id= ? LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        _argIndex = 2;
        // page is bound as the offset itself, not multiplied by count, so getting the third page
        // of ten takes a page value of 20.
        _statement.bindLong(_argIndex, page);
        _argIndex = 3;
        _statement.bindLong(_argIndex, count);
        // false matches this Callable, which reads without opening a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"position_table"}, false, new Callable<List<PositionDbEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionDbEntity> call() throws Exception {
                // The cursor is read directly, outside a transaction; the mapping that follows is
                // the same as in queryChildren.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                    final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                    final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                    final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                    final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                    final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                    final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                    final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                    final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                    final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                    final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                    final List<PositionDbEntity> _result = new ArrayList<PositionDbEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PositionDbEntity _item;
                        _item = new PositionDbEntity();
                        _item.positionId = _cursor.getString(_cursorIndexOfPositionId);
                        _item.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                        final String _tmpPositionName;
                        _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                        _item.setPositionName(_tmpPositionName);
                        final String _tmpOption;
                        _tmpOption = _cursor.getString(_cursorIndexOfOption);
                        _item.setOption(_tmpOption);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpPositionDescriptions;
                        _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                        _item.setPositionDescriptions(_tmpPositionDescriptions);
                        final boolean _tmpIsDefault;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                        _tmpIsDefault = _tmp != 0;
                        _item.setDefault(_tmpIsDefault);
                        final int _tmpRoomCount;
                        _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                        _item.setRoomCount(_tmpRoomCount);
                        final String _tmpLocationId;
                        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                        _item.setLocationId(_tmpLocationId);
                        final long _tmpSavedTime;
                        _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                        _item.setSavedTime(_tmpSavedTime);
                        final String _tmpTimeZone;
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                        _item.setTimeZone(_tmpTimeZone);
                        final String _tmpTimeZoneRegion;
                        _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                        _item.setTimeZoneRegion(_tmpTimeZoneRegion);
                        final String _tmpBackground;
                        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                        _item.setBackground(_tmpBackground);
                        final Integer _tmpPermission;
                        if (_cursor.isNull(_cursorIndexOfPermission)) {
                            _tmpPermission = null;
                        } else {
                            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                        }
                        _item.setPermission(_tmpPermission);
                        final Integer _tmpShareCount;
                        if (_cursor.isNull(_cursorIndexOfShareCount)) {
                            _tmpShareCount = null;
                        } else {
                            _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                        }
                        _item.setShareCount(_tmpShareCount);
                        final String _tmpShareId;
                        _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                        _item.setShareId(_tmpShareId);
                        final Integer _tmpSummerTimeZoneAutoSwitch;
                        if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                            _tmpSummerTimeZoneAutoSwitch = null;
                        } else {
                            _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                        }
                        _item.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                        _result.add(_item);
                    }
                    // The cursor is closed in finally as the list returns; there is no transaction
                    // to commit here.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Returns LiveData of PositionEntity for every row of positionType, each holding its own row
     * plus the rows whose parent_position_id equals its position_id.
     */
    @Override
    public LiveData<List<PositionEntity>> observePositionsByType(String positionType) {
        final String _sql = "SELECT * FROM position_table WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type binds NULL and yields an empty list.
        if (positionType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionType);
        }
        return __db.getInvalidationTracker().createLiveData(new String[] {"position_table"}, true, new Callable<List<PositionEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionEntity> call() throws Exception {
                // The transaction keeps the parent query and the child query run by
                // __fetchRelationshipPositionDbEntity on one state of the table, so a write cannot
                // fall between them.
                __db.beginTransaction();
                try {
                    // true lets the helper copy the cursor into memory, so the two passes below,
                    // with a rewind between them, read the same rows.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                        final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                        final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                        final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                        final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                        final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                        final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // First pass: one empty child list per distinct non-null position_id,
                        // keyed by that id; the lists are filled by the child query and then
                        // attached to the parents.
                        final androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _collectionChildList = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>();
                        while (_cursor.moveToNext()) {
                            // Rows with a NULL position_id get no entry and later receive an empty
                            // child list.
                            if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                                ArrayList<PositionDbEntity> _tmpChildList = _collectionChildList.get(_tmpKey);
                                // A repeated id reuses the list already stored, so rows that share
                                // an id would share one child list.
                                if (_tmpChildList == null) {
                                    _tmpChildList = new ArrayList<PositionDbEntity>();
                                    _collectionChildList.put(_tmpKey, _tmpChildList);
                                }
                            }
                        }
                        // Rewinds to before the first row so the second pass starts from the top.
                        _cursor.moveToPosition(-1);
                        // Runs the child query for the collected ids and appends each child to its
                        // parent's list in the map.
                        __fetchRelationshipPositionDbEntity(_collectionChildList);
                        // One PositionEntity per parent row, so the result has exactly the
                        // cursor's row count.
                        final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionEntity _item;
                            final PositionDbEntity _tmpPositionDbEntity;
                            // The embedded row becomes null only when all seventeen of its columns
                            // are NULL; otherwise it is mapped as in the other readers.
                            if (! (_cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSavedTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch))) {
                                _tmpPositionDbEntity = new PositionDbEntity();
                                _tmpPositionDbEntity.positionId = _cursor.getString(_cursorIndexOfPositionId);
                                _tmpPositionDbEntity.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                                final String _tmpPositionName;
                                _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                                _tmpPositionDbEntity.setPositionName(_tmpPositionName);
                                final String _tmpOption;
                                _tmpOption = _cursor.getString(_cursorIndexOfOption);
                                _tmpPositionDbEntity.setOption(_tmpOption);
                                final String _tmpType;
                                _tmpType = _cursor.getString(_cursorIndexOfType);
                                _tmpPositionDbEntity.setType(_tmpType);
                                final String _tmpPositionDescriptions;
                                _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                                _tmpPositionDbEntity.setPositionDescriptions(_tmpPositionDescriptions);
                                final boolean _tmpIsDefault;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                                _tmpIsDefault = _tmp != 0;
                                _tmpPositionDbEntity.setDefault(_tmpIsDefault);
                                final int _tmpRoomCount;
                                _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                                _tmpPositionDbEntity.setRoomCount(_tmpRoomCount);
                                final String _tmpLocationId;
                                _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                                _tmpPositionDbEntity.setLocationId(_tmpLocationId);
                                final long _tmpSavedTime;
                                _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                                _tmpPositionDbEntity.setSavedTime(_tmpSavedTime);
                                final String _tmpTimeZone;
                                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                                _tmpPositionDbEntity.setTimeZone(_tmpTimeZone);
                                final String _tmpTimeZoneRegion;
                                _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                                _tmpPositionDbEntity.setTimeZoneRegion(_tmpTimeZoneRegion);
                                final String _tmpBackground;
                                _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                                _tmpPositionDbEntity.setBackground(_tmpBackground);
                                final Integer _tmpPermission;
                                if (_cursor.isNull(_cursorIndexOfPermission)) {
                                    _tmpPermission = null;
                                } else {
                                    _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                                }
                                _tmpPositionDbEntity.setPermission(_tmpPermission);
                                final Integer _tmpShareCount;
                                if (_cursor.isNull(_cursorIndexOfShareCount)) {
                                    _tmpShareCount = null;
                                } else {
                                    _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                                }
                                _tmpPositionDbEntity.setShareCount(_tmpShareCount);
                                final String _tmpShareId;
                                _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                                _tmpPositionDbEntity.setShareId(_tmpShareId);
                                final Integer _tmpSummerTimeZoneAutoSwitch;
                                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                    _tmpSummerTimeZoneAutoSwitch = null;
                                } else {
                                    _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                                }
                                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            } else  {
                                _tmpPositionDbEntity = null;
                            }
                            ArrayList<PositionDbEntity> _tmpPositionDbEntityList;
                            final String _tmpKey_1;
                            // Looks up the children by the same key the first pass used; a NULL id
                            // looks up null, which finds no list.
                            _tmpKey_1 = _cursor.isNull(_cursorIndexOfPositionId) ? null : _cursor.getString(_cursorIndexOfPositionId);
                            _tmpPositionDbEntityList = _collectionChildList.get(_tmpKey_1);
                            // Parents without children still get an empty, non-null list.
                            if (_tmpPositionDbEntityList == null) {
                                _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
                            }
                            // Each PositionEntity pairs the row with its direct children;
                            // grandchildren are not loaded, since the child rows are plain
                            // PositionDbEntity objects.
                            _item = new PositionEntity();
                            _item.setPositionDbEntity(_tmpPositionDbEntity);
                            _item.setPositionDbEntityList(_tmpPositionDbEntityList);
                            _result.add(_item);
                        }
                        // Commits the read transaction that spans both queries.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Paged form of the type query: rows of positionType from LIMIT page,count, each with its
     * direct children.
     */
    @Override
    public LiveData<List<PositionEntity>> queryPositionsByTypePage(int page, int count,
                                                                        String positionType) {
        // page is the number of rows skipped and count the page size; page 0 with count 20 gives
        // the first twenty rows in the order SQLite produces, since no ORDER BY is given.
        final String _sql = "SELECT * FROM position_table WHERE type = ? LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (positionType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionType);
        }
        _argIndex = 2;
        // page is bound as a row offset, not a page number.
        _statement.bindLong(_argIndex, page);
        _argIndex = 3;
        _statement.bindLong(_argIndex, count);
        // Refreshes on any write to position_table, reloading the children of the page's parents
        // each time.
        return __db.getInvalidationTracker().createLiveData(new String[] {"position_table"}, true, new Callable<List<PositionEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    // Same copy flag as observePositionsByType, for the same two-pass read.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                        final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                        final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                        final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                        final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                        final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                        final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // The first pass collects only the ids of rows on this page, so the child
                        // query covers these parents alone; the page size does not limit how many
                        // children each parent gets.
                        final androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _collectionChildList = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                                ArrayList<PositionDbEntity> _tmpChildList = _collectionChildList.get(_tmpKey);
                                if (_tmpChildList == null) {
                                    _tmpChildList = new ArrayList<PositionDbEntity>();
                                    _collectionChildList.put(_tmpKey, _tmpChildList);
                                }
                            }
                        }
                        // Rewinds for the second pass over the same page.
                        _cursor.moveToPosition(-1);
                        // Fills the child lists for this page's parents.
                        __fetchRelationshipPositionDbEntity(_collectionChildList);
                        final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionEntity _item;
                            final PositionDbEntity _tmpPositionDbEntity;
                            // Null embedded row only when all seventeen columns are NULL.
                            if (! (_cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSavedTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch))) {
                                _tmpPositionDbEntity = new PositionDbEntity();
                                _tmpPositionDbEntity.positionId = _cursor.getString(_cursorIndexOfPositionId);
                                _tmpPositionDbEntity.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                                final String _tmpPositionName;
                                _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                                _tmpPositionDbEntity.setPositionName(_tmpPositionName);
                                final String _tmpOption;
                                _tmpOption = _cursor.getString(_cursorIndexOfOption);
                                _tmpPositionDbEntity.setOption(_tmpOption);
                                final String _tmpType;
                                _tmpType = _cursor.getString(_cursorIndexOfType);
                                _tmpPositionDbEntity.setType(_tmpType);
                                final String _tmpPositionDescriptions;
                                _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                                _tmpPositionDbEntity.setPositionDescriptions(_tmpPositionDescriptions);
                                final boolean _tmpIsDefault;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                                _tmpIsDefault = _tmp != 0;
                                _tmpPositionDbEntity.setDefault(_tmpIsDefault);
                                final int _tmpRoomCount;
                                _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                                _tmpPositionDbEntity.setRoomCount(_tmpRoomCount);
                                final String _tmpLocationId;
                                _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                                _tmpPositionDbEntity.setLocationId(_tmpLocationId);
                                final long _tmpSavedTime;
                                _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                                _tmpPositionDbEntity.setSavedTime(_tmpSavedTime);
                                final String _tmpTimeZone;
                                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                                _tmpPositionDbEntity.setTimeZone(_tmpTimeZone);
                                final String _tmpTimeZoneRegion;
                                _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                                _tmpPositionDbEntity.setTimeZoneRegion(_tmpTimeZoneRegion);
                                final String _tmpBackground;
                                _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                                _tmpPositionDbEntity.setBackground(_tmpBackground);
                                final Integer _tmpPermission;
                                if (_cursor.isNull(_cursorIndexOfPermission)) {
                                    _tmpPermission = null;
                                } else {
                                    _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                                }
                                _tmpPositionDbEntity.setPermission(_tmpPermission);
                                final Integer _tmpShareCount;
                                if (_cursor.isNull(_cursorIndexOfShareCount)) {
                                    _tmpShareCount = null;
                                } else {
                                    _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                                }
                                _tmpPositionDbEntity.setShareCount(_tmpShareCount);
                                final String _tmpShareId;
                                _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                                _tmpPositionDbEntity.setShareId(_tmpShareId);
                                final Integer _tmpSummerTimeZoneAutoSwitch;
                                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                    _tmpSummerTimeZoneAutoSwitch = null;
                                } else {
                                    _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                                }
                                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            } else  {
                                _tmpPositionDbEntity = null;
                            }
                            ArrayList<PositionDbEntity> _tmpPositionDbEntityList;
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.isNull(_cursorIndexOfPositionId) ? null : _cursor.getString(_cursorIndexOfPositionId);
                            _tmpPositionDbEntityList = _collectionChildList.get(_tmpKey_1);
                            // A parent without children gets an empty list, not null.
                            if (_tmpPositionDbEntityList == null) {
                                _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
                            }
                            _item = new PositionEntity();
                            _item.setPositionDbEntity(_tmpPositionDbEntity);
                            _item.setPositionDbEntityList(_tmpPositionDbEntityList);
                            _result.add(_item);
                        }
                        // Commits the transaction spanning the page query and the child query.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Same result as observePositionsByType: every row of positionType with its direct children,
     * in a list that refreshes on table changes.
     */
    @Override
    public LiveData<List<PositionEntity>> queryPositionsByType(String positionType) {
        // Only the spacing around = differs from the SQL of observePositionsByType.
        final String _sql = "SELECT * FROM position_table WHERE type =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (positionType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionType);
        }
        // Watches position_table, so writes to parents or children both trigger a rerun.
        return __db.getInvalidationTracker().createLiveData(new String[] {"position_table"}, true, new Callable<List<PositionEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                        final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                        final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                        final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                        final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                        final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                        final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // Parent ids are collected into this map before the child query, as in
                        // observePositionsByType.
                        final androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _collectionChildList = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                                ArrayList<PositionDbEntity> _tmpChildList = _collectionChildList.get(_tmpKey);
                                if (_tmpChildList == null) {
                                    _tmpChildList = new ArrayList<PositionDbEntity>();
                                    _collectionChildList.put(_tmpKey, _tmpChildList);
                                }
                            }
                        }
                        // Rewinds so the second pass reads from the first row.
                        _cursor.moveToPosition(-1);
                        // Loads the direct children of the collected parents into the map's lists.
                        __fetchRelationshipPositionDbEntity(_collectionChildList);
                        final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionEntity _item;
                            final PositionDbEntity _tmpPositionDbEntity;
                            if (! (_cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSavedTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch))) {
                                _tmpPositionDbEntity = new PositionDbEntity();
                                _tmpPositionDbEntity.positionId = _cursor.getString(_cursorIndexOfPositionId);
                                _tmpPositionDbEntity.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                                final String _tmpPositionName;
                                _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                                _tmpPositionDbEntity.setPositionName(_tmpPositionName);
                                final String _tmpOption;
                                _tmpOption = _cursor.getString(_cursorIndexOfOption);
                                _tmpPositionDbEntity.setOption(_tmpOption);
                                final String _tmpType;
                                _tmpType = _cursor.getString(_cursorIndexOfType);
                                _tmpPositionDbEntity.setType(_tmpType);
                                final String _tmpPositionDescriptions;
                                _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                                _tmpPositionDbEntity.setPositionDescriptions(_tmpPositionDescriptions);
                                final boolean _tmpIsDefault;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                                _tmpIsDefault = _tmp != 0;
                                _tmpPositionDbEntity.setDefault(_tmpIsDefault);
                                final int _tmpRoomCount;
                                _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                                _tmpPositionDbEntity.setRoomCount(_tmpRoomCount);
                                final String _tmpLocationId;
                                _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                                _tmpPositionDbEntity.setLocationId(_tmpLocationId);
                                final long _tmpSavedTime;
                                _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                                _tmpPositionDbEntity.setSavedTime(_tmpSavedTime);
                                final String _tmpTimeZone;
                                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                                _tmpPositionDbEntity.setTimeZone(_tmpTimeZone);
                                final String _tmpTimeZoneRegion;
                                _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                                _tmpPositionDbEntity.setTimeZoneRegion(_tmpTimeZoneRegion);
                                final String _tmpBackground;
                                _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                                _tmpPositionDbEntity.setBackground(_tmpBackground);
                                final Integer _tmpPermission;
                                if (_cursor.isNull(_cursorIndexOfPermission)) {
                                    _tmpPermission = null;
                                } else {
                                    _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                                }
                                _tmpPositionDbEntity.setPermission(_tmpPermission);
                                final Integer _tmpShareCount;
                                if (_cursor.isNull(_cursorIndexOfShareCount)) {
                                    _tmpShareCount = null;
                                } else {
                                    _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                                }
                                _tmpPositionDbEntity.setShareCount(_tmpShareCount);
                                final String _tmpShareId;
                                _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                                _tmpPositionDbEntity.setShareId(_tmpShareId);
                                final Integer _tmpSummerTimeZoneAutoSwitch;
                                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                    _tmpSummerTimeZoneAutoSwitch = null;
                                } else {
                                    _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                                }
                                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            } else  {
                                _tmpPositionDbEntity = null;
                            }
                            ArrayList<PositionDbEntity> _tmpPositionDbEntityList;
                            final String _tmpKey_1;
                            // NULL ids look up null and fall through to the empty list below.
                            _tmpKey_1 = _cursor.isNull(_cursorIndexOfPositionId) ? null : _cursor.getString(_cursorIndexOfPositionId);
                            _tmpPositionDbEntityList = _collectionChildList.get(_tmpKey_1);
                            if (_tmpPositionDbEntityList == null) {
                                _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
                            }
                            _item = new PositionEntity();
                            _item.setPositionDbEntity(_tmpPositionDbEntity);
                            _item.setPositionDbEntityList(_tmpPositionDbEntityList);
                            _result.add(_item);
                        }
                        // Commits the transaction spanning both queries.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Fills the lists in _map with the rows whose parent_position_id is one of its keys. It
     * changes the lists in place, so the caller's map sees the children. It opens no transaction
     * of its own, so it reads within whatever transaction its caller holds.
     */
    private void __fetchRelationshipPositionDbEntity(
            final ArrayMap<String, ArrayList<PositionDbEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // No parent ids means no query at all.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // More than 999 keys are fetched in batches of 999
        if (_map.size() > 999) {
            // Batch map: keys and the caller's list objects are copied by reference, so children
            // added through a batch land in the caller's map too.
            ArrayMap<String, ArrayList<PositionDbEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<PositionDbEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            // Walks the keys by index and flushes a batch whenever 999 are gathered. Example: 2500
            // keys run three child queries, with 999, 999 and 502 keys.
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // At 999 the batch is queried through a recursive call, which takes the
                // single-query path below because its size is not over 999, and a fresh map starts
                // the next batch.
                if (_tmpIndex == 999) {
                    __fetchRelationshipPositionDbEntity(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<PositionDbEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last, partial batch; when the size is an exact multiple of 999 this
            // count is 0 and no extra query runs.
            if (_tmpIndex > 0) {
                __fetchRelationshipPositionDbEntity(_tmpInnerMap);
            }
            // The batches have done the work, so the single-query path below is skipped.
            return;
        }
        // Single-query path for at most 999 keys.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The columns are named in this SELECT, so the result's shape is fixed by this text.
        _stringBuilder.append("SELECT `position_id`,`parent_position_id`,`position_name`,`option`,`type`,`position_descriptions`,`is_default`,`room_count`,`location_id`,`save_time`,`time_zone`,`time_zone_region`,`background`,`permission`,`share_count`,`share_id`,`summer_time_zone_auto_switch` FROM `position_table` WHERE `parent_position_id` IN (");
        final int _inputSize = __mapKeySet.size();
        // One placeholder per key: two keys give IN (?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the key set's iteration order; the callers shown add no null key, and
        // a null would bind NULL and match nothing.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Runs without a transaction of its own, inside the caller's.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing when the column is absent; the method
            // then returns with the lists left empty, and the finally block still closes the
            // cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_position_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // The remaining column positions are looked up strictly, so a missing column throws
            // here.
            final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
            final int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
            final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
            final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
            final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
            final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
            final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
            final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
            final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
            // Each child row is attached to the list of its parent id.
            while (_cursor.moveToNext()) {
                // A child with a NULL parent_position_id cannot belong to any key and is skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    final ArrayList<PositionDbEntity> _tmpRelation = _map.get(_tmpKey);
                    // Only rows whose parent id is a key of _map are kept.
                    if (_tmpRelation != null) {
                        final PositionDbEntity _item_1;
                        // The child is mapped field by field just as the parent readers map their
                        // rows.
                        _item_1 = new PositionDbEntity();
                        _item_1.positionId = _cursor.getString(_cursorIndexOfPositionId);
                        _item_1.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                        final String _tmpPositionName;
                        _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                        _item_1.setPositionName(_tmpPositionName);
                        final String _tmpOption;
                        _tmpOption = _cursor.getString(_cursorIndexOfOption);
                        _item_1.setOption(_tmpOption);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item_1.setType(_tmpType);
                        final String _tmpPositionDescriptions;
                        _tmpPositionDescriptions = _cursor.getString(_cursorIndexOfPositionDescriptions);
                        _item_1.setPositionDescriptions(_tmpPositionDescriptions);
                        final boolean _tmpIsDefault;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                        _tmpIsDefault = _tmp != 0;
                        _item_1.setDefault(_tmpIsDefault);
                        final int _tmpRoomCount;
                        _tmpRoomCount = _cursor.getInt(_cursorIndexOfRoomCount);
                        _item_1.setRoomCount(_tmpRoomCount);
                        final String _tmpLocationId;
                        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                        _item_1.setLocationId(_tmpLocationId);
                        final long _tmpSavedTime;
                        _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
                        _item_1.setSavedTime(_tmpSavedTime);
                        final String _tmpTimeZone;
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                        _item_1.setTimeZone(_tmpTimeZone);
                        final String _tmpTimeZoneRegion;
                        _tmpTimeZoneRegion = _cursor.getString(_cursorIndexOfTimeZoneRegion);
                        _item_1.setTimeZoneRegion(_tmpTimeZoneRegion);
                        final String _tmpBackground;
                        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
                        _item_1.setBackground(_tmpBackground);
                        final Integer _tmpPermission;
                        if (_cursor.isNull(_cursorIndexOfPermission)) {
                            _tmpPermission = null;
                        } else {
                            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                        }
                        _item_1.setPermission(_tmpPermission);
                        final Integer _tmpShareCount;
                        if (_cursor.isNull(_cursorIndexOfShareCount)) {
                            _tmpShareCount = null;
                        } else {
                            _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                        }
                        _item_1.setShareCount(_tmpShareCount);
                        final String _tmpShareId;
                        _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                        _item_1.setShareId(_tmpShareId);
                        final Integer _tmpSummerTimeZoneAutoSwitch;
                        if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                            _tmpSummerTimeZoneAutoSwitch = null;
                        } else {
                            _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                        }
                        _item_1.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                        // Appends to the list shared with the caller; children arrive in the order
                        // the query returns them, which has no ORDER BY.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // The cursor is closed whether or not the mapping throws.
            _cursor.close();
        }
    }
}
