/*
 * Holds one theme entry's text fields plus per-item display state (selection, download in
 * progress, progress value) as a mutable bean. It is built either from a string-keyed map, which
 * fills the text fields and the inherited download URL, or from just a picture reference; the
 * flags and progress are then changed through the setters. The @Keep annotation stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.evririo.aqara.user.bean;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class AppThemeData extends ThemeBaseData {

    public String name;
    public String version;
    public String theme;
    public String fileSize;
    public String description;
    public String updateLog;
    public String updateDate;
    public String updateTime;
    public String themePic;
    /**
     * isSelected, isDownloading and progress are never read from the map; they start at false,
     * false and 0 until a setter changes them.
     */
    public boolean isSelected;
    public boolean isDownloading;
    public int progress;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public String getTheme() {
        return theme;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getThemePic() {
        return themePic;
    }

    public void setThemePic(String themePic) {
        this.themePic = themePic;
    }

    /**
     * Only themePic is set; every other field stays null, false or 0.
     */
    public AppThemeData(String themePic) {
        this.themePic = themePic;
    }

    /**
     * Each key is read with get and cast to String, so an absent key leaves its field null, a
     * value of another type throws ClassCastException, and a null map throws NullPointerException.
     * The key "downloadURL" fills the inherited downLoadURL field.
     */
    public AppThemeData(HashMap<String, Object> themeInfo) {
        theme = (String) themeInfo.get("theme");
        version = (String) themeInfo.get("version");
        name = (String) themeInfo.get("name");
        downLoadURL = (String) themeInfo.get("downloadURL");
        fileSize = (String) themeInfo.get("fileSize");
        description = (String) themeInfo.get("description");
        updateLog = (String) themeInfo.get("updateLog");
        updateDate = (String) themeInfo.get("updateDate");
        updateTime = (String) themeInfo.get("updateTime");
        themePic = (String) themeInfo.get("themePic");
    }

    public AppThemeData() {

    }
}
