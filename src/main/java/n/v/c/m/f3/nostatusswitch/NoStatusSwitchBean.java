/*
 * Display state for a stateless switch widget, filled once from the first UI element in the
 * widget's JSON. That element gives the title and the data key. It also gives the icon and value
 * of the first value-list entry, or else the default icon, and whether a next page exists. All
 * string fields start empty. If no element is parsed, every field keeps its default and uiElement
 * stays null.
 */
package n.v.c.m.f3.nostatusswitch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.List;

import app.device.util2.TextParseUtils;
import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 无状态开关bean
 */
public final class NoStatusSwitchBean extends BaseWidgetBean {

    @NotNull
    public String title = "";

    @NotNull
    public String icon = "";

    @NotNull
    public String value = "";

    @NotNull
    public String dataKey = "";

    /**
     * Left empty by the constructor; only setHideViewValue changes it.
     */
    @NotNull
    public String hideViewValue = "";

    /**
     * Stays true unless the element names a next page action.
     */
    public boolean noNextPage = true;

    @Nullable
    public UIElement uiElement;

    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    public final String getIcon2() {
        return icon;
    }

    @Nullable
    public final UIElement getUIElement() {
        return uiElement;
    }

    public final boolean isNoNextPage() {
        return noNextPage;
    }

    public NoStatusSwitchBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");

        List<UIElement> list = JsonUtils.parseArray(getUiElementStr(), UIElement.class);
        // Throws if the parser returns null, so construction stops here instead of failing later.
        Intrinsics.checkExpressionValueIsNotNull(list, "list");
        // Only the first element is used, and any others are ignored.
        UIElement element = (UIElement) CollectionsKt.firstOrNull(list);
        if (element != null) {
            uiElement = element;
            String parseText = TextParseUtils.parseText(element.getTitle());
            Intrinsics.checkExpressionValueIsNotNull(parseText, "TextParseUtils.parseText(it.title)");
            title = parseText;
            String dataKey = element.getDataKey();
            Intrinsics.checkExpressionValueIsNotNull(dataKey, "it.dataKey");
            this.dataKey = dataKey;

            // Example: a value list [{"icon":"a.png","value":"1"}] gives icon "a.png" and value
            // "1"; a key missing from that entry becomes "".
            JSONArray valueList = element.getValueList();
            Object t;
            // 值列表为空时使用默认图标
            if (valueList != null && (t = CollectionsKt.firstOrNull(valueList)) != null) {
                // If the first entry is not a JSONObject, icon and value stay empty, and the code
                // does not fall back to the default icon.
                if (t instanceof JSONObject) {
                    this.icon = ((JSONObject) t).getString("icon");
                    if (this.icon == null) {
                        this.icon = "";
                    }
                    this.value = ((JSONObject) t).getString("value");
                    if (this.value == null) {
                        this.value = "";
                    }
                }
            } else {
                // Reached when the value list is null or empty, or starts with null; value then
                // stays empty.
                String defaultIcon = element.getDefaultIcon();
                Intrinsics.checkExpressionValueIsNotNull(defaultIcon, "it.defaultIcon");
                icon = defaultIcon;
            }
            String url = element.getNextPageAction();
            // TextUtils.isEmpty is true for both null and "", so only a non-empty action enables
            // the next page.
            if (!TextUtils.isEmpty(url)) {
                noNextPage = false;
            }
        }
    }

    @NotNull
    public final String getDataKey() {
        return dataKey;
    }

    @NotNull
    public final String getHideViewValue() {
        return hideViewValue;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final void setDataKey(@NotNull String dataKey) {
        Intrinsics.checkParameterIsNotNull(dataKey, "<set-?>");
        this.dataKey = dataKey;
    }

    public final void setHideViewValue(@NotNull String hideViewValue) {
        Intrinsics.checkParameterIsNotNull(hideViewValue, "<set-?>");
        this.hideViewValue = hideViewValue;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setValue(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.value = value;
    }

    public final void setIcon2(@NotNull String icon) {
        Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
        this.icon = icon;
    }

    public final void setUIElement(@Nullable UIElement uiElement) {
        this.uiElement = uiElement;
    }

    public final void setNoNextPage(boolean noNextPage) {
        this.noNextPage = noNextPage;
    }
}
