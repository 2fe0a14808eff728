/*
 * Implements PositionObservableDao on top of Room for the position_table table, mapping
 * PositionDbEntity objects to rows and back. Every write runs inside a begin, mark-successful, end
 * transaction on the shared RoomDatabase, either through a Room entity adapter or through a shared
 * precompiled statement that is released in a finally block. Every read binds a pooled
 * RoomSQLiteQuery once and hands a Callable to RxRoom, so its list is rebuilt and emitted again
 * when position_table changes. The three reads that return PositionEntity pass over their rows
 * twice: first they collect position_id keys, then they pair each row with the children
 * attachChildEntities loaded for it.
 */
package app.position.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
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

import io.reactivex.Flowable;

/**
 * All work goes through the one RoomDatabase given to the constructor, and the adapter and
 * statement fields are built once there. Write methods block until their transaction ends. Read
 * methods return a Flowable and touch the database only when it is subscribed.
 */
@SuppressWarnings("unchecked")
public final class PositionDaoImpl2 implements PositionObservableDao {
    /**
     * The database that every adapter, statement and query here is bound to; transactions are
     * begun and ended on it directly by each method.
     */
    public final RoomDatabase __db;

    /**
     * Writes a full row with INSERT OR REPLACE; insertPosition and insertPositions both go through
     * it.
     */
    public final EntityInsertionAdapter<PositionDbEntity> __insertionAdapterOfPositionDbEntity;

    /**
     * Deletes by position_id alone, so every other field of the entity passed in is ignored.
     */
    public final EntityDeletionOrUpdateAdapter<PositionDbEntity> __deletionAdapterOfPositionDbEntity;

    /**
     * Rewrites all seventeen columns of the row whose position_id matches the entity's own id.
     */
    public final EntityDeletionOrUpdateAdapter<PositionDbEntity> __updateAdapterOfPositionDbEntity;

    /**
     * Single-column updates keyed by position_id; each binds the new value as argument 1 and the
     * id as argument 2. This one is acquired by updatePositionName.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePositionName;

    /**
     * Acquired by updateRoomCount, which binds a number rather than text.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateRoomCount;

    /**
     * Acquired by updateTimeZone; writes the time_zone column.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTimeZone;

    /**
     * Acquired by updateTimezoneCity; writes the time_zone_region column.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTimeZoneRegion;

    /**
     * Acquired by updateBackground.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBackground;


    /**
     * Acquired by deletePositionsByTypePage; binds type, offset, count in that order.
     */
    public final SharedSQLiteStatement deleteByTypeWithLimitStatement;
    /**
     * Acquired by deleteChildPositionsPaged; binds parent id, offset, count in that order.
     */
    public final SharedSQLiteStatement deleteByParentWithLimitStatement;

    /**
     * Acquired by deleteByTypeKeepLatest; keeps the offset newest rows of a type and removes the
     * rest.
     */
    public final SharedSQLiteStatement deleteByTypeFromOffsetStatement;
    /**
     * Acquired by deleteChildPositionsKeepLatest; the parent-keyed form of the statement above.
     */
    public final SharedSQLiteStatement deleteByParentFromOffsetStatement;
    /**
     * Acquired by deleteChildPositionsPage; same SQL and argument layout as
     * deleteByParentWithLimitStatement.
     */
    public final SharedSQLiteStatement deleteByParentRangeStatement;

    /**
     * Acquired by deleteCurPosition; takes no arguments.
     */
    public final SharedSQLiteStatement deleteCurPositionStatement;

    /**
     * Acquired by deleteAllPositions; takes no arguments.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Acquired by deleteByParentId; binds one parent id.
     */
    public final SharedSQLiteStatement deleteByParentStatement;

    /**
     * Builds the adapters and statements but runs no SQL. Each anonymous class only supplies
     * createQuery, plus bind for the adapters. Room compiles the SQL when a statement is first
     * acquired, so the SQL string and the bind order of each pair must stay in step.
     */
    public PositionDaoImpl2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPositionDbEntity = new EntityInsertionAdapter<PositionDbEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes insert an upsert: when the new row collides with an
                // existing one on a uniqueness constraint, SQLite deletes the old row and inserts
                // the new one. Every column then takes the new value, including ones the caller
                // left null. The seventeen column names here fix the order that bind must follow,
                // so adding a column means extending the list, the placeholders and bind together.
                return "INSERT OR REPLACE INTO `position_table` ("
                        + "`position_id`,"
                        + "`parent_position_id`,"
                        + "`position_name`,"
                        + "`option`,"
                        + "`type`,"
                        + "`position_descriptions`,"
                        + "`is_default`,"
                        + "`room_count`,"
                        + "`location_id`,"
                        + "`save_time`,"
                        + "`time_zone`,"
                        + "`time_zone_region`,"
                        + "`background`,"
                        + "`permission`,"
                        + "`share_count`,"
                        + "`share_id`,"
                        + "`summer_time_zone_auto_switch`)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the entity to placeholders 1 to 17 in the order of createQuery's column list.
            // Nullable text and integer fields bind SQL NULL when null. is_default, room_count and
            // save_time are bound without a null check. positionId and parentPositionId are read
            // as fields, and the rest through getters.
            @Override
            public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
                // A null positionId is bound as SQL NULL; the bind step itself does not reject it.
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

                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // map any non-zero value back to true.
                final int _tmp = value.isDefault() ? 1 : 0;
                stmt.bindLong(7, _tmp);

