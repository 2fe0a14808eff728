/*
 * Holds one home-page widget card: its layout configuration (group, UI elements, background and
 * status rules, JS method), a live map of data values keyed by dataKey, and the alarm state
 * derived from block data. Every data-changing entry point (setDatas, updateData, updateDatas,
 * setBlockData, updateBlockData) writes into dataKeyValueMap and then runs the configured JS
 * unpacking through a WebView via JsConvertManager. That step returns a Single delivered on the
 * main thread. The readers (getText, isSwitchOn, the is* status checks, getCurrentBg) evaluate UI
 * elements and rule expressions against the map's current values on every call. updateAlarmStatus
 * turns blockData into alarmStatusBeans and highLevelBean, and when highLevelBean is set it takes
 * priority over the rule-based background.
 */
package com.evririo.aqara.main.bean;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewStatisticsInfoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.IconValueBean;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.devicewidgets.alarm.AlarmStatusBean;
import com.evririo.aqara.device.bean.ConfigJsMethod;
import com.evririo.aqara.device.bean.ConfigJsUnpacking;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.device.util2.JsonUtils;
import app.device.util2.ListUtils;
import app.device.util2.TextParseUtils;
import app.device.webjs.JsConvertManager;
import app.widget.model.ConditionExpression;

import org.json.JSONException;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

@Keep
public class MainPageWidgetBean implements Serializable {
    /**
     * Defaults are empty strings or freshly built objects, so a newly constructed bean can be read
     * without null checks; the setters store whatever they are given, including null.
     */
    public String version = "";
    public String subjectId = "";
    public String subjectModel = "";
    public String serviceId = "";
    public String positionId = "";
    /**
     * "-" is a sentinel: getPositionName and setPositionName replace it only while the field still
     * equals "-", so the first real name sticks.
     */
    public String positionName = "-";
    public int index = 0;
    public String widgetId = "";
    public String curve = "";
    public MainPageGroup group = new MainPageGroup();
    /**
     * Looked up by key in getUIElementByKey and getText; when two elements share a key, the first
     * one in list order is used.
     */
    public List<UIElement> uiElement = new ArrayList<>();
    /**
     * Holds the background rules; getCurrentBg and getCurrentBgColor evaluate only the alarming
     * rule from it.
     */
    public MainPageBg bg = new MainPageBg();
    public MainPageStatus status = new MainPageStatus();
    public String options = "";
    /**
     * Supplies the unpacking steps passed to JsConvertManager and is also handed to control
     * conversion.
     */
    public ConfigJsMethod method = new ConfigJsMethod();
    /**
     * Transient fields are not serialized; a deserialized instance has null here, and
     * updateAlarmStatus recreates jsonParser and gson when needed.
     */
    public transient Gson gson = new Gson().newBuilder().create();
    public transient JsonParser jsonParser = new JsonParser();
    /**
     * Stays null until setBlockData runs; updateBlockData treats a null value here as a reason to
     * replace everything instead of merging.
     */
    public BlockData blockData;
    public OverviewStatisticsInfoEntity statisticsInfo = new OverviewStatisticsInfoEntity();
    public int extStatistics;
    public String extType;
    public boolean isOverviewBean() {
        return isOverviewBean;
    }

    public void setOverviewBean(boolean overviewBean) {
        isOverviewBean = overviewBean;
    }

    public boolean isOverviewBean = false;
    /**
     * The single store of current values: every rule evaluation, text lookup and JS pass reads it.
     * The set* methods clear it, the update* methods merge into it, and an entry with an existing
     * dataKey replaces the older one.
     */
    public ArrayMap<String, WidgetData> dataKeyValueMap = new ArrayMap<>();

    /**
     * Rebuilt by updateAlarmStatus; highLevelBean is chosen from it and, when non-null, overrides
     * rule-based background selection.
     */
    public ArrayList<AlarmStatusBean> alarmStatusBeans = new ArrayList<>();
    public AlarmStatusBean highLevelBean = null;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoading = false;


    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Returns the current "deviceName" value, and "-" only when no such entry exists.
     */
    public String getDeviceName() {
        WidgetData widgetData = getWidgetDataByKey("deviceName");
        if (widgetData != null) {
            return widgetData.getValue();
        }
        return "-";
    }

