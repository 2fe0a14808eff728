/*
 * Holds one firmware entry in public fields with matching accessors, so a JSON mapper or a caller
 * can fill it either way. upgradeFirmware nests the release the device can move to.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware.bean;

/**
 * One firmware release of a model, as the firmware query lists it.
 */
public class FirmwareBean {
    public String model;
    public String firmwareVersion;
    public String url;
    public String md5;
    public String releaseNote;
    public long size;
    /**
     * The release the device can upgrade to; its firmwareVersion is the latest version.
     */
    public UpgradeFirmwareBean upgradeFirmware;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * upgradeFirmware has no setter and is filled only through its public field; nothing here sets
     * it, so callers must handle null.
     */
    public UpgradeFirmwareBean getUpgradeFirmware() {
        return upgradeFirmware;
    }
}
