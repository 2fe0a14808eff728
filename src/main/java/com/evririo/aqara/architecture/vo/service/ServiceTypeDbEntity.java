package com.evririo.aqara.architecture.vo.service;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The service types list, kept as the raw response text in service_type_table. Only one row is
 * read back (SELECT ... LIMIT 1), so every save uses the same id and replaces the earlier row.
 */
@Entity(tableName = "service_type_table")
public class ServiceTypeDbEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "service_type_id")
    public String serviceTypeId = "service_type";

    @NonNull
    @ColumnInfo(name = "version_code")
    private String serviceTypeVersionCode = "";

    @NonNull
    @ColumnInfo(name = "service_type_content")
    private String content = "";

    @ColumnInfo(name = "update_time")
    private long updateTime;

    @NonNull
    public String getServiceTypeVersionCode() {
        return serviceTypeVersionCode;
    }

    public void setServiceTypeVersionCode(@NonNull String serviceTypeVersionCode) {
        this.serviceTypeVersionCode = serviceTypeVersionCode;
    }

    @NonNull
    public String getContent() {
        return content;
    }

    public void setContent(@NonNull String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
