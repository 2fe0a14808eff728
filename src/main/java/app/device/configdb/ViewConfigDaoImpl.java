/*
 * Implements ViewConfigDao on a RoomDatabase. The constructor builds one reusable statement helper
 * per write operation, and each write binds ViewConfigInfo fields or key arguments into its
 * helper. Every write first asserts it is not inside a suspending transaction. It then runs
 * between beginTransaction and endTransaction, so an exception before setTransactionSuccessful
 * rolls the change back. Shared statements are acquired before the transaction and released in the
 * finally block. The single read hands its bound query to the invalidation tracker, which returns
 * a LiveData that reruns the query whenever view_config_info changes.
 */
package app.device.configdb;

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

import com.evririo.aqara.device.configview.bean.ViewConfigInfo;

import java.util.concurrent.Callable;

public final class ViewConfigDaoImpl implements ViewConfigDao {
  /**
   * Shared by every adapter and statement below; it also supplies the transaction calls and the
   * invalidation tracker used by getViewConfig.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ViewConfigInfo> __insertionAdapterOfViewConfigInfo;

  public final EntityDeletionOrUpdateAdapter<ViewConfigInfo> __deletionAdapterOfViewConfigInfo;

  public final EntityDeletionOrUpdateAdapter<ViewConfigInfo> __updateAdapterOfViewConfigInfo;

  /**
   * A SharedSQLiteStatement reuses one compiled statement while it is free. Each acquire must
   * therefore be matched by a release, as the finally blocks below do.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateVersion;

  public final SharedSQLiteStatement __preparedStmtOfDeleteViewConfigByKey;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllViewConfigs;

  public ViewConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewConfigInfo = new EntityInsertionAdapter<ViewConfigInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE applies the interface's REPLACE strategy. Inserting a row whose model and
        // view_id match an existing row replaces that row instead of throwing.
        return "INSERT OR REPLACE INTO `view_config_info` (`model`,`style`,`version`,`view_id`,`options`,`info`) VALUES (?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list above: model 1, style 2, version 3,
      // view_id 4, options 5, info 6. A null field is bound with bindNull because bindString does
      // not accept null.
      @Override
      public void bind(SupportSQLiteStatement stmt, ViewConfigInfo value) {
        if (value.model == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.model);
        }
        if (value.style == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.style);
        }
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        if (value.viewId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.viewId);
        }
        if (value.options == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.options);
        }
        if (value.info == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.info);
        }
      }
    };
    this.__deletionAdapterOfViewConfigInfo = new EntityDeletionOrUpdateAdapter<ViewConfigInfo>(__db) {
      @Override
      public String createQuery() {
        // Only model and view_id identify the row, so the other fields of the passed object have
        // no effect on what is deleted.
        return "DELETE FROM `view_config_info` WHERE `model` = ? AND `view_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewConfigInfo value) {
        if (value.model == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.model);
        }
        if (value.viewId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.viewId);
        }
      }
    };
    this.__updateAdapterOfViewConfigInfo = new EntityDeletionOrUpdateAdapter<ViewConfigInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation stops the statement with an exception.
        // Placeholders 1 to 6 set the new values and 7 and 8 select the row. Both halves read the
        // same object, so changing model or viewId on it targets a different row rather than
        // renaming the stored one.
        return "UPDATE OR ABORT `view_config_info` SET `model` = ?,`style` = ?,`version` = ?,`view_id` = ?,`options` = ?,`info` = ? WHERE `model` = ? AND `view_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewConfigInfo value) {
        if (value.model == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.model);
        }
        if (value.style == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.style);
        }
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        if (value.viewId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.viewId);
        }
        if (value.options == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.options);
        }
        if (value.info == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.info);
        }
        // Placeholders 7 and 8 repeat model and viewId for the WHERE clause.
        if (value.model == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.model);
        }
        if (value.viewId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.viewId);
        }
      }
    };
    this.__preparedStmtOfUpdateVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is version, model, view_id, so updateVersion must bind its last
        // argument first.
        final String _query = "UPDATE view_config_info SET version= ? WHERE model = ? AND view_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteViewConfigByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM view_config_info  WHERE model = ? AND view_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllViewConfigs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM view_config_info";
        return _query;
      }
    };
  }

  @Override
  public void deleteViewConfig(final ViewConfigInfo info) {
    // This is Room's guard against running the blocking call from within a suspending transaction
    // context; it throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE. When no row matches, nothing is deleted and no
      // error is raised.
      __deletionAdapterOfViewConfigInfo.handle(info);
      // Only this call makes endTransaction commit. If handle throws, this line is skipped and the
      // delete is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertViewConfig(final ViewConfigInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE for this one entity inside the open transaction.
      __insertionAdapterOfViewConfigInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateViewConfig(final ViewConfigInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has this model and view_id, the update changes nothing and raises no error.
      __updateAdapterOfViewConfigInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteViewConfigByKey(String model, String viewId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the try block but released in its finally block, so it is
    // freed even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteViewConfigByKey.acquire();
    int _argIndex = 1;
    // A null key binds as SQL NULL. Since NULL = NULL is not true in SQL, a null model or viewId
    // deletes nothing.
    if (model == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, model);
    }
    _argIndex = 2;
    if (viewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteViewConfigByKey.release(_stmt);
    }
  }

  @Override
  public void updateVersion(String model, String viewId, String version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersion.acquire();
    // Example: updateVersion(m, v, "2") binds "2" at 1, m at 2 and v at 3, matching SET version =
    // ? WHERE model = ? AND view_id = ?.
    int _argIndex = 1;
    if (version == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, version);
    }
    _argIndex = 2;
    if (model == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, model);
    }
    _argIndex = 3;
    if (viewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewId);
    }
    // Execution sits inside a transaction so the single statement commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVersion.release(_stmt);
    }
  }

  @Override
  public void deleteAllViewConfigs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllViewConfigs.acquire();
    __db.beginTransaction();
    try {
      // Removes every row with no WHERE clause and nothing to bind.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllViewConfigs.release(_stmt);
    }
  }

  @Override
  public LiveData<ViewConfigInfo> getViewConfig(String model, String viewId) {
    // The query object is bound once here and reused by every rerun of the LiveData callable
    // below.
    final String _sql = "SELECT * FROM view_config_info WHERE model = ? AND view_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (model == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, model);
    }
    _argIndex = 2;
    if (viewId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewId);
    }
    // The LiveData watches only view_config_info, and false means each rerun is not wrapped in a
    // transaction. The callable runs on a background executor while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"view_config_info"}, false, new Callable<ViewConfigInfo>() {
      @Override
      public ViewConfigInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, and a missing column throws. The table's column order
          // therefore does not have to match the entity's field order.
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "view_id");
          final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final ViewConfigInfo _result;
          // Only the first row is read. When no row matches, the LiveData value is null, so
          // observers must handle null.
          if(_cursor.moveToFirst()) {
            _result = new ViewConfigInfo();
            _result.model = _cursor.getString(_cursorIndexOfModel);
            _result.style = _cursor.getString(_cursorIndexOfStyle);
            _result.version = _cursor.getString(_cursorIndexOfVersion);
            _result.viewId = _cursor.getString(_cursorIndexOfViewId);
            _result.options = _cursor.getString(_cursorIndexOfOptions);
            _result.info = _cursor.getString(_cursorIndexOfInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when the callable is finalized, not after each run,
      // because every requery reuses the same bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
