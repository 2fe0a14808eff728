/*
 * Parcelable value holder for a scene used within an automation action. It carries identity and
 * display data (id, icon, name, existence flag) plus delay and time-band settings. writeToParcel
 * and CREATOR move all eleven fields in one fixed order, which differs from the declaration order.
 * The two lists must stay in step, because a Parcel is read back by position.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联动包含场景
 */

public class SceneInIFTTTAction implements Parcelable {
    //Data	网关中场景的id
    public String sceneId;
    //Data	网关中场景icon协议
    public String iconId;
    //Data	网关中场景的icon的url
    public String iconUrl;
    //Data	网关中场景的名称
    public String name;
    //Data	网关中场景是否存在
    public int isNotExist;
    //Data	延时的单位
    public int delayTimeUnit;
    //Data	延时的时间  #单位由delayTimeUnit决定
    public int delayTime;
    public int delayType;
    public int serialNum;
    /**
     * Both bounds are kept as plain strings; this class stores and parcels them without parsing.
     */
    public String beginTimeBand;
    public String endTimeBand;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An int flag rather than a boolean; this class passes it through without interpreting it.
     */
    public int getIsNotExist() {
        return isNotExist;
    }

    public void setIsNotExist(int isNotExist) {
        this.isNotExist = isNotExist;
    }

    public int getDelayTimeUnit() {
        return delayTimeUnit;
    }

    public void setDelayTimeUnit(int delayTimeUnit) {
        this.delayTimeUnit = delayTimeUnit;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getDelayType() {
        return delayType;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public String getBeginTimeBand() {
        return beginTimeBand;
    }

    public void setBeginTimeBand(String beginTimeBand) {
        this.beginTimeBand = beginTimeBand;
    }

    public String getEndTimeBand() {
        return endTimeBand;
    }

    public void setEndTimeBand(String endTimeBand) {
        this.endTimeBand = endTimeBand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconId);
        dest.writeInt(this.delayTimeUnit);
        dest.writeString(this.beginTimeBand);
        dest.writeInt(this.serialNum);
        dest.writeInt(this.delayType);
        dest.writeString(this.name);
        dest.writeString(this.sceneId);
        dest.writeString(this.endTimeBand);
        dest.writeInt(this.delayTime);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.isNotExist);
    }

    public static final Creator<SceneInIFTTTAction> CREATOR = new Creator<SceneInIFTTTAction>() {
        @Override
        public SceneInIFTTTAction createFromParcel(Parcel in) {
            SceneInIFTTTAction action = new SceneInIFTTTAction();
            action.iconId = in.readString();
            action.delayTimeUnit = in.readInt();
            action.beginTimeBand = in.readString();
            action.serialNum = in.readInt();
            action.delayType = in.readInt();
            action.name = in.readString();
            action.sceneId = in.readString();
            action.endTimeBand = in.readString();
            action.delayTime = in.readInt();
            action.iconUrl = in.readString();
            action.isNotExist = in.readInt();
            return action;
        }

        @Override
        public SceneInIFTTTAction[] newArray(int size) {
            return new SceneInIFTTTAction[size];
        }
    };
}
