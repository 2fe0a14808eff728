/*
 * Holds one widget's configuration, read from JSON: its UI element array, setting rule, texts,
 * unpacking list and a tree of child entities kept in widgetIds. From these it builds lookup
 * tables of data keys, unit multiples and precisions. setRule and setUiElement both merge keys
 * into dataKeysWithRules and only ever add to the tables, so what they hold depends on which
 * setters ran and in what order. Entities pass through a Parcel by writing fields in a fixed order
 * that the Parcel constructor reads back in the same order.
 */
package com.evririo.aqara.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.bean.SettingRule;
import com.evririo.aqara.device.bean.ConfigJsUnpacking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.device.util2.JsonUtils;
import app.device.util2.TextParseUtils;

@Keep
public class PelraRoEntity implements Parcelable {

    /**
     * Union of the rule's hide, disable and custom keys and of every collected data key. Fastjson
     * leaves it out of JSON output, but it is written to the Parcel.
     */
    @JSONField(serialize = false)
    public Set<String> dataKeysWithRules = new HashSet<>();


    /**
     * Filled by setUiElement and rebuilt from a HashSet after each element, so it has no
     * duplicates and no stable order.
     */
    @JSONField(serialize = false)
    public List<String> dataKeys = new ArrayList<>();

    /**
     * Maps a data key to its unitMultiple string, taken from UI elements that give both.
     */
    @JSONField(serialize = false)
    public HashMap<String, String> dataKeys2UnitMultipleMap = new HashMap<>();

    /**
     * Maps a data key to its precision string. It holds "0" for a key whose elements never gave a
     * precision.
     */
    @JSONField(serialize = false)
    public HashMap<String, String> dataKeys2PrecisionMap = new HashMap<>();

    public List<String> keys = new ArrayList<>();

    public SettingRule rule;
    public JSONArray uiElement = new JSONArray();
    public String widgetId;
    public String curve = "";
    public String title = "";
    public String version = "";
    public String name = "";
    public String header = "";
    public String footer = "";
    /**
     * Despite the name, holds child PelraRoEntity objects, which clearData,
     * generateJsParseWidgetList and getDataKeyByKey visit.
     */
    public ArrayList<PelraRoEntity> widgetIds = new ArrayList<>();

    public List<ConfigJsUnpacking> unpacking = new ArrayList<>();

    /**
     * Runtime data kept out of both JSON and the Parcel and emptied by clearData.
     */
    @JSONField(serialize = false)
    public List<WidgetData> primaryWidgetDataList = new ArrayList<>();

    public String getCurve() {
        return curve;
    }

    public static String getDescByFromDictionary(String key) {
        return "";
    }


    private String traversalUiElement(String key, JSONArray value) {
        return "";
    }


    /**
     * Rebuilds rule by a JSON round trip, so it gets a new SettingRule that carries only its
     * serialized state. The field is assigned directly, so setRule's key merge does not run. The
     * method then recurses into every child and empties this entity's runtime list.
     */
    public void clearData() {
        if (rule != null) {
            String jsonRule = JSON.toJSONString(rule);
            this.rule = JSON.parseObject(jsonRule, SettingRule.class);
        }
        for (PelraRoEntity pelraRoEntity : widgetIds) {
            pelraRoEntity.clearData();
        }
        primaryWidgetDataList.clear();
    }

