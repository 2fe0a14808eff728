/*
 * Builds the state for a single-info widget from its UI element JSON. The constructor keeps the
 * first element keyed single_info and the first keyed status. It takes the next page action from
 * the single_info element and leaves an empty string when any link in that chain is missing.
 * needUpdateByAttr then reports whether a data key change concerns this widget, judged only by the
 * entity.
 */
package n.v.c.m.f3.singleinfo;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.NextPage;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SingleInfoWidgetBean extends BaseWidgetBean {
    @NotNull
    public String nextPage;
    @Nullable
    public UIElement singleInfo;
    @Nullable
    public UIElement status;

    public SingleInfoWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkNotNullParameter(pelraRoEntity, "pelraRoEntity");
        nextPage = "";
        // The not-null check below throws if parsing yields no list, and each entry's check throws
        // on a null element.
        Iterable uiList = JSON.parseArray(getUiElementStr(), UIElement.class);
        Intrinsics.checkNotNullExpressionValue(uiList, "UIList");
        singleInfo = null;
        // Each search stops at its first match, so later elements with the same key are ignored.
        // The list is walked twice, once per key.
        for (Object element : uiList) {
            UIElement uiElement = (UIElement) element;
            Intrinsics.checkNotNullExpressionValue(uiElement, "it");
            if (Intrinsics.areEqual(uiElement.getKey(), "single_info")) {
                singleInfo = (UIElement) element;
                break;
            }
        }

        status = null;
        for (Object element : uiList) {
            UIElement uiElement = (UIElement) element;
            Intrinsics.checkNotNullExpressionValue(uiElement, "it");
            if (Intrinsics.areEqual(uiElement.getKey(), "status")) {
                status = (UIElement) element;
                break;
            }
        }

        UIElement info = this.singleInfo;
        if (info != null) {
            NextPage page = info.getNextPage();
            if (page != null) {
                String action = page.getAction();
                if (action != null) {
                    nextPage = action;
                }
            }
        }
    }

    @Nullable
    public final UIElement getSingleInfo() {
        return this.singleInfo;
    }

    @Nullable
    public final UIElement getStatus() {
        return this.status;
    }

    @NotNull
    public final String getNextPage() {
        return this.nextPage;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String dataKey, @NotNull WidgetData data) {
        Intrinsics.checkNotNullParameter(dataKey, "dataKey");
        Intrinsics.checkNotNullParameter(data, "data");
        // The superclass check still runs, but its result is not used; only whether the entity
        // contains dataKey decides the answer.
        super.needUpdateByAttr(dataKey, data);
        final PelraRoEntity entity = this.getPelraRoEntity();
        return entity.containsKey(dataKey);
    }

    public final void setNextPage(@NotNull String action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.nextPage = action;
    }

    public final void setSingleInfo(@Nullable UIElement info) {
        this.singleInfo = info;
    }

    public final void setStatus(@Nullable UIElement ui) {
        this.status = ui;
    }
}
