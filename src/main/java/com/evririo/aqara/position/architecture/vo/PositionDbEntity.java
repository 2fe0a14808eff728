/*
 * Describes one position as a row of the Room table position_table; fastjson maps JSON keys such
 * as positionId, positionType and createTime onto the same fields. Positions form a tree:
 * parent_position_id points at position_id in the same table and is indexed. Deleting a parent
 * deletes its children, and changing a parent's id rewrites theirs. subPositionList holds children
 * in memory only and is never stored; every constructor starts it as a new empty list. The getters
 * for the nullable Integer columns replace null with a default: 0 for permission and share count,
 * 1 for the summer time switch.
 */
package com.evririo.aqara.position.architecture.vo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

@Keep
@Entity(tableName = "position_table",
        indices = @Index(value = "parent_position_id"),
        foreignKeys = @ForeignKey(
                entity = PositionDbEntity.class,
                parentColumns = "position_id",
                childColumns = "parent_position_id",
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE))
public class PositionDbEntity {
    /**
     * Primary key of the table and the column that child rows refer to through parent_position_id.
     */
    @JSONField(name = "positionId")
    @ColumnInfo(name = "position_id")
    @PrimaryKey
    @androidx.annotation.NonNull
    public String positionId;

    /**
     * Null for a position with no parent. Otherwise it names another row's position_id, and the
     * CASCADE rules tie this row's life and id to that row.
     */
    @ColumnInfo(name = "parent_position_id")
    public String parentPositionId;

    @JSONField(name = "positionName")
    @ColumnInfo(name = "position_name")
    @androidx.annotation.NonNull
    public String positionName;

    /**
     * No ColumnInfo, so the column is named after the field, "type"; in JSON the key is
     * positionType.
     */
    @NonNull
    @JSONField(name = "positionType")
    public String type;
    @ColumnInfo(name = "time_zone")
    public String timeZone;
    @ColumnInfo(name = "time_zone_region")
    public String timeZoneRegion;
    @ColumnInfo(name = "share_id")

    public String shareId;
    @ColumnInfo(name = "background")
    public String background;
    @ColumnInfo(name = "location_id")
    public String locationId;
    @ColumnInfo(name = "is_default")
    public boolean isDefault;
    /**
     * Also stored under its field name, "option"; starts as an empty string rather than null.
     */
    public String option = "";
    @ColumnInfo(name = "permission")

    public Integer permission = 0;
    @ColumnInfo(name = "share_count")
    public Integer shareCount = 0;
    @ColumnInfo(name = "position_descriptions")
    @JSONField(name = "positionDesc")
    public String positionDescriptions;
    @ColumnInfo(name = "room_count")
    @JSONField(name = "roomCount")
    public int roomCount = 0;
    @ColumnInfo(name = "save_time")
    @JSONField(name = "createTime")
    public long savedTime = 0;

    public long getSavedTime() {
        return savedTime;
    }

    public void setSavedTime(long savedTime) {
        this.savedTime = savedTime;
    }

    public String getParentPositionId() {
        return parentPositionId;
    }

    public void setParentPositionId(String parentPositionId) {
        this.parentPositionId = parentPositionId;
    }

    public void setPositionId(@androidx.annotation.NonNull String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(@androidx.annotation.NonNull String positionName) {
        this.positionName = positionName;
    }

    public String getPositionDescriptions() {
        return positionDescriptions;
    }

    public void setPositionDescriptions(String positionDescriptions) {
        this.positionDescriptions = positionDescriptions;
    }

    public String getTimeZoneRegion() {
        return timeZoneRegion;
    }

    public void setTimeZoneRegion(String timeZoneRegion) {
        this.timeZoneRegion = timeZoneRegion;
    }

    public Integer getShareCount() {
        // Returns 0 when the field is null, so callers can unbox the result without a null check.
        return shareCount == null ? 0 : shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public Integer getPermission() {
        return permission == null ? 0 : permission;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    @Ignore
    public List<PositionDbEntity> subPositionList;
    @ColumnInfo(name = "summer_time_zone_auto_switch")

    public Integer summerTimeZoneAutoSwitch = 1;
    public Integer getSummerTimeZoneAutoSwitch() {
        return summerTimeZoneAutoSwitch == null ? 1 : summerTimeZoneAutoSwitch;
    }

    public void setSummerTimeZoneAutoSwitch(Integer summerTimeZoneAutoSwitch) {
        this.summerTimeZoneAutoSwitch = summerTimeZoneAutoSwitch;
    }

    public PositionDbEntity() {
        subPositionList = new ArrayList<>();
    }

    public List<PositionDbEntity> getSubPositionList() {
        return subPositionList;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    /**
     * Replaces the list reference outright; passing null makes getSubPositionList return null.
     */
    public void setSubPositionList(List<PositionDbEntity> subPositionList) {
        this.subPositionList = subPositionList;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    @androidx.annotation.NonNull
    public String getPositionId() {
        return positionId;
    }

    @NonNull
    public String getPositionName() {
        return positionName;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    /**
     * Builds a position with no parent, leaving parentPositionId null, roomCount 0 and the other
     * optional fields at their declared defaults.
     */
    @Ignore
    public PositionDbEntity(@androidx.annotation.NonNull String positionId,
                            @androidx.annotation.NonNull String positionName,
                            @NonNull String type,
                            String timeZone,
                            String background,
                            boolean isDefault
                            ) {
        subPositionList = new ArrayList<>();
        this.positionId = positionId;
        this.positionName = positionName;
        this.type = type;
        this.timeZone = timeZone;
        this.isDefault = isDefault;
        this.background = background;
    }

    /**
     * Same as the constructor above but also links the position to a parent by id.
     */
    @Ignore
    public PositionDbEntity(@androidx.annotation.NonNull String positionId,
                            String parentPositionId,
                            @androidx.annotation.NonNull String positionName,
                            @NonNull String type,
                            String timeZone,
                            String background,
                            boolean isDefault) {
        subPositionList = new ArrayList<>();
        this.positionId = positionId;
        this.parentPositionId = parentPositionId;
        this.positionName = positionName;
        this.type = type;
        this.timeZone = timeZone;
        this.isDefault = isDefault;
        this.background = background;
    }

    /**
     * Like the parent-taking constructor, and additionally sets roomCount.
     */
    @Ignore
    public PositionDbEntity(String positionId,
                            String parentPositionId,
                            @NonNull String positionName,
                            @NonNull String type,
                            String timeZone,
                            String background,
                            boolean isDefault,
                            int roomCount) {
        subPositionList = new ArrayList<>();
        this.positionId = positionId;
        this.parentPositionId = parentPositionId;
        this.positionName = positionName;
        this.type = type;
        this.isDefault = isDefault;
        this.timeZone = timeZone;
        this.roomCount = roomCount;
        this.background = background;
    }

}
