package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a camera's or lock's cloud gallery (the answer of the video query, read with
 * fastjson): its files, newest first, and the temporary S3 access (bucket, region, key pair and
 * session token) the files are downloaded with.
 */
public class GallerySetData implements java.io.Serializable {

    public List<GalleryData> cameraFileList = new ArrayList<>();
    public String bucketName;
    public String region;
    public String awsAccessKey;
    public String awsSecretKey;
    public String sessionToken;

    public List<GalleryData> getCameraFileList() {
        return cameraFileList;
    }

    public void setCameraFileList(List<GalleryData> cameraFileList) {
        this.cameraFileList = cameraFileList;
    }

    public void addCameraData(List<GalleryData> data) {
        cameraFileList.addAll(data);
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getRegion() {
        return region;
    }

    public String getAwsAccessKey() {
        return awsAccessKey;
    }

    public String getAwsSecretKey() {
        return awsSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
