/*
 * Turns automation trigger and action entities into the text, icon and content type of a security
 * list cell held in a SecurityCellContentBean. buildTriggerContent drives the trigger path.
 * applyTriggerInfo picks a formatter by definition key and may override it for timers.
 * applyTriggerStatusStyle then writes the styled sub line, and applyIconAndType sets icon and type
 * last. applyActionInfo is the action counterpart and ends each of its paths with
 * applySubjectStatusStyle. The two status-style methods share lazily loaded static labels and one
 * color span, filled by whichever of them runs first.
 */
package app.ifttt.describe;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.rallator.codec.AcStatusCodec;
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.AssetPathHelper;
import app.device.common.DeviceResourceHelper;
import app.main.core.device.common.BaseEditPresenter;
import app.camera.p2p.DeviceModelUtils;
import app.ifttt.callback.ActionKeys;
import mine.contract.SensorUnitPreferences;

public class SecurityCellContentHelper {
    /**
     * Localized status labels and the highlight span stay null until the first status-style call
     * loads them from that call's context. A null offlineText is the only load guard, so all four
     * are set together in one block.
     */
    public static String offlineText;
    public static String closedText;
    public static ForegroundColorSpan statusSpan;
    /**
     * Three-argument pattern (name, value, unit) used by most formatters below. It is read through
     * AppContext when the class is initialized, so the application context must exist before this
     * class is first touched.
     */
    public static String formatUnit = AppContext.get().getString(R.string.format_unit);

    /**
     * Starts empty rather than null, so it is not the load guard; it gets its localized text in
     * the same block as offlineText.
     */
    public static String removedText = "";

    /**
     * Writes the first parameter that is not the city id as a threshold line, using the
     * higher-than or lower-than string with the city name and "value unit", then returns. If every
     * parameter is a city id, nothing is written. Example: params [cityId, value "75" with its
     * unit] produce the chosen string filled with getCityName's result and "75 " plus the unit.
     */
    public static void applyAirQualityTrigger(Context context, SecurityCellContentBean cellVM, TriggerEntity iftttSubject, boolean isMore) {
        for (TriggerParams param : iftttSubject.getParams()) {
            if ("PD.cityId".equals(param.getParamId())) {
                continue;
            }
            cellVM.adjustLeftMainInfo(context.getString(isMore ? R.string.ifttt_air_quality_higher_than : R.string.ifttt_air_quality_lower_than, getCityName(iftttSubject), param.getValue() + " " + param.getParamUnit()));
            return;
        }
    }

    /**
     * Fills the main line for one trigger by switching on the key that
     * FastClickHelper.getDefinitionKey extracts from the definition id, then finishes with the
     * status sub line. A null context returns before anything is written, including the sub line.
     */
    public static void applyTriggerInfo(Context context, TriggerEntity triggerEntity, SecurityCellContentBean cellVM) {
        if (context == null) {
            return;
        }
        switch (FastClickHelper.getDefinitionKey(triggerEntity.getTriggerDefinitionId())) {
            case "temp_more_than":
            case "temp_less_than":
            case "temp_more_than_instant":
            case "temp_less_than_instant":
                applyTemperatureTrigger(cellVM, triggerEntity);
                break;
            case "humi_more_than":
            case "humi_more_than_instant":
            case "humi_less_than":
            case "humi_less_than_instant":
                applyHumidityTrigger(cellVM, triggerEntity);
                break;
            case "illumination_more_than":
                applyIlluminationTrigger(cellVM, triggerEntity, true);
                break;
            case "illumination_less_than":
                applyIlluminationTrigger(cellVM, triggerEntity, false);
                break;
            case "voc_more_than":
            case "voc_less_than":
            case "voc_more_than_instant":
            case "voc_less_than_instant":
                applyVocTrigger(cellVM, triggerEntity);
                break;
            // These keys print the first parameter's stored value and unit without any scaling,
            // through applyTriggerValue.
            case "power_above":
            case "power_below":
            case "power_rise":
            case "power_fail":
            case "power_more_than_instant":
            case "power_less_than_instant":
            case "illumination_below":
            case "illumination_higher":
            case "motion_illumination_below":
            case "motion_illumination_higher":
            case "power_more_than":
            case "power_less_than":
            case "trigger_ch1_brightness_higher_than":
            case "trigger_ch1_brightness_lower_than":
            case "trigger_ch2_brightness_higher_than":
            case "trigger_ch2_brightness_lower_than":
            case "trigger_ch3_brightness_higher_than":
            case "trigger_ch3_brightness_lower_than":
                applyTriggerValue(cellVM, triggerEntity);
                break;

            case "camera_gesture":
                applyTriggerParamName(cellVM, triggerEntity);
                break;
            case "more_than_instant":
                // Air-quality definitions share the generic instant keys with other more/less
                // triggers, so the definition id is searched for "air_quality" before choosing a
                // formatter; a match breaks out of the switch.
                if (triggerEntity.getTriggerDefinitionId().contains("air_quality")) {
                    applyAirQualityTrigger(context, cellVM, triggerEntity, true);
                    break;
                }
                // not an air quality trigger: falls through
            case "less_than_instant":
                // Same air-quality check for the lower-than form; other triggers reach the generic
                // more/less formatter through the labels below.
                if (triggerEntity.getTriggerDefinitionId().contains("air_quality")) {
                    applyAirQualityTrigger(context, cellVM, triggerEntity, false);
                    break;
                }
                // not an air quality trigger: falls through
            case "less_than":
            case "more_than":
                applyMoreLessTrigger(cellVM, triggerEntity);
                break;
            // Pollution levels and sunrise/sunset only prefix the trigger name with the city from
            // the PD.cityId parameter, which is an empty prefix when no usable city parameter
            // exists.
            case "level_one":
            case "level_two":
            case "level_three":
            case "level_four":
            case "level_five":
            case "level_six":
            case "rise"://日出
            case "set"://日落
                cellVM.adjustLeftMainInfo(getCityName(triggerEntity) + triggerEntity.getTriggerName());
                break;

            case "unlock_someone_fing"://xx设备感应到xxx指纹
            case "assign_key_unlock":
            case "unlock_someone_password":
            case "unlock_someone_card":
                applyUnlockTrigger(cellVM, triggerEntity);
                break;
            case "turn_on"://xxx开启
            case "turn_off"://xxx关闭
            case "trigger_on"://xxx开启
            case "trigger_off"://xxx关闭
            case "trigger_turn_on"://xxx开启
            case "trigger_turn_off"://xxx关闭
                applyTriggerResStatus(context, triggerEntity, cellVM);
                break;
            // Clicks that carry parameters get a resource-index prefix; without parameters the
            // bare trigger name is shown.
            case "single_click":
            case "double_click":
            case "long_click":
                if (triggerEntity.getParams() != null && triggerEntity.getParams().size() > 0) {
                    applyResIndexTrigger(cellVM, triggerEntity);
                } else {
                    cellVM.adjustLeftMainInfo(triggerEntity.getTriggerName());
                }
                break;
            // These keys treat the first value as a duration in minutes and append hour and minute
            // text to the trigger name.
            case "no_motion_xx":
            case "close_until":
            case "open_until":
                applyTimerDuration(context, cellVM, triggerEntity);
                break;
            case "detect_face_event":
                applyTriggerNameWithParam(cellVM, triggerEntity);
                break;
            // The VOC level keys map a 1-based level to a localized quality word rather than
            // printing a number.
            case "voclevel_more_than"://voc水平
            case "voclevel_less_than"://voc水平
                applyVocLevelTrigger(cellVM, triggerEntity);
                break;
            case "verified_wrong":
                applyTriggerNameOnly(context, cellVM, triggerEntity);
                break;

            // Any unlisted key shows the trigger name as delivered.
            default:
                cellVM.adjustLeftMainInfo(triggerEntity.getTriggerName());
                break;
        }

        // Timer triggers override whatever the switch wrote: the first param holds a cron-like
        // string, and the line becomes "weekday time". This needs at least one param, a space in
        // the value and a "*" in it; otherwise the switch's text stays.
        if (triggerEntity.getSubjectModel().equals("app.timer.v1") && !triggerEntity.getParams().isEmpty()
                && !cellVM.getTriggerEntity().getParams().isEmpty()
                && triggerEntity.getParams().get(0).getValue().contains(" ") && triggerEntity.getParams().get(0).getValue().contains("*")) {
            // Copies the first value into the cell's own trigger entity first; buildTriggerContent
            // attaches the same object, so the values already agree there. Example: value "30 8 *
            // * 1,2,3" gives args "1,2,3" (text after the last space) and del "30 8 " (text before
            // the first "*"), which FastClickHelper turns into weekday and time parts joined by a
            // space.
            cellVM.getTriggerEntity().getParams().get(0).setValue(triggerEntity.getParams().get(0).getValue());
            String v = cellVM.getTriggerEntity().getParams().get(0).getValue();
            String args = v.substring(v.lastIndexOf(" ")).trim();
            String weekday = FastClickHelper.formatWeekdays(context.getApplicationContext(), args);
            String del = v.substring(0, v.indexOf("*"));
            String time = FastClickHelper.formatCronTime(del);
            cellVM.adjustLeftMainInfo(String.format("%s %s", weekday, time));
        }
        // Runs after every branch, including the timer override, so the sub line shows the removed
        // or offline state and time band whichever formatter wrote the main line.
        applyTriggerStatusStyle(context, triggerEntity, cellVM);
    }

