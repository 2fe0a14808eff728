/*
 * Defines the Room data-access contract for overview_config_table. Rows are addressed either by
 * subjectId plus `index` or by positionId. The abstract methods map directly to SQL. The concrete
 * methods combine the single-row insert, delete and update methods into transactional batch
 * operations instead of running SQL of their own.
 */
package app.device.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public abstract class OverviewConfigDao {

    /**
     * REPLACE makes an insert that clashes with an existing key overwrite that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(@NotNull OverviewConfigEntity config);

    @Query("update overview_config_table SET datas =:datas WHERE subjectId =:subjectId AND `index` = :index")
    public abstract void updateDatas(@Nullable String subjectId, int index, @Nullable String datas);

    /**
     * All three of subjectId, positionId and `index` must match, so a row with the same subjectId
     * and index but another positionId is left unchanged.
     */
    @Query("update overview_config_table SET configJson =:configJson,js =:js WHERE subjectId =:subjectId AND positionId = :positionId AND `index` = :index")
    public abstract void updateConfigJson(@Nullable String subjectId, int index, @Nullable String positionId, @Nullable String configJson, @Nullable String js);

    @Query("Select * from overview_config_table where subjectId = :subjectId AND `index` = :index")
    public abstract @NotNull
    OverviewConfigEntity getConfig(@Nullable String subjectId, int index);

    @Query("Select * from overview_config_table where positionId= :positionId")
    public abstract
    @Nullable
    List<OverviewConfigEntity> getConfigsByPositionId(@NotNull @Nullable String positionId);

    @Query("Delete from overview_config_table")
    public abstract void deleteAll();

    @Query("Delete from overview_config_table where positionId =:positionId")
    public abstract void deleteByPositionId(@NotNull String positionId);


    // The entity's method is stored in the js column.
    @Transaction
    public void updateConfig(@Nullable OverviewConfigEntity config) {
        if (config != null) {
            updateConfigJson(config.getSubjectId(), config.getIndex(), config.getPositionId(), config.getConfigJson(), config.getMethod());
        }
    }

    @Transaction
    public void findConfig(@Nullable String subjectId, int index) {

        getConfig(subjectId, index);

    }

    @Transaction
    public void replacePositionConfigs(@NotNull String positionId, @Nullable List<OverviewConfigEntity> configs) {

        // A null list leaves the position's rows untouched, whereas an empty list deletes them all
        // and inserts nothing.
        if (configs == null) {
            return;
        }

        // Deleting first removes stored rows that are absent from the new list; for example, three
        // stored rows and a list of two leave exactly those two, each with its positionId
        // overwritten to the given value.
        deleteByPositionId(positionId);

        for (OverviewConfigEntity config : configs) {
            if (config != null) {
                config.setPositionId(positionId);
                insert(config);
            }
        }
    }

    @Transaction
    public void updateAllDatas(@Nullable List<OverviewConfigEntity> configEntityList) {

        if (configEntityList != null) {
            for (OverviewConfigEntity config : configEntityList) {
                // Only datas is written, and an entity whose subjectId and index match no row
                // changes nothing.
                updateDatas(config.getSubjectId(), config.getIndex(), config.getDatas());
            }
        }
    }

}
