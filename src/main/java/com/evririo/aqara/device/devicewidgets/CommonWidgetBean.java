/*
 * Builds a widget model from the first UI element in the entity's UI element JSON, keeping that
 * element, its data key and an optional integer unit multiple. Attribute updates are routed into
 * the base class. Plain attribute strings go through needUpdateByUIElement, where the
 * offline-status attribute also sets the online flag. Keyed widget data can change the disabled
 * flag when its key matches this widget's data key.
 */
package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;

import java.util.List;

import app.device.util2.DateUtils3;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class CommonWidgetBean extends BaseWidgetBean {
    @NotNull
    public UIElement infoUIElement;
    @NotNull
    public String dataKey;
    public int unitMultiple;

    /**
     * A null or empty parse result falls back to a fresh UIElement, so infoUIElement is never null
     * after construction; the constructor still throws if the chosen element reports a null data
     * key.
     */
    public CommonWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");
        this.infoUIElement = new UIElement();
        this.dataKey = "";
        List infoUIElementList = JSON.parseArray(this.getUiElementStr(), UIElement.class);
        UIElement element;
        if (infoUIElementList != null) {
            UIElement it = (UIElement)CollectionsKt.firstOrNull((List)infoUIElementList);
            element = it != null ? it : new UIElement();
        } else {
            element = new UIElement();
        }

        this.infoUIElement = element;
        String elementDataKey = this.infoUIElement.getDataKey();
        Intrinsics.checkExpressionValueIsNotNull(elementDataKey, "infoUIElement.dataKey");
        this.dataKey = elementDataKey;
        UIElement currentElement = this.infoUIElement;
        if (currentElement != null) {
            String multipleStr = currentElement.getUnitMultiple();
            if (multipleStr != null) {
                // unitMultiple stays 0 unless the element's string is non-empty and accepted by
                // DateUtils3.isNumeric; for example, if "10" passes that check it is stored as 10,
                // while "" or a null string leaves 0.
                if ((multipleStr.length() > 0 ? 1 : 0) != 0 && DateUtils3.isNumeric(multipleStr)) {
                    this.unitMultiple = Integer.parseInt(multipleStr);
                }
            }
        }
    }

    @NotNull
    public final String getDataKey() {
        return this.dataKey;
    }

    public final void setDataKey(@NotNull String dataKey) {
        Intrinsics.checkParameterIsNotNull(dataKey, "<set-?>");
        this.dataKey = dataKey;
    }

    @NotNull
    public final UIElement getInfoUIElement() {
        return this.infoUIElement;
    }

    public final void setInfoUIElement(@NotNull UIElement infoUIElement) {
        Intrinsics.checkParameterIsNotNull(infoUIElement, "<set-?>");
        this.infoUIElement = infoUIElement;
    }

    public final int getUnitMultiple() {
        return this.unitMultiple;
    }

    public final void setUnitMultiple(int unitMultiple) {
        this.unitMultiple = unitMultiple;
    }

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
        // The base result is ignored; this overload always returns true whether or not the key
        // matches.
        super.needUpdateByAttr(dataKey, data);
        if (Intrinsics.areEqual(this.dataKey, dataKey)) {
            CharSequence isDisable = (CharSequence)data.getIsDisable();
            byte emptyFlag = 0;
            // An empty or missing isDisable leaves the disabled flag as it was; any non-empty
            // value other than "1", such as "0", clears the disabled flag.
            if (isDisable == null || isDisable.length() == 0) {
                emptyFlag = 1;
            }

            if (emptyFlag == 0) {
                this.setDisabled(Intrinsics.areEqual(data.getIsDisable(), "1"));
            }
        }

        return true;
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // For the offline-status attribute the base handler still runs, but its result is ignored
        // and true is returned; for any other attribute the base result is passed through
        // unchanged.
        if (Intrinsics.areEqual(attr, "device_offline_status")) {
            // a value of "1" marks the device as online
            this.setOnLine(Intrinsics.areEqual("1", value));
            super.needUpdateByUIElement(attr, value);
            return true;
        } else if (!super.needUpdateByUIElement(attr, value)) {
            return false;
        } else {
            return true;
        }
    }
}
