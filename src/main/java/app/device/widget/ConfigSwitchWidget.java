/*
 * Builds a switch widget model from the first UI element in the entity's UI element JSON, keeping
 * its data key, hide value, parsed title and value list. When an attribute update arrives, the
 * widget checks whether the entity has that attribute. If the attribute is the widget's data key,
 * it stores the new value and compares it with the hide value to decide whether its view is
 * hidden.
 */
package app.device.widget;

import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.List;

import app.device.util2.TextParseUtils;
import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ConfigSwitchWidget extends BaseWidgetBean {
    /**
     * Attribute name this widget follows; it and the other fields keep their empty defaults when
     * the parsed UI element list is null or empty.
     */
    @NotNull
    public String dataKey = "";
    /**
     * Value that hides the view when the followed attribute takes it; left empty, no update ever
     * hides the view.
     */
    @NotNull
    public String hideViewValue = "";
    @NotNull
    public String title = "";
    @NotNull
    public String value = "";
    @NotNull
    public JSONArray valueList = new JSONArray();

    @NotNull
    public final String getDataKey() {
        return this.dataKey;
    }

    public final void setDataKey(@NotNull String dataKey) {
        Intrinsics.checkParameterIsNotNull(dataKey, "<set-?>");
        this.dataKey = dataKey;
    }

    @NotNull
    public final String getHideViewValue() {
        return this.hideViewValue;
    }

    public final void setHideViewValue(@NotNull String hideViewValue) {
        Intrinsics.checkParameterIsNotNull(hideViewValue, "<set-?>");
        this.hideViewValue = hideViewValue;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    public final void setValue(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.value = value;
    }

    @NotNull
    public final JSONArray getValueList() {
        return this.valueList;
    }

    public final void setValueList(@NotNull JSONArray valueList) {
        Intrinsics.checkParameterIsNotNull(valueList, "<set-?>");
        this.valueList = valueList;
    }

    public ConfigSwitchWidget(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");
        // Only the first UI element is read; any later elements in the array are ignored.
        List uiElementList = JsonUtils.parseArray(getUiElementStr(), UIElement.class);
        if (uiElementList != null) {
            UIElement it = (UIElement) CollectionsKt.firstOrNull(uiElementList);
            if (it != null) {
                String dataKey = it.getDataKey();
                // These Kotlin checks throw if the UI element gives null for a field, so each of
                // these fields must be present once an element exists.
                Intrinsics.checkExpressionValueIsNotNull(dataKey, "it.dataKey");
                this.dataKey = dataKey;
                String hiddenViewValue = it.getHiddenViewValue();
                Intrinsics.checkExpressionValueIsNotNull(hiddenViewValue, "it.hiddenViewValue");
                this.hideViewValue = hiddenViewValue;
                String innerTitle = TextParseUtils.parseText(it.getTitle());
                Intrinsics.checkExpressionValueIsNotNull(innerTitle, "TextParseUtils.parseText(it.title)");
                this.title = innerTitle;
                JSONArray valueList = it.getValueList();
                Intrinsics.checkExpressionValueIsNotNull(valueList, "it.valueList");
                this.valueList = valueList;
            }
        }
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The parent's result is not used; the return value below depends only on this widget's
        // own checks.
        super.needUpdateByAttr(attr, value);
        // Attributes the entity does not contain report no update and leave value and visibility
        // untouched.
        if (!getPelraRoEntity().containsKey(attr)) {
            return false;
        }
        // The value is stored before the visibility check, so the widget holds the latest reading.
        // Other attributes still report an update but change neither value nor visibility.
        if (Intrinsics.areEqual(this.dataKey, attr)) {
            this.value = value;
        }
        if (!Intrinsics.areEqual(this.dataKey, attr)) {
            return true;
        }
        // Hide the view when the value equals the configured hide value
        if (this.hideViewValue.length() > 0 && Intrinsics.areEqual(value, this.hideViewValue)) {
            // With a hide value of "0", an update of "0" hides the view and a later "1" shows it
            // again. Each update of the data key sets visibility one way or the other.
            needHiddenView(true);
        } else {
            needHiddenView(false);
        }
        return true;
    }
}
