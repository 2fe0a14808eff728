/*
 * Builds the title and styled subtitle of automation list cells from trigger and action entities.
 * describeTrigger and describeAction first switch on the key returned by
 * FastClickHelper.getDefinitionKey, then fall back to matching a parameter id, and then to a plain
 * name. Most paths end by writing a subtitle made of the subject name, a coloured removed or
 * offline word, and a time band. The many append and describe helpers each format one kind of
 * value into item.setTitle, such as temperature, humidity, VOC, durations, enums, air conditioner
 * flags or IR codes. All members are static; the status words and warning span are cached on the
 * first header build, and unitFormat is read from resources when the class loads.
 */
package app.ifttt.describe;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.rallator.codec.AcStatusCodec;
import app.automation.listener.IftttCellItem;
import app.camera.p2p.DeviceModelUtils;
import app.core.common.base.context.AppContext;
import app.main.core.device.common.BaseEditPresenter;
import app.device.util2.FastClickHelper;
import app.ifttt.callback.ActionKeys;
import mine.contract.SensorUnitPreferences;

/**
 * 自动化文字描述构建器。
 *
 * 根据触发器/行为的 definitionId 或 paramId，生成 {@link IftttCellItem} 的标题和副标题文字。
 * 不负责文本内容本身（由字符串资源提供），仅负责"选哪个描述方式"和"如何组装参数"。
 */
public class AutomationTextBuilder {

    /** 单位格式模板。 */
    public static String unitFormat = AppContext.get().getString(R.string.format_unit);

    /**
     * Cached status words and warning span, filled together by the first
     * describeTriggerStatusHeader or describeActionStatusHeader call; a null offlineText means
     * they are not loaded yet. Both headers use removedText and offlineText lengths to place the
     * span, so these must be set before any span is computed.
     */
    public static String offlineText;
    public static String closedText;
    public static String removedText = "";
    public static ForegroundColorSpan warningColorSpan;

    // ── 触发器描述 ────────────────────────────────────────────────────────────

    /**
     * 构建触发器描述文字，设置到 item 的 title / subtitle。
     *
     * @param needResName 是否需要在标题前拼接资源通道名称
     */
    public static void describeTrigger(Context context, TriggerEntity trigger, IftttCellItem item, boolean needResName) {
        // Returns before touching the item when there is no context, so neither title nor subtitle
        // is written. The trigger itself must be non-null, because it is dereferenced immediately
        // below.
        if (context == null) return;

        // The switch uses the short key from FastClickHelper.getDefinitionKey, while the
        // air-quality checks below test the full definition id, so both forms matter.
        String definitionId = FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId());
        // handled stays true for every listed case even when the chosen helper writes no title,
        // for example when it finds no params. Only the default case and the non-air-quality
        // instant cases clear it, and that is what triggers the fallbacks.
        boolean handled = true;
        switch (definitionId) {
            case "temp_less_than":
            case "temp_less_than_instant":
            case "temp_more_than":
            case "temp_more_than_instant":
                appendTemperature(item, trigger);
                break;
            case "humi_more_than":
            case "humi_more_than_instant":
            case "humi_less_than":
            case "humi_less_than_instant":
                appendHumidity(item, trigger);
                break;
            case "motion_illumination_below":
            case "motion_illumination_higher":
            case "trigger_ch1_brightness_higher_than":
            case "trigger_ch1_brightness_lower_than":
            case "trigger_ch2_brightness_higher_than":
            case "trigger_ch2_brightness_lower_than":
            case "trigger_ch3_brightness_higher_than":
            case "trigger_ch3_brightness_lower_than":
            case "illumination_below":
            case "illumination_higher":
            case "power_above":
            case "power_below":
            case "power_rise":
            case "power_fail":
            case "power_more_than_instant":
            case "power_less_than_instant":
            case "power_more_than":
            case "power_less_than":
                // These keys all show the first param's raw value and unit with no scaling, unlike
                // temperature and humidity, which divide the value by 100.
                appendTriggerValueWithUnit(item, trigger);
                break;
            case "illumination_more_than":
                // The boolean only picks the more-than or less-than label resource; the value and
                // unit still come from the first param.
                appendIlluminance(item, trigger, true);
                break;
            case "illumination_less_than":
                appendIlluminance(item, trigger, false);
                break;
            case "voc_less_than":
            case "voc_more_than":
            case "voc_less_than_instant":
            case "voc_more_than_instant":
                appendVoc(item, trigger);
                break;
            case "voclevel_more_than":
            case "voclevel_less_than":
                appendVocLevel(item, trigger);
                break;
            case "no_motion_xx":
            case "close_until":
            case "open_until":
                // The first param is treated as whole minutes and shown as hours and minutes; see
                // appendDuration.
                appendDuration(context, item, trigger);
                break;
            case "verified_wrong":
                appendTriggerNameOnly(context, item, trigger);
                break;
            case "unlock_someone_fing":
            case "assign_key_unlock":
            case "unlock_someone_password":
            case "unlock_someone_card":
                appendLockUser(item, trigger);
                break;
            case "long_click":
            case "double_click":
            case "single_click":
                // 按键单击/双击/长按 + 有参数 → 展示按键名；无参数 → 展示触发器名
                if (needResName && trigger.getParams() != null && trigger.getParams().size() > 0) {
                    // appendResIndexName writes a title only when some param has id PD.resIndex.
                    // Otherwise the title the item already had is kept, because handled remains
                    // true.
                    appendResIndexName(item, trigger);
                } else {
                    item.setTitle(trigger.getTriggerName());
                }
                break;
            case "level_one":
            case "level_two":
            case "level_six":
            case "level_five":
            case "level_three":
            case "level_four":
            case "rise":
            case "set":
                // For these keys the title is the city prefix from the PD.cityId param, which is
                // empty when absent, glued directly onto the trigger name.
                item.setTitle(getCityName(trigger) + trigger.getTriggerName());
                break;
            case "more_than_instant":
                // Only ids that also contain air_quality are treated as air-quality thresholds.
                // Any other more_than_instant key falls through to the param-id match, where a
                // PD.aqi param still reaches appendAirQuality with isContentMore true.
                if (trigger.getTriggerDefinitionId().contains("air_quality")) {
                    appendAirQuality(context, item, trigger, true);
                } else {
                    handled = false;
                }
                break;
            case "less_than_instant":
                if (trigger.getTriggerDefinitionId().contains("air_quality")) {
                    appendAirQuality(context, item, trigger, false);
                } else {
                    handled = false;
                }
                break;
            case "more_than":
            case "less_than":
                // Generic thresholds go through appendConditionValue, which converts the value
                // according to the user's temperature unit preference and reorders the trigger
                // name around a marker.
                appendConditionValue(item, trigger);
                break;
            case "turn_on":
            case "turn_off":
            case "trigger_on":
            case "trigger_off":
            case "trigger_turn_on":
            case "trigger_turn_off":
                // On/off style keys show only the channel prefix and the trigger name, with no
                // parameter value.
                describeTriggerSubject(context, trigger, item, needResName);
                break;
            default:
                handled = false;
                break;
        }

