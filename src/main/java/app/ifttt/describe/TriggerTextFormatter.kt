/*
 * Turns automation trigger and action data into display text and list-item settings.
 * describeTrigger picks a formatter from the definition key of the parent string. Each private
 * formatter reads the first TriggerParams entry, or scans the list by paramId (PD.cityId,
 * PD.resIndex, PD.lockUID), and merges paramName, value and paramUnit into the child text, often
 * through the shared formatUnit pattern. applyActionDefaults sets icon, item type and sometimes
 * title on an IftttCellItem by subject model. createActionBean runs AutomationTextBuilder's
 * default description first and applyActionDefaults after it, and temperatures follow the
 * SettingPrefer Celsius flag read at each call.
 */
package app.ifttt.describe

import android.content.Context
import android.text.TextUtils
import app.automation.listener.IftttCellItem
import app.core.common.base.context.AppContext
import app.device.common.DeviceResourceHelper
import app.device.util2.FastClickHelper
import app.device.util2.AssetPathHelper
import com.evririo.aqara.R
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams
import mine.contract.SensorUnitPreferences as SettingPrefer
import java.util.Locale

object TriggerTextFormatter {

    /**
     * Loaded once from a string resource through AppContext when the object is first touched, so
     * the app context must exist by then; every use passes three arguments in the order label,
     * value, unit.
     */
    var formatUnit: String = AppContext.get().getString(R.string.format_unit)


    /**
     * Only the alert branch reads string resources through context; the timer branch uses its
     * applicationContext; weather and the other branches only set fields.
     */
    fun applyActionDefaults(actionBean: IftttCellItem, type: String, context: Context) {
        // A substring test that runs before the when, so any type containing this text takes the
        // weather settings even if it would also match a case below.
        if (type.contains("app.weather")) {
            actionBean.sortOrder = R.drawable.aut_weather
            actionBean.itemType = 206
        } else when (type) {
            "app.alert.v1" -> {
                // sortOrder receives a drawable or mipmap resource id in this method, not a
                // position.
                actionBean.sortOrder = R.mipmap.aut_alert
                actionBean.itemType = 102
                // Default text, kept when params is null or empty or when the first value is
                // outside "0" to "4"; for example "3" joins the push, SMS and phone strings with
                // "+".
                var pushContent = context.resources.getString(R.string.push_alarm_message)
                actionBean.actionEntity.params?.let {
                    if (it.size > 0) {
                        when (it[0].value) {
                            "0" -> pushContent = context.resources.getString(R.string.push_alarm_message)
                            "1" -> pushContent = String.format("%s+%s", context.resources.getString(R.string.push_alarm_message), context.resources.getString(R.string.sms))
                            "2" -> pushContent = String.format("%s+%s", context.resources.getString(R.string.push_alarm_message), context.resources.getString(R.string.phone))
                            "3" -> pushContent = String.format("%s+%s+%s", context.resources.getString(R.string.push_alarm_message), context.resources.getString(R.string.sms),
                                    context.resources.getString(R.string.phone))
                            "4" -> pushContent = String.format("%s+%s", context.resources.getString(R.string.push_alarm_message), context.resources.getString(R.string.user_center_email))
                        }
                    }
                }
                // Title and action name get the same text so both show the chosen channel mix.
                actionBean.title = pushContent
                actionBean.actionEntity.actionName = pushContent
            }
            "AD.delay" -> {
                actionBean.sortOrder = R.mipmap.aut_delay
                actionBean.itemType = 101

            }
            "app.ifttt.position_user_alert" -> {
                // The three position and user alert types share one icon name and item type.
                actionBean.iconUrl = "automation_alert_nor"
                actionBean.itemType = 205
            }
            "app.ifttt.alert_user01" -> {
                actionBean.iconUrl = "automation_alert_nor"
                actionBean.itemType = 205
            }
            "app.ifttt.position_sys_alert" -> {
                actionBean.iconUrl = "automation_alert_nor"
                actionBean.itemType = 205
            }
            "app.timer.v1" -> {
                // Reads the trigger entity's params, not the action entity's, so triggerEntity
                // must be set before this runs.
                val params = if (actionBean.triggerEntity.params.isNotEmpty()) {
                    actionBean.triggerEntity.params[0].value
                } else {
                    ""
                }
                // Same layout as the timer branch of describeTrigger: duration after the last
                // space, ratio before the first "*". An empty params list gives "", and a value
                // without a space or "*" leaves the title unset.
                if (params.contains(" ") && params.contains("*")) {
                    // For a value such as "0 30 8 * * 1,2", the text after the last space is "1,2"
                    // and goes to formatWeekdays, while "0 30 8 " before the first "*" goes to
                    // formatCronTime; the two results are joined by one space.
                    val time = FastClickHelper.formatWeekdays(context.applicationContext, params.substring(params.lastIndexOf(" ")).trim { it <= ' ' })
                    val ratio = FastClickHelper.formatCronTime(params.substring(0, params.indexOf("*")))
                    actionBean.title = String.format("%s %s", time, ratio)
                }
                actionBean.sortOrder = R.drawable.auto_timing
                actionBean.itemType = 100
            }
            "app.scene.v1" -> {
                actionBean.itemType = 202
                // Scene items take their icon straight from the action entity's iconId.
                actionBean.iconUrl = actionBean.actionEntity.iconId
            }
            "app.ifttt.v1" -> {
                actionBean.iconUrl = "automation_default_nor"
                actionBean.itemType = 203
            }
            "app.position.v1" -> {
                // The icon name comes from the default name that DeviceResourceHelper gives for
                // this type.
                actionBean.iconUrl = AssetPathHelper.getOnIconName(DeviceResourceHelper.getIftttDefaultName(type))
                actionBean.itemType = 200
            }
            "app.mobilepush.v1" -> {
                actionBean.sortOrder = R.mipmap.control_message
                actionBean.itemType = 204
            }
            else -> {
                // Any other model is shown with item type 200 and uses the model string itself as
                // icon name.
                actionBean.itemType = 200
                actionBean.iconUrl = type
            }
        }
    }

