/*
 * Static helpers for an Android app that turn cron-style automation strings into readable day and
 * time hints, format durations, map ids to types or resource ids, show centred toasts, launch
 * activities, check location providers and filter rapid repeat clicks. Cron strings go into
 * getAutomationWorkTimeHintString, which splits each one into a minute-hour part and a day list
 * and passes them to getStartTimeHintStr and getDayHintStr. The click filter keeps the last page
 * hash and click time in two volatile companion fields, and only the synchronized isDoubleClick
 * writes them. The toast helpers centre the message text only on API levels up to Q.
 */
package com.drabevan.external.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.LocationManager
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.arms.base.util.context.AppContextHolder
import app.core.common.base.context.AppContext
import com.drabevan.external.R
import com.drabevan.external.utils.log.Logs
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

class CommonUtils {

    companion object {
        /**
         * Window in milliseconds: a repeat click on the same page within 500 ms counts as a double
         * click.
         */
        private const val TIME_DURING_CLICK = 500L

        /**
         * 上次点击页面
         */
        @Volatile
        private var clickPageHashCode: Int? = null

        /**
         * 上次点击时间
         */
        @Volatile
        private var clickTime: Long = 0

        /**
         * 解决toast文字居中方案
         */
        fun adjustToastTextToCenter(toast: Toast?) {
            if (null != toast && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                // Looks up, by name, the platform id of the toast's message TextView so its
                // gravity can be changed.
                @SuppressLint("DiscouragedApi") val identifier = Resources.getSystem().getIdentifier(
                    "message",
                    "id", "android"
                )
                if (identifier != 0 || toast.view != null) {
                    val textView = toast.view!!.findViewById<View>(identifier)
                    if (textView is TextView) {
                        textView.gravity = Gravity.CENTER
                    }
                }
            }
        }


        /**
         * 设置自动化工作时间 周 天 提示语
         *
         * @param startTime
         * @param endTime
         */
        fun getAutomationWorkTimeHintString(
            context: Context, startTime: String, endTime: String
        ): String? {
            // Empty input returns an empty string, not "()".
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                return ""
            }
            val resources = context.resources
            // Matches "minute hour * * days", for example "30 8 * * 1,2,3". Each day entry is a
            // single digit, and commas separate the entries.
            val cronMatch = Regex("\\d+ \\d+ \\* \\* (\\d,*)+")
            val stringBuilder = StringBuilder()
            stringBuilder.append("(")
            // A start string that does not match adds nothing, so the result can hold only the end
            // time, or just "()". For example, "30 8 * * 1,2,3,4,5" and "0 18 * * 1,2,3,4,5" give
            // "(" + workday text + " 08:30-18:00)".
            if (cronMatch.matches(startTime)) {
                val index = startTime.lastIndexOf(" ")
                val day = startTime.substring(index).trim { it <= ' ' }
                // Keeps the trailing space, as in "30 8 ". getStartTimeHintStr's pattern allows
                // trailing spaces.
                val time = startTime.substring(0, startTime.indexOf("*"))
                stringBuilder.append(getDayHintStr(context, day))
                stringBuilder.append(" ").append(getStartTimeHintStr(time))
                stringBuilder.append("-")
            }
            if (cronMatch.matches(endTime)) {
                val time = endTime.substring(0, endTime.indexOf("*"))
                stringBuilder.append(getStartTimeHintStr(time))
            }
            stringBuilder.append(")")
            return stringBuilder.toString()
        }

        /**
         * 获取通用的 trigger id 或action id, 例如：0f.19，  0f.09  返回为19  09
         * @param triggerOrActionId
         * @return
         */
        fun getCommonTriggerOrActionId(triggerOrActionId: String): String? {
            var commonTriggerOrActionId = triggerOrActionId
            if (!TextUtils.isEmpty(triggerOrActionId)) {
                // Keeps the text after the last dot, so "0f.19" gives "19". Empty input, or input
                // with no dot, is returned unchanged.
                val index = triggerOrActionId.lastIndexOf(".")
                if (index >= 0) {
                    commonTriggerOrActionId = triggerOrActionId.substring(index + 1)
                }
            }
            return commonTriggerOrActionId
        }

        /**
         * 根据 设置自动化的date 字符串获取 自动化执行的时间
         *
         * @param cron
         * @return
         */
        fun getCronTimeString(cron: String): String {
            // For example, "30 8 * * 1" gives "30 8". The string must contain "*": indexOf returns
            // -1 otherwise, and substring throws.
            return cron.substring(0, cron.indexOf("*")).trim { it <= ' ' }
        }

        /**
         * 根据 设置自动化的date 字符串获取 自动化执行 周 天
         *
         * @param cron
         * @return
         */
        fun getCronWeekString(cron: String): String {
            // For example, "30 8 * * 1,3" gives "1,3". The string must contain a space, or
            // substring(-1) throws.
            return cron.substring(cron.lastIndexOf(" ")).trim { it <= ' ' }
        }

