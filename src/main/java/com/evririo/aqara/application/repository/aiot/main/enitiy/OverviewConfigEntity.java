/*
 * Defines a Room row in overview_config_table that stores a page widget's serialized configuration
 * and block data as JSON strings. The nested factory builds rows from MainPageWidgetBean objects
 * and uses an update type to choose which JSON to fill. The configJson setter re-derives index
 * from the stored JSON. updateType and timeStamp are marked @Ignore, so they exist only in memory
 * and are not kept in the table.
 */
package com.evririo.aqara.application.repository.aiot.main.enitiy;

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
import org.jetbrains.annotations.Nullable;

/**
 * Two rows collide only when subjectId, index and positionId all match. The factory never sets
 * positionId, so the rows it builds share an empty positionId and differ only by subject and
 * index.
 */
@Keep
@Entity(primaryKeys = {"subjectId", "index", "positionId"}, tableName = "overview_config_table")
public final class OverviewConfigEntity {
    public static final OverviewConfigFactory Companion = new OverviewConfigFactory();
    // Update types select which JSON create fills: 0 fills only datas, 1 fills only configJson and
    // 2 fills both. Any other value fills neither.
    public static final int UPDATE_BOTH = 2;
    public static final int UPDATE_CONFIG = 1;
    public static final int UPDATE_DATA = 0;
    @ColumnInfo(name = "configJson")
    public String configJson = "";
    @ColumnInfo(name = "datas")
    public String datas = "";
    @ColumnInfo(name = "extStatistics")
    public int extStatistics;
    @ColumnInfo(name = "extType")
    public String extType = "";
    // Starts at 1 to match the column default. create replaces it with the bean's index, and
    // setConfigJson replaces it when the JSON holds a digit-only group index.
    @ColumnInfo(defaultValue = "1", name = "index")
    @NotNull
    public int index = 1;
    // Stored as the text true or false rather than a boolean; createList writes true.
    @ColumnInfo(name = "isFirstPage")
    public String isFirstPage = "false";
    // The field name differs from its column, js, so queries must use js.
    @ColumnInfo(name = "js")
    public String method;
    @ColumnInfo(name = "model")
    public String model;
    @ColumnInfo(defaultValue = "", name = "positionId")
    @NotNull
    public String positionId = "";
    @ColumnInfo(defaultValue = "", name = "serviceId")
    public String serviceId = "";
    @ColumnInfo(name = "stats")
    public String stats;
    @ColumnInfo(defaultValue = "", name = "subjectId")
    @NotNull
    public String subjectId = "";
    @Ignore
    public long timeStamp;
    // Because it is ignored by Room, a row read from the table keeps this default of both.
    @Ignore
    public int updateType = UPDATE_BOTH;
    @ColumnInfo(defaultValue = "1.0", name = "version")
    public String version = "";

    public static final class OverviewConfigFactory {
        public OverviewConfigFactory() {
        }

        /**
         * Copies subject and index from the bean. It then serializes the whole bean into
         * configJson for types 1 and 2, and the bean's block data into datas for types 0 and 2.
         * Example: type 0 with null block data gives datas the text "null", so the method returns
         * null. Type 2 with the same bean still returns a row holding "null". configJson is
         * assigned directly, so setConfigJson's index parsing does not run here.
         */
        @Nullable
        public final OverviewConfigEntity create(@NotNull MainPageWidgetBean bean, int updateType) {
            OverviewConfigEntity overviewConfigEntity = new OverviewConfigEntity();
            overviewConfigEntity.subjectId = bean.getSubjectId();
            overviewConfigEntity.index = bean.getIndex();
            overviewConfigEntity.updateType = updateType;
            if (UPDATE_CONFIG == updateType || UPDATE_BOTH == updateType) {
                overviewConfigEntity.configJson = JSON.toJSONString(bean);
            }
            if (updateType == UPDATE_DATA || UPDATE_BOTH == updateType) {
                overviewConfigEntity.datas = JSON.toJSONString(bean.getBlockData());
            }
            if (updateType == UPDATE_DATA && (overviewConfigEntity.datas == null || "null".equals(overviewConfigEntity.datas))) {
                return null;
            }
            return overviewConfigEntity;
        }

