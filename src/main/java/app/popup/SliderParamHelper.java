/*
 * Builds a list of numeric strings from a minimum up to a maximum by a step, and shows it in a
 * single-choice picker with the default value preselected. The trigger and action entry points
 * take the range, unit and default from the entity's first parameter and do nothing if there is
 * none. The choice comes back as the chosen string, and the dialog closes first.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.ui.picker.SinglePickerDialog;

public final class SliderParamHelper {

    /**
     * Matches "0", numbers written with a point such as "12.", "12.5", "0.05", ".0" and "0.00",
     * and the same with a leading minus. Plain integers such as "5" or "30" do not match.
     */
    public static final String NUMBER_PATTERN = "^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$";

    public static void showTriggerSlider(Context context, TriggerEntity triggerEntity,
                                         SinglePickerDialog.OnItemPickListener<String> onItemPickListener) {
        if (null != triggerEntity && null != triggerEntity.getParams() && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            showSlider(context, triggerEntity.getTriggerName(), triggerParams.getMaxValue(),
                    triggerParams.getMinValue(), triggerParams.getStep(), triggerParams.getParamUnit(),
                    triggerParams.getDefaultValue(), onItemPickListener);
        }
    }

    public static void showActionSlider(Context context, ActionEntity actionEntity,
                                        SinglePickerDialog.OnItemPickListener<String> onItemPickListener) {
        if (null != actionEntity && null != actionEntity.getParams() && !actionEntity.getParams().isEmpty()) {
            ActionParams actionParams = actionEntity.getParams().get(0);
            showSlider(context, actionEntity.getActionName(), actionParams.getMaxValue(),
                    actionParams.getMinValue(), actionParams.getStep(), actionParams.getParamUnit(),
                    actionParams.getDefaultValue(), onItemPickListener);
        }
    }

    public static void showSlider(Context context, String title, String maxValue, String minValue, String step,
                                  String unit, String defaultValue,
                                  SinglePickerDialog.OnItemPickListener<String> onItemPickListener) {
        List<String> values = buildValueRange(maxValue, minValue, step);
        SinglePickerDialog<String> pickerDialog = new SinglePickerDialog<>(context, title, values);
        pickerDialog.setTitle(title);
        pickerDialog.setLabel(unit);
        // indexOfValue returns -1 when the default is absent from the list or cannot be parsed.
        pickerDialog.setCurrentItem(indexOfValue(values, defaultValue));
        // The dialog is closed before the listener runs, so the listener may open another dialog.
        pickerDialog.setOnItemPickListener(itemValue -> {
            pickerDialog.dismiss();
            if (null != onItemPickListener) {
                onItemPickListener.onItemPick(itemValue);
            }
        });
        pickerDialog.show();
    }

    public static List<String> buildValueRange(String maxValue, String minValue, String step) {
        List<String> values = new ArrayList<>();
        // True when either bound is written with a decimal point. A bare "0" or "-0" does not
        // count.
        boolean hasDecimal = isDecimalNotZero(maxValue) || isDecimalNotZero(minValue);
        try {
            float maxNum = Float.parseFloat(maxValue);
            float minNum = Float.parseFloat(minValue);
            // The absolute value stops a negative step from looping forever. A zero step gives
            // only the min value.
            float stepNum = Math.abs(Float.parseFloat(step));
            // Decimals are also kept when the step has a fractional part. For example, "0.5" keeps
            // decimals, but "1.0" does not, because 1.0 % 1 is 0.
            boolean keepDecimal = hasDecimal || (isDecimal(step) && stepNum % 1 != 0);
            // The values are accumulated as exact decimals, so the last value does not drift past
            // max and no stray digits are printed.
            BigDecimal maxDec = new BigDecimal(Float.toString(maxNum));
            BigDecimal stepDec = new BigDecimal(Float.toString(stepNum));
            // Trace with min "16", max "18" and step "0.5": the loop yields 16.0, 16.5, 17.0, 17.5
            // and 18.0. If min is greater than max, the list is empty.
            for (BigDecimal exact = new BigDecimal(Float.toString(minNum)); exact.compareTo(maxDec) <= 0;
                    exact = exact.add(stepDec)) {
                float value = exact.floatValue();
                if (keepDecimal) {
                    values.add(String.valueOf(value));
                } else {
                    // Without kept decimals, min "0", max "3" and step "1" give "0", "1", "2" and
                    // "3".
                    values.add(String.format(Locale.ENGLISH, "%.0f", value));
                }
                if (stepNum == 0) {
                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Compares values as floats, so a default of "20" matches the item "20.0". The first match
     * wins, and -1 means no match or an unparsable default.
     */
    public static int indexOfValue(List<String> values, String currentValue) {
        try {
            float current = Float.parseFloat(currentValue);
            for (int i = 0; i < values.size(); i++) {
                float itemValue = Float.parseFloat(values.get(i));
                if (itemValue == current) {
                    return i;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static boolean isDecimal(String value) {
        return !TextUtils.isEmpty(value) && Pattern.matches(NUMBER_PATTERN, value);
    }

    /**
     * Treating "0" and "-0" as whole numbers stops a zero bound from forcing decimal output.
     */
    private static boolean isDecimalNotZero(String value) {
        return isDecimal(value) && !value.matches("-?0");
    }
}