    /**
     * Builds "resource index + trigger name" for on/off triggers. The prefix starts as the
     * PD.resIndex parameter's name. When that parameter has no origin value, the enum entry whose
     * value equals the default replaces it. The parameter's display name is then overwritten with
     * that enum value as text, so the entity is changed as a side effect.
     */
    public static void applyTriggerResStatus(Context context, TriggerEntity triggerEntity, SecurityCellContentBean cellVM) {
        if (triggerEntity == null) {
            return;
        }
        String resIndexName = "";
        if (triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            for (TriggerParams param : triggerEntity.getParams()) {
                if ("PD.resIndex".equals(param.getParamId())) {
                    resIndexName = param.getParamName();
                    // When several enum entries equal the default, the last one in map iteration
                    // order sets the prefix.
                    for (Map.Entry<String, Integer> entry : param.getParamEnum().entrySet()) {
                        if (TextUtils.isEmpty(param.getOriginValue()) && param.getDefaultValue().equals(entry.getValue())) {
                            resIndexName = entry.getKey();
                            param.setParamName(entry.getValue() + "");
                        }
                    }
                }
            }
        }
        // Subjects of type 2 get no main line here; an empty trigger name falls back to the
        // subject name, without the prefix.
        if (triggerEntity.getSubjectType() != 2) {
            if (TextUtils.isEmpty(triggerEntity.getTriggerName())) {
                cellVM.adjustLeftMainInfo(triggerEntity.getSubjectName());
            } else {
                cellVM.adjustLeftMainInfo(resIndexName + triggerEntity.getTriggerName());
            }
        }
    }

