/*
 * Builds a widget bean whose UI elements come from the entity's uiElementStr JSON, and the
 * constructor finishes with exactly three entries. An update is requested for any attribute whose
 * key the underlying entity contains, in addition to whatever the base class decides.
 */
package app.device.costenergy;

import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.JsonUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CostEnergyBean extends BaseWidgetBean {

    /**
     * Starts empty, so a blank uiElementStr leaves this list to be filled with three default
     * UIElement objects.
     */
    @NotNull
    public List<UIElement> uiElements = new ArrayList();

    public CostEnergyBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        // Blank means empty or whitespace only; only then is parsing skipped.
        if (!StringsKt.isBlank((CharSequence) getUiElementStr())) {
            List<UIElement> parseArray = JsonUtils.parseArray(getUiElementStr(), UIElement.class);
            Intrinsics.checkExpressionValueIsNotNull(parseArray, "JsonUtils.toObjects(uiEl\u2026r, UIElement::class.java)");
            this.uiElements = parseArray;
        }
        // Any count other than three, including an empty or over-long parse, is padded with blank
        // elements or trimmed so the list holds exactly three. Example: two parsed elements become
        // three.
        if (this.uiElements.size() != 3) {
            while (this.uiElements.size() > 3) {
                // Trimming removes elements from the end, so the first three parsed elements are
                // kept. For example, five parsed elements become the first three.
                this.uiElements.remove(this.uiElements.size() - 1);
            }
            while (this.uiElements.size() < 3) {
                this.uiElements.add(new UIElement());
            }
        }
    }

    @NotNull
    public final List<UIElement> getUiElements() {
        return this.uiElements;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        return needUpdateByUIElement(attr, value);
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The base check is evaluated in every case, even when the key lookup below already
        // decides the result is true.
        boolean needUpdateByUIElement = super.needUpdateByUIElement(attr, value);
        return getPelraRoEntity().containsKey(attr) ? true : needUpdateByUIElement;
    }

    /**
     * Assigning a list here bypasses the three-element normalisation done in the constructor.
     */
    public final void setUiElements(@NotNull List<UIElement> uiElements) {
        Intrinsics.checkParameterIsNotNull(uiElements, "<set-?>");
        this.uiElements = uiElements;
    }
}
