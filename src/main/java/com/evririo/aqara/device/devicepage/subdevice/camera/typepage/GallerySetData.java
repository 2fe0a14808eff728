package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
    // how many files the gallery holds in all (the pages loaded so far may hold fewer)
    public int totalNum;

    public List<GalleryData> getCameraFileList() {
        return cameraFileList;
    }

    public void setCameraFileList(List<GalleryData> cameraFileList) {
        this.cameraFileList = cameraFileList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int size() {
        return cameraFileList.size();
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

    /**
     * The files by the day of their event: key the start of the day (ms, local time), in the
     * order of the file list (newest day first).
     */
    public Map<Long, List<GalleryData>> getGalleryDataMap() {
        Map<Long, List<GalleryData>> map = new LinkedHashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (GalleryData data : cameraFileList) {
            calendar.setTimeInMillis(data.getTriggerTime());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            List<GalleryData> day = map.get(calendar.getTimeInMillis());
            if (day == null) {
                day = new ArrayList<>();
                map.put(calendar.getTimeInMillis(), day);
            }
            day.add(data);
        }
        return map;
    }

    /**
     * One day's files of the set, a row of the gallery list.
     */
    public static class DayGroup {
        public final long day;
        public final List<GalleryData> files;

        public DayGroup(long day, List<GalleryData> files) {
            this.day = day;
            this.files = files;
        }

        public List<GalleryData> getFiles() {
            return files;
        }
    }
}
