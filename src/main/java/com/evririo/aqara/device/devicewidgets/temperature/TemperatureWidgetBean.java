/*
 * Builds a temperature widget's settings from the entity's UI element string, parsed as a list of
 * UIElementV2 of which only the first is used. The constructor copies that element's data key,
 * parsed title, integer limits, resolution and the plus and minus button icons and values, and
 * leaves the defaults when no element exists. The current value is not read from the element and
 * is kept only through its setter. Update checks send attribute changes through
 * needUpdateByUIElement, which also answers true for any attribute key the entity holds.
 */
package com.evririo.aqara.device.devicewidgets.temperature;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElementV2;

import java.util.Iterator;
import java.util.List;

import app.device.util2.TextParseUtils;
import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

@Keep
public final class TemperatureWidgetBean extends BaseWidgetBean {

    @NotNull
    public String dataKey = "";
    public int maxValue;
    public int minValue;
    @Nullable
    public Integer resolution;
    @NotNull
    public String title = "";
    @NotNull
    public String plusIconURI = "";
    @NotNull
    public String minusIconURI = "";
    @NotNull
    public String plusValue = "";
    @NotNull
    public String minusValue = "";

    public UIElementV2 uiElement;
    @Nullable
    public Integer value;

    public TemperatureWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        // Only the first parsed element configures the widget; uiElement stays null and every
        // field keeps its default when the list has none.
        String uiElementStr = getUiElementStr();
        List list = JsonUtils.parseArray(uiElementStr, UIElementV2.class);
        UIElementV2 it = (UIElementV2) CollectionsKt.firstOrNull(list);
        this.uiElement = it;
        if (it != null) {
            dataKey = it.getDataKey();
            title = TextParseUtils.parseText(it.getTitle().getDefaultX());
            String maxValue = it.getMaxValue();
            Integer valueOf = StringsKt.toIntOrNull(maxValue);
            // Text that is not a whole integer falls back to 0, so "30" gives 30 but "30.5" or ""
            // gives 0; minValue below follows the same rule.
            this.maxValue = valueOf != null ? valueOf.intValue() : 0;

            String minValue = it.getMinValue();
            valueOf = StringsKt.toIntOrNull(minValue);
            this.minValue = valueOf != null ? valueOf.intValue() : 0;


            String resolution = it.getResolution();
            // Unlike the limits, an unparseable resolution stays null instead of becoming 0.
            this.resolution = StringsKt.toIntOrNull(resolution);

            // The first entry describes the plus button, the second the minus button
            Iterable valueList = it.getValueList();
            // i counts every entry, not just JSONObject ones, so a non-object first entry leaves
            // the plus fields at their defaults while a JSONObject at index 1 still fills the
            // minus fields; entries past index 1 are ignored.
            int i = 0;
            if (valueList != null) {
                Iterator iterator = valueList.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (next instanceof JSONObject) {
                        if (i != 0) {
                            if (i == 1) {
                                JSONObject jsonObject = (JSONObject) next;
                                String icon = jsonObject.getString("icon");
                                minusIconURI = icon;
                                String itemValue = jsonObject.getString("value");
                                // getString yields null when the "value" key is absent, and that
                                // is replaced by an empty string.
                                if (itemValue == null) {
                                    itemValue = "";
                                }
                                minusValue = itemValue;
                            }

                        } else {
                            JSONObject jsonObject = (JSONObject) next;
                            String icon = jsonObject.getString("icon");
                            plusIconURI = icon;
                            String itemValue = jsonObject.getString("value");
                            // The plus button's value gets the same empty-string fallback.
                            if (itemValue == null) {
                                itemValue = "";
                            }
                            plusValue = itemValue;
                        }
                    }
                    ++i;
                }
            }
        }
    }

    @Nullable
    public final Integer getValue() {
        // The constructor never fills this; it stays null until setValue is called.
        return value;
    }

    public final void setValue(@Nullable Integer value) {
        this.value = value;
    }

    @NotNull
    public final String getDataKey() {
        return dataKey;
    }

    public final void setDataKey(@NotNull String dataKey) {
        this.dataKey = dataKey;
    }

    public final int getMaxValue() {
        return maxValue;
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public final int getMinValue() {
        return minValue;
    }

    public final void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    @Nullable
    public final Integer getResolution() {
        return resolution;
    }

    public final void setResolution(@Nullable Integer resolution) {
        this.resolution = resolution;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    @NotNull
    public final String getPlusIconURI() {
        return plusIconURI;
    }

    public final void setPlusIconURI(@NotNull String plusIconURI) {
        this.plusIconURI = plusIconURI;
    }

    @NotNull
    public final String getMinusIconURI() {
        return minusIconURI;
    }

    public final void setMinusIconURI(@NotNull String minusIconURI) {
        this.minusIconURI = minusIconURI;
    }

    @NotNull
    public final String getPlusValue() {
        return plusValue;
    }

    public final void setPlusValue(@NotNull String plusValue) {
        this.plusValue = plusValue;
    }

    @NotNull
    public final String getMinusValue() {
        return minusValue;
    }

    public final void setMinusValue(@NotNull String minusValue) {
        this.minusValue = minusValue;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        // Attribute updates use the same rule as UI element updates, so both paths always give the
        // same answer.
        return needUpdateByUIElement(attr, value);
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String attr, @NotNull String value) {
        // The base check runs first on every call, even when the key test below decides the
        // result.
        boolean needUpdateByUIElement = super.needUpdateByUIElement(attr, value);
        // Any attribute key present in the entity forces an update, whatever the base check
        // returned; otherwise the base answer stands.
        if (getPelraRoEntity().containsKey(attr)) {
            return true;
        }
        return needUpdateByUIElement;
    }
}
