package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a camera's or lock's cloud gallery (the answer of the video query, read with
 * fastjson): its files, newest first.
 */
public class GallerySetData {

    public List<GalleryData> cameraFileList = new ArrayList<>();

    public List<GalleryData> getCameraFileList() {
        return cameraFileList;
    }

    public void setCameraFileList(List<GalleryData> cameraFileList) {
        this.cameraFileList = cameraFileList;
    }
}
