/*
 * Room DAO over chart_query_log, which records the time ranges already fetched per device id (did)
 * and attribute. Inserts replace a conflicting row; ranges are found by overlap and removed
 * wholesale by did, by did and attribute, or, through the default delete, only where fully
 * contained.
 */
package app.chart.querylog;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.drabevan.module.chart.database.QueryLogEntity;

import java.util.List;

/**
 * The time ranges whose history log the chart database holds (QueryLogDaoImpl is its Room code).
 */
@Dao
public interface QueryLogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QueryLogEntity log);

    @Update
    void update(QueryLogEntity log);

    @Delete
    void delete(QueryLogEntity log);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<QueryLogEntity> logs);

    @Query("DELETE FROM chart_query_log WHERE did = :did")
    void deleteByDid(String did);

    @Query("DELETE FROM chart_query_log WHERE did = :did AND attr = :attr")
    void deleteByDidAndAttr(String did, String attr);

    /**
     * Overlap test including edges: a stored range [100, 200] matches a query of [200, 300].
     */
    @Query("SELECT * FROM chart_query_log WHERE did = :did AND attr = :attr AND start_timestamp <= :endTime AND end_timestamp >= :startTime ORDER BY start_timestamp")
    List<QueryLogEntity> queryByDidAndAttrInRange(String did, String attr, Long startTime, Long endTime);

    /**
     * Deletes the ranges of the subject's resource that lie inside [startTime, endTime].
     */
    default void delete(String did, String attr, long startTime, long endTime) {
        for (QueryLogEntity log : queryByDidAndAttrInRange(did, attr, startTime, endTime)) {
            // Only contained ranges go: for [100, 300], [50, 150] stays while [120, 280] is
            // deleted.
            if (log.getStartTime() >= startTime && log.getEndTime() <= endTime) {
                delete(log);
            }
        }
    }
}
