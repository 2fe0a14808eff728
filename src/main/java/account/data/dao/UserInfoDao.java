/*
 * Room data access for the USER_INFO table: the void methods write directly, while both reads
 * return LiveData that Room re-emits whenever that table changes.
 */
package account.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.drabevan.module.account.model.entity.UserInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface UserInfoDao {

    /**
     * On a key or unique-constraint clash, the stored row is replaced instead of the insert
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(@NotNull UserInfo user);

    @Update
    void updateUser(@NotNull UserInfo user);

    @Delete
    void deleteUser(@NotNull UserInfo user);

    @Query("SELECT * FROM USER_INFO")
    @NotNull
    LiveData<List<UserInfo>> getAllUsers();

    /**
     * Emits null while no row has this user_id.
     */
    @Query("SELECT * FROM USER_INFO WHERE user_id = :userId")
    @NotNull
    LiveData<UserInfo> getUserInfo(@NotNull String userId);

    @Query("DELETE FROM user_info")
    void deleteAll();
}
