/*
 * Implements UserInfoDao over a RoomDatabase by binding UserInfo fields to SQLite statements by
 * index. The constructor builds one adapter per write kind (insert-or-replace, delete by user_id,
 * update by user_id) and a shared statement for deleting every row. Each write method runs its
 * statement inside a transaction that is marked successful only after the statement returns, so a
 * throwing statement rolls back. Column order in each SQL string must match the bind indexes,
 * isLogin at 1 and user_id at 2 through user_icon at 23, with the update adding user_id again at
 * 24 for its WHERE clause. The lookup returns LiveData that reruns the query when the user_info
 * table is invalidated.
 */
package app.ifttt.cache;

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

import com.evririo.aqara.login.bean.UserInfo;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDaoImpl implements UserInfoDao {
    // Shared by every adapter and statement below; transactions and change tracking for the
    // LiveData lookup both go through it.
    public final RoomDatabase __db;

    // Holds the INSERT OR REPLACE SQL and its 23 binds; the adapter prepares the statement from
    // createQuery and reuses it across inserts.
    public final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

    // Binds only user_id, so the other fields of the entity passed to deleteUser do not affect
    // which row goes.
    public final EntityDeletionOrUpdateAdapter<UserInfo> __deletionAdapterOfUserInfo;

    // Binds all 23 columns and then user_id once more for the WHERE clause.
    public final EntityDeletionOrUpdateAdapter<UserInfo> __updateAdapterOfUserInfo;

    // Acquired and released around each deleteAll call, so repeated calls reuse one compiled
    // statement.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                // 23 column names and 23 placeholders, listed in the same order as the bind
                // indexes below and the cursor reads in queryByUserId; adding a column means a
                // name here, one more placeholder and a bind at the next index.
                return "INSERT OR REPLACE INTO `user_info` (`isLogin`,`user_id`,`area`,`avatar_url`,`birthday`,`email`,`facebook_id`,`facebook_nick_name`,`facebook_photo_url`,`gender`,`nick_name`,`phone_num`,`register_date`,`category`,`user_type`,`project_token`,`token`,`user_name`,`wechat_id`,`wechat_nick_name`,`wechat_photo_url`,`real_name`,`user_icon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                final int _tmp;
                // The boolean is stored as an integer, true as 1 and false as 0; being a primitive
                // it can never bind NULL.
                _tmp = value.isLogin ? 1 : 0;
                stmt.bindLong(1, _tmp);
                // Each object-typed field binds SQL NULL explicitly when it is null and its value
                // otherwise, so an absent value stays NULL in the column.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getArea() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getArea());
                }
                if (value.getAvatarUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAvatarUrl());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBirthday());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEmail());
                }
                if (value.getFacebookId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFacebookId());
                }
                if (value.getFacebookNickName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFacebookNickName());
                }
                if (value.getFacebookPhotoUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFacebookPhotoUrl());
                }
                // gender is numeric and bound with bindLong; the null check must come first,
                // because unboxing a null wrapper into bindLong would throw a
                // NullPointerException.
                if (value.getGender() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getGender());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNickName());
                }
                if (value.getPhoneNum() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPhoneNum());
                }
                if (value.getRegisterDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRegisterDate());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(14);
                } else {
                    // category and, below, userType are Integer values widened to long for
                    // binding; queryByUserId reads them back with getInt.
                    stmt.bindLong(14, value.getCategory());
                }
                if (value.getUserType() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getUserType());
                }
                if (value.getProjectToken() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getProjectToken());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getToken());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getUserName());
                }
                if (value.getWechatId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getWechatId());
                }
                if (value.getWechatNickName() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getWechatNickName());
                }
                if (value.getWechatPhotoUrl() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getWechatPhotoUrl());
                }
                if (value.getRealName() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getRealName());
                }
                // Index 23 is the last placeholder and must equal the column count in createQuery.
                if (value.getUserIcon() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getUserIcon());
                }
            }
        };
        this.__deletionAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                // A null user_id binds NULL, and in SQL `user_id = NULL` is never true, so such an
                // entity deletes nothing.
                return "DELETE FROM `user_info` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
            }
        };
        this.__updateAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                // Besides its WHERE key, the SET list writes user_id back to the same value. OR
                // ABORT makes a constraint violation fail the statement with an error, and if no
                // row has that user_id nothing changes, unlike the insert's REPLACE, which would
                // add a row.
                return "UPDATE OR ABORT `user_info` SET `isLogin` = ?,`user_id` = ?,`area` = ?,`avatar_url` = ?,`birthday` = ?,`email` = ?,`facebook_id` = ?,`facebook_nick_name` = ?,`facebook_photo_url` = ?,`gender` = ?,`nick_name` = ?,`phone_num` = ?,`register_date` = ?,`category` = ?,`user_type` = ?,`project_token` = ?,`token` = ?,`user_name` = ?,`wechat_id` = ?,`wechat_nick_name` = ?,`wechat_photo_url` = ?,`real_name` = ?,`user_icon` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                final int _tmp;
                _tmp = value.isLogin ? 1 : 0;
                // Indexes 1 to 23 bind exactly as in the insert adapter, so both stay in step with
                // the same column list.
                stmt.bindLong(1, _tmp);
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getArea() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getArea());
                }
                if (value.getAvatarUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAvatarUrl());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBirthday());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEmail());
                }
                if (value.getFacebookId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFacebookId());
                }
                if (value.getFacebookNickName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFacebookNickName());
                }
                if (value.getFacebookPhotoUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFacebookPhotoUrl());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getGender());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNickName());
                }
                if (value.getPhoneNum() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPhoneNum());
                }
                if (value.getRegisterDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRegisterDate());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getCategory());
                }
                if (value.getUserType() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getUserType());
                }
                if (value.getProjectToken() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getProjectToken());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getToken());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getUserName());
                }
                if (value.getWechatId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getWechatId());
                }
                if (value.getWechatNickName() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getWechatNickName());
                }
                if (value.getWechatPhotoUrl() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getWechatPhotoUrl());
                }
                if (value.getRealName() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getRealName());
                }
                if (value.getUserIcon() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getUserIcon());
                }
                // Index 24 fills the WHERE placeholder with the same user_id bound at 2, so the
                // matched row keeps its key.
                if (value.getUserId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUserId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No placeholders, so one prepared statement serves every call without rebinding.
                final String _query = "DELETE FROM user_info";
                return _query;
            }
        };
    }

    @Override
    public void insertUser(UserInfo userInfo) {
        // Room's guard against running this blocking write while a suspending transaction is open;
        // it throws instead of letting the two interleave.
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back; when called inside an outer transaction this one nests in it and
        // commits only with it.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfo.insert(userInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateUser(UserInfo userInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is discarded, so updating a user
            // that is not stored is silently a no-op.
            __updateAdapterOfUserInfo.handle(userInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUser(UserInfo userInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with update, the count of deleted rows is discarded, so deleting a user that is
            // absent does nothing and raises no error.
            __deletionAdapterOfUserInfo.handle(userInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so it returns to the shared slot even when the delete throws, and the next
        // deleteAll can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, which is ignored; an empty table is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<UserInfo> queryByUserId(String userId) {
        final String _sql = "SELECT * FROM USER_INFO WHERE user_id = ?";
        // Takes a pooled query object with room for one argument; it is held by the Callable below
        // and released only in its finalize, so the bound statement lives as long as that
        // Callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null userId binds NULL; since `user_id = NULL` is never true, the LiveData then always
        // emits null.
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // Observing the table makes every insert, update, delete or deleteAll through this
        // database trigger a rerun of call() and a fresh value for active observers; false means
        // the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"USER_INFO"}, false, new Callable<UserInfo>() {
            @Override
            public void finalize() {
                // Returns the pooled query once the Callable is garbage collected, not when
                // observers stop, so every rerun before then reuses the same bound statement.
                _statement.release();
            }

            @Override
            public UserInfo call() throws Exception {
                // Runs the bound query without copying the cursor and with no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name, so the table's physical column order
                    // does not matter; a column missing from the result makes
                    // getColumnIndexOrThrow throw IllegalArgumentException.
                    final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_id");
                    final int _cursorIndexOfFacebookNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_nick_name");
                    final int _cursorIndexOfFacebookPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_photo_url");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
                    final int _cursorIndexOfPhoneNum = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_num");
                    final int _cursorIndexOfRegisterDate = CursorUtil.getColumnIndexOrThrow(_cursor, "register_date");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
                    final int _cursorIndexOfProjectToken = CursorUtil.getColumnIndexOrThrow(_cursor, "project_token");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
                    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
                    final int _cursorIndexOfWechatId = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_id");
                    final int _cursorIndexOfWechatNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_nick_name");
                    final int _cursorIndexOfWechatPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_photo_url");
                    final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "real_name");
                    final int _cursorIndexOfUserIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon");
                    final UserInfo _result;
                    // Only the first row is mapped; because user_id is the key that update and
                    // delete match on, at most one row should match anyway.
                    if (_cursor.moveToFirst()) {
                        _result = new UserInfo();
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
                        // Any nonzero value reads as true, so 1 gives true and 0 gives false, the
                        // reverse of the 1/0 written by the adapters.
                        _result.isLogin = _tmp != 0;
                        final String _tmpUserId;
                        // String columns are copied straight into the setters; only the numeric
                        // wrapper columns below get an explicit NULL test.
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _result.setUserId(_tmpUserId);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _result.setArea(_tmpArea);
                        final String _tmpAvatarUrl;
                        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        _result.setAvatarUrl(_tmpAvatarUrl);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _result.setBirthday(_tmpBirthday);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        _result.setEmail(_tmpEmail);
                        final String _tmpFacebookId;
                        _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
                        _result.setFacebookId(_tmpFacebookId);
                        final String _tmpFacebookNickName;
                        _tmpFacebookNickName = _cursor.getString(_cursorIndexOfFacebookNickName);
                        _result.setFacebookNickName(_tmpFacebookNickName);
                        final String _tmpFacebookPhotoUrl;
                        _tmpFacebookPhotoUrl = _cursor.getString(_cursorIndexOfFacebookPhotoUrl);
                        _result.setFacebookPhotoUrl(_tmpFacebookPhotoUrl);
                        final Long _tmpGender;
                        // getLong cannot return null, so isNull is checked first; without it a
                        // NULL gender would come back as a number instead of null.
                        if (_cursor.isNull(_cursorIndexOfGender)) {
                            _tmpGender = null;
                        } else {
                            _tmpGender = _cursor.getLong(_cursorIndexOfGender);
                        }
                        _result.setGender(_tmpGender);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _result.setNickName(_tmpNickName);
                        final String _tmpPhoneNum;
                        _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
                        _result.setPhoneNum(_tmpPhoneNum);
                        final String _tmpRegisterDate;
                        _tmpRegisterDate = _cursor.getString(_cursorIndexOfRegisterDate);
                        _result.setRegisterDate(_tmpRegisterDate);
                        final Integer _tmpCategory;
                        // category and userType follow the same pattern as gender but use Integer
                        // and getInt, mirroring the bindLong of an Integer on write.
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        _result.setCategory(_tmpCategory);
                        final Integer _tmpUserType;
                        if (_cursor.isNull(_cursorIndexOfUserType)) {
                            _tmpUserType = null;
                        } else {
                            _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                        }
                        _result.setUserType(_tmpUserType);
                        final String _tmpProjectToken;
                        _tmpProjectToken = _cursor.getString(_cursorIndexOfProjectToken);
                        _result.setProjectToken(_tmpProjectToken);
                        final String _tmpToken;
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        _result.setToken(_tmpToken);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _result.setUserName(_tmpUserName);
                        final String _tmpWechatId;
                        _tmpWechatId = _cursor.getString(_cursorIndexOfWechatId);
                        _result.setWechatId(_tmpWechatId);
                        final String _tmpWechatNickName;
                        _tmpWechatNickName = _cursor.getString(_cursorIndexOfWechatNickName);
                        _result.setWechatNickName(_tmpWechatNickName);
                        final String _tmpWechatPhotoUrl;
                        _tmpWechatPhotoUrl = _cursor.getString(_cursorIndexOfWechatPhotoUrl);
                        _result.setWechatPhotoUrl(_tmpWechatPhotoUrl);
                        final String _tmpRealName;
                        _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
                        _result.setRealName(_tmpRealName);
                        final String _tmpUserIcon;
                        _tmpUserIcon = _cursor.getString(_cursorIndexOfUserIcon);
                        _result.setUserIcon(_tmpUserIcon);
                    } else {
                        // With no matching row the emitted value is null, so observers must handle
                        // a null UserInfo.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closed in finally so each rerun frees its cursor even if mapping a column
                    // throws.
                    _cursor.close();
                }
            }
        });
    }
}
