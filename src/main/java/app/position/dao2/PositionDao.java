/*
 * Declares Room access to position_table, where top-level positions and their children share one
 * table linked by parent_position_id. Both insert methods replace a row with the same key, and the
 * reads return LiveData that Room re-runs when the table changes. The range deletes keep the
 * newest rows by save_time for a type or a parent and remove the rest.
 */
package app.position.dao2;

import androidx.annotation.NonNull;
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

@Dao
public interface PositionDao {

    /**
     * REPLACE removes a conflicting row and writes the new one, so storing a fresh list overwrites
     * rows already present instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(@NonNull List<PositionDbEntity> dbEntities);

    /**
     * Sorts one type newest first by save_time, skips index rows and deletes the next count; e.g.
     * index 10, count 5 deletes the 11th to 15th newest.
     */
    @Query("DELETE FROM position_table WHERE position_id IN (" +
            "SELECT position_id FROM position_table WHERE type = :type" +
            " ORDER BY save_time DESC LIMIT :index,:count" + ")")
    void deleteOldestByTypeInRange(int index, int count, String type);

    /**
     * In SQLite a LIMIT of -1 has no upper bound, so every row of the type after the newest index
     * rows goes; index 20 keeps 20.
     */
    @Query("DELETE FROM position_table WHERE position_id IN (" +
            "SELECT position_id FROM position_table WHERE type = :type" +
            " ORDER BY save_time DESC LIMIT :index,-1" + ")")
    void deleteOlderByType(int index, String type);

    @Transaction
    @Query("SELECT * FROM position_table WHERE type = :type LIMIT :startIndex,:count")
    LiveData<List<PositionEntity>> queryPositionsByTypePage(int startIndex, int count, String type);

    @Transaction
    @Query("SELECT * FROM position_table WHERE type = :type")
    LiveData<List<PositionEntity>> observePositionsByType(@NonNull String type);

    /**
     * Ids with no row are skipped, so the list can be shorter than positionIds.
     */
    @Transaction
    @Query("SELECT * FROM position_table WHERE position_id in (:positionIds)")
    LiveData<List<PositionDbEntity>> queryPositionsByIds(List<String> positionIds);

    @Transaction
    @Query("SELECT * FROM position_table WHERE position_id = :positionId")
    LiveData<List<PositionDbEntity>> queryPositionById(String positionId);

    @Transaction
    @Query("SELECT * FROM position_table WHERE parent_position_id = :parentId")
    LiveData<List<PositionDbEntity>> queryChildren(String parentId);

    @Query("SELECT * FROM position_table WHERE parent_position_id= :parentId LIMIT :startIndex,:count")
    LiveData<List<PositionDbEntity>> queryChildrenPage(String parentId, int startIndex, int count);

    @Query("DELETE FROM position_table")
    void deleteAll();

    @Transaction
    @Query("SELECT * FROM position_table WHERE type =:type")
    LiveData<List<PositionEntity>> queryPositionsByType(String type);

    @Query("DELETE FROM position_table WHERE position_id IN (" +
            "SELECT position_id FROM position_table WHERE parent_position_id = :parentPosition" +
            " ORDER BY save_time DESC LIMIT :index,:count" + ")")
    void deleteOldestChildrenInRange(String parentPosition, int index, int count);

    @Query("DELETE FROM position_table WHERE position_id IN (" +
            "SELECT position_id FROM position_table WHERE parent_position_id = :parentId" +
            " ORDER BY save_time DESC LIMIT :index,:count" + ")")
    void deleteOldestChildrenPage(int index, int count, String parentId);

    /**
     * As with deleteOlderByType, -1 removes all children after the newest index; index 0 deletes
     * them all.
     */
    @Query("DELETE FROM position_table WHERE position_id IN (" +
            "SELECT position_id FROM position_table WHERE parent_position_id = :parentId" +
            " ORDER BY save_time DESC LIMIT :index,-1" + ")")
    void deleteOldestChildren(int index, String parentId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NonNull PositionDbEntity dbEntity);

    /**
     * Deletes direct children only; rows whose parent is one of those children stay.
     */
    @Query("DELETE FROM position_table WHERE parent_position_id = :parent_position_id")
    void deleteChildren(String parent_position_id);

    @Delete
    void delete(@NonNull PositionDbEntity dbEntity);

    @Update
    void update(@NonNull PositionDbEntity dbEntity);

    @Query("UPDATE position_table SET position_name = :positionName WHERE position_id = :positionId")
    void updatePositionName(String positionName, String positionId);

    @Query("UPDATE position_table SET location_id = :locationId WHERE position_id = :positionId")
    void updateLocationId(String locationId, String positionId);

    @Query("UPDATE position_table SET background = :backgroundUrl WHERE position_id = :positionId")
    void updateBackground(String backgroundUrl, String positionId);

    /**
     * Takes the id first, as updateSummerTimeAutoSwitch does, while the other setters take it
     * last; where both are Strings a swap would still compile.
     */
    @Query("UPDATE position_table SET room_count = :count WHERE position_id = :positionId")
    void updateRoomCount(String positionId, int count);

    @Query("UPDATE position_table SET summer_time_zone_auto_switch = :isOpenDST WHERE position_id = :positionId")
    void updateSummerTimeAutoSwitch(String positionId, int isOpenDST);

    @Query("UPDATE position_table SET time_zone = :timezone WHERE position_id = :positionId")
    void updateTimeZone(String timezone, String positionId);

    @Query("UPDATE position_table SET time_zone_region = :timezoneCity WHERE position_id = :positionId")
    void updateTimeZoneRegion(String timezoneCity, String positionId);

    /**
     * SQLite reads the double-quoted curPosition as a column name if one exists, otherwise as a
     * string.
     */
    @Query("DELETE FROM position_table WHERE position_descriptions = \"curPosition\"")
    void deleteCurrentPosition();

}