        /**
         * 获取自动化工作日string
         *
         * @param originDay
         * @return
         */
        fun getDayHintStr(context: Context, originDay: String): String {
            // "?" means no day is set and yields an empty string.
            if (TextUtils.isEmpty(originDay) || originDay == "?") {
                return ""
            }
            val resources = context.resources
            val DAY_HINT =
                intArrayOf(
                    R.string.public_sunday_short,
                    R.string.public_monday_short,
                    R.string.public_tuesday_short,
                    R.string.public_wednesday_short,
                    R.string.public_thursday_short,
                    R.string.public_friday_short,
                    R.string.public_saturday_short
                )
            val days = originDay.trim { it <= ' ' }.split(",").toTypedArray()
            // These checks compare the untrimmed input exactly. Other orders, such as
            // "0,1,2,3,4,5,6" minus one day, fall through to the per-day listing.
            if (originDay == "6,0" || originDay == "0,6") {
                return resources.getString(R.string.public_weekend)
            } else if (originDay == "1,2,3,4,5") {
                return context.getString(R.string.public_workday)
            } else if (originDay == "1,2,3,4,5,6,0" || originDay == "0,1,2,3,4,5,6") {
                return context.getString(R.string.public_everyday)
            } else if (originDay == "7") {
                return context.getString(R.string.public_legal_holiday)
            } else if (originDay == "8") {
                return context.getString(R.string.public_legal_work_day)
            } else {
                val builder = StringBuilder()
                for (i in days.indices) {
                    val day = days[i]
                    // Any entry with a non-digit character, for example "1,a", makes the whole
                    // hint empty.
                    if (!TextUtils.isDigitsOnly(day)) return ""
                    val num = FormatUtils.formatInt(day)
                    // Taking the number modulo 7 maps 7 back to Sunday. "1,3" gives the Monday and
                    // Wednesday short names, separated by a space.
                    val strId = DAY_HINT[num % DAY_HINT.size]
                    builder.append(context.resources.getString(strId))
                    if (i < days.size - 1) builder.append(" ")
                }
                return builder.toString()
            }
        }

        fun getFormatMinSec(context: Context, time: Int): String {
            // For example, 45 gives "45" followed by the seconds string.
            if (time < 60) {
                return time.toString() + context.getString(R.string.public_sec)
            }
            // Exact multiples of a minute are shown in minutes: 120 gives "2" plus the minutes
            // string. 3600 takes this branch too and gives "60".
            return if ((time % 60 == 0)) {
                (time / 60).toString() + context.getString(R.string.public_min)
            } else {
                val simpleDateFormat = SimpleDateFormat(
                    context.getString(R.string.public_format_mm_ss),
                    Locale.getDefault()
                )
                // The seconds are formatted as an epoch offset in milliseconds in UTC, so the
                // mm:ss pattern gives minutes and seconds; whole hours are shown in front.
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                (if (time >= 3600) "${time / 3600}:" else "") + simpleDateFormat.format(time * 1000L)
            }
        }

        /**
         * 根据地点id 获取地点类型
         *
         * @param positionId
         * @return
         */
        fun getPositionTypeById(positionId: String): String? {
            if (TextUtils.isEmpty(positionId)) {
                return ""
            }
            // Prefixes are checked in this order. Any other id maps to an empty string.
            if (positionId.startsWith("real1")) {
                return "home"
            } else if (positionId.startsWith("real2")) {
                return "room"
            } else if (positionId.startsWith("BP")) {
                return "BP"
            }
            return ""
        }

        fun getResource(ctx: Context?, imageName: String?): Int {
            var resId: Int = 0
            if (ctx != null && !TextUtils.isEmpty(imageName)) {
                // Searches mipmap first, then drawable. The result is 0 when the context is null,
                // the name is empty, or neither type has the name.
                resId = ctx.resources.getIdentifier(
                    imageName,
                    "mipmap", ctx.packageName
                )
                if (resId == 0) {
                    resId = ctx.resources.getIdentifier(
                        imageName,
                        "drawable", ctx.packageName
                    )
                }
            }
            return resId
        }

        fun getStartTimeHintStr(startTime: String): String {
            // Needs "minute hour" and allows trailing spaces, which the substrings taken in
            // getAutomationWorkTimeHintString carry.
            if (!Regex("\\d+ \\d+ *").matches(startTime)) {
                return ""
            }
            // cron 中先是分钟后是小时
            val time = startTime.split(" ").toTypedArray()
            // "30 8 " splits into "30", "8" and "". The hour comes second in cron, so the result
            // is "08:30", with both parts zero-padded to two digits.
            return String.format(Locale.CHINESE, "%02d:%02d", time[1].toInt(), time[0].toInt())
        }

