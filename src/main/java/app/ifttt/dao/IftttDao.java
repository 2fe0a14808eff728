/*
 * Declares Room queries over scene_table, automation_table and ifttt_device_table. Scenes are
 * matched by scene_id or position_id, automations by linkage_group_id or position_id, and device
 * actions only by trigger_type 0 or 1. Methods returning LiveData are run by Room off the calling
 * thread and re-deliver whenever their table changes; the void methods run synchronously on the
 * caller's thread. Every insert uses REPLACE. Both trim queries keep the first startIndex rows of
 * a position: LIMIT startIndex,-1 skips startIndex rows and selects all the rest, so with
 * startIndex 2 and five rows, three are deleted.
 */
package app.ifttt.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;

/**
 * Ifttt 相关数据库的表操作接口
 */
@Dao
public interface IftttDao {
    // 插入一条场景
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScene(@NonNull final SceneEntity scene);

    // 批量插入场景
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScenes(@NonNull final List<SceneEntity> sceneList);

    // 更新场景
    @Update
    void updateScene(@NonNull final SceneEntity scene);

    // 通过location id 去查scene
    @Query("SELECT * FROM scene_table WHERE position_id = :positionId")
    LiveData<List<SceneEntity>> queryScenesByPosition(@NonNull final String positionId);

    // 根据对应的位置的id 去删scene
    @Query("DELETE FROM scene_table WHERE position_id = :positionId")
    void deleteScenesByPosition(final String positionId);

    // 删除该位置下从 startIndex 开始的场景, 保留前 startIndex 条
    @Query("DELETE FROM scene_table WHERE scene_id IN (SELECT scene_id FROM scene_table WHERE position_id =:positionId LIMIT :startIndex,-1)")
    void trimScenes(final String positionId, int startIndex);

    // 删除表里的所有场景
    @Query("DELETE FROM scene_table")
    void deleteAllScenes();

    // 更新场景名字
    @Query("UPDATE scene_table SET scene_name = :sceneName WHERE scene_id = :sceneId")
    void updateSceneName(final String sceneId, @NonNull final String sceneName);

    // 更新场景icon
    @Query("UPDATE scene_table SET icon_id = :sceneIcon WHERE scene_id = :sceneId")
    void updateSceneIcon(final String sceneId, @NonNull final String sceneIcon);

    // 通过id得到对应的场景对象
    @Query("SELECT * FROM scene_table WHERE scene_id = :sceneId")
    LiveData<SceneEntity> querySceneById(final String sceneId);

    // 查询所有场景
    @Query("SELECT * FROM scene_table")
    LiveData<List<SceneEntity>> queryAllScenes();

    // 删除某一场景
    @Query("DELETE FROM scene_table WHERE scene_id = :sceneId")
    void deleteScene(final String sceneId);
    // 以上是场景相关的

    // 以下是自动化相关的
    /**
     * 插入一条自动化AutomationEntity到数据库
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAutomation(@NonNull final AutomationEntity automation);

    /**
     * 在数据库更新一条自动化AutomationEntity的数据
     */
    @Update
    void updateAutomation(@NonNull final AutomationEntity automation);

    /**
     * 在数据库更新 linkage_group_id 为 automationId 的自动化的名字
     */
    @Query("UPDATE automation_table SET automation_name =:name WHERE linkage_group_id =:automationId")
    void updateAutomationName(final String automationId, @NonNull final String name);

    /**
     * 在数据库更新 linkage_group_id 为 automationId 的自动化的model
     */
    @Query("UPDATE automation_table SET model =:model WHERE linkage_group_id =:automationId")
    void updateAutomationModel(final String automationId, @NonNull final String model);

    /**
     * 更新自动化的启动状态
     */
    @Query("UPDATE automation_table SET automation_enable =:enable WHERE linkage_group_Id =:automationId")
    void updateAutomationEnable(@NonNull final String automationId, int enable);

    /**
     * 删除自动化由AutomationEntity的id来决定
     */
    @Delete
    void deleteAutomation(@NonNull final AutomationEntity automation);

    /**
     * 删除自动化由linkageGroupId来决定
     */
    @Query("DELETE FROM automation_table WHERE linkage_group_id = :linkageGroupId")
    void deleteAutomationById(final String linkageGroupId);

    /**
     * Removes every automation row regardless of position; LiveData queries on this table then
     * re-emit an empty list.
     */
    @Query("DELETE FROM automation_table")
    void deleteAllAutomations();

    /**
     * 根据positionId拿数据库中的自动化列表
     */
    @Query("SELECT * FROM automation_table WHERE position_id = :positionId")
    LiveData<List<AutomationEntity>> queryAutomationsByPosition(final String positionId);

    /**
     * 根据positionId删除数据库中的自动化列表
     */
    @Query("DELETE FROM automation_table WHERE position_id = :positionId")
    void deleteAutomationsByPosition(final String positionId);

    /**
     * 批量插入自动化列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAutomations(@NonNull final List<AutomationEntity> automationList);

    /**
     * 查询所有自动化
     */
    @Query("SELECT * FROM automation_table")
    LiveData<List<AutomationEntity>> queryAllAutomations();

    /**
     * 删除该位置下从 startIndex 开始的自动化, 保留前 startIndex 条
     */
    @Query("DELETE FROM automation_table WHERE linkage_group_id IN (SELECT linkage_group_id FROM automation_table WHERE position_id =:positionId LIMIT :startIndex,-1)")
    void trimAutomations(final String positionId, int startIndex);
    // 自动化相关结束

    /**
     * 插入一条ActionEntity到数据库
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAction(final ActionEntity action);

    /**
     * Removes only action rows whose trigger_type is 0; rows with 1 or any other value stay.
     */
    @Query("DELETE FROM ifttt_device_table where trigger_type = 0")
    void deleteTriggerZeroActions();

    /**
     * Observes the trigger_type 0 rows. After deleteTriggerZeroActions or insertAction changes the
     * table, Room re-runs the query and emits the new list.
     */
    @Query("SELECT * FROM ifttt_device_table where trigger_type = 0")
    LiveData<List<ActionEntity>> queryTriggerZeroActions();

    /**
     * The same delete as for trigger_type 0, but for value 1; each delete leaves the other group
     * untouched.
     */
    @Query("DELETE FROM ifttt_device_table where trigger_type = 1")
    void deleteTriggerOneActions();

    /**
     * LiveData of the trigger_type 1 rows. Room refreshes it on any change to ifttt_device_table,
     * including changes to trigger_type 0 rows.
     */
    @Query("SELECT * FROM ifttt_device_table where trigger_type = 1")
    LiveData<List<ActionEntity>> queryTriggerOneActions();
}
