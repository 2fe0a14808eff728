/*
 * Defines the Room row stored in position_table, whose fields also map to JSON keys through Gson
 * names. Positions form a tree: a row can point to a parent row through parent_position_id, and
 * the foreign key's action code 5 (Room's CASCADE) carries parent deletes and key changes down to
 * the children. Room does not store child rows as a list, so the caller must fill subPositionList.
 * Several getters replace a stored null or empty value with a default, and getTimeZone also saves
 * its fallback into the field. Room builds rows with the no-argument constructor, because it
 * ignores the other three.
 */
package com.drabevan.module.position.model.entity.result;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

@Keep
@Entity(foreignKeys = {@ForeignKey(childColumns = {"parent_position_id"}, entity = PositionDbEntity.class, onDelete = 5, onUpdate = 5, parentColumns = {"position_id"})}, indices = {@Index("parent_position_id")}, tableName = "position_table")
public class PositionDbEntity {
    // Has no Gson name, so it is only filled locally or through the setter.
    @ColumnInfo(name = "background")
    public String background;
    @SerializedName("locationId")
    @ColumnInfo(name = "location_id")
    public String locationId;
    @SerializedName("positionDesc")
    @ColumnInfo(name = "position_descriptions")
    public String positionDescriptions;
    // The primary key, and the column that parent_position_id in other rows refers to.
    @SerializedName("positionId")
    @ColumnInfo(name = "position_id")
    @NonNull
    @PrimaryKey
    public String positionId;
    @SerializedName("positionName")
    @ColumnInfo(name = "position_name")
    @NonNull
    public String positionName;
    // Has no ColumnInfo, so Room names its column after the field, "type".
    @SerializedName("positionType")
    @NonNull
    public String type;
    @SerializedName("roomCount")
    @ColumnInfo(name = "room_count")
    public int roomCount = 0;
    // Gson reads the JSON "createTime" value into this field, and Room stores it in the save_time
    // column.
    @SerializedName("createTime")
    @ColumnInfo(name = "save_time")
    public long savedTime = 0;
    @ColumnInfo(name = "is_default")
    public boolean isDefault;
    // Null marks a top-level position. Any other value must equal the position_id of an existing
    // row to satisfy the foreign key.
    @ColumnInfo(name = "parent_position_id")
    public String parentPositionId;
    @ColumnInfo(name = "time_zone")
    public String timeZone;
    @ColumnInfo(name = "time_zone_region")
    public String timeZoneRegion;
    // Starts at 1, and getSummerTimeZoneAutoSwitch also returns 1 if the stored value is null.
    @ColumnInfo(name = "summer_time_zone_auto_switch")
    public Integer summerTimeZoneAutoSwitch = 1;
    // Has no ColumnInfo, so its column is named "option". It defaults to an empty string rather
    // than null.
    public String option = "";
    @ColumnInfo(name = "permission")
    public Integer permission = 0;
    @ColumnInfo(name = "share_id")
    public String shareId;
    @ColumnInfo(name = "share_count")
    public Integer shareCount = 0;
    // Room does not store this list. It starts empty on every new instance, so children must be
    // loaded and set by the caller.
    @Ignore
    public List<PositionDbEntity> subPositionList = new ArrayList();

    public PositionDbEntity() {
    }

    public String getBackground() {
        return this.background;
    }

    public String getLocationId() {
        return this.locationId;
    }

    public String getOption() {
        return this.option;
    }

    public String getParentPositionId() {
        return this.parentPositionId;
    }

    public Integer getPermission() {
        // A null from the database or from setPermission(null) reads as 0, the same as the field's
        // starting value.
        Integer permission = this.permission;
        return Integer.valueOf(permission == null ? 0 : permission.intValue());
    }

    public String getPositionDescriptions() {
        return this.positionDescriptions;
    }

    @NonNull
    public String getPositionId() {
        return this.positionId;
    }

    @NonNull
    public String getPositionName() {
        return this.positionName;
    }

    public int getRoomCount() {
        return this.roomCount;
    }

    public long getSavedTime() {
        return this.savedTime;
    }

    public Integer getShareCount() {
        Integer shareCount = this.shareCount;
        // A null count reads as 0, so callers can unbox the result without a null check.
        return Integer.valueOf(shareCount == null ? 0 : shareCount.intValue());
    }

    public String getShareId() {
        return this.shareId;
    }

    public List<PositionDbEntity> getSubPositionList() {
        return this.subPositionList;
    }

    public Integer getSummerTimeZoneAutoSwitch() {
        Integer summerTimeZoneAutoSwitch = this.summerTimeZoneAutoSwitch;
        // A null reads as 1, which matches the field's starting value rather than 0.
        return Integer.valueOf(summerTimeZoneAutoSwitch == null ? 1 : summerTimeZoneAutoSwitch.intValue());
    }

    public String getTimeZone() {
        // Falls back to the device's current offset in whole hours, e.g. "+8"
        if (TextUtils.isEmpty(this.timeZone)) {
            // The offset is taken at the current moment, so it includes daylight saving if that is
            // active now.
            TimeZone timeZone = TimeZone.getDefault();
            int offset = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
            // Integer division drops any part of an hour. For example, +5:30 is 19800000 ms, which
            // gives "+5", and -3:30 is -12600000 ms, which gives -3 and then "-3". The result is
            // written back to the field, so later calls and a later save keep this value instead
            // of recomputing it.
            this.timeZone = (offset >= 0 ? "+" : "-") + Math.abs(offset / 3600000);
        }
        return this.timeZone;
    }

    public String getTimeZoneRegion() {
        return this.timeZoneRegion;
    }

    @NonNull
    public String getType() {
        return this.type;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setParentPositionId(String parentPositionId) {
        this.parentPositionId = parentPositionId;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public void setPositionDescriptions(String positionDescriptions) {
        this.positionDescriptions = positionDescriptions;
    }

    public void setPositionId(@NonNull String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(@NonNull String positionName) {
        this.positionName = positionName;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setSavedTime(long savedTime) {
        this.savedTime = savedTime;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSubPositionList(List<PositionDbEntity> subPositionList) {
        this.subPositionList = subPositionList;
    }

    public void setSummerTimeZoneAutoSwitch(Integer summerTimeZoneAutoSwitch) {
        this.summerTimeZoneAutoSwitch = summerTimeZoneAutoSwitch;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneRegion(String timeZoneRegion) {
        this.timeZoneRegion = timeZoneRegion;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    // Room ignores this constructor. Every field it does not set keeps its declared default, and
    // parentPositionId stays null, so the row is top-level.
    @Ignore
    public PositionDbEntity(@NonNull String positionId, @NonNull String positionName, @NonNull String type, String timeZone, String background, boolean isDefault) {
        this.positionId = positionId;
        this.positionName = positionName;
        this.type = type;
        this.timeZone = timeZone;
        this.isDefault = isDefault;
        this.background = background;
    }

    @Ignore
    public PositionDbEntity(@NonNull String positionId, String parentPositionId, @NonNull String positionName, @NonNull String type, String timeZone, String background, boolean isDefault) {
        this.positionId = positionId;
        this.parentPositionId = parentPositionId;
        this.positionName = positionName;
        this.type = type;
        this.timeZone = timeZone;
        this.isDefault = isDefault;
        this.background = background;
    }

    // Unlike the other two constructors, this one does not mark positionId as NonNull, yet
    // positionId is the primary key and must not be null when the row is saved.
    @Ignore
    public PositionDbEntity(String positionId, String parentPositionId, @NonNull String positionName, @NonNull String type, String timeZone, String background, boolean isDefault, int roomCount) {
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
