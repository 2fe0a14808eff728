/*
 * Models an information widget with a primary and a secondary display element taken from the
 * entity's UI element JSON. Each attribute update goes to the element whose key matches, and that
 * element's main hint text is rewritten. The new hint is either a number scaled by the unit
 * multiple with the unit appended, the raw value, or the name of a matching entry in the element's
 * value list. Once the entity contains the attribute, updates report that a refresh is needed.
 */
package app.device.widget;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.bean.InfoUIElement;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class InfoWidget extends BaseWidgetBean {
    /**
     * Starts as an empty element and is replaced only when the JSON yields exactly two elements.
     */
    @NotNull
    public InfoUIElement primaryElement = new InfoUIElement();
    @NotNull
    public InfoUIElement secondaryElement = new InfoUIElement();

    @NotNull
    public final InfoUIElement getPrimaryElement() {
        return this.primaryElement;
    }

    public final void setPrimaryElement(@NotNull InfoUIElement primaryElement) {
        Intrinsics.checkParameterIsNotNull(primaryElement, "<set-?>");
        this.primaryElement = primaryElement;
    }

    @NotNull
    public final InfoUIElement getSecondaryElement() {
        return this.secondaryElement;
    }

    public final void setSecondaryElement(@NotNull InfoUIElement secondaryElement) {
        Intrinsics.checkParameterIsNotNull(secondaryElement, "<set-?>");
        this.secondaryElement = secondaryElement;
    }

    public InfoWidget(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkParameterIsNotNull(pelraRoEntity, "pelraRoEntity");
        List infoUIElementList = JSON.parseArray(getUiElementStr(), InfoUIElement.class);
        // Any count other than two keeps both default elements, so a one-element array is not used
        // at all.
        if (infoUIElementList.size() == 2) {
            Intrinsics.checkExpressionValueIsNotNull(infoUIElementList.get(0), "infoUIElementList[0]");
            this.primaryElement = (InfoUIElement) infoUIElementList.get(0);
            Intrinsics.checkExpressionValueIsNotNull(infoUIElementList.get(1), "infoUIElementList[1]");
            this.secondaryElement = (InfoUIElement) infoUIElementList.get(1);
        }
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Routed through the UI element path so both entry points share the same hint logic.
        return needUpdateByUIElement(attr, value);
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String attr, @NotNull String value) {
        boolean containsAttr = true;
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The parent's result is returned only for attributes the entity lacks; otherwise this
        // method returns true.
        boolean superNeedsUpdate = super.needUpdateByUIElement(attr, value);
        if (!getPelraRoEntity().containsKey(attr)) {
            return superNeedsUpdate;
        }
        // The secondary element is chosen only on an exact key match; every other attribute,
        // including one matching neither key, updates the primary element.
        InfoUIElement infoUIElement = this.primaryElement;
        if (Intrinsics.areEqual(this.secondaryElement.getKey(), (Object) attr)) {
            infoUIElement = this.secondaryElement;
        }
        if (infoUIElement.getValueList() == null || infoUIElement.getValueList().isEmpty()) {
            // Numeric values are divided by the unit multiple and shown with the unit
            String unitMultipleStr = infoUIElement.getUnitMultiple();
            Intrinsics.checkExpressionValueIsNotNull(unitMultipleStr, "infoUIElement.unitMultiple");
            // Without a digits-only multiple the value is shown exactly as given, with no unit
            // appended.
            if (StringsKt.isBlank(unitMultipleStr) || !TextUtils.isDigitsOnly(infoUIElement.getUnitMultiple())) {
                infoUIElement.setMainHint(value);
            } else {
                String str = infoUIElement.getUnitMultiple();
                Intrinsics.checkExpressionValueIsNotNull(str, "infoUIElement.unitMultiple");
                int unitMultipleInt = Integer.parseInt(str);
                // With value "235", multiple "10" and unit "°C", 235f / 10f gives 23.5 and the
                // hint "23.5°C". A value containing a sign or decimal point fails this check and
                // leaves the hint unchanged.
                if (TextUtils.isDigitsOnly(value)) {
                    try {
                        infoUIElement.setMainHint(((float) Integer.parseInt(value)) / ((float) unitMultipleInt) + infoUIElement.getUnit());
                    } catch (NumberFormatException e) {
                        // Empty or out-of-range values also leave the hint as it was.
                    }
                }
            }
        } else {
            // Show the name of the first entry whose value matches
            containsAttr = false;
            Iterable valueList = infoUIElement.getValueList();
            Intrinsics.checkExpressionValueIsNotNull(valueList, "infoUIElement.valueList");
            // Starts empty, so an unmatched value, or a list with no JSON object entries, clears
            // the hint instead of keeping the old one.
            String mainHint = "";
            for (Object element : valueList) {
                // Entries that are not JSON objects are skipped.
                if (element instanceof JSONObject) {
                    JSONObject it = (JSONObject) element;
                    // With entries {"value":"0","name":"Off"} and {"value":"1","name":"On"}, value
                    // "1" sets the hint to "On", while "2" leaves it empty.
                    if (Intrinsics.areEqual(value, it.getString("value"))) {
                        String string = it.getString("name");
                        Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(\"name\")");
                        mainHint = string;
                        containsAttr = true;
                    } else {
                        containsAttr = false;
                    }
                } else {
                    containsAttr = false;
                }
                // Breaking here stops later entries with the same value from replacing the name;
                // the flag has no effect on what the method returns.
                if (containsAttr) {
                    containsAttr = true;
                    break;
                }
            }
            infoUIElement.setMainHint(mainHint);
        }
        // True is returned whether or not a number parsed or a list entry matched.
        return true;
    }
}
