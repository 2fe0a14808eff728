/*
 * Builds a widget model holding up to two UI elements parsed from the entity's UI element JSON,
 * each with its own next-page action. When keyed widget data arrives, the element whose data key
 * matches translates the data value into a display name through its value list. The data then goes
 * on to the base class.
 */
package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;

import java.util.List;

import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class CommonWidgetBeanV4 extends BaseWidgetBean {
    /**
     * Nothing in this class sets it except setDisable.
     */
    public boolean isDisable;
    @Nullable
    public UIElement firstUIElement;
    @Nullable
    public String firstNextPage;
    @Nullable
    public UIElement secondUIElement;
    @Nullable
    public String secondNextPage;

    public CommonWidgetBeanV4(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");
        // Throws if parsing yields null; an empty list leaves both elements and both next pages
        // null.
        List infoUIElementList = JsonUtils.parseArray(this.getUiElementStr(), UIElement.class);
        Intrinsics.checkExpressionValueIsNotNull(infoUIElementList, "infoUIElementList");
        int size = infoUIElementList.size();
        // Only indexes 0 and 1 are kept; a third or later element in the list is parsed but
        // ignored.
        for (int index = 0; index < size; ++index) {
            if (index == 0) {
                this.firstUIElement = (UIElement)infoUIElementList.get(index);
                UIElement first = this.firstUIElement;
                this.firstNextPage = first != null ? first.getNextPageAction() : null;
            } else if (index == 1) {
                this.secondUIElement = (UIElement)infoUIElementList.get(index);
                UIElement second = this.secondUIElement;
                this.secondNextPage = second != null ? second.getNextPageAction() : null;
            }
        }

    }

    @Nullable
    public final UIElement getFirstUIElement() {
        return this.firstUIElement;
    }

    public final void setFirstUIElement(@Nullable UIElement firstUIElement) {
        this.firstUIElement = firstUIElement;
    }

    @Nullable
    public final String getFirstNextPage() {
        return this.firstNextPage;
    }

    public final void setFirstNextPage(@Nullable String firstNextPage) {
        this.firstNextPage = firstNextPage;
    }

    @Nullable
    public final UIElement getSecondUIElement() {
        return this.secondUIElement;
    }

    public final void setSecondUIElement(@Nullable UIElement secondUIElement) {
        this.secondUIElement = secondUIElement;
    }

    @Nullable
    public final String getSecondNextPage() {
        return this.secondNextPage;
    }

    public final void setSecondNextPage(@Nullable String secondNextPage) {
        this.secondNextPage = secondNextPage;
    }

    public final boolean isDisable() {
        return this.isDisable;
    }

    public final void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    // looks up the display name for the data value in the matching element's value list
    private final void getNameByValue(String dataKey, WidgetData data) {
        UIElement firstValue = null;
        UIElement first = this.firstUIElement;
        if (Intrinsics.areEqual(first != null ? first.getDataKey() : null, dataKey)) {
            firstValue = this.firstUIElement;
        }

        UIElement second = this.secondUIElement;
        // If both elements share the data key, the second one wins because it is checked last.
        if (Intrinsics.areEqual(second != null ? second.getDataKey() : null, dataKey)) {
            firstValue = this.secondUIElement;
        }

        if (firstValue != null) {
            JSONArray vList = firstValue.getValueList();
            if (vList != null) {
                int vSize = vList.size();

                // The first entry whose "value" equals the data value wins: with
                // [{"value":"1","name":"On"}] and a data value of "1", the data gets the name "On"
                // and showName true. With no match, no matching element or no value list, the data
                // is left unchanged.
                for(int i = 0; i < vSize; ++i) {
                    JSONObject vObject = vList.getJSONObject(i);
                    if (Intrinsics.areEqual(data.getValue(), vObject.getString("value"))) {
                        data.setName(vObject.getString("name"));
                        data.setShowName(true);
                        return;
                    }
                }

            }
        }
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
        // The name is resolved before the base update, so the data already carries it when the
        // base class receives it, and the base result is returned as is.
        this.getNameByValue(dataKey, data);
        return super.needUpdateByAttr(dataKey, data);
    }
}
