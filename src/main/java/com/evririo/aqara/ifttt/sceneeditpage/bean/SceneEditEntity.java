/*
 * Holds one scene's identity and location fields plus its ordered action list. The public fields
 * and matching getters and setters carry the data. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them: seven strings, then the typed action list. Adding or
 * reordering a field therefore means changing both methods, or the values read back shift into the
 * wrong fields.
 */
package com.evririo.aqara.ifttt.sceneeditpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene as edited and sent to the server: its name, icon, position and the actions it runs,
 * in order. Read and written as JSON by field name; handed between the scene pages as a Parcelable.
 */
@Keep
public class SceneEditEntity implements Parcelable {

    public String sceneId;
    public String name;
    public String iconId;
    public String positionId;
    public String positionType;
    public String clientId;
    public String creator;
    /**
     * Starts as an empty list, but setContent or unparceling can replace it: a list parceled as
     * null comes back as null from createTypedArrayList.
     */
    public List<ActionEntity> content = new ArrayList<>();

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public List<ActionEntity> getContent() {
        return content;
    }

    public void setContent(List<ActionEntity> content) {
        this.content = content;
    }

    /**
     * A no-argument constructor for building a new scene and for reflective JSON creation.
     */
    public SceneEditEntity() {
    }

    protected SceneEditEntity(Parcel in) {
        sceneId = in.readString();
        name = in.readString();
        iconId = in.readString();
        positionId = in.readString();
        positionType = in.readString();
        clientId = in.readString();
        creator = in.readString();
        // Needs ActionEntity.CREATOR to rebuild each action in the order it was written.
        content = in.createTypedArrayList(ActionEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneId);
        dest.writeString(name);
        dest.writeString(iconId);
        dest.writeString(positionId);
        dest.writeString(positionType);
        dest.writeString(clientId);
        dest.writeString(creator);
        // Each action is written through its own writeToParcel, without a class name; that is why
        // reading it back requires ActionEntity.CREATOR.
        dest.writeTypedList(content);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The static CREATOR is what Parcel and Intent extras use to rebuild this type; it delegates
     * to the protected parcel constructor.
     */
    public static final Creator<SceneEditEntity> CREATOR = new Creator<SceneEditEntity>() {
        @Override
        public SceneEditEntity createFromParcel(Parcel in) {
            return new SceneEditEntity(in);
        }

        @Override
        public SceneEditEntity[] newArray(int size) {
            return new SceneEditEntity[size];
        }
    };
}
