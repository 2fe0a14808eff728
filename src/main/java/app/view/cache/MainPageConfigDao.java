/*
 * Keeps cached page configuration rows in main_page_table, grouped by positionId and addressed by
 * subjectId and index. replaceByPosition swaps out a whole position's rows by deleting and then
 * inserting inside one transaction. insertAll adds or overwrites rows, and the update methods
 * rewrite only the datas column or the configJson and js columns of matching rows. queryByPosition
 * returns LiveData, so readers get a fresh list after each of these writes commits.
 */
package app.view.cache;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.evririo.aqara.main.repository.MainPageConfigEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public abstract class MainPageConfigDao {

    @Transaction
    public void replaceByPosition(String positionId, List<MainPageConfigEntity> config) {
        // A null list returns before the delete, so the position's existing rows stay; an empty
        // list deletes them and inserts nothing.
        if (config == null) {
            return;
        }
        deleteByPosition(positionId);
        for (MainPageConfigEntity t : config) {
            // Null elements are skipped, so one null entry does not abort the replacement.
            if (t == null) {
                continue;
            }
            insert(t);
        }

    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(MainPageConfigEntity t);

    @Transaction
    public void insertAll(List<MainPageConfigEntity> config) {
        if (config == null) {
            return;
        }
        for (MainPageConfigEntity t : config) {
            if (t == null) {
                continue;
            }
            insert(t);
        }

    }

    @Transaction
    public void updateEntity(MainPageConfigEntity config) {
        if (config != null)
            updateConfig(config.getSubjectId(), config.getIndex(), config.getPositionId(), config.getConfigJson(), config.getMethod());
    }

    @Transaction
    public void updateDatasList(List<MainPageConfigEntity> config) {
        if (config != null) {
            for (MainPageConfigEntity c : config) {
                // Elements are not null-checked here, so each must be non-null; rows match on
                // subjectId and index in every position, not just one.
                updateDatas(c.getSubjectId(), c.getIndex(), c.getDatas());
            }
        }

    }

    @Query("Select * from main_page_table where positionId= :positionId")
    public abstract LiveData<List<MainPageConfigEntity>> queryByPosition(@NotNull String positionId);

    @Query("Delete from main_page_table where positionId =:positionId")
    public abstract void deleteByPosition(String positionId);

    @Query("update main_page_table SET datas =:datas WHERE subjectId =:subjectId AND `index` = :index")
    public abstract void updateDatas(String subjectId, int index, String datas);

    @Query("update main_page_table SET datas =:datas WHERE subjectId =:subjectId AND positionId = :positionId AND `index` = :index")
    public abstract void updateDatasByPosition(String subjectId, int index, String positionId, String datas);

    @Query("update main_page_table SET configJson =:configJson,js =:js WHERE subjectId =:subjectId AND positionId = :positionId AND `index` = :index")
    public abstract void updateConfig(String subjectId, int index, String positionId, String configJson, String js);

    @Query("Delete from main_page_table")
    public abstract void deleteAll();
}