    /**
     * The definition key of parent selects the formatter, child is the template text, locale is
     * the fallback when child is empty for on/off keys, and i is passed only to formatIndexedName.
     * A null context gives "" before any params are read.
     */
    fun describeTrigger(context: Context?, parent: String?, child: String?, subjectModel: String, locale: String? = null, i: Int, params: List<TriggerParams>?): String {
        if (context == null) return ""
        return when (FastClickHelper.getDefinitionKey(parent)) {
            "illumination_more_than" -> formatIlluminationLevel(params, true)
            "illumination_less_than" -> formatIlluminationLevel(params, false)
            "voc_more_than", "voc_less_than", "voc_more_than_instant", "voc_less_than_instant" -> formatDensity(child, params)
            "voclevel_more_than", "voclevel_less_than" -> formatVocLevel(params, parent)
            "temp_more_than", "temp_less_than", "temp_more_than_instant", "temp_less_than_instant" -> formatTemperature(child, params)
            "humi_more_than", "humi_less_than", "humi_less_than_instant", "humi_more_than_instant" -> formatDividedValue(child, params)
            "illumination_below", "illumination_higher", "power_below", "power_above", "power_rise", "power_fail",
            "power_more_than", "power_less_than", "power_less_than_instant", "power_more_than_instant" -> formatValueWithUnit(child, params)
            "trigger_ch1_brightness_higher_than", "trigger_ch1_brightness_lower_than" -> formatValueWithUnit(child, params)
            "trigger_ch2_brightness_higher_than", "trigger_ch2_brightness_lower_than" -> formatValueWithUnit(child, params)
            "trigger_ch3_brightness_higher_than", "trigger_ch3_brightness_lower_than" -> formatValueWithUnit(child, params)
            "assign_key_unlock", "unlock_someone_fing", "unlock_someone_card", "unlock_someone_password" -> formatSomeoneUnlock(child, params)
            "trigger_on", "trigger_turn_on", "turn_on", "trigger_off", "trigger_turn_off", "turn_off" ->
                formatIndexedName(context, child, if (locale.isNullOrEmpty()) "" else locale, i, params)
            "more_than_instant" -> if (!parent.isNullOrEmpty() && parent.contains("air_quality")) formatAirQuality(context, params, true) else ""
            "less_than_instant" -> if (!parent.isNullOrEmpty() && parent.contains("air_quality")) formatAirQuality(context, params, false) else ""
            "long_click", "single_click", "double_click" -> formatLongPress(child, params)
            "less_than", "more_than" -> formatAssignedValue(child, params)
            "verified_wrong" -> nullToEmpty(child)
            "detect_face_event" -> formatParamLabel(child, params)
            "no_motion_xx", "open_until", "close_until" -> formatTimeHint(context, child, params)
            "motion_illumination_below" -> formatValueWithUnit(child, params)
            "motion_illumination_higher" -> formatValueWithUnit(child, params)
            "level_one", "level_three", "level_five", "level_two", "level_four", "level_six", "set", "rise" -> formatCityName(params) + child
            "camera_gesture" -> joinParamName(child, params)
            else -> {
                // Unknown keys show child as is, or "" when child is null.
                child?:""
            }
        }.also {
            // For the timer subject this returns from describeTrigger itself, discarding whatever
            // the when produced, when the first entry's value holds a space and an asterisk.
            if (subjectModel=="app.timer.v1"&&!params.isNullOrEmpty()&&params[0].value.contains(" ")&&params[0].value.contains("*")){
                // This entry is the first one, despite the name; its value is read again for the
                // timer text.
                val lastParam = params[0]
                val value = lastParam.value
                lastParam.value = value
                //需要当前元素进行转化
                val time = FastClickHelper.formatWeekdays(context.applicationContext, value.substring(value.lastIndexOf(" ")).trim { it <= ' ' })
                val ratio = FastClickHelper.formatCronTime(value.substring(0, value.indexOf("*")))
                return String.format("%s %s", time, ratio)
            }
        }
    }

