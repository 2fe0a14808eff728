/*
 * Stores one scene as a Room row in scene_table, keyed by scene_id, and lets it travel between
 * Android components as a Parcelable. Most string columns start as empty strings, but updateDate,
 * description, createDate and positionId start as null. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a parcel stores values by position and
 * not by name. setSceneId also fills in a default icon id, and isAbnormal reads the string
 * abnormal column as a flag.
 */
package com.evririo.aqara.ifttt;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Keep
@Entity(tableName = "scene_table")
public class SceneEntity implements Parcelable {

    /**
     * Android uses this to rebuild entities from a parcel through the Parcel constructor, and to
     * allocate arrays of them when a list is passed.
     */
    public static final Parcelable.Creator<SceneEntity> CREATOR = new Parcelable.Creator<SceneEntity>() {
        public SceneEntity createFromParcel(Parcel parcel) {
            return new SceneEntity(parcel);
        }

        public SceneEntity[] newArray(int size) {
            return new SceneEntity[size];
        }
    };
    /**
     * Primary key. It starts as an empty string rather than null, so a new entity already has a
     * usable key until setSceneId is called.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "scene_id")
    public String sceneId = "";
    @ColumnInfo(name = "icon_id")
    public String iconId = "";
    /**
     * This is a stored column, separate from the static CREATOR above, whose name differs only in
     * case.
     */
    public String creator = "";
    @ColumnInfo(name = "update_date")
    public String updateDate;
    public int channel;
    public String description;
    @ColumnInfo(name = "update_time")
    public long updateTime;
    @ColumnInfo(name = "create_time")
    public long createTime;
    public int enable;
    @NonNull
    @ColumnInfo(name = "position_id")
    public String positionId;
    @ColumnInfo(name = "scene_name")
    public String name = "";
    @ColumnInfo(name = "icon_url")
    public String iconUrl = "";
    @ColumnInfo(name = "create_date")
    public String createDate;
    public String option = "";
    @ColumnInfo(name = "abnormal")
    public String abnormal = "";

    public SceneEntity() {
    }

    public String getAbnormal() {
        return this.abnormal;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getDescription() {
        return this.description;
    }

    public int getEnable() {
        return this.enable;
    }

    public String getIconId() {
        return this.iconId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getOption() {
        return this.option;
    }

    public String getPositionId() {
        return this.positionId;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * True only when abnormal is exactly "1". Putting the literal first means a null abnormal
     * gives false rather than a NullPointerException, and any other text such as "0" or "" also
     * gives false.
     */
    public boolean isAbnormal() {
        return "1".equals(this.abnormal);
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * This setter has a side effect: when iconId is null or empty at the time of the call, it is
     * replaced with "ctrl_scene_default". A later setIconId call still overrides it. A non-empty
     * iconId set earlier is kept.
     */
    public void setSceneId(String sceneId) {
        if (TextUtils.isEmpty(this.iconId)) {
            this.iconId = "ctrl_scene_default";
        }
        this.sceneId = sceneId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String toString() {
        return "SceneEntity{sceneId='" + this.sceneId + '\'' + ", iconId='" + this.iconId + '\'' + ", creator='" + this.creator + '\'' + ", updateDate='" + this.updateDate + '\'' + ", channel=" + this.channel + ", description='" + this.description + '\'' + ", updateTime=" + this.updateTime + ", createTime=" + this.createTime + ", enable=" + this.enable + ", name='" + this.name + '\'' + ", iconUrl='" + this.iconUrl + '\'' + ", createDate='" + this.createDate + '\'' + ", option='" + this.option + '\'' + ", positionId='" + this.positionId + '\'' + ", abnormal='" + this.abnormal + '\'' + '}';
    }

    /**
     * Returns 0 because the parcel holds only strings and numbers, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 15 values: 11 strings, 2 ints and 2 longs, mixed in declaration order. A new field
     * must be added at the same position here and in the Parcel constructor, or every later read
     * shifts and takes the wrong type.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sceneId);
        parcel.writeString(this.iconId);
        parcel.writeString(this.creator);
        parcel.writeString(this.updateDate);
        parcel.writeInt(this.channel);
        parcel.writeString(this.description);
        parcel.writeLong(this.updateTime);
        parcel.writeLong(this.createTime);
        parcel.writeInt(this.enable);
        parcel.writeString(this.name);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.createDate);
        parcel.writeString(this.option);
        parcel.writeString(this.positionId);
        parcel.writeString(this.abnormal);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Each value replaces the field's
     * default, so every field holds only what the parcel carried.
     */
    public SceneEntity(Parcel parcel) {
        this.sceneId = parcel.readString();
        this.iconId = parcel.readString();
        this.creator = parcel.readString();
        this.updateDate = parcel.readString();
        this.channel = parcel.readInt();
        this.description = parcel.readString();
        this.updateTime = parcel.readLong();
        this.createTime = parcel.readLong();
        this.enable = parcel.readInt();
        this.name = parcel.readString();
        this.iconUrl = parcel.readString();
        this.createDate = parcel.readString();
        this.option = parcel.readString();
        this.positionId = parcel.readString();
        this.abnormal = parcel.readString();
    }
}
