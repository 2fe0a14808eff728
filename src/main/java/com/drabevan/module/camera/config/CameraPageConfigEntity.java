/*
 * Holds the settings one camera page is built from: device identity, playback timestamp,
 * orientation, online state, the resolutions offered for live and playback video, and which page
 * components to show. The three-argument constructor fills the resolution and component lists from
 * the model string. The entity is Parcelable, so it can travel in a Bundle or Intent;
 * writeToParcel and the Parcel constructor must keep the same field order. Lists are held by
 * reference, so getters and setters share them with callers.
 */
package com.drabevan.module.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabevan.module.camera.R;

import java.util.ArrayList;
import java.util.List;

public class CameraPageConfigEntity implements Parcelable {
    /**
     * Rebuilds entities through the Parcel constructor; newArray only allocates an array of nulls
     * of the given size.
     */
    public static final Parcelable.Creator<CameraPageConfigEntity> CREATOR = new Parcelable.Creator<CameraPageConfigEntity>() {
        @Override
        public CameraPageConfigEntity createFromParcel(Parcel parcel) {
            return new CameraPageConfigEntity(parcel);
        }

        @Override
        public CameraPageConfigEntity[] newArray(int size) {
            return new CameraPageConfigEntity[size];
        }
    };
    /**
     * The component constants match the integers the three-argument constructor adds to
     * componentList, and the VideoStream constants match the type values given to its resolution
     * entries.
     */
    public static final int CONTROLLER_COMPONENT = 2;
    public static final String LHCameraG2H = "lumi.camera.gwagl02";
    public static final String LHCameraG3 = "lumi.camera.gwpagl01";
    public static final int MODE_COMPONENT = 3;
    public static final int PLAY_BACK_COMPONENT = 1;
    public static final int VideoStreamFullHD = 0;
    public static final int VideoStreamHD = 1;
    public static final int VideoStreamSD = 2;
    public List<Integer> componentList;
    public String deviceName;
    public String did;
    public boolean isDeviceOnline;
    public boolean isLandscape;
    public List<VideoResolutionEntity> liveResolutionList;
    public String model;
    public List<VideoResolutionEntity> playbackResolutionList;
    public long playbackTs;

    /**
     * Leaves every list empty and marks the device online; callers must fill the lists themselves.
     */
    public CameraPageConfigEntity() {
        this.did = "";
        this.model = "";
        this.deviceName = "";
        this.playbackTs = 0;
        this.isLandscape = false;
        this.isDeviceOnline = true;
        this.liveResolutionList = new ArrayList();
        this.playbackResolutionList = new ArrayList();
        this.componentList = new ArrayList();
    }

