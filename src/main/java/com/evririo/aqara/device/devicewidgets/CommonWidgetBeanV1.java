/*
 * Builds a versioned widget model that takes the first UI element from the entity's UI element
 * JSON as the source of its data key and next-page action, with the page version set on the base
 * class before parsing. Display fields such as icon, description, hint, unit and hide value start
 * empty and change only through their setters. When keyed widget data arrives for this widget's
 * data key, the view is hidden or shown by comparing the data value with hideViewValue; other keys
 * fall through to the base class.
 */
package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

import com.evririo.aqara.device.PelraRoEntity;

import java.util.List;

import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class CommonWidgetBeanV1 extends BaseWidgetBean {

    /**
     * Separate from any disabled state in the base class; nothing in this class sets it except
     * setDisable.
     */
    public boolean isDisable;
    @NotNull
    public String iconURI;
    @NotNull
    public String desc;
    @NotNull
    public String nextPage;
    @NotNull
    public String mainHint;
    @NotNull
    public String unit;
    /**
     * An empty hideViewValue turns hiding off: needUpdateByAttr then always shows the view for
     * matching data.
     */
    @NotNull
    public String hideViewValue;
    @NotNull
    public String dataKey;
    /**
     * Stays null when the UI element JSON parses to null or an empty list, in which case dataKey
     * and nextPage keep their empty defaults.
     */
    @Nullable
    public UIElement infoUIElement;

    public CommonWidgetBeanV1(@NotNull PelraRoEntity pelraRoEntity, @NotNull String pageVersion) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");
        Intrinsics.checkParameterIsNotNull(pageVersion, "pageVersion");
        this.iconURI = "";
        this.desc = "";
        this.nextPage = "";
        this.mainHint = "";
        this.unit = "";
        this.hideViewValue = "";
        this.dataKey = "";
        this.setPageVersion(pageVersion);
        List infoUIElementList = JsonUtils.parseArray(this.getUiElementStr(), UIElement.class);
        if (infoUIElementList != null) {
            UIElement it = (UIElement)CollectionsKt.firstOrNull(infoUIElementList);
            if (it != null) {
                this.infoUIElement = it;
                String elementDataKey = it != null ? it.getDataKey() : null;
                // Throws if the first element has a null data key, so a parsed element must carry
                // one.
                Intrinsics.checkExpressionValueIsNotNull(elementDataKey, "it?.dataKey");
                this.dataKey = elementDataKey;
                this.nextPage = it != null ? it.getNextPageAction() : null;
                // A missing next-page action is stored as an empty string so that nextPage keeps
                // its non-null contract.
                if (this.nextPage == null) {
                    this.nextPage = "";
                }
            }
        }

    }

    @NotNull
    public final String getIconURI() {
        return this.iconURI;
    }

    public final void setIconURI(@NotNull String iconURI) {
        Intrinsics.checkParameterIsNotNull(iconURI, "<set-?>");
        this.iconURI = iconURI;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
        this.desc = desc;
    }

    @NotNull
    public final String getNextPage() {
        return this.nextPage;
    }

    public final void setNextPage(@NotNull String nextPage) {
        Intrinsics.checkParameterIsNotNull(nextPage, "<set-?>");
        this.nextPage = nextPage;
    }

    @NotNull
    public final String getMainHint() {
        return this.mainHint;
    }

    public final void setMainHint(@NotNull String mainHint) {
        Intrinsics.checkParameterIsNotNull(mainHint, "<set-?>");
        this.mainHint = mainHint;
    }

    @NotNull
    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(@NotNull String unit) {
        Intrinsics.checkParameterIsNotNull(unit, "<set-?>");
        this.unit = unit;
    }

    public final boolean isDisable() {
        return this.isDisable;
    }

    public final void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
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
    public final String getDataKey() {
        return this.dataKey;
    }

    public final void setDataKey(@NotNull String dataKey) {
        Intrinsics.checkParameterIsNotNull(dataKey, "<set-?>");
        this.dataKey = dataKey;
    }

    @Nullable
    public final UIElement getInfoUIElement() {
        return this.infoUIElement;
    }

    public final void setInfoUIElement(@Nullable UIElement infoUIElement) {
        this.infoUIElement = infoUIElement;
    }

    /**
     * Plain attribute updates go straight to the base UI-element handling, which this class does
     * not override.
     */
    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        return this.needUpdateByUIElement(attr, value);
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String dataKey, @NotNull WidgetData data) {
        Intrinsics.checkParameterIsNotNull(dataKey, "dataKey");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // The base update runs for every key, but its result is returned only when the key is not
        // this widget's.
        boolean superResult = super.needUpdateByAttr(dataKey, data);
        if (Intrinsics.areEqual(this.dataKey, dataKey)) {
            // hide the view when the value equals the configured hide value
            if (this.hideViewValue.length() > 0 && Intrinsics.areEqual(data.getValue(), this.hideViewValue)) {
                this.needHiddenView(true);
            } else {
                this.needHiddenView(false);
            }

            return true;
        } else {
            return superResult;
        }
    }
}
