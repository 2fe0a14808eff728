/*
 * Declares how cached history-log rows are written, read in a time window and dropped per subject
 * or per resource.
 */
package com.drabevan.module.chart.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The cached history-log values of the chart database.
 */
@Dao
public interface DeviceLogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DeviceLogEntity> logs);

    /**
     * Both time bounds are inclusive and rows come back oldest first; a null subjectId matches
     * nothing, as did = NULL is never true in SQL.
     */
    @Query("SELECT * FROM chart_device_log WHERE did = :subjectId AND attr IN (:resourceIds) AND timestamp >= :startTime AND timestamp <= :endTime ORDER BY timestamp")
    List<DeviceLogEntity> query(String subjectId, List<String> resourceIds, long startTime, long endTime);

    @Query("DELETE FROM chart_device_log WHERE did = :did AND attr = :resourceId")
    void deleteByResId(String did, String resourceId);

    @Query("DELETE FROM chart_device_log WHERE did = :did")
    void deleteByDid(String did);
}
