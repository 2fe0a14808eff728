package app.device.configdb;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evririo.aqara.device.configview.bean.ViewConfigInfo;

import org.jetbrains.annotations.NotNull;

/**
 * view_config_info 表的增删改查
 */

@Dao
public interface ViewConfigDao {
    /**
     * 使用@Insert 注解做插入操作
     * onConflict冲突处理策略, 即数据库中已存在该数据 ,覆盖原有数据
     *
     * @param info
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertViewConfig(@NotNull ViewConfigInfo info);

    /**
     * 使用@Update 注解做更新操作
     *
     * @param info
     */
    @Update()
    void updateViewConfig(@NonNull ViewConfigInfo info);
    //根据主键 更新版本号
    @Query("UPDATE view_config_info SET version= :version WHERE model = :model AND view_id = :viewId")
    void updateVersion(String model, String viewId,String version);
    /**
     * 使用@Delete 注解做删除操作
     */
    @Delete
    void deleteViewConfig(@NonNull ViewConfigInfo info);
    //根据主键 删除数据
    @Query("DELETE FROM view_config_info  WHERE model = :model AND view_id = :viewId")
    void deleteViewConfigByKey(String model, String viewId);
    /**
     * 清除表的所有数据
     */
    @Query("DELETE FROM view_config_info")
    void deleteAllViewConfigs();
    //根据主键 查询数据
    @Query("SELECT * FROM view_config_info WHERE model = :model AND view_id = :viewId")
    LiveData<ViewConfigInfo> getViewConfig(@NonNull String model, @NonNull String viewId);
}
