/*
 * Room row for the main_page_table cache, keyed by subjectId, index and positionId together. Each
 * row holds a widget's configuration JSON and its block data JSON. generateConfigEntity turns a
 * MainPageWidgetBean into a row and fills configJson, datas or both according to the update type.
 * generateFirstPageDatas applies it in data-only mode to a widget list and marks each row as a
 * first-page row. setConfigJson also sets index from the JSON's group.index, so writing a config
 * can change a row's key.
 */
package com.evririo.aqara.main.repository;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.main.bean.MainPageWidgetBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 缓存的数据实体类
 */
@Keep
@Entity(tableName = "main_page_table", primaryKeys = {"subjectId", "index", "positionId"})
public class MainPageConfigEntity {

    // Update modes for generateConfigEntity: UPDATE_CONFIG (1) fills configJson, UPDATE_DATA (0)
    // fills datas and UPDATE_BOTH (2) fills both. These are mutable statics, not constants.
    public static int UPDATE_CONFIG = 1;
    public static int UPDATE_DATA = 0;
    public static int UPDATE_BOTH = 2;

    @NotNull
    @ColumnInfo(name = "subjectId", defaultValue = "")
    public String subjectId = "";

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    // Part of the primary key. setConfigJson may replace it with group.index from the config JSON.
    @NotNull
    @ColumnInfo(name = "index", defaultValue = "1")
    public int index = 1;
    @ColumnInfo(name = "version", defaultValue = "1.0")
    public String version = "";
    @ColumnInfo(name = "serviceId", defaultValue = "")
    public String serviceId = "";
    @ColumnInfo(name = "positionId", defaultValue = "")
    @NotNull
    public String positionId = "";
    @ColumnInfo(name = "configJson")
    public String configJson = "";
    @ColumnInfo(name = "datas")
    public String datas = "";

    public String getIsFirstPage() {
        return isFirstPage;
    }

    public void setIsFirstPage(String isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    // Stored as the text true or false, not as a boolean. generateFirstPageDatas sets it to true.
    @ColumnInfo(name = "isFirstPage")
    public String isFirstPage = "false";

    @ColumnInfo(name = "stats", defaultValue = "")
    public String stats = "";

    public int getExtStatistics() {
        return extStatistics;
    }

    public void setExtStatistics(int extStatistics) {
        this.extStatistics = extStatistics;
    }

    // The Java initial value is 0 while the column default is 1, so rows built in code store 0
    // unless set.
    @ColumnInfo(name = "extStatistics", defaultValue = "1")
    public int extStatistics = 0;

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    @ColumnInfo(name = "extType", defaultValue = "")
    public String extType = "";

    @ColumnInfo(name = "model")
    public String model;

    // The field named method is stored in the column js.
    @ColumnInfo(name = "js")
    public String method;

    public MainPageConfigEntity() {

    }

    // Example: with UPDATE_DATA the row gets subjectId, index and datas, configJson stays empty,
    // and null is returned when the widget has no block data. With UPDATE_CONFIG or UPDATE_BOTH a
    // row is returned whatever the block data is. setConfigJson runs after setIndex, so a
    // group.index in the JSON replaces data.getIndex(). positionId is never set here and keeps its
    // empty default.
    public static MainPageConfigEntity generateConfigEntity(MainPageWidgetBean data, int updateType) {
        MainPageConfigEntity result = new MainPageConfigEntity();
        result.setSubjectId(data.getSubjectId());
        result.setIndex(data.getIndex());
        result.setUpdateType(updateType);
        if (UPDATE_CONFIG == updateType ||  UPDATE_BOTH == updateType) {
            // configJson holds the whole bean serialised with fastjson.
            result.setConfigJson(JSON.toJSONString(data));
        }
        if (UPDATE_DATA == updateType || UPDATE_BOTH == updateType) {
            result.setDatas(JSON.toJSONString(data.getBlockData()));
        }

        if (UPDATE_DATA == updateType) {
            if (data.getBlockData() == null) {
                return null;
            }
        }
        return result;
    }

    // A null list gives an empty list. Widgets without block data are skipped because
    // generateConfigEntity returns null for them in UPDATE_DATA mode.
    public static List<MainPageConfigEntity> generateFirstPageDatas(List<MainPageWidgetBean> wigets) {
        List<MainPageConfigEntity> datas = new ArrayList<>();
        if (wigets == null) {
            return datas;
        }
        for (MainPageWidgetBean wiget : wigets) {
            MainPageConfigEntity entityData = MainPageConfigEntity.generateConfigEntity(wiget, MainPageConfigEntity.UPDATE_DATA);
            if (entityData != null) {
                entityData.setIsFirstPage("true");
                datas.add(entityData);
            }
        }
        return datas;
    }

    // Not stored by Room. Rows that Room loads or the no-argument constructor creates start as
    // UPDATE_BOTH.
    @Ignore
    public int updateType = UPDATE_BOTH;

    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
        // Copies group.index into index. For {"group":{"index":"3"}} index becomes 3. A missing
        // group, an empty index or a non-digit index such as -1 leaves index unchanged, and a null
        // configJson skips parsing. A digit string beyond the int range makes Integer.valueOf
        // throw NumberFormatException.
        if (configJson != null) {
            JSONObject configJsonObject = JSON.parseObject(configJson);
            if (configJsonObject == null) return;
            JSONObject groupJsonObject = configJsonObject.getJSONObject("group");
            if (groupJsonObject == null) return;
            String groupIndex = groupJsonObject.getString("index");
            if (!TextUtils.isEmpty(groupIndex) && TextUtils.isDigitsOnly(groupIndex)) {
                this.index = Integer.valueOf(groupIndex);
            }
        }
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    // In-memory only; Room does not store it as a column.
    @Ignore
    public long timeStamp = 0;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @NotNull
    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(@NotNull String subjectId) {
        this.subjectId = subjectId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @NotNull
    public String getVersion() {
        return version;
    }

    public void setVersion(@NotNull String version) {
        this.version = version;
    }

    @NotNull
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(@NotNull String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
