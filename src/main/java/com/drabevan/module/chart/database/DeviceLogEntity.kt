package com.drabevan.module.chart.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One cached history-log value: what the resource of a subject reported at timeStamp (once: the
 * repository fetches the latest hour again on each load and inserts it with REPLACE).
 */
@Entity(tableName = "chart_device_log", indices = [Index(value = ["did", "attr", "timestamp"], unique = true)])
data class DeviceLogEntity(
        @ColumnInfo(name = "did") var subjectId: String,
        @ColumnInfo(name = "attr") var resourceId: String,
        @ColumnInfo(name = "timestamp") var timeStamp: Long,
        @ColumnInfo(name = "value") var value: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