    /**
     * Returns "trimmed child:paramName" from the first entry, or "" with no params; a null child
     * shows as "null" in the template.
     */
    private fun formatParamLabel(child: String?, params: List<TriggerParams>?): String {
        if(params.isNullOrEmpty()) return ""
        val param=params[0]
        return "${child?.trim { it <= ' ' }}:${param.paramName}"
    }

    /**
     * Turns a null child into "" and leaves any other text as is.
     */
    private fun nullToEmpty(child: String?): String {
        return if (child == null) "" else child
    }
    /**
     * Same join as formatParamLabel but child is not trimmed.
     */
    private fun joinParamName(child: String?, params: List<TriggerParams>?): String {
        if(params.isNullOrEmpty()) return ""
        val param=params[0]
        return "$child:${param.paramName}"
    }


    /**
     * Values are stored as hundredths of a degree Celsius. For "2500", Celsius gives 2500/100 = 25
     * (truncated), while Fahrenheit gives round(2500*0.018+32) = 77 with unit "℉". An empty value
     * gives a single space and keeps paramUnit.
     */
    private fun formatTemperature(child: String?, params: List<TriggerParams>?): String {
        if (params.isNullOrEmpty()) return ""
        val param=params[0]
        var unit = param.paramUnit
        var value: String? = if (!TextUtils.isEmpty(param.value)) {
            param.value.replace("-", "")
            val temperatureCelsius = SettingPrefer.getInstance().isTemperatureCelsius
            if (!temperatureCelsius) {
                unit = "℉"
                Math.round(param.value.toFloat() * 0.018f + 32).toString()
            } else {
                (param.value.toFloat() / 100).toInt().toString()
            }
        } else {
            " "
        }
        return String.format(formatUnit, child?.trim { it <= ' ' } ?: "", value, unit)
    }
    /**
     * Divides by 100 and truncates, so "4567" becomes "45"; a value that does not parse as a float
     * is shown unchanged because the exception is swallowed.
     */
    private fun formatDividedValue(child: String?, params: List<TriggerParams>?): String {
        if (params.isNullOrEmpty()) return ""
        val param = params[0]
        var value = param.value
        try {
            value = (param.value.toFloat() / 100).toInt().toString()
        }catch (ex: NumberFormatException){
        }
        return String.format(formatUnit, child?.trim { it <= ' ' } ?: "", value, param.paramUnit)

    }
    /**
     * Uses the first PD.lockUID entry and puts its paramName in place of "someone" or its literal
     * counterpart in child; no such entry or a null child gives "".
     */
    private fun formatSomeoneUnlock(child: String?, params: List<TriggerParams>?): String {
        if(params.isNullOrEmpty()) return ""
        return params.find { it.paramId=="PD.lockUID" }?.let { param ->
            child?.replace("someone",param.paramName)?.replace("某人",param.paramName)
        }?:""
    }