    /**
     * Derives the lists from model. A null model fails the LHCameraG3 equals check and takes the
     * non-LHCameraG3 path, as does any other string.
     */
    public CameraPageConfigEntity(String did, String model, String deviceName) {
        this.did = "";
        this.model = "";
        this.deviceName = "";
        this.playbackTs = 0;
        this.isLandscape = false;
        this.isDeviceOnline = true;
        this.liveResolutionList = new ArrayList();
        this.playbackResolutionList = new ArrayList();
        this.componentList = new ArrayList();
        this.did = did;
        this.model = model;
        this.deviceName = deviceName;
        VideoResolutionEntity videofullHD = new VideoResolutionEntity(R.string.camera_full_hd, 0, 0, 1080, 1920);
        VideoResolutionEntity videofullHDlm2 = new VideoResolutionEntity(R.string.camera_full_hd, 0, 0, 1080, 1920);
        VideoResolutionEntity videoHD = new VideoResolutionEntity(R.string.camera_hd, 1, 1, 720, 1280);
        VideoResolutionEntity videoSD = new VideoResolutionEntity(R.string.camera_sd, 2, 2, 360, 640);
        VideoResolutionEntity videoSDlm2 = new VideoResolutionEntity(R.string.camera_definition_auto, 2, 2, 360, 640);
        // For every model the live list holds three entries in this order: full HD (type 0, value
        // 0, 1080 by 1920), HD (type 1, value 1, 720 by 1280) and an entry labelled
        // camera_definition_auto (type 2, value 2, 360 by 640).
        if (LHCameraG3.equals(model)) {
            this.liveResolutionList.add(videofullHD);
            this.liveResolutionList.add(videoHD);
            this.liveResolutionList.add(videoSDlm2);
        } else {
            this.liveResolutionList.add(videofullHDlm2);
            this.liveResolutionList.add(videoHD);
            this.liveResolutionList.add(videoSDlm2);
        }
        // Only LHCameraG3 gets playback entries; the second one pairs type 2 with value 1. For any
        // other model the playback list stays empty.
        if (LHCameraG3.equals(model)) {
            this.playbackResolutionList.add(videofullHD);
            this.playbackResolutionList.add(new VideoResolutionEntity(R.string.camera_definition_auto, 2, 1, 360, 640));
        }
        // For LHCameraG3 componentList ends as [2, 3, 1], that is CONTROLLER_COMPONENT,
        // MODE_COMPONENT, PLAY_BACK_COMPONENT; for any other model it is just [1].
        if (LHCameraG3.equals(model)) {
            this.componentList.add(2);
            this.componentList.add(3);
        }
        this.componentList.add(1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this entity.
     */
    public List<Integer> getComponentList() {
        return this.componentList;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDid() {
        return this.did;
    }

    public List<VideoResolutionEntity> getLiveResolutionList() {
        return this.liveResolutionList;
    }

    public String getModel() {
        return this.model;
    }

    public List<VideoResolutionEntity> getPlaybackResolutionList() {
        return this.playbackResolutionList;
    }

    public long getPlaybackTs() {
        return this.playbackTs;
    }

    public boolean isDeviceOnline() {
        return this.isDeviceOnline;
    }

    public boolean isLandscape() {
        return this.isLandscape;
    }

    /**
     * Replaces the list reference; no copy is made and null is stored as given.
     */
    public void setComponentList(List<Integer> componentList) {
        this.componentList = componentList;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOnline(boolean deviceOnline) {
        this.isDeviceOnline = deviceOnline;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLandscape(boolean landscape) {
        this.isLandscape = landscape;
    }

    public void setLiveResolutionList(List<VideoResolutionEntity> liveResolutionList) {
        this.liveResolutionList = liveResolutionList;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlaybackResolutionList(List<VideoResolutionEntity> playbackResolutionList) {
        this.playbackResolutionList = playbackResolutionList;
    }

    public void setPlaybackTs(long playbackTs) {
        this.playbackTs = playbackTs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; changing either side alone shifts every later read.
        dest.writeString(this.did);
        dest.writeString(this.model);
        dest.writeString(this.deviceName);
        dest.writeLong(this.playbackTs);
        // Booleans go out as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.isLandscape ? (byte) 1 : 0);
        dest.writeByte(this.isDeviceOnline ? (byte) 1 : 0);
        dest.writeList(this.liveResolutionList);
        dest.writeList(this.playbackResolutionList);
        dest.writeList(this.componentList);
    }

    /**
     * The defaults are assigned first and then overwritten by the values read from the Parcel;
     * readString can return null if null was written.
     */
    public CameraPageConfigEntity(Parcel in) {
        this.did = "";
        this.model = "";
        this.deviceName = "";
        this.playbackTs = 0;
        this.isLandscape = false;
        this.isDeviceOnline = true;
        this.liveResolutionList = new ArrayList();
        this.playbackResolutionList = new ArrayList();
        this.componentList = new ArrayList();
        this.did = in.readString();
        this.model = in.readString();
        this.deviceName = in.readString();
        this.playbackTs = in.readLong();
        // Any nonzero byte reads back as true.
        this.isLandscape = in.readByte() != 0;
        this.isDeviceOnline = in.readByte() != 0;
        this.liveResolutionList = new ArrayList();
        // The class loader of VideoResolutionEntity lets readList find that class's CREATOR when
        // it rebuilds each element.
        in.readList(this.liveResolutionList, VideoResolutionEntity.class.getClassLoader());
        this.playbackResolutionList = new ArrayList();
        in.readList(this.playbackResolutionList, VideoResolutionEntity.class.getClassLoader());
        this.componentList = new ArrayList();
        in.readList(this.componentList, Integer.class.getClassLoader());
    }
}