    /**
     * Fills the cached name from the "positionName" entry only while it is still "-". For example,
     * with the entry "Kitchen" the first call stores and returns "Kitchen", and a later change of
     * that entry to "Hall" is not picked up.
     */
    public String getPositionName() {
        WidgetData widgetData = getWidgetDataByKey("positionName");
        if (TextUtils.equals(positionName, "-") && widgetData != null) {
            positionName = widgetData.getValue();
        }
        return positionName;
    }

    /**
     * Only the first write wins: calling with "A" and then "B" keeps "A", and a name already
     * cached by getPositionName is never overwritten.
     */
    public void setPositionName(String positionName) {
        if (this.positionName.equals("-")) {
            this.positionName = positionName;
        }
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public MainPageGroup getGroup() {
        return group;
    }

    /**
     * A read-only device group is reported as "type_info"; any other group returns group.function
     * unchanged, which may be null.
     */
    public String getCardType() {
        if ("r".equals(group.access) && "device".equals(group.function)) {
            return "type_info";
        }
        return group.function;
    }

    public void setGroup(MainPageGroup group) {
        this.group = group;
    }

    public List<UIElement> getUiElement() {
        return uiElement;
    }

    public void setUiElement(List<UIElement> uiElement) {
        this.uiElement = uiElement;
    }

    public MainPageBg getBg() {
        return bg;
    }

    public void setBg(MainPageBg bg) {
        this.bg = bg;
    }

    public MainPageStatus getStatus() {
        return status;
    }

    public void setStatus(MainPageStatus status) {
        this.status = status;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public ConfigJsMethod getMethod() {
        return method;
    }

    public void setMethod(ConfigJsMethod method) {
        this.method = method;
    }

    public BlockData getBlockData() {
        return blockData;
    }

    public OverviewStatisticsInfoEntity getStatisticsInfo() {
        return statisticsInfo;
    }

    public void setStatisticsInfo(OverviewStatisticsInfoEntity statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
    }

    public int getExtStatistics() {
        return extStatistics;
    }

    public void setExtStatistics(int extStatistics) {
        this.extStatistics = extStatistics;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    /**
     * Returns the first element whose key equals the argument, or null when the list is null or
     * empty or nothing matches; key must not be null because equals is called on it.
     */
    @Nullable
    private UIElement getUIElementByKey(String key) {
        List<UIElement> uiElements = getUiElement();
        if (!ListUtils.isEmpty(uiElements)) {
            for (UIElement uiElement : uiElements) {
                if (key.equals(uiElement.getKey())) {
                    return uiElement;
                }
            }
        }
        return null;
    }

    public UIElement getMainUIElement() {
        return getUIElementByKey("main");
    }

    public UIElement getRightTopImageUIElement() {
        return getUIElementByKey("rtop_image");
    }

    public UIElement getSubTitleUIElement() {
        return getUIElementByKey("subTitle");
    }

    public UIElement getSwitchUIElement() {
        return getUIElementByKey("rtop_switch");
    }

    /**
     * Returns "" for an empty key or an unknown element. Types 1, 3 and 2 are first checked
     * against the raw title, hint and desc; any other type goes straight to getMainTextValue.
     */
    public String getText(int type, String elementKey) {
        if (TextUtils.isEmpty(elementKey)) {
            return "";
        }
        // Iterates the uiElement field directly and skips null entries; only the first element
        // with the key is used.
        for (UIElement uiElement : uiElement) {
            if (uiElement == null) {
                continue;
            }
            if (uiElement.getKey().equals(elementKey)) {
                /**
                 **************************************************************
                 * 1.title标签存在，但是值为null时不显示title
                 * 2.hint标签存在，但是值为null时不显示hint
                 * 3.desc标签存在，但是值为null时不显示desc
                 **************************************************************
                 */
                if (type == 1 && TextUtils.isEmpty(uiElement.getRawTitle())) {
                    return "";
                }
                if (type == 3 && TextUtils.isEmpty(uiElement.getRawHint())) {
                    return "";
                }
                if (type == 2 && TextUtils.isEmpty(uiElement.getRawDesc())) {
                    return "";
                }
                // Passes a fresh list of the map's current values, and the last argument is true
                // only when type is 4.
                return (BaseWidgetBean.Companion.getMainTextValue(new ArrayList(dataKeyValueMap.values()), type, uiElement, type == 4));
            }
        }
        return "";
    }

    @Nullable
    public IconValueBean getIconValueBean(String elementKey) {
        if (TextUtils.isEmpty(elementKey)) {
            return null;
        }
        for (UIElement uiElement : uiElement) {
            if (uiElement == null) {
                continue;
            }
            if (uiElement.getKey().equals(elementKey)) {
                return (BaseWidgetBean.Companion.buildIconValue(new ArrayList(dataKeyValueMap.values()), uiElement, true));
            }
        }
        return null;
    }

    @Deprecated
    public String getIcon(String elementKey) {
        if (TextUtils.isEmpty(elementKey)) {
            return "";
        }
        for (UIElement uiElement : uiElement) {
            if (uiElement == null) {
                continue;
            }
            if (uiElement.getKey().equals(elementKey)) {
                return (BaseWidgetBean.Companion.getIconText(new ArrayList(dataKeyValueMap.values()), uiElement, true));
            }
        }
        return "";
    }

    /**
     * A missing rule or rule node counts as false; otherwise the rule is evaluated against the
     * current map values.
     */
    private boolean isRuleValid(MainPageRule rule) {
        if (rule == null || rule.getRuleNode() == null) {
            return false;
        }
        return rule.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
    }

    /**
     * Reads the data entry named by the switch element's dataKey and compares it with what
     * getItemOrDefault yields for position 1 of the element's valueList. A missing switch element,
     * a missing or empty data value, or an empty result from the list all mean off.
     */
    public boolean isSwitchOn() {
        UIElement uiElement = getSwitchUIElement();
        if (uiElement != null) {
            WidgetData data = getWidgetDataByKey(uiElement.getDataKey());
            if (data == null || TextUtils.isEmpty(data.getValue()))
                return false;

            String value = TextParseUtils.getItemOrDefault(uiElement.getValueList(), 1, "");
            return !TextUtils.isEmpty(value)
                    && value.equals(data.getValue());
        }
        return false;
    }

    /**
     * Returns "" both when there is no rtop_image element and when it has no highlight icon.
     */
    public String getHighlightIcon() {
        UIElement uiElement = getRightTopImageUIElement();
        if (uiElement != null && !TextUtils.isEmpty(uiElement.getIconHighlight())) {
            return uiElement.getIconHighlight();
        }
        return "";
    }

    public boolean isSwitch() {
        return getSwitchUIElement() != null;
    }

    /**
     * A switch always counts as a top-right control; an rtop_image counts only when its
     * nextPageAction is empty, which separates in-place controls from navigation.
     */
    public boolean isRightTopControl() {
        if (isSwitch())
            return true;
        UIElement rightTopElement = getRightTopImageUIElement();
        return rightTopElement != null && TextUtils.isEmpty(rightTopElement.getNextPageAction());
    }

    /**
     * Checks the same element getRightTopControlUIElement picks, so a switch with another action
     * hides a camera action on the image.
     */
    public boolean isCamera() {
        return getRightTopControlUIElement() != null &&
                "homepage_camera".equals(getRightTopControlUIElement().getNextPageAction());
    }

    /**
     * The switch element takes precedence; the image element is returned only when there is no
     * switch, and the result may be null.
     */
    public UIElement getRightTopControlUIElement() {
        UIElement uiElement = getSwitchUIElement();
        if (uiElement != null) {
            return uiElement;
        }
        return getRightTopImageUIElement();
    }

    /**
     * Returns false without a switch element. Otherwise loading is shown unless nextPage, its
     * params and a showLoading of exactly "0" are all present; a missing nextPage or params means
     * true.
     */
    public boolean isShowSwitchLoading() {
        UIElement uiElement = getSwitchUIElement();
        if (uiElement == null) {
            return false;
        }
        return uiElement.getNextPage() == null
                || uiElement.getNextPage().getParams() == null ||
                !TextUtils.equals(uiElement.getNextPage().getParams().getShowLoading(), "0");
    }

    /**
     * 获取卡片背景
     */
    public String getCurrentBg() {

        // Without an alarm bean, only the bg.alarming rule is evaluated, giving "alarming" or
        // "default". With a bean, levelNum 0 gives "default", 11 "alarming", 1 "alarmed", 10
        // "unfirmed", and any other level "default".
        if (highLevelBean == null) {
            if (bg == null) {
                return "default";
            }
            if (bg.alarming == null) {
                return "default";
            }
            ConditionExpression ruleNode = bg.alarming.ruleNode;
            if (ruleNode != null && ruleNode.updateAllAndEvaluate(dataKeyValueMap.values())) {
                return "alarming";
            }
            return "default";
        } else {
            if (highLevelBean.getLevelNum() == 0) {
                return "default";
            }
            if (highLevelBean.getLevelNum() == 11) {
                return "alarming";
            }
            if (highLevelBean.getLevelNum() == 1) {
                return "alarmed";
            }
            if (highLevelBean.getLevelNum() == 10) {
                return "unfirmed";
            }
            return "default";
        }
    }

    /**
     * Produces "-1", "1000" or the alarm bean's own colour. With a bean, levelNum 0 gives "-1"
     * whatever its colour, and a non-zero level with an empty colour gives "1000". Without a bean,
     * "1000" is returned only when the bg.alarming rule evaluates true.
     */
    public String getCurrentBgColor() {

        if (highLevelBean != null) {
            if (highLevelBean.getLevelNum() == 0) {
                return "-1";
            }
            if (!TextUtils.isEmpty(highLevelBean.getColour())) {
                return highLevelBean.getColour();
            }
            return "1000";
        }
        if (bg != null) {
            ConditionExpression ruleNode = bg.alarming != null ? bg.alarming.ruleNode : null;
            if (ruleNode != null && ruleNode.updateAllAndEvaluate(dataKeyValueMap.values())) {
                return "1000";
            } else {
                return "-1";
            }
        } else {
            return "-1";
        }

    }

    /**
     * Every data-changing method ends here, so each change triggers a full JS pass over the whole
     * map, not only the changed keys.
     */
    private Single<String> convertDataByJs(WebView webView) {
        return updateDeviceDatakeyDataByJS(webView);
    }

    /**
     * Replaces the whole map with the given entries. A null argument leaves existing data
     * untouched and emits "" without running JS.
     */
    public Single<String> setDatas(WebView webView, HashMap<String, WidgetData> dataHashMap) {
        if (dataHashMap == null) {
            return Single.just("");
        }
        dataKeyValueMap.clear();
        dataKeyValueMap.putAll(dataHashMap);
        return convertDataByJs(webView);
    }

    /**
     * Replaces the whole map; when the list holds two entries with the same dataKey, the later one
     * wins.
     */
    public Single<String> setDatas(WebView webView, List<WidgetData> datas) {
        if (datas == null) {
            return Single.just("");
        }
        dataKeyValueMap.clear();
        for (WidgetData data : datas) {
            // 将第一层 重复的 DataKey 覆盖
            dataKeyValueMap.put(data.getDataKey(), data);
        }
        return convertDataByJs(webView);
    }

    /**
     * Merges one entry, replacing any existing entry with the same dataKey; a null entry is
     * ignored.
     */
    public Single<String> updateData(WebView webView, WidgetData data) {
        if (data == null) {
            return Single.just("");
        }
        dataKeyValueMap.put(data.getDataKey(), data);
        return convertDataByJs(webView);
    }

    /**
     * Changes an existing WidgetData in place, so anything else holding that object sees the new
     * value; otherwise a new entry is created. A null value is ignored, but an empty string is
     * stored.
     */
    public Single<String> updateData(WebView webView, String key, String value) {
        if (value == null) {
            return Single.just("");
        }

        if (dataKeyValueMap.get(key) != null) {
            Objects.requireNonNull(dataKeyValueMap.get(key)).setValue(value);
        } else {
            dataKeyValueMap.put(key, new WidgetData(key, value));
        }
        return convertDataByJs(webView);
    }

    /**
     * Merges without clearing, so keys missing from the argument keep their previous values.
     */
    public Single<String> updateDatas(WebView webView, HashMap<String, WidgetData> datas) {

        if (datas == null) {
            return Single.just("");
        }
        dataKeyValueMap.putAll(datas);
        return convertDataByJs(webView);
    }

    /**
     * Same merge as the map overload, iterating the collection; a later entry with a repeated
     * dataKey overwrites an earlier one.
     */
    public Single<String> updateDatas(WebView webView, Collection<WidgetData> datas) {
        if (datas == null) {
            return Single.just("");
        }
        for (WidgetData data : datas) {
            // 将第一层 重复的 DataKey 覆盖
            dataKeyValueMap.put(data.getDataKey(), data);
        }
        return convertDataByJs(webView);
    }


    /**
     * 通过Js预解析设备数据
     */
    public Single<String> updateDeviceDatakeyDataByJS(WebView webView) {
        if (webView == null) {
            return Single.just("");
        }
        return recurrenceparseJs(webView, method.getUnpacking(), 0)
                //确保一次数据刷新都在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .toList()
                .map(datas -> "");
    }

    /**
     * 将数据存在Map中 递归解析
     */
    private Observable<List<WidgetData>> recurrenceparseJs(WebView webView, List<ConfigJsUnpacking> mUnpacking, int recurrenceLevel) {
        //清空上次的解析结果
        JsConvertManager.Singleton.getInstance().clearParseResult();
        // The shared manager's previous parse result is cleared first, so every pass starts from
        // an empty result.
        return JsConvertManager.Singleton.getInstance().recurrenceparseJs(webView, dataKeyValueMap, mUnpacking, recurrenceLevel, method);
    }

    /**
     * js转化
     */
    public Single<JSONObject> convertControlDataByJs(WebView webView, String lastValue, String value) {
        return JsConvertManager.Singleton.getInstance().convertControlDataByJs(webView, dataKeyValueMap, lastValue, value, method, subjectId);
    }


    /**
     * Copies the identity fields, with serviceType taken from group; group must not be null.
     */
    public BlockDetailEntity buildBlockDetailEntity() {
        BlockDetailEntity detailEntity = new BlockDetailEntity();
        detailEntity.setServiceId(serviceId);
        detailEntity.setServiceType(group.serviceType);
        detailEntity.setSubjectId(subjectId);
        detailEntity.setSubjectModel(subjectModel);
        return detailEntity;
    }

    /**
     * Stores BlockData.copy of the argument and rebuilds the map from scratch:
     * device_offline_status is written first from state, so an entry in data with that key
     * overrides it. It does not run JS; the WebView overload adds that step.
     */
    public void setBlockData(BlockData blockData) {
        if (blockData == null)
            return;
        this.blockData = BlockData.copy(blockData);
        dataKeyValueMap.clear();
        dataKeyValueMap.put("device_offline_status", new WidgetData("device_offline_status", blockData.state + ""));
        for (WidgetData widgetData : blockData.data) {
            if (widgetData == null)
                continue;
            dataKeyValueMap.put(widgetData.getDataKey(), widgetData);
        }
        // Reads this.blockData, the stored copy, so alarm state always matches the data just
        // installed.
        updateAlarmStatus();
    }

    /**
     * Emits false only for null input. It takes the full replace path when nothing is stored yet
     * or when isReplace is set; otherwise it merges the new entries into the existing data.
     */
    public Single<Boolean> updateBlockData(WebView webView, BlockData blockData, boolean isReplace) {
        if (blockData == null) {
            return Single.just(false);
        }
        if (this.blockData == null || isReplace) {
            return setBlockData(webView, blockData).map(s -> true);
        }
        boolean containAlert = false;
        // A state of -2 leaves the stored offline status unchanged; any other state overwrites it.
        if (blockData.getState() != -2) {
            dataKeyValueMap.put("device_offline_status", new WidgetData("device_offline_status", blockData.state + ""));
        }
        //循环导入数据并判断类型
        for (WidgetData widgetData : blockData.data) {
            if (widgetData == null)
                continue;
            String dataKey = widgetData.getDataKey();
            WidgetData data = dataKeyValueMap.get(dataKey);
            // Known keys are updated in place through updateByJsData, so the map keeps its
            // existing WidgetData objects; unknown keys are inserted as given.
            if (data == null) {
                dataKeyValueMap.put(dataKey, widgetData);
            } else {
                data.updateByJsData(widgetData);
            }
            // 包含报警系列数据 标记更新报警状态
            if (dataKey.contains("alert_status") || dataKey.contains("alert_confirm_status")
                    || dataKey.contains("130.2.85") || dataKey.contains("130.1.85"))
                containAlert = true;
        }
        // The stored block data is rebuilt from every map value, so it also holds
        // device_offline_status and any entries that came from earlier batches or JS passes.
        getBlockData().getData().clear();
        getBlockData().getData().addAll(dataKeyValueMap.values());
        // Alarm state is recomputed only when the batch touched alarm-related keys; otherwise the
        // previous highLevelBean is kept.
        if (containAlert) {
            //更新当前的报警状态
            updateAlarmStatus();
        }
        return convertDataByJs(webView).map(s -> true);
    }

    public Single<String> setBlockData(WebView webView, BlockData blockData) {
        if (blockData == null) {
            return Single.just("");
        }
        //去除空值
        blockData.data.removeAll(Collections.singleton(null));
        this.setBlockData(blockData);
        return convertDataByJs(webView);
    }


    public MainPageRule getStatusUnBind() {
        return status.unBind;
    }

    /**
     * Like every is* status check below: false when the rule or its node is absent, otherwise the
     * rule is evaluated against the current map values on each call, with no caching.
     */
    public boolean isUnBindGateway() {
        if (status.unBind != null && status.unBind.getRuleNode() != null) {
            return status.unBind.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public MainPageRule getBgAlarming() {
        // bg must not be null here, and the same holds for status in the status getters and checks
        // below.
        return bg.alarming;
    }

    public MainPageRule getBgAlarmed() {
        return bg.alarmed;
    }

    public MainPageRule getBgUnfirmed() {
        return bg.unfirmed;
    }

    public MainPageRule getStatusPreheating() {
        return status.preheating;
    }

    public boolean isPreheating() {
        if (status.preheating != null && status.preheating.getRuleNode() != null) {
            return status.preheating.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public boolean isBreakdown() {
        if (status.breakdown != null && status.breakdown.getRuleNode() != null) {
            return status.breakdown.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public MainPageRule getStatusBreakdown() {
        return status.breakdown;
    }

    public boolean isLowBattery() {
        if (status.lowBattery != null && status.lowBattery.getRuleNode() != null) {
            return status.lowBattery.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public boolean isOverTemp() {
        if (status.overTemp != null && status.overTemp.getRuleNode() != null) {
            return status.overTemp.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public boolean isTempProtect() {
        if (status.tempProtect != null && status.tempProtect.getRuleNode() != null) {
            return status.tempProtect.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public MainPageRule getStatusTempProtect() {
        return status.tempProtect;
    }

    public boolean isLoadProtect() {
        if (status.loadProtect != null && status.loadProtect.getRuleNode() != null) {
            return status.loadProtect.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public MainPageRule getStatusLoadProtect() {
        return status.loadProtect;
    }

    public MainPageRule getStatusOverTemp() {
        return status.overTemp;
    }


    public boolean isDisable() {
        if (status.disable != null && status.disable.getRuleNode() != null) {
            return status.disable.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public MainPageRule getStatusDisable() {
        return status.disable;
    }

    public boolean isGroupAbnormal() {
        if (status.groupAbnormal != null && status.groupAbnormal.getRuleNode() != null) {
            return status.groupAbnormal.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public MainPageRule getStatusGroupAbnormal() {
        return status.groupAbnormal;
    }

    public boolean isOverload() {
        if (status.overload != null && status.overload.getRuleNode() != null) {
            return status.overload.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    public MainPageRule getStatusOverload() {
        return status.overload;
    }

    @Deprecated
    public boolean isSelect() {
        if (status.selected != null && status.selected.getRuleNode() != null) {
            return status.selected.getRuleNode().updateAllAndEvaluate(dataKeyValueMap.values());
        }
        return false;
    }

    /**
     * Returns the live map, so changes made through it affect every later evaluation.
     */
    public ArrayMap<String, WidgetData> getDataKeyValueMap() {
        return dataKeyValueMap;
    }

    /**
     * Replaces the map object itself; every later read, update and JS pass uses the new map, and a
     * null map makes them throw.
     */
    public void setDataKeyValueMap(ArrayMap<String, WidgetData> dataKeyValueMap) {
        this.dataKeyValueMap = dataKeyValueMap;
    }

    /**
     * True unless positionId starts with "real2" or this is an overview bean; for example
     * "real2_x" gives false, while a null positionId on a non-overview bean gives true.
     */
    public boolean isInShortCurt() {
        return !(this.positionId != null && this.positionId.startsWith("real2")) && !isOverviewBean;
    }

    /**
     * Returns null when the key has no entry.
     */
    public WidgetData getWidgetDataByKey(String key) {
        return dataKeyValueMap.get(key);
    }

    /**
     * Rebuilds alarmStatusBeans from the "alert_list:<group.index>" entry in blockData.data (index
     * "0" when group.index is empty), overlays per-alarm status from the "...:L" entries, writes
     * the merged list back into alert_list, then picks highLevelBean. The list is cleared first,
     * so when blockData has no data the list stays empty and highLevelBean is cleared.
     */
    public void updateAlarmStatus() {
        alarmStatusBeans.clear();
        if (blockData != null && blockData.data != null && !blockData.data.isEmpty()) {
            for (WidgetData widgetData : blockData.data) {
                String index = "0";
                if (group != null && !TextUtils.isEmpty(group.index)) {
                    index = group.index;
                }
                // Only the first entry with the matching key is parsed, because of the break.
                if (widgetData.getDataKey().equals("alert_list:" + index)) {
                    if (jsonParser == null) {
                        jsonParser = new JsonParser();
                    }
                    if (gson == null) {
                        gson = new Gson().newBuilder().create();
                    }
                    // A value that is not valid JSON, or is not an array, throws from Gson here;
                    // this pass has no catch, unlike the status overlay below.
                    JsonElement array = jsonParser.parse(widgetData.getValue());
                    for (JsonElement alertStatus : array.getAsJsonArray()) {
                        AlarmStatusBean alarmStatusBean = gson.fromJson(alertStatus, AlarmStatusBean.class);
                        alarmStatusBeans.add(alarmStatusBean);
                    }
                    break;
                }
            }
            // Second pass: entries whose key contains one of the four ":L" markers hold a JSON
            // object, which is matched to beans by alertId. For example
            // {"alertId":"a1","alert_status":"2"} sets a1's alert_status to 2; the missing confirm
            // field gives "" from optString, so that value is left unchanged.
            for (WidgetData widgetData : blockData.data) {
                if (group != null && !TextUtils.isEmpty(group.index)) {
                    String index = group.index;
                }
                if (widgetData.getDataKey().contains("alert_confirm_status:L") || widgetData.getDataKey().contains("alert_status:L")
                        || widgetData.getDataKey().contains("130.1.85:L") || widgetData.getDataKey().contains("130.2.85:L")) {
                    // The try sits inside the loop, so one malformed status entry is logged and
                    // the remaining entries are still applied.
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(widgetData.getValue());
                        for (AlarmStatusBean alarmStatusBean : alarmStatusBeans) {
                            if (alarmStatusBean.getAlertId().equals(jsonObject.optString("alertId"))) {
                                //是这个报警
                                String confirmStartStr = jsonObject.optString("alert_confirm_status");
                                String statusStr = jsonObject.optString("alert_status");
                                // isDigitsOnly rejects signs and decimals, so a value such as "-1"
                                // is ignored rather than parsed.
                                if (!TextUtils.isEmpty(confirmStartStr) && TextUtils.isDigitsOnly(confirmStartStr)) {
                                    int confirmStart = Integer.parseInt(confirmStartStr);
                                    alarmStatusBean.setAlert_confirm_status(confirmStart);
                                }
                                if (!TextUtils.isEmpty(statusStr) && TextUtils.isDigitsOnly(statusStr)) {
                                    int status = Integer.parseInt(statusStr);
                                    alarmStatusBean.setAlert_status(status);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Third pass: the merged list is serialized back into the alert_list entry, so the
            // next call parses beans that already include the overlaid statuses.
            for (WidgetData widgetData : blockData.data) {
                String groupIndex = "0";
                if (group != null && !TextUtils.isEmpty(group.index)) {
                    groupIndex = group.index;
                }
                if (widgetData.getDataKey().equals("alert_list:" + groupIndex)) {
                    widgetData.setValue(JsonUtils.toJson(alarmStatusBeans));
                    break;
                }

            }
        }
        if (!alarmStatusBeans.isEmpty()) {
            // Rebinds highLevelBean to the fresh bean with the same alertId, so later comparisons
            // use the updated level and colour rather than the stale instance. It is cleared when
            // that alarm is no longer in the list.
            if (highLevelBean != null) {
                AlarmStatusBean previousBean = highLevelBean;
                highLevelBean = null;
                for (AlarmStatusBean alarmStatusBean : alarmStatusBeans) {
                    if (alarmStatusBean.getAlertId().equals(previousBean.getAlertId())) {
                        highLevelBean = alarmStatusBean;
                        break;
                    }
                }
            }

            // Only beans with levelNum above 0 compete, and a higher level always wins. The
            // rebound previous bean starts as the leader, so it keeps its place against a full
            // tie. If no bean has a level above 0, a rebound bean with level 0 stays, and
            // getCurrentBg then gives "default".
            for (AlarmStatusBean bean : alarmStatusBeans) {
                if (bean.getLevelNum() > 0) {
                    if (highLevelBean == null) {
                        highLevelBean = bean;
                    } else if (bean.getLevelNum() > highLevelBean.getLevelNum()) {
                        highLevelBean = bean;
                    } else if (bean.getLevelNum() == highLevelBean.getLevelNum()) {
                        // On equal levels the smaller numeric colour wins: a leader at colour "3"
                        // loses to "2". A leader with an empty or non-numeric colour always loses
                        // the tie, while a challenger with such a colour never wins it.
                        if (!TextUtils.isEmpty(highLevelBean.getColour()) && TextUtils.isDigitsOnly(highLevelBean.getColour())) {
                            if (!TextUtils.isEmpty(bean.getColour()) && TextUtils.isDigitsOnly(bean.getColour())) {
                                // 报警的值越小，级别越高
                                int colour = Integer.parseInt(bean.getColour());
                                int highLevelCOlour = Integer.parseInt(highLevelBean.getColour());
                                if (colour < highLevelCOlour) {
                                    highLevelBean = bean;
                                }
                            }
                        } else {
                            highLevelBean = bean;
                        }
                    }
                }
            }
            if (highLevelBean != null) {
                String colour = highLevelBean.getColour();
            }
        } else {
            highLevelBean = null;
        }
    }


}
