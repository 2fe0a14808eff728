/*
 * Implements the page-configuration DAO over a RoomDatabase, with the SQL strings and parameter
 * binding written out. Each single-statement write acquires a shared prepared statement, binds its
 * arguments by position, and runs it in its own transaction before releasing the statement. The
 * list-based and entity-based methods wrap the abstract class's logic in one outer transaction, so
 * the nested writes they make commit or roll back together. queryByPosition maps cursor rows to
 * entities and is rerun whenever main_page_table is invalidated.
 */
package app.view.cache;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evririo.aqara.main.repository.MainPageConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MainPageConfigDaoImpl extends MainPageConfigDao {
  public final RoomDatabase __db;

  /**
   * Binds every column of an entity into one INSERT OR REPLACE, so a row that conflicts on the
   * table's key is overwritten rather than rejected.
   */
  public final EntityInsertionAdapter<MainPageConfigEntity> __insertionAdapterOfMainPageConfigEntity;

  /**
   * Each shared statement is compiled once and reused across calls; callers must release it after
   * use so the next call can acquire it again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPosition;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDatas;

  public final SharedSQLiteStatement __preparedStmtOfUpdateConfig;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDatasByPosition;

  public MainPageConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainPageConfigEntity = new EntityInsertionAdapter<MainPageConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow the column list order, and bind below must use the same
        // positions: for example js is slot 9 and extStatistics slot 12.
        return "INSERT OR REPLACE INTO `main_page_table` (`subjectId`,`index`,`version`,`serviceId`,`model`,`positionId`,`configJson`,`datas`,`js`,`isFirstPage`,`stats`,`extStatistics`,`extType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainPageConfigEntity value) {
        // Null strings are bound as SQL NULL, because bindString does not accept null.
        if (value.getSubjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubjectId());
        }
        // index and extStatistics are primitive ints, so they are always bound as numbers and
        // never as NULL.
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
        // The entity's method value is stored in the js column; queryByPosition reads js back into
        // setMethod.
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
    this.__preparedStmtOfDeleteByPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Delete from main_page_table where positionId =?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Delete from main_page_table";
      }
    };
    this.__preparedStmtOfUpdateDatas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update main_page_table SET datas =? WHERE subjectId =? AND `index` = ?";
      }
    };
    this.__preparedStmtOfUpdateConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update main_page_table SET configJson =?,js =? WHERE subjectId =? AND positionId = ? AND `index` = ?";
      }
    };
    this.__preparedStmtOfUpdateDatasByPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update main_page_table SET datas =? WHERE subjectId =? AND positionId = ? AND `index` = ?";
      }
    };
  }

  @Override
  public void updateEntity(final MainPageConfigEntity config) {
    // updateConfig begins its own transaction inside this one; nested transactions commit only
    // when this outer one ends successfully.
    __db.beginTransaction();
    try {
      super.updateEntity(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final MainPageConfigEntity t) {
    // Throws if called while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the entity, executes the insert and releases the
      // statement.
      __insertionAdapterOfMainPageConfigEntity.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDatasList(final List<MainPageConfigEntity> config) {
    __db.beginTransaction();
    try {
      super.updateDatasList(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceByPosition(final String positionId, final List<MainPageConfigEntity> config) {
    // If any insert throws, setTransactionSuccessful is skipped, so endTransaction rolls back the
    // earlier delete as well and the old rows stay.
    __db.beginTransaction();
    try {
      super.replaceByPosition(positionId, config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MainPageConfigEntity>> queryByPosition(final String positionId) {
    final String _sql = "Select * from main_page_table where positionId= ?";
    // Acquires a pooled query object sized for one bind argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null positionId is bound as NULL; since positionId = NULL never matches in SQL, the list
    // comes back empty.
    if (positionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, positionId);
    }
    // The callable reruns each time main_page_table is invalidated by a write; false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"main_page_table"}, false, new Callable<List<MainPageConfigEntity>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<MainPageConfigEntity> call() throws Exception {
        // Runs the bound statement without copying the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run; a missing column throws instead of reading
          // the wrong slot.
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "positionId");
          final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, "configJson");
          final int _cursorIndexOfDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "datas");
          final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
          final int _cursorIndexOfIsFirstPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstPage");
          final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
          final int _cursorIndexOfExtStatistics = CursorUtil.getColumnIndexOrThrow(_cursor, "extStatistics");
          final int _cursorIndexOfExtType = CursorUtil.getColumnIndexOrThrow(_cursor, "extType");
          // Sizing the list by the row count avoids growing it while reading.
          final List<MainPageConfigEntity> _result = new ArrayList<MainPageConfigEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MainPageConfigEntity _item;
            _item = new MainPageConfigEntity();
            _item.setSubjectId(_cursor.getString(_cursorIndexOfSubjectId));
            // getInt on a NULL column yields 0, while getString yields null, so missing strings
            // stay null in the entity.
            _item.setIndex(_cursor.getInt(_cursorIndexOfIndex));
            _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
            _item.setServiceId(_cursor.getString(_cursorIndexOfServiceId));
            _item.setModel(_cursor.getString(_cursorIndexOfModel));
            _item.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
            _item.setConfigJson(_cursor.getString(_cursorIndexOfConfigJson));
            _item.setDatas(_cursor.getString(_cursorIndexOfDatas));
            _item.setMethod(_cursor.getString(_cursorIndexOfMethod));
            _item.setIsFirstPage(_cursor.getString(_cursorIndexOfIsFirstPage));
            _item.setStats(_cursor.getString(_cursorIndexOfStats));
            _item.setExtStatistics(_cursor.getInt(_cursorIndexOfExtStatistics));
            _item.setExtType(_cursor.getString(_cursorIndexOfExtType));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void insertAll(final List<MainPageConfigEntity> config) {
    __db.beginTransaction();
    try {
      super.insertAll(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPosition(final String positionId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, after
    // endTransaction, so it returns to the pool on success or failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPosition.acquire();
    int _argIndex = 1;
    if (positionId == null) {
      // A null positionId deletes nothing, for the same reason a null query matches nothing.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded; deleting zero rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPosition.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in every position; observers of queryByPosition then receive empty
      // lists.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateDatas(final String subjectId, final int index, final String datas) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDatas.acquire();
    // SET placeholders come before WHERE ones, so datas is slot 1, subjectId slot 2 and index slot
    // 3.
    int _argIndex = 1;
    if (datas == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, datas);
    }
    _argIndex = 2;
    if (subjectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subjectId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, index);
    __db.beginTransaction();
    try {
      // Matches on subjectId and index only, so rows with that pair are updated in all positions.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDatas.release(_stmt);
    }
  }

  @Override
  public void updateConfig(final String subjectId, final int index, final String positionId,
      final String configJson, final String js) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConfig.acquire();
    // Slots follow the SQL text: configJson 1, js 2, subjectId 3, positionId 4, index 5.
    int _argIndex = 1;
    if (configJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, configJson);
    }
    _argIndex = 2;
    if (js == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, js);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subjectId);
    }
    _argIndex = 4;
    // A null subjectId or positionId matches no row, leaving the table unchanged.
    if (positionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionId);
    }
    _argIndex = 5;
    // index is bound as a long, matching the integer column.
    _stmt.bindLong(_argIndex, index);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConfig.release(_stmt);
    }
  }

  @Override
  public void updateDatasByPosition(final String subjectId, final int index,
      final String positionId, final String datas) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDatasByPosition.acquire();
    // Same as updateDatas but with positionId at slot 3, so only the row in that one position
    // changes.
    int _argIndex = 1;
    if (datas == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, datas);
    }
    _argIndex = 2;
    if (subjectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (positionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, index);
    __db.beginTransaction();
    try {
      // The update runs in its own transaction, which joins an outer one if a caller has already
      // begun it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDatasByPosition.release(_stmt);
    }
  }
}
