/*
 * Edits a start time, an end time and a weekly repeat pattern stored as one JSON object under a
 * single device attribute, then submits the edited object back. initData reads that attribute into
 * the original fields, copies them into the setting fields and repairs invalid values. Item clicks
 * open a time picker or a multi-select page. Their results update only the setting fields, rebuild
 * the three list rows and recompute the unsaved-changes flag by comparing setting fields with
 * original fields. Save writes the setting fields into the stored object and submits it; success
 * or a confirmed back press pops the page.
 */
package com.evririo.aqara.device.settingpage.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.drabevan.external.utils.CommonUtils
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.TimePickerDialog
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicewidgets.NextPage
import com.evririo.aqara.device.devicewidgets.NextPageParams
import com.evririo.aqara.device.settingpage.view.bean.MultipleItemBean
import java.util.regex.Pattern

/**
 * class des:用于处理G2H产品的时间设置相关的界面
 */
class G2HCameraTimeIntervalFragment : BaseFormSettingFragment() {


    /**
     * Original fields keep the loaded values and setting fields keep the user's edits, and any
     * difference between the two sets marks the form as changed. A time is an "H:mm" string or
     * DEFAULT_TIME for unset, and the repeat pattern is a JSON array string.
     */
    private var originalStartTime = DEFAULT_TIME
    private var originalEndTime = DEFAULT_TIME
    private var originalRepeatWeek = DEFAULT_REPEAT_WEEK

    private var settingStartTime = DEFAULT_TIME
    private var settingEndTime = DEFAULT_TIME
    private var settingRepeatWeek = DEFAULT_REPEAT_WEEK

    /**
     * 具体属性数据的key
     */
    private var dataKey: String = ""

    /**
     * 具体属性数据的value
     */
    private var value: String? = ""

    /**
     * Returns an empty string for indexes past the resource array, for example index 7 when the
     * array lists seven days.
     */
    private fun getWeekNameByIndex(index: Int): String {
        val weeks = resources.getStringArray(R.array.repeat_days_for_fullname)
        return if (index < weeks.size) {
            weeks[index]
        } else ""
    }


    /**
     * Invalid values are reset in both the original and the setting field so that a repair does
     * not count as a user change. For the repeat pattern only the element count is checked, so
     * "[1,0,1]" (size 3) becomes DEFAULT_REPEAT_WEEK. The time check uses the full pattern, so
     * "24:00" falls back to DEFAULT_TIME and "9:05" is kept.
     */
    private fun checkDataIsLegal() {
        //首先检查当前的设置重复天数是否合法
        try {
            val jsonArray = JSON.parseArray(originalRepeatWeek)
            if (jsonArray == null || jsonArray.size != 7) {
                originalRepeatWeek = DEFAULT_REPEAT_WEEK
                settingRepeatWeek = DEFAULT_REPEAT_WEEK
            }
        } catch (e: Exception) {
            e.printStackTrace()
            originalRepeatWeek = DEFAULT_REPEAT_WEEK
            settingRepeatWeek = DEFAULT_REPEAT_WEEK
        }

        //检查时间的数据是否合法
        val format = Pattern.compile(TIME_PATTERN)
        if (!format.matcher(originalStartTime).matches()) {
            originalStartTime = DEFAULT_TIME
            settingStartTime = DEFAULT_TIME
        }
        if (!format.matcher(originalEndTime).matches()) {
            originalEndTime = DEFAULT_TIME
            settingEndTime = DEFAULT_TIME
        }
    }

    /**
     * Sets the unsaved-changes flag when any of the three setting fields differs from its
     * original; the back-press dialog reads this flag.
     */
    private fun checkTimeDataChanged() {
        setDataChanged(!TextUtils.equals(originalStartTime, settingStartTime) ||
                !TextUtils.equals(originalEndTime, settingEndTime) ||
                !TextUtils.equals(originalRepeatWeek, settingRepeatWeek))
    }

