/*
 * Builds a widget bean whose one UI element is parsed from the first entry of the entity's UI
 * element array.
 */
package app.camera.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

/**
 * Widget bean holding a single UI element parsed from the entity's UI elements.
 */
public final class ImageWidgetBean extends BaseWidgetBean {

    @Nullable
    public UIElement uiElement;

    public ImageWidgetBean(@NotNull PelraRoEntity entity) {
        super(entity);
        final JSONArray array = entity.getUiElement();
        // Only the first entry is used; a null or empty array leaves element null.
        final Object element = array == null ? null : CollectionsKt.firstOrNull(array);
        final String v = element == null ? null : element.toString();
        // With no element, an empty string is parsed in place of the element's text.
        uiElement= JSON.parseObject(v==null?"":v,UIElement.class);
    }

    @Nullable
    public final UIElement getUiElement() {
        return uiElement;
    }

    public final void setUiElement(@Nullable UIElement uiElement) {
        this.uiElement = uiElement;
    }
}
