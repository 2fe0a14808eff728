/*
 * Implements the abstract DAO with concrete Room machinery. The constructor builds one insertion
 * adapter and four reusable statements once. Each single-row method then binds its arguments, runs
 * its statement inside its own transaction and releases it. The batch methods inherited from the
 * superclass are wrapped in an outer transaction, so the insert, delete and update calls they make
 * nest inside it and commit or roll back together. The two queries look up columns by name and
 * fill OverviewConfigEntity objects field by field, mapping the js column to the entity's method.
 */
package app.device.cache;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity;

import java.util.ArrayList;
import java.util.List;

public final class OverviewConfigDaoImpl extends OverviewConfigDao {
  public final RoomDatabase database;

  /**
   * Holds the INSERT OR REPLACE statement used by insert; its bind override fills all thirteen
   * parameters from one entity.
   */
  public final EntityInsertionAdapter<OverviewConfigEntity> insertionAdapter;

  /**
   * Each SharedSQLiteStatement keeps a compiled statement that acquire hands out and release
   * returns, so repeated calls avoid compiling the SQL again.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public final SharedSQLiteStatement deleteByPositionStatement;

  public final SharedSQLiteStatement updateDatasStatement;

  public final SharedSQLiteStatement updateConfigStatement;

  /**
   * All statements are created here but compiled only when first acquired, so the database does
   * not need to be open yet.
   */
  public OverviewConfigDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<OverviewConfigEntity>(database) {
      @Override
      public String createQuery() {
        // The column order fixes the parameter positions used in bind: subjectId is 1, `index` is
        // 2, and so on up to extType at 13.
        return "INSERT OR REPLACE INTO `overview_config_table` (`subjectId`,`index`,`version`,`serviceId`,`model`,`positionId`,`configJson`,`datas`,`js`,`isFirstPage`,`stats`,`extStatistics`,`extType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OverviewConfigEntity value) {
        // Each nullable string column is bound with bindNull when absent, because bindString
        // rejects a null value.
        if (value.getSubjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubjectId());
        }
        // index and extStatistics are ints bound with bindLong, so an insert never stores them as
        // NULL.
        stmt.bindLong(2, value.getIndex());
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceId());
        }
        if (value.getModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModel());
        }
        if (value.getPositionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPositionId());
        }
        if (value.getConfigJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConfigJson());
        }
        if (value.getDatas() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDatas());
        }
        if (value.getMethod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMethod());
        }
        if (value.getIsFirstPage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsFirstPage());
        }
        if (value.getStats() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStats());
        }
        stmt.bindLong(12, value.getExtStatistics());
        if (value.getExtType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtType());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "Delete from overview_config_table";
        return _query;
      }
    };
    this.deleteByPositionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "Delete from overview_config_table where positionId =?";
        return _query;
      }
    };
    this.updateDatasStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update overview_config_table SET datas =? WHERE subjectId =? AND `index` = ?";
        return _query;
      }
    };
    this.updateConfigStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update overview_config_table SET configJson =?,js =? WHERE subjectId =? AND positionId = ? AND `index` = ?";
        return _query;
      }
    };
  }

  /**
   * The transaction opened here encloses the one updateConfigJson call made by the superclass,
   * which opens its own transaction nested inside this one.
   */
  @Override
  public void updateConfig(final OverviewConfigEntity config) {
    database.beginTransaction();
    try {
      super.updateConfig(config);
      // This line is reached only when the superclass call returns normally; if it throws,
      // endTransaction runs without success being set and the work is rolled back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void findConfig(final String subjectId, final int index) {
    database.beginTransaction();
    try {
      super.findConfig(subjectId, index);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The delete and every insert share this one transaction, so a failure part-way leaves the
   * position's old rows in place rather than a half-replaced set.
   */
  @Override
  public void replacePositionConfigs(final String positionId, final List<OverviewConfigEntity> configs) {
    database.beginTransaction();
    try {
      super.replacePositionConfigs(positionId, configs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final OverviewConfigEntity config) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(config);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared statement even when execution throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // The SQL has no WHERE clause, so every row of the table is removed.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByPositionId(final String positionId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByPositionStatement.acquire();
    // Binding NULL turns the condition into positionId = NULL, which SQL never treats as true, so
    // a null id deletes nothing.
    if (positionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, positionId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByPositionStatement.release(_stmt);
    }
  }

  @Override
  public void updateDatas(final String subjectId, final int index, final String datas) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateDatasStatement.acquire();
    // Parameters follow the placeholder order in the SQL, not the method's argument order: datas
    // is 1, subjectId is 2 and index is 3.
    if (datas == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, datas);
    }
    if (subjectId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, subjectId);
    }
    _stmt.bindLong(3, index);
    database.beginTransaction();
    try {
      // Rows with no matching subjectId and index pair are left unchanged; the affected-row count
      // is not checked.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateDatasStatement.release(_stmt);
    }
  }

  @Override
  public void updateConfigJson(final String subjectId, final int index, final String positionId,
      final String configJson, final String js) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateConfigStatement.acquire();
    // Placeholder order is configJson 1, js 2, subjectId 3, positionId 4, index 5, so the call
    // ("s1", 2, "p1", "{}", "f") binds "{}", "f", "s1", "p1" and 2.
    if (configJson == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, configJson);
    }
    if (js == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, js);
    }
    // A null subjectId or positionId binds NULL, and because = NULL never matches, no row is
    // updated in that case.
    if (subjectId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, subjectId);
    }
    if (positionId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, positionId);
    }
    _stmt.bindLong(5, index);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateConfigStatement.release(_stmt);
    }
  }

  @Override
  public OverviewConfigEntity getConfig(final String subjectId, final int index) {
    final String _sql = "Select * from overview_config_table where subjectId = ? AND `index` = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for two arguments; it is released
    // in the finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subjectId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, index);
    database.assertNotSuspendingTransaction();
    // The query runs without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // fails if the result lacks any of the thirteen columns.
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "positionId");
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "configJson");
      final int _cursorIndexOfDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "datas");
      final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
      final int _cursorIndexOfIsFirstPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstPage");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfExtStatistics = CursorUtil.getColumnIndexOrThrow(_cursor, "extStatistics");
      final int _cursorIndexOfExtType = CursorUtil.getColumnIndexOrThrow(_cursor, "extType");
      final OverviewConfigEntity _result;
      // Only the first matching row is read, and the result is null when no row matches.
      if (_cursor.moveToFirst()) {
        _result = new OverviewConfigEntity();
        _result.setSubjectId(_cursor.getString(_cursorIndexOfSubjectId));
        _result.setIndex(_cursor.getInt(_cursorIndexOfIndex));
        _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
        _result.setServiceId(_cursor.getString(_cursorIndexOfServiceId));
        _result.setModel(_cursor.getString(_cursorIndexOfModel));
        _result.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
        _result.setConfigJson(_cursor.getString(_cursorIndexOfConfigJson));
        _result.setDatas(_cursor.getString(_cursorIndexOfDatas));
        // The js column is read back into the entity's method field, mirroring parameter 9 of the
        // insert.
        _result.setMethod(_cursor.getString(_cursorIndexOfJs));
        _result.setIsFirstPage(_cursor.getString(_cursorIndexOfIsFirstPage));
        _result.setStats(_cursor.getString(_cursorIndexOfStats));
        _result.setExtStatistics(_cursor.getInt(_cursorIndexOfExtStatistics));
        _result.setExtType(_cursor.getString(_cursorIndexOfExtType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OverviewConfigEntity> getConfigsByPositionId(final String positionId) {
    final String _sql = "Select * from overview_config_table where positionId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (positionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, positionId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "positionId");
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "configJson");
      final int _cursorIndexOfDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "datas");
      final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
      final int _cursorIndexOfIsFirstPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstPage");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfExtStatistics = CursorUtil.getColumnIndexOrThrow(_cursor, "extStatistics");
      final int _cursorIndexOfExtType = CursorUtil.getColumnIndexOrThrow(_cursor, "extType");
      // The list is presized to the row count and gets one new entity per row; when no rows match,
      // the result is an empty list, not null.
      final List<OverviewConfigEntity> _result = new ArrayList<OverviewConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OverviewConfigEntity _item;
        _item = new OverviewConfigEntity();
        _item.setSubjectId(_cursor.getString(_cursorIndexOfSubjectId));
        _item.setIndex(_cursor.getInt(_cursorIndexOfIndex));
        _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
        _item.setServiceId(_cursor.getString(_cursorIndexOfServiceId));
        _item.setModel(_cursor.getString(_cursorIndexOfModel));
        _item.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
        _item.setConfigJson(_cursor.getString(_cursorIndexOfConfigJson));
        _item.setDatas(_cursor.getString(_cursorIndexOfDatas));
        _item.setMethod(_cursor.getString(_cursorIndexOfJs));
        _item.setIsFirstPage(_cursor.getString(_cursorIndexOfIsFirstPage));
        _item.setStats(_cursor.getString(_cursorIndexOfStats));
        _item.setExtStatistics(_cursor.getInt(_cursorIndexOfExtStatistics));
        _item.setExtType(_cursor.getString(_cursorIndexOfExtType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateAllDatas(final List<OverviewConfigEntity> configEntityList) {
    // One outer transaction covers every updateDatas call made by the superclass loop, so the
    // whole batch commits or rolls back as a unit.
    database.beginTransaction();
    try {
      super.updateAllDatas(configEntityList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
