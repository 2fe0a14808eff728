/*
 * Holds one node of a settings widget tree built from configuration: its UI elements, its
 * hide/disable/custom rule, its style and its child widgets in widgetIds. The setters setRule,
 * setUiElement and setParentRule gather every data key the node depends on into dataKeys, and
 * record unit-multiple and precision values per data key. Runtime values arrive through
 * setPrimaryWidgetDataList, and the next-page lookups let those values override the static actions
 * declared on the UI elements. generateJsParseWidgetList and clearData walk the child tree
 * recursively. Parcel transport carries widgetId, dataKeys, keys, uiElement, version, name,
 * widgetIds, rule and style, with uiElement, rule and style sent as fastjson strings.
 */
package com.evririo.aqara.device.settingWidget.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.bean.ConfigJsUnpacking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SettingWidgetEntity implements Parcelable {

    public static final String UI_ELEMENT_KEY_KEY = "key";
    public static final String UI_ELEMENT_KEY_DATA_KEY = "dataKey";
    public static final String UI_ELEMENT_KEY_NEXT_PAGE = "nextPage";
    public static final String UI_ELEMENT_KEY_SCENE_MODE = "sceneMode";

    public String widgetId;
    /**
     * Union of data keys read by this widget's rule and elements; it only grows, and being a set
     * it absorbs keys that the rule and several elements share.
     */
    public HashSet<String> dataKeys = new HashSet<>();
    /**
     * Filled by setUiElement and keyed by dataKey; left out of JSON serialization and not
     * parcelled, so a copy made either way starts with this map empty.
     */
    @JSONField(serialize = false)
    public HashMap<String, String> dataKeys2UnitMultipleMap = new HashMap<>();
    @JSONField(serialize = false)
    public HashMap<String, String> dataKeys2PrecisionMap = new HashMap<>();
    /**
     * Element keys appended by setUiElement; unlike dataKeys this is a list, so calling
     * setUiElement twice with the same elements stores each key twice.
     */
    public List<String> keys = new ArrayList<>();
    public List<SettingUIElement> uiElement = new ArrayList<>();
    public String title = "";
    public String version = "";
    public String name = "";
    public String header = "";
    public String footer = "";
    /**
     * Child widgets; clearData and generateJsParseWidgetList recurse through them, while
     * getDataKeyByKey looks at their elements only one level down.
     */
    public ArrayList<SettingWidgetEntity> widgetIds = new ArrayList<>();
    public List<String> unReachableTips = new ArrayList<>();
    /**
     * A non-empty list is what makes generateJsParseWidgetList include this widget.
     */
    public List<ConfigJsUnpacking> unpacking = new ArrayList<ConfigJsUnpacking>();

    /**
     * 解析出来的数据对象列表
     */
    @JSONField(serialize = false)
    public List<WidgetData> primaryWidgetDataList = new ArrayList<>();

    public SettingRule rule;
    public SettingStyle style;

    /**
     * Replaces rule and uiElement with fresh instances rebuilt from their fastjson text, so only
     * state that fastjson serializes survives; then resets every child the same way and drops the
     * runtime data list.
     */
    public void clearData() {
        if (rule != null)
            rule = JSON.parseObject(JSON.toJSONString(rule), SettingRule.class);
        // Unlike rule, uiElement is rebuilt without a null check.
        uiElement = JSON.parseArray(JSON.toJSONString(uiElement), SettingUIElement.class);
        for (SettingWidgetEntity entity : widgetIds) {
            entity.clearData();
        }
        primaryWidgetDataList.clear();
    }

    /**
     * 筛选符合JS解析条件的Widget
     * @return 可以进行JS数据包比解析的的列表
     */
    public List<SettingWidgetEntity> generateJsParseWidgetList() {
        // Depth-first, children before parent: a parent with unpacking whose single child also has
        // unpacking yields [child, parent]. Null children are skipped, and a widget without
        // unpacking adds only its descendants.
        List<SettingWidgetEntity> jsParseList = new ArrayList<>();
        for (SettingWidgetEntity widgetEntity : widgetIds) {
            if (widgetEntity == null) continue;
            List<SettingWidgetEntity> subJsParseList = widgetEntity.generateJsParseWidgetList();
            jsParseList.addAll(subJsParseList);
        }
        if (! unpacking.isEmpty()) {
            //只添加需要通过JS解析数据包的Entity
            jsParseList.add(this);
        }
        return jsParseList;
    }

    /**
     * Searches this widget's elements first, then each direct child's elements in order, returning
     * the first non-empty dataKey. A match whose dataKey is empty counts as a miss, so the search
     * goes on; the result is "" rather than null when nothing is found.
     */
    public String getDataKeyByKey(String key) {
        String curLevelUiElementKeyDataKey = getUiElementKeyByKeyValue(key, uiElement);
        if (!TextUtils.isEmpty(curLevelUiElementKeyDataKey)) {
            return curLevelUiElementKeyDataKey;
        } else {
            for (SettingWidgetEntity entity : widgetIds) {
                String subLevelUiElementKeyDataKey = getUiElementKeyByKeyValue(key, entity.uiElement);
                if (!TextUtils.isEmpty(subLevelUiElementKeyDataKey)) {
                    return subLevelUiElementKeyDataKey;
                }
            }
        }
        return "";
    }

    /**
     * @param keyValue 传进来的是uiElement的key， 而返回的是uiElement可以拿到的dataKey，注意区分
     */
    private String getUiElementKeyByKeyValue(String keyValue, List<SettingUIElement> uiElement) {
        for (SettingUIElement element : uiElement) {
            if (TextUtils.equals(element.getKey(), keyValue))
                return element.getDataKey();
        }
        return null;
    }

    public HashSet<String> getDataKeys() {

        return dataKeys;
    }

    public HashMap<String, String> getDataKeys2PrecisionMap() {
        return dataKeys2PrecisionMap;
    }

    public HashMap<String, String> getDataKeys2UnitMultipleMap() {
        return dataKeys2UnitMultipleMap;
    }

    public String getFooter() {
        return footer;
    }

    public String getHeader() {
        return header;
    }


    public List<String> getKeys() {
        return keys;
    }

    public String getName() {
        return name;
    }

    @JSONField(serialize = false)
    public String getNextPageByKey(String key) {
        String nextPage = getNextPageDefault(key);
        if (!primaryWidgetDataList.isEmpty()) {
            for (WidgetData data : primaryWidgetDataList) {
                if (!TextUtils.isEmpty(data.getAction()) && (TextUtils.isEmpty(key) || key.equals(data.getKey()))) {
                    nextPage = data.getAction();
                    break;
                }
            }
        }
        return nextPage;
    }

    @JSONField(serialize = false)
    private String getNextPageDefault(String key) {
        String nextPage = null;
        if (!uiElement.isEmpty()) {
            for (SettingUIElement element : uiElement) {
                if (!TextUtils.isEmpty(element.getNextPageAction()) && (TextUtils.isEmpty(key) || key.equals(element.getKey()))) {
                    nextPage = element.getNextPageAction();
                    break;
                }
            }
        }
        return nextPage != null ? nextPage : "";
    }

    @JSONField(serialize = false)
    public List<WidgetData> getPrimaryWidgetDataList() {
        return primaryWidgetDataList;
    }

    @JSONField(serialize = false)
    public String getRnNextPage(){
        String nextPage = getNextRnPageDefault("");
        if (!primaryWidgetDataList.isEmpty()) {
            for (WidgetData data : primaryWidgetDataList) {
                if (!TextUtils.isEmpty(data.getRNEntrance())) {
                    nextPage = data.getRNEntrance();
                    break;
                }
            }
        }
        return nextPage;
    }

    @JSONField(serialize = false)
    private String getNextRnPageDefault(String key) {
        String nextPage = null;
        if (!uiElement.isEmpty()) {
            for (SettingUIElement element : uiElement) {
                if (!TextUtils.isEmpty(element.getNextRnPage()) && (TextUtils.isEmpty(key) || key.equals(element.getKey()))) {
                    nextPage = element.getNextRnPage();
                    break;
                }
            }
        }
        return nextPage != null ? nextPage : "";
    }

    public SettingRule getRule() {
        return rule;
    }

    @JSONField(serialize = false)
    public String getSimpleNextPageAction() {
        String nextPage = getNextPageDefault("");
        if (!primaryWidgetDataList.isEmpty()) {
            for (WidgetData data : primaryWidgetDataList) {
                if (!TextUtils.isEmpty(data.getAction())) {
                    nextPage = data.getAction();
                    break;
                }
            }
        }
        return nextPage;
    }

    public SettingStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public List<SettingUIElement> getUiElement() {
        return uiElement;
    }

    /**
     * Returns the first element whose key matches, or null; with duplicate keys the later elements
     * are never reached.
     */
    public SettingUIElement getUiElementByKey(String key) {
        for (SettingUIElement element : uiElement) {
            if (TextUtils.equals(element.getKey(), key)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Elements are checked as raw objects, and only those that are a HashMap or a fastjson
     * JSONObject are looked at; the value for key is returned from the first one containing it,
     * and null is returned when none does.
     */
    public String getUiElementValue(String key) {
        for (Object jsonObject : uiElement) {
            if (jsonObject instanceof HashMap) {
                HashMap<String, String> map = (HashMap<String, String>)jsonObject;
                if (map.keySet().contains(key)) {
                    return map.get(key);
                }
            }
            if (jsonObject instanceof JSONObject) {
                JSONObject obj = (JSONObject)jsonObject;
                if (obj.containsKey(key))
                    return  obj.getString(key);
            }
        }
        return null;
    }

    public List<String> getUnReachableTips() {
        return unReachableTips;
    }

    public List<ConfigJsUnpacking> getUnpacking() {
        return unpacking;
    }

    public String getVersion() {
        return version;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public ArrayList<SettingWidgetEntity> getWidgetIds() {
        return widgetIds;
    }

    public void setDataKeys(HashSet<String> dataKeys) {
        this.dataKeys = dataKeys;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Merges a parent's rule into this one by joining each non-empty expression with "||", so hide
     * "a==1" plus parent "b==2" gives "a==1||b==2". With no rule of its own the widget takes the
     * parent's instance itself, not a copy, and later merges then change that shared object.
     */
    public void setParentRule(SettingRule parentRule) {
        if (parentRule == null) return;
        if (this.rule == null) {
            setRule(parentRule);
        } else {
            if (!TextUtils.isEmpty(parentRule.hide)) {
                // If this rule's own hide is empty, the parent expression is taken as it is.
                String newHide = TextUtils.isEmpty(this.rule.hide) ? parentRule.hide : this.rule.hide +  "||" + parentRule.hide;
                this.rule.setHide(newHide);
                // Re-reads keys from the merged expression; the set keeps whatever was already
                // there.
                this.dataKeys.addAll(this.rule.getHideDataKeys());
            }
            if (!TextUtils.isEmpty(parentRule.disable)) {
                String newDisable = TextUtils.isEmpty(this.rule.disable) ? parentRule.disable : this.rule.disable + "||" + parentRule.disable;
                this.rule.setDisable(newDisable);
                dataKeys.addAll(this.rule.getDisableDataKeys());
            }
            if (!TextUtils.isEmpty(parentRule.custom)) {
                String newCustom = TextUtils.isEmpty(this.rule.custom) ? parentRule.custom : this.rule.custom + "||" + parentRule.custom;
                this.rule.setCustom(newCustom);
                dataKeys.addAll(this.rule.getCustomDataKeys());
            }

        }
    }

    @JSONField(serialize = false)
    public void setPrimaryWidgetDataList(List<WidgetData> list) {
        primaryWidgetDataList = list;
    }

    /**
     * Adds the new rule's keys but removes none, so keys from a replaced rule stay in dataKeys.
     */
    public void setRule(SettingRule rule) {
        this.rule = rule;
        if (rule != null) {
            dataKeys.addAll(rule.getHideDataKeys());
            dataKeys.addAll(rule.getDisableDataKeys());
            dataKeys.addAll(rule.getCustomDataKeys());
        }

    }

    public void setStyle(SettingStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the element list and derives keys and the per-dataKey maps from it. Rule keys are
     * added again here so the result holds whichever of setRule and setUiElement runs first.
     */
    public void setUiElement(List<SettingUIElement> uiElement) {
        this.uiElement = uiElement;
        if (rule != null)
        {
            dataKeys.addAll(rule.getHideDataKeys());
            dataKeys.addAll(rule.getDisableDataKeys());
            dataKeys.addAll(rule.getCustomDataKeys());
        }
        if (uiElement != null)
        {
            for (SettingUIElement element: uiElement)
            {
                String dataKey = element.getDataKey();
                String unitMultiple = element.getUnitMultiple();
                String precision = element.getPrecision();
                // Both the dataKey and the value must be non-empty; when two elements share a
                // dataKey, the later element's value overwrites the earlier one.
                if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(unitMultiple))
                {
                    dataKeys2UnitMultipleMap.put(dataKey, unitMultiple);
                }
                if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(precision))
                {
                    dataKeys2PrecisionMap.put(dataKey, precision);
                }


                String key = element.getKey();
                if (!TextUtils.isEmpty(dataKey))
                {
                    dataKeys.add(dataKey);
                }
                if (!TextUtils.isEmpty(key))
                {
                    keys.add(key);
                }

                // The hint, title and desc objects are dereferenced without checks, so each
                // element must supply all three.
                dataKeys.addAll(element.getHint().dataKeys);
                dataKeys.addAll(element.getTitle().dataKeys);
                dataKeys.addAll(element.getDesc().dataKeys);
            }
        }
    }

    public static String getDescByFromDictionary(String key){
        return "";
    }



    private String traversalUiElement(String key, JSONArray jArr) {
        return "";
    }

    public void setUnReachableTips(List<String> unReachableTips) {
        this.unReachableTips = unReachableTips;
    }

    public void setUnpacking(List<ConfigJsUnpacking> unpacking) {
        this.unpacking = unpacking;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetIds(ArrayList<SettingWidgetEntity> widgetIds) {
        this.widgetIds = widgetIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        // dataKeys is copied into a list because Parcel writes string lists, and writeTypedList
        // makes each child write itself, down the whole subtree.
        dest.writeString(this.widgetId);
        dest.writeStringList(new ArrayList<>(this.dataKeys));
        dest.writeStringList(this.keys);
        dest.writeString(JSON.toJSONString(this.uiElement));
        dest.writeString(this.version);
        dest.writeString(this.name);
        dest.writeTypedList(this.widgetIds);
        dest.writeString(JSON.toJSONString(this.rule));
        dest.writeString(JSON.toJSONString(this.style));
    }

    public SettingWidgetEntity() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. When no string list was written, the
     * null check keeps the empty default set; fields that were not parcelled keep their
     * initializer values.
     */
    public SettingWidgetEntity(Parcel in) {
        this.widgetId = in.readString();
        ArrayList<String> temp;
        temp = in.createStringArrayList();
        if (temp != null) {
            this.dataKeys = new HashSet<String>(temp);
        }
        this.keys = in.createStringArrayList();
        this.uiElement = JSON.parseArray(in.readString(), SettingUIElement.class);
        this.version = in.readString();
        this.name = in.readString();
        this.widgetIds = in.createTypedArrayList(SettingWidgetEntity.CREATOR);
        this.rule = JSON.parseObject(in.readString(), SettingRule.class);
        this.style = JSON.parseObject(in.readString(), SettingStyle.class);
    }

    /**
     * createTypedArrayList uses this creator to rebuild each child widget, which gives the
     * recursive read matching the recursive write.
     */
    public static final Creator<SettingWidgetEntity> CREATOR = new Creator<SettingWidgetEntity>() {
        @Override
        public SettingWidgetEntity createFromParcel(Parcel source) {
            return new SettingWidgetEntity(source);
        }

        @Override
        public SettingWidgetEntity[] newArray(int size) {
            return new SettingWidgetEntity[size];
        }
    };
}
