/*
 * Keeps category rows in category_table and device rows in category_device_table, linked by their
 * categoryName columns, and reads and writes them through Room. The constructor builds insertion
 * and update adapters and shared DELETE statements once. Each write method runs them inside its
 * own transaction on the shared RoomDatabase. Each read binds its arguments once and returns
 * LiveData whose Callable reruns that same query whenever an observed table changes.
 * getAllCategories reads the categories first, then calls loadDevicesByCategories to attach each
 * category's devices in batches within the same transaction. A bound query goes back to Room's
 * pool only when its Callable's finalize runs.
 */
package app.device.dao;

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

import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListDbEntity;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the abstract CategoryDeviceDao operations against the one database passed to the
 * constructor; every adapter, shared statement and LiveData query below is tied to that database.
 */
public final class AddDeviceListDaoImpl extends CategoryDeviceDao {
    /**
     * Single database behind all work here; each write below brackets its statement with
     * beginTransaction and endTransaction on it, and each LiveData query registers its tables with
     * its invalidation tracker.
     */
    public final RoomDatabase __db;

    /**
     * Writes one CategoryDeviceItemEntity as one row using INSERT OR REPLACE; insertCategoryDevice
     * is its only caller here.
     */
    public final EntityInsertionAdapter<CategoryDeviceItemEntity> __insertionAdapterOfCategoryDeviceItemEntity;

    /**
     * Writes one AddDeviceListCategoryEntitiy (name and icon) using INSERT OR REPLACE;
     * insertCategory is its only caller here.
     */
    public final EntityInsertionAdapter<AddDeviceListCategoryEntitiy> __insertionAdapterOfAddDeviceListCategoryEntitiy;

    /**
     * Rewrites a device row located by its id; updateCategoryDevice is its only caller here.
     */
    public final EntityDeletionOrUpdateAdapter<CategoryDeviceItemEntity> __updateAdapterOfCategoryDeviceItemEntity;

    /**
     * Rewrites a category row located by its categoryName; updateCategory is its only caller here.
     */
    public final EntityDeletionOrUpdateAdapter<AddDeviceListCategoryEntitiy> __updateAdapterOfAddDeviceListCategoryEntitiy;

