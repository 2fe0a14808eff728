/*
 * Room data access for the chart_query_log table, whose rows hold a did, an attr and a start and
 * end timestamp. Inserts, updates and deletes by entity go through adapters built once in the
 * constructor, and the two bulk deletes through shared prepared statements. The range query uses a
 * pooled RoomSQLiteQuery read by a cursor. Each write opens its own transaction and marks it
 * successful only after the statement ran, so a thrown error rolls the change back. Entity
 * subjectId is stored in did and resourceId in attr.
 */
package app.chart.querylog;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabevan.module.chart.database.QueryLogEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class QueryLogDaoImpl implements QueryLogDao {
  /**
   * Every adapter and statement is bound to this database, which also owns the transactions they
   * run in.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<QueryLogEntity> __insertionAdapterOfQueryLogEntity;

  public final EntityDeletionOrUpdateAdapter<QueryLogEntity> __deletionAdapterOfQueryLogEntity;

  public final EntityDeletionOrUpdateAdapter<QueryLogEntity> __updateAdapterOfQueryLogEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByDid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByDidAttr;

  /**
   * Each holder returns one fixed SQL string, and Room reuses the statement compiled from it
   * across calls instead of preparing it every time.
   */
  public QueryLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueryLogEntity = new EntityInsertionAdapter<QueryLogEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 is inserted without that key;
        // a row with the same non-zero id is overwritten by OR REPLACE.
        return "INSERT OR REPLACE INTO `chart_query_log` (`id`,`did`,`attr`,`start_timestamp`,`end_timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryLogEntity value) {
        // Parameter order follows the column list: id, did from getSubjectId, attr from
        // getResourceId, then both timestamps; a null string is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getSubjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubjectId());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResourceId());
        }
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getEndTime());
      }
    };
    this.__deletionAdapterOfQueryLogEntity = new EntityDeletionOrUpdateAdapter<QueryLogEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row, so the other fields of the passed entity have no effect.
        return "DELETE FROM `chart_query_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryLogEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfQueryLogEntity = new EntityDeletionOrUpdateAdapter<QueryLogEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint conflict instead of replacing rows. The id
        // is bound both as the new value and as the WHERE key, so it never changes.
        return "UPDATE OR ABORT `chart_query_log` SET `id` = ?,`did` = ?,`attr` = ?,`start_timestamp` = ?,`end_timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryLogEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getSubjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubjectId());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResourceId());
        }
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getEndTime());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByDid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null did is bound as NULL, and did = NULL is never true in SQL, so deleteByDid(null)
        // removes nothing.
        final String _query = "DELETE FROM chart_query_log WHERE did = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDidAttr = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chart_query_log WHERE did = ? AND attr = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(QueryLogEntity log) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQueryLogEntity.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(QueryLogEntity log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id that matches no row updates nothing and raises no error.
      __updateAdapterOfQueryLogEntity.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(QueryLogEntity log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQueryLogEntity.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<QueryLogEntity> logs) {
    __db.assertNotSuspendingTransaction();
    // All rows share one transaction, so a failure on any entity rolls back the whole list.
    __db.beginTransaction();
    try {
      // Runs the insertion adapter once for each listed entity.
      __insertionAdapterOfQueryLogEntity.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByDid(String did) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The finally block returns it through
    // release, after the transaction has ended, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDid.acquire();
    int _argIndex = 1;
    if (did == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, did);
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
  public void deleteByDidAndAttr(String did, String attr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDidAttr.acquire();
    int _argIndex = 1;
    if (did == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, did);
    }
    _argIndex = 2;
    if (attr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, attr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDidAttr.release(_stmt);
    }
  }

  @Override
  public List<QueryLogEntity> queryByDidAndAttrInRange(String did, String attr, Long startTime,
      Long endTime) {
    // Example: for the range 100..200, a log 50..150 matches (50 <= 200, 150 >= 100) but 210..300
    // does not. Bounds are inclusive, so a log ending at 100 still matches. Any null argument is
    // bound as NULL, matches nothing and gives an empty list.
    final String _sql = "SELECT * FROM chart_query_log WHERE did=? AND attr=? AND start_timestamp<=? AND end_timestamp>=? ORDER BY start_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    _argIndex = 2;
    if (attr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attr);
    }
    // Logs overlapping the range: starting before its end and ending after its start
    _argIndex = 3;
    // Parameter 3 takes endTime and parameter 4 takes startTime; this crossed binding forms the
    // overlap test.
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endTime);
    }
    _argIndex = 4;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, startTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
      final int _cursorIndexOfAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "attr");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final List<QueryLogEntity> _result = new ArrayList<QueryLogEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpDid;
        _tmpDid = _cursor.getString(_cursorIndexOfDid);
        final String _tmpAttr;
        _tmpAttr = _cursor.getString(_cursorIndexOfAttr);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        // The constructor takes did, attr and both timestamps; id is set afterwards, read from the
        // cursor as an int.
        final QueryLogEntity _item = new QueryLogEntity(_tmpDid,_tmpAttr,_tmpStartTime,_tmpEndTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even if reading a row throws,
      // so neither may be used after this.
      _cursor.close();
      _statement.release();
    }
  }
}
