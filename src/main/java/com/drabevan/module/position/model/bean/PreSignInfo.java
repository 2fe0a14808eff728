package com.drabevan.module.position.model.bean;

/**
 * Where a face photo is uploaded (uploadFaceImage) and how it is then named to the image check
 * (checkImageValid: originalUrl, encryKey).
 */
public class PreSignInfo {
    private String uploadUrl;
    private String originalUrl;
    private String encryKey;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getEncryKey() {
        return encryKey;
    }

    public void setEncryKey(String encryKey) {
        this.encryKey = encryKey;
    }
}
