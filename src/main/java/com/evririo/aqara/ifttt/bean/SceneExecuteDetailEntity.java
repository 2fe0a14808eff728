/*
 * Holds four scene strings: an execute code, a scene id, a name and an icon. It is a mutable
 * holder that Android can carry in a Parcel, for example inside an Intent or a Bundle. Parcel
 * values are read back by position, not by name. So writeToParcel and the Parcel constructor must
 * keep the same field order. The platform rebuilds instances through CREATOR.
 */
package com.evririo.aqara.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneExecuteDetailEntity implements Parcelable {

    public String executeCode;
    public String sceneId;
    public String sceneName;
    public String sceneIcon;

    public String getExecuteCode() {
        return executeCode;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setExecuteCode(String executeCode) {
        this.executeCode = executeCode;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is executeCode, sceneId, sceneName, sceneIcon, and the Parcel constructor
        // reads in that same order. Reordering only one side would shift values into the wrong
        // fields. Null strings survive the round trip through writeString and readString.
        dest.writeString(this.executeCode);
        dest.writeString(this.sceneId);
        dest.writeString(this.sceneName);
        dest.writeString(this.sceneIcon);
    }

    /**
     * Leaves every field null until a setter runs.
     */
    public SceneExecuteDetailEntity() {
    }

    public SceneExecuteDetailEntity(Parcel in) {
        this.executeCode = in.readString();
        this.sceneId = in.readString();
        this.sceneName = in.readString();
        this.sceneIcon = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it unmarshals the class, so the
     * name and the static modifier must stay.
     */
    public static final Parcelable.Creator<SceneExecuteDetailEntity> CREATOR = new Parcelable.Creator<SceneExecuteDetailEntity>() {
        @Override
        public SceneExecuteDetailEntity createFromParcel(Parcel source) {
            return new SceneExecuteDetailEntity(source);
        }

        @Override
        public SceneExecuteDetailEntity[] newArray(int size) {
            return new SceneExecuteDetailEntity[size];
        }
    };
}
