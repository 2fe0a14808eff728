/*
 * Room data access contract for the user_info table: an insert that replaces any row with the same
 * key, an update and a delete that locate the row by user_id, a delete of every row, and an
 * observable lookup by user id.
 */
package app.ifttt.cache;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evririo.aqara.login.bean.UserInfo;

@Dao
public interface UserInfoDao {
    /**
     * REPLACE means saving a user whose user_id already exists overwrites the whole row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertUser(@NonNull UserInfo userInfo);

    @Update
    public void updateUser(@NonNull UserInfo userInfo);

    @Delete
    public void deleteUser(@NonNull UserInfo userInfo);

    @Query("DELETE FROM user_info")
    public void deleteAll();

    @Query("SELECT * FROM USER_INFO WHERE user_id = :userId")
    public LiveData<UserInfo> queryByUserId(@NonNull String userId);
}