        /**
         * 根据cron 计算要显示12 的时间
         *
         * @return
         */
        fun getTimeHour12Str(context: Context, timeValue: String): String {
            if (TextUtils.isEmpty(timeValue)) {
                return context.getString(R.string.public_time_unset)
            }
            val time = timeValue.split(" ").toTypedArray()
            // Missing or non-numeric parts default to 0, so "30" gives hour 0 and minute 30.
            var hour: Int = time.getOrNull(1)?.toIntOrNull() ?: 0
            val min: Int = time.getOrNull(0)?.toIntOrNull() ?: 0
            return DateUtil.formatHour12(context.resources, hour, min)
        }

        /**
         * GPS或网络定位是否开启
         *
         * @return
         */
        fun isGPSOpen(): Boolean {
            val locationManager = AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Returns true when either the GPS provider or the network provider is enabled.
            val gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkLocation = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return if (gpsLocation || networkLocation) {
                true
            } else {
                false
            }
        }

        /**
         * 判断连续点击 使用枷锁。
         *
         * @return
         */
        @Synchronized
        fun isDoubleClick(page: Any?): Boolean {
            // A null page never counts as a double click and leaves the stored state alone.
            if (page == null) {
                return false
            }
            var result = false
            val currentTime = System.currentTimeMillis()
            // The first call ever only records the page and the time.
            if (null == clickPageHashCode) {
                clickTime = currentTime
                clickPageHashCode = page.hashCode()
                return false
            }
            val lastHashCode = clickPageHashCode
            val hashCode = page.hashCode()
            // Pages are compared by hashCode, so distinct objects with equal hashes count as the
            // same page.
            if (null != lastHashCode && lastHashCode == hashCode) {
                // A double click does not move clickTime, so the window is measured from the last
                // accepted click. Same-page clicks at 0, 300 and 600 ms give true at 300 ms. At
                // 600 ms the gap is 600 ms, so the result is false and the time is reset.
                result = (currentTime - clickTime <= TIME_DURING_CLICK)
                if (!result) {
                    clickTime = currentTime
                }
            } else {
                clickTime = currentTime
            }
            // The page hash is stored on every non-null call, so switching pages starts a new
            // window.
            clickPageHashCode = page.hashCode()
            return result
        }

        /**
         * 调起通用的跳转，处理 application 和 activity 上下文
         */
        fun launch(context: Context, intent: Intent) {
            // A non-Activity context, such as the application context, has no task to start into,
            // so the intent gets FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun showInfoByToast(info: String?) {
            // Uses the short toast duration.
            showInfoByToast(info, Toast.LENGTH_SHORT)
        }

        fun showInfoByToast(info: String?, time: Int) {
            // Null or empty text is logged and no toast is shown.
            if (TextUtils.isEmpty(info)) {
                Logs.e("info is empty not show toast")
                return
            }
            // Uses the application context, so this can be called without an Activity.
            val toast = Toast.makeText(AppContext.get(), info, time)
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                @SuppressLint("DiscouragedApi") val identifier = Resources.getSystem().getIdentifier(
                    "message",
                    "id", "android"
                )
                // With neither a message id nor a custom view, the toast is shown uncentred.
                if ((identifier == 0) && (toast.view == null)) {
                    toast.show()
                    return
                }
                val textView = toast.view!!.findViewById<View>(identifier)
                if (textView is TextView) {
                    textView.gravity = Gravity.CENTER
                }
            }
            toast.show()
        }

        /**
         * 调用跳转系统WIFI列表
         *
         * @param context
         */
        fun showWifiPickPage(context: Context) {
            // Goes through launch, so a non-Activity context also works here.
            launch(context, Intent("android.settings.WIFI_SETTINGS"))
        }

        fun sortedMap(valueMap: MutableMap<String, String>): MutableMap<String, String> {
            // The method returns this empty map if sorting throws.
            var result: MutableMap<String, String> = LinkedHashMap()
            try {
                // Keys are ordered by the integer parsed from their value, and keys with equal
                // values are ordered by the key itself; non-numeric values count as
                // 0. Any exception leaves an empty map rather than the input.
                result = valueMap.toSortedMap(Comparator { s, t1 ->
                    val first = valueMap[s].toString().toIntOrNull() ?: 0
                    val second = valueMap[t1].toString().toIntOrNull() ?: 0
                    // Because ties are broken by key, the comparator returns 0 only for equal
                    // keys, so the sorted map loses no entries. For example,
                    // {"a":"2","b":"1","c":"1"} is ordered b, c, a. A missing value becomes
                    // "null", which counts as 0.
                    if (first != second) first.compareTo(second) else s.compareTo(t1)

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }
    }
}