        // Second chance: match on the first param's id. This returns false when there are no
        // params or the id is unknown.
        if (!handled) {
            // 按 paramId 二次匹配
            handled = describeTriggerByParam(context, trigger, item, needResName);
        }

        // The last-resort title is the raw trigger name, so every trigger that neither switch
        // handled still gets a title.
        if (!handled) {
            item.setTitle(trigger.getTriggerName());
        }

        // 特殊：app.timer.v1 模型（定时器触发器），由参数值生成标题
        if (trigger.getSubjectModel().equals("app.timer.v1") && !trigger.getParams().isEmpty()
                && !item.getTriggerEntity().getParams().isEmpty()
                && trigger.getParams().get(0).getValue().contains(" ") && trigger.getParams().get(0).getValue().contains("*")) {
            // The trigger's value is written into the first param of the item's own trigger
            // entity, which changes that entity, and the title is then built from it. This block
            // runs after both switches, so for timer triggers it replaces whatever title was set
            // above.
            TriggerParams cloneParams = item.getTriggerEntity().getParams().get(0);
            cloneParams.setValue(trigger.getParams().get(0).getValue());
            String value = cloneParams.getValue();
            // The value contains at least one space and one '*'. The time is taken from after the
            // last space, and the prefix is everything before the first '*'. Without params, or
            // with a value missing either character, the title set above stays.
            String time = value.substring(value.lastIndexOf(" ")).trim();
            // For a value such as 0 30 8 * * 1,2,3, the part after the last space is 1,2,3 and the
            // part before the first '*' is 0 30 8 with a trailing space. The former goes to
            // formatWeekdays and the latter to formatCronTime.
            String priority = value.substring(0, value.indexOf("*"));
            String format;
            format = "%s %s";
            // The two formatted pieces are joined with one space, with the formatWeekdays result
            // first.
            String currentValue = String.format(format, FastClickHelper.formatWeekdays(context.getApplicationContext(), time), FastClickHelper.formatCronTime(priority));
            item.setTitle(currentValue);
        }

