package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos and recordings a device saved on the phone, as the player pages through them.
 */
public class LocalGallerySetData implements java.io.Serializable {

    public List<LocalGalleryData> cameraFileList = new ArrayList<>();

    public List<LocalGalleryData> getCameraFileList() {
        return cameraFileList;
    }

    /**
     * The files keep the order they come in (a lock's records come from
     * CameraLocalStoreUtil.listCameraRecords oldest first).
     */
    public void addCameraData(List<LocalGalleryData> data, boolean isLockSubset) {
        cameraFileList.addAll(data);
    }
}
