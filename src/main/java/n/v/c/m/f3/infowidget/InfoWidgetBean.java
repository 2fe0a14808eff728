/*
 * Widget state for an info view whose visibility follows the device's online status. The
 * constructor parses the widget's UI element JSON and keeps its first entry. Later attribute
 * updates arrive through needUpdateByAttr, which routes them to needUpdateByUIElement. Only the
 * offline status key changes state here, and it sets the online flag and the hidden flag together.
 */
package n.v.c.m.f3.infowidget;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 信息组件bean，设备离线时显示
 */
public final class InfoWidgetBean extends BaseWidgetBean {

    @NotNull
    public UIElement infoUIElement = new UIElement();

    /**
     * Starts empty and changes only through setDataKey.
     */
    @NotNull
    public String dataKey = "";

    public InfoWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");
        UIElement element = null;
        // The view starts hidden until an offline status update reports the device as offline.
        needHiddenView(true);
        // The parsed list may be null or empty; both cases end with a new empty UIElement, so
        // infoUIElement is never null.
        List<UIElement> list = JSON.parseArray(getUiElementStr(), UIElement.class);
        if (list != null) {
            element = (UIElement) CollectionsKt.firstOrNull(list);
        }
        if (element == null) {
            element = new UIElement();
        }
        infoUIElement = element;
    }

    @NotNull
    public final String getDataKey() {
        return dataKey;
    }

    @NotNull
    public final UIElement getInfoUIElement() {
        return infoUIElement;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        return needUpdateByUIElement(attr, value);
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String key, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(key, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The base handling runs first for every key, and its result is returned for any key other
        // than the offline status.
        boolean need = super.needUpdateByUIElement(key, value);
        if (Intrinsics.areEqual(key, "device_offline_status")) {
            // Only "1" counts as online and hides the view. Any other value, such as "0", clears
            // the online flag and shows the view. This key always reports that an update is
            // needed.
            setOnLine(Intrinsics.areEqual("1", value));
            if (this.isOnLine()) {
                needHiddenView(true);
            } else {
                needHiddenView(false);
            }
            return true;
        }
        return need;
    }

    public final void setDataKey(@NotNull String dataKey) {
        Intrinsics.checkParameterIsNotNull(dataKey, "<set-?>");
        this.dataKey = dataKey;
    }

    public final void setInfoUIElement(@NotNull UIElement infoUIElement) {
        Intrinsics.checkParameterIsNotNull(infoUIElement, "<set-?>");
        this.infoUIElement = infoUIElement;
    }
}
