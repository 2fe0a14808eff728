package com.drabevan.module.chart.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A time range [startTime, endTime] of one subject's resource whose history log is cached in
 * chart_device_log (columns did and attr hold the subject id and the resource id).
 */
@Entity(tableName = "chart_query_log")
data class QueryLogEntity(
        @ColumnInfo(name = "did") var subjectId: String?,
        @ColumnInfo(name = "attr") var resourceId: String?,
        @ColumnInfo(name = "start_timestamp") var startTime: Long,
        @ColumnInfo(name = "end_timestamp") var endTime: Long
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
