/*
 * Builds the state of a widget with an image on top and buttons below from a device entity. The
 * entity's UI elements are written back to JSON and parsed as a list of UIElement. The first
 * element's value list becomes the button values, and the second element, if there is one, is kept
 * separately.
 */
package n.v.c.m.f3.topimagebottombutton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.topimgbottombut.TopImageBottomButtonValue;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class TopImageBottomButtonBean extends BaseWidgetBean {
    @NotNull
    public ArrayList<TopImageBottomButtonValue> values = new ArrayList<>();
    @Nullable
    public UIElement firstElement;
    @Nullable
    public UIElement secondElement;

    public TopImageBottomButtonBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        // Serializing and then parsing converts whatever getUiElement returns into typed UIElement
        // objects.
        List list = JsonUtils.parseArray(JSON.toJSONString(pelraRoEntity.getUiElement()), UIElement.class);
        this.firstElement = list != null ? (UIElement) CollectionsKt.firstOrNull(list) : null;
        UIElement element = this.firstElement;
        if (element != null) {
            JSONArray valueList = element.getValueList();
            if (valueList != null) {
                int index = 0;
                // The loop variable is not used; instead, each entry is read again as a JSON
                // string at index and parsed into a value object.
                for (Object item : valueList) {
                    TopImageBottomButtonValue value = JSON.parseObject(valueList.getString(index),
                            TopImageBottomButtonValue.class);
                    // Entries that parse to null are dropped, so values can end up shorter than
                    // the value list.
                    if (value != null) {
                        this.values.add(value);
                    }
                    index++;
                }
            }
        }
        // the second UI element, if present
        if (list != null && list.size() >= 2) {
            this.secondElement = (UIElement) list.get(1);
        }
    }

    @NotNull
    public final ArrayList<TopImageBottomButtonValue> getValues() {
        return this.values;
    }

    public final void setValues(@NotNull ArrayList<TopImageBottomButtonValue> values) {
        this.values = values;
    }

    @Nullable
    public final UIElement getFirstElement() {
        return this.firstElement;
    }

    public final void setFirstElement(@Nullable UIElement element) {
        this.firstElement = element;
    }

    @Nullable
    public final UIElement getSecondElement() {
        return this.secondElement;
    }

    public final void setSecondElement(@Nullable UIElement element) {
        this.secondElement = element;
    }
}