    /**
     * child is split on a literal marker, and with exactly two parts the halves are swapped around
     * the city name. Only the first entry whose paramId is not PD.cityId is used, so a list
     * holding only city entries gives "". In Fahrenheit, "25" becomes round(25*1.8+32) = 77 and
     * unit becomes "℉"; in Celsius it is rounded as is.
     */
    private fun formatAssignedValue(child: String?, params: List<TriggerParams>?): String {
        if(child.isNullOrEmpty()) return ""
        val cityName=formatCityName(params)
        val values=child.split("指定")
        if (params.isNullOrEmpty()) return ""
        var unit: String?

        var value: String
        params.forEach {
            unit= it.paramUnit
            // The number is converted only when both value and unit are present; otherwise value
            // is "" and unit keeps the paramUnit.
            value = if (!TextUtils.isEmpty(it.value) && !TextUtils.isEmpty(unit)) {
                val temperatureCelsius = SettingPrefer.getInstance().isTemperatureCelsius
                if (!temperatureCelsius) {
                    unit = "℉"
                    Math.round(it.value.toFloat() * 1.8 + 32).toString()
                } else {
                    Math.round(it.value.toDouble()).toString()
                }
            } else {
                ""
            }
            if (it.paramId != "PD.cityId") {
                return values.let { v->
                    if (v.size==2){
                        cityName+v[1]+v[0]+value+unit
                    }else{
                        cityName+child+value+unit
                    }
                }
            }

        }
        return ""
    }

    /**
     * The first value is parsed, passed through FastClickHelper.toVocValue, and printed with one
     * decimal; Locale.ENGLISH keeps "." as the decimal mark whatever the device locale.
     */
    private fun formatDensity(child: String?, params: List<TriggerParams>?): String {
        if (params.isNullOrEmpty()) return ""
        return String.format(formatUnit, child?.trim { it <= ' ' } ?: "", String.format(Locale.ENGLISH, "%.1f", FastClickHelper.toVocValue(FastClickHelper.parseInt(params[0].value).toDouble())), "mg/m³")
    }

    /**
     * 指定资源索引名称
     */
    private fun formatIndexedName(context: Context?, child: String?, defaultValue: String?, i: Int, params: List<TriggerParams>?): String {
        // The last PD.resIndex entry wins; with none the prefix stays "".
        var resIndex: String? = ""
        params?.forEach {
            if(it.paramId=="PD.resIndex") resIndex=it.paramName
        }
        return when (i) {
            // Index 2 always gives empty text, whatever child holds.
            2 -> ""
            else -> {
                if (TextUtils.isEmpty(child)) {
                    // An empty child falls back to the given default, which describeTrigger fills
                    // from locale.
                    defaultValue?:""
                } else {
                    resIndex.toString() + child
                }
            }
        }
    }

    /**
     * Each entry other than PD.cityId overwrites result, so the last such entry decides the text;
     * the city name is rebuilt from the whole list on each pass.
     */
    private fun formatAirQuality(context:Context, params : List<TriggerParams>?, isHigher: Boolean):String{
        if(params.isNullOrEmpty()) return ""

        var result = ""
        params.forEach {
            if(it.paramId!="PD.cityId"){
                val cityName:String= formatCityName(params)
                result = context.getString(if(isHigher){
                    R.string.ifttt_air_quality_higher_than}else R.string.ifttt_air_quality_lower_than,cityName,"${it.value}${it.paramUnit}")
            }
        }
        return result
    }

    /**
     * Takes the last PD.cityId entry, splits its trimmed paramName on spaces and joins the final
     * two words with no space, so "A B C" gives "BC"; fewer than two words gives "".
     */
    private fun formatCityName(params : List<TriggerParams>?):String{
        if(params.isNullOrEmpty()) return ""
        var str = ""
        params.forEach {
            if(it.paramId=="PD.cityId"){
                val arrayString = it.paramName.trim { c -> c <= ' ' }.split(" ")
                if(arrayString.size >= 2){
                    str = arrayString[arrayString.size -2]+arrayString[arrayString.size - 1]
                }
            }
        }
        return str
    }

