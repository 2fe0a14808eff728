/*
 * Stores device records and device log entries in two SQLite tables, device_table and log_table,
 * through Room. The constructor builds two insertion adapters, an update adapter for devices and a
 * set of reusable delete and update statements, all kept in final fields that every call shares.
 * Each write method binds its arguments, runs one statement or adapter call inside a transaction
 * and, for shared statements, hands the statement back in a finally block. Each read method binds
 * a RoomSQLiteQuery once and gives a Callable to the invalidation tracker, which returns LiveData
 * that re-runs the query whenever the watched table changes. Writes block the calling thread,
 * while reads run when the LiveData is observed.
 */
package app.device.dao;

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

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DeviceDao against one RoomDatabase. Its only state is the database handle and the
 * adapters and statements the constructor creates, so one instance can serve many callers as long
 * as each statement is acquired and released around its use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceLogDaoImpl implements DeviceDao {
  // Database handle used for transactions, compiling statements, running cursors and reaching the
  // invalidation tracker behind every LiveData read.
  public final RoomDatabase __db;

  // Writes LogEntity rows with INSERT OR REPLACE, so a row whose key collides with an existing row
  // replaces it instead of raising a constraint error.
  public final EntityInsertionAdapter<LogEntity> __insertionAdapterOfLogEntity;

  // Writes device rows with INSERT OR REPLACE, so inserting a device that collides with an
  // existing row overwrites every column of that row, not only the ones the caller changed.
  public final EntityInsertionAdapter<BaseDeviceEntity> __insertionAdapterOfBaseDeviceEntity;

  // Rewrites all columns of an existing device row matched by device_id. UPDATE OR ABORT means a
  // constraint violation aborts the statement and throws instead of changing any row.
  public final EntityDeletionOrUpdateAdapter<BaseDeviceEntity> __updateAdapterOfBaseDeviceEntity;

  // Each of these shared statements compiles its SQL the first time it is acquired and is reused
  // afterwards. Every use must pair acquire with release in a finally block, or the statement
  // stays marked as in use.
  public final SharedSQLiteStatement __preparedStmtOfUpdatePositionIdStatement;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceNameStatement;

  public final SharedSQLiteStatement __preparedStmtOfDeleteDeviceStatement;

  public final SharedSQLiteStatement __preparedStmtOfDeleteLogsBySubjectStatement;

  // Same WHERE clause as the statement below: a row is removed when either position_id or
  // home_position_id equals the bound id.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPositionOrHomeStatement;

  // Despite the name, this also deletes rows whose home_position_id matches, because its SQL tests
  // both columns.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPositionIdStatement;

  // Deletes all but the newest rows for one position, keeping as many as the third bound argument
  // says.
  public final SharedSQLiteStatement __preparedStmtOfDeleteOldDevicesStatement;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllDevicesStatement;

  public final SharedSQLiteStatement __preparedStmtOfDeleteLogsBeforeStatement;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllLogsStatement;

  // Only creates the adapter and statement objects; no SQL runs here, so building the DAO costs
  // nothing until the first call.
  public DeviceLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders in this column order; bind below fills indexes 1 to 6 in the same
        // order, so adding a column means changing both together.
        return "INSERT OR REPLACE INTO `log_table` (`time_stamp`,`source`,`attr`,`value`,`subject_id`,`name_in_log`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogEntity value) {
        // The timestamp goes to index 1 without a null check. Each string column after it binds
        // SQL NULL when its field is null, which keeps all six placeholders bound.
        stmt.bindLong(1, value.timeStamp);
        if (value.source == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.source);
        }
        if (value.attr == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.attr);
        }
        if (value.value == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.value);
        }
        if (value.subjectId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subjectId);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
      }
    };
    this.__insertionAdapterOfBaseDeviceEntity = new EntityInsertionAdapter<BaseDeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty columns; the bind method fills indexes 1 to 20 in exactly this order, so a
        // reordered column list silently stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `device_table` (`device_id`,`device_name`,`origin_name`,`model`,`is_online`,`parent_device_id`,`bind_date`,`bind_time`,`firmware_version`,`chip_version`,`position_id`,`home_position_id`,`electric_quantity`,`sub_device_count`,`device_create_time`,`low_battery_flag`,`type`,`devicetype`,`pwdState`,`categoryNames`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseDeviceEntity value) {
        if (value.getDid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDid());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getOriginName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginName());
        }
        if (value.getModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModel());
        }
        // The state value is written to the is_online column, and the read methods turn that
        // column back into setState. electric_quantity and device_create_time are also bound with
        // no null branch.
        stmt.bindLong(5, value.getState());
        if (value.getParentDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getParentDeviceId());
        }
        if (value.getBindDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBindDate());
        }
        if (value.getBindTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBindTime());
        }
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFirmwareVersion());
        }
        if (value.getChipVersion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChipVersion());
        }
        if (value.getPositionId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPositionId());
        }
        if (value.getHomePositionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHomePositionId());
        }
        stmt.bindLong(13, value.getElectricQuantity());
        // The device count is kept as text in sub_device_count and read back with getString.
        if (value.getDeviceCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeviceCount());
        }
        stmt.bindLong(15, value.getCreateTime());
        // These four boxed Integer fields keep null as SQL NULL. The read methods check isNull
        // before getInt so a stored NULL comes back as null and not as 0.
        if (value.lowBatteryFlag == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.lowBatteryFlag);
        }
        if (value.type == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.type);
        }
        if (value.devicetype == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.devicetype);
        }
        if (value.pwdState == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.pwdState);
        }
        if (value.categoryNames == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.categoryNames);
        }
      }
    };
    this.__updateAdapterOfBaseDeviceEntity = new EntityDeletionOrUpdateAdapter<BaseDeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty-one placeholders: twenty for the SET list and one for the WHERE key. Because
        // device_id is both set and matched with the same value, this update never changes a row's
        // id.
        return "UPDATE OR ABORT `device_table` SET `device_id` = ?,`device_name` = ?,`origin_name` = ?,`model` = ?,`is_online` = ?,`parent_device_id` = ?,`bind_date` = ?,`bind_time` = ?,`firmware_version` = ?,`chip_version` = ?,`position_id` = ?,`home_position_id` = ?,`electric_quantity` = ?,`sub_device_count` = ?,`device_create_time` = ?,`low_battery_flag` = ?,`type` = ?,`devicetype` = ?,`pwdState` = ?,`categoryNames` = ? WHERE `device_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseDeviceEntity value) {
        if (value.getDid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDid());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getOriginName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginName());
        }
        if (value.getModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModel());
        }
        stmt.bindLong(5, value.getState());
        if (value.getParentDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getParentDeviceId());
        }
        if (value.getBindDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBindDate());
        }
        if (value.getBindTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBindTime());
        }
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFirmwareVersion());
        }
        if (value.getChipVersion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChipVersion());
        }
        if (value.getPositionId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPositionId());
        }
        if (value.getHomePositionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHomePositionId());
        }
        stmt.bindLong(13, value.getElectricQuantity());
        if (value.getDeviceCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeviceCount());
        }
        stmt.bindLong(15, value.getCreateTime());
        if (value.lowBatteryFlag == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.lowBatteryFlag);
        }
        if (value.type == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.type);
        }
        if (value.devicetype == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.devicetype);
        }
        if (value.pwdState == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.pwdState);
        }
        if (value.categoryNames == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.categoryNames);
        }
        // Index 21 binds the id again for the WHERE clause. With a null id the condition becomes
        // device_id = NULL, which matches no row in SQL, so the update changes nothing and raises
        // no error.
        if (value.getDid() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDid());
        }
      }
    };
    this.__preparedStmtOfUpdatePositionIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bound as positionId at index 1 for the SET and device id at index 2 for the WHERE.
        final String _query = "UPDATE device_table SET position_id =? WHERE device_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bound as the new name at index 1 and the device id at index 2.
        final String _query = "UPDATE device_table SET device_name =? WHERE device_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeviceStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device_table WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogsBySubjectStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every log whose subject_id equals the bound value; the DAO links logs to a
        // device only through this column.
        final String _query = "DELETE FROM log_table WHERE subject_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPositionOrHomeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same id is bound to both placeholders, so one call clears rows that match either
        // column.
        final String _query = "DELETE FROM device_table WHERE position_id = ? OR home_position_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPositionIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device_table WHERE position_id = ? OR home_position_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldDevicesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inner query lists this position's devices newest first by device_create_time. LIMIT
        // n,-1 skips the first n rows, and in SQLite -1 means no upper bound, so every row past
        // the newest n is deleted. Example: five matching devices and n = 3 removes the two
        // oldest; n = 0 removes all five.
        final String _query = "DELETE FROM device_table WHERE device_id IN (SELECT device_id FROM device_table WHERE position_id =? OR home_position_id =? ORDER BY device_create_time DESC LIMIT ?,-1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDevicesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties device_table only; log_table rows are left as they are.
        final String _query = "DELETE FROM device_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogsBeforeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: a log stamped exactly at the expiry time is kept, and only logs of the
        // given subject are touched.
        final String _query = "DELETE FROM log_table WHERE subject_id =? AND time_stamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLogsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties log_table only; device rows are left as they are.
        final String _query = "DELETE FROM log_table";
        return _query;
      }
    };
  }

  @Override
  public void insertLogs(List<LogEntity> entities) {
    // Room throws here if the call runs on a coroutine context inherited from a suspending
    // transaction, which this blocking method cannot join.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the batch all-or-nothing: if any row fails, endTransaction runs
    // without the success mark and every row from this call is rolled back. An empty list inserts
    // nothing and still commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogEntity.insert(entities);
      // Marking success must be the last step inside try; endTransaction in finally commits only
      // when this mark was set.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDevice(BaseDeviceEntity device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the insert-or-replace adapter, so a row for the same key is overwritten.
      __insertionAdapterOfBaseDeviceEntity.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDevice(BaseDeviceEntity device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded, so a device with no matching row updates nothing
      // and the caller gets no signal.
      __updateAdapterOfBaseDeviceEntity.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDevices(List<BaseDeviceEntity> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so all devices land or none do if one fails.
      __insertionAdapterOfBaseDeviceEntity.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDevicePosition(String did, String positionId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding because the bound values belong to this statement until release; a
    // second concurrent caller gets a separate statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePositionIdStatement.acquire();
    int _argIndex = 1;
    // positionId fills the SET placeholder first and did fills the WHERE placeholder second,
    // matching the SQL order.
    if (positionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionId);
    }
    _argIndex = 2;
    if (did == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, did);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored; an unknown device id is a silent no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so a failing execute still frees the statement
      // for the next caller.
      __preparedStmtOfUpdatePositionIdStatement.release(_stmt);
    }
  }

  @Override
  public void updateDeviceName(String deviceId, String newName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceNameStatement.acquire();
    int _argIndex = 1;
    // The new name takes index 1 and the id index 2; swapping them would rename rows whose id
    // equals the new name.
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceNameStatement.release(_stmt);
    }
  }

  @Override
  public void delete(String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceStatement.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and device_id = NULL matches no row, so nothing is deleted. Logs for
    // the device stay in log_table.
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDeviceStatement.release(_stmt);
    }
  }

  @Override
  public void deleteLogsByDevice(String did) {
    __db.assertNotSuspendingTransaction();
    // Removes all logs for this subject regardless of age; deleteLogsBefore keeps the newer ones.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogsBySubjectStatement.acquire();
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
      __preparedStmtOfDeleteLogsBySubjectStatement.release(_stmt);
    }
  }

  @Override
  public void deleteDevicesByPositionOrHome(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPositionOrHomeStatement.acquire();
    int _argIndex = 1;
    // The one id fills both placeholders, so devices whose position_id or home_position_id equals
    // it are both removed.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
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
      __preparedStmtOfDeleteByPositionOrHomeStatement.release(_stmt);
    }
  }

  @Override
  public void deleteDevicesByPosition(String positionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPositionIdStatement.acquire();
    int _argIndex = 1;
    // Binds the id twice like the method above; the SQL also matches home_position_id, so
    // home-level devices are removed too.
    if (positionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionId);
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
      __preparedStmtOfDeleteByPositionIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteDevicesByPositions(List<String> positionIds) {
    __db.assertNotSuspendingTransaction();
    // Builds the IN list at call time with one placeholder per id. Example: three ids give DELETE
    // FROM device_table WHERE position_id in (?,?,?). Because the text depends on the list size,
    // it cannot use a shared statement and is compiled each call.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM device_table WHERE position_id in (");
    // A null list throws here. An empty list yields in (), which SQLite accepts as matching no
    // row, so nothing is deleted.
    final int _inputSize = positionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database and not acquired from a shared statement, so there is
    // nothing to release in finally.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids bind from index 1 in list order. A null id binds NULL, and position_id IN (NULL) matches
    // no row. Only position_id is tested here, not home_position_id.
    for (String _item : positionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void trimDevicesByPosition(String positionId, int keepCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldDevicesStatement.acquire();
    int _argIndex = 1;
    if (positionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionId);
    }
    _argIndex = 2;
    if (positionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, positionId);
    }
    _argIndex = 3;
    // keepCount becomes the offset in LIMIT ?,-1: how many of the newest matching devices survive
    // the trim.
    _stmt.bindLong(_argIndex, keepCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldDevicesStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllDevices() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind; the statement deletes every device row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevicesStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDevicesStatement.release(_stmt);
    }
  }

  @Override
  public void deleteLogsBefore(String subjectId, long expireTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogsBeforeStatement.acquire();
    int _argIndex = 1;
    if (subjectId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subjectId);
    }
    _argIndex = 2;
    // Bound as a long and compared with a strict less-than, so logs at the expiry time itself
    // survive.
    _stmt.bindLong(_argIndex, expireTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogsBeforeStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllLogs() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind; the statement deletes every log row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogsStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLogsStatement.release(_stmt);
    }
  }

  // Returns LiveData over the whole device table. Room runs the query off the main thread when the
  // LiveData becomes active and again after any committed write to device_table.
  @Override
  public LiveData<List<BaseDeviceEntity>> getAllDevices() {
    final String _sql = "SELECT * FROM device_table";
    // Zero bind arguments. The query object is acquired once here and reused on every re-run of
    // the Callable until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only device_table; a write to log_table does not refresh this list. The false flag
    // runs the query without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"device_table"}, false, new Callable<List<BaseDeviceEntity>>() {
      @Override
      public List<BaseDeviceEntity> call() throws Exception {
        // Runs the query without copying the cursor and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before iterating. getColumnIndexOrThrow
          // throws if a column is missing, so a schema change shows up here as an exception and
          // not as a wrong value.
          final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "is_online");
          final int _cursorIndexOfParentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_device_id");
          final int _cursorIndexOfBindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_date");
          final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_time");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfChipVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "chip_version");
          final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
          final int _cursorIndexOfHomePositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position_id");
          final int _cursorIndexOfElectricQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "electric_quantity");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_device_count");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_create_time");
          final int _cursorIndexOfLowBatteryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "low_battery_flag");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDevicetype = CursorUtil.getColumnIndexOrThrow(_cursor, "devicetype");
          final int _cursorIndexOfPwdState = CursorUtil.getColumnIndexOrThrow(_cursor, "pwdState");
          final int _cursorIndexOfCategoryNames = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNames");
          // Presized to the cursor's row count so the list does not grow while rows are added.
          final List<BaseDeviceEntity> _result = new ArrayList<BaseDeviceEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseDeviceEntity _item;
            _item = new BaseDeviceEntity();
            final String _tmpDid;
            _tmpDid = _cursor.getString(_cursorIndexOfDid);
            _item.setDid(_tmpDid);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _item.setDeviceName(_tmpDeviceName);
            final String _tmpOriginName;
            _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
            _item.setOriginName(_tmpOriginName);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final int _tmpState;
            // is_online is read as an int and stored through setState, mirroring how insertion
            // binds getState to that column.
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpParentDeviceId;
            _tmpParentDeviceId = _cursor.getString(_cursorIndexOfParentDeviceId);
            _item.setParentDeviceId(_tmpParentDeviceId);
            final String _tmpBindDate;
            _tmpBindDate = _cursor.getString(_cursorIndexOfBindDate);
            _item.setBindDate(_tmpBindDate);
            final String _tmpBindTime;
            _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
            _item.setBindTime(_tmpBindTime);
            final String _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            _item.setFirmwareVersion(_tmpFirmwareVersion);
            final String _tmpChipVersion;
            _tmpChipVersion = _cursor.getString(_cursorIndexOfChipVersion);
            _item.setChipVersion(_tmpChipVersion);
            final String _tmpPositionId;
            _tmpPositionId = _cursor.getString(_cursorIndexOfPositionId);
            _item.setPositionId(_tmpPositionId);
            final String _tmpHomePositionId;
            _tmpHomePositionId = _cursor.getString(_cursorIndexOfHomePositionId);
            _item.setHomePositionId(_tmpHomePositionId);
            final int _tmpElectricQuantity;
            _tmpElectricQuantity = _cursor.getInt(_cursorIndexOfElectricQuantity);
            _item.setElectricQuantity(_tmpElectricQuantity);
            final String _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getString(_cursorIndexOfDeviceCount);
            _item.setDeviceCount(_tmpDeviceCount);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            // isNull is checked first because getInt on a NULL column gives 0, which would lose
            // the difference between no value and zero for these boxed fields.
            if (_cursor.isNull(_cursorIndexOfLowBatteryFlag)) {
              _item.lowBatteryFlag = null;
            } else {
              _item.lowBatteryFlag = _cursor.getInt(_cursorIndexOfLowBatteryFlag);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.type = null;
            } else {
              _item.type = _cursor.getInt(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfDevicetype)) {
              _item.devicetype = null;
            } else {
              _item.devicetype = _cursor.getInt(_cursorIndexOfDevicetype);
            }
            if (_cursor.isNull(_cursorIndexOfPwdState)) {
              _item.pwdState = null;
            } else {
              _item.pwdState = _cursor.getInt(_cursorIndexOfPwdState);
            }
            final String _tmpCategoryNames;
            // String columns need no null check because getString returns null for a NULL column.
            _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
            _item.categoryNames = _tmpCategoryNames;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping error does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the query object to Room's pool only once the Callable itself is collected,
        // because the LiveData may re-run the bound query at any time before that.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LogEntity>> getRecentLogs(String subjectId, int count) {
    // Newest logs first, capped at count rows. Example: 25 logs for the subject and count = 10
    // return the 10 with the largest time_stamp. In SQLite a negative LIMIT means no limit, so a
    // negative count returns every log of the subject.
    final String _sql = "SELECT * FROM log_table WHERE subject_id=? ORDER BY time_stamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subjectId);
    }
    _argIndex = 2;
    // The int count is widened to long for the LIMIT placeholder.
    _statement.bindLong(_argIndex, count);
    // Watches only log_table, so a change to any subject's logs re-runs this query, not only
    // changes to this subject's logs.
    return __db.getInvalidationTracker().createLiveData(new String[]{"log_table"}, false, new Callable<List<LogEntity>>() {
      @Override
      public List<LogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name; name_in_log maps to the entity's name field.
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "attr");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_in_log");
          final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogEntity _item;
            _item = new LogEntity();
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.timeStamp = _tmpTimeStamp;
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
            _item.source = _tmpSource;
            final String _tmpAttr;
            _tmpAttr = _cursor.getString(_cursorIndexOfAttr);
            _item.attr = _tmpAttr;
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.value = _tmpValue;
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            _item.subjectId = _tmpSubjectId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally whether mapping finishes or throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the bound query once the Callable is collected; until then the LiveData keeps
        // re-running it with the same subject and count.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LogEntity>> getLogsInTimeRange(String subjectId, int startTime, int endTime) {
    // Both bounds are strict. Example: start 100 and end 200 return logs stamped 101 to 199, and
    // logs at exactly 100 or 200 are left out. Results are newest first with no row cap.
    final String _sql = "SELECT * FROM log_table WHERE subject_id=? AND ? < time_stamp AND time_stamp < ? ORDER BY time_stamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subjectId);
    }
    _argIndex = 2;
    // The int start and end values are widened to long and compared against the time_stamp column.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    // Watches log_table, so any log insert or delete re-runs the range query with the same bounds.
    return __db.getInvalidationTracker().createLiveData(new String[]{"log_table"}, false, new Callable<List<LogEntity>>() {
      @Override
      public List<LogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "attr");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_in_log");
          final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogEntity _item;
            _item = new LogEntity();
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.timeStamp = _tmpTimeStamp;
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
            _item.source = _tmpSource;
            final String _tmpAttr;
            _tmpAttr = _cursor.getString(_cursorIndexOfAttr);
            _item.attr = _tmpAttr;
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.value = _tmpValue;
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            _item.subjectId = _tmpSubjectId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the bound query when the Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BaseDeviceEntity>> getDevicesByPosition(String posId) {
    // A device is returned when either its position_id or its home_position_id equals posId; the
    // double space in the SQL has no effect.
    final String _sql = "SELECT * FROM device_table WHERE  position_id = ? OR home_position_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // posId is bound into both placeholders. A null posId binds NULL twice, which matches no row,
    // so the list is empty.
    if (posId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, posId);
    }
    _argIndex = 2;
    if (posId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, posId);
    }
    // Watches device_table, so moving or renaming any device re-runs this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"device_table"}, false, new Callable<List<BaseDeviceEntity>>() {
      @Override
      public List<BaseDeviceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "is_online");
          final int _cursorIndexOfParentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_device_id");
          final int _cursorIndexOfBindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_date");
          final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_time");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfChipVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "chip_version");
          final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
          final int _cursorIndexOfHomePositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position_id");
          final int _cursorIndexOfElectricQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "electric_quantity");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_device_count");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_create_time");
          final int _cursorIndexOfLowBatteryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "low_battery_flag");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDevicetype = CursorUtil.getColumnIndexOrThrow(_cursor, "devicetype");
          final int _cursorIndexOfPwdState = CursorUtil.getColumnIndexOrThrow(_cursor, "pwdState");
          final int _cursorIndexOfCategoryNames = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNames");
          // Presized to the row count of this position's result.
          final List<BaseDeviceEntity> _result = new ArrayList<BaseDeviceEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseDeviceEntity _item;
            _item = new BaseDeviceEntity();
            final String _tmpDid;
            _tmpDid = _cursor.getString(_cursorIndexOfDid);
            _item.setDid(_tmpDid);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _item.setDeviceName(_tmpDeviceName);
            final String _tmpOriginName;
            _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
            _item.setOriginName(_tmpOriginName);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpParentDeviceId;
            _tmpParentDeviceId = _cursor.getString(_cursorIndexOfParentDeviceId);
            _item.setParentDeviceId(_tmpParentDeviceId);
            final String _tmpBindDate;
            _tmpBindDate = _cursor.getString(_cursorIndexOfBindDate);
            _item.setBindDate(_tmpBindDate);
            final String _tmpBindTime;
            _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
            _item.setBindTime(_tmpBindTime);
            final String _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            _item.setFirmwareVersion(_tmpFirmwareVersion);
            final String _tmpChipVersion;
            _tmpChipVersion = _cursor.getString(_cursorIndexOfChipVersion);
            _item.setChipVersion(_tmpChipVersion);
            final String _tmpPositionId;
            _tmpPositionId = _cursor.getString(_cursorIndexOfPositionId);
            _item.setPositionId(_tmpPositionId);
            final String _tmpHomePositionId;
            _tmpHomePositionId = _cursor.getString(_cursorIndexOfHomePositionId);
            _item.setHomePositionId(_tmpHomePositionId);
            final int _tmpElectricQuantity;
            _tmpElectricQuantity = _cursor.getInt(_cursorIndexOfElectricQuantity);
            _item.setElectricQuantity(_tmpElectricQuantity);
            final String _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getString(_cursorIndexOfDeviceCount);
            _item.setDeviceCount(_tmpDeviceCount);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            // Same null handling as in getAllDevices: SQL NULL becomes a null Integer and not 0.
            if (_cursor.isNull(_cursorIndexOfLowBatteryFlag)) {
              _item.lowBatteryFlag = null;
            } else {
              _item.lowBatteryFlag = _cursor.getInt(_cursorIndexOfLowBatteryFlag);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.type = null;
            } else {
              _item.type = _cursor.getInt(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfDevicetype)) {
              _item.devicetype = null;
            } else {
              _item.devicetype = _cursor.getInt(_cursorIndexOfDevicetype);
            }
            if (_cursor.isNull(_cursorIndexOfPwdState)) {
              _item.pwdState = null;
            } else {
              _item.pwdState = _cursor.getInt(_cursorIndexOfPwdState);
            }
            final String _tmpCategoryNames;
            _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
            _item.categoryNames = _tmpCategoryNames;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failure in mapping does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the bound query when the Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BaseDeviceEntity>> getDevicesByPositions(List<String> posIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Unlike getDevicesByPosition, this matches only position_id; devices linked to one of these
    // ids only through home_position_id are not returned.
    _stringBuilder.append("SELECT * FROM device_table WHERE  position_id in (");
    // The placeholder count follows the list size. Example: two ids give position_id in (?,?). A
    // null list throws here, and an empty list yields in (), which matches nothing.
    final int _inputSize = posIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per id and no fixed arguments, so the acquired query has exactly as many
    // slots as placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind from index 1 in list order; a null id binds NULL and matches no row.
    for (String _item : posIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The id list is fixed when this method runs. Later changes to the caller's list do not change
    // what the LiveData queries, because the values are already bound.
    return __db.getInvalidationTracker().createLiveData(new String[]{"device_table"}, false, new Callable<List<BaseDeviceEntity>>() {
      @Override
      public List<BaseDeviceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "is_online");
          final int _cursorIndexOfParentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_device_id");
          final int _cursorIndexOfBindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_date");
          final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_time");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfChipVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "chip_version");
          final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
          final int _cursorIndexOfHomePositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position_id");
          final int _cursorIndexOfElectricQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "electric_quantity");
          final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_device_count");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_create_time");
          final int _cursorIndexOfLowBatteryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "low_battery_flag");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDevicetype = CursorUtil.getColumnIndexOrThrow(_cursor, "devicetype");
          final int _cursorIndexOfPwdState = CursorUtil.getColumnIndexOrThrow(_cursor, "pwdState");
          final int _cursorIndexOfCategoryNames = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNames");
          final List<BaseDeviceEntity> _result = new ArrayList<BaseDeviceEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseDeviceEntity _item_1;
            _item_1 = new BaseDeviceEntity();
            final String _tmpDid;
            _tmpDid = _cursor.getString(_cursorIndexOfDid);
            _item_1.setDid(_tmpDid);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _item_1.setDeviceName(_tmpDeviceName);
            final String _tmpOriginName;
            _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
            _item_1.setOriginName(_tmpOriginName);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item_1.setModel(_tmpModel);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item_1.setState(_tmpState);
            final String _tmpParentDeviceId;
            _tmpParentDeviceId = _cursor.getString(_cursorIndexOfParentDeviceId);
            _item_1.setParentDeviceId(_tmpParentDeviceId);
            final String _tmpBindDate;
            _tmpBindDate = _cursor.getString(_cursorIndexOfBindDate);
            _item_1.setBindDate(_tmpBindDate);
            final String _tmpBindTime;
            _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
            _item_1.setBindTime(_tmpBindTime);
            final String _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            _item_1.setFirmwareVersion(_tmpFirmwareVersion);
            final String _tmpChipVersion;
            _tmpChipVersion = _cursor.getString(_cursorIndexOfChipVersion);
            _item_1.setChipVersion(_tmpChipVersion);
            final String _tmpPositionId;
            _tmpPositionId = _cursor.getString(_cursorIndexOfPositionId);
            _item_1.setPositionId(_tmpPositionId);
            final String _tmpHomePositionId;
            _tmpHomePositionId = _cursor.getString(_cursorIndexOfHomePositionId);
            _item_1.setHomePositionId(_tmpHomePositionId);
            final int _tmpElectricQuantity;
            _tmpElectricQuantity = _cursor.getInt(_cursorIndexOfElectricQuantity);
            _item_1.setElectricQuantity(_tmpElectricQuantity);
            final String _tmpDeviceCount;
            _tmpDeviceCount = _cursor.getString(_cursorIndexOfDeviceCount);
            _item_1.setDeviceCount(_tmpDeviceCount);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item_1.setCreateTime(_tmpCreateTime);
            // Same null handling as the other device reads: the four boxed fields stay null for
            // NULL columns.
            if (_cursor.isNull(_cursorIndexOfLowBatteryFlag)) {
              _item_1.lowBatteryFlag = null;
            } else {
              _item_1.lowBatteryFlag = _cursor.getInt(_cursorIndexOfLowBatteryFlag);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_1.type = null;
            } else {
              _item_1.type = _cursor.getInt(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfDevicetype)) {
              _item_1.devicetype = null;
            } else {
              _item_1.devicetype = _cursor.getInt(_cursorIndexOfDevicetype);
            }
            if (_cursor.isNull(_cursorIndexOfPwdState)) {
              _item_1.pwdState = null;
            } else {
              _item_1.pwdState = _cursor.getInt(_cursorIndexOfPwdState);
            }
            final String _tmpCategoryNames;
            _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
            _item_1.categoryNames = _tmpCategoryNames;
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Closed in finally even if mapping throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the query with its bound ids when the Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> getPositionIdsForDevice(String did) {
    // Returns a list because the query can yield zero or more rows; an unknown device id gives an
    // empty list, not null.
    final String _sql = "SELECT position_id FROM device_table WHERE device_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    // Watches device_table, so a call to updateDevicePosition for this device pushes the new
    // position to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"device_table"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Column 0 because the query selects only position_id. A device with a NULL position
            // contributes a null entry to the list.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the query with its bound device id when the Callable is collected.
        _statement.release();
      }
    });
  }
}
