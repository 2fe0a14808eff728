/*
 * Room data access for stored device entities and their log entries. Inserts replace on key
 * conflict, single-column updates set the position or name by device_id, and reads return LiveData
 * that Room re-emits when the table changes. Single-position queries match a device by position_id
 * or home_position_id, while the list-based ones test position_id only. Logs are selected by
 * subject_id and read newest first by time_stamp. deleteLogsBefore bounds logs by time, and
 * trimDevicesByPosition bounds devices by count.
 */
package app.device.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.List;

/**
 * Example for trimDevicesByPosition: with five devices at a position and index 3, the subquery
 * sorts them newest first by device_create_time. LIMIT 3,-1 skips the first three and returns the
 * rest, where -1 means no upper limit in SQLite, so the two oldest are deleted. getLogsInTimeRange
 * uses strict bounds, so logs stamped exactly at startTime or endTime are excluded.
 */
@Dao
public interface DeviceDao {

    /**
     * 插入或替换单个设备。
     * 如果数据库中已存在相同主键的设备，则新数据将覆盖旧数据。
     * @param device 要插入的设备实体。
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevice(@NonNull BaseDeviceEntity device);

    /**
     * 插入或替换多个设备。
     * @param devices 要插入的设备实体列表。
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevices(@NonNull List<BaseDeviceEntity> devices);

    /**
     * 批量插入或更新日志。
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLogs(List<LogEntity> logs);

    /**
     * 删除指定设备的所有日志。
     */
    @Query("DELETE FROM log_table WHERE subject_id =:deviceId")
    void deleteLogsByDevice(String deviceId);

    /**
     * 获取指定设备最近的N条日志。
     */
    @Query("SELECT * FROM log_table WHERE subject_id=:deviceId ORDER BY time_stamp DESC LIMIT :limit")
    LiveData<List<LogEntity>> getRecentLogs(String deviceId, int limit);

    /**
     * 获取指定设备时间戳大于 startTime 且小于 endTime 的日志，按时间倒序。
     */
    @Query("SELECT * FROM log_table WHERE subject_id=:deviceId AND :startTime < time_stamp AND time_stamp < :endTime ORDER BY time_stamp DESC")
    LiveData<List<LogEntity>> getLogsInTimeRange(String deviceId, int startTime, int endTime);

    /**
     * 删除指定设备早于某个时间戳的所有日志。
     */
    @Query("DELETE FROM log_table WHERE subject_id =:deviceId AND time_stamp < :startTimeStamp")
    void deleteLogsBefore(String deviceId, long startTimeStamp);



    /**
     * 根据ID删除单个设备。
     * @param deviceId 要删除的设备ID。
     */
    @Query("DELETE FROM device_table WHERE device_id = :deviceId")
    void delete(String deviceId);

    /**
     * 更新设备的位置ID。
     * @param positionId 新的位置ID。
     * @param deviceId 要更新的设备ID。
     */
    @Query("UPDATE device_table SET position_id =:positionId WHERE device_id =:deviceId")
    void updateDevicePosition(String deviceId, @NonNull String positionId);

    /**
     * 更新设备的名称。
     * @param name 新的设备名称。
     * @param deviceId 要更新的设备ID。
     */
    @Query("UPDATE device_table SET device_name =:name WHERE device_id =:deviceId")
    void updateDeviceName(String deviceId, @NonNull String name);

    /**
     * 使用 @Update 更新设备实体。
     * @param device 要更新的设备实体。
     */
    @Update
    void updateDevice(@NonNull BaseDeviceEntity device);


    /**
     * Clears the logs of every device, unlike deleteLogsByDevice; device rows are untouched.
     */
    @Query("DELETE FROM log_table")
    void deleteAllLogs();
    /**
     * 删除所有设备。
     */
    @Query("DELETE FROM device_table")
    void deleteAllDevices();

    // --- 基于 position_id 和 home_position_id 的查询、删除 ---

    /**
     * 获取指定位置ID或家庭位置ID下的设备信息。
     * @param positionId 位置ID。
     * @return 返回一个LiveData，其值为该位置下的设备列表。
     */
    @Query("SELECT * FROM device_table WHERE  position_id = :positionId OR home_position_id = :positionId")
    LiveData<List<BaseDeviceEntity>> getDevicesByPosition(String positionId);

    /**
     * 删除指定位置ID或家庭位置ID下的所有设备。
     * @param positionId 位置ID。
     */
    @Query("DELETE FROM device_table WHERE position_id = :positionId OR home_position_id = :positionId")
    void deleteDevicesByPosition(String positionId);

    /**
     * 修剪设备数量。
     * 查询指定位置ID或家庭位置ID下的设备，按创建时间降序排序，
     * 并删除从第 index 个开始的所有设备。
     * @param positionId 位置ID。
     * @param index 截取开始的位置。
     */
    @Query("DELETE FROM device_table WHERE device_id IN (SELECT device_id FROM device_table WHERE position_id =:positionId OR home_position_id =:positionId ORDER BY device_create_time DESC LIMIT :index,-1)")
    void trimDevicesByPosition(String positionId, int index);

    /**
     * 通过多个位置ID查询设备。
     * @param positionIds 位置ID列表。
     * @return 返回一个LiveData，其值为匹配任一给定位置ID的设备信息。
     */
    @Query("SELECT * FROM device_table WHERE  position_id in (:positionIds)")
    LiveData<List<BaseDeviceEntity>> getDevicesByPositions(List<String> positionIds);

    /**
     * 通过多个位置ID删除设备。
     */
    @Query("DELETE FROM device_table WHERE position_id in (:positionIds)")
    void deleteDevicesByPositions(List<String> positionIds);

    /**
     * 通过单个位置ID删除设备（同时检查 positionId 和 homePositionId）。
     */
    @Query("DELETE FROM device_table WHERE position_id = :positionId OR home_position_id =:positionId")
    void deleteDevicesByPositionOrHome(String positionId);

    /**
     * Unfiltered read of device_table; the LiveData requeries whenever that table changes.
     */
    @Query("SELECT * FROM device_table")
    LiveData<List<BaseDeviceEntity>> getAllDevices();


    /**
     * Selects a single column, so it yields a list of strings rather than entities. An unknown
     * deviceId gives an empty list.
     */
    @Query("SELECT position_id FROM device_table WHERE device_id =:deviceId")
    LiveData<List<String>> getPositionIdsForDevice(String deviceId);
}
