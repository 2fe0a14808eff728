/*
 * Keeps the first two UI elements of a device entity for a widget with two buttons. The elements
 * are read by writing the entity's UI element data to JSON and parsing it as UIElement objects.
 */
package n.v.c.m.f3.twobtn;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.widget.UIElementWidget;

public final class TwoBtnWidgetBean extends UIElementWidget {
    @Nullable
    public UIElement firstElement;
    @Nullable
    public UIElement secondElement;

    public TwoBtnWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        List<UIElement> eleArrays = JSON.parseArray(JSON.toJSONString(pelraRoEntity.getUiElement()), UIElement.class);
        int index = 0;
        // Only positions 0 and 1 are kept: with one element, secondElement stays null, and with
        // three, the third is dropped.
        for (UIElement ele : eleArrays) {
            if (index == 0) {
                this.firstElement = ele;
            } else if (index == 1) {
                this.secondElement = ele;
            }
            index++;
        }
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