    /**
     * Compiled DELETE for category_table, lent out by acquire and handed back by release on every
     * call of deleteAllCategories.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllCategories;

    /**
     * Compiled DELETE for category_device_table, lent out and handed back on every call of
     * deleteAllCategoryDevices.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllDevices;

    /**
     * Builds every adapter and shared statement once. Each bind method must fill exactly as many
     * parameters as its query has placeholders, in the same column order, so a column added to one
     * SQL string needs a matching bind and matching reads in every query method below.
     */
    public AddDeviceListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategoryDeviceItemEntity = new EntityInsertionAdapter<CategoryDeviceItemEntity>(__db) {
            @Override
            public String createQuery() {
                // The 18 columns match the 18 bind calls below. nullif(?, 0) stores an id of 0 as
                // NULL and any other id unchanged, so an entity left with id 0 does not supply an
                // id value of its own.
                return "INSERT OR REPLACE INTO `category_device_table` (`id`,`area`,`canScan`,`canFind`,`linkType`,`dependsOn`,`pids`,`deviceIcon`,`deviceName`,`model`,`state`,`version`,`categoryName`,`guideContent`,`guideIcon`,`overtime`,`supportModels`,`isPopupTerm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryDeviceItemEntity value) {
                // With id 42 the row is written with id 42, and OR REPLACE swaps out any existing
                // row that conflicts with it on a unique column instead of failing; with id 0,
                // nullif turns it into NULL.
                stmt.bindLong(1, value.getId());
                // bindString does not take null, so every nullable String getter gets a NULL
                // branch; the same pattern repeats for parameters 2 to 17.
                if (value.getArea() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getArea());
                }
                if (value.getCanScan() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCanScan());
                }
                if (value.getCanFind() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCanFind());
                }
                if (value.getLinkType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLinkType());
                }
                // Getter and column names differ here: dependsOn takes getDependsOnDescription,
                // pids takes getPidsDescription, and supportModels (parameter 17) takes
                // getSupportDescription. Every read path below maps these columns back to the
                // matching setters.
                if (value.getDependsOnDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDependsOnDescription());
                }
                if (value.getPidsDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPidsDescription());
                }
                if (value.getDeviceIcon() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceIcon());
                }
                if (value.getDeviceName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDeviceName());
                }
                if (value.getModel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getModel());
                }
                if (value.getState() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getState());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVersion());
                }
                if (value.getCategoryName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCategoryName());
                }
                if (value.getGuideContent() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getGuideContent());
                }
                if (value.getGuideIcon() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGuideIcon());
                }
                if (value.getOvertime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getOvertime());
                }
                if (value.getSupportDescription() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSupportDescription());
                }
                // isPopupTerm is read as a primitive number, so it is bound directly without a
                // null check.
                stmt.bindLong(18, value.getIsPopupTerm());
            }
        };
        this.__insertionAdapterOfAddDeviceListCategoryEntitiy = new EntityInsertionAdapter<AddDeviceListCategoryEntitiy>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means inserting a category whose row conflicts with an existing one
                // on a unique column replaces that row rather than throwing.
                return "INSERT OR REPLACE INTO `category_table` (`categoryName`,`categoryIcon`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddDeviceListCategoryEntitiy value) {
                // NULL branches for both columns, because bindString cannot take null.
                if (value.getCategoryName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCategoryName());
                }
                if (value.getCategoryIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCategoryIcon());
                }
            }
        };
        this.__updateAdapterOfCategoryDeviceItemEntity = new EntityDeletionOrUpdateAdapter<CategoryDeviceItemEntity>(__db) {
            @Override
            public String createQuery() {
                // 19 placeholders: 18 SET values in insert order plus the id in WHERE. OR ABORT
                // makes a constraint conflict abort this statement and throw.
                return "UPDATE OR ABORT `category_device_table` SET `id` = ?,`area` = ?,`canScan` = ?,`canFind` = ?,`linkType` = ?,`dependsOn` = ?,`pids` = ?,`deviceIcon` = ?,`deviceName` = ?,`model` = ?,`state` = ?,`version` = ?,`categoryName` = ?,`guideContent` = ?,`guideIcon` = ?,`overtime` = ?,`supportModels` = ?,`isPopupTerm` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryDeviceItemEntity value) {
                // Parameters 1 to 18 repeat the insert adapter's binding, so the two bind methods
                // must stay in step with each other and with both SQL strings.
                stmt.bindLong(1, value.getId());
                if (value.getArea() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getArea());
                }
                if (value.getCanScan() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCanScan());
                }
                if (value.getCanFind() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCanFind());
                }
                if (value.getLinkType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLinkType());
                }
                if (value.getDependsOnDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDependsOnDescription());
                }
                if (value.getPidsDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPidsDescription());
                }
                if (value.getDeviceIcon() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceIcon());
                }
                if (value.getDeviceName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDeviceName());
                }
                if (value.getModel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getModel());
                }
                if (value.getState() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getState());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVersion());
                }
                if (value.getCategoryName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCategoryName());
                }
                if (value.getGuideContent() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getGuideContent());
                }
                if (value.getGuideIcon() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGuideIcon());
                }
                if (value.getOvertime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getOvertime());
                }
                if (value.getSupportDescription() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSupportDescription());
                }
                stmt.bindLong(18, value.getIsPopupTerm());
                // Parameter 19 is the WHERE key, the same id as parameter 1, so the row keeps its
                // id; an entity whose id matches no row updates nothing.
                stmt.bindLong(19, value.getId());
            }
        };
        this.__updateAdapterOfAddDeviceListCategoryEntitiy = new EntityDeletionOrUpdateAdapter<AddDeviceListCategoryEntitiy>(__db) {
            @Override
            public String createQuery() {
                // The category row is found by name, so categoryName acts as the key of
                // category_table for updates.
                return "UPDATE OR ABORT `category_table` SET `categoryName` = ?,`categoryIcon` = ? WHERE `categoryName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddDeviceListCategoryEntitiy value) {
                if (value.getCategoryName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCategoryName());
                }
                if (value.getCategoryIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCategoryIcon());
                }
                // Parameter 3 reuses the new name as the WHERE key, so this path can change a
                // category's icon but cannot rename it. A null name binds NULL, and categoryName =
                // NULL matches no row.
                if (value.getCategoryName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategoryName());
                }
            }
        };
        // No WHERE clause, so every category row goes; device rows are left untouched.
        this.__preparedStmtOfDeleteAllCategories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM category_table";
                return _query;
            }
        };
        // No WHERE clause, so every device row goes, whatever its category.
        this.__preparedStmtOfDeleteAllDevices = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM category_device_table";
                return _query;
            }
        };
    }

    /**
     * Empties category_table in one transaction. Device rows keep their categoryName values, but
     * getAllCategories reaches devices only through category rows, so until categories are
     * inserted again it finds none to attach them to.
     */
    @Override
    public void deleteAllCategories() {
        // Room check made before a blocking write, done before any statement is acquired.
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released in the finally after endTransaction,
        // so the shared statement goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategories.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Without this mark endTransaction rolls the delete back; that is what happens when
            // executeUpdateDelete throws.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllCategories.release(_stmt);
        }
    }

    /**
     * Emits one AddDeviceListDbEntity per category row, each holding the category and the list of
     * devices whose categoryName matches it; it emits a fresh list after any change to either
     * table.
     */
    @Override
    public LiveData<List<AddDeviceListDbEntity>> getAllCategories() {
        final String _sql = "SELECT * FROM category_table";
        // Zero bind arguments. This one query object serves every rerun of the Callable and is
        // released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both table names are observed, so editing a device reruns this query as well as editing
        // a category. The true flag marks the computation as transactional, so Room runs it on its
        // transaction executor.
        return __db.getInvalidationTracker().createLiveData(new String[]{"category_device_table","category_table"}, true, new Callable<List<AddDeviceListDbEntity>>() {
            @Override
            public List<AddDeviceListDbEntity> call() throws Exception {
                // One transaction spans the category query and the device query in
                // loadDevicesByCategories, so both read the same state of the two tables.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                        final int _cursorIndexOfCategoryIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIcon");
                        // Keys are the distinct non-null category names, each mapped to an empty
                        // list that loadDevicesByCategories fills; a name that appears twice keeps
                        // its first list, so duplicate category rows would share one device list.
                        final ArrayMap<String, ArrayList<CategoryDeviceItemEntity>> _collectionDevicelist = new ArrayMap<String, ArrayList<CategoryDeviceItemEntity>>();
                        while (_cursor.moveToNext()) {
                            // NULL names get no key, so no device lookup is made for them.
                            if (!_cursor.isNull(_cursorIndexOfCategoryName)) {
                                final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryName);
                                final ArrayList<CategoryDeviceItemEntity> _tmpRelation = _collectionDevicelist.get(_tmpKey);
                                if (_tmpRelation == null) {
                                    _collectionDevicelist.put(_tmpKey, new ArrayList<CategoryDeviceItemEntity>());
                                }
                            }
                        }
                        // Rewinds to before the first row so the second loop sees every row again;
                        // without it the second moveToNext would return false at once and the
                        // result would be empty.
                        _cursor.moveToPosition(-1);
                        // fill the device list of each category
                        AddDeviceListDaoImpl.this.loadDevicesByCategories(_collectionDevicelist);
                        // Presized to the row count; exactly one item is added per category row,
                        // even when its entity ends up null.
                        final List<AddDeviceListDbEntity> _result = new ArrayList<AddDeviceListDbEntity>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final AddDeviceListCategoryEntitiy _tmpEntitiy;
                            // The entity is null only when both name and icon are NULL; a row with
                            // just one of them still gets an entity whose missing field is left
                            // unset.
                            if (!(_cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfCategoryIcon))) {
                                _tmpEntitiy = new AddDeviceListCategoryEntitiy();
                                _tmpEntitiy.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
                                _tmpEntitiy.setCategoryIcon(_cursor.getString(_cursorIndexOfCategoryIcon));
                            }  else  {
                                _tmpEntitiy = null;
                            }
                            final ArrayList<CategoryDeviceItemEntity> _tmpDevicelistCollection;
                            // A row with a NULL name has no map key and gets an empty list below,
                            // not null; a named category with no devices keeps the empty list put
                            // there in the first pass.
                            if (!_cursor.isNull(_cursorIndexOfCategoryName)) {
                                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfCategoryName);
                                _tmpDevicelistCollection = _collectionDevicelist.get(_tmpKey_1);
                            } else {
                                _tmpDevicelistCollection = null;
                            }
                            ArrayList<CategoryDeviceItemEntity> _tmpDevicelist = _tmpDevicelistCollection;
                            // Guarantees callers a non-null device list on every item.
                            if(_tmpDevicelist == null) {
                                _tmpDevicelist = new ArrayList<CategoryDeviceItemEntity>();
                            }
                            final AddDeviceListDbEntity _item;
                            _item = new AddDeviceListDbEntity();
                            _item.setEntitiy(_tmpEntitiy);
                            _item.setDevicelist(_tmpDevicelist);
                            _result.add(_item);
                        }
                        // Marked successful only after every row is built; an exception before
                        // this point ends the transaction without the mark, and the exception
                        // leaves call().
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed before the outer finally ends the transaction.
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

    /**
     * Rewrites all 18 columns of the row whose id equals item's id. An id with no row changes
     * nothing and raises no error. A constraint conflict throws out of handle before
     * setTransactionSuccessful, so nothing is kept.
     */
    @Override
    public void updateCategoryDevice(final CategoryDeviceItemEntity item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCategoryDeviceItemEntity.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one device row in its own transaction; an id of 0 is stored as NULL by
     * the adapter's nullif.
     */
    @Override
    public void insertCategoryDevice(final CategoryDeviceItemEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCategoryDeviceItemEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Finds the row by item's categoryName and rewrites name and icon; no row changes when the
     * name is absent or null.
     */
    @Override
    public void updateCategory(final AddDeviceListCategoryEntitiy item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfAddDeviceListCategoryEntitiy.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one category, replacing any existing row it conflicts with on a unique column; each
     * call is its own transaction, so inserting many categories this way commits them one by one.
     */
    @Override
    public void insertCategory(final AddDeviceListCategoryEntitiy entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAddDeviceListCategoryEntitiy.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same acquire, execute and release order as deleteAllCategories, applied to
     * category_device_table; category rows stay.
     */
    @Override
    public void deleteAllCategoryDevices() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevices.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllDevices.release(_stmt);
        }
    }

    /**
     * Runs the superclass clearAll inside one transaction, so its steps commit together or, if it
     * throws, roll back together. Unlike the other writes it makes no
     * assertNotSuspendingTransaction check first.
     */
    @Override
    public void clearAll() {
        __db.beginTransaction();
        try {
            super.clearAll();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Builds an IN list sized to models: for three models the SQL ends in IN (?,?,?), and
     * arguments 1 to 3 are bound from the list in iteration order.
     */
    @Override
    public LiveData<List<CategoryDeviceItemEntity>> getCategoryDevicesByModels(List<String> models) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM category_device_table WHERE model IN (");
        // The list is read only here; later changes to it do not reach the bound query that every
        // rerun reuses.
        final int _inputSize = models.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : models) {
            // A null element binds NULL, which no model value equals inside IN, so it adds no
            // rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Observes only the device table, so category changes do not rerun it; false lets Room run
        // it outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"category_device_table"}, false, new Callable<List<CategoryDeviceItemEntity>>() {
            @Override
            public List<CategoryDeviceItemEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by name on each run; getColumnIndexOrThrow fails the
                    // run when a column is missing rather than reading the wrong one.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
                    final int _cursorIndexOfCanScan = CursorUtil.getColumnIndexOrThrow(_cursor, "canScan");
                    final int _cursorIndexOfCanFind = CursorUtil.getColumnIndexOrThrow(_cursor, "canFind");
                    final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
                    final int _cursorIndexOfDependsOnDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "dependsOn");
                    final int _cursorIndexOfPidsDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pids");
                    final int _cursorIndexOfDeviceIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIcon");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final int _cursorIndexOfGuideContent = CursorUtil.getColumnIndexOrThrow(_cursor, "guideContent");
                    final int _cursorIndexOfGuideIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "guideIcon");
                    final int _cursorIndexOfOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "overtime");
                    final int _cursorIndexOfSupportDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "supportModels");
                    final int _cursorIndexOfIsPopupTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupTerm");
                    // Returns an empty list, never null, when no model matches.
                    final List<CategoryDeviceItemEntity> _result = new ArrayList<CategoryDeviceItemEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CategoryDeviceItemEntity _item_1;
                        _item_1 = new CategoryDeviceItemEntity();
                        // Each column maps back to the setter that the adapters' getter reads; id
                        // and isPopupTerm come back through getInt although they were bound as
                        // longs.
                        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
                        _item_1.setArea(_cursor.getString(_cursorIndexOfArea));
                        _item_1.setCanScan(_cursor.getString(_cursorIndexOfCanScan));
                        _item_1.setCanFind(_cursor.getString(_cursorIndexOfCanFind));
                        _item_1.setLinkType(_cursor.getString(_cursorIndexOfLinkType));
                        _item_1.setDependsOnDescription(_cursor.getString(_cursorIndexOfDependsOnDescription));
                        _item_1.setPidsDescription(_cursor.getString(_cursorIndexOfPidsDescription));
                        _item_1.setDeviceIcon(_cursor.getString(_cursorIndexOfDeviceIcon));
                        _item_1.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                        _item_1.setModel(_cursor.getString(_cursorIndexOfModel));
                        _item_1.setState(_cursor.getString(_cursorIndexOfState));
                        _item_1.setVersion(_cursor.getString(_cursorIndexOfVersion));
                        _item_1.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
                        _item_1.setGuideContent(_cursor.getString(_cursorIndexOfGuideContent));
                        _item_1.setGuideIcon(_cursor.getString(_cursorIndexOfGuideIcon));
                        _item_1.setOvertime(_cursor.getString(_cursorIndexOfOvertime));
                        _item_1.setSupportDescription(_cursor.getString(_cursorIndexOfSupportDescription));
                        _item_1.setIsPopupTerm(_cursor.getInt(_cursorIndexOfIsPopupTerm));
                        _result.add(_item_1);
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
     * Emits every device whose categoryName equals category exactly, rerunning after each change
     * to category_device_table.
     */
    @Override
    public LiveData<List<CategoryDeviceItemEntity>> getCategoryDevicesByCategory(String category) {
        final String _sql = "SELECT * FROM category_device_table WHERE categoryName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null category binds NULL; categoryName = NULL matches no row, so the LiveData emits an
        // empty list.
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        // Only the device table is observed; removing the category row itself does not change this
        // list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"category_device_table"}, false, new Callable<List<CategoryDeviceItemEntity>>() {
            @Override
            public List<CategoryDeviceItemEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
                    final int _cursorIndexOfCanScan = CursorUtil.getColumnIndexOrThrow(_cursor, "canScan");
                    final int _cursorIndexOfCanFind = CursorUtil.getColumnIndexOrThrow(_cursor, "canFind");
                    final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
                    final int _cursorIndexOfDependsOnDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "dependsOn");
                    final int _cursorIndexOfPidsDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pids");
                    final int _cursorIndexOfDeviceIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIcon");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final int _cursorIndexOfGuideContent = CursorUtil.getColumnIndexOrThrow(_cursor, "guideContent");
                    final int _cursorIndexOfGuideIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "guideIcon");
                    final int _cursorIndexOfOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "overtime");
                    final int _cursorIndexOfSupportDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "supportModels");
                    final int _cursorIndexOfIsPopupTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupTerm");
                    // Presized to the row count; rows are added in cursor order, and no ORDER BY
                    // fixes that order.
                    final List<CategoryDeviceItemEntity> _result = new ArrayList<CategoryDeviceItemEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CategoryDeviceItemEntity _item;
                        _item = new CategoryDeviceItemEntity();
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setArea(_cursor.getString(_cursorIndexOfArea));
                        _item.setCanScan(_cursor.getString(_cursorIndexOfCanScan));
                        _item.setCanFind(_cursor.getString(_cursorIndexOfCanFind));
                        _item.setLinkType(_cursor.getString(_cursorIndexOfLinkType));
                        _item.setDependsOnDescription(_cursor.getString(_cursorIndexOfDependsOnDescription));
                        _item.setPidsDescription(_cursor.getString(_cursorIndexOfPidsDescription));
                        _item.setDeviceIcon(_cursor.getString(_cursorIndexOfDeviceIcon));
                        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                        _item.setModel(_cursor.getString(_cursorIndexOfModel));
                        _item.setState(_cursor.getString(_cursorIndexOfState));
                        _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
                        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
                        _item.setGuideContent(_cursor.getString(_cursorIndexOfGuideContent));
                        _item.setGuideIcon(_cursor.getString(_cursorIndexOfGuideIcon));
                        _item.setOvertime(_cursor.getString(_cursorIndexOfOvertime));
                        _item.setSupportDescription(_cursor.getString(_cursorIndexOfSupportDescription));
                        // Same getInt and getString mapping as the other readers, including the
                        // description-named setters for dependsOn, pids and supportModels.
                        _item.setIsPopupTerm(_cursor.getInt(_cursorIndexOfIsPopupTerm));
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
     * Emits at most one device for model, or null when none matches, including when model is null.
     */
    @Override
    public LiveData<CategoryDeviceItemEntity> getCategoryDeviceByModel(String model) {
        final String _sql = "SELECT * FROM category_device_table WHERE model = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (model == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, model);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"category_device_table"}, false, new Callable<CategoryDeviceItemEntity>() {
            @Override
            public CategoryDeviceItemEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
                    final int _cursorIndexOfCanScan = CursorUtil.getColumnIndexOrThrow(_cursor, "canScan");
                    final int _cursorIndexOfCanFind = CursorUtil.getColumnIndexOrThrow(_cursor, "canFind");
                    final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
                    final int _cursorIndexOfDependsOnDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "dependsOn");
                    final int _cursorIndexOfPidsDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pids");
                    final int _cursorIndexOfDeviceIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIcon");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final int _cursorIndexOfGuideContent = CursorUtil.getColumnIndexOrThrow(_cursor, "guideContent");
                    final int _cursorIndexOfGuideIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "guideIcon");
                    final int _cursorIndexOfOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "overtime");
                    final int _cursorIndexOfSupportDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "supportModels");
                    final int _cursorIndexOfIsPopupTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupTerm");
                    final CategoryDeviceItemEntity _result;
                    // Only the first row is read; with no ORDER BY, when several rows share the
                    // model, which one comes first is up to SQLite.
                    if(_cursor.moveToFirst()) {
                        _result = new CategoryDeviceItemEntity();
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.setArea(_cursor.getString(_cursorIndexOfArea));
                        _result.setCanScan(_cursor.getString(_cursorIndexOfCanScan));
                        _result.setCanFind(_cursor.getString(_cursorIndexOfCanFind));
                        _result.setLinkType(_cursor.getString(_cursorIndexOfLinkType));
                        _result.setDependsOnDescription(_cursor.getString(_cursorIndexOfDependsOnDescription));
                        _result.setPidsDescription(_cursor.getString(_cursorIndexOfPidsDescription));
                        _result.setDeviceIcon(_cursor.getString(_cursorIndexOfDeviceIcon));
                        _result.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                        _result.setModel(_cursor.getString(_cursorIndexOfModel));
                        _result.setState(_cursor.getString(_cursorIndexOfState));
                        _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
                        _result.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
                        _result.setGuideContent(_cursor.getString(_cursorIndexOfGuideContent));
                        _result.setGuideIcon(_cursor.getString(_cursorIndexOfGuideIcon));
                        _result.setOvertime(_cursor.getString(_cursorIndexOfOvertime));
                        _result.setSupportDescription(_cursor.getString(_cursorIndexOfSupportDescription));
                        _result.setIsPopupTerm(_cursor.getInt(_cursorIndexOfIsPopupTerm));
                    }  else  {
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
     * Fills each list in _map with the device rows whose categoryName equals its key. It adds into
     * the lists already in the map and returns nothing, so callers read the results from the same
     * map they passed in.
     */
    private void loadDevicesByCategories(final ArrayMap<String, ArrayList<CategoryDeviceItemEntity>> _map) {
        Set<String> __mapKeySet = _map.keySet();
        // No keys means no query at all; getAllCategories reaches this when category_table is
        // empty or all of its names are NULL.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Splits large maps so each IN list holds at most 999 bound parameters, the long-standing
        // SQLite default cap on host parameters. With 2500 keys the loop sends chunks of 999, 999
        // and 502, each handled by the query path below.
        if (_map.size() > 999) {
            ArrayMap<String, ArrayList<CategoryDeviceItemEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<CategoryDeviceItemEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk holds the caller's own list objects, so devices added during the
                // recursive call land in _map's lists as well.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // At 999 keys the chunk is queried and replaced by a fresh map, and counting
                // starts again.
                if (_tmpIndex == 999) {
                    loadDevicesByCategories(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<CategoryDeviceItemEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the last, partial chunk; when the key count is an exact multiple of 999 this
            // is skipped because nothing is left.
            if (_tmpIndex > 0) {
                loadDevicesByCategories(_tmpInnerMap);
            }
            // Returns so the oversized map is never bound as one IN list.
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Names the columns explicitly, so the cursor's column set is fixed by this string rather
        // than by the table's current shape.
        _stringBuilder.append("SELECT `id`,`area`,`canScan`,`canFind`,`linkType`,`dependsOn`,`pids`,`deviceIcon`,`deviceName`,`model`,`state`,`version`,`categoryName`,`guideContent`,`guideIcon`,`overtime`,`supportModels`,`isPopupTerm` FROM `category_device_table` WHERE `categoryName` IN (");
        final int _inputSize = __mapKeySet.size();
        // One placeholder per key; 3 keys give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Arguments are bound in key-set order, 1 to n. getAllCategories never puts a null key in,
        // but a null one would bind NULL and match nothing.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Opens no transaction of its own; under getAllCategories it runs inside the transaction
        // begun there.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "categoryName");
            // Without a key column no row can be matched to a list, so the lists are left as they
            // are.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
            final int _cursorIndexOfCanScan = CursorUtil.getColumnIndexOrThrow(_cursor, "canScan");
            final int _cursorIndexOfCanFind = CursorUtil.getColumnIndexOrThrow(_cursor, "canFind");
            final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
            final int _cursorIndexOfDependsOnDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "dependsOn");
            final int _cursorIndexOfPidsDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pids");
            final int _cursorIndexOfDeviceIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIcon");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
            final int _cursorIndexOfGuideContent = CursorUtil.getColumnIndexOrThrow(_cursor, "guideContent");
            final int _cursorIndexOfGuideIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "guideIcon");
            final int _cursorIndexOfOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "overtime");
            final int _cursorIndexOfSupportDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "supportModels");
            final int _cursorIndexOfIsPopupTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "isPopupTerm");
            while (_cursor.moveToNext()) {
                // Each row goes into the list for its categoryName; rows with a NULL name, or a
                // name missing from this map, are skipped, and devices keep cursor order within
                // each list.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    final ArrayList<CategoryDeviceItemEntity> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final CategoryDeviceItemEntity _item_1;
                        _item_1 = new CategoryDeviceItemEntity();
                        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
                        _item_1.setArea(_cursor.getString(_cursorIndexOfArea));
                        _item_1.setCanScan(_cursor.getString(_cursorIndexOfCanScan));
                        _item_1.setCanFind(_cursor.getString(_cursorIndexOfCanFind));
                        _item_1.setLinkType(_cursor.getString(_cursorIndexOfLinkType));
                        _item_1.setDependsOnDescription(_cursor.getString(_cursorIndexOfDependsOnDescription));
                        _item_1.setPidsDescription(_cursor.getString(_cursorIndexOfPidsDescription));
                        _item_1.setDeviceIcon(_cursor.getString(_cursorIndexOfDeviceIcon));
                        _item_1.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                        _item_1.setModel(_cursor.getString(_cursorIndexOfModel));
                        _item_1.setState(_cursor.getString(_cursorIndexOfState));
                        _item_1.setVersion(_cursor.getString(_cursorIndexOfVersion));
                        _item_1.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
                        _item_1.setGuideContent(_cursor.getString(_cursorIndexOfGuideContent));
                        _item_1.setGuideIcon(_cursor.getString(_cursorIndexOfGuideIcon));
                        _item_1.setOvertime(_cursor.getString(_cursorIndexOfOvertime));
                        _item_1.setSupportDescription(_cursor.getString(_cursorIndexOfSupportDescription));
                        _item_1.setIsPopupTerm(_cursor.getInt(_cursorIndexOfIsPopupTerm));
                        // Adding to the shared list is how the result reaches getAllCategories;
                        // nothing is returned.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // The cursor is closed even when a column lookup throws, before control returns to the
            // chunking loop or to getAllCategories.
            _cursor.close();
        }
    }
}