    /**
     * The raw value is in hundredths. Dividing by 100 and casting truncates toward zero, so "6550"
     * becomes 65 and "-150" becomes -1. A value that does not parse as a float is shown unchanged.
     */
    public static void applyHumidityTrigger(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            String value = triggerParams.getValue();
            try {
                int val = (int) (Float.parseFloat(triggerParams.getValue()) / 100);
                value = String.valueOf(val);
            } catch (NumberFormatException e) {
            }
            cellVM.adjustLeftMainInfo(String.format(formatUnit, triggerEntity.getTriggerName().trim(), value, triggerParams.getParamUnit()));//参数名称+参数值+单位
        }
    }

    public static void applyTemperatureTrigger(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            String value = " ";
            String unit = triggerParams.getParamUnit();
            // The digit test strips minus signs so negative thresholds pass. A missing or
            // non-numeric value leaves the placeholder " " and the parameter's own unit.
            if (!TextUtils.isEmpty(triggerParams.getValue()) && TextUtils.isDigitsOnly(triggerParams.getValue().replace("-", ""))) {
                if (!SensorUnitPreferences.getInstance().isTemperatureCelsius()) {
                    // the value is in hundredths of a degree Celsius
                    value = String.valueOf(Math.round(Integer.parseInt(triggerParams.getValue()) * 0.018f + 32));
                    unit = "℉";
                } else {
                    // Integer division drops the fraction, so 2550 shows as 25 and 2599 also shows
                    // as 25.
                    value = String.valueOf(Integer.parseInt(triggerParams.getValue()) / 100);
                }
            }
            cellVM.adjustLeftMainInfo(String.format(formatUnit, triggerEntity.getTriggerName().trim(), value, unit));//参数名称+参数值+单位
        }
    }

    /**
     * Maps a stored level onto five localized TVOC labels. Any index outside 0..4 falls back to
     * the first label, so a level word is always chosen. Keys other than the two voclevel keys
     * leave the cell untouched even though the labels were loaded.
     */
    public static void applyVocLevelTrigger(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            String trigger = FastClickHelper.getDefinitionKey(triggerEntity.getTriggerDefinitionId());
            List<String> unCubeLevel = new ArrayList<>();
            unCubeLevel.add(AppContext.get().getResources().getString(R.string.characteristic_voc_excellent));
            unCubeLevel.add(AppContext.get().getResources().getString(R.string.characteristic_voc_good));
            unCubeLevel.add(AppContext.get().getResources().getString(R.string.characteristic_voc_fair));
            unCubeLevel.add(AppContext.get().getResources().getString(R.string.characteristic_voc_poor));
            unCubeLevel.add(AppContext.get().getResources().getString(R.string.characteristic_voc_bad));
            String level = "";
            TriggerParams param = triggerEntity.getParams().get(0);
            // Stored levels are 1-based, so 1 is subtracted to index the list: value "3" gives
            // index 2, the third label.
            int index = FastClickHelper.parseInt(param.getValue()) - 1;
            if (index >= 0 && index < unCubeLevel.size()) {
                level = unCubeLevel.get(index);
            } else {
                level = unCubeLevel.get(0);
            }
            switch (trigger) {
                case "voclevel_more_than":
                    cellVM.setLeftMainInfo(AppContext.get().getResources().getString(R.string.ifttt_tvoc_level_above, level));
                    break;
                case "voclevel_less_than":
                    cellVM.setLeftMainInfo(AppContext.get().getResources().getString(R.string.ifttt_tvoc_level_below, level));
                    break;
                default:
                    break;
            }
        }
    }

    public static void applyVocTrigger(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            // The raw integer is converted by FastClickHelper.toVocValue before display. The unit
            // is fixed to mg/m³ rather than taken from the parameter.
            float volumeF = FastClickHelper.toVocValue(FastClickHelper.parseInt(triggerParams.getValue()));
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so
            // 1.5f prints "1.5", never "1,5".
            String volume = String.format(Locale.ENGLISH, "%.1f", volumeF);
            cellVM.adjustLeftMainInfo(String.format(formatUnit, triggerEntity.getTriggerName().trim(), volume, "mg/m³"));//参数名称+参数值+单位
        }
    }

    /**
     * Substitutes the lock user's display name from the first PD.lockUID parameter for the
     * placeholder in the trigger name. Both the English placeholder "someone" and the Chinese one
     * are replaced. Without such a parameter nothing is written.
     */
    public static void applyUnlockTrigger(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            Iterator<TriggerParams> iterator = triggerEntity.getParams().iterator();
            TriggerParams param;
            while (iterator.hasNext()) {
                param = iterator.next();
                if ("PD.lockUID".equals(param.getParamId())) {
                    String triggerName = "";
                    triggerName = triggerEntity.getTriggerName().replace("someone", param.getParamName());
                    triggerName = triggerName.replace("某人", param.getParamName());
                    cellVM.adjustLeftMainInfo(triggerName);
                    break;
                }
            }
        }
    }

    /**
     * Formats more/less triggers as "city + name + value + unit". When splitting the name on the
     * marker "指定" yields exactly two parts, they are swapped, so "A指定B" becomes city + "B" + "A".
     * Otherwise the whole name is used. Only the first parameter that is not the city id is
     * written, then the loop stops.
     */
    public static void applyMoreLessTrigger(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        String cityName = getCityName(triggerEntity);
        String triggerName = triggerEntity.getTriggerName();
        String[] names = triggerName.split("指定");
        Iterator<TriggerParams> iterator = triggerEntity.getParams().iterator();
        TriggerParams param;
        while (iterator.hasNext()) {
            param = iterator.next();

            String value = "";
            String unit = param.getParamUnit();
            // Here the value is whole degrees, not hundredths. In Fahrenheit mode 25 becomes 25 ×
            // 1.8 + 32 = 77, and in Celsius "25.4" rounds to 25. Conversion needs both a value and
            // a unit, otherwise the value stays empty. It runs before the city-id check, so a city
            // parameter with a value and unit passes through it before being skipped.
            if (!TextUtils.isEmpty(param.getValue()) && !TextUtils.isEmpty(unit)) {
                if (!SensorUnitPreferences.getInstance().isTemperatureCelsius()) {
                    double temperature = Float.parseFloat(param.getValue());
                    value = String.valueOf(Math.round((temperature * 1.8 + 32)));
                    unit = "℉";
                } else {
                    value = String.valueOf(Math.round(Double.parseDouble(param.getValue())));
                }
            }
            if ("PD.cityId".equals(param.getParamId())) {
                continue;
            }
            // The two parts are joined with no separator between them; the value and unit are each
            // preceded by a space.
            if (names.length == 2) {
                cellVM.adjustLeftMainInfo(cityName + names[1] + names[0] + " " + value + " " + unit);
            } else {
                cellVM.adjustLeftMainInfo(cityName + triggerName + " " + value + " " + unit);
            }
            break;
        }
    }

    /**
     * Prefixes the trigger name with the enum label whose value matches the PD.resIndex
     * parameter's current value. The last matching entry wins, and without a match the parameter's
     * name is used. Only the first PD.resIndex parameter counts, because the loop breaks after
     * writing.
     */
    public static void applyResIndexTrigger(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            Iterator<TriggerParams> iterator = triggerEntity.getParams().iterator();
            TriggerParams param;
            while (iterator.hasNext()) {
                param = iterator.next();
                if ("PD.resIndex".equals(param.getParamId())) {
                    String str = param.getParamName();
                    for (Map.Entry<String, Integer> entry : param.getParamEnum().entrySet()) {
                        if (param.getValue().equals(String.valueOf(entry.getValue()))) {
                            str = entry.getKey();
                        }
                    }
                    cellVM.adjustLeftMainInfo(str + triggerEntity.getTriggerName());
                    break;
                }
            }
        }
    }

    /**
     * Returns the last two space-separated words of the first PD.cityId parameter name that has at
     * least two, joined without a space: "A B C" gives "BC". A one-word city name is skipped, and
     * with no usable parameter the result is empty.
     */
    public static String getCityName(TriggerEntity triggerEntity) {
        Iterator<TriggerParams> iterator = triggerEntity.getParams().iterator();
        TriggerParams param;
        while (iterator.hasNext()) {
            param = iterator.next();
            if ("PD.cityId".equals(param.getParamId())) {
                String[] split = param.getParamName().trim().split(" ");
                if (split.length >= 2) {
                    return split[split.length - 2] + split[split.length - 1];
                }
            }
        }
        return "";
    }

    /**
     * Action counterpart of applyTriggerResStatus, with the same PD.resIndex prefix logic and
     * subject-type rule, but the parameter's display name is left unchanged.
     */
    public static void applySubjectActionInfo(Context context, ActionEntity subject, SecurityCellContentBean cellVM) {
        if (subject == null) {
            return;
        }
        String resIndexName = "";
        if (subject.getParams() != null && !subject.getParams().isEmpty()) {
            for (ActionParams param : subject.getParams()) {
                if ("PD.resIndex".equals(param.getParamId())) {
                    resIndexName = param.getParamName();
                    for (Map.Entry<String, Integer> entry : param.getParamEnum().entrySet()) {
                        if (TextUtils.isEmpty(param.getOriginValue()) && param.getDefaultValue().equals(entry.getValue())) {
                            resIndexName = entry.getKey();
                        }
                    }
                }
            }
        }
        if (subject.getSubjectType() != 2) {
            if (TextUtils.isEmpty(subject.getActionName())) {
                cellVM.adjustLeftMainInfo(subject.getSubjectName());
            } else {
                cellVM.adjustLeftMainInfo(resIndexName + subject.getActionName());
            }
        }
    }

    /**
     * Shows "trigger name:parameter name" from the first parameter; null or empty parameters write
     * nothing.
     */
    public static void applyTriggerNameWithParam(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            cellVM.setLeftMainInfo(triggerEntity.getTriggerName() + ":" + triggerParams.getParamName());
        }
    }


    /**
     * Value and unit are printed as stored, without the hundredths scaling used for temperature
     * and humidity.
     */
    public static void applyTriggerValue(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            cellVM.adjustLeftMainInfo(String.format(formatUnit, triggerEntity.getTriggerName().trim(), triggerParams.getValue(), triggerParams.getParamUnit()));//参数名称+参数值+单位
        }
    }

    public static void applyActionDegree(SecurityCellContentBean cellVM, ActionEntity iftttSubject) {
        if (iftttSubject != null && iftttSubject.getParams() != null && !iftttSubject.getParams().isEmpty()) {
            ActionParams actionParams = iftttSubject.getParams().get(0);
            String value = actionParams.getValue();
            try {
                int val = (int) (Float.parseFloat(actionParams.getValue()) / 100);
                value = String.valueOf(val);
            } catch (NumberFormatException e) {
            }
            cellVM.adjustLeftMainInfo(String.format(formatUnit, iftttSubject.getActionName().trim(), value, actionParams.getParamUnit()));//参数名称+参数值+单位
        }
    }

    /**
     * Dispatches in two stages. The first parameter's id is checked first: a humidity,
     * temperature, status, assign-status or dynamic-mode id formats the line, applies the status
     * style and returns. Otherwise the definition key picks the formatter, and the status style is
     * applied once after the switch. Every path past the null-context check therefore writes the
     * sub line exactly once.
     */
    public static void applyActionInfo(Context applicationContext, ActionEntity actionEntity, SecurityCellContentBean cellVM) {
        if (applicationContext == null) {
            return;
        }
        if (actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
            ActionParams actionParams = actionEntity.getParams().get(0);
            // The first parameter's id takes priority over the definition key, so a PD.temp first
            // parameter is formatted as a temperature whatever the action definition.
            switch (actionParams.getParamId()) {
                case "PD.humi": //湿度
                    applyActionDegree(cellVM, actionEntity);
                    applySubjectStatusStyle(applicationContext, actionEntity, cellVM);
                    return;
                case "PD.temp": //温度
                    applyActionTemperature(cellVM, actionEntity);
                    applySubjectStatusStyle(applicationContext, actionEntity, cellVM);
                    return;
                // The status value is decoded as packed flags by applyRallaTorDetail, which always
                // reads the first parameter.
                case "PD.status":
                    applyRallaTorDetail(applicationContext, "PD.status", actionEntity, cellVM);
                    applySubjectStatusStyle(applicationContext, actionEntity, cellVM);
                    return;
                case "PD.assignStatus":
                    applyParamNames(actionParams, actionEntity, cellVM);
                    applySubjectStatusStyle(applicationContext, actionEntity, cellVM);
                    return;
                // Dynamic-mode ids pass their own id, so applyEnumStatusInfo matches this same
                // parameter exactly.
                case "dynamic_scene_mode"://动态场景
                case "new_dynamic_scene_mode"://动态场景
                    applyEnumStatusInfo(R.string.device_dynamic_mode, actionParams.getParamId(), cellVM, actionEntity);
                    applySubjectStatusStyle(applicationContext, actionEntity, cellVM);
                    return;
            }
        }
        String definitionKey = FastClickHelper.getDefinitionKey(actionEntity.getActionDefinitionId());
        switch (definitionKey) {
            // Alarm and music actions show the chosen enum entry together with its volume, through
            // a string resource taking both as arguments.
            case "alarm"://警报器
                applyEnumWithValue(applicationContext, "PD.alarmIndex", "PD.alarmVol", R.string.alarm_volume_hint, cellVM, actionEntity);
                break;

            case "music"://音乐
            case "play_music"://音乐
                applyEnumWithValue(applicationContext, "PD.musicIndex", "PD.vol", R.string.ringtone_volume_hint, cellVM, actionEntity);
                break;

            // The run key looks up any parameter whose id contains "scene_mode".
            case "run"://运行
                applyEnumStatusInfo(R.string.scene_light_mode, "scene_mode", cellVM, actionEntity);
                break;
            case "play_list"://播放列表
                applyEnumActionName("PD.playlistIndex", actionEntity, cellVM);
                break;
            case "adjust_volume": //调整音量
                applyEnumActionName("PD.lockVol", actionEntity, cellVM);
                break;
            case "set_dool_vol":
                applyEnumActionName("PD.doolbellVol", actionEntity, cellVM);
                break;
            // Degree actions show the first parameter's stored value and unit after the trimmed
            // action name.
            case "increase_degree":
            case "decrease_degree":
                applyActionValueUnit("PD.position", actionEntity, cellVM);
                break;
            case "open_degree":
                applyActionValueUnit("PD.position", actionEntity, cellVM);
                break;
            // On/off HVAC actions show the subject name, or for some models a resource-index
            // prefix plus an on or off word.
            case "hvac_on":
            case "hvac_off":
                applyHvacStatus(applicationContext, definitionKey, actionEntity, cellVM);
                break;
            case "hvac_ctrl":
                applyRallaTorPower(applicationContext, "PD.status", actionEntity, cellVM);
                break;
            case "adjust_brightness": //调整亮度
            case "adjust_brightness_ch1": //调整亮度(第一路)
            case "adjust_brightness_ch2": //调整亮度(第二路)
            case "adjust_brightness_ch3": //调整亮度(第三路)
            case "set_corridor_lightness_level": //设置过道灯亮度
                applyActionValueWithUnit(applicationContext, actionEntity, cellVM);
                break;
            case "ctrl_ircode":
            case "ircode_send":
                // The IR code parameter is located by BaseEditPresenter. Without one nothing is
                // written, but the status style still runs after the switch.
                ActionParams ircodeActionParam = BaseEditPresenter.findIrCodeParam(actionEntity);
                if (ircodeActionParam == null) {
                    break;
                }
                // For entity type 2 the value is a comma list whose second element is parsed and
                // formatted, with commas turned into spaces for display. With fewer than two
                // elements the action name is shown. Other types show the parameter's display
                // name.
                if (actionEntity.getType() == 2) {
                    String[] irCodeArrays = ircodeActionParam.getValue().split(",");
                    if (irCodeArrays != null && irCodeArrays.length > 1) {
                        Integer[] irCodeParse = BaseEditPresenter.parseIrCodeNoDefaults(irCodeArrays[1]);
                        String irCodeStr = BaseEditPresenter.formatIrCode(applicationContext, irCodeParse);
                        cellVM.adjustLeftMainInfo(irCodeStr.replace(",", " "));
                    } else {
                        cellVM.adjustLeftMainInfo(actionEntity.getActionName());
                    }
                } else {
                    cellVM.adjustLeftMainInfo(ircodeActionParam.getParamName());
                }
                break;
            case "ctrl_rallator":
                applyRallaTorDetail(applicationContext, "PD.status", actionEntity, cellVM);
                break;
            // Plain on/off actions reuse the resource-index formatting of applySubjectActionInfo.
            case "open":
            case "on":
            case "off":
            case "on_off":
                applySubjectActionInfo(applicationContext, actionEntity, cellVM);
                break;
            default:
                // Subjects of type 2 leave the main line unset; others show the action name, or
                // the subject name when the action name is empty.
                if (actionEntity.getSubjectType() != 2) {
                    if (TextUtils.isEmpty(actionEntity.getActionName())) {
                        cellVM.adjustLeftMainInfo(actionEntity.getSubjectName());
                    } else {
                        cellVM.adjustLeftMainInfo(actionEntity.getActionName());
                    }
                }
                break;
        }
        applySubjectStatusStyle(applicationContext, actionEntity, cellVM);
    }

    /**
     * Uses a fixed localized label instead of the trigger name, with the stored value and unit,
     * and sets the main line directly.
     */
    public static void applyIlluminationTrigger(SecurityCellContentBean cellVM, TriggerEntity iftttSubject, boolean isMore) {
        if (iftttSubject != null && iftttSubject.getParams() != null && !iftttSubject.getParams().isEmpty()) {
            TriggerParams triggerParams = iftttSubject.getParams().get(0);
            cellVM.setLeftMainInfo(String.format(formatUnit, isMore ? AppContext.get().getResources().getString(R.string.linkage_illumination_more_than) : AppContext.get().getResources().getString(R.string.linkage_illumination_less_than), triggerParams.getValue(), triggerParams.getParamUnit()));//参数名称+参数值+单位
        }
    }

    /**
     * Treats the first value as minutes and splits it: 135 gives 2 hours and 15 minutes, rendered
     * as hour text followed by minute text. Below 60 only the minute text appears, while 120 still
     * appends a 0-minute part. An empty value, or one that is not all digits, writes nothing.
     */
    public static void applyTimerDuration(Context context, SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (context == null) {
            return;
        }
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            if (!TextUtils.isEmpty(triggerParams.getValue()) && TextUtils.isDigitsOnly(triggerParams.getValue())) {
                int time = Integer.parseInt(triggerParams.getValue());
                int hour = time / 60;//小时
                int minute = time % 60;//分钟
                String time_string = hour == 0 ?
                        context.getResources().getString(R.string.time_hint_minute, minute) :
                        context.getResources().getString(R.string.time_hint_hour, hour)
                                + context.getResources().getString(R.string.time_hint_minute, minute);
                cellVM.adjustLeftMainInfo(String.format("%s%s", triggerEntity.getTriggerName().trim(), time_string));//参数名称+时分
            }
        }
    }

    /**
     * Same "name:param" output as applyTriggerNameWithParam, but only an empty list is guarded
     * here; a null list is not checked.
     */
    public static void applyTriggerParamName(SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity.getParams().isEmpty()) {
            return;
        }
        TriggerParams triggerParams = triggerEntity.getParams().get(0);
        cellVM.setLeftMainInfo(triggerEntity.getTriggerName() + ":" + triggerParams.getParamName());
    }

    /**
     * Looks up the enum label for any parameter whose id equals paramId or contains it, so
     * "scene_mode" also matches longer ids that embed it. Each matching parameter contributes its
     * first matching entry, and a later parameter with a match replaces an earlier one. With no
     * label the action is flagged removed, and the line is written as "label:" with an empty
     * status.
     */
    public static void applyEnumStatusInfo(@StringRes int defaultStringID, @NonNull String paramId, SecurityCellContentBean cellVM, ActionEntity actionEntity) {
        if (AppContext.get() == null) {
            return;
        }
        String status = "";
        for (ActionParams param : actionEntity.getParams()) {
            if (paramId.equals(param.getParamId()) || (!TextUtils.isEmpty(param.getParamId()) && param.getParamId().contains(paramId))) {
                for (Map.Entry<String, Integer> entry : param.getParamEnum().entrySet()) {
                    if (param.getValue().equals(String.valueOf(entry.getValue()))) {
                        status = entry.getKey();
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(status)) {
            // The flag is set before applyActionInfo reaches applySubjectStatusStyle, which runs
            // after this method returns.
            actionEntity.setIsRemoved(1);
        }
        String paramName = AppContext.get().getResources().getString(defaultStringID);
        cellVM.adjustLeftMainInfo(String.format("%s:%s", paramName, status));
    }

    /**
     * Writes only the trigger name, and only when the trigger has at least one parameter.
     */
    public static void applyTriggerNameOnly(Context context, SecurityCellContentBean cellVM, TriggerEntity triggerEntity) {
        if (triggerEntity != null && triggerEntity.getParams() != null && !triggerEntity.getParams().isEmpty()) {
            TriggerParams triggerParams = triggerEntity.getParams().get(0);
            String deviceName = triggerParams.getValue();
            cellVM.adjustLeftMainInfo(triggerEntity.getTriggerName());
        }
    }

    /**
     * Celsius divides hundredths by 100 as a float, so "2550" shows "25.5" and "2500" shows
     * "25.0". Fahrenheit uses the same 0.018 factor as the trigger version and rounds, so 2550
     * gives 78 with ℉. Missing or non-numeric values show a blank.
     */
    public static void applyActionTemperature(SecurityCellContentBean cellVM, ActionEntity iftttSubject) {
        if (iftttSubject != null && iftttSubject.getParams() != null && !iftttSubject.getParams().isEmpty()) {
            ActionParams actionParams = iftttSubject.getParams().get(0);
            String value = "";
            String unit = actionParams.getParamUnit();
            if (TextUtils.isEmpty(actionParams.getValue()) || !DateUtils3.isNumeric(actionParams.getValue().replace("-", ""))) {
                value = " ";
            } else {
                if (!SensorUnitPreferences.getInstance().isTemperatureCelsius()) {
                    value = String.valueOf(Math.round((Float.parseFloat(actionParams.getValue()) * 0.018f + 32)));
                    unit = "℉";
                } else {
                    float temperature = Float.parseFloat(actionParams.getValue()) / 100;
                    value = String.valueOf(temperature);
                }
            }
            cellVM.adjustLeftMainInfo(String.format(formatUnit, iftttSubject.getActionName().trim(), value, unit));//参数名称+参数值+单位
        }
    }

    /**
     * Builds "enum label + volume" from two parameters found anywhere in the list, in any order.
     * The label comes from the paramName parameter's enum entry matching its value, with the last
     * match winning. The volume is the paramValueName parameter's raw value.
     */
    public static void applyEnumWithValue(Context context, String paramName, String paramValueName, @StringRes int hintPluralsRes, SecurityCellContentBean cellVM, ActionEntity actionEntity) {
        if (context == null) {
            return;
        }
        String strName = "";
        String strValue = "";
        for (ActionParams param : actionEntity.getParams()) {
            if (paramName.equals(param.getParamId())) {
                for (Map.Entry<String, Integer> entry : param.getParamEnum().entrySet()) {
                    if (param.getValue().equals(String.valueOf(entry.getValue()))) {
                        strName = entry.getKey();
                    }
                }
                // Without a match, the first entry in the map's iteration order is used. An empty
                // map throws inside the try and leaves the label empty, which makes the action
                // name show instead.
                if (TextUtils.isEmpty(strName)) {
                    try {
                        strName = param.getParamEnum().entrySet().iterator().next().getKey();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (paramValueName.equals(param.getParamId())) {
                strValue = param.getValue();
            }
        }
        if (!TextUtils.isEmpty(strName)) {
            String hintPlurals = context.getResources().getString(hintPluralsRes, strName, strValue);
            cellVM.adjustLeftMainInfo(hintPlurals);
        } else {
            cellVM.adjustLeftMainInfo(actionEntity.getActionName());
        }
    }

    /**
     * Appends the enum label matching the parameter's value to the action name with a space;
     * without a match the text ends in a trailing space.
     */
    public static void applyEnumActionName(String paramName, ActionEntity iftttSubject, SecurityCellContentBean cellVM) {
        String status = "";
        for (ActionParams param : iftttSubject.getParams()) {
            if (paramName.equals(param.getParamId())) {
                for (Map.Entry<String, Integer> entry : param.getParamEnum().entrySet()) {
                    if (param.getValue().equals(String.valueOf(entry.getValue()))) {
                        status = entry.getKey();
                    }
                }
            }
        }
        cellVM.adjustLeftMainInfo(String.format("%s %s", iftttSubject.getActionName(), status));
    }

    /**
     * Decodes a packed status number into mode, temperature and wind speed through AcStatusCodec
     * and shows them inside the power-on template. When DeviceModelUtils.isVrvModel is true, the
     * status comes from the PD.status parameter, and the name of any other parameter becomes a
     * prefix, with the last one winning. For other models the first parameter's value is decoded
     * and there is no prefix.
     */
    public static void applyRallaTorPower(Context context, String paramStatus, ActionEntity actionEntity, SecurityCellContentBean cellVM) {
        if (actionEntity != null && actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
            String acEngine = "";
            String status = "";
            if (DeviceModelUtils.isVrvModel(actionEntity.getSubjectModel())) {
                for (ActionParams actionParams : actionEntity.getParams()) {
                    if ("PD.status".equals(actionParams.getParamId())) {
                        status = actionParams.getValue();
                    } else {
                        acEngine = actionParams.getParamName();
                    }
                }
            } else {
                ActionParams actionParams = actionEntity.getParams().get(0);
                status = actionParams.getValue();
            }
            // An empty or non-numeric status makes parseLong throw NumberFormatException, which is
            // not caught here.
            long longValue = Long.parseLong(status);
            HashMap<String, Integer> map = AcStatusCodec.parseAircFlags(longValue);
            String mode = AcStatusCodec.getStatusText(context, map, "mode");
            String temperature = map.get("temperature") + context.getString(R.string.temperature_suffix);
            String windSpeed = AcStatusCodec.getStatusText(context, map, "wind_speed");
            // Mode and temperature are separated by a space, and temperature and wind speed by the
            // Chinese enumeration comma, all inside the parentheses.
            String infoStrng = String.format("%s(%s)", context.getString(R.string.rallator_control_power_on), mode + " " + temperature + "、" + windSpeed);
            cellVM.adjustLeftMainInfo(acEngine + infoStrng);
        }
    }

    /**
     * Returns either an icon name or a drawable id for an automation type. Fixed types get an id
     * with a null name, alert and composite types get a named asset, and position types derive
     * their name. Weather types, matched by substring before the switch, get the weather id.
     * Unknown types return the type string itself as the name with a null id.
     */
    public static Pair<String, Integer> getAutomationIcon(String type) {
        String iconNoSelect = type;
        Integer id = null;
        if (type.contains("app.weather")) {
            return new Pair<>(null, R.mipmap.aut_weather);
        }

        switch (type) {
            case "app.alert.v1": //推送
                iconNoSelect = null;
                id = R.mipmap.aut_alert;
                break;
            case "AD.delay": //延迟
                iconNoSelect = null;
                id = R.mipmap.aut_delay;
                break;
            case "app.mobilepush.v1":
                iconNoSelect = null;
                id = R.mipmap.control_message;
                break;
            case "app.timer.v1":
                iconNoSelect = null;
                id = R.mipmap.control_timing;
                break;
            case "app.ifttt.alert_user01":
            case "app.ifttt.position_sys_alert":
            case "app.ifttt.position_user_alert":
                iconNoSelect = "automation_alert_nor";
                break;
            case "app.ifttt.v1": //综合
                iconNoSelect = "automation_default_nor";
                break;
            case "app.position.v1":
                iconNoSelect = DeviceResourceHelper.getIftttDefaultName(type);
                iconNoSelect = AssetPathHelper.getOnIconName(iconNoSelect);
                break;
            default:
                break;
        }
        return new Pair<>(iconNoSelect, id);
    }

    /**
     * Builds the sub line from the subject name (omitted for scenes), then the removed or offline
     * label padded with spaces, then the formatted time band. Removed takes precedence, and
     * offline appears only for subjects of type 1 that are not online. The span starts one past
     * the name to skip the leading space: name "Lamp" with a 7-letter label colors characters 5 to
     * 12. For scenes the name length is 0, so it starts at 1.
     */
    public static void applySubjectStatusStyle(Context context, ActionEntity iftttSubject, SecurityCellContentBean cellVM) {
        // The first call, from either status-style method, loads the shared labels and span from
        // this context; later calls reuse them.
        if (offlineText == null) {
            offlineText = context.getResources().getString(R.string.offline);
            closedText = context.getResources().getString(R.string.closed);
            removedText = context.getResources().getString(R.string.device_removed);
            statusSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f75c43));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean isScene = "app.scene.v1".equals(iftttSubject.getSubjectModel());

        int subjectNameLength = 0;
        int statusLength = 0;
        if (!isScene) {
            subjectNameLength = iftttSubject.getSubjectName().length();
            builder.append(iftttSubject.getSubjectName());
        }

        if (iftttSubject.isRemoved()) {
            statusLength = removedText.length();
            builder.append(" ").append(removedText).append(" ");
        } else {
            if (!iftttSubject.isOnline() && iftttSubject.getSubjectType() == 1) {
                statusLength = offlineText.length();
                builder.append(" ").append(offlineText).append(" ");
            }
        }
        // The time band is appended even when no label was added, which is why the span depends on
        // statusLength and not on the builder's length.
        String date = FastClickHelper.formatTimeBand(context, iftttSubject.getBeginTimeBand(), iftttSubject.getEndTimeBand());
        builder.append(date);

        if (statusLength > 0) {
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right at the label's end take the color,
            // but not text inserted at its start.
            builder.setSpan(statusSpan, subjectNameLength + 1, subjectNameLength + statusLength + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        cellVM.setLeftSubStyleInfo(builder);
    }

    /**
     * Trigger version of the sub line with the same layout and coloring, except that the subject
     * name is always included. A null context returns without touching the cell.
     */
    public static void applyTriggerStatusStyle(Context context, TriggerEntity triggerEntity, SecurityCellContentBean cellVM) {
        if (context == null) {
            return;
        }
        if (offlineText == null) {
            offlineText = context.getResources().getString(R.string.offline);
            closedText = context.getResources().getString(R.string.closed);
            removedText = context.getResources().getString(R.string.device_removed);
            statusSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f75c43));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int subjectNameLength = triggerEntity.getSubjectName().length();
        int statusLength = 0;
        builder.append(triggerEntity.getSubjectName());

        if (triggerEntity.isRemoved()) {
            statusLength = removedText.length();
            builder.append(" ").append(removedText).append(" ");
        } else {
            if (!triggerEntity.isOnline() && triggerEntity.getSubjectType() == 1) {
                statusLength = offlineText.length();
                builder.append(" ").append(offlineText).append(" ");
            }
        }
        String date = FastClickHelper.formatTimeBand(context, triggerEntity.getBeginTimeBand(), triggerEntity.getEndTimeBand());
        builder.append(date);

        if (statusLength > 0) {
            builder.setSpan(statusSpan, subjectNameLength + 1, subjectNameLength + statusLength + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        cellVM.setLeftSubStyleInfo(builder);
    }

    /**
     * True only for the fingerprint, card and password unlock keys; other unlock keys such as
     * assign_key_unlock give false.
     */
    public static boolean isUnlockSomeone(String triggerId) {
        return "unlock_someone_fing".equals(triggerId) || "unlock_someone_card".equals(triggerId) || "unlock_someone_password".equals(triggerId);
    }

    /**
     * True when any parameter has the PD.assignStatus id; null or empty lists give false.
     */
    public static boolean hasAssignStatus(ActionEntity actionEntity) {
        if (actionEntity != null && actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
            for (ActionParams param : actionEntity.getParams()) {
                if ("PD.assignStatus".equals(param.getParamId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first parameter whose id equals id. A null or empty list, or no match, gives
     * null. The do-while checks hasNext before each next, so the loop ends cleanly at the list
     * end.
     */
    public static ActionParams findParamById(String id, List<ActionParams> params) {
        if (params != null && !params.isEmpty()) {
            Iterator<ActionParams> iterator = params.iterator();

            ActionParams p;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                p = iterator.next();
            } while (!p.getParamId().equals(id));

            return p;
        } else {
            return null;
        }
    }

    /**
     * Order matters here. The trigger entity must be attached before applyTriggerInfo, because its
     * timer branch reads it back from the cell. applyIconAndType runs last, so for timers its own
     * main-line text is the one kept.
     */
    public static SecurityCellContentBean buildTriggerContent(Context context, TriggerEntity triggerParams) {
        SecurityCellContentBean cellVM = new SecurityCellContentBean();
        cellVM.setTrigger(true);
        cellVM.setTriggerEntity(triggerParams);
        applyTriggerInfo(context, triggerParams, cellVM);
        applyIconAndType(context, cellVM, triggerParams.getSubjectModel());
        return cellVM;
    }

    /**
     * Sets the left icon and content type from the subject model. Weather models match by
     * substring and all others exactly. Unknown models use the model string itself as the image
     * name, with the normal-device type.
     */
    public static void applyIconAndType(Context context, SecurityCellContentBean cell, String device) {
        if (device.contains("app.weather")) {
            cell.setLeftImageId(R.mipmap.aut_weather);
            cell.setContentType(SecurityCellContentBean.TYPE_WEATHER);
            return;
        }
        String str;
        switch (device) {
            case "AD.delay": //延时器
                cell.setLeftImageId(R.mipmap.aut_delay);
                cell.setContentType(SecurityCellContentBean.TYPE_DELAY);
                break;
            // Starts with the plain push text. A first action parameter value of "0" to "4"
            // selects push alone, or push combined with SMS, phone, both, or email. Any other
            // value keeps plain push. The chosen text becomes the main line and is written back as
            // the action name.
            case "app.alert.v1": //推送
                str = context.getString(R.string.push_alarm_message);
                cell.setLeftImageId(R.mipmap.aut_alert);
                cell.setContentType(SecurityCellContentBean.TYPE_ALARM);
                List<ActionParams> actionParams = null;
                if (cell.getActionEntity() != null) {
                    actionParams = cell.getActionEntity().getParams();
                }
                if (actionParams != null && actionParams.size() > 0) {
                    int position = -1;
                    switch (actionParams.get(0).getValue()) {
                        case "0":
                            position = 0;
                            break;
                        case "1":
                            position = 1;
                            break;
                        case "2":
                            position = 2;
                            break;
                        case "3":
                            position = 3;
                            break;
                        case "4":
                            position = 4;
                            break;
                    }
                    switch (position) {
                        case 0://推送
                            str = context.getString(R.string.push_alarm_message);
                            break;
                        case 1: //推送+短信
                            str = String.format("%s+%s", context.getString(R.string.push_alarm_message), context.getString(R.string.sms));
                            break;
                        case 2: //推送+电话
                            str = String.format("%s+%s", context.getString(R.string.push_alarm_message), context.getString(R.string.phone));
                            break;
                        case 3: //推送+短信+电话
                            str = String.format("%s+%s+%s", context.getString(R.string.push_alarm_message), context.getString(R.string.sms), context.getString(R.string.phone));
                            break;
                        case 4: //推送+邮件
                            str = String.format("%s+%s", context.getString(R.string.push_alarm_message), context.getString(R.string.user_center_email));
                            break;
                    }
                }
                cell.setLeftMainInfo(str);
                if (cell.getActionEntity() != null) {
                    cell.getActionEntity().setActionName(str);
                }
                break;
            case "app.mobilepush.v1": //消息
                cell.setLeftImageId(R.mipmap.control_message);
                cell.setContentType(SecurityCellContentBean.TYPE_MOBILE_PUSH);
                break;
            case "app.timer.v1": //定时
                String v = "";
                if (cell.getTriggerEntity() != null && cell.getTriggerEntity().getParams() != null && cell.getTriggerEntity().getParams().size() > 0) {
                    v = cell.getTriggerEntity().getParams().get(0).getValue();
                }
                // This needs a cron value with a space and a "*". The empty default from a trigger
                // without params, or a value missing either, leaves the main info unset.
                if (v.contains(" ") && v.contains("*")) {
                    String args = v.substring(v.lastIndexOf(" ")).trim();
                    String weekday = FastClickHelper.formatWeekdays(context, args);
                    String del = v.substring(0, v.indexOf("*"));
                    String time = FastClickHelper.formatCronTime(del);
                    String value = String.format("%s %s", weekday, time);
                    cell.setLeftMainInfo(value);
                }
                // Icon and type are set even when the cron text was not usable.
                cell.setLeftImageId(R.mipmap.control_timing);
                cell.setContentType(SecurityCellContentBean.TYPE_TIMER);
                break;
            case "app.scene.v1": //场景
                cell.setContentType(SecurityCellContentBean.TYPE_SCENE);
                // Scenes take their image name from the action entity's icon id, so this case
                // needs an action entity on the cell.
                cell.setLeftImageName(cell.getActionEntity().getIconId());
                break;
            case "app.ifttt.v1": //综合
                cell.setLeftImageName("automation_default_nor");
                cell.setContentType(SecurityCellContentBean.TYPE_AUTOMATION);
                break;
            case "app.ifttt.alert_user01":
            case "app.ifttt.position_sys_alert":
            case "app.ifttt.position_user_alert":
                cell.setLeftImageName("automation_alert_nor");
                cell.setContentType(SecurityCellContentBean.TYPE_HOME_ALARM);
                break;
            case "app.position.v1":
                // Position models derive an asset name from DeviceResourceHelper and convert it to
                // its "on" icon form.
                str = DeviceResourceHelper.getIftttDefaultName(device);
                str = AssetPathHelper.getOnIconName(str);
                cell.setLeftImageName(str);
                cell.setContentType(SecurityCellContentBean.TYPE_NORMAL_DEVICE);
                break;
            default:
                cell.setContentType(SecurityCellContentBean.TYPE_NORMAL_DEVICE);
                cell.setLeftImageName(device);
        }
    }

    /**
     * True when the title ends with any suffix in ActionKeys.CUBE_AND_DEGREE_COMMANDS; null or
     * empty titles give false.
     */
    public static boolean endsWithAnySuffix(String eventLevelTitle) {
        if (TextUtils.isEmpty(eventLevelTitle)) {
            return false;
        }
        for (String suffix : ActionKeys.CUBE_AND_DEGREE_COMMANDS) {
            if (eventLevelTitle.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes the first parameter's value like applyRallaTorPower, but without the model-based
     * prefix. When the decoded swing_flap flag is 0, its text is added as a fourth item; any other
     * value omits it.
     */
    public static void applyRallaTorDetail(Context context, String paramStatus, ActionEntity actionEntity, SecurityCellContentBean cellVM) {
        if (actionEntity != null && actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
            ActionParams actionParams = actionEntity.getParams().get(0);
            String value = actionParams.getValue();
            long longValue = Long.parseLong(value);
            HashMap<String, Integer> map = AcStatusCodec.parseAircFlags(longValue);
            String mode = AcStatusCodec.getStatusText(context, map, "mode");
            String temperature = map.get("temperature") + context.getString(R.string.temperature_suffix);
            String windSpeed = AcStatusCodec.getStatusText(context, map, "wind_speed");
            // Unboxing requires the decoded map to contain a swing_flap entry.
            int wind = map.get("swing_flap");
            if (wind == 0) {
                String swingFlap = AcStatusCodec.getStatusText(context, map, "swing_flap");
                String ifAll = mode + " " + temperature + "、" + windSpeed + "、" + swingFlap;
                String infoStrng = String.format("%s(%s)", context.getString(R.string.rallator_control_power_on), ifAll);
                cellVM.adjustLeftMainInfo(infoStrng);
            } else {
                String ifAll = mode + " " + temperature + "、" + windSpeed;
                String infoStrng = String.format("%s(%s)", context.getString(R.string.rallator_control_power_on), ifAll);
                cellVM.adjustLeftMainInfo(infoStrng);
            }
        }
    }

    public static void applyActionValueUnit(String paramStatus, ActionEntity actionEntity, SecurityCellContentBean cellVM) {
        if (actionEntity != null && actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
            ActionParams actionParams = actionEntity.getParams().get(0);
            String value = actionParams.getValue();
            cellVM.adjustLeftMainInfo(String.format(formatUnit, actionEntity.getActionName().trim(), value, actionParams.getParamUnit()));//参数名称+参数值+单位
        }
    }

    /**
     * Starts from the subject name. For models where isVrvModel is true and parameters exist, the
     * text becomes the resource-index prefix plus the normal or turn-off string, chosen by the
     * definition key. Other keys leave the status empty in that case. The status is written
     * whether empty or not, except for subjects of type 2.
     */
    public static void applyHvacStatus(Context context, String name, ActionEntity actionEntity, SecurityCellContentBean cellVM) {
        if (actionEntity == null) {
            return;
        }
        String status = actionEntity.getSubjectName();
        if (DeviceModelUtils.isVrvModel(actionEntity.getSubjectModel())) {
            if (actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
                String des = "";
                for (ActionParams param : actionEntity.getParams()) {
                    if ("PD.resIndex".equals(param.getParamId())) {
                        des = param.getParamName();
                        for (Map.Entry<String, Integer> entry : param.getParamEnum().entrySet()) {
                            if (TextUtils.isEmpty(param.getOriginValue()) && param.getDefaultValue().equals(entry.getValue())) {
                                des = entry.getKey();
                            }
                        }
                    }
                }
                switch (name) {
                    case "hvac_on":
                        status = des + context.getString(R.string.common_normal);
                        break;
                    case "hvac_off":
                        status = des + context.getString(R.string.action_turn_off);
                        break;
                }
            }
        }
        if (actionEntity.getSubjectType() != 2) {
            if (TextUtils.isEmpty(status)) {
                cellVM.adjustLeftMainInfo(status);
            } else {
                cellVM.adjustLeftMainInfo(status);
            }
        }
    }

    /**
     * Splits the value on commas and shows the first piece that AcStatusCodec.toDisplayTexts turns
     * into a non-empty list, joined with "-". ["A","B"] builds "-A-B", and the leading dash is
     * removed to give "A-B". If no piece yields texts, the action name goes to the sub info
     * instead. An empty value writes nothing.
     */
    public static void applyParamNames(ActionParams actionParams, ActionEntity actionEntity, SecurityCellContentBean cellVM) {
        if (actionEntity != null && actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
            String value = actionParams.getValue();
            if (TextUtils.isEmpty(value)) {
                return;
            }
            String[] split = value.split(",");
            for (String str : split) {
                List<String> statusList = AcStatusCodec.toDisplayTexts(str);
                if (statusList != null && !statusList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (String s : statusList) {
                        builder.append("-").append(s);
                    }
                    builder.replace(0, 1, "");
                    cellVM.adjustLeftMainInfo(builder.toString());
                    return;
                }
            }
            cellVM.setLeftSubInfo(actionEntity.getActionName());
        }
    }

    /**
     * Brightness actions show the first parameter's stored value and unit after the trimmed action
     * name.
     */
    public static void applyActionValueWithUnit(Context context, ActionEntity actionEntity, SecurityCellContentBean cellVM) {
        if (actionEntity != null && actionEntity.getParams() != null && !actionEntity.getParams().isEmpty()) {
            ActionParams actionParams = actionEntity.getParams().get(0);
            cellVM.adjustLeftMainInfo(String.format(formatUnit, actionEntity.getActionName().trim(), actionParams.getValue(), actionParams.getParamUnit()));
        }
    }
}