                // Bound with no null branch, so this adapter never writes room_count as NULL; the
                // readers take it back with getInt.
                stmt.bindLong(8, value.getRoomCount());

                if (value.getLocationId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLocationId());
                }

                // save_time is the ordering key for every paged delete in this class, each of
                // which sorts by it newest first; it is bound as a 64-bit value.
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

                // permission, share_count and summer_time_zone_auto_switch are the integer columns
                // that may be NULL. A non-null value goes to bindLong, and the readers check
                // isNull so that they restore null rather than 0.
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
        this.__deletionAdapterOfPositionDbEntity = new EntityDeletionOrUpdateAdapter<PositionDbEntity>(__db) {
            @Override
            public String createQuery() {
                // Only position_id is compared. With a null id the comparison = NULL is never
                // true, so no row is removed.
                return "DELETE FROM `position_table` WHERE `position_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
                // Binds the one key placeholder; no other field of the entity reaches the
                // statement.
                if (value.positionId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.positionId);
                }
            }
        };
        this.__updateAdapterOfPositionDbEntity = new EntityDeletionOrUpdateAdapter<PositionDbEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement on a constraint violation and undoes its own
                // changes. The exception then skips setTransactionSuccessful in the caller, so the
                // surrounding transaction rolls back too. Setting position_id to the value the
                // WHERE clause matches leaves the key as it was.
                return "UPDATE OR ABORT `position_table` SET `position_id` = ?,"
                        + "`parent_position_id` = ?,"
                        + "`position_name` = ?,"
                        + "`option` = ?,"
                        + "`type` = ?,"
                        + "`position_descriptions` = ?,"
                        + "`is_default` = ?,"
                        + "`room_count` = ?,"
                        + "`location_id` = ?,"
                        + "`save_time` = ?,"
                        + "`time_zone` = ?,"
                        + "`time_zone_region` = ?,"
                        + "`background` = ?,"
                        + "`permission` = ?,"
                        + "`share_count` = ?,"
                        + "`share_id` = ?,"
                        + "`summer_time_zone_auto_switch` = ?"
                        + " WHERE `position_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
                // Placeholders 1 to 17 are bound exactly as in the insertion adapter, so the two
                // bind methods must change together whenever a column is added or reordered.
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

                final int _tmp = value.isDefault() ? 1 : 0;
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
                // Placeholder 18 is the WHERE key and repeats positionId, so the update targets
                // the row the entity already names. An entity whose id is in no row changes
                // nothing and raises no error.
                if (value.positionId == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.positionId);
                }
            }
        };
        this.__preparedStmtOfUpdatePositionName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A shared statement keeps one compiled copy that Room hands out through acquire
                // and takes back through release; createQuery supplies the SQL whenever Room
                // compiles one.
                final String _query = "UPDATE position_table SET position_name = ? WHERE position_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRoomCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // room_count is bound with bindLong from an int, unlike the text values of the
                // neighbouring statements.
                final String _query = "UPDATE position_table SET room_count = ? WHERE position_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTimeZone = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Writes time_zone only; time_zone_region has its own statement just below.
                final String _query = "UPDATE position_table SET time_zone = ? WHERE position_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTimeZoneRegion = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Writes time_zone_region only; updateTimezoneCity is the method that acquires
                // this statement.
                final String _query = "UPDATE position_table SET time_zone_region = ? WHERE position_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBackground = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // background is bound as text, or as NULL when the caller passes null, which
                // clears the stored value.
                final String _query = "UPDATE position_table SET background = ? WHERE position_id = ?";
                return _query;
            }
        };

        // 根据type 或 parentId 删除从第n条开始的m条数据

        this.deleteByTypeWithLimitStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery sorts the rows of one type by save_time, newest first, and LIMIT
                // offset,count picks the slice to delete. Example: 30 rows of the type with offset
                // 10 and count 5 deletes the 11th to 15th newest, leaving 25. Rows with equal
                // save_time have no fixed order among themselves, so the cut may fall anywhere
                // inside a tie. A NULL type matches no row.
                final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = ? ORDER BY save_time DESC LIMIT ?,?)";
                return _query;
            }
        };

        this.deleteByParentWithLimitStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same slicing as the type version, but keyed by parent_position_id, so it trims
                // one parent's children. Example: a parent with 12 children, offset 0 and count 4
                // deletes the 4 newest children by save_time, leaving 8. A NULL parent id matches
                // nothing, so nothing is deleted.
                final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,?)";
                return _query;
            }
        };

        // 删除大于n后的数据
        this.deleteByTypeFromOffsetStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // In SQLite a LIMIT count of -1 means no upper bound, so every row past the offset
                // is deleted. Example: 25 rows with offset 20 deletes the 5 oldest. Offset 0
                // deletes every row of that type, and a negative offset acts as 0.
                final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = ? ORDER BY save_time DESC LIMIT ?,-1)";
                return _query;
            }
        };
        this.deleteByParentFromOffsetStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps the offset newest children of one parent and deletes the rest. Example: 7
                // children with offset 3 removes the 4 oldest, and any offset of 7 or more removes
                // none.
                final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,-1)";
                return _query;
            }
        };

        // 删除n 到m之间的
        this.deleteByParentRangeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same text and argument layout as deleteByParentWithLimitStatement (parent id,
                // offset, count), held as a separate shared statement that
                // deleteChildPositionsPage binds.
                final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,?)";
                return _query;
            }
        };

        this.deleteCurPositionStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row whose position_descriptions holds the text curPosition. It has
                // no placeholders, so the same compiled statement runs unchanged each time.
                final String _query = "Delete FROM position_table WHERE position_descriptions = \"curPosition\"";
                return _query;
            }
        };


        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties position_table in one statement. Afterwards every Flowable from this
                // class re-queries and finds no rows.
                final String _query = "DELETE FROM position_table";
                return _query;
            }
        };

        this.deleteByParentStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes all direct children of one parent, with no ordering or limit.
                // Grandchildren, whose parent_position_id points at those children, stay in the
                // table.
                final String _query = "DELETE FROM position_table WHERE parent_position_id = ?";
                return _query;
            }
        };
    }

    /**
     * Writes every column of the entity over the row with the same position_id through the update
     * adapter. handle returns the number of changed rows; that count is dropped here, so a missing
     * row passes silently.
     */
    @Override
    public void updatePosition(PositionDbEntity entity) {
        // Room's check that no suspending transaction is active on this call path; every write
        // method in this class opens with the same call.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPositionDbEntity.handle(entity);
            // Marking success before endTransaction is what commits. If handle throws, this line
            // is skipped and endTransaction rolls the change back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Upserts one entity through INSERT OR REPLACE inside its own transaction. Called within an
     * outer transaction, the nested begin and end commit only when the outer transaction does.
     */
    @Override
    public void insertPosition(PositionDbEntity positionDbEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPositionDbEntity.insert(positionDbEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    /**
     * Changes only position_name of the row matching positionId and leaves the other columns as
     * stored.
     */
    @Override
    public void updatePositionName(String positionId, String positionName) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePositionName.acquire();
        // Argument 1 is the new name and argument 2 the id, following the SET-then-WHERE order of
        // the SQL. A null name writes NULL, and a null id matches no row.
        int _argIndex = 1;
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
        // Arguments are bound on the shared statement before the transaction starts; the statement
        // stays acquired until the finally block releases it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release follows endTransaction and runs even when executeUpdateDelete throws, so the
            // shared statement is handed back either way.
            __preparedStmtOfUpdatePositionName.release(_stmt);
        }
    }


    /**
     * Emits the direct children of a parent as flat PositionDbEntity rows and emits again whenever
     * position_table is invalidated. The argument is bound once, outside the Callable, so each
     * re-run reuses the same bound query. A null parent id yields empty lists, because = NULL
     * never matches.
     */
    @Override
    public Flowable<List<PositionDbEntity>> getChildPositions(String parentPositionId) {
        final String _sql = "SELECT * FROM position_table WHERE parent_position_id = ?";
        // RoomSQLiteQuery.acquire takes a query object from Room's pool, sized for one argument;
        // it goes back to the pool only in the Callable's finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parentPositionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentPositionId);
        }
        // The table-name array is what RxRoom watches. Any write through Room to position_table,
        // including the writes in this class, causes call() to run again.
        return RxRoom.createFlowable(__db, true, new String[]{"position_table"}, new Callable<List<PositionDbEntity>>() {
            @Override
            public void finalize() {
                // Runs when the garbage collector finalizes the Callable, which can happen only
                // once nothing holds it any longer; until then the pooled query stays out of the
                // pool.
                _statement.release();
            }

            @Override
            public List<PositionDbEntity> call() throws Exception {
                // The read runs in its own transaction, and that transaction is marked successful
                // only after the whole list is built; it wraps nothing but a SELECT, so no data
                // changes.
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
                        final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // Presizing to getCount matches the list capacity to the rows found; an
                        // empty cursor gives an empty list, not null.
                        final List<PositionDbEntity> _result = new ArrayList<PositionDbEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionDbEntity _item;
                            _item = new PositionDbEntity();
                            _item.positionId = _cursor.getString(_cursorIndexOfPositionId);
                            _item.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                            _item.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                            _item.setOption(_cursor.getString(_cursorIndexOfOption));
                            _item.setType(_cursor.getString(_cursorIndexOfType));
                            _item.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                            final int _tmp;
                            // Any non-zero is_default reads as true: 1 gives true, 0 gives false,
                            // and 2 also gives true.
                            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                            _item.setDefault(_tmp != 0);
                            _item.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                            _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                            _item.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                            _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                            _item.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                            _item.setBackground(_cursor.getString(_cursorIndexOfBackground));
                            final Integer _tmpPermission;
                            // isNull is checked first because getInt cannot express null; without
                            // the check a NULL permission would come back as a number instead of
                            // null.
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
                            _item.setShareId(_cursor.getString(_cursorIndexOfShareId));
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
     * Inserts the whole list in one transaction through a single adapter call, so either every
     * entity is written or, if one insert throws, none of them stays. An empty list commits an
     * empty transaction. Entities that collide on a unique key are resolved by INSERT OR REPLACE,
     * so the later one in the list wins.
     */
    @Override
    public void insertPositions(List<? extends PositionDbEntity> positionEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPositionDbEntity.insert(positionEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets background for one position; argument 1 is the value and argument 2 the id.
     */
    @Override
    public void updateBackground(String positionId, String background) {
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
     * Writes the time_zone_region column through __preparedStmtOfUpdateTimeZoneRegion, binding
     * timZone as its value; the time_zone column is written by updateTimeZone instead.
     */
    @Override
    public void updateTimezoneCity(String positionId, String timZone) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeZoneRegion.acquire();
        int _argIndex = 1;
        if (timZone == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, timZone);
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
     * Removes the row keyed by the entity's positionId. Its children, the rows whose
     * parent_position_id equals that id, are not touched; deleteByParentId is the method that
     * removes those.
     */
    @Override
    public void deletePosition(PositionDbEntity positionDbEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfPositionDbEntity.handle(positionDbEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * roomCount is a primitive, so it is bound directly as a number with no null branch; a null
     * positionId still matches no row.
     */
    @Override
    public void updateRoomCount(String positionId, int roomCount) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoomCount.acquire();
        int _argIndex = 1;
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
     * Emits a list rather than a single entity, so an id found in no row produces an empty list
     * that callers must handle.
     */
    @Override
    public Flowable<List<PositionDbEntity>> getPositionById(String positionId) {
        final String _sql = "SELECT * FROM position_table WHERE position_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (positionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionId);
        }
        return RxRoom.createFlowable(__db, true, new String[]{"position_table"}, new Callable<List<PositionDbEntity>>() {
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
                        final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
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
                            _item.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                            _item.setOption(_cursor.getString(_cursorIndexOfOption));
                            _item.setType(_cursor.getString(_cursorIndexOfType));
                            _item.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                            _item.setDefault(_tmp != 0);
                            _item.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                            _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                            _item.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                            _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                            _item.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                            _item.setBackground(_cursor.getString(_cursorIndexOfBackground));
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
                            _item.setShareId(_cursor.getString(_cursorIndexOfShareId));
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
     * Keeps the offset newest rows of the given type, ranked by save_time, and deletes the rest.
     * The parameters are (offset, type), but the binds run the other way: type is argument 1 and
     * offset argument 2. Example: offset 10 with 14 matching rows deletes the 4 oldest.
     */
    @Override
    public void deleteByTypeKeepLatest(int offset, String type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByTypeFromOffsetStatement.acquire();
        int _argIndex = 1;
        if (type == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, type);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            deleteByTypeFromOffsetStatement.release(_stmt);
        }
    }

    /**
     * Deletes pageSize children of one parent, starting offset rows down from the newest. Example:
     * offset 2 and pageSize 3, over children saved at times 9, 8, 7, 6, 5 and 4, deletes those at
     * 7, 6 and 5. Parameters arrive as (offset, pageSize, parentId) but bind as parent id, offset,
     * count.
     */
    @Override
    public void deleteChildPositionsPaged(int offset, int pageSize, String parentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByParentWithLimitStatement.acquire();
        int _argIndex = 1;
        if (parentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, pageSize);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            deleteByParentWithLimitStatement.release(_stmt);
        }
    }

    /**
     * Writes only time_zone of the matching row; argument 1 is the value and argument 2 the id.
     */
    @Override
    public void updateTimeZone(String positionId, String timZone) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeZone.acquire();
        int _argIndex = 1;
        if (timZone == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, timZone);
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
            __preparedStmtOfUpdateTimeZone.release(_stmt);
        }
    }

    /**
     * Clears every row in one statement inside a transaction; with no arguments, the shared
     * statement is reused without binding.
     */
    @Override
    public void deleteAllPositions() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Emits every row of one type wrapped as PositionEntity, each holding its own row plus the
     * rows that name it as parent. The row query and the children query run inside the same
     * transaction, so the pairing reflects one state of the table.
     */
    @Override
    public Flowable<List<PositionEntity>> getPositionsOfType(String type) {
        final String _sql = "SELECT * FROM position_table WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        return RxRoom.createFlowable(__db, true, new String[]{"position_table"}, new Callable<List<PositionEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    // The copy flag passed to DBUtil.query is true for these relation reads, whose
                    // cursor is walked twice; the flat reads pass false.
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
                        final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        // Maps each distinct position_id in the result to an empty list that
                        // attachChildEntities fills; rows with the same id share one list.
                        final ArrayMap<String, ArrayList<PositionDbEntity>> _collectionPositionDbEntityList = new ArrayMap<String, ArrayList<PositionDbEntity>>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            // A row with a NULL position_id adds no key, so no children are loaded
                            // for it, and it ends up with the empty fallback list below.
                            if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                                _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                                ArrayList<PositionDbEntity> _tmpPositionDbEntityList = _collectionPositionDbEntityList.get(_tmpKey);
                                if (_tmpPositionDbEntityList == null) {
                                    _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
                                    _collectionPositionDbEntityList.put(_tmpKey, _tmpPositionDbEntityList);
                                }
                            }
                        }
                        // Rewinds to before the first row so the second loop starts at the
                        // beginning; without it, moveToNext would find the cursor already past the
                        // end.
                        _cursor.moveToPosition(-1);
                        // Loads the children for all keys before any PositionEntity is built, so
                        // every later lookup finds an already filled list.
                        PositionDaoImpl2.this.attachChildEntities(_collectionPositionDbEntityList);
                        final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionEntity _item;
                            final PositionDbEntity _tmpPositionDbEntity;
                            // The row's entity is null only when all seventeen columns are NULL; a
                            // single non-null column produces a full PositionDbEntity.
                            final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSaveTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            if (_tmpIsNull) {
                                _tmpPositionDbEntity = null;
                            } else {
                                _tmpPositionDbEntity = new PositionDbEntity();
                                _tmpPositionDbEntity.positionId = _cursor.getString(_cursorIndexOfPositionId);
                                _tmpPositionDbEntity.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                                _tmpPositionDbEntity.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                                _tmpPositionDbEntity.setOption(_cursor.getString(_cursorIndexOfOption));
                                _tmpPositionDbEntity.setType(_cursor.getString(_cursorIndexOfType));
                                _tmpPositionDbEntity.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                                _tmpPositionDbEntity.setDefault(_tmp != 0);
                                _tmpPositionDbEntity.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                                _tmpPositionDbEntity.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                                _tmpPositionDbEntity.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                                _tmpPositionDbEntity.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                                _tmpPositionDbEntity.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                                _tmpPositionDbEntity.setBackground(_cursor.getString(_cursorIndexOfBackground));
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
                                _tmpPositionDbEntity.setShareId(_cursor.getString(_cursorIndexOfShareId));
                                final Integer _tmpSummerTimeZoneAutoSwitch;
                                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                    _tmpSummerTimeZoneAutoSwitch = null;
                                } else {
                                    _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                                }
                                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            }
                            // Looks up this row's children by its position_id; rows that share an
                            // id receive the same list object.
                            final ArrayList<PositionDbEntity> _tmpPositionDbEntityList_1 = _collectionPositionDbEntityList.get(_cursor.getString(_cursorIndexOfPositionId));
                            final ArrayList<PositionDbEntity> _tmpPositionDbEntityList_2;
                            if (_tmpPositionDbEntityList_1 != null) {
                                _tmpPositionDbEntityList_2 = _tmpPositionDbEntityList_1;
                            } else {
                                // A fresh empty list stands in when no key was recorded, so
                                // setPositionDbEntityList never receives null.
                                _tmpPositionDbEntityList_2 = new ArrayList<PositionDbEntity>();
                            }
                            _item = new PositionEntity();
                            _item.setPositionDbEntity(_tmpPositionDbEntity);
                            _item.setPositionDbEntityList(_tmpPositionDbEntityList_2);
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
     * Deletes one window of a type's rows, ranked newest first by save_time. Example: offset 0 and
     * pageSize 20 deletes the 20 newest rows of that type, and pageSize 0 deletes nothing.
     */
    @Override
    public void deletePositionsByTypePage(int offset, int pageSize, String type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByTypeWithLimitStatement.acquire();
        int _argIndex = 1;
        if (type == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, type);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);

        _argIndex = 3;
        _stmt.bindLong(_argIndex, pageSize);


        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            deleteByTypeWithLimitStatement.release(_stmt);
        }
    }

    /**
     * Paged form of the type query, returning PositionEntity items with their children; offset is
     * the number of matches to skip and pageSize the number to return.
     */
    @Override
    public Flowable<List<PositionEntity>> getPositionsByTypePage(int offset, int pageSize, String type) {
        // With no ORDER BY, which rows fall inside LIMIT offset,count follows SQLite's scan order,
        // not save_time. Example: offset 10 and pageSize 10 return matches 11 to 20 in that order.
        final String _sql = "SELECT * FROM position_table WHERE type = ? LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }

        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);

        _argIndex = 3;
        _statement.bindLong(_argIndex, pageSize);

        return RxRoom.createFlowable(__db, true, new String[]{"position_table"}, new Callable<List<PositionEntity>>() {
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
                        final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        final ArrayMap<String, ArrayList<PositionDbEntity>> _collectionPositionDbEntityList = new ArrayMap<String, ArrayList<PositionDbEntity>>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                                _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                                ArrayList<PositionDbEntity> _tmpPositionDbEntityList = _collectionPositionDbEntityList.get(_tmpKey);
                                if (_tmpPositionDbEntityList == null) {
                                    _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
                                    _collectionPositionDbEntityList.put(_tmpKey, _tmpPositionDbEntityList);
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        // Children are loaded only for the parents on this page, so the child
                        // query has at most pageSize keys.
                        PositionDaoImpl2.this.attachChildEntities(_collectionPositionDbEntityList);
                        final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionEntity _item;
                            final PositionDbEntity _tmpPositionDbEntity;
                            final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault)&& _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSaveTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            if (_tmpIsNull) {
                                _tmpPositionDbEntity = null;
                            } else {
                                _tmpPositionDbEntity = new PositionDbEntity();
                                _tmpPositionDbEntity.positionId = _cursor.getString(_cursorIndexOfPositionId);
                                _tmpPositionDbEntity.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                                _tmpPositionDbEntity.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                                _tmpPositionDbEntity.setOption(_cursor.getString(_cursorIndexOfOption));
                                _tmpPositionDbEntity.setType(_cursor.getString(_cursorIndexOfType));
                                _tmpPositionDbEntity.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                                _tmpPositionDbEntity.setDefault(_tmp != 0);
                                _tmpPositionDbEntity.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                                _tmpPositionDbEntity.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                                _tmpPositionDbEntity.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                                _tmpPositionDbEntity.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                                _tmpPositionDbEntity.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                                _tmpPositionDbEntity.setBackground(_cursor.getString(_cursorIndexOfBackground));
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
                                _tmpPositionDbEntity.setShareId(_cursor.getString(_cursorIndexOfShareId));
                                final Integer _tmpSummerTimeZoneAutoSwitch;
                                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                    _tmpSummerTimeZoneAutoSwitch = null;
                                } else {
                                    _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                                }
                                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            }
                            final ArrayList<PositionDbEntity> _tmpPositionDbEntityList_1 = _collectionPositionDbEntityList.get(_cursor.getString(_cursorIndexOfPositionId));
                            final ArrayList<PositionDbEntity> _tmpPositionDbEntityList_2;
                            if (_tmpPositionDbEntityList_1 != null) {
                                _tmpPositionDbEntityList_2 = _tmpPositionDbEntityList_1;
                            } else {
                                _tmpPositionDbEntityList_2 = new ArrayList<PositionDbEntity>();
                            }
                            _item = new PositionEntity();
                            _item.setPositionDbEntity(_tmpPositionDbEntity);
                            _item.setPositionDbEntityList(_tmpPositionDbEntityList_2);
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
     * Flat page of one parent's children, returned as PositionDbEntity rows without nested child
     * lists.
     */
    @Override
    public Flowable<List<PositionDbEntity>> getChildPositionsPage(String parentPositionId, int page, int pageSize) {
        final String _sql = "SELECT * FROM position_table WHERE parent_position_id= ? LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (parentPositionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentPositionId);
        }

        _argIndex = 2;
        // page goes straight into the first LIMIT value, which SQLite reads as the number of rows
        // to skip. Example: page 20 and pageSize 10 return matches 21 to 30 in scan order.
        _statement.bindLong(_argIndex, page);

        _argIndex = 3;
        _statement.bindLong(_argIndex, pageSize);

        // Unlike the other observable reads, this passes false, and its Callable opens no
        // transaction; it still runs again whenever position_table is invalidated.
        return RxRoom.createFlowable(__db, false, new String[]{"position_table"}, new Callable<List<PositionDbEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionDbEntity> call() throws Exception {
                // The cursor is read once, outside any transaction, so the flat mapping below
                // needs no rewind.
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
                    final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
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
                        _item.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                        _item.setOption(_cursor.getString(_cursorIndexOfOption));
                        _item.setType(_cursor.getString(_cursorIndexOfType));
                        _item.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                        _item.setDefault(_tmp != 0);
                        _item.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                        _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                        _item.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                        _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                        _item.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                        _item.setBackground(_cursor.getString(_cursorIndexOfBackground));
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
                        _item.setShareId(_cursor.getString(_cursorIndexOfShareId));
                        final Integer _tmpSummerTimeZoneAutoSwitch;
                        if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                            _tmpSummerTimeZoneAutoSwitch = null;
                        } else {
                            _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                        }
                        _item.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                        _result.add(_item);
                    }
                    // Returns without setTransactionSuccessful, because this Callable never began
                    // a transaction.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Keeps the offset newest children of parentId and deletes the rest. Example: offset 0 removes
     * every child, since LIMIT 0,-1 selects them all.
     */
    @Override
    public void deleteChildPositionsKeepLatest(int offset, String parentId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByParentFromOffsetStatement.acquire();
        int _argIndex = 1;
        if (parentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteByParentFromOffsetStatement.release(_stmt);
        }
    }

    /**
     * Runs the same SQL as getPositionsOfType, apart from whitespace, and pairs rows with children
     * in the same way, so both return the same items for the same type.
     */
    @Override
    public Flowable<List<PositionEntity>> getPositionsByType(String type) {
        String _sql = "SELECT * FROM position_table WHERE type =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        return RxRoom.createFlowable(this.__db, true, new String[]{"position_table"}, new Callable<List<PositionEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<PositionEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                        int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                        int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                        int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                        int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                        int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                        int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                        int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                        int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        ArrayMap<String, ArrayList<PositionDbEntity>> _collectionPositionDbEntityList = new ArrayMap<String, ArrayList<PositionDbEntity>>();
                        while (_cursor.moveToNext()) {
                            String _tmpKey;
                            if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                                _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                                ArrayList<PositionDbEntity> _tmpPositionDbEntityList = _collectionPositionDbEntityList.get(_tmpKey);
                                if (_tmpPositionDbEntityList == null) {
                                    _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
                                    _collectionPositionDbEntityList.put(_tmpKey, _tmpPositionDbEntityList);
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        // Fills the child lists for all collected ids inside this Callable's
                        // transaction, before the second pass reads them.
                        PositionDaoImpl2.this.attachChildEntities(_collectionPositionDbEntityList);
                        final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionEntity _item;
                            final PositionDbEntity _tmpPositionDbEntity;
                            final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault)&& _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSaveTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            if (_tmpIsNull) {
                                _tmpPositionDbEntity = null;
                            } else {
                                _tmpPositionDbEntity = new PositionDbEntity();
                                _tmpPositionDbEntity.positionId = _cursor.getString(_cursorIndexOfPositionId);
                                _tmpPositionDbEntity.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                                _tmpPositionDbEntity.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                                _tmpPositionDbEntity.setOption(_cursor.getString(_cursorIndexOfOption));
                                _tmpPositionDbEntity.setType(_cursor.getString(_cursorIndexOfType));
                                _tmpPositionDbEntity.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                                _tmpPositionDbEntity.setDefault(_tmp != 0);
                                _tmpPositionDbEntity.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                                _tmpPositionDbEntity.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                                _tmpPositionDbEntity.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                                _tmpPositionDbEntity.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                                _tmpPositionDbEntity.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                                _tmpPositionDbEntity.setBackground(_cursor.getString(_cursorIndexOfBackground));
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
                                _tmpPositionDbEntity.setShareId(_cursor.getString(_cursorIndexOfShareId));
                                final Integer _tmpSummerTimeZoneAutoSwitch;
                                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                    _tmpSummerTimeZoneAutoSwitch = null;
                                } else {
                                    _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                                }
                                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            }
                            ArrayList<PositionDbEntity> _tmpPositionDbEntityList_1 = _collectionPositionDbEntityList.get(_cursor.getString(_cursorIndexOfPositionId));
                            final ArrayList<PositionDbEntity> _tmpPositionDbEntityList_2;
                            if (_tmpPositionDbEntityList_1 != null) {
                                _tmpPositionDbEntityList_2 = _tmpPositionDbEntityList_1;
                            } else {
                                _tmpPositionDbEntityList_2 = new ArrayList<PositionDbEntity>();
                            }
                            _item = new PositionEntity();
                            _item.setPositionDbEntity(_tmpPositionDbEntity);
                            _item.setPositionDbEntityList(_tmpPositionDbEntityList_2);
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
     * Emits the rows whose position_id is in positionIds. The SQL is built on each call with one
     * placeholder per id, so the argument count always matches the list size.
     */
    @Override
    public Flowable<List<PositionDbEntity>> getPositionsByIds(List<String> positionIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM position_table WHERE position_id in (");
        // positionIds must not be null, because size() is called on it directly.
        final int _inputSize = positionIds.size();
        // appendPlaceholders writes one ? per id, joined by commas: three ids give in (?,?,?). An
        // empty list gives in (), which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids bind in list order from argument 1. A null id binds NULL and matches nothing, and a
        // repeated id still returns its row only once.
        for (String _item : positionIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return RxRoom.createFlowable(__db, true, new String[]{"position_table"}, new Callable<List<PositionDbEntity>>() {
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
                        final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                        final int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                        final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                        final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                        final int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                        final List<PositionDbEntity> _result = new ArrayList<PositionDbEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PositionDbEntity _item_1;
                            _item_1 = new PositionDbEntity();
                            _item_1.positionId = _cursor.getString(_cursorIndexOfPositionId);
                            _item_1.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                            _item_1.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                            _item_1.setOption(_cursor.getString(_cursorIndexOfOption));
                            _item_1.setType(_cursor.getString(_cursorIndexOfType));
                            _item_1.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                            _item_1.setDefault(_tmp != 0);
                            _item_1.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                            _item_1.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                            _item_1.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                            _item_1.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                            _item_1.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                            _item_1.setBackground(_cursor.getString(_cursorIndexOfBackground));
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
                            _item_1.setShareId(_cursor.getString(_cursorIndexOfShareId));
                            final Integer _tmpSummerTimeZoneAutoSwitch;
                            if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                _tmpSummerTimeZoneAutoSwitch = null;
                            } else {
                                _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            }
                            _item_1.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            _result.add(_item_1);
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
     * Deletes pageSize children of parentId after skipping the offset newest. Example: offset 5
     * and pageSize 5 delete the 6th to 10th newest. Here parentId comes first in the parameter
     * list, unlike deleteChildPositionsPaged.
     */
    @Override
    public void deleteChildPositionsPage(String parentId, int offset, int pageSize) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByParentRangeStatement.acquire();
        int _argIndex = 1;
        if (parentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, pageSize);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            deleteByParentRangeStatement.release(_stmt);
        }
    }

    /**
     * Deletes the rows tagged curPosition in position_descriptions, whatever their type or parent.
     */
    @Override
    public void deleteCurPosition() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteCurPositionStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            deleteCurPositionStatement.release(_stmt);
        }
    }

    /**
     * Removes the direct children of parentId in one statement; the parent row itself stays.
     */
    @Override
    public void deleteByParentId(String parentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByParentStatement.acquire();
        int _argIndex = 1;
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
            deleteByParentStatement.release(_stmt);
        }
    }


    /**
     * Fills each list in map with the rows whose parent_position_id equals its key. The caller
     * owns those lists and sees the additions; the map's keys and list objects are not replaced. A
     * large map is split into batches, and each batch goes through this same method again.
     */
    private void attachChildEntities(final ArrayMap<String, ArrayList<PositionDbEntity>> map) {
        Set<String> parentIds = map.keySet();
        // An empty key set returns at once, so no query with an empty IN list is built.
        if (parentIds.isEmpty()) {
            return;
        }

        // Caps the number of keys per query. Example: 2100 keys give batches of 999, 999 and 102,
        // each handled by one recursive call with at most 999 placeholders.
        final int limit = 999;
        if (map.size() > limit) {
            ArrayMap<String, ArrayList<PositionDbEntity>> batch = new ArrayMap<>(limit);
            int count = 0;
            int size = map.size();
            for (int i = 0; i < size; i++) {
                // batch holds the same list objects as map, so rows added during the recursive
                // call land in the caller's lists.
                batch.put(map.keyAt(i), map.valueAt(i));
                if (++count == limit) {
                    attachChildEntities(batch);
                    batch = new ArrayMap<>(limit);
                    count = 0;
                }
            }
            // Sends the remainder below the cap; when the size is an exact multiple of the cap,
            // count is 0 here and nothing more is sent.
            if (count > 0) {
                attachChildEntities(batch);
            }
        } else {
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            // Names the seventeen columns that the row mapping below reads, and selects children
            // whose parent_position_id is one of the batch keys.
            _stringBuilder.append("SELECT `position_id`,`parent_position_id`,`position_name`,`option`,`type`,`position_descriptions`,`is_default`,`room_count`,`location_id`,`save_time`,`time_zone`,`time_zone_region`,`background`,`permission`,`share_count`,`share_id`,`summer_time_zone_auto_switch` FROM `position_table` WHERE `parent_position_id` IN (");
            int _inputSize = parentIds.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            int _argCount = 0 + _inputSize;
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;
            // Keys bind in key-set order; the order does not change the result, because rows are
            // matched back by their parent id value.
            for (String parentId : parentIds) {
                if (parentId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, parentId);
                }
                _argIndex++;
            }
            // Runs on the caller's thread, inside the transaction the calling Callable opened; no
            // transaction is opened here.
            Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
            try {
                // getColumnIndex returns -1 instead of throwing when the column is absent, and in
                // that case no children are added.
                int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_position_id");
                if (_itemKeyIndex == -1) {
                    return;
                }
                int _cursorIndexOfPositionId;
                _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                int _cursorIndexOfParentPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_position_id");
                int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
                int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                int _cursorIndexOfPositionDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "position_descriptions");
                int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "room_count");
                int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
                int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
                int _cursorIndexOfTimeZoneRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone_region");
                int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
                int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
                int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                int _cursorIndexOfSummerTimeZoneAutoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "summer_time_zone_auto_switch");
                while (_cursor.moveToNext()) {
                    // Child rows with a NULL parent_position_id are skipped; such rows cannot
                    // satisfy the IN filter in any case.
                    if (!_cursor.isNull(_itemKeyIndex)) {
                        final String _tmpKey = _cursor.getString(_itemKeyIndex);
                        ArrayList<PositionDbEntity> _tmpRelation = map.get(_tmpKey);
                        // Only keys present in map receive rows; the null check covers a parent id
                        // that is not one of the keys.
                        if (_tmpRelation != null) {
                            final PositionDbEntity _item;
                            _item = new PositionDbEntity();
                            _item.positionId = _cursor.getString(_cursorIndexOfPositionId);
                            _item.parentPositionId = _cursor.getString(_cursorIndexOfParentPositionId);
                            _item.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                            _item.setOption(_cursor.getString(_cursorIndexOfOption));
                            _item.setType(_cursor.getString(_cursorIndexOfType));
                            _item.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
                            int _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                            _item.setDefault(_tmp != 0);
                            _item.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                            _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
                            _item.setSavedTime(_cursor.getLong(_cursorIndexOfSaveTime));
                            _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                            _item.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                            _item.setBackground(_cursor.getString(_cursorIndexOfBackground));
                            Integer _tmpPermission;
                            if (_cursor.isNull(_cursorIndexOfPermission)) {
                                _tmpPermission = null;
                            } else {
                                _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                            }
                            _item.setPermission(_tmpPermission);
                            Integer _tmpShareCount;
                            if (_cursor.isNull(_cursorIndexOfShareCount)) {
                                _tmpShareCount = null;
                            } else {
                                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                            }
                            _item.setShareCount(_tmpShareCount);
                            _item.setShareId(_cursor.getString(_cursorIndexOfShareId));
                            Integer _tmpSummerTimeZoneAutoSwitch;
                            if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                                _tmpSummerTimeZoneAutoSwitch = null;
                            } else {
                                _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                            }
                            _item.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
                            // Children are appended in cursor order, with no sorting by save_time
                            // or name.
                            _tmpRelation.add(_item);
                        }
                    }
                }
            } finally {
                _cursor.close();
            }
        }
    }
}
