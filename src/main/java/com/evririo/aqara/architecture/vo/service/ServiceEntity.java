package com.evririo.aqara.architecture.vo.service;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The services of one position as the cloud returns them, cached in service_table; the content is
 * the raw JSON list of blocks. ServiceResource stores it as JSON with the keys panelId, blocks, time
 * and name.
 */
@Entity(tableName = "service_table")
public class ServiceEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "position_id")
    @JSONField(name = "panelId")
    private String positionId = "";

    @ColumnInfo(name = "service_content")
    @JSONField(name = "blocks")
    private String serviceContent;

    @ColumnInfo(name = "update_time")
    @JSONField(name = "time")
    private long updateTime;

    @NonNull
    @ColumnInfo(name = "position_name")
    @JSONField(name = "name")
    private String positionName = "";

    @NonNull
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(@NonNull String positionId) {
        this.positionId = positionId;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @NonNull
    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(@NonNull String positionName) {
        this.positionName = positionName;
    }
}
