/*
 * Declares the Room data access methods for position_table, where rows are linked to a parent
 * through parent_position_id. Reads return LiveData, so Room re-runs the query and pushes a fresh
 * list to observers whenever the table changes, while writes are plain synchronous calls. Paged
 * and keep-latest deletes choose rows by sorting on save_time newest first and slicing with SQLite
 * LIMIT offset,count, where the offset is how many of the newest rows are spared. For example,
 * with seven rows of one type, deleteByTypeKeepLatest(3, type) keeps the three newest and deletes
 * four, because a count of -1 means no upper bound. Inserts replace a conflicting row instead of
 * failing.
 */
package app.position.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Room generates the implementation at build time and checks each SQL string against the entity,
 * so a renamed column or table breaks compilation rather than failing at run time. Write methods
 * block the calling thread, and by default Room rejects them on the main thread.
 */
@Dao
public interface PositionDao {
    //查询一个我的小窝下的小窝的信息
    @Transaction
    @Query("SELECT * FROM position_table WHERE parent_position_id = :parentId")
    @NotNull
    LiveData<List<PositionDbEntity>> getChildPositions(@NotNull String parentId);

    /**
     * Returns a list rather than a single entity, so an unknown id yields an empty list, not null;
     * the LiveData still emits it and emits again if a matching row is inserted later.
     */
    @Transaction
    @Query("SELECT * FROM position_table WHERE position_id = :positionId")
    @NotNull
    LiveData<List<PositionDbEntity>> getPositionById(@NotNull String positionId);

    @Transaction
    @Query("SELECT * FROM position_table WHERE type = :type")
    @NotNull
    LiveData<List<PositionEntity>> getPositionsOfType(@NotNull String type);


    //分页删除该地址下面的子地址
    @Query(value = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = :parentPosition ORDER BY save_time DESC LIMIT :index,:count)")
    void deleteChildPositionsPage(@NotNull String parentPosition, int index, int count);


    //按保存时间保留该类型最新的index条，删除其余
    @Query("DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = :type ORDER BY save_time DESC LIMIT :index,-1)")
    void deleteByTypeKeepLatest(int index, @NotNull String type);

    //重新设置时区
    @Query("UPDATE position_table SET time_zone = :timezone WHERE position_id = :positionId")
    void updateTimeZone(@NotNull String timezone, @NotNull String positionId);

    //更新地址id
    @Query("UPDATE position_table SET location_id = :locationId WHERE position_id = :positionId")
    void updateLocationId(@NotNull String positionId, @NotNull String locationId);

    //修改地址背景
    @Query("UPDATE position_table SET background = :backgroundUrl WHERE position_id = :positionId")
    void updateBackground(@NotNull String positionId, @NotNull String backgroundUrl);

    //设置是否打开夏令时自动切换
    @Query("UPDATE position_table SET summer_time_zone_auto_switch = :isOpenDST WHERE position_id = :positionId")
    void updateSummerTimeZoneAutoSwitch(@NotNull String positionId, int isOpenDST);

    //更新地球时区
    @Query("UPDATE position_table SET time_zone_region = :timezoneCity WHERE position_id = :positionId")
    void updateTimezoneCity(@NotNull String positionId, @NotNull String timezoneCity);

    //更新地址名称
    @Query("UPDATE position_table SET position_name = :positionName WHERE position_id = :positionId")
    void updatePositionName(@NotNull String positionId, @NotNull String positionName);

    //更新房间数量
    @Query("UPDATE position_table SET room_count = :count WHERE position_id = :positionId")
    void updateRoomCount(@NotNull String positionId, int count);

    //删除地址
    @Delete
    void deletePosition(@NotNull PositionDbEntity position);

    /**
     * Takes no arguments and removes every row whose position_descriptions holds the fixed marker
     * curPosition, however many match; it does nothing when none do.
     */
    @Query("Delete FROM position_table WHERE position_descriptions = \"curPosition\"")
    void deleteCurPosition();

    //根据类型删除分页数据
    @Query(value = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = :type ORDER BY save_time DESC LIMIT :index,:count)")
    void deletePositionsByTypePage(int index, int count, @NotNull String type);

    //删除该地址下的所有子地址
    @Query("DELETE FROM position_table WHERE parent_position_id = :parent_position_id")
    void deleteByParentId(@NotNull String parent_position_id);

    //插入多个地址
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPositions(@NotNull List<? extends PositionDbEntity> positions);

    //根据父地址id删除分页数据
    @Query(value = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = :parentId ORDER BY save_time DESC LIMIT :index,:count)")
    void deleteChildPositionsPaged(int index, int count, @NotNull String parentId);

    /**
     * Room expands the list into one bound placeholder per id, so ids need no quoting; ids with no
     * stored row are simply absent from the result, and a repeated id still returns its row once.
     */
    @Transaction
    @Query("SELECT * FROM position_table WHERE position_id in (:positionIds)")
    @NotNull
    LiveData<List<PositionDbEntity>> getPositionsByIds(@NotNull List<String> positionIds);

    //server查询一个我的小窝下的所有地址分页数据
    @Query("SELECT * FROM position_table WHERE parent_position_id= :parentId LIMIT :startIndex,:count")
    @NotNull
    LiveData<List<PositionDbEntity>> getChildPositionsPage(@NotNull String parentId, int startIndex, int count);

    /**
     * Emits every position of the given type; getPositionsByTypePage slices these same rows with
     * LIMIT startIndex,count, so arguments 20,10 return up to ten rows after skipping twenty.
     */
    @Transaction
    @Query("SELECT * FROM position_table WHERE type =:type")
    @NotNull
    LiveData<List<PositionEntity>> getPositionsByType(@NotNull String type);


    //分页查询指定类型的地址
    @Transaction
    @Query("SELECT * FROM position_table WHERE type = :type LIMIT :startIndex,:count")
    @NotNull
    LiveData<List<PositionEntity>> getPositionsByTypePage(int startIndex, int count, @NotNull String type);

    //按保存时间保留该父地址下最新的index条子地址，删除其余
    @Query("DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = :parentId ORDER BY save_time DESC LIMIT :index,-1)")
    void deleteChildPositionsKeepLatest(int index, @NotNull String parentId);

    //插入单个地址
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPosition(@NotNull PositionDbEntity position);

    /**
     * Room finds the row by the entity's primary key and overwrites its columns; if no row has
     * that key nothing is written and no error is raised, whereas the REPLACE inserts would add
     * it.
     */
    @Update
    void updatePosition(@NotNull PositionDbEntity position);

    /**
     * Clears the whole table with no filter, so every LiveData query here then emits an empty
     * list.
     */
    @Query("DELETE FROM position_table")
    void deleteAllPositions();
}
