/*
 * Maps one row of position_table with Room and names several fields for fastjson, so a single
 * object serves both storage and JSON. Positions form a tree inside the one table:
 * parent_position_id points at another row's position_id, and deleting or re-keying a parent
 * cascades to its children. The children themselves are held in memory in subPositionList, which
 * is never stored. Room builds instances through the no-argument constructor; the other
 * constructors are for code that creates positions, and the mask variants pick an empty background
 * when a bit is set.
 */
package com.drabevan.module.position.model.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
@Entity(tableName = "position_table",
        foreignKeys = @ForeignKey( entity = PositionDbEntity_bak.class, parentColumns = "position_id", childColumns = "parent_position_id", onDelete = ForeignKey.CASCADE,onUpdate = ForeignKey.CASCADE),
        indices = {@Index(value = "parent_position_id")})
public final class PositionDbEntity_bak {


    // Primary key and the target of every child's parent_position_id; because of onUpdate CASCADE,
    // writing a changed id also rewrites the children's parent ids.
    @NotNull
    @JSONField(name = "positionId")
    @PrimaryKey
    @ColumnInfo(name = "position_id")
    public String positionId = "";

    // Foreign key into position_id of this same table. A non-null value must match an existing
    // row when written, or the constraint fails; null marks a top-level position. The index on
    // this column keeps cascade lookups from scanning the table.
    @ColumnInfo(name = "parent_position_id")
    public String parentPositionId;


    @NotNull
    @JSONField(name = "positionName")
    @ColumnInfo(name = "position_name")
    public String positionName = "";


    // With no ColumnInfo or JSONField, the column and the JSON key both default to the field name,
    // option.
    @NotNull
    public String option = "";

    // The column is named type after the field, while the JSON key is positionType, so the two
    // formats use different names.
    @NotNull
    @JSONField(name = "positionType")
    public String type = "";

    // JSON uses positionDesc but the column is position_descriptions.
    @NotNull
    @JSONField(name = "positionDesc")
    @ColumnInfo(name = "position_descriptions")
    public String positionDescriptions = "";


    @NotNull
    @ColumnInfo(name = "location_id")
    public String locationId = "";


    @NotNull
    @ColumnInfo(name = "time_zone")
    public String timeZone = "";


    @NotNull
    @ColumnInfo(name = "time_zone_region")
    public String timeZoneRegion = "";


    @NotNull
    @ColumnInfo(name = "background")
    public String background = "";

    @NotNull
    @ColumnInfo(name = "share_id")
    public String shareId = "";


    // Read from JSON key createTime and stored as save_time; stays 0 until set.
    @JSONField(name = "createTime")
    @ColumnInfo(name = "save_time")
    public long savedTime;

    // Ignored by Room, so rows read from the table come back with this list empty and callers must
    // fill it with child positions themselves.
    @NotNull
    @Ignore
    public List<PositionDbEntity_bak> subPositionList = new ArrayList<>();

    @ColumnInfo(name = "permission")
    public int permission;

    @JSONField(name = "roomCount")
    @ColumnInfo(name = "room_count")
    public int roomCount;

    @ColumnInfo(name = "share_count")
    public int shareCount;

    // Room keeps this boolean as an integer column, 1 for true and 0 for false.
    @ColumnInfo(name = "is_default")
    public boolean isDefault;


    @NotNull
    public final String getBackground() {
        return this.background;
    }

    @NotNull
    public final String getLocationId() {
        return this.locationId;
    }

    @NotNull
    public final String getOption() {
        return this.option;
    }

    // The only String getter without NotNull: it returns null for a top-level position.
    public final String getParentPositionId() {
        return this.parentPositionId;
    }

    public final int getPermission() {
        return this.permission;
    }

    @NotNull
    public final String getPositionDescriptions() {
        return this.positionDescriptions;
    }

    @NotNull
    public final String getPositionId() {
        return this.positionId;
    }

    @NotNull
    public final String getPositionName() {
        return this.positionName;
    }

    public final int getRoomCount() {
        return this.roomCount;
    }

    public final long getSavedTime() {
        return this.savedTime;
    }

    public final int getShareCount() {
        return this.shareCount;
    }

    @NotNull
    public final String getShareId() {
        return this.shareId;
    }

    // Returns the entity's own list, so adding to it changes this entity's children.
    @NotNull
    public final List<PositionDbEntity_bak> getSubPositionList() {
        return this.subPositionList;
    }

    @NotNull
    public final String getTimeZone() {
        return this.timeZone;
    }

    @NotNull
    public final String getTimeZoneRegion() {
        return this.timeZoneRegion;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }


    // Reads the isDefault field; its setter is named setDefault.
    public final boolean isDefault() {
        return this.isDefault;
    }

    public final void setBackground(@NotNull String background) {
        this.background = background;
    }

    public final void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public final void setLocationId(@NotNull String locationId) {
        this.locationId = locationId;
    }

    public final void setOption(@NotNull String option) {
        this.option = option;
    }

    // Passing null makes the position top-level.
    public final void setParentPositionId(String parentPositionId) {
        this.parentPositionId = parentPositionId;
    }

    public final void setPermission(int permission) {
        this.permission = permission;
    }

    public final void setPositionDescriptions(@NotNull String positionDescriptions) {
        this.positionDescriptions = positionDescriptions;
    }