    /**
     * 根据触发条件构建列表项
     */
    fun createActionBean(
        context: Context?, triggerEntity: TriggerEntity
    ): IftttCellItem {
        val cellItem = IftttCellItem().also { it.triggerEntity = triggerEntity }
        // Without a context the color falls back to -1, an int with all bits set.
        cellItem.color = context?.resources?.getColor(R.color.color_7096E5) ?: -0x1
        cellItem.selected = true
        // The default description runs first, and applyActionDefaults may then overwrite fields
        // such as the title for timer triggers.
        AutomationTextBuilder.describeTriggerDefault(context,triggerEntity,cellItem)
        // Icon and item type are applied only when a context is present.
        context?.run {
            applyActionDefaults(cellItem, triggerEntity.subjectModel,this)
        }
        return cellItem
    }

    /**
     * 指定时间，
     * @return 尽量格式化时间，否则返回空串
     */
    private fun formatTimeHint(context: Context?, child: String?, params: List<TriggerParams>?): String {
        if(context==null) return  ""
        if(params.isNullOrEmpty() || TextUtils.isEmpty(params[0].value)  ||  !TextUtils.isDigitsOnly(params[0].value)){
            return ""
        }
        // The value is a count of minutes, so 135 gives hour 2 and minute 15, while 45 gives hour
        // 0 and uses the resource without hours. Non-digit values, including negative ones, return
        // "" before this point.
        val intValue=params[0].value.toInt()
        val hour=intValue/60
        val minute = intValue%60

        val timeStr=if (hour==0) context.resources.getString(R.string.time_hint_without_hour,minute) else context.resources.getString(R.string.time_hint_with_hour,hour,minute)

        return String.format("%s%s", child?.trim { it <= ' ' } ?: "", timeStr)
    }
    /**
     * Shows the first entry's raw value and unit in the formatUnit pattern, with no conversion.
     */
    private fun formatValueWithUnit(child: String?, params: List<TriggerParams>?): String {
        return if (params.isNullOrEmpty()) "" else String.format(formatUnit, child?.trim { it <= ' ' } ?: "", params[0].value, params[0].paramUnit)
    }

    /**
     * The first PD.resIndex entry's paramName is put before child; without one, child alone is
     * returned, or "" when child is null.
     */
    private fun formatLongPress(child: String?, params: List<TriggerParams>?): String {
        var result:String?=child?:""
        if (params.isNullOrEmpty()) return result.toString()
        params.find { it.paramId == "PD.resIndex" }?.let {
            result = it.paramName + child
        }
        return result.toString()
    }

    private fun formatIlluminationLevel(params: List<TriggerParams>?, isMore: Boolean): String {
        if (params.isNullOrEmpty()) return ""
        // Uses the format string from SecurityCellContentHelper rather than this object's
        // formatUnit, with a fixed label resource in place of child.
        return String.format(SecurityCellContentHelper.formatUnit, if (isMore) {
            AppContext.get().resources.getString(R.string.linkage_illumination_more_than)
        } else {
            AppContext.get().resources.getString(R.string.linkage_illumination_less_than)
        }, params[0].value, params[0].paramUnit)
    }

    /**
     * describeTrigger passes parent here as child, and its definition key picks the above or below
     * resource. The list order maps levels 1 to 5 onto indexes 0 to 4.
     */
    fun formatVocLevel(params: List<TriggerParams>?, child: String?): String {
        if (params.isNullOrEmpty()) return ""
        val id=FastClickHelper.getDefinitionKey(child)
        val vocList = ArrayList<String>()
        vocList.add(AppContext.get().resources.getString(R.string.characteristic_voc_excellent))
        vocList.add(AppContext.get().resources.getString(R.string.characteristic_voc_good))
        vocList.add(AppContext.get().resources.getString(R.string.characteristic_voc_fair))
        vocList.add(AppContext.get().resources.getString(R.string.characteristic_voc_poor))
        vocList.add(AppContext.get().resources.getString(R.string.characteristic_voc_bad))
        // Level "3" gives index 2, the fair entry; any value that falls outside 1 to 5 after
        // parsing falls back to the first entry.
        val value = FastClickHelper.parseInt(params[0].value) - 1
        val vocV = if (value >= 0 && value < vocList.size) vocList[value] else vocList[0]
       return  when(id){
             "voclevel_more_than"-> {
                AppContext.get().resources.getString(R.string.ifttt_tvoc_level_above, vocV)
            }
            "voclevel_less_than"-> {
               AppContext.get().resources.getString(R.string.ifttt_tvoc_level_below, vocV)
            }
            else -> ""
        }
    }

}
