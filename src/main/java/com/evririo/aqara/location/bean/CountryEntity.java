/*
 * Describes one selectable country or region entry, with its area code, name, deploy environment
 * code, country code and short phone prefix, plus optional extras. It implements SearchableInfo by
 * exposing the name as its searchable text. Instances can be built from the five core strings,
 * from a clickable flag and a name, or empty and filled through the setters. toString prints every
 * field for logging.
 */
package com.evririo.aqara.location.bean;

import com.evririo.aqara.device.meldador.bean.SearchableInfo;

import java.util.List;
import java.util.Map;

public class CountryEntity implements SearchableInfo {

    public String areaCode;
    public String name;
    public String deployEnvCode;
    public String countryCode;


    /**
     * Lists all eleven fields, the public allName map included, so a logged entry shows the whole
     * state.
     */
    @Override
    public String toString() {
        return "CountryEntity{" +
                "areaCode='" + areaCode + '\'' +
                ", name='" + name + '\'' +
                ", deployEnvCode='" + deployEnvCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", shortPhone='" + shortPhone + '\'' +
                ", supportDeviceArea='" + supportDeviceArea + '\'' +
                ", appImgPrefix='" + appImgPrefix + '\'' +
                ", isTestUrl=" + isTestUrl +
                ", clickable=" + clickable +
                ", subordinates=" + subordinates +
                ", allName=" + allName +
                '}';
    }

    public String shortPhone;
    public String supportDeviceArea;
    /**
     * Defaults to an empty string, so a constructed entry never has a null prefix unless a setter
     * sets one.
     */
    public String appImgPrefix = "";
    /**
     * The accessor pair is named isTestUrl/setTestUrl, so bean-style tools see a property called
     * testUrl while the public field itself is isTestUrl.
     */
    public boolean isTestUrl = false;
    /**
     * Entries are clickable by default; only the two-argument constructor or setClickable can turn
     * this off.
     */
    public boolean clickable = true;
    public List<String> subordinates;

    public Map<String, String> getAllName() {
        return allName;
    }

    public void setAllName(Map<String, String> allName) {
        this.allName = allName;
    }

    /**
     * Map of names keyed by string. No constructor sets it, so it stays null until setAllName is
     * called.
     */
    public Map<String,String> allName;

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isTestUrl() {
        return isTestUrl;
    }

    public void setTestUrl(boolean testUrl) {
        isTestUrl = testUrl;
    }

    /**
     * Sets only the five core strings. supportDeviceArea, subordinates and allName stay null,
     * appImgPrefix stays empty, clickable stays true and isTestUrl stays false.
     */
    public CountryEntity(String areaCode, String name, String deployEnvCode, String countryCode, String shortPhone) {
        this.areaCode = areaCode;
        this.name = name;
        this.deployEnvCode = deployEnvCode;
        this.countryCode = countryCode;
        this.shortPhone = shortPhone;

    }

    /**
     * Builds an entry that carries only a label and its clickable flag. Every code field stays
     * null.
     */
    public CountryEntity(boolean clickable, String name) {
        this.clickable = clickable;
        this.name = name;
    }

    public CountryEntity() {
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Fulfils SearchableInfo with the same name field that getName returns, so a search over
     * entries matches on the display name.
     */
    @Override
    public String getRealName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeployEnvCode() {
        return deployEnvCode;
    }

    public void setDeployEnvCode(String deployEnvCode) {
        this.deployEnvCode = deployEnvCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public void setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
    }

    public String getSupportDeviceArea() {
        return supportDeviceArea;
    }

    public void setSupportDeviceArea(String supportDeviceArea) {
        this.supportDeviceArea = supportDeviceArea;
    }

    public String getAppImgPrefix() {
        return appImgPrefix;
    }

    public void setAppImgPrefix(String appImgPrefix) {
        this.appImgPrefix = appImgPrefix;
    }

    public List<String> getSubordinates() {
        return subordinates;
    }

    public void setSubordinates(List<String> subordinates) {
        this.subordinates = subordinates;
    }


}