        // 在副标题设置设备状态（在线/离线/已删除）+ 时间段
        describeTriggerStatusHeader(context, trigger, item);
    }

    /**
     * 使用默认参数（needResName=true）构建触发器描述。
     */
    public static void describeTriggerDefault(Context context, TriggerEntity trigger, IftttCellItem item) {
        // Same as describeTrigger with the channel-name prefix enabled.
        describeTrigger(context, trigger, item, true);
    }

    /**
     * Matches only on the paramId of the first param and returns true when a branch ran, so
     * describeTrigger skips its plain-name fallback. Each branch mirrors a definition-key case, so
     * triggers with unfamiliar definition ids are still formatted by their parameter type.
     */
    public static boolean describeTriggerByParam(Context context, TriggerEntity trigger, IftttCellItem item, boolean needResName) {
        if (trigger.getParams().size() == 0) return false;
        String paramId = "";
        if (trigger.getParams().size() > 0) {
            paramId = trigger.getParams().get(0).getParamId();
        }
        // The definition key matters only for PD.aqi: exactly more_than_instant selects the
        // higher-than wording, and every other key selects the lower-than wording.
        String definitionId = FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId());
        switch (paramId) {
            case "PD.illumination":
            case "PD.brightness":
            case "PD.picker":
            case "PD.power":
                appendTriggerValueWithUnit(item, trigger);
                return true;

            case "PD.resIndex":
                describeTriggerSubject(context, trigger, item, needResName);
                return true;

            case "PD.lockUID":
                appendLockUser(item, trigger);
                return true;
            case "PD.aqi":
                appendAirQuality(context, item, trigger, "more_than_instant".equals(definitionId));
                return true;
            case "PD.temp":
                appendTemperature(item, trigger);
                return true;
            case "PD.humi":
                appendHumidity(item, trigger);
                return true;
            case "PD.voc":
                appendVoc(item, trigger);
                return true;
            case "PD.vocLevel":
                appendVocLevel(item, trigger);
                return true;
            case "PD.duration":
                appendDuration(context, item, trigger);
                return true;
            case "PD.errorCount":
                appendTriggerNameOnly(context, item, trigger);
                return true;
            case "PD.cityId":
                item.setTitle(getCityName(trigger) + trigger.getTriggerName());
                return true;
            case "PD.dynamicForGesture":
            case "PD.dynamicForFaceID":
                appendTriggerParamName(context, item, trigger);
                return true;
            case "PD.enum":
                appendTriggerNameAndValue(item, trigger);
                return true;
        }

        return false;
    }

    /**
     * Uses the first param that is not PD.cityId as the threshold, appending its unit after a
     * space, and inserts the city name from getCityName. If every param is a city param, or there
     * are none, no title is set.
     */
    public static void appendAirQuality(Context context, IftttCellItem item, TriggerEntity trigger, boolean isContentMore) {
        for (TriggerParams triggerParams : trigger.getParams()) {
            if (!"PD.cityId".equals(triggerParams.getParamId())) {
                item.setTitle(context.getString(isContentMore ? R.string.ifttt_air_quality_higher_than : R.string.ifttt_air_quality_lower_than, getCityName(trigger), triggerParams.getValue() + " " + triggerParams.getParamUnit()));
                return;
            }
        }
    }

    /**
     * Builds the channel name plus the trigger name. For subjectType 2 it returns without setting
     * a title, but it may still have rewritten the PD.resIndex param's name before that check.
     */
    public static void describeTriggerSubject(Context context, TriggerEntity trigger, IftttCellItem item, boolean needResName) {
        if (trigger == null) return;

        // 显示通道名 + 触发器名
        String resName = getTriggerResIndexPrefix(trigger, needResName);
        // When a PD.resIndex param exists, its bare name replaces the space-terminated prefix from
        // getTriggerResIndexPrefix. The title here therefore has no space between the channel name
        // and the trigger name.
        if (trigger.getParams() != null && !trigger.getParams().isEmpty() && needResName) {
            for (TriggerParams params : trigger.getParams()) {
                if ("PD.resIndex".equals(params.getParamId())) {
                    resName = params.getParamName();
                    // 未设置原始值时，按默认值取枚举名
                    for (Map.Entry<String, ?> longEntry : params.getParamEnum().entrySet()) {
                        // This applies only when the param has no origin value. Each enum entry
                        // whose value equals the default value sets resName to that entry's key
                        // and stores the entry's value as the param's name; if several entries
                        // match, the last one iterated wins, and the param object itself is
                        // changed.
                        if (TextUtils.isEmpty(params.getOriginValue()) && params.getDefaultValue().equals(longEntry.getValue())) {
                            resName = longEntry.getKey();
                            params.setParamName(longEntry.getValue() + "");
                        }
                    }
                }
            }
        }

        // Subjects of type 2 get no title from this method.
        if (trigger.getSubjectType() == 2) return;


        // An empty trigger name falls back to the subject name, without any channel prefix.
        if (TextUtils.isEmpty(trigger.getTriggerName())) {
            item.setTitle(trigger.getSubjectName());
        } else {
            item.setTitle(resName + trigger.getTriggerName());
        }
    }

    // ── 行为描述 ──────────────────────────────────────────────────────────────

    public static void describeActionWithParamName(Context context, ActionEntity action, IftttCellItem item) {
        // Needs at least one param. The title is the action name and the first param's name joined
        // by a colon.
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }

        String resName = getActionResIndexPrefix(action, true);
        ActionParams paramEntity = null;
        if (action.getParams().size() > 0) {
            paramEntity = action.getParams().get(0);
        }

        String title = String.format("%s:%s", action.getActionName(), paramEntity.getParamName());
        item.setTitle(title);
    }


    public static void describeAction(Context context, ActionEntity action, IftttCellItem item) {
        if (context == null) return;
        // The action must be non-null. Its definition key drives the second switch, and the list
        // below decides whether the param-id switch is skipped.
        String actionDefinitionId = FastClickHelper.getDefinitionKey(action.getActionDefinitionId());

        // These three keys bypass the param-first matching and go straight to the definition-key
        // switch, where set_spa and toggle_automatic_flush read PD.status. turn_on_off has no case
        // there, so it continues on to describeActionByParam.
        boolean isActionPriority = Arrays.asList("set_spa", "toggle_automatic_flush", "turn_on_off").contains(actionDefinitionId);

        if (action.getParams() != null && !action.getParams().isEmpty() && !isActionPriority) {
            // 行为的第一个参数是动态值，则用action的参数 name
            List<ActionParams> paramsList = action.getParams();
            ActionParams paramEntity = paramsList.get(0);
            // uiType normally comes from the first param.
            int uiType = paramEntity.getUiType();

            // 两个参数且第二个为 index 参数时，取第二个参数的 uiType
            if (paramsList.size() == 2 && paramsList.get(1).getParamId().toLowerCase().contains("index")){
                uiType = paramsList.get(1).getUiType();
            }
            // uiType 19 routes to describeActionWithParamName and returns at once, so on this path
            // describeActionStatusHeader is not called and no subtitle is written.
            if (uiType == 19) {
                describeActionWithParamName(context, action, item);
                return;
            }
            // 按第一个参数的 paramId 匹配
            switch (paramEntity.getParamId()) {
                // Each matched case sets the title and subtitle and then returns; any other id
                // falls through to the definition-key switch below. This switch uses the first
                // param's id even when uiType was taken from the second param.
                case "PD.humi":
                    appendActionPercent(item, action);
                    describeActionStatusHeader(context, action, item);
                    return;
                case "PD.temp":
                    appendActionTemperature(item, action);
                    describeActionStatusHeader(context, action, item);
                    return;
                case "PD.assignStatus":
                    // PD.assignStatus values are comma-separated codes, which appendSplitValues
                    // decodes.
                    appendSplitValues(paramEntity, action, item);
                    describeActionStatusHeader(context, action, item);
                    return;
                case "new_dynamic_scene_mode":
                case "dynamic_scene_mode":
                    // Both dynamic mode ids use a fixed localized label instead of the action
                    // name.
                    appendEnumWithTitle(R.string.device_dynamic_mode, paramEntity.getParamId(), item, action);
                    describeActionStatusHeader(context, action, item);
                    return;
                case "PD.enum":
                    appendActionEnumValue("PD.enum", item, action);
                    describeActionStatusHeader(context, action, item);
                    return;
            }
        }

        // As in describeTrigger, listed cases keep handled true even if their helper writes
        // nothing, so the fallbacks below run only for the default case.
        boolean handled = true;
        switch (actionDefinitionId) {
            case "set_vol":
                // A null paramId matches only a param whose id is also null; otherwise
                // appendActionWithParam uses the first param.
                appendActionWithParam(null, action, item);
                break;
            case "on":
            case "open":
            case "off":
            case "on_off":
                describeActionSubject(context, action, item);
                break;
            case "ircode_send":
            case "ctrl_ircode":
                // 红外码行为
                ActionParams irCodeParam = BaseEditPresenter.findIrCodeParam(action);
                // With no IR code param the switch exits with handled still true, so this method
                // sets no title for that action.
                if (irCodeParam == null) break;
                int actionType = action.getType();
                // For type 2 actions the param value is a comma list; its second element is parsed
                // without defaults and formatted, and the commas in the result become spaces. A
                // value without a comma shows the action name, and other types show the param's
                // name.
                if (actionType == 2) {
                    String[] strings = irCodeParam.getValue().split(",");
                    if (strings != null && strings.length > 1) {
                        String irCodeDesc = BaseEditPresenter.formatIrCode(context, BaseEditPresenter.parseIrCodeNoDefaults(strings[1])).replace(",", " ");
                        item.setTitle(irCodeDesc);
                    } else {
                        item.setTitle(action.getActionName());
                    }
                } else {
                    item.setTitle(irCodeParam.getParamName());
                }
                break;
            case "play_list":
                // paramId = "PD.playlistIndex" use enum key
                appendEnumActionByParam("PD.playlistIndex", action, item);
                break;

            case "set_spa":
            case "toggle_automatic_flush":
            case "setctrl40_status":
                // param_id = “PD.status” use enum key
                appendActionEnumValue("PD.status", item, action);
                break;
            case "set_massage_level":
            case "set_cleaning_temperature":
            case "set_cleaning_intensity":
                // The three massage and cleaning settings share the PD.level enum.
                appendActionEnumValue("PD.level", item, action);
                break;
            case "set_cleaning_position":
                appendActionEnumValue("PD.position", item, action);
                break;
            case "hvac_on":
            case "hvac_off":
                // The definition key is passed where describeHvacAction expects its paramId
                // argument; only the two hvac keys change its subject name.
                describeHvacAction(context, actionDefinitionId, action, item);
                break;
            case "play_music":
            case "music":
                // The first id names the enum param whose key is shown. The second id names the
                // param whose raw value fills the hint string's second slot.
                appendTwoParamEnum(context, "PD.musicIndex", "PD.vol", R.string.action_music_hint, item, action);
                break;

            case "alarm":
                appendTwoParamEnum(context, "PD.alarmIndex", "PD.alarmVol", R.string.action_alarm_hint, item, action);
                break;

            case "adjust_brightness":
            case "adjust_brightness_ch1":
            case "adjust_brightness_ch2":
            case "adjust_brightness_ch3":
            case "set_corridor_lightness_level":
                // Brightness keys use describeBrightnessAction, which prefers a PD.brightness
                // param over the first param.
                describeBrightnessAction(context, action, item);
                break;

            case "ctrl_rallator":
                // Decodes the first param's value as packed air conditioner flags and shows the
                // power-on label with mode, temperature, wind speed and, when flagged, swing.
                appendRallaTorSettings(context, "PD.status", action, item);
                break;

            case "hvac_ctrl":
                // Like ctrl_rallator but never includes swing text. For VRV models, the PD.status
                // param supplies the flags and another param supplies the channel name.
                appendRallaTorStatus(context, "PD.status", action, item);
                break;

            case "set_dool_vol":
                // use enum key
                appendEnumActionByParam("PD.doolbellVol", action, item);
                break;

            case "adjust_volume":
                appendEnumActionByParam("PD.lockVol", action, item);
                break;

            case "decrease_degree":
            case "increase_degree":
            case "open_degree":
            case "open_percentage":
                // Degree and percentage keys show the first param's raw value with its unit.
                appendActionValueWithUnit("PD.position", action, item);
                break;
            case "run":
                // Light scene runs show a fixed scene-mode label with the enum key of a param
                // whose id contains scene_mode.
                appendEnumWithTitle(R.string.scene_light_mode, "scene_mode", item, action);
                break;
            case "trigger_in_x_model":
            case "setctrl08_status":
                appendActionEnumValue("PD.enum", item, action);
                break;
            case "set_cleaning_method":
            case "set_heated_seat":
                appendActionEnumValue("PD.mode", item, action);
                break;
            case "set_fan_status":
                appendActionEnumValue("PD.fanLevel", item, action);
                break;
            default:
                handled = false;
                break;
        }

        if (!handled) {
            // Second chance, keyed on the parameter id; if this returns false, appendActionSubject
            // sets the title.
            handled = describeActionByParam(context, action, item);
        }
        if (!handled) {
            appendActionSubject(action, item);
        }
        // The subtitle is written for every path that reaches here, including paths whose helper
        // set no title.
        describeActionStatusHeader(context, action, item);
    }

    /**
     * Mirrors describeTriggerByParam for actions. With exactly two params and a second id
     * containing index in any case, the second param's id decides the branch; otherwise the first
     * param's id does. Returns true when a branch ran.
     */
    public static boolean describeActionByParam(Context context, ActionEntity action, IftttCellItem item) {
        if (action.getParams().size() == 0) return false;

        List<ActionParams> params = action.getParams();
        String paramId = params.get(0).getParamId();
        int uiType = params.get(0).getUiType();

        // 两个参数且第二个为 index 参数时，按第二个参数匹配
        if (params.size() == 2 && params.get(1).getParamId().toLowerCase().contains("index")) {
            paramId = params.get(1).getParamId();
            uiType = params.get(1).getUiType();
        }

        switch (paramId) {
            case "PD.brightness":
            case "PD.lightnessLevel":
                // Brightness with more than one param returns false, so the action falls back to
                // appendActionSubject.
                if(params.size() > 1) return false; // 多个参数时不做处理
                describeBrightnessAction(context, action, item);
                return true;
            case "PD.level":
            case "PD.enum":
            case "PD.fanLevel":
            case "PD.index":
            case "PD.mode":
            case "PD.horizSwing":
            case "PD.horiAngle":
            case "PD.playlistIndex":
                // All these ids are rendered through PD.enum matching, which also accepts any
                // param id containing PD.enum. When nothing matches, the title shows an empty
                // value after the colon.
                appendEnumByParam("PD.enum", item, action);
                return true;
            case "PD.ARGBvalue":
            case "PD.color":
            case "PD.colorTemperature":
            case "PD.lightARGB":
                // Colour params return false, so the title becomes the plain action subject.
                return false;
            case "PD.resIndex":
                describeActionSubject(context, action, item);
                return true;
            case "PD.lockVol":
            case "PD.doolbellVol":
                // paramId here may be the first or the second param's id, and it is passed on as
                // the id of the enum param to read.
                appendEnumActionByParam(paramId, action, item);
                return true;
            case "PD.position":
                appendActionValueWithUnit("PD.position", action, item);
                return true;
            case "PD.assignStatus":
                appendRallaTorSettings(context, "PD.assignStatus", action, item);
                return true;
            case "PD.musicIndex":
                // use enum key
                appendTwoParamEnum(context, "PD.musicIndex", "PD.vol", R.string.action_music_hint, item, action);
                return true;
            case "PD.alarmIndex":
                // use enum key
                appendTwoParamEnum(context, "PD.alarmIndex", "PD.alarmVol", R.string.action_alarm_hint, item, action);
                return true;

            case "PD.ircode":
                ActionParams irCodeParam = BaseEditPresenter.findIrCodeParam(action);
                // Unlike the definition-key path, a missing IR code param returns false here, so
                // appendActionSubject supplies a title.
                if (irCodeParam == null) return false;
                int actionType = action.getType();
                if (actionType == 2) {
                    String[] strings = irCodeParam.getValue().split(",");
                    if (strings != null && strings.length > 1) {
                        String irCodeDesc = BaseEditPresenter.formatIrCode(context, BaseEditPresenter.parseIrCodeNoDefaults(strings[1])).replace(",", " ");
                        item.setTitle(irCodeDesc);
                    } else {
                        item.setTitle(action.getActionName());
                    }
                } else {
                    item.setTitle(irCodeParam.getParamName());
                }
                return true;

            case "PD.power":
            case "PD.picker":
            case "PD.vol":
                // Shows the first param's raw value and unit after an optional channel prefix.
                appendActionWithParam(null, action, item);
                return true;
        }

        return false;
    }

    /**
     * Fills the shared unit template with a label resource chosen by isMoreThan and the first
     * param's raw value and unit; no scaling is applied.
     */
    public static void appendIlluminance(IftttCellItem item, TriggerEntity trigger, boolean isMoreThan) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        TriggerParams paramEntity = trigger.getParams().get(0);

        String title = String.format(unitFormat, isMoreThan ? AppContext.get().getResources().getString(R.string.linkage_illumination_more_than) : AppContext.get().getResources().getString(R.string.linkage_illumination_less_than), paramEntity.getValue(), paramEntity.getParamUnit());
        item.setTitle(title);
    }

    /**
     * Finds the first PD.lockUID param and puts its display name in place of the placeholder word,
     * in its English or Chinese form, in the trigger name. With no such param, the title is left
     * untouched.
     */
    public static void appendLockUser(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        for (TriggerParams triggerParams : trigger.getParams()) {
            if ("PD.lockUID".equals(triggerParams.getParamId())) {
                String name = trigger.getTriggerName().replace("someone", triggerParams.getParamName());
                name = name.replace("某人", triggerParams.getParamName());
                item.setTitle(name);
                return;
            }
        }
    }

    /**
     * Uses the first non-city param. Its value is rounded to a whole number in Celsius, or
     * converted with F = 1.8 × C + 32 and shown with a Fahrenheit unit, so 20 becomes 68. If
     * parsing fails, the raw value and original unit stay.
     */
    public static void appendConditionValue(IftttCellItem item, TriggerEntity trigger) {
        String cityName = getCityName(trigger);
        // When the trigger name splits into exactly two parts around the marker, the parts are
        // swapped and the value follows them. A<marker>B becomes city + B + A + value + unit.
        String[] names = trigger.getTriggerName().split("指定");
        for (TriggerParams triggerParams : trigger.getParams()) {
            String unit = triggerParams.getParamUnit();
            String value = "";
            try {
                value = triggerParams.getValue();
                boolean celsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
                if (!celsius) {
                    value = String.valueOf(Math.round(1.8 * Float.parseFloat(triggerParams.getValue()) + 32));
                    unit = " ℉";
                } else {
                    value = String.valueOf(Math.round(Float.parseFloat(triggerParams.getValue())));
                }
            } catch (Exception e) {
            }
            // City params are skipped only after the conversion attempt, so they never produce a
            // title.
            if ("PD.cityId".equals(triggerParams.getParamId())) {
                continue;
            }
            if (names.length == 2) {
                item.setTitle(cityName + names[1] + names[0] + value + unit);
            } else {
                item.setTitle(cityName + trigger.getTriggerName() + value + unit);
            }
            return;
        }
    }

    /**
     * Returns the last two space-separated words of the first PD.cityId param name that has at
     * least two words, joined without a space, so X Y Z yields YZ. Returns an empty string when
     * there is no such param.
     */
    public static String getCityName(TriggerEntity trigger) {
        for (TriggerParams triggerParams : trigger.getParams()) {
            if ("PD.cityId".equals(triggerParams.getParamId())) {
                String[] params = triggerParams.getParamName().trim().split(" ");
                if (params.length >= 2) {
                    return params[params.length - 2] + params[params.length - 1];
                }
            }
        }
        return "";
    }

    /**
     * The title is the optional channel prefix followed by the unit template, filled with the
     * trimmed action name, the value and the unit.
     */
    public static void describeBrightnessAction(Context context, ActionEntity action, IftttCellItem item) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        String resName = getActionResIndexPrefix(action, true);
        ActionParams paramEntity = null;
        if (action.getParams() != null && !action.getParams().isEmpty()) {
            paramEntity = action.getParams().get(0);
        }
        // A PD.brightness param, when present, is used instead of the first param.
        for (ActionParams params : action.getParams()) {
            if ("PD.brightness".equals(params.getParamId())) {
                paramEntity = params;
                break;
            }
        }
        if (paramEntity != null) {
            item.setTitle(resName + String.format(unitFormat, action.getActionName().trim(), paramEntity.getValue(), paramEntity.getParamUnit()));
        } else {
            item.setTitle(resName + String.format(unitFormat, action.getActionName().trim(), "", ""));
        }
    }

    /**
     * -1 is not a positive resource id, so appendEnumWithTitle labels the title with the action
     * name.
     */
    public static void appendActionEnumValue(@NonNull String paramId, IftttCellItem item, ActionEntity action) {
        appendEnumWithTitle(-1, paramId, item, action);
    }

    /**
     * Looks up the enum key whose integer value, as a string, equals the matching param's value;
     * later matches overwrite earlier ones. With enum {Low:1, High:2} and value 2, the title is
     * the action name, a space and High; with no match, the title ends in a space.
     */
    public static void appendEnumActionByParam(String paramId, ActionEntity action, IftttCellItem item) {
        String hint = "";
        for (ActionParams params : action.getParams()) {
            if (paramId.equals(params.getParamId())) {
                for (Map.Entry<String, Integer> longEntry : params.getParamEnum().entrySet()) {
                    if (params.getValue().equals(String.valueOf(longEntry.getValue()))) {
                        hint = longEntry.getKey();
                    }
                }
            }
        }
        String title = String.format("%s %s", action.getActionName(), hint);
        item.setTitle(title);
    }

    /**
     * Divides the first param's value by 100 and truncates, so 6550 shows as 65. A non-numeric
     * value is shown unchanged.
     */
    public static void appendActionPercent(IftttCellItem item, ActionEntity action) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        ActionParams paramEntity = action.getParams().get(0);
        String value = paramEntity.getValue();
        try {
            value = String.valueOf((int) (Float.parseFloat(paramEntity.getValue()) / 100F));
        } catch (NumberFormatException e) {
            //ignore
        }
        String title = String.format(unitFormat, action.getActionName().trim(), value, paramEntity.getParamUnit());
        item.setTitle(title);
    }

    /**
     * Values are hundredths of a degree Celsius. Celsius display casts the float to an int and
     * then divides by 100 in integer math, so 2550 gives 25. Fahrenheit uses 0.018 × value + 32,
     * rounded, so 2550 gives 78 and -500 gives 23. If parsing fails, the raw value and original
     * unit remain.
     */
    public static void appendActionTemperature(IftttCellItem item, ActionEntity action) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }

        ActionParams paramEntity = action.getParams().get(0);
        String value = paramEntity.getValue();
        String unit = paramEntity.getParamUnit();
        try {
            value.replace("-", "");
            boolean celsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
            if (!celsius) {
                value = String.valueOf(Math.round(0.018F * Float.parseFloat(value) + 32));
                unit = "℉";
            } else {
                value = String.valueOf((int) Float.parseFloat(value) / 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = String.format(unitFormat, action.getActionName().trim(), value, unit);
        item.setTitle(title);
    }

    /**
     * The param name and the value are concatenated with no separator into the template's value
     * slot.
     */
    public static void appendTriggerNameAndValue(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        TriggerParams paramEntity = trigger.getParams().get(0);
        String title = String.format(unitFormat, trigger.getTriggerName().trim(), paramEntity.getParamName() + paramEntity.getValue(), paramEntity.getParamUnit());
        item.setTitle(title);
    }

    /**
     * Parses the first param's value as a long and decodes it into a flag map. The title is the
     * power-on label with mode, temperature plus its suffix, and wind speed in brackets; swing
     * text is added only when the swing_flap flag is 0. A non-numeric value makes Long.parseLong
     * throw.
     */
    public static void appendRallaTorSettings(Context context, String paramName, ActionEntity action, IftttCellItem item) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }

        HashMap<String, Integer> maps = AcStatusCodec.parseAircFlags(Long.parseLong(action.getParams().get(0).getValue()));
        String mode = AcStatusCodec.getStatusText(context, maps, "mode");
        String temperature = maps.get("temperature") + context.getString(R.string.temperature_suffix);
        String windSpeed = AcStatusCodec.getStatusText(context, maps, "wind_speed");
        if (maps.get("swing_flap") == 0) {
            String modeSpeedSubtitle = mode + " " + temperature + "、" + windSpeed + "、" + AcStatusCodec.getStatusText(context, maps, "swing_flap");
            item.setTitle(String.format("%s(%s)", context.getString(R.string.rallator_control_power_on), modeSpeedSubtitle));
        } else {
            String modeSpeedSubtitle = mode + " " + temperature + "、" + windSpeed;
            item.setTitle(String.format("%s(%s)", context.getString(R.string.rallator_control_power_on), modeSpeedSubtitle));
        }
    }

    /**
     * For VRV models the value comes from the PD.status param, and the channel name comes from the
     * last param with any other id. For other models the first param's value is used, and the
     * title never includes swing text.
     */
    public static void appendRallaTorStatus(Context context, String paramName, ActionEntity action, IftttCellItem item) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        boolean vrvModel = DeviceModelUtils.isVrvModel(action.getSubjectModel());
        String value = "";
        String resName = "";
        if (vrvModel) {
            for (ActionParams params : action.getParams()) {
                if ("PD.status".equals(params.getParamId())) {
                    value = params.getValue();
                } else {
                    resName = params.getParamName();
                }
            }
        } else {
            value = action.getParams().get(0).getValue();
        }
        HashMap<String, Integer> maps = AcStatusCodec.parseAircFlags(Long.parseLong(value));
        String modeSpeedSubtitle = AcStatusCodec.getStatusText(context, maps, "mode") + " " + maps.get("temperature") + context.getString(R.string.temperature_suffix) + "、"
                + AcStatusCodec.getStatusText(context, maps, "wind_speed");
        String subtitle = String.format("%s(%s)", context.getString(R.string.rallator_control_power_on), modeSpeedSubtitle);
        item.setTitle(resName + subtitle);
    }

    /**
     * resName comes from a PD.resIndex param only for VRV models. For hvac_on and hvac_off the
     * subject name is replaced by channel plus action name; for any other key the subject name is
     * shown, or the action name when the subject name is empty. subjectType 2 sets nothing.
     */
    public static void describeHvacAction(Context context, String paramId, ActionEntity action, IftttCellItem item) {
        if (action == null) return;
        String subjectName = action.getSubjectName();
        String resName = "";
        boolean vrvModel = DeviceModelUtils.isVrvModel(action.getSubjectModel());
        if (vrvModel && action.getParams() != null && !action.getParams().isEmpty()) {
            for (ActionParams params : action.getParams()) {
                if ("PD.resIndex".equals(params.getParamId())) {
                    resName = params.getParamName();
                }
            }
        }
        switch (paramId) {
            case "hvac_on":
            case "hvac_off":
                subjectName = resName + action.getActionName();
        }

        if (action.getSubjectType() == 2) {
            return;
        }

        if (TextUtils.isEmpty(subjectName)) {
            item.setTitle(action.getActionName());
        } else {
            item.setTitle(subjectName);
        }
    }

    /**
     * With the music ids, an enum key Song A and a volume of 50 produce the hint resource
     * formatted with (Song A, 50). If no enum key matches, only the action name is shown; the
     * second slot stays empty when the second param is absent.
     */
    public static void appendTwoParamEnum(Context context, String enumKey, String num, int resId, IftttCellItem item, ActionEntity action) {
        if (context == null) return;
        String temp = "";
        String index = "";
        for (ActionParams params : action.getParams()) {
            if (enumKey.equals(params.getParamId())) {
                for (Map.Entry<String, Integer> entry : params.getParamEnum().entrySet()) {
                    if (params.getValue().equals(String.valueOf(entry.getValue()))) {
                        temp = entry.getKey();
                    }
                }
            } else if (num.equals(params.getParamId())) {
                index = params.getValue();
            }
        }
        if (!TextUtils.isEmpty(temp)) {
            item.setTitle(context.getResources().getString(resId, temp, index));
        } else {
            item.setTitle(action.getActionName());
        }
    }

    /**
     * Each param whose id equals or contains the key contributes the first enum key that matches
     * its value, and a later matching param overwrites an earlier result. The title is the action
     * name and that key, joined by a colon.
     */
    public static void appendEnumByParam(@NonNull String fetchEnumKey, IftttCellItem item, ActionEntity action) {
        if (AppContext.get() == null) return;

        String paramValue = "";
        for (ActionParams params : action.getParams()) {
            if (fetchEnumKey.equals(params.getParamId()) || (!TextUtils.isEmpty(params.getParamId()) && params.getParamId().contains(fetchEnumKey))) {
                for (Map.Entry<String, Integer> longEntry : params.getParamEnum().entrySet()) {
                    if (params.getValue().equals(String.valueOf(longEntry.getValue()))) {
                        paramValue = longEntry.getKey();
                        break;
                    }
                }
            }
        }
        String title = String.format("%s:%s", action.getActionName(), paramValue);
        item.setTitle(title);
    }

    /**
     * Uses the same matching as appendEnumByParam, plus a fallback: if nothing matched, the first
     * param's own enum is searched. A positive titleResId replaces the action name as the label.
     */
    public static void appendEnumWithTitle(int titleResId, @NonNull String fetchEnumKey, IftttCellItem item, ActionEntity action) {
        if (AppContext.get() == null) return;

        String paramValue = "";
        for (ActionParams params : action.getParams()) {
            if (fetchEnumKey.equals(params.getParamId()) || (!TextUtils.isEmpty(params.getParamId()) && params.getParamId().contains(fetchEnumKey))) {
                for (Map.Entry<String, Integer> longEntry : params.getParamEnum().entrySet()) {
                    if (params.getValue().equals(String.valueOf(longEntry.getValue()))) {
                        paramValue = longEntry.getKey();
                        break;
                    }
                }
            }
        }
        // 未匹配到时，取第一个参数的枚举名
        if (TextUtils.isEmpty(paramValue) && action.getParams().size() > 0) {
            ActionParams params = action.getParams().get(0);
            for (Map.Entry<String, Integer> longEntry : params.getParamEnum().entrySet()) {
                if (params.getValue().equals(String.valueOf(longEntry.getValue()))) {
                    paramValue = longEntry.getKey();
                    break;
                }
            }
        }
        String title;
        if (titleResId > 0) {
            String hint = AppContext.get().getResources().getString(titleResId);
            title = String.format("%s:%s", hint, paramValue);
        } else {
            title = String.format("%s:%s", action.getActionName(), paramValue);
        }
        item.setTitle(title);
    }

    /**
     * Puts the first param's raw value and unit into the shared template after the trimmed trigger
     * name.
     */
    public static void appendTriggerValueWithUnit(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        TriggerParams paramEntity = trigger.getParams().get(0);
        String title = String.format(unitFormat, trigger.getTriggerName().trim(), paramEntity.getValue(), paramEntity.getParamUnit());
        item.setTitle(title);
    }

    /**
     * Puts the first param's raw value and unit into the shared template after the trimmed action
     * name.
     */
    public static void appendActionValueWithUnit(String paramId, ActionEntity action, IftttCellItem item) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        ActionParams paramEntity = action.getParams().get(0);
        String title = String.format(unitFormat, action.getActionName().trim(), paramEntity.getValue(), paramEntity.getParamUnit());
        item.setTitle(title);
    }

    /**
     * Needs at least one param, otherwise it sets nothing; the title is just the trigger name.
     */
    public static void appendTriggerNameOnly(Context context, IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        TriggerParams paramEntity = trigger.getParams().get(0);
        String value = paramEntity.getValue();

        item.setTitle(trigger.getTriggerName());
    }

    /**
     * Reads the first param as whole minutes, and only a non-empty, digits-only value sets a
     * title. 90 gives hour 1 and minute 30 with the with-hour string; 45 gives hour 0 and the
     * minutes-only string. A value with a sign or a decimal point leaves the title unchanged.
     */
    public static void appendDuration(Context context, IftttCellItem item, TriggerEntity trigger) {
        if (context == null) return;
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        TriggerParams paramEntity = trigger.getParams().get(0);
        if (!TextUtils.isEmpty(paramEntity.getValue()) && TextUtils.isDigitsOnly(paramEntity.getValue())) {
            int value = Integer.parseInt(paramEntity.getValue());
            int hour = value / 60;
            int minute = value % 60;
            String hourFormat;
            if (hour == 0) {
                hourFormat = context.getResources().getString(R.string.time_hint_without_hour, minute);
            } else {
                hourFormat = context.getResources().getString(R.string.time_hint_with_hour, hour, minute);
            }
            item.setTitle(String.format("%s%s", trigger.getTriggerName().trim(), hourFormat));
        }
    }

    /**
     * The title is the trigger name, a colon and the first param's name; the params list must not
     * be null.
     */
    public static void appendTriggerParamName(Context context, IftttCellItem item, TriggerEntity triggerEntity) {
        if (triggerEntity.getParams().isEmpty()) return;
        TriggerParams triggerParams = triggerEntity.getParams().get(0);
        item.setTitle(triggerEntity.getTriggerName() + ":" + triggerParams.getParamName());
    }

    /**
     * Uses the same scaling as appendActionTemperature, so 2550 shows as 25 or as 78 ℉, depending
     * on the unit preference.
     */
    public static void appendTemperature(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }

        TriggerParams paramEntity = trigger.getParams().get(0);
        String value = paramEntity.getValue();
        String unit = paramEntity.getParamUnit();
        try {
            value.replace("-", "");
            boolean celsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
            if (!celsius) {
                value = String.valueOf(Math.round(0.018F * Float.parseFloat(value) + 32));
                unit = "℉";
            } else {
                value = String.valueOf((int) Float.parseFloat(value) / 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = String.format(unitFormat, trigger.getTriggerName().trim(), value, unit);
        item.setTitle(title);
    }

    /**
     * Humidity values are divided by 100 and truncated, so 6599 shows as 65; non-numeric values
     * are kept as given.
     */
    public static void appendHumidity(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        TriggerParams paramEntity = trigger.getParams().get(0);
        String value = paramEntity.getValue();
        try {
            value = String.valueOf((int) (Float.parseFloat(paramEntity.getValue()) / 100F));
        } catch (NumberFormatException e) {
            //ignore
        }
        String title = String.format(unitFormat, trigger.getTriggerName().trim(), value, paramEntity.getParamUnit());
        item.setTitle(title);
    }

    /**
     * The first param's level is converted to a concentration by FastClickHelper.toVocValue and
     * printed with one decimal. Locale.ENGLISH keeps a dot as the decimal separator whatever the
     * device locale is. The unit is fixed and not taken from the param.
     */
    public static void appendVoc(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        TriggerParams paramEntity = trigger.getParams().get(0);
        int level =  FastClickHelper.parseInt(paramEntity.getValue());
        float concentration = FastClickHelper.toVocValue(level);

        String concentrationStr = String.format(Locale.ENGLISH, "%.1f", concentration);

        String title = String.format(unitFormat, trigger.getTriggerName().trim(), concentrationStr, "mg/m³");
        item.setTitle(title);
    }

    /**
     * The five level names are in order, and the param value is treated as 1-based, so 3 selects
     * the third name. Values out of range, such as 0 or 9, fall back to the first name. Only the
     * two voclevel keys set a title.
     */
    public static void appendVocLevel(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        String definitionId = FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId());
        List<String> levelNames = new ArrayList<>();
        levelNames.add(AppContext.get().getResources().getString(R.string.characteristic_voc_excellent));
        levelNames.add(AppContext.get().getResources().getString(R.string.characteristic_voc_good));
        levelNames.add(AppContext.get().getResources().getString(R.string.characteristic_voc_fair));
        levelNames.add(AppContext.get().getResources().getString(R.string.characteristic_voc_poor));
        levelNames.add(AppContext.get().getResources().getString(R.string.characteristic_voc_bad));
        TriggerParams params = trigger.getParams().get(0);
        int level = FastClickHelper.parseInt(params.getValue()) - 1;
        String levelTitle = level >= 0 && level < levelNames.size() ? levelNames.get(level) : levelNames.get(0);
        switch (definitionId) {
            case "voclevel_more_than":
                item.setTitle(AppContext.get().getResources().getString(R.string.ifttt_tvoc_level_above, levelTitle));
                break;
            case "voclevel_less_than":
                item.setTitle(AppContext.get().getResources().getString(R.string.ifttt_tvoc_level_below, levelTitle));
                break;
            default:
                break;
        }
    }

    /**
     * Picks the param whose id equals paramId, where null matches only a null id, or else the
     * first param. It then writes the channel prefix plus the filled template.
     */
    public static void appendActionWithParam(String paramId, ActionEntity action, IftttCellItem item) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }

        String resName = getActionResIndexPrefix(action, true);
        ActionParams paramEntity = null;
        for (ActionParams params : action.getParams()) {
            if (TextUtils.equals(paramId, params.getParamId())) {
                paramEntity = params;
                break;
            }
        }
        if (paramEntity == null && action.getParams().size() > 0) {
            paramEntity = action.getParams().get(0);
        }
        item.setTitle(resName + String.format(unitFormat, action.getActionName().trim(), paramEntity.getValue(), paramEntity.getParamUnit()));
    }

    /**
     * Works like describeTriggerSubject but for actions; here the channel prefix keeps its
     * trailing space and no param is modified.
     */
    public static void describeActionSubject(Context context, ActionEntity action, IftttCellItem item) {
        if (action == null) return;

        boolean needResName = true;
        // 显示通道名 + 行为名
        String resName = getActionResIndexPrefix(action, needResName);

        if (action.getSubjectType() == 2) return;

        if (TextUtils.isEmpty(action.getActionName())) {
            item.setTitle(action.getSubjectName());
        } else {
            item.setTitle(resName + action.getActionName());
        }
    }

    /**
     * Fallback title. The channel prefix is used only for one particular subject model, and all
     * other models show the bare action name. An empty action name falls back to the subject name,
     * and subjectType 2 sets nothing.
     */
    public static void appendActionSubject(ActionEntity action, IftttCellItem item) {
        if (action.getSubjectType() == 2) return;
        if (TextUtils.isEmpty(action.getActionName())) {
            item.setTitle(action.getSubjectName());
        } else {
            String resName = TextUtils.equals(action.getSubjectModel(), "lumi.dimmer.rcbac1") ? getActionResIndexPrefix(action, true) : "";
            item.setTitle(resName + action.getActionName());
        }
    }

    /**
     * True for exactly three unlock definition keys; assign_key_unlock is not among them.
     */
    public static boolean isUnlockSomeone(String actionDefinitionId) {
        return "unlock_someone_fing".equals(actionDefinitionId)
                || "unlock_someone_card".equals(actionDefinitionId)
                || "unlock_someone_password".equals(actionDefinitionId);
    }

    /**
     * True when the value ends with any suffix in ActionKeys.CUBE_AND_DEGREE_COMMANDS; empty or
     * null input gives false.
     */
    public static boolean matchesKnownSuffix(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String suffix : ActionKeys.CUBE_AND_DEGREE_COMMANDS) {
            if (value.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the given param's value on commas and renders only the first segment that
     * AcStatusCodec.toDisplayTexts decodes to a non-empty list, joining its texts with hyphens, so
     * [Cool, 26] becomes Cool-26. If no segment decodes, the action name goes into the subtitle
     * instead of the title.
     */
    public static void appendSplitValues(ActionParams paramEntity, ActionEntity action, IftttCellItem item) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(paramEntity.getValue())) return;
        String[] strings = paramEntity.getValue().split(",");
        boolean itemSet = false;

        for (String statusValue : strings) {
            List<String> contents = AcStatusCodec.toDisplayTexts(statusValue);
            if (contents == null || contents.isEmpty()) continue;

            for (String content : contents) {
                sb.append("-").append(content);
            }
            // Removes the leading hyphen that was added before the first text.
            sb.replace(0, 1, "");

            itemSet = true;
            break;
        }

        if (itemSet) {
            item.setTitle(sb.toString());
        } else {
            item.setSubtitle(action.getActionName());
        }
    }

    /**
     * The subtitle is built as the subject name, then a space, a warning word and a space when the
     * subject is removed or offline, then the time band text. Scene subjects contribute no name,
     * and service alerts contribute only the part before the first pipe.
     */
    public static void describeActionStatusHeader(Context context, ActionEntity action, IftttCellItem item) {
        // Loads all four cached values on the first call, using whichever context is passed; later
        // calls reuse them.
        if (offlineText == null) {
            offlineText = context.getResources().getString(R.string.offline);
            closedText = context.getResources().getString(R.string.closed);
            removedText = context.getResources().getString(R.string.device_removed);
            warningColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f75c43));
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int subjectLen = 0;
        int warningLen = 0;
        // 场景不显示主体名
        if ("app.scene.v1".equals(action.getSubjectModel())) {
        } else if ("app.ifttt.service_alert".equals(action.getSubjectModel())) {
            String subjectName = action.getSubjectName();
            if (subjectName != null && subjectName.contains("|")) {
                // split takes a regex, so the pipe is escaped; only the text before the first pipe
                // is kept.
                subjectName = subjectName.split("\\|")[0];
            }
            if (!TextUtils.isEmpty(subjectName)) {
                subjectLen = subjectName.length();
                stringBuilder.append(subjectName);
            }
        } else {
            // The subject name must be non-null, because its length fixes where the warning span
            // starts.
            subjectLen = action.getSubjectName().length();
            stringBuilder.append(action.getSubjectName());
        }
        // 设备删除了
        if (action.isRemoved()) {
            // Removed takes precedence over offline; offline is shown only for subjectType 1
            // subjects that report not being online.
            warningLen = removedText.length();
            stringBuilder.append(" ").append(removedText).append(" ");
        } else if (!action.isOnline() && action.getSubjectType() == 1) {
            warningLen = offlineText.length();
            stringBuilder.append(" ").append(offlineText).append(" ");
        }

        String timeBand = FastClickHelper.formatTimeBand(context, action.getBeginTimeBand(), action.getEndTimeBand());
        stringBuilder.append(timeBand);

        if (warningLen > 0) {
            // The span starts at subjectLen + 1 to skip the leading space and covers exactly the
            // warning word. For subject Lamp (4 characters) and a 7-character offline word,
            // indices 5 through 11 are coloured.
            stringBuilder.setSpan(warningColorSpan, subjectLen + 1, subjectLen + warningLen + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        item.setStyledSubtitle(stringBuilder);
    }

    /**
     * The title is the first PD.resIndex param's name glued to the trigger name with no space;
     * nothing is set when there is no such param.
     */
    public static void appendResIndexName(IftttCellItem item, TriggerEntity trigger) {
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        for (TriggerParams params : trigger.getParams()) {
            if ("PD.resIndex".equals(params.getParamId())) {
                item.setTitle(params.getParamName() + trigger.getTriggerName());
                return;
            }
        }
    }

    /**
     * Uses the same layout as describeActionStatusHeader, but the subject name is always included
     * and the method returns early on a null context.
     */
    public static void describeTriggerStatusHeader(Context context, TriggerEntity trigger, IftttCellItem item) {
        if (context == null) return;
        if (offlineText == null) {
            offlineText = context.getResources().getString(R.string.offline);
            closedText = context.getResources().getString(R.string.closed);
            removedText = context.getResources().getString(R.string.device_removed);
            warningColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f75c43));
        }
        int subjectLen = 0;
        int warningLen = 0;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // The trigger's subject name must be non-null, because its length positions the warning
        // span.
        subjectLen = trigger.getSubjectName().length();
        stringBuilder.append(trigger.getSubjectName());

        // 设备删除了
        if (trigger.isRemoved()) {
            warningLen = removedText.length();
            stringBuilder.append(" ").append(removedText).append(" ");
        } else if (!trigger.isOnline() && trigger.getSubjectType() == 1) {
            warningLen = offlineText.length();
            stringBuilder.append(" ").append(offlineText).append(" ");
        }
        String timeBand = FastClickHelper.formatTimeBand(context, trigger.getBeginTimeBand(), trigger.getEndTimeBand());
        stringBuilder.append(timeBand);

        if (warningLen > 0) {
            stringBuilder.setSpan(warningColorSpan, subjectLen + 1, subjectLen + warningLen + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        item.setStyledSubtitle(stringBuilder);
    }

    /**
     * Returns the name of the last PD.resIndex param whose uiType is not 255, followed by a space,
     * or an empty string when there is none or needResName is false.
     */
    public static String getActionResIndexPrefix(ActionEntity action, boolean needResName) {
        if (!needResName) return "";

        String resName = "";
        if (action.getParams() != null && !action.getParams().isEmpty()) {
            for (ActionParams params : action.getParams()) {
                if ("PD.resIndex".equals(params.getParamId()) && params.getUiType() != 255) {
                    resName = params.getParamName() + " ";
                }
            }
        }
        return resName;
    }

    /**
     * Works like getActionResIndexPrefix for trigger params: the last qualifying PD.resIndex name
     * plus a space, or an empty string.
     */
    public static String getTriggerResIndexPrefix(TriggerEntity trigger, boolean needResName) {
        if (!needResName) return "";

        String resName = "";
        if (trigger.getParams() != null && !trigger.getParams().isEmpty()) {
            for (TriggerParams params : trigger.getParams()) {
                if ("PD.resIndex".equals(params.getParamId()) && params.getUiType() != 255) {
                    resName = params.getParamName() + " ";
                }
            }
        }
        return resName;
    }


    /**
     * Returns the first param with the given id, or null for a null or empty list or when nothing
     * matches; each param's id must be non-null.
     */
    public static ActionParams findParamById(String resIndexParamId, List<ActionParams> paramEntities) {
        if (paramEntities != null && !paramEntities.isEmpty()) {
            for (ActionParams params : paramEntities) {
                if (params.getParamId().equals(resIndexParamId)) {
                    return params;
                }
            }
        }
        return null;
    }

    /**
     * True when any param has id PD.assignStatus; false for a null action or an action without
     * params.
     */
    public static boolean hasAssignStatus(ActionEntity action) {
        if (action != null && action.getParams() != null && !action.getParams().isEmpty()) {
            for (ActionParams paramEntity : action.getParams()) {
                if ("PD.assignStatus".equals(paramEntity.getParamId())) {
                    return true;
                }
            }
        }
        return false;
    }

}