    /**
     * 保存时间设置
     */
    private fun saveTimeSetting() {
        // Both times must be set before saving; otherwise a toast is shown and nothing is
        // submitted.
        if (!TextUtils.equals(settingStartTime, DEFAULT_TIME) &&
            !TextUtils.equals(settingEndTime, DEFAULT_TIME)
        ) {
            val keyValueList = mutableMapOf<String, String>()
            // Starts from the stored object so other keys in it survive and only endtime,
            // starttime and repeat are overwritten; unparsable stored text starts from an empty
            // object.
            val jsonObject = try {
                JSON.parseObject(value) ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
            // When dataKey is empty the map stays empty and submitSettings is still called with no
            // entries.
            if(!TextUtils.isEmpty(dataKey)) {
                jsonObject.put("endtime",   settingEndTime)
                jsonObject.put("starttime", settingStartTime)
                // The repeat value is stored as a JSON array, not as its string form.
                jsonObject.put("repeat",    JSON.parseArray(settingRepeatWeek))
                keyValueList[dataKey] = jsonObject.toJSONString()
            }
            submitSettings(getDeviceId(), keyValueList, false)
        } else {
            showToast(resources.getString(R.string.tips_unset_time_cant_save))
        }
    }

    /**
     * Rebuilds all three rows from the setting fields. Each time row's data holds a pickable
     * "H:mm" value that onItemClickListener later splits to seed the picker.
     */
    private fun updateTimeSettingUI() {
        mShowItems.clear()
        mShowItems.add(LifeHelperItemViewBean().apply {
            this.title = getString(R.string.start_time)
            this.caption = getTimeNameByString(settingStartTime)
            this.setAction(ACTION_SET_START_TIME)
            this.setToggleOn(true)
            this.setClickable(true)
            this.data = getTimeValueByString(settingStartTime)
        })
        mShowItems.add(LifeHelperItemViewBean().apply {
            this.title = getString(R.string.end_time)
            // Prefixes the next-day label when the end time is not later than the start time.
            this.caption =
                (if (checkTimeNextDay(settingStartTime, settingEndTime)) getString(R.string.next_day) else "") +
                        getTimeNameByString(settingEndTime)
            this.setAction(ACTION_SET_END_TIME)
            this.setToggleOn(true)
            this.setClickable(true)
            this.data = getTimeValueByString(settingEndTime)
        })
        mShowItems.add(LifeHelperItemViewBean().apply {
            this.title = getString(R.string.set_repeat_time)
            this.setAction(ACTION_SET_REPEAT_WEEK)
            this.setToggleOn(true)
            this.data = settingRepeatWeek
            this.caption = getNameByWeekArr(settingRepeatWeek)
        })
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 检查是否跨天
     */
    private fun checkTimeNextDay(startTime: String, endTime: String): Boolean {
        // Unset times never count as crossing midnight. Otherwise both times become minutes from
        // midnight: start 22:00 gives 1320 and end 6:30 gives 390, so 390 <= 1320 returns true.
        // Equal times also return true.
        if (TextUtils.equals(startTime, DEFAULT_TIME) ||
            TextUtils.equals(endTime, DEFAULT_TIME)
        ) {
            return false
        }
        val startPair = startTime.split(":")
        val startTimeValue = startPair[0].toInt() * 60 + startPair[1].toInt()
        val endPair = endTime.split(":")
        val endTimeValue = endPair[0].toInt() * 60 + endPair[1].toInt()
        return endTimeValue <= startTimeValue
    }

    /**
     * 检查结束时间和开始时间是否相等
     */
    private fun checkTimeParamLegal(startTime: String, endTime: String): Boolean {
        // The comparison is on the strings, so identical picks are rejected with an error and the
        // caller keeps the old value.
        if (TextUtils.equals(startTime, endTime)) {
            showError(-1, getString(R.string.error_time_hint_start_not_equal_end))
            return false
        }
        return true
    }

    private fun getNameByWeekArr(weekArr: String): String {
        // Each array element is cast to Int and the elements are joined with commas, for example
        // "1,0,1,1,1,1,0", before CommonUtils produces the caption.
        val weekPair = JSON.parseArray(weekArr).map { it as Int }.toIntArray()

        return CommonUtils.getDayHintStr(requireActivity(), weekPair.joinToString(","))
    }

    /**
     * Unset times show the unset label in the caption.
     */
    private fun getTimeNameByString(time: String): String {
        var settingTime = time
        if (TextUtils.equals(settingTime, DEFAULT_TIME)) {
            settingTime = resources.getString(R.string.start_time_unset)
        }
        return settingTime
    }

    /**
     * Unset times seed the picker at midnight.
     */
    private fun getTimeValueByString(time: String): String {
        var settingTime = time
        if (TextUtils.equals(settingTime, DEFAULT_TIME)) {
            settingTime = "00:00"
        }
        return settingTime
    }

    /**
     * Leaves the page once the submit succeeds.
     */
    override fun submitSuccess(result: String) {
        pop()
    }

    override fun onBackPressedSupport(): Boolean {
        // With unsaved changes, back is consumed by returning true and a confirm dialog is shown
        // instead.
        return if (isDataChanged()) {
            //有未保存的修改时，提示是否退出
            val alertDialog = CustomAlertDialog.Builder(activity)
                .setContent(getString(R.string.common_modify_quit_tips))
                .setContentGravity(Gravity.CENTER)
                .setLeftAndRightText(getString(R.string.cancel), getString(R.string.common_exit))
                .build()
            // Cancel only closes the dialog and keeps the page; exit closes the dialog and pops
            // without saving.
            alertDialog.setLeftCallback(BackPressDismissListener)
            alertDialog.setRightCallback(object : CustomAlertDialog.RightClickListener {
                override fun onRightClick(view: View, dialog: Dialog) {
                    dialog.dismiss()
                    pop()
                }

            })
            alertDialog.show()
            true
        } else super.onBackPressedSupport()

    }

    /**
     * When there are no params nothing is loaded and the list is never built.
     */
    override fun initData() {
        val params = getSingleChooseEntity()
        if (params != null) {
            // The attribute key comes from the next-page params attached to the chosen element.
            val nextPage = params.mUIElement?.nextPage as NextPage?
            val nextPageParams = nextPage?.params as NextPageParams?
            dataKey = nextPageParams?.getnDataKey() ?: ""
            val widgetData = params.valueList[dataKey]
            // A null value leaves every field at its default, but the rows are still built below.
            value = widgetData?.value
            value?.let { attr ->
                val jsonObject = try {
                    // Unparsable text becomes an empty object, so all three fields fall back to
                    // their defaults.
                    JSON.parseObject(attr) ?: JSONObject()
                } catch (e: Exception) {
                    JSONObject()
                }
                originalStartTime = jsonObject.getString("starttime") ?: DEFAULT_TIME
                originalEndTime = jsonObject.getString("endtime") ?: DEFAULT_TIME
                val repeatWeekJsonArray = jsonObject.getJSONArray("repeat")
                originalRepeatWeek = repeatWeekJsonArray?.toString() ?: DEFAULT_REPEAT_WEEK
                // The setting fields are copied before validation so checkDataIsLegal can repair
                // both sets together.
                settingStartTime = originalStartTime
                settingEndTime = originalEndTime
                settingRepeatWeek = originalRepeatWeek
                checkDataIsLegal()
            }
            updateTimeSettingUI()
        }
    }

    /**
     * Adds the right-hand save action that triggers saveTimeSetting.
     */
    override fun configTitleBar(titleBar: TitleBar) {
        super.configTitleBar(titleBar)
        titleBar.setTextViewRight(getString(R.string.save))
        titleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                saveTimeSetting()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Start and end rows share one branch, and the action string alone decides which time the
     * picker edits.
     */
    override fun onItemClickListener(v: View, action: String, viewBean: LifeHelperItemViewBean) {
        when (action) {
            ACTION_SET_START_TIME,
            ACTION_SET_END_TIME -> {
                val isStartTime = TextUtils.equals(action, ACTION_SET_START_TIME)
                // Row data is always "H:mm" here because updateTimeSettingUI maps unset to
                // "00:00", so the split yields two integers.
                val previousTime: String = viewBean.data.toString()
                val previousPreHourAndMinute = previousTime.split(":")
                val preHour = previousPreHourAndMinute[0].toInt()
                val preMinute = previousPreHourAndMinute[1].toInt()
                val tittle = when (isStartTime) {
                    true -> getString(R.string.start_time)
                    false -> getString(R.string.end_time)
                }
                showTimeChooseDialog(isStartTime, preHour, preMinute, tittle)
            }
            ACTION_SET_REPEAT_WEEK -> {
                // One entry is built per element of the current pattern, pairing each day name
                // with its 0/1 status.
                val weekSet = JSON.parseArray(settingRepeatWeek)
                val multipleItemData = MultipleItemBean().apply {
                    weekSet.forEachIndexed { index, weekStatus ->
                        values.add(MultipleItemBean.Value(getWeekNameByIndex(index), weekStatus as Int))

                    }

                }
                // The selection comes back through onFragmentResult with REQUEST_CODE_REPEAT_WEEK.
                startForResult(
                    MultipleSelectFragment.newInstanceWithTitle(
                        JSON.toJSONString(multipleItemData),
                        getString(R.string.set_repeat_time),
                        false
                    ), REQUEST_CODE_REPEAT_WEEK
                )
            }
            else -> {

            }
        }
    }

    private fun showTimeChooseDialog(
        isStartTimeSetting: Boolean,
        preHour: Int,
        preMinute: Int,
        title: String
    ) {
        // Skips the dialog when the fragment has no activity or the activity is finishing.
        if (activity == null) return
        val context = activity ?: return
        if (context.isFinishing) return
        val dialog = TimePickerDialog(context, "", true, 1, 0, true).apply {
            this.title = title
            setFirstIndexAlt(preHour)
            setSecondIndexAlt(preMinute)
            setOnPairPickListener(object : TimePickerDialog.OnPairPickListener {
                override fun onPairPick(first: String, second: String) {
                    val pickedHour = first.toInt()
                    val pickedMinute = second.toInt()
                    // The hour has no leading zero and the minute is padded, so 7 and 5 give
                    // "7:05", which matches TIME_PATTERN.
                    val formatTime = String.format("%d:%02d", pickedHour, pickedMinute)
                    if (isStartTimeSetting) {
                        // Each new time is checked against the other current setting. On rejection
                        // the old value stays, but the dialog still closes and the rows refresh.
                        if (checkTimeParamLegal(formatTime, settingEndTime)) {
                            settingStartTime = formatTime
                        }
                    } else {
                        if (checkTimeParamLegal(settingStartTime, formatTime)) {
                            settingEndTime = formatTime
                        }
                    }
                    this@apply.dismiss()
                    updateTimeSettingUI()
                    checkTimeDataChanged()
                }

            })
        }
        dialog.show()
    }

    /**
     * Results with other request codes or a non-OK result code are ignored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        super.onFragmentResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_REPEAT_WEEK -> {
                if (resultCode == Activity.RESULT_OK) {
                    data.getString("MultipleSelectFragment.KEY_RESULT")?.let {
                        val selectResult = JSON.parseObject(it, MultipleItemBean::class.java)
                        // Rebuilds the array string in the selection's order, for example
                        // "[1,0,1,1,1,1,0]", so it has the same form as the value stored at save.
                        settingRepeatWeek = "[" + StringBuilder().apply {
                            selectResult.values.forEachIndexed { index: Int, value: MultipleItemBean.Value ->
                                append(value.value)
                                if (index != selectResult.values.size - 1) {
                                    append(",")
                                }
                            }
                        } + "]"
                        // Recomputes the changed flag against the loaded pattern, then redraws the
                        // caption.
                        checkTimeDataChanged()
                        updateTimeSettingUI()
                    }
                }
            }
        }
    }

    companion object {
        const val ACTION_SET_START_TIME = "ACTION_SET_START_TIME"
        const val ACTION_SET_END_TIME = "ACTION_SET_END_TIME"
        const val ACTION_SET_REPEAT_WEEK = "ACTION_SET_REPEAT_WEEK"

        /**
         * example:
         * 00:01
         * 01:12
         * 23:21
         * ...
         */
        const val TIME_PATTERN = "([01]?[0-9]|2[0-3]):([0-9]|[0-5][0-9])"

        /**
         * "-1" is the sentinel meaning the time is unset and is checked with string equality
         * throughout.
         */
        const val DEFAULT_TIME = "-1"
        /**
         * By default all seven days are repeated.
         */
        const val DEFAULT_REPEAT_WEEK = "[1,1,1,1,1,1,1]"

        const val REQUEST_CODE_REPEAT_WEEK = 2020
    }

    /**
     * The cancel button only closes the dialog, leaving the page and any pending edits in place.
     */
    private object BackPressDismissListener : CustomAlertDialog.LeftClickListener {
        override fun onLeftClick(view: View, dialog: Dialog) {
            dialog.dismiss()
        }
    }

}
