/*
 * Mirrors PositionDao over the same position_table, but its reads return RxJava Flowable streams
 * instead of LiveData: each emits the current rows on subscription and again whenever Room sees
 * the table change, until the subscriber disposes. Writes are the same synchronous statements, so
 * both interfaces can work against one database and each sees the other's changes. Paged deletes
 * sort by save_time newest first and skip the offset rows; for instance
 * deleteChildPositionsPage(parent, 10, 5) removes the eleventh to fifteenth newest children. The
 * location id and daylight-saving update methods of PositionDao have no counterpart here.
 */
package app.position.dao;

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

import io.reactivex.Flowable;

/**
 * Flowable return types need Room's RxJava2 support on the classpath; Room runs each observed
 * query on its own query executor, while the void write methods run on the caller's thread, which
 * must not be the main thread unless the database allows it.
 */
@Dao
public interface PositionObservableDao {
    //查询一个我的小窝下的小窝的信息
    @Transaction
    @Query("SELECT * FROM position_table WHERE parent_position_id = :parentId")
    @NotNull

    Flowable<List<PositionDbEntity>> getChildPositions(@NotNull String parentId);

    /**
     * Emits a list, empty when the id is unknown, and keeps emitting as the table changes; the
     * stream never completes by itself, so a caller wanting a single read must take the first
     * item.
     */
    @Transaction
    @Query("SELECT * FROM position_table WHERE position_id = :positionId")
    @NotNull

    Flowable<List<PositionDbEntity>> getPositionById(@NotNull String positionId);

    /**
     * Rows are mapped into PositionEntity, and the SQL matches getPositionsByType exactly, so both
     * streams emit the same lists for the same type.
     */
    @Transaction
    @Query("SELECT * FROM position_table WHERE type = :type")
    @NotNull

    Flowable<List<PositionEntity>> getPositionsOfType(@NotNull String type);


    //分页删除该地址下面的子地址
    @Query(value = "DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = :parentPosition ORDER BY save_time DESC LIMIT :index,:count)")
    void deleteChildPositionsPage(@NotNull String parentPosition, int index, int count);


    //按保存时间保留该类型最新的index条，删除其余
    @Query("DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE type = :type ORDER BY save_time DESC LIMIT :index,-1)")
    void deleteByTypeKeepLatest(int index, @NotNull String type);

    //重新设置时区
    @Query("UPDATE position_table SET time_zone = :timezone WHERE position_id = :positionId")
    void updateTimeZone(@NotNull String timezone, @NotNull String positionId);

    //修改地址背景
    @Query("UPDATE position_table SET background = :backgroundUrl WHERE position_id = :positionId")
    void updateBackground(@NotNull String positionId, @NotNull String backgroundUrl);

    //更新时区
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

    //删除地址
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
     * Each id in the list becomes its own bound parameter; because Room tracks changes per table,
     * a write to any row of position_table re-runs this query, even for rows outside the requested
     * ids, so subscribers can receive repeated equal lists.
     */
    @Transaction
    @Query("SELECT * FROM position_table WHERE position_id in (:positionIds)")
    @NotNull

    Flowable<List<PositionDbEntity>> getPositionsByIds(@NotNull List<String> positionIds);

    //server查询一个我的小窝下的所有地址分页
    @Query("SELECT * FROM position_table WHERE parent_position_id= :parentId LIMIT :startIndex,:count")
    @NotNull

    Flowable<List<PositionDbEntity>> getChildPositionsPage(@NotNull String parentId, int startIndex, int count);

    //查询指定类型对应的地址
    @Transaction
    @Query("SELECT * FROM position_table WHERE type =:type")
    @NotNull

    Flowable<List<PositionEntity>> getPositionsByType(@NotNull String type);

    //分页查询指定类型的地址
    @Transaction
    @Query("SELECT * FROM position_table WHERE type = :type LIMIT :startIndex,:count")
    @NotNull

    Flowable<List<PositionEntity>> getPositionsByTypePage(int startIndex, int count, @NotNull String type);

    //按保存时间保留该父地址下最新的index条子地址，删除其余
    @Query("DELETE FROM position_table WHERE position_id IN (SELECT position_id FROM position_table WHERE parent_position_id = :parentId ORDER BY save_time DESC LIMIT :index,-1)")
    void deleteChildPositionsKeepLatest(int index, @NotNull String parentId);

    //插入单个地址
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPosition(@NotNull PositionDbEntity position);

    /**
     * Matches the row by the entity's primary key and rewrites its columns; an entity with no
     * stored row changes nothing, and after a successful update each open Flowable on the table
     * re-emits.
     */
    @Update
    void updatePosition(@NotNull PositionDbEntity position);

    //删除所有地址
    @Query("DELETE FROM position_table")
    void deleteAllPositions();
}
