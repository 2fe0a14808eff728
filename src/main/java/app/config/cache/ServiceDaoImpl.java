/*
 * Persists cached service rows, matched by position id, and service-type rows, matched by service
 * type id, through Room on one shared RoomDatabase. The constructor builds one statement adapter
 * for each insert, delete and update, plus two shared delete-all statements. Each write method
 * runs its adapter inside its own transaction, so a thrown exception rolls the write back. The two
 * reads return LiveData that Room re-queries whenever the watched table changes, mapping the first
 * cursor row to an entity or to null.
 */
package app.config.cache;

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

import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity;

import java.util.concurrent.Callable;

public final class ServiceDaoImpl implements ServiceDao {
    /**
     * Every adapter and shared statement below is bound to this database, and each write method
     * opens and closes its transaction on it.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ServiceEntity> serviceInsertAdapter;

    public final EntityInsertionAdapter<ServiceTypeDbEntity> serviceTypeInsertAdapter;

    public final EntityDeletionOrUpdateAdapter<ServiceEntity> serviceDeleteAdapter;

    public final EntityDeletionOrUpdateAdapter<ServiceTypeDbEntity> serviceTypeDeleteAdapter;

    public final EntityDeletionOrUpdateAdapter<ServiceEntity> serviceUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter<ServiceTypeDbEntity> serviceTypeUpdateAdapter;

    public final SharedSQLiteStatement deleteAllServicesStatement;

    public final SharedSQLiteStatement deleteAllServiceTypesStatement;

    public ServiceDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.serviceInsertAdapter = new EntityInsertionAdapter<ServiceEntity>(__db) {
            @Override
            public String createQuery() {
                // A row that clashes with an existing one on a unique or primary key is deleted
                // and replaced, so inserting the same entity again overwrites the old content
                // instead of failing.
                return "INSERT OR REPLACE INTO `service_table` (`position_id`,`service_content`,`update_time`,`position_name`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceEntity value) {
                // Placeholders are 1-based and follow the column list in the query. A null string
                // is bound as SQL NULL, while update time has no null branch and always goes
                // through bindLong.
                if (value.getPositionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPositionId());
                }
                if (value.getServiceContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceContent());
                }
                stmt.bindLong(3, value.getUpdateTime());
                if (value.getPositionName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPositionName());
                }
            }
        };
        this.serviceTypeInsertAdapter = new EntityInsertionAdapter<ServiceTypeDbEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `service_type_table` (`service_type_id`,`version_code`,`service_type_content`,`update_time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceTypeDbEntity value) {
                // serviceTypeId is read as a field while the other values go through getters, but
                // the same null-to-NULL rule applies to each string.
                if (value.serviceTypeId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.serviceTypeId);
                }
                if (value.getServiceTypeVersionCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceTypeVersionCode());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                stmt.bindLong(4, value.getUpdateTime());
            }
        };
        this.serviceDeleteAdapter = new EntityDeletionOrUpdateAdapter<ServiceEntity>(__db) {
            @Override
            public String createQuery() {
                // Binding a null id turns the condition into position_id = NULL, which SQL never
                // treats as true, so an entity with a null id deletes nothing.
                return "DELETE FROM `service_table` WHERE `position_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceEntity value) {
                if (value.getPositionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPositionId());
                }
            }
        };
        this.serviceTypeDeleteAdapter = new EntityDeletionOrUpdateAdapter<ServiceTypeDbEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `service_type_table` WHERE `service_type_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceTypeDbEntity value) {
                if (value.serviceTypeId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.serviceTypeId);
                }
            }
        };
        this.serviceUpdateAdapter = new EntityDeletionOrUpdateAdapter<ServiceEntity>(__db) {
            @Override
            public String createQuery() {
                // On a constraint conflict, UPDATE OR ABORT undoes this statement's change and
                // throws. One example is setting position_id to a value another row already holds.
                // The throw skips setTransactionSuccessful in the calling method, so the
                // transaction rolls back.
                return "UPDATE OR ABORT `service_table` SET `position_id` = ?,`service_content` = ?,`update_time` = ?,`position_name` = ? WHERE `position_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceEntity value) {
                if (value.getPositionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPositionId());
                }
                if (value.getServiceContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceContent());
                }
                stmt.bindLong(3, value.getUpdateTime());
                if (value.getPositionName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPositionName());
                }
                // Placeholder 5 feeds the WHERE clause with the same id as placeholder 1, so the
                // row carrying this entity's id is rewritten in place. With a null id no row
                // matches and nothing changes.
                if (value.getPositionId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPositionId());
                }
            }
        };
        this.serviceTypeUpdateAdapter = new EntityDeletionOrUpdateAdapter<ServiceTypeDbEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `service_type_table` SET `service_type_id` = ?,`version_code` = ?,`service_type_content` = ?,`update_time` = ? WHERE `service_type_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceTypeDbEntity value) {
                if (value.serviceTypeId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.serviceTypeId);
                }
                if (value.getServiceTypeVersionCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceTypeVersionCode());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                stmt.bindLong(4, value.getUpdateTime());
                // As in the service update, the id is bound twice, once for the SET list and once
                // for the WHERE match.
                if (value.serviceTypeId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.serviceTypeId);
                }
            }
        };
        // Shared statements are compiled once and lent out through acquire and release, so the
        // delete-all methods reuse them across calls.
        this.deleteAllServicesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM service_table";
                return _query;
            }
        };
        this.deleteAllServiceTypesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM service_type_table";
                return _query;
            }
        };
    }

    @Override
    public void insertService(ServiceEntity serviceEntity) {
        // The assert runs before the transaction begins. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls the write back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            serviceInsertAdapter.insert(serviceEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateService(ServiceEntity serviceEntities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the UPDATE for this one entity. If the entity's id matches no row,
            // nothing changes and no error is raised; the affected-row count is ignored.
            serviceUpdateAdapter.handle(serviceEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertServiceType(ServiceTypeDbEntity typeEntity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            serviceTypeInsertAdapter.insert(typeEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteServiceType(ServiceTypeDbEntity typeEntity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            serviceTypeDeleteAdapter.handle(typeEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateServiceType(ServiceTypeDbEntity typeEntity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            serviceTypeUpdateAdapter.handle(typeEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteService(ServiceEntity serviceEntities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            serviceDeleteAdapter.handle(serviceEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<ServiceTypeDbEntity> loadServiceType() {
        // Without ORDER BY, LIMIT 1 returns whichever row SQLite yields first, so at most one
        // service-type row is ever mapped.
        final String _sql = "SELECT * FROM service_type_table LIMIT 1";
        // The query is taken from Room's pool with zero arguments and kept for the life of the
        // LiveData, because call may run many times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room reruns call whenever a write invalidates service_type_table, for example after
        // insertServiceType or deleteAllTypes, and pushes the new result to active observers. The
        // false flag means the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"service_type_table"}, false, new Callable<ServiceTypeDbEntity>() {

            @Override
            public void finalize() {
                // The pooled statement is released only when the callable is garbage-collected,
                // not after each query, since every rerun reuses it.
                _statement.release();
            }

            @Override
            public ServiceTypeDbEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * fixes no order. A missing
                    // column throws rather than reading the wrong slot.
                    final int _cursorIndexOfServiceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_type_id");
                    final int _cursorIndexOfServiceTypeVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "service_type_content");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final ServiceTypeDbEntity _result;
                    // An empty table yields null, so observers must handle a null value, for
                    // example right after deleteAllTypes.
                    if(_cursor.moveToFirst()) {
                        _result = new ServiceTypeDbEntity();
                        _result.serviceTypeId = _cursor.getString(_cursorIndexOfServiceTypeId);
                        _result.setServiceTypeVersionCode(_cursor.getString(_cursorIndexOfServiceTypeVersionCode));
                        _result.setContent(_cursor.getString(_cursorIndexOfContent));
                        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or read
                    // throws.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public void deleteAllServices() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it returns to the shared slot even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllServicesStatement.acquire();
        database.beginTransaction();
        try {
            // DELETE with no WHERE clause clears every row, and the count of removed rows is
            // discarded.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllServicesStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAllTypes() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllServiceTypesStatement.acquire();
        database.beginTransaction();
        try {
            // This follows the same pattern as deleteAllServices on service_type_table. Observers
            // of loadServiceType then receive null.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllServiceTypesStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<ServiceEntity> findByPositionId(final String positionId) {
        final String _sql = "SELECT * FROM service_table WHERE position_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null positionId binds NULL, and position_id = NULL matches no row, so this LiveData
        // then only ever emits null.
        if (positionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, positionId);
        }
        // Only writes to service_table trigger a rerun. The bound positionId stays fixed for this
        // LiveData, so looking up a different id needs a new call.
        return database.getInvalidationTracker().createLiveData(new String[]{"service_table"}, false, new Callable<ServiceEntity>() {

            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public ServiceEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "position_id");
                    final int _cursorIndexOfServiceContent = CursorUtil.getColumnIndexOrThrow(_cursor, "service_content");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "position_name");
                    final ServiceEntity _result;
                    // If several rows share the id, only the first is mapped; if none match, the
                    // result is null.
                    if(_cursor.moveToFirst()) {
                        _result = new ServiceEntity();
                        _result.setPositionId(_cursor.getString(_cursorIndexOfPositionId));
                        _result.setServiceContent(_cursor.getString(_cursorIndexOfServiceContent));
                        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                        _result.setPositionName(_cursor.getString(_cursorIndexOfPositionName));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
