/*
 * Holds the display rules of one setting element: a hide expression, a disable expression and a
 * custom text template, each written with ${...} placeholders. Each setter extracts the data keys
 * named in its placeholders through PATTERN. The hide and disable setters also build a
 * ConditionExpression tree, which the isHide and isDisable calls evaluate against WidgetData
 * values. containsKey lets callers check whether an incoming data key affects any rule before
 * evaluating. hideDefault supplies the result when no hide expression is set.
 */
package com.evririo.aqara.device.settingWidget.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.device.util2.TextParseUtils;
import app.widget.model.ConditionExpression;

import org.jetbrains.annotations.NotNull;

@Keep
public class SettingRule {
    @JSONField(serialize = false)
    public static final Pattern PATTERN = Pattern.compile("\\$\\{[^\\}]*\\}");

    /**
     * hideDefault : 0
     * hide : ${heatPumpWaterTemp:notSet}==0
     * disable : ${heatPumpWaterTemp:notSet}==1
     */
    public String custom;
    public String hide;
    @JSONField(serialize = false)
    public ConditionExpression hideTree;
    @JSONField(serialize = false)
    public ConditionExpression disableTree;
    @JSONField(serialize = false)
    public Set<String> hideDataKeys = new HashSet<>();
    @JSONField(serialize = false)
    public Set<String> disableDataKeys = new HashSet<>();
    @JSONField(serialize = false)
    public Set<String> customDataKeys = new HashSet<>();
    /**
     * Latest WidgetData per data key, so the custom template is filled from every key seen so far
     * and not only from the last update; cleared when custom is replaced.
     */
    @JSONField(serialize = false)
    public HashMap<String, WidgetData> customDataKeyMap = new HashMap<>();
    public String disable;
    public String hideDefault = "0";

    /**
     * Collects the parsed key of every placeholder in the text; duplicates collapse into one set
     * entry, and text without placeholders yields an empty set.
     */
    private Set<String> getDataKey(String text) {
        HashSet<String> dataKeys = new HashSet<>();
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            dataKeys.add(TextParseUtils.parseDataKey(matcher.group()));
        }
        return dataKeys;
    }

    private ConditionExpression parseRuleNode(String expression) {
        ConditionExpression tree = new ConditionExpression(expression);

        return tree;
    }


    //检查禁用状态是否有值
    public boolean checkDisableDatakeyHasValue(@NotNull String key) {
        // True only when the key belongs to the disable expression and the disable tree already
        // holds a value for it; disableTree is only set by setDisable, so that setter must have
        // run first.
        return disableDataKeys.contains(key) && disableTree.valueMap.containsKey(key);
    }

    public boolean containsKey(@NotNull String key) {
        return hideDataKeys.contains(key) || disableDataKeys.contains(key) || customDataKeys.contains(key);
    }

    public String getCustom() {
        return custom;
    }

    public Collection<String> getCustomDataKeys() {
        return customDataKeys;
    }

    /**
     * Caches the given data under its key, then fills the custom template from all cached values
     * with an empty default text; returns empty text when there is no template.
     */
    public String getCustomValue(WidgetData widgetData) {
        if (custom == null) {
            return "";
        }

        if (widgetData != null) {
            customDataKeyMap.put(widgetData.getDataKey(), widgetData);
        }
        return TextParseUtils.replaceDataKeys(custom, "", new ArrayList<WidgetData>(customDataKeyMap.values()));
    }

    public String getDisable() {
        return disable;
    }

    public Set<String> getDisableDataKeys() {
        return disableDataKeys;
    }

    public ConditionExpression getDisableTree() {
        return disableTree;
    }

    public String getHide() {
        return hide;
    }

    public Set<String> getHideDataKeys() {
        return hideDataKeys;
    }

    public String getHideDefault() {
        return hideDefault;
    }

    public ConditionExpression getHideTree() {
        return hideTree;
    }

    public boolean isDisable(List<WidgetData> datas) {
        if (disableTree == null) return false;
        return disableTree.updateAllAndEvaluate(datas);
    }

    public boolean isDisable(WidgetData data) {
        if (disableTree == null) return false;
        return disableTree.updateAndEvaluate(data);
    }

    public boolean isHide(List<WidgetData> datas) {
        // Without a hide expression the result comes from hideDefault alone: any value other than
        // "0" means hidden.
        if (hideTree == null) return !"0".equals(hideDefault);
        // setHide sets the tree default with a different test (empty or "1"), so this call makes
        // the default follow the not-"0" rule at every evaluation.
        hideTree.setDefaultResult(!"0".equals(hideDefault));
        return hideTree.updateAllAndEvaluate(datas);
    }

    public boolean isHide(WidgetData data) {
        if (hideTree == null) return !"0".equals(hideDefault);
        hideTree.setDefaultResult(!"0".equals(hideDefault));
        return hideTree.updateAndEvaluate(data);
    }

    /**
     * Evaluates the disable tree with no new data, using only the values it already holds; false
     * when there is no disable expression.
     */
    public boolean isVDisable() {
        if (disableTree == null) return false;
        return disableTree.updateAndEvaluate((WidgetData) null);
    }

    /**
     * 不传data，直接计算value
     */
    public boolean isVHide() {
        if (hideTree == null) return !"0".equals(hideDefault);
        hideTree.setDefaultResult(!"0".equals(hideDefault));
        return hideTree.updateAndEvaluate((WidgetData) null);
    }

    public void setCustom(String custom) {
        this.custom = custom;
        // Replacing the template drops the cached values, since they were gathered for the old
        // placeholders.
        customDataKeys.clear();
        customDataKeyMap.clear();
        customDataKeys.addAll(getDataKey(custom));
    }

    public void setDisable(String disable) {
        this.disable = disable;
        disableDataKeys.clear();
        disableDataKeys.addAll(getDataKey(disable));
        disableTree = parseRuleNode(disable);
    }

    public void setHide(String hide) {
        this.hide = hide;
        hideDataKeys.clear();
        hideDataKeys.addAll(getDataKey(hide));
        hideTree = parseRuleNode(hide);
        // Here the tree default is true when hideDefault is empty or "1"; the isHide methods later
        // replace it with the not-"0" test.
        hideTree.setDefaultResult(TextUtils.isEmpty(hideDefault) || "1".equals(hideDefault));
    }

    public void setHideDefault(String hideDefault) {
        this.hideDefault = hideDefault;
    }


    /**
     * Bulk form of getCustomValue: null entries are skipped, and a later entry with the same key
     * overwrites an earlier one before the template is filled from the whole cache.
     */
    public String getCustomValue(Collection<WidgetData> list) {
        if (custom == null) {
            return "";
        }
        if (list != null) {

            for (WidgetData widgetData : list) {
                if (widgetData == null) continue;
                customDataKeyMap.put(widgetData.getDataKey(), widgetData);
            }
        }
        return TextParseUtils.replaceDataKeys(custom, "", new ArrayList<WidgetData>(customDataKeyMap.values()));
    }
}