        /**
         * Builds data-only rows marked as first-page entries and drops beans whose block data
         * serializes to "null". A null list yields an empty list, so the result is never null.
         * Each element must be non-null, because create reads it without a check.
         */
        @Nullable
        public final List<OverviewConfigEntity> createList(@Nullable List<? extends MainPageWidgetBean> list) {
            List<OverviewConfigEntity> entities = new ArrayList<>();
            if (list == null) {
                return entities;
            }
            for (MainPageWidgetBean bean : list) {
                OverviewConfigEntity entity = create(bean, UPDATE_DATA);
                if (entity != null) {
                    entity.isFirstPage = "true";
                    entities.add(entity);
                }
            }
            return entities;
        }
    }

    @Nullable
    public final String getConfigJson() {
        return this.configJson;
    }

    @NotNull
    public final String getDatas() {
        return this.datas;
    }

    public final int getExtStatistics() {
        return this.extStatistics;
    }

    @NotNull
    public final String getExtType() {
        return this.extType;
    }

    public final int getIndex() {
        return this.index;
    }

    @NotNull
    public final String getIsFirstPage() {
        return this.isFirstPage;
    }

    @Nullable
    public final String getMethod() {
        return this.method;
    }

    @Nullable
    public final String getModel() {
        return this.model;
    }

    @Nullable
    public final String getPositionId() {
        return this.positionId;
    }

    @NotNull
    public final String getServiceId() {
        return this.serviceId;
    }

    @Nullable
    public final String getStats() {
        return this.stats;
    }

    @NotNull
    public final String getSubjectId() {
        return this.subjectId;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final int getUpdateType() {
        return this.updateType;
    }

    @NotNull
    public final String getVersion() {
        return this.version;
    }

    /** Stores the raw config and takes the index from its "group" object when it is numeric. */
    public final void setConfigJson(@Nullable String configJson) {
        this.configJson = configJson;
        if (configJson != null) {
            // The field is already replaced before parsing, so malformed JSON that makes
            // parseObject throw still leaves the raw text stored.
            JSONObject config = JSON.parseObject(configJson);
            if (config != null) {
                JSONObject group = config.getJSONObject("group");
                if (group != null) {
                    // getString also turns a numeric value into text, so {"group":{"index":4}}
                    // sets index 4 just as "4" does. "-4" fails the digit check and leaves index
                    // unchanged.
                    String indexText = group.getString("index");
                    // The digit check keeps Integer.valueOf from throwing on text; an empty string
                    // or a digit run too long for int is caught and leaves the current index.
                    if (indexText != null && TextUtils.isDigitsOnly(indexText)) {
                        try {
                            this.index = Integer.valueOf(indexText).intValue();
                        } catch (NumberFormatException ignored) {
                            // Keep the current index.
                        }
                    }
                }
            }
        }
    }

    public final void setDatas(@NotNull String datas) {
        this.datas = datas;
    }

    public final void setExtStatistics(int extStatistics) {
        this.extStatistics = extStatistics;
    }

    public final void setExtType(@NotNull String extType) {
        this.extType = extType;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setIsFirstPage(@NotNull String firstPage) {
        this.isFirstPage = firstPage;
    }

    public final void setMethod(@Nullable String method) {
        this.method = method;
    }

    public final void setModel(@Nullable String model) {
        this.model = model;
    }

    public final void setPositionId(@NotNull String positionId) {
        this.positionId = positionId;
    }

    public final void setServiceId(@NotNull String serviceId) {
        this.serviceId = serviceId;
    }

    public final void setStats(@Nullable String stats) {
        this.stats = stats;
    }

    public final void setSubjectId(@NotNull String subjectId) {
        this.subjectId = subjectId;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public final void setVersion(@NotNull String version) {
        this.version = version;
    }
}
