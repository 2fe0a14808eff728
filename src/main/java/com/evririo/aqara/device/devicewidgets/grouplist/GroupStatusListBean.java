/*
 * Builds the widget data for a group status list from a device entity: the entity goes to
 * BaseWidgetBean and is also kept here, then the UI element JSON the base class exposes is parsed
 * into a list element and a title element. Both elements start as new empty UIElement objects, so
 * the getters never return null even when the JSON has fewer than two entries.
 */
package com.evririo.aqara.device.devicewidgets.grouplist;

import androidx.annotation.Keep;

import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;

import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;

@Keep
public final class GroupStatusListBean extends BaseWidgetBean {

    @NotNull
    public PelraRoEntity deviceFunctionEntity;

    @NotNull
    public UIElement titleEle;

    @NotNull
    public UIElement listEle;

    @NotNull
    public final PelraRoEntity getDeviceFunctionEntity() {
        return this.deviceFunctionEntity;
    }

    public final void setDeviceFunctionEntity(@NotNull PelraRoEntity deviceFunctionEntity) {
        this.deviceFunctionEntity = deviceFunctionEntity;
    }

    @NotNull
    public final UIElement getTitleEle() {
        return this.titleEle;
    }

    public final void setTitleEle(@NotNull UIElement titleEle) {
        this.titleEle = titleEle;
    }

    @NotNull
    public final UIElement getListEle() {
        return this.listEle;
    }

    public final void setListEle(@NotNull UIElement listEle) {
        this.listEle = listEle;
    }

    public GroupStatusListBean(@NotNull PelraRoEntity deviceFunctionEntity) {
        super(deviceFunctionEntity);
        this.deviceFunctionEntity = deviceFunctionEntity;
        this.titleEle = new UIElement();
        this.listEle = new UIElement();
        Iterable uiElement = JsonUtils.parseArray(this.getUiElementStr(), UIElement.class);
        // Position in the parsed array decides the role: index 0 replaces listEle, index 1
        // replaces titleEle, and any later entries are counted but ignored.
        int index = 0;

        // first element describes the list, second one the title
        for (Object element : uiElement) {
            UIElement item = (UIElement) element;
            switch (index) {
                case 0:
                    this.listEle = item;
                    break;
                case 1:
                    this.titleEle = item;
            }
            index++;
        }

    }
}
