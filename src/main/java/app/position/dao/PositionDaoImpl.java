/*
 * Implements PositionDao on Room for the position_table table. The constructor prepares an insert
 * adapter, a delete adapter and an update adapter, all keyed on position_id, plus reusable single
 * statements for column updates and bulk deletes. Every write method runs its SQL inside a
 * transaction on the shared database, so an exception leaves the table unchanged. Every read
 * method binds a pooled query once and hands a Callable to the invalidation tracker, which reruns
 * it whenever position_table changes and publishes the rows as LiveData. The methods returning
 * PositionEntity read the matching rows first, then call fetchChildPositions to attach each row's
 * direct children by parent_position_id.
 */
package app.position.dao;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PositionDaoImpl implements PositionDao {
  // The one database that every adapter, statement and query in this class is built on; all
  // beginTransaction and endTransaction pairs below run against it.
  public final RoomDatabase __db;

  // Writes whole PositionDbEntity rows with INSERT OR REPLACE. It is used by insertPosition for a
  // single row and by insertPositions for a list.
  public final EntityInsertionAdapter<PositionDbEntity> insertAdapter;

  // Deletes a row using only the entity's positionId; the other fields of the entity passed to
  // deletePosition are ignored.
  public final EntityDeletionOrUpdateAdapter<PositionDbEntity> deleteAdapter;

  // Rewrites all seventeen columns of the row whose position_id equals the entity's positionId.
  public final EntityDeletionOrUpdateAdapter<PositionDbEntity> updateAdapter;

  // The update statements from here through updateSummerTimeZoneAutoSwitchStatement each set one
  // column and take two arguments: the new value first, then position_id.
  public final SharedSQLiteStatement updatePositionNameStatement;

  public final SharedSQLiteStatement updateRoomCountStatement;

  public final SharedSQLiteStatement updateTimeZoneStatement;

  public final SharedSQLiteStatement updateTimeZoneRegionStatement;

  public final SharedSQLiteStatement updateBackgroundStatement;

  public final SharedSQLiteStatement updateLocationIdStatement;

  public final SharedSQLiteStatement updateSummerTimeZoneAutoSwitchStatement;

  // The four paged or trimming deletes pick rows through a subquery ordered by save_time, newest
  // first, and then delete by position_id.
  public final SharedSQLiteStatement deleteByTypeWithLimitStatement;

  public final SharedSQLiteStatement deleteByParentIdWithLimitStatement;

  public final SharedSQLiteStatement deleteByTypeWithOffsetStatement;

  public final SharedSQLiteStatement deleteByParentIdWithOffsetStatement;

  // Has the same SQL text as deleteByParentIdWithLimitStatement but is a separate shared
  // statement, acquired only by deleteChildPositionsPage.
  public final SharedSQLiteStatement deleteByParentIdPagedStatement;

  // Has no parameters; it removes every row whose position_descriptions holds the text
  // curPosition.
  public final SharedSQLiteStatement deleteCurPositionStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  // Removes only rows whose parent_position_id equals the argument, so rows one level further down
  // keep their parent link.
  public final SharedSQLiteStatement deleteByParentIdStatement;

  // Constructing the adapters and statements does no database work. Each one compiles its SQL from
  // createQuery when it is first acquired and reuses the compiled statement on later calls.
  public PositionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntityInsertionAdapter<PositionDbEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row whose key clashes with an existing one replaces that
        // row instead of raising a constraint error. The seventeen placeholders follow the column
        // order that bind fills by index.
        return "INSERT OR REPLACE INTO `position_table` (`position_id`,`parent_position_id`,`position_name`,`option`,`type`,`position_descriptions`,`is_default`,`room_count`,`location_id`,`save_time`,`time_zone`,`time_zone_region`,`background`,`permission`,`share_count`,`share_id`,`summer_time_zone_auto_switch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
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
        // SQLite has no boolean type, so is_default is stored as 1 for true and 0 for false. The
        // readers below turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isDefault() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // room_count and save_time come from primitive getters, so they are always bound as
        // numbers and are never NULL from this adapter.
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
        // permission, share_count and summer_time_zone_auto_switch are boxed Integers. A null
        // value stays NULL in the table rather than becoming 0, and the readers keep that
        // distinction through an isNull check.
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
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PositionDbEntity>(__db) {
      @Override
      public String createQuery() {
        // A null positionId is bound as NULL. Because = NULL is never true in SQL, such a delete
        // matches no row.
        return "DELETE FROM `position_table` WHERE `position_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
        if (value.positionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.positionId);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PositionDbEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict and leaves the row
        // unchanged. There are eighteen placeholders: seventeen for the SET list and one for the
        // WHERE key.
        return "UPDATE OR ABORT `position_table` SET `position_id` = ?,`parent_position_id` = ?,`position_name` = ?,`option` = ?,`type` = ?,`position_descriptions` = ?,`is_default` = ?,`room_count` = ?,`location_id` = ?,`save_time` = ?,`time_zone` = ?,`time_zone_region` = ?,`background` = ?,`permission` = ?,`share_count` = ?,`share_id` = ?,`summer_time_zone_auto_switch` = ? WHERE `position_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionDbEntity value) {
        // The first seventeen bindings match the insert adapter index for index. Any change to the
        // column list must be made in the SQL text, in both bind methods and in every reader
        // below.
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
        // Index 18 is the WHERE key, bound from the same positionId as index 1. The key is
        // rewritten to itself, so an update can never move a row to another id.
        if (value.positionId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.positionId);
        }
      }
    };
    this.updatePositionNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value comes first and position_id second, which is why updatePositionName binds the
        // name at index 1 before the id.
        final String _query = "UPDATE position_table SET position_name = ? WHERE position_id = ?";
        return _query;
      }
    };
    this.updateRoomCountStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE position_table SET room_count = ? WHERE position_id = ?";
        return _query;
      }
    };
    this.updateTimeZoneStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE position_table SET time_zone = ? WHERE position_id = ?";
        return _query;
      }
    };
    this.updateTimeZoneRegionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE position_table SET time_zone_region = ? WHERE position_id = ?";
        return _query;
      }
    };
    this.updateBackgroundStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE position_table SET background = ? WHERE position_id = ?";
        return _query;
      }
    };
    this.updateLocationIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE position_table SET location_id = ? WHERE position_id = ?";
        return _query;
      }
    };
    this.updateSummerTimeZoneAutoSwitchStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE position_table SET summer_time_zone_auto_switch = ? WHERE position_id = ?";
        return _query;
      }
    };
    this.deleteByTypeWithLimitStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQLite, LIMIT a,b skips a rows and returns at most b. With startIndex 10 and pageSize
        // 5 on rows sorted newest first, the eleventh to fifteenth newest rows of the type are
        // deleted.
        final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = ? ORDER BY save_time DESC LIMIT ?,?)";
        return _query;
      }
    };
    this.deleteByParentIdWithLimitStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same paging as the type delete, but rows are selected by parent_position_id instead of
        // type.
        final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,?)";
        return _query;
      }
    };
    this.deleteByTypeWithOffsetStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A negative LIMIT count means no upper bound, so LIMIT ?,-1 deletes every row after the
        // first ? newest. With maxCount 3 and five rows of a type, the two oldest go; with
        // maxCount 0, all rows of that type go.
        final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = ? ORDER BY save_time DESC LIMIT ?,-1)";
        return _query;
      }
    };
    this.deleteByParentIdWithOffsetStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the newest maxCount children of one parent and deletes the rest, using the same
        // skip-then-unbounded LIMIT as the type variant.
        final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,-1)";
        return _query;
      }
    };
    this.deleteByParentIdPagedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = ? ORDER BY save_time DESC LIMIT ?,?)";
        return _query;
      }
    };
    this.deleteCurPositionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no placeholder, so deleteCurPosition can acquire and execute this statement
        // without binding anything.
        final String _query = "Delete FROM position_table WHERE position_descriptions = \"curPosition\"";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed regardless of type or parent.
        final String _query = "DELETE FROM position_table";
        return _query;
      }
    };
    this.deleteByParentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL argument matches nothing, so rows with no parent are not removed through this
        // statement.
        final String _query = "DELETE FROM position_table WHERE parent_position_id = ?";
        return _query;
      }
    };
  }

  // handle binds the entity into the update statement and executes it. If no row has that
  // positionId, nothing changes and no error is raised.
  @Override
  public void updatePosition(final PositionDbEntity position) {
    // This is Room's check that the call is not made inside a suspending transaction. It runs
    // before any statement is touched, so a rejected call leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      updateAdapter.handle(position);
      // Marking the transaction successful before endTransaction is what commits it. If handle
      // throws, this line is skipped and endTransaction rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // This is a single-row insert through the INSERT OR REPLACE adapter. Inserting an entity whose
  // positionId already exists replaces the stored row completely, including its nullable fields.
  @Override
  public void insertPosition(final PositionDbEntity position) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertAdapter.insert(position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePositionName(final String positionId, final String positionName) {
    __db.assertNotSuspendingTransaction();
    // Acquiring takes the shared compiled statement. It must be released in the finally below even
    // when execution throws, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = updatePositionNameStatement.acquire();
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
    // Arguments are bound before the transaction begins. Only the execution is inside the try, so
    // a failed execute still reaches endTransaction and release.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the statement is returned only after the transaction is
      // closed.
      updatePositionNameStatement.release(_stmt);
    }
  }

  // This updates only location_id, binding the new value at index 1 and the key at index 2. A null
  // locationId stores NULL, and a null positionId matches no row.
  @Override
  public void updateLocationId(final String positionId, final String locationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateLocationIdStatement.acquire();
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
      updateLocationIdStatement.release(_stmt);
    }
  }

  // The whole list is inserted inside one transaction. If any element throws, the rows inserted
  // before it in this call are rolled back too; an empty list commits an empty transaction.
  @Override
  public void insertPositions(final List<? extends PositionDbEntity> positions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertAdapter.insert(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // This sets the background column only. The update runs even if the row does not exist, in which
  // case zero rows change and no error is raised.
  @Override
  public void updateBackground(final String positionId, final String background) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateBackgroundStatement.acquire();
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
      updateBackgroundStatement.release(_stmt);
    }
  }

  // The new value is written to the time_zone_region column through updateTimeZoneRegionStatement;
  // the time_zone column is left alone.
  @Override
  public void updateTimezoneCity(final String positionId, final String timezoneCity) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTimeZoneRegionStatement.acquire();
    int _argIndex = 1;
    if (timezoneCity == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timezoneCity);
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
      updateTimeZoneRegionStatement.release(_stmt);
    }
  }

  // Only positionId is read from the argument, through the delete adapter's bind, so a stale
  // entity with outdated fields still deletes the right row.
  @Override
  public void deletePosition(final PositionDbEntity positionEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      deleteAdapter.handle(positionEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // count is a Java int bound with bindLong, which widens it without loss. A null positionId makes
  // the update match nothing.
  @Override
  public void updateRoomCount(final String positionId, final int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateRoomCountStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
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
      updateRoomCountStatement.release(_stmt);
    }
  }

  // Returns a list rather than a single entity; a missing id gives an empty list, as does a null
  // id, since = NULL never matches.
  @Override
  public LiveData<List<PositionDbEntity>> getPositionById(final String positionId) {
    final String _sql = "SELECT * FROM position_table WHERE position_id = ?";
    // The pooled query is bound once here and captured by the Callable. Every rerun after an
    // invalidation reuses these bindings, so the LiveData stays tied to this positionId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (positionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, positionId);
    }
    // The tracker watches position_table only. The true flag asks for the Callable to be run in a
    // transaction, and the Callable also opens one itself.
    return __db.getInvalidationTracker().createLiveData(new String[]{"position_table"}, true, new Callable<List<PositionDbEntity>>() {
      @Override
      public List<PositionDbEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          // The false argument means the cursor is used as returned, since this reader walks it
          // only once.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column indexes are resolved by name on each run. getColumnIndexOrThrow throws if the
            // table lacks a column, which surfaces schema drift immediately instead of yielding
            // wrong fields.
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
            // The list is presized to the row count so each run allocates once; a missing id
            // yields an empty list, not null.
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
              // Any non-zero stored value reads back as true, matching the 1 or 0 written by the
              // adapters.
              _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
              _item.setDefault(_tmp != 0);
              _item.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
              _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
              _item.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
              _item.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
              _item.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
              _item.setBackground(_cursor.getString(_cursorIndexOfBackground));
              // The isNull check keeps a stored NULL as a null Integer instead of reading it as a
              // number, preserving the distinction the adapters write.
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
              _result.add(_item);
            }
            // Nothing is written here. Marking success just lets endTransaction commit instead of
            // roll back, and the cursor is still closed by the inner finally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is returned to Room's pool only when this Callable is garbage collected,
      // because the LiveData may rerun the query at any time until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns only the direct children of parentPositionId as flat entities, with no nested child
  // lists. A null argument gives an empty list.
  @Override
  public LiveData<List<PositionDbEntity>> getChildPositions(final String parentPositionId) {
    final String _sql = "SELECT * FROM position_table WHERE parent_position_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentPositionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentPositionId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"position_table"}, true, new Callable<List<PositionDbEntity>>() {
      @Override
      public List<PositionDbEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          // As in getPositionById, the cursor is read in a single pass, so no copy is requested.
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
            // One PositionDbEntity is produced per cursor row, in the order SQLite returns them,
            // since the query has no ORDER BY.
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
              _item.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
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
              _result.add(_item);
            }
            // Commits the read-only transaction; nothing was changed inside it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // This releases the single-argument query acquired in getChildPositions.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // The int value is always bound as a number, so this method can never store NULL in
  // summer_time_zone_auto_switch, although the column can hold NULL.
  @Override
  public void updateSummerTimeZoneAutoSwitch(final String positionId,
      final int summerTimeZoneAutoSwitch) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSummerTimeZoneAutoSwitchStatement.acquire();
    int _argIndex = 1;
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
      updateSummerTimeZoneAutoSwitchStatement.release(_stmt);
    }
  }

  // Bind order is parent id, then skip count, then page size, matching the LIMIT ?,? in the
  // subquery. With startIndex 0 and pageSize 2, the two newest children of the parent are deleted.
  @Override
  public void deleteChildPositionsPaged(final int startIndex, final int pageSize,
      final String parentPositionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByParentIdWithLimitStatement.acquire();
    int _argIndex = 1;
    if (parentPositionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parentPositionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startIndex);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, pageSize);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByParentIdWithLimitStatement.release(_stmt);
    }
  }

  // This sets only the time_zone column, unlike updateTimezoneCity, which sets time_zone_region.
  @Override
  public void updateTimeZone(final String positionId, final String timeZone) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTimeZoneStatement.acquire();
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
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateTimeZoneStatement.release(_stmt);
    }
  }

  // Keeps the maxCount newest rows of a type by save_time and deletes the others. With maxCount 2
  // and rows saved at times 5, 9, 7 and 1, the rows at 9 and 7 remain.
  @Override
  public void deleteByTypeKeepLatest(final int maxCount, final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTypeWithOffsetStatement.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // maxCount fills the LIMIT offset; the count part of the LIMIT is the literal -1 in the SQL,
    // so only two arguments are bound.
    _stmt.bindLong(_argIndex, maxCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByTypeWithOffsetStatement.release(_stmt);
    }
  }

  // Each returned PositionEntity holds one stored row plus the list of rows whose
  // parent_position_id equals that row's position_id.
  @Override
  public LiveData<List<PositionEntity>> getPositionsOfType(final String positionType) {
    final String _sql = "SELECT * FROM position_table WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (positionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, positionType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"position_table"}, true, new Callable<List<PositionEntity>>() {
      @Override
      public List<PositionEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          // Unlike the flat readers, this passes true to DBUtil.query, allowing the library to
          // copy the cursor. The cursor is then walked twice: once to collect keys and once to
          // build results.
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
            // Maps each position_id seen in the result to the list that will receive its children.
            // Duplicate ids share one list.
            final androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _collectionList = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>();
            while (_cursor.moveToNext()) {
              // Rows with a null position_id get no map entry, so no children are ever looked up
              // for them.
              if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                ArrayList<PositionDbEntity> _tmpPositionDbEntityListItem = _collectionList.get(_tmpKey);
                if (_tmpPositionDbEntityListItem == null) {
                  _tmpPositionDbEntityListItem = new ArrayList<PositionDbEntity>();
                  _collectionList.put(_tmpKey, _tmpPositionDbEntityListItem);
                }
              }
            }
            // Rewinding to -1 puts the cursor before the first row, so the second loop's
            // moveToNext starts again at row 0.
            _cursor.moveToPosition(-1);
            // This fills the lists already stored in the map in place; the values are then picked
            // up by key in the loop below.
            fetchChildPositions(_collectionList);
            final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final PositionEntity _item;
              final PositionDbEntity _tmpPositionDbEntity;
              // A row with every column null yields no embedded entity
              if (! (_cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSavedTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch))) {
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
                _tmpPositionDbEntity.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
                _tmpPositionDbEntity.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                _tmpPositionDbEntity.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                _tmpPositionDbEntity.setBackground(_cursor.getString(_cursorIndexOfBackground));
                Integer _tmpPermission;
                if (_cursor.isNull(_cursorIndexOfPermission)) {
                  _tmpPermission = null;
                } else {
                  _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                }
                _tmpPositionDbEntity.setPermission(_tmpPermission);
                Integer _tmpShareCount;
                if (_cursor.isNull(_cursorIndexOfShareCount)) {
                  _tmpShareCount = null;
                } else {
                  _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                }
                _tmpPositionDbEntity.setShareCount(_tmpShareCount);
                _tmpPositionDbEntity.setShareId(_cursor.getString(_cursorIndexOfShareId));
                Integer _tmpSummerTimeZoneAutoSwitch;
                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                  _tmpSummerTimeZoneAutoSwitch = null;
                } else {
                  _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                }
                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
              }  else  {
                _tmpPositionDbEntity = null;
              }
              // The list is fetched from the map by this row's position_id. A row with a null id,
              // or one missing from the map, gets a new empty list, so the child list is never
              // null.
              ArrayList<PositionDbEntity> _tmpPositionDbEntityList = null;
              if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfPositionId);
                _tmpPositionDbEntityList = _collectionList.get(_tmpKey_1);
              }
              if (_tmpPositionDbEntityList == null) {
                _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
              }
              // Each result pairs the row itself, or null for an all-null row, with its child
              // list. Two results for the same id share the same list object.
              _item = new PositionEntity();
              _item.setPositionDbEntity(_tmpPositionDbEntity);
              _item.setPositionDbEntityList(_tmpPositionDbEntityList);
              _result.add(_item);
            }
            // Both cursor passes and the child query ran inside this one transaction, so the
            // parents and children come from the same state of the table.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // This releases the single-argument query acquired in getPositionsOfType when the Callable
      // is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Bind order is type, then skip, then page size. Rows are ranked newest first by save_time
  // before the page is cut, so startIndex 0 always starts at the newest row of the type.
  @Override
  public void deletePositionsByTypePage(final int startIndex, final int pageSize,
      final String positionType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTypeWithLimitStatement.acquire();
    int _argIndex = 1;
    if (positionType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionType);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startIndex);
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

  // Empties position_table in one statement inside a transaction. Observers of every LiveData here
  // are then rerun by the tracker and see empty lists.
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

  // Trims one parent's children to the newest maxCount by save_time. A negative maxCount as the
  // LIMIT offset is treated by SQLite as 0, deleting all of that parent's children.
  @Override
  public void deleteChildPositionsKeepLatest(final int maxCount, final String parentPositionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByParentIdWithOffsetStatement.acquire();
    int _argIndex = 1;
    if (parentPositionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parentPositionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, maxCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByParentIdWithOffsetStatement.release(_stmt);
    }
  }

  // Pages through rows of one type and attaches their children. Children are fetched only for the
  // position_id values on the current page, not for the whole type.
  @Override
  public LiveData<List<PositionEntity>> getPositionsByTypePage(final int startIndex,
      final int pageSize, final String positionType) {
    // LIMIT ?,? takes startIndex then pageSize. With startIndex 20 and pageSize 10, the query
    // returns at most rows 21 through 30 of the filtered result.
    final String _sql = "SELECT * FROM position_table WHERE type = ? LIMIT ?,?";
    // Three arguments are declared to match the three placeholders: type, skip and count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (positionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, positionType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startIndex);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    return __db.getInvalidationTracker().createLiveData(new String[]{"position_table"}, true, new Callable<List<PositionEntity>>() {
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
            // Only position_id values from this page go into the map, so the child lookup size is
            // bounded by pageSize.
            final androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _collectionList = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                ArrayList<PositionDbEntity> _tmpPositionDbEntityListItem = _collectionList.get(_tmpKey);
                if (_tmpPositionDbEntityListItem == null) {
                  _tmpPositionDbEntityListItem = new ArrayList<PositionDbEntity>();
                  _collectionList.put(_tmpKey, _tmpPositionDbEntityListItem);
                }
              }
            }
            // Rewinds the cursor so the result-building loop reads the page from its first row
            // again.
            _cursor.moveToPosition(-1);
            // Adds children into the page's lists before the results are built. The lists are then
            // attached to the results by key.
            fetchChildPositions(_collectionList);
            final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final PositionEntity _item;
              final PositionDbEntity _tmpPositionDbEntity;
              // A row with every column null yields no embedded entity
              if (! (_cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSavedTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch))) {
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
                _tmpPositionDbEntity.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
                _tmpPositionDbEntity.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                _tmpPositionDbEntity.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                _tmpPositionDbEntity.setBackground(_cursor.getString(_cursorIndexOfBackground));
                Integer _tmpPermission;
                if (_cursor.isNull(_cursorIndexOfPermission)) {
                  _tmpPermission = null;
                } else {
                  _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                }
                _tmpPositionDbEntity.setPermission(_tmpPermission);
                Integer _tmpShareCount;
                if (_cursor.isNull(_cursorIndexOfShareCount)) {
                  _tmpShareCount = null;
                } else {
                  _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                }
                _tmpPositionDbEntity.setShareCount(_tmpShareCount);
                _tmpPositionDbEntity.setShareId(_cursor.getString(_cursorIndexOfShareId));
                Integer _tmpSummerTimeZoneAutoSwitch;
                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                  _tmpSummerTimeZoneAutoSwitch = null;
                } else {
                  _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                }
                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
              }  else  {
                _tmpPositionDbEntity = null;
              }
              // As in getPositionsOfType, a missing key falls back to a fresh empty list rather
              // than null.
              ArrayList<PositionDbEntity> _tmpPositionDbEntityList = null;
              if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfPositionId);
                _tmpPositionDbEntityList = _collectionList.get(_tmpKey_1);
              }
              if (_tmpPositionDbEntityList == null) {
                _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
              }
              _item = new PositionEntity();
              _item.setPositionDbEntity(_tmpPositionDbEntity);
              _item.setPositionDbEntityList(_tmpPositionDbEntityList);
              _result.add(_item);
            }
            // The page rows and their children are read within this one transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Note the argument order: parent id first, then startIndex and pageSize, unlike
  // deleteChildPositionsPaged, which takes the parent last.
  @Override
  public LiveData<List<PositionDbEntity>> getChildPositionsPage(final String parentPositionId,
      final int startIndex, final int pageSize) {
    final String _sql = "SELECT * FROM position_table WHERE parent_position_id= ? LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (parentPositionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentPositionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startIndex);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    // Here false is passed to createLiveData, and the Callable reads without opening a transaction
    // of its own; it only runs one query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"position_table"}, false, new Callable<List<PositionDbEntity>>() {
      @Override
      public List<PositionDbEntity> call() throws Exception {
        // The cursor is read once, so no copy is requested, and it is closed in the finally below.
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
            _item.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
            _item.setOption(_cursor.getString(_cursorIndexOfOption));
            _item.setType(_cursor.getString(_cursorIndexOfType));
            _item.setPositionDescriptions(_cursor.getString(_cursorIndexOfPositionDescriptions));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _item.setDefault(_tmp != 0);
            _item.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
            _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
            _item.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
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
            _result.add(_item);
          }
          // There is no transaction to mark successful here, so the list is returned directly
          // after the loop.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // This releases the three-argument query acquired for this page when the Callable is
      // collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Takes parent id first, then startIndex and pageSize, bound in that order into the shared
  // paged-delete statement. With startIndex 5 and pageSize 5, the sixth to tenth newest children
  // go.
  @Override
  public void deleteChildPositionsPage(final String parentPositionId, final int startIndex,
      final int pageSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByParentIdPagedStatement.acquire();
    int _argIndex = 1;
    if (parentPositionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parentPositionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startIndex);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, pageSize);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByParentIdPagedStatement.release(_stmt);
    }
  }

  // Runs the same type filter as getPositionsOfType and builds the same PositionEntity results
  // with children attached.
  @Override
  public LiveData<List<PositionEntity>> getPositionsByType(final String positionType) {
    final String _sql = "SELECT * FROM position_table WHERE type =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (positionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, positionType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"position_table"}, true, new Callable<List<PositionEntity>>() {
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
            // The map key is the row's own position_id; fetchChildPositions matches it against the
            // children's parent_position_id.
            final androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _collectionList = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfPositionId);
                ArrayList<PositionDbEntity> _tmpPositionDbEntityListItem = _collectionList.get(_tmpKey);
                if (_tmpPositionDbEntityListItem == null) {
                  _tmpPositionDbEntityListItem = new ArrayList<PositionDbEntity>();
                  _collectionList.put(_tmpKey, _tmpPositionDbEntityListItem);
                }
              }
            }
            // Rewinding is required because the key-collecting loop left the cursor after the last
            // row.
            _cursor.moveToPosition(-1);
            // Child rows are looked up inside the transaction opened above, so parents and
            // children are consistent with each other.
            fetchChildPositions(_collectionList);
            final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final PositionEntity _item;
              final PositionDbEntity _tmpPositionDbEntity;
              // A row with every column null yields no embedded entity
              if (! (_cursor.isNull(_cursorIndexOfPositionId) && _cursor.isNull(_cursorIndexOfParentPositionId) && _cursor.isNull(_cursorIndexOfPositionName) && _cursor.isNull(_cursorIndexOfOption) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPositionDescriptions) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfRoomCount) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfSavedTime) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfTimeZoneRegion) && _cursor.isNull(_cursorIndexOfBackground) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfShareId) && _cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch))) {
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
                _tmpPositionDbEntity.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
                _tmpPositionDbEntity.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
                _tmpPositionDbEntity.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
                _tmpPositionDbEntity.setBackground(_cursor.getString(_cursorIndexOfBackground));
                Integer _tmpPermission;
                if (_cursor.isNull(_cursorIndexOfPermission)) {
                  _tmpPermission = null;
                } else {
                  _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                }
                _tmpPositionDbEntity.setPermission(_tmpPermission);
                Integer _tmpShareCount;
                if (_cursor.isNull(_cursorIndexOfShareCount)) {
                  _tmpShareCount = null;
                } else {
                  _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                }
                _tmpPositionDbEntity.setShareCount(_tmpShareCount);
                _tmpPositionDbEntity.setShareId(_cursor.getString(_cursorIndexOfShareId));
                Integer _tmpSummerTimeZoneAutoSwitch;
                if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
                  _tmpSummerTimeZoneAutoSwitch = null;
                } else {
                  _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
                }
                _tmpPositionDbEntity.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
              }  else  {
                _tmpPositionDbEntity = null;
              }
              // A null position_id skips the lookup and ends with an empty child list.
              ArrayList<PositionDbEntity> _tmpPositionDbEntityList = null;
              if (!_cursor.isNull(_cursorIndexOfPositionId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfPositionId);
                _tmpPositionDbEntityList = _collectionList.get(_tmpKey_1);
              }
              if (_tmpPositionDbEntityList == null) {
                _tmpPositionDbEntityList = new ArrayList<PositionDbEntity>();
              }
              _item = new PositionEntity();
              _item.setPositionDbEntity(_tmpPositionDbEntity);
              _item.setPositionDbEntityList(_tmpPositionDbEntityList);
              _result.add(_item);
            }
            // Commits the read-only transaction that spans both the parent query and the child
            // query.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // positionIdList must not be null, since its size is read directly. An empty list produces a
  // query with no placeholders and binds no arguments.
  @Override
  public LiveData<List<PositionDbEntity>> getPositionsByIds(final List<String> positionIdList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM position_table WHERE position_id in (");
    final int _inputSize = positionIdList.size();
    // One ? is appended per id. For three ids the SQL ends with position_id in (?,?,?), and
    // _argCount becomes 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1. A null id is bound as NULL, which matches
    // no row, and duplicate ids still return each matching row once.
    for (String _item : positionIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query text and bindings are fixed here, so later changes to positionIdList are not seen
    // by this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"position_table"}, true, new Callable<List<PositionDbEntity>>() {
      @Override
      public List<PositionDbEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          // Rows come back in SQLite's order, not in the order of positionIdList.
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
              _item_1.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
              _item_1.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
              _item_1.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
              _item_1.setBackground(_cursor.getString(_cursorIndexOfBackground));
              Integer _tmpPermission;
              if (_cursor.isNull(_cursorIndexOfPermission)) {
                _tmpPermission = null;
              } else {
                _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
              }
              _item_1.setPermission(_tmpPermission);
              Integer _tmpShareCount;
              if (_cursor.isNull(_cursorIndexOfShareCount)) {
                _tmpShareCount = null;
              } else {
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
              }
              _item_1.setShareCount(_tmpShareCount);
              _item_1.setShareId(_cursor.getString(_cursorIndexOfShareId));
              Integer _tmpSummerTimeZoneAutoSwitch;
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

      // This releases the query sized for this call's id count.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes rows whose position_descriptions equals curPosition, with no argument. Zero matching
  // rows is a normal outcome and raises nothing.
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

  // Removes the direct children of parentId within a transaction; the parent row itself is not
  // touched.
  @Override
  public void deleteByParentId(final String parentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByParentIdStatement.acquire();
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
      deleteByParentIdStatement.release(_stmt);
    }
  }

  // Fills each list in _map with the rows whose parent_position_id equals that list's key. All
  // three callers call it inside their own open transaction, and it does not open one itself.
  private void fetchChildPositions(
      final androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns before building SQL, so no query with an empty IN list is ever run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: process them in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map shares the same list objects as _map, so filling a chunk fills the caller's
      // lists. With 2100 keys and a limit of 999, the chunks hold 999, 999 and 102 keys.
      androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a chunk reaches the limit, it is processed recursively, and that call takes the
        // single-query path below because its size equals the limit rather than exceeding it.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fetchChildPositions(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<PositionDbEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial chunk; it is skipped when the key count is an exact multiple of
      // the limit.
      if(_tmpIndex > 0) {
        fetchChildPositions(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The explicit column list has the same order and names as the adapters use, so the name
    // lookups below resolve every field.
    _stringBuilder.append("SELECT `position_id`,`parent_position_id`,`position_name`,`option`,`type`,`position_descriptions`,`is_default`,`room_count`,`location_id`,`save_time`,`time_zone`,`time_zone_region`,`background`,`permission`,`share_count`,`share_id`,`summer_time_zone_auto_switch` FROM `position_table` WHERE `parent_position_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order. Order does not matter for IN, but the count must
    // equal _argCount.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The cursor is read once, so no copy is requested, and the whole result is consumed before
    // the caller's transaction ends.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. If parent_position_id is absent, the lists
      // are left empty and the method returns, with the finally still closing the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_position_id");
      if (_itemKeyIndex == -1) {
        return;
      }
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
      while (_cursor.moveToNext()) {
        // Rows with a null parent are skipped, since they cannot belong to any key.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Only rows whose parent key is in this map or chunk are attached; the IN filter already
          // limits the query to those keys.
          final ArrayList<PositionDbEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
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
            _item_1.setSavedTime(_cursor.getLong(_cursorIndexOfSavedTime));
            _item_1.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
            _item_1.setTimeZoneRegion(_cursor.getString(_cursorIndexOfTimeZoneRegion));
            _item_1.setBackground(_cursor.getString(_cursorIndexOfBackground));
            Integer _tmpPermission;
            if (_cursor.isNull(_cursorIndexOfPermission)) {
              _tmpPermission = null;
            } else {
              _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            }
            _item_1.setPermission(_tmpPermission);
            Integer _tmpShareCount;
            if (_cursor.isNull(_cursorIndexOfShareCount)) {
              _tmpShareCount = null;
            } else {
              _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
            }
            _item_1.setShareCount(_tmpShareCount);
            _item_1.setShareId(_cursor.getString(_cursorIndexOfShareId));
            Integer _tmpSummerTimeZoneAutoSwitch;
            if (_cursor.isNull(_cursorIndexOfSummerTimeZoneAutoSwitch)) {
              _tmpSummerTimeZoneAutoSwitch = null;
            } else {
              _tmpSummerTimeZoneAutoSwitch = _cursor.getInt(_cursorIndexOfSummerTimeZoneAutoSwitch);
            }
            _item_1.setSummerTimeZoneAutoSwitch(_tmpSummerTimeZoneAutoSwitch);
            // Children are appended in cursor order. A key shared by several parent rows has one
            // list, so each child is added once and is visible from every one of those rows.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }
}
