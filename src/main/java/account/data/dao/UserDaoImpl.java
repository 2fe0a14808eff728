/*
 * Stores and reads UserInfo rows in the user_info table through Room, implementing UserInfoDao.
 * The constructor builds one reusable statement holder for each write: an insert that replaces
 * conflicting rows, a delete and an update matched on user_id, and a delete of every row. Each
 * write method runs its statement synchronously inside its own transaction. The two reads return
 * LiveData that reruns a SELECT whenever Room's invalidation tracker reports USER_INFO changed,
 * rebuilding each row column by column into a new UserInfo.
 */
package account.data.dao;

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

import com.drabevan.module.account.model.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserInfoDao {
  /**
   * Database that every statement and query runs against; its transaction methods wrap each write
   * below.
   */
  public final RoomDatabase __db;

  /**
   * Binds a full UserInfo into the 24-column insert and is reused for every insertUser call.
   */
  public final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

  /**
   * Matches on user_id only, so no other field of the model affects which row is removed.
   */
  public final EntityDeletionOrUpdateAdapter<UserInfo> __deletionAdapterOfUserInfo;

  /**
   * Rewrites all 24 columns of the row whose user_id equals the model's.
   */
  public final EntityDeletionOrUpdateAdapter<UserInfo> __updateAdapterOfUserInfo;

  /**
   * Holds the argument-free delete; deleteAll acquires and releases it on each call so the
   * compiled statement can be reused.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, SQLite deletes any existing row that would break a uniqueness
    // constraint and then inserts this one, so storing an already-present user overwrites it
    // instead of failing.
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_info` (`avatar_url`,`category`,`email`,`nick_name`,`phone_num`,`register_date`,`area`,`birthday`,`gender`,`wechat_id`,`facebook_id`,`facebook_nick_name`,`facebook_photo_url`,`user_id`,`user_type`,`project_token`,`user_name`,`wechat_nick_name`,`wechat_photo_url`,`real_name`,`user_icon`,`other_info`,`token`,`isLogin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // Placeholders are 1-based and follow the column order in the query text, so adding or
        // reordering a column means renumbering every bind below. Each getter is null-checked so a
        // missing value is stored as SQL NULL instead of failing when a boxed number is unboxed.
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAvatarUrl());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          // Numeric fields such as category, gender and user type all go through bindLong; an int
          // widens to long without loss.
          stmt.bindLong(2, value.getCategory());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        if (value.getPhoneNum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNum());
        }
        if (value.getRegisterDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegisterDate());
        }
        if (value.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArea());
        }
        if (value.getBirthDay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBirthDay());
        }
        if (value.getGender() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGender());
        }
        if (value.getWechatId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWechatId());
        }
        // getFacebook feeds the facebook_id column; the getter and the column have different
        // names, so keep them paired when editing.
        if (value.getFacebook() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFacebook());
        }
        if (value.getFaceBookNickName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFaceBookNickName());
        }
        if (value.getFacebookPhotoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFacebookPhotoUrl());
        }
        // user_id is bound at position 14 here, and it is also the key that the delete and update
        // adapters match on.
        if (value.getUserId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserId());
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
        if (value.getUserName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserName());
        }
        if (value.getWechatNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getWechatNickName());
        }
        if (value.getWechatPhotoUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getWechatPhotoUrl());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRealName());
        }
        if (value.getUserIcon() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserIcon());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getOtherInfo());
        }
        if (value.getToken() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getToken());
        }
        // isLogin is a three-state Boolean stored as an integer: true binds 1, false binds 0, and
        // null binds NULL.
        final Integer _tmp;
        _tmp = value.isLogin() == null ? null : (value.isLogin() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp);
        }
      }
    };
    // A null user id binds NULL, and because `user_id = NULL` is never true in SQL, a model with a
    // null id deletes nothing.
    this.__deletionAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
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
    // UPDATE OR ABORT throws on a constraint violation; handle then never returns, updateUser
    // skips setTransactionSuccessful, and endTransaction rolls the change back.
    this.__updateAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user_info` SET `avatar_url` = ?,`category` = ?,`email` = ?,`nick_name` = ?,`phone_num` = ?,`register_date` = ?,`area` = ?,`birthday` = ?,`gender` = ?,`wechat_id` = ?,`facebook_id` = ?,`facebook_nick_name` = ?,`facebook_photo_url` = ?,`user_id` = ?,`user_type` = ?,`project_token` = ?,`user_name` = ?,`wechat_nick_name` = ?,`wechat_photo_url` = ?,`real_name` = ?,`user_icon` = ?,`other_info` = ?,`token` = ?,`isLogin` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // Positions 1 to 24 repeat the insert binding exactly, and position 25 fills the WHERE
        // clause.
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAvatarUrl());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCategory());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        if (value.getPhoneNum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNum());
        }
        if (value.getRegisterDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegisterDate());
        }
        if (value.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArea());
        }
        if (value.getBirthDay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBirthDay());
        }
        if (value.getGender() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGender());
        }
        if (value.getWechatId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWechatId());
        }
        if (value.getFacebook() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFacebook());
        }
        if (value.getFaceBookNickName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFaceBookNickName());
        }
        if (value.getFacebookPhotoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFacebookPhotoUrl());
        }
        // user_id is set to the same value it is matched on, so this update never changes the key
        // column itself.
        if (value.getUserId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserId());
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
        if (value.getUserName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserName());
        }
        if (value.getWechatNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getWechatNickName());
        }
        if (value.getWechatPhotoUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getWechatPhotoUrl());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRealName());
        }
        if (value.getUserIcon() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserIcon());
        }
        if (value.getOtherInfo() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getOtherInfo());
        }
        if (value.getToken() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getToken());
        }
        final Integer _tmp;
        _tmp = value.isLogin() == null ? null : (value.isLogin() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp);
        }
        // Holds the same id as position 14. A model whose id has no stored row updates zero rows
        // and raises no error, and a null id matches nothing.
        if (value.getUserId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUserId());
        }
      }
    };
    // The statement takes no arguments, so the same compiled statement can be handed out and
    // returned without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_info";
        return _query;
      }
    };
  }

  /**
   * Writes through the insertion adapter inside a transaction. If insert throws,
   * setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
   * back. Room's assert runs first so that a call from inside a suspending transaction fails
   * before any work starts.
   */
  @Override
  public void insertUser(final UserInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as insertUser. The row count that handle returns is dropped,
   * so callers cannot tell whether any row matched.
   */
  @Override
  public void deleteUser(final UserInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserInfo.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same pattern again; an update that matches no row completes normally and changes
   * nothing.
   */
  @Override
  public void updateUser(final UserInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserInfo.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData that reruns the query each time the user table is reported changed and emits
   * a fresh list built from every row. An empty table gives an empty list, not null.
   */
  @Override
  public LiveData<List<UserInfo>> getAllUsers() {
    final String _sql = "SELECT * FROM USER_INFO";
    // The statement comes from Room's pool with zero bind arguments and is shared by every rerun;
    // it goes back to the pool in finalize, once the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the tracker which table's changes trigger a rerun; the false flag
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"USER_INFO"}, false, new Callable<List<UserInfo>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<UserInfo> call() throws Exception {
        // Runs on each invalidation, and the cursor is closed in finally even if mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once, before the loop; a missing column throws
          // at once instead of producing bad indexes on every row.
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfPhoneNum = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_num");
          final int _cursorIndexOfRegisterDate = CursorUtil.getColumnIndexOrThrow(_cursor, "register_date");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfBirthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfWechatId = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_id");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_id");
          final int _cursorIndexOfFaceBookNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_nick_name");
          final int _cursorIndexOfFacebookPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_photo_url");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
          final int _cursorIndexOfProjectToken = CursorUtil.getColumnIndexOrThrow(_cursor, "project_token");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfWechatNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_nick_name");
          final int _cursorIndexOfWechatPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_photo_url");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "real_name");
          final int _cursorIndexOfUserIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon");
          final int _cursorIndexOfOtherInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "other_info");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          // The list is sized to the row count so adding rows never has to grow it.
          final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserInfo _item;
            _item = new UserInfo();
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            final Integer _tmpCategory;
            // Nullable numeric columns are checked with isNull first, so a stored NULL stays null
            // in the entity instead of being read as a number.
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            }
            _item.setCategory(_tmpCategory);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _item.setNickName(_tmpNickName);
            final String _tmpPhoneNum;
            _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
            _item.setPhoneNum(_tmpPhoneNum);
            final String _tmpRegisterDate;
            _tmpRegisterDate = _cursor.getString(_cursorIndexOfRegisterDate);
            _item.setRegisterDate(_tmpRegisterDate);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            _item.setArea(_tmpArea);
            final String _tmpBirthDay;
            _tmpBirthDay = _cursor.getString(_cursorIndexOfBirthDay);
            _item.setBirthDay(_tmpBirthDay);
            // Gender is read back as a Long, while category and user type are read as Integer, to
            // match the setters' types.
            final Long _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getLong(_cursorIndexOfGender);
            }
            _item.setGender(_tmpGender);
            final String _tmpWechatId;
            _tmpWechatId = _cursor.getString(_cursorIndexOfWechatId);
            _item.setWechatId(_tmpWechatId);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            _item.setFacebook(_tmpFacebook);
            final String _tmpFaceBookNickName;
            _tmpFaceBookNickName = _cursor.getString(_cursorIndexOfFaceBookNickName);
            _item.setFaceBookNickName(_tmpFaceBookNickName);
            final String _tmpFacebookPhotoUrl;
            _tmpFacebookPhotoUrl = _cursor.getString(_cursorIndexOfFacebookPhotoUrl);
            _item.setFacebookPhotoUrl(_tmpFacebookPhotoUrl);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final Integer _tmpUserType;
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null;
            } else {
              _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
            }
            _item.setUserType(_tmpUserType);
            final String _tmpProjectToken;
            _tmpProjectToken = _cursor.getString(_cursorIndexOfProjectToken);
            _item.setProjectToken(_tmpProjectToken);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _item.setUserName(_tmpUserName);
            final String _tmpWechatNickName;
            _tmpWechatNickName = _cursor.getString(_cursorIndexOfWechatNickName);
            _item.setWechatNickName(_tmpWechatNickName);
            final String _tmpWechatPhotoUrl;
            _tmpWechatPhotoUrl = _cursor.getString(_cursorIndexOfWechatPhotoUrl);
            _item.setWechatPhotoUrl(_tmpWechatPhotoUrl);
            final String _tmpRealName;
            _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            _item.setRealName(_tmpRealName);
            final String _tmpUserIcon;
            _tmpUserIcon = _cursor.getString(_cursorIndexOfUserIcon);
            _item.setUserIcon(_tmpUserIcon);
            final String _tmpOtherInfo;
            _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
            _item.setOtherInfo(_tmpOtherInfo);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _item.setToken(_tmpToken);
            final Boolean _tmpIsLogin;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsLogin)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
            }
            // This reverses the write mapping: NULL gives null, 0 gives false, and any other
            // integer, such as 1 or 2, gives true.
            _tmpIsLogin = _tmp == null ? null : _tmp != 0;
            _item.setLogin(_tmpIsLogin);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Clears the whole table in one transaction. The shared statement is acquired before the
   * transaction starts and released in finally after it ends, so it goes back to its holder even
   * when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Observes the single row with the given id. The LiveData emits null when no row matches, and it
   * reruns whenever anything in the user table changes, not only this row.
   */
  @Override
  public LiveData<UserInfo> getUserInfo(final String userId) {
    final String _sql = "SELECT * FROM USER_INFO WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which never equals any stored user_id, so every emitted result is then
    // null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The argument is bound once, above, and every rerun reuses that same bound statement.
    return __db.getInvalidationTracker().createLiveData(new String[]{"USER_INFO"}, false, new Callable<UserInfo>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public UserInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfPhoneNum = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_num");
          final int _cursorIndexOfRegisterDate = CursorUtil.getColumnIndexOrThrow(_cursor, "register_date");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfBirthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfWechatId = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_id");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_id");
          final int _cursorIndexOfFaceBookNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_nick_name");
          final int _cursorIndexOfFacebookPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_photo_url");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
          final int _cursorIndexOfProjectToken = CursorUtil.getColumnIndexOrThrow(_cursor, "project_token");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfWechatNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_nick_name");
          final int _cursorIndexOfWechatPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat_photo_url");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "real_name");
          final int _cursorIndexOfUserIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon");
          final int _cursorIndexOfOtherInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "other_info");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final UserInfo _result;
          // Only the first matching row is read; if several rows shared an id, the rest would be
          // ignored.
          if(_cursor.moveToFirst()) {
            _result = new UserInfo();
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _result.setAvatarUrl(_tmpAvatarUrl);
            final Integer _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            }
            _result.setCategory(_tmpCategory);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _result.setNickName(_tmpNickName);
            final String _tmpPhoneNum;
            _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
            _result.setPhoneNum(_tmpPhoneNum);
            final String _tmpRegisterDate;
            _tmpRegisterDate = _cursor.getString(_cursorIndexOfRegisterDate);
            _result.setRegisterDate(_tmpRegisterDate);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            _result.setArea(_tmpArea);
            final String _tmpBirthDay;
            _tmpBirthDay = _cursor.getString(_cursorIndexOfBirthDay);
            _result.setBirthDay(_tmpBirthDay);
            final Long _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getLong(_cursorIndexOfGender);
            }
            _result.setGender(_tmpGender);
            final String _tmpWechatId;
            _tmpWechatId = _cursor.getString(_cursorIndexOfWechatId);
            _result.setWechatId(_tmpWechatId);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            _result.setFacebook(_tmpFacebook);
            final String _tmpFaceBookNickName;
            _tmpFaceBookNickName = _cursor.getString(_cursorIndexOfFaceBookNickName);
            _result.setFaceBookNickName(_tmpFaceBookNickName);
            final String _tmpFacebookPhotoUrl;
            _tmpFacebookPhotoUrl = _cursor.getString(_cursorIndexOfFacebookPhotoUrl);
            _result.setFacebookPhotoUrl(_tmpFacebookPhotoUrl);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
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
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _result.setUserName(_tmpUserName);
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
            final String _tmpOtherInfo;
            _tmpOtherInfo = _cursor.getString(_cursorIndexOfOtherInfo);
            _result.setOtherInfo(_tmpOtherInfo);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _result.setToken(_tmpToken);
            final Boolean _tmpIsLogin;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsLogin)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
            }
            _tmpIsLogin = _tmp == null ? null : _tmp != 0;
            _result.setLogin(_tmpIsLogin);
          } else {
            // When no row is found, observers receive null rather than an empty UserInfo.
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