    // Only changes this object; children follow the new id only once the change is written to the
    // table.
    public final void setPositionId(@NotNull String positionId) {
        this.positionId = positionId;
    }

    public final void setPositionName(@NotNull String positionName) {
        this.positionName = positionName;
    }

    public final void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public final void setSavedTime(long savedTime) {
        this.savedTime = savedTime;
    }

    public final void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public final void setShareId(@NotNull String shareId) {
        this.shareId = shareId;
    }

    // Stores the given list as is, so later changes to that list show up here.
    public final void setSubPositionList(@NotNull List<PositionDbEntity_bak> subPositionList) {
        this.subPositionList = subPositionList;
    }

    public final void setTimeZone(@NotNull String timeZone) {
        this.timeZone = timeZone;
    }

    public final void setTimeZoneRegion(@NotNull String timeZoneRegion) {
        this.timeZoneRegion = timeZoneRegion;
    }

    public final void setType(@NotNull String type) {
        this.type = type;
    }

    // Ignored by Room, which must use the no-argument constructor. Fields not passed here keep
    // their defaults: empty strings, and a null parentPositionId, a top-level position.
    @Ignore
    public PositionDbEntity_bak(@NotNull String positionId, @NotNull String positionName, @NotNull String type, @NotNull String timeZone, @NotNull String background, boolean isDefault) {
        // The empty-string resets are overwritten below by the parameters, except shareId and the
        // new list, which keep them; parentPositionId is not touched and stays null.
        this.positionId = "";
        this.positionName = "";
        this.type = "";
        this.timeZone = "";
        this.background = "";
        this.shareId = "";
        this.subPositionList = new ArrayList<>();
        this.positionId = positionId;
        this.positionName = positionName;
        this.type = type;
        this.timeZone = timeZone;
        this.isDefault = isDefault;
        this.background = background;
    }

    // Default-argument variant: bit 16 of the mask means an empty background
    public PositionDbEntity_bak(String positionId, String positionName, String type, String timeZone, String background, boolean isDefault, int mask, DefaultConstructorMarker marker) {
        // Only bit 16 is tested: mask 16 or 17 gives "", mask 0 or 8 passes background through,
        // and every other argument is forwarded unchanged.
        this(
                positionId,
                positionName,
                type,
                timeZone,
                (mask & 16) != 0 ? "" : background,
                isDefault
        );
    }

    // Unlike the first constructor, this one also sets parentPositionId, so the object starts as a
    // child of that position.
    @Ignore
    public PositionDbEntity_bak(@NotNull String positionId, @NotNull String parentPositionId, @NotNull String positionName, @NotNull String type, @NotNull String timeZone, @NotNull String background, boolean isDefault) {
        this.positionId = "";
        this.parentPositionId = "";
        this.positionName = "";
        this.type = "";
        this.timeZone = "";
        this.background = "";
        this.shareId = "";
        this.subPositionList = new ArrayList<>();
        this.positionId = positionId;
        this.parentPositionId = parentPositionId;
        this.positionName = positionName;
        this.type = type;
        this.timeZone = timeZone;
        this.isDefault = isDefault;
        this.background = background;
    }

    // Same as the previous constructor plus roomCount; shareCount, permission and savedTime stay
    // 0.
    @Ignore
    public PositionDbEntity_bak(@NotNull String positionId, @NotNull String parentPositionId, @NotNull String positionName, @NotNull String type, @NotNull String timeZone, @NotNull String background, boolean isDefault, int roomCount) {
        this.positionId = "";
        this.parentPositionId = "";
        this.positionName = "";
        this.type = "";
        this.timeZone = "";
        this.background = "";
        this.shareId = "";
        this.subPositionList = new ArrayList<>();
        this.positionId = positionId;
        this.parentPositionId = parentPositionId;
        this.positionName = positionName;
        this.type = type;
        this.isDefault = isDefault;
        this.timeZone = timeZone;
        this.roomCount = roomCount;
        this.background = background;
    }

    // Default-argument variant: bit 32 of the mask means an empty background
    public PositionDbEntity_bak(String positionId, String parentPositionId, String positionName, String type, String timeZone, String background, boolean isDefault, int roomCount, int mask, DefaultConstructorMarker marker) {
        // mask 32 gives background ""; mask 16 keeps it, since 16 & 32 is 0. roomCount is passed
        // through whatever the mask.
        this(
                positionId,
                parentPositionId,
                positionName,
                type,
                timeZone,
                (mask & 32) != 0 ? "" : background,
                isDefault,
                roomCount
        );
    }

    // Default-argument variant: bit 32 of the mask means an empty background
    public PositionDbEntity_bak(String positionId, String parentPositionId, String positionName, String type, String timeZone, String background, boolean isDefault, int mask, DefaultConstructorMarker marker) {
        // Same bit test as above, but it forwards to the constructor without roomCount, so
        // roomCount stays 0.
        this(
                positionId,
                parentPositionId,
                positionName,
                type,
                timeZone,
                (mask & 32) != 0 ? "" : background,
                isDefault
        );
    }

    // Room creates rows through this constructor: the field initializers give empty strings, an
    // empty list, a null parent, zeros and false, and Room then assigns each column.
    public PositionDbEntity_bak() {
    }
}