    /**
     * A null or empty key returns false without searching. Otherwise it checks dataKeys as last
     * built by setUiElement or set by setDataKeys.
     */
    public boolean containsKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return dataKeys.contains(key);
    }

    /**
     * Same empty-key guard, but checks the merged rule set, which also holds every UI data key
     * once setUiElement has run.
     */
    public boolean containsKeyWithRule(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return dataKeysWithRules.contains(key);
    }

    /**
     * Collects entities post-order: each child's results come first, then this entity, but only if
     * its unpacking list is non-empty; null children are skipped. Example: a root with unpacking
     * has child A with unpacking, and A has child B without it; the result is [A, root].
     */
    public List<PelraRoEntity> generateJsParseWidgetList() {
        List<PelraRoEntity> widgetEntities = new ArrayList<>();
        for (PelraRoEntity pelraRoEntity : widgetIds) {
            if (pelraRoEntity == null) {
                continue;
            }
            widgetEntities.addAll(pelraRoEntity.generateJsParseWidgetList());
        }
        if (!unpacking.isEmpty()) widgetEntities.add(this);
        return widgetEntities;
    }

    public void setCurve(String curve) {
        this.curve = curve;
    }


    /**
     * 根据key去UiElement获取对应的dataKey
     */
    public String getDataKeyByKey(String key) {
        // 从当前的uielement里获取
        String dataKey = getUiElementKeyByKeyValue(key, this.uiElement);
        // 如果没有从子类中获取
        if (!TextUtils.isEmpty(dataKey)) {
            return dataKey;
        }
        // Searches only direct children, in list order, and returns the first non-empty match;
        // grandchildren are never searched.
        for (PelraRoEntity widgetEntity : widgetIds) {
            dataKey = getUiElementKeyByKeyValue(key, widgetEntity.uiElement);
            // 找到返回，找到可能为null
            if (!TextUtils.isEmpty(dataKey)) {
                return dataKey;
            }
        }
        // Returns "" when nothing matches, while the helper below returns null.
        return "";
    }

    /**
     * Handles elements held either as HashMap or as JSONObject and skips any other type. The first
     * element whose "key" equals the argument wins, and its "dataKey" is returned, which may be
     * null when that entry is absent. TextUtils.equals also matches a present-but-null "key"
     * against a null argument.
     */
    private String getUiElementKeyByKeyValue(String key, JSONArray ui) {
        for (Object uiObj : ui) {
            if (uiObj instanceof HashMap) {
                HashMap<String, String> uiMap = (HashMap<String, String>) uiObj;
                if (uiMap.keySet().contains("key")) {
                    if (TextUtils.equals(uiMap.get("key"), key)) {
                        return uiMap.get("dataKey");
                    }
                }
            }
            if (uiObj instanceof JSONObject) {
                JSONObject uiMap = (JSONObject) uiObj;
                if (uiMap.containsKey("key")) {
                    if (TextUtils.equals(uiMap.getString("key"), key)) {
                        return uiMap.getString("dataKey");
                    }
                }
            }
        }
        return null;
    }

    public List<String> getDataKeys() {
        return dataKeys;
    }

    public HashMap<String, String> getDataKeys2PrecisionMap() {
        return dataKeys2PrecisionMap;
    }

    public HashMap<String, String> getDataKeys2UnitMultipleMap() {
        return dataKeys2UnitMultipleMap;
    }

    public Set<String> getDataKeysWithRules() {
        return dataKeysWithRules;
    }

    /**
     * Converts the whole array to JSON text and parses it as UIElement objects. If the array is
     * empty or the parse gives null, it returns a new empty UIElement instead of null.
     */
    public UIElement getFirstUIElement() {
        String uiElementJson = getUiElement().toJSONString();
        List<UIElement> uiElements = JsonUtils.parseArray(uiElementJson, UIElement.class);
        if (uiElements != null && uiElements.size() > 0) {
            return uiElements.get(0);
        }
        return new UIElement();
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

    public List<WidgetData> getPrimaryWidgetDataList() {
        return primaryWidgetDataList;
    }

    public SettingRule getRule() {
        return rule;
    }

    public String getTitle() {
        return title;
    }

    public JSONArray getUiElement() {
        return uiElement;
    }

    /**
     * Returns the named property of the first element that has it, even when its value is null.
     * HashMap values that are not Strings are rendered as JSON text, so an entry of 3 gives "3".
     * JSONObject values are converted by getString. Returns null when no element has the name.
     */
    public String getUiElementValue(String uiElementName) {
        for (Object o : uiElement) {
            if (o instanceof HashMap) {
                HashMap<String, Object> uiElementItem = (HashMap<String, Object>) o;
                if (uiElementItem.keySet().contains(uiElementName)) {
                    Object value = uiElementItem.get(uiElementName);
                    if (value == null || value instanceof String) {
                        return (String) value;
                    }
                    return JSON.toJSONString(value);
                }
            }
            if (o instanceof JSONObject) {
                JSONObject uiElementItem = (JSONObject) o;
                if (uiElementItem.containsKey(uiElementName)) {
                    return uiElementItem.getString(uiElementName);
                }
            }
        }
        return null;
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

    public ArrayList<PelraRoEntity> getWidgetIds() {
        return widgetIds;
    }

    public void setDataKeys(List<String> dataKeys) {
        this.dataKeys = dataKeys;
    }

    public void setDataKeysWithRules(Set<String> dataKeysWithRules) {
        this.dataKeysWithRules = dataKeysWithRules;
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

    public void setPrimaryWidgetDataList(List<WidgetData> primaryWidgetDataList) {
        this.primaryWidgetDataList = primaryWidgetDataList;
    }

    /**
     * Adds the new rule's keys but never removes keys added by an earlier rule. Passing null
     * clears the field and leaves the set as it was.
     */
    public void setRule(SettingRule rule) {
        this.rule = rule;
        if (rule != null) {
            dataKeysWithRules.addAll(rule.getHideDataKeys());
            dataKeysWithRules.addAll(rule.getDisableDataKeys());
            dataKeysWithRules.addAll(rule.getCustomDataKeys());
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Re-merges the rule's keys so the result is the same whether setRule ran before or after. It
     * then reads each JSONObject element; other element types add nothing here. The maps and
     * dataKeys are added to, not reset, so entries from earlier calls stay.
     */
    public void setUiElement(JSONArray uiElement) {
        this.uiElement = uiElement;
        if (rule != null) {
            dataKeysWithRules.addAll(rule.getDisableDataKeys());
            dataKeysWithRules.addAll(rule.getHideDataKeys());
            dataKeysWithRules.addAll(rule.getCustomDataKeys());
        }
        if (uiElement != null) {
            for (Object modelItem : uiElement) {

                if (modelItem instanceof JSONObject) {
                    JSONObject model = (JSONObject) modelItem;
                    String dataKey = model.getString("dataKey");
                    String unitMultiple = model.getString("unitMultiple");
                    String precision = model.getString("precision");
                    // Falls back to parsing the element's full JSON text for a data key only when
                    // dataKey is missing but unitMultiple or precision is present.
                    if (TextUtils.isEmpty(dataKey) && (!TextUtils.isEmpty(unitMultiple) || !TextUtils.isEmpty(precision))) {
                        dataKey = TextParseUtils.parseDataKey(model.toJSONString());
                    }
                    if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(unitMultiple)) {
                        dataKeys2UnitMultipleMap.put(dataKey, unitMultiple);
                    }
                    // An explicit precision always overwrites, but the "0" default only fills a
                    // missing entry. So if one element gives key "p" precision "2" and a later one
                    // gives "p" with none, "2" stays. In the reverse order, "0" is written first
                    // and then overwritten by "2".
                    if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(precision)) {
                        dataKeys2PrecisionMap.put(dataKey, precision);
                    } else if (!TextUtils.isEmpty(dataKey) && !dataKeys2PrecisionMap.containsKey(dataKey)) {
                        dataKeys2PrecisionMap.put(dataKey, "0");
                    }
                    if (!TextUtils.isEmpty(dataKey) && !dataKeys.contains(dataKey)) {
                        dataKeys.add(dataKey);
                    }

                    // Title, hint and desc may each be plain text or an object with a "value"
                    // field. Data keys found inside that text are added without a duplicate check.
                    if (JsonUtils.isJsonLike(model.getString("title"))) {
                        JSONObject titleObj = model.getJSONObject("title");
                        List<String> keysTmp = TextParseUtils.extractDataKeys(titleObj.getString("value"));
                        dataKeys.addAll(keysTmp);
                    } else {
                        List<String> keysTmp = TextParseUtils.extractDataKeys(model.getString("title"));
                        dataKeys.addAll(keysTmp);
                    }

                    if (JsonUtils.isJsonLike(model.getString("hint"))) {
                        JSONObject titleObj = model.getJSONObject("hint");
                        List<String> keysTmp = TextParseUtils.extractDataKeys(titleObj.getString("value"));
                        dataKeys.addAll(keysTmp);
                    } else {
                        List<String> keysTmp = TextParseUtils.extractDataKeys(model.getString("hint"));
                        dataKeys.addAll(keysTmp);
                    }

                    if (JsonUtils.isJsonLike(model.getString("desc"))) {
                        JSONObject titleObj = model.getJSONObject("desc");
                        List<String> keysTmp = TextParseUtils.extractDataKeys(titleObj.getString("value"));
                        dataKeys.addAll(keysTmp);
                    } else {
                        List<String> keysTmp = TextParseUtils.extractDataKeys(model.getString("desc"));
                        dataKeys.addAll(keysTmp);
                    }
                    // Removes the duplicates added above by assigning a new list. Order becomes
                    // HashSet order, and a list reference obtained earlier through getDataKeys or
                    // passed to setDataKeys no longer sees later additions.
                    Set<String> s = new HashSet<>(dataKeys);
                    dataKeys = new ArrayList<>(s);

                }
            }
        }
        // Runs even when uiElement is null, so containsKeyWithRule is true for any collected data
        // key, not only rule keys.
        dataKeysWithRules.addAll(dataKeys);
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

    public void setWidgetIds(ArrayList<PelraRoEntity> widgetIds) {
        this.widgetIds = widgetIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly. rule and unpacking travel as JSON
     * strings, the set travels as a list, and primaryWidgetDataList is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.widgetId);
        dest.writeStringList(new ArrayList<>(this.dataKeysWithRules));
        dest.writeStringList(this.dataKeys);
        dest.writeStringList(this.keys);
        dest.writeList(this.uiElement);
        dest.writeString(this.version);
        dest.writeString(this.name);
        dest.writeTypedList(this.widgetIds);
        dest.writeString(this.rule == null ? null : JSON.toJSONString(this.rule));
        dest.writeString(this.title);
        dest.writeString(this.header);
        dest.writeString(this.footer);
        dest.writeString(this.curve);
        dest.writeString(this.unpacking == null ? null : JSON.toJSONString(this.unpacking));
        dest.writeMap(this.dataKeys2UnitMultipleMap);
        dest.writeMap(this.dataKeys2PrecisionMap);
    }

    public PelraRoEntity() {
    }

    /**
     * Field initializers run before this body, so the two maps read below fill empty HashMaps.
     * dataKeysWithRules keeps its empty set if a null list was written, but dataKeys and keys take
     * whatever is read, null included.
     */
    public PelraRoEntity(Parcel in) {
        this.widgetId = in.readString();
        List<String> dataKeysWithRulesTmp = in.createStringArrayList();
        if (dataKeysWithRulesTmp != null) {
            this.dataKeysWithRules = new HashSet<>(dataKeysWithRulesTmp);
        }
        this.dataKeys = in.createStringArrayList();
        this.keys = in.createStringArrayList();
        this.uiElement = new JSONArray();
        in.readList(this.uiElement, JSONArray.class.getClassLoader());
        this.version = in.readString();
        this.name = in.readString();
        // Child entities are rebuilt recursively through CREATOR, so nesting depth follows the
        // written tree.
        this.widgetIds = in.createTypedArrayList(PelraRoEntity.CREATOR);
        String ruleJson = in.readString();
        if (ruleJson != null) {
            this.rule = JSON.parseObject(ruleJson, SettingRule.class);
        }
        this.title = in.readString();
        this.header = in.readString();
        this.footer = in.readString();
        this.curve = in.readString();
        String unpackingJson = in.readString();
        // unpacking keeps its empty default list when the string is null or parses to null. rule
        // instead stays null.
        if (unpackingJson != null) {
            List<ConfigJsUnpacking> unpackingTmp = JSON.parseArray(unpackingJson, ConfigJsUnpacking.class);
            if (unpackingTmp != null) {
                this.unpacking = unpackingTmp;
            }
        }
        in.readMap(this.dataKeys2UnitMultipleMap, String.class.getClassLoader());
        in.readMap(this.dataKeys2PrecisionMap, String.class.getClassLoader());
    }

    /**
     * Required by Parcelable to rebuild entities, top-level ones and the children read at
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<PelraRoEntity> CREATOR = new Parcelable.Creator<PelraRoEntity>() {
        @Override
        public PelraRoEntity createFromParcel(Parcel source) {
            return new PelraRoEntity(source);
        }

        @Override
        public PelraRoEntity[] newArray(int size) {
            return new PelraRoEntity[size];
        }
    };
}
