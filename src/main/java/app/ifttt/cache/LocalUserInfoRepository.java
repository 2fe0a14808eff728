/*
 * Keeps one process-wide repository over the UserInfoDao that the shared room database supplies,
 * and routes user record writes and reads through it. saveUserInfo and deleteUserInfo start their
 * work on the RxJava io scheduler and discard both the result and any error. saveUserInfoRx
 * instead returns a Single that has not been subscribed, so the caller decides when the insert
 * runs and receives any failure. Reads come back as DAO LiveData that re-emits on table changes,
 * and deleteAllUserInfo runs on the caller's thread.
 */
package app.ifttt.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.login.bean.UserInfo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

/**
 * 用户账户数据操作类
 */
public class LocalUserInfoRepository {
    public static LocalUserInfoRepository instance;

    public UserInfoDao userInfoDao;

    public LocalUserInfoRepository(BaseRoomDb roomDb) {
        this.userInfoDao = roomDb.getViewConfigDao();
    }

    /**
     * synchronized so that concurrent first calls build only one instance; the context is used
     * only on that first call, and later calls return the stored instance whatever context they
     * pass.
     */
    public static synchronized LocalUserInfoRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUserInfoRepository(BaseRoomDb.getInstance(context));
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public void saveUserInfo(@NonNull UserInfo userInfo) {
        // A null argument returns at once, with no database work and no error.
        if (userInfo == null) {
            return;
        }
        // The insert runs on an io thread, and the empty error consumer drops any failure, so the
        // caller never learns whether the row was written; the DAO's REPLACE strategy overwrites
        // an existing row with the same user id.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            userInfoDao.insertUser(userInfo);
            emitter.onSuccess("success");
        }).subscribeOn(Schedulers.io()).subscribe(s -> {
        }, e -> {
        });
    }

    @SuppressLint("CheckResult")
    public Single<String> saveUserInfoRx(@NonNull UserInfo userInfo) {
        if (userInfo == null) {
            // On a null argument this returns null rather than a Single, so a caller that chains
            // on the result directly would get a NullPointerException.
            return null;
        }
        // Single.create runs the lambda once per subscription, so nothing is written until the
        // caller subscribes, and two subscriptions insert twice.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            userInfoDao.insertUser(userInfo);
            emitter.onSuccess("success");
        }).subscribeOn(Schedulers.io());
    }

    public LiveData<UserInfo> queryUserInfo(String userId) {
        // The LiveData from the DAO emits null when no row matches and emits again after every
        // write to the table.
        return userInfoDao.queryByUserId(userId);
    }

    @SuppressLint("CheckResult")
    public void deleteUserInfo(@NonNull UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        Single.create((SingleOnSubscribe<String>) emitter -> {
            userInfoDao.deleteUser(userInfo);
            emitter.onSuccess("success");
        }).subscribeOn(Schedulers.io()).subscribe(s -> {
        }, e -> {
        });
    }

    public void deleteAllUserInfo() {
        // Unlike the other writes here, this runs synchronously on the calling thread and returns
        // only after the table is emptied.
        userInfoDao.deleteAll();
    }
}
