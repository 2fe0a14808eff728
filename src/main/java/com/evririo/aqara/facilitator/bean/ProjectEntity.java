/*
 * Holds a project's id and name and carries them between Android components as a Parcelable.
 * writeToParcel writes the two strings, and CREATOR calls the protected Parcel constructor to read
 * them back.
 */
package com.evririo.aqara.facilitator.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A facilitator project the user can manage, as the project list answers it: its id and name.
 */
public class ProjectEntity implements Parcelable {
    private String projectId;
    private String name;

    public ProjectEntity() {
    }

    /**
     * The values are read as projectId and then name, which must match the order in writeToParcel,
     * or the two values come back swapped.
     */
    protected ProjectEntity(Parcel in) {
        projectId = in.readString();
        name = in.readString();
    }

    public static final Creator<ProjectEntity> CREATOR = new Creator<ProjectEntity>() {
        @Override
        public ProjectEntity createFromParcel(Parcel in) {
            return new ProjectEntity(in);
        }

        @Override
        public ProjectEntity[] newArray(int size) {
            return new ProjectEntity[size];
        }
    };

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(name);
    }
}
