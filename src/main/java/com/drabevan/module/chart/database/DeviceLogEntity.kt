package com.drabevan.module.chart.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached history-log value: what the resource of a subject reported at timeStamp.
 */
@Entity(tableName = "chart_device_log")
data class DeviceLogEntity(
        @ColumnInfo(name = "did") var subjectId: String,
        @ColumnInfo(name = "attr") var resourceId: String,
        @ColumnInfo(name = "timestamp") var timeStamp: Long,
        @ColumnInfo(name = "value") var value: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
