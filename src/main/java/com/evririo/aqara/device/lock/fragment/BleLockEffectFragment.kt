/*
 * Edits the validity window of a lock credential entity: an effective date (permanent or a custom
 * start/end date), an effective time (whole day or a custom start/end time) and the repeat
 * weekdays. getIntentData loads the entity, observe fills the cells from it, and each cell tap
 * opens a dialog whose callback validates the choice, writes it into the entity and redraws
 * through setCellDateVisble. onClick sets the flags isStartDate, isStartTime and isEffectDate
 * before it opens a dialog, and the shared callbacks read them to know which field to change. The
 * right-hand text of the cells also acts as state, because later logic compares it with string
 * resources. saveData derives repeatType and passes the entity to the view model, and a status of
 * 0 posts the new range on EventBus and finishes the activity.
 */
package com.evririo.aqara.device.lock.fragment

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import androidx.lifecycle.Observer
import app.bluetooth.gateway.model.StringTriple
import app.device.lock.push.FingerPasswordTimeHelper
import app.device.lock.util.HourTimesUtils
import app.device.lock.util.LockCellStyle
import app.ui.dialog.BottomMultiChoiceDialog
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.DatePickerDialog
import app.ui.picker.TimePickerDialog
import app.device.lock.util.LockDateUtils
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.common.ui.dialog.BottomSingleSelectDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import com.evririo.aqara.device.lock.viewmodel.LockEffectViewModel
import device.codec.DateFormatter
import java.util.Calendar
import java.util.Date

class BleLockEffectFragment : BaseLockFragment<LockEffectViewModel>(), View.OnClickListener {

    /**
     * Each dialog is held in a field so that its own button and selection callbacks can dismiss it
     * and read its choices after it is built.
     */
    private var customAlertDialog: CustomAlertDialog? = null
    private var repeatDialog: BottomMultiChoiceDialog? = null
    private var singleSelectDialog: BottomSingleSelectDialog? = null
    private lateinit var entity: RemoteLocalFingerPasswordsEntity

    /**
     * Scratch calendar shared by setCellTime, onClick and showDateChooseDialog; each of them loads
     * timeInMillis first, so no value carries over between calls.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Mode flags: onClick sets one before opening a picker, and the picker callback reads it to
     * decide whether the start or the end, or the date or the time cell, is changed.
     */
    var isStartTime = true
    var isStartDate = true
    var isEffectDate = true
    /**
     * Comma-separated weekday codes 0 to 6; seven codes means every day. setRepeat turns it into
     * entity.repeatValue and repeatType.
     */
    var dayValue: String = ALL_WEEK_DAYS




    /**
     * Applies a picked date (month is 1-based, as the picker sends it) to the start or end
     * timestamp, keeping that timestamp's time of day. Returns false and shows a warning on
     * rejection, so the caller keeps the picker open. The local calendar shadows the shared field
     * so the date check has its own instance.
     */
    private fun setCellDate(year: Int, monthOfYear: Int, dayOfMonth: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val todayYear = calendar[Calendar.YEAR]
        val todayMonth = calendar[Calendar.MONTH] + 1
        val todayDay = calendar[Calendar.DAY_OF_MONTH]
        if (isStartDate) {
            calendar.timeInMillis = entity.startTime
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = monthOfYear - 1
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            // Compares only the calendar date against today. Today itself is accepted whatever the
            // time of day. A rejected start date leaves entity.startTime as it was.
            if (year < todayYear || (year == todayYear && (monthOfYear < todayMonth || (monthOfYear == todayMonth && dayOfMonth < todayDay)))) {
                showWarningDialog(WARNING_EARLIER_THAN_CURRENT)
                return false
            }
            // Example: start moved to the 10th at 08:00 while end is the 10th at 20:00 gives a gap
            // of 12 hours, under ONE_DAY_MILLIS, so the recursive call below moves end to the 11th
            // at 20:00.
            entity.startTime = calendar.timeInMillis
            val subtract: Long = entity.endTime - entity.startTime
            // keep the end date at least one day after the start date
            if (subtract < ONE_DAY_MILLIS) {
                // The recursive call goes through the end branch, so its checks against today and
                // against start apply. Calendar is lenient by default, so day 31 plus one rolls
                // into the next month. isStartDate stays false afterwards, and onClick sets it
                // again before the next date dialog.
                isStartDate = false
                setCellDate(year, monthOfYear, dayOfMonth + 1)
            }
        } else {
            // The end date must be neither before today nor before the start timestamp; both
            // checks use the end's own time of day.
            calendar.timeInMillis = entity.endTime
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = monthOfYear - 1
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            if (year < todayYear || (year == todayYear && (monthOfYear < todayMonth || (monthOfYear == todayMonth && dayOfMonth < todayDay)))) {
                showWarningDialog(WARNING_END_EARLIER_THAN_CURRENT)
                return false
            }
            if (calendar.timeInMillis < entity.startTime) {
                showWarningDialog(WARNING_EARLIER_THAN_START)
                return false
            }
            entity.endTime = calendar.timeInMillis
        }
        // Redraws the date and time cells and recomputes the repeat state from the updated entity.
        setCellDateVisble()
        return true
    }



    /**
     * Changes only hour and minute of the start or end timestamp and keeps its date. Both current
     * times are read first because the shared calendar is overwritten just after. A time equal to
     * the other end, to the minute, is rejected with a warning and returns false.
     */
    private fun setCellTime(hour: Int, minute: Int): Boolean {
        calendar.timeInMillis = entity.startTime
        val startHour = calendar[Calendar.HOUR_OF_DAY]
        val startMinute = calendar[Calendar.MINUTE]
        calendar.timeInMillis = entity.endTime
        val endHour = calendar[Calendar.HOUR_OF_DAY]
        val endMinute = calendar[Calendar.MINUTE]

        if (isStartTime) {
            calendar.timeInMillis = entity.startTime
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            // Only the hour and minute are compared, so an equal time on a different date is still
            // rejected.
            if (hour == endHour && minute == endMinute) {
                showWarningDialog(WARNING_START_EQUALS_END)
                return false
            }
            entity.startTime = calendar.timeInMillis
        } else {
            calendar.timeInMillis = entity.endTime
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            if (hour == startHour && minute == startMinute) {
                showWarningDialog(WARNING_END_EQUALS_START)
                return false
            }
            entity.endTime = calendar.timeInMillis
            // an end time before the start time moves the end date to the next day
            if (entity.endTime < entity.startTime) {
                calendar.timeInMillis = entity.endTime
                val year = calendar[Calendar.YEAR]
                val monthOfYear = calendar[Calendar.MONTH] + 1
                val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
                isStartDate = false
                setCellDate(year, monthOfYear, dayOfMonth + 1)
            }
        }
        setCellDateVisble()
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_ble_lock_effect
    }

    /**
     * The bundle is the fragment's arguments (BaseLockFragment hands them in), so this reads the
     * entity that newInstance sets. If there is none, a default entity is used.
     */
    override fun getIntentData(savedInstanceState: Bundle?) {
        // A Serializable stored under "entity" by newInstance is cast to the entity type; with no
        // bundle or no such key, the default entity is used.
        val serializable = savedInstanceState?.getSerializable("entity")
                ?: defaultPasswordBean()
        entity = serializable as RemoteLocalFingerPasswordsEntity
        // Only repeatType 2 keeps a chosen set of days: indexes 0 to 6 whose repeatValue is 1
        // become dayValue, e.g. flags at 1, 3 and 5 give "1,3,5". Any other type falls back to all
        // seven days.
        when (entity.repeatType) {
            2 -> {
                val dayAdd = StringBuilder()
                for (i in 0..6) {
                    if (entity.repeatValue[i] == 1) {
                        if (dayAdd.isNotEmpty()) {
                            dayAdd.append(',')
                                    .append(i)
                        } else {
                            dayAdd.append(i)
                        }
                    }
                }
                dayValue = dayAdd.toString()
            }
            else -> dayValue = ALL_WEEK_DAYS
        }
        // setRepeat rebuilds repeatValue from dayValue, so the entity's repeat fields always match
        // dayValue from here on.
        setRepeat()
    }



    /**
     * Runs after the entity is loaded. It chooses the text of the effective-date and
     * effective-time cells from the entity's timestamps, and that text then drives which detail
     * cells setCellDateVisble shows.
     */
    override fun observe() {
        // unset times fall back to the default validity range
        if (entity.startTime == 0L) {
            // Zero means unset; fixed default instants are written so the helper checks below have
            // real timestamps to test.
            entity.startTime = 946656000000L
        }
        if (entity.endTime == 0L) {
            entity.endTime = 4102416000000L
        }
        if (FingerPasswordTimeHelper.isPermanent(entity)) {
            requireView().findViewById<CommonCell>(R.id.cell_effect_date).setTvCellRight(getString(R.string.device_lock_permnent))
        } else {
            // A range inside the default years is shown as permanent too, not only one that
            // isPermanent accepts.
            if (FingerPasswordTimeHelper.isWithinDefaultYears(entity)) {
                requireView().findViewById<CommonCell>(R.id.cell_effect_date).setTvCellRight(getString(R.string.device_lock_permnent))
            } else {
                requireView().findViewById<CommonCell>(R.id.cell_effect_date).setTvCellRight(getString(R.string.customer))
            }
        }

        if (FingerPasswordTimeHelper.isMidnightRange(entity)) {
            requireView().findViewById<CommonCell>(R.id.cell_effect_time).
                    setTvCellRight(getString(R.string.doorlock_whole_day))
        } else {
            requireView().findViewById<CommonCell>(R.id.cell_effect_time).
                    setTvCellRight(getString(R.string.customer))
        }
        setCellDateVisble()
    }

    /**
     * Routes each cell tap to its dialog. The flag set first tells the shared callbacks
     * (setSelected, setCellDate, setCellTime) which field the result belongs to.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cell_effect_date -> {
                isEffectDate = true
                val effectDate = requireView().findViewById<CommonCell>(R.id.cell_effect_date).tvCellRight.text.toString().trim()
                val title = getString(R.string.doorlock_effect_date)
                // The current cell text picks the preselected row: 1 when it reads custom,
                // otherwise 0 (permanent).
                showSwitchSelectDialog(title, if (TextUtils.equals(effectDate, getString(R.string.customer))) 1 else 0, listOf(getString(R.string.device_lock_permnent), getString(R.string.customer)))
            }
            R.id.cell_effect_time -> {
                isEffectDate = false
                val effectDate = requireView().findViewById<CommonCell>(R.id.cell_effect_time).tvCellRight.text.toString().trim()
                val title = getString(R.string.doorlock_effect_time)
                showSwitchSelectDialog(title, if (TextUtils.equals(effectDate, getString(R.string.customer))) 1 else 0, listOf(getString(R.string.doorlock_whole_day), getString(R.string.customer)))
            }
            R.id.cell_start_date -> {
                isStartDate = true
                val string = getString(R.string.doorlock_startdate)
                // The picker opens on the stored start date, formatted by LockDateUtils.
                val date = LockDateUtils.getDate(entity.startTime, LockDateUtils.FORMATE_YEAR_MONTH_DAY)
                showDateChooseDialog(string, date)
            }
            R.id.cell_end_date -> {
                isStartDate = false
                val string = getString(R.string.doorlock_enddate)
                val date = LockDateUtils.getDate(entity.endTime, LockDateUtils.FORMATE_YEAR_MONTH_DAY)
                showDateChooseDialog(string, date)
            }
            R.id.cell_repeat -> showMultiSelectDialog()
            R.id.cell_start_time -> {
                isStartTime = true
                // The picker opens on the stored hour and minute of the chosen timestamp.
                calendar.timeInMillis = entity.startTime
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]
                val title = getString(R.string.device_lock_start_time)
                showTimeChooseDialog(hour, minute, title)
            }
            R.id.cell_end_time -> {
                isStartTime = false
                calendar.timeInMillis = entity.endTime
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]
                val title = getString(R.string.device_lock_start_time)
                showTimeChooseDialog(hour, minute, title)
            }
            else -> {
            }
        }
    }

    /**
     * Dismisses any repeat or single-select dialog still showing and drops the references once the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (repeatDialog?.isShowing == true) {
            repeatDialog?.dismiss()
        }
        if (singleSelectDialog?.isShowing == true) {
            singleSelectDialog?.dismiss()
        }
        repeatDialog = null
        singleSelectDialog = null
    }

    /**
     * Redraws all detail cells from the entity and the two mode cells. Date cells are hidden while
     * the effective date reads permanent, and time cells while the effective time reads whole day;
     * otherwise they show yyyy/MM/dd and HH:mm values of entity.startTime and entity.endTime.
     */
    fun setCellDateVisble() {
        val effectDate = requireView().findViewById<CommonCell>(R.id.cell_effect_date).tvCellRight.text.toString()
        if (TextUtils.equals(effectDate.trim(), getString(R.string.device_lock_permnent))) {
            requireView().findViewById<CommonCell>(R.id.cell_start_date).visibility = View.GONE
            requireView().findViewById<CommonCell>(R.id.cell_end_date).visibility = View.GONE
        } else {
            requireView().findViewById<CommonCell>(R.id.cell_start_date).visibility = View.VISIBLE
            requireView().findViewById<CommonCell>(R.id.cell_end_date).visibility = View.VISIBLE
            requireView().findViewById<CommonCell>(R.id.cell_start_date).setTvCellRight(DateFormatter.formatMillis("yyyy/MM/dd", entity.startTime))
            requireView().findViewById<CommonCell>(R.id.cell_end_date).setTvCellRight(DateFormatter.formatMillis("yyyy/MM/dd", entity.endTime))
        }

        val effectTime: String = requireView().findViewById<CommonCell>(R.id.cell_effect_time).tvCellRight.text.toString()
        if (TextUtils.equals(effectTime.trim(), getString(R.string.doorlock_whole_day))) {
            requireView().findViewById<CommonCell>(R.id.cell_start_time).visibility = View.GONE
            requireView().findViewById<CommonCell>(R.id.cell_end_time).visibility = View.GONE
        } else {
            requireView().findViewById<CommonCell>(R.id.cell_start_time).visibility = View.VISIBLE
            requireView().findViewById<CommonCell>(R.id.cell_end_time).visibility = View.VISIBLE
            requireView().findViewById<CommonCell>(R.id.cell_start_time).setTvCellRight(DateFormatter.formatMillis("HH:mm", entity.startTime))
            requireView().findViewById<CommonCell>(R.id.cell_end_time).setTvCellRight(DateFormatter.formatMillis("HH:mm", entity.endTime))
        }
        // When the window crosses midnight, the end-time text gets the next-day prefix and the
        // repeat cell is disabled. setWeekDayEnable(false) then resets dayValue to all seven days
        // and rewrites repeatValue.
        if (!FingerPasswordTimeHelper.spansMidnight(entity)) {
            setWeekDayEnable(true)
        } else {
            val string = getString(R.string.next_day) + " " + requireView().findViewById<CommonCell>(R.id.cell_end_time).tvCellRight.text
            requireView().findViewById<CommonCell>(R.id.cell_end_time).setTvCellRight(string)
            setWeekDayEnable(false)
        }
        // The repeat text comes from the entity, so it follows any change that setRepeat made just
        // above.
        requireView().findViewById<CommonCell>(R.id.cell_repeat)
                .setTvCellRight(FingerPasswordTimeHelper.describeRepeat(entity))
    }

    // The complete button is enabled only when every cell has a value
    fun setEnable() {
        // Checks are made on trimmed cell text, so a cell that holds only spaces counts as empty.
        val startTime = requireView().findViewById<CommonCell>(R.id.cell_start_time).tvCellRight.text.toString().trim()
        val endTime = requireView().findViewById<CommonCell>(R.id.cell_end_time).tvCellRight.text.toString().trim()
        val startDate = requireView().findViewById<CommonCell>(R.id.cell_start_date).tvCellRight.text.toString().trim()
        val endDate = requireView().findViewById<CommonCell>(R.id.cell_end_date).tvCellRight.text.toString().trim()
        val repeat = requireView().findViewById<CommonCell>(R.id.cell_repeat).tvCellRight.text.toString().trim()
        requireView().findViewById<TitleBar>(R.id.title_bar).tvRight.isEnabled = !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startDate)
                && !TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(repeat)
    }

    /**
     * Wires every cell to onClick and the title bar's right button to saveData, then observes the
     * save status from the view model.
     */
    override fun initView(view: View) {
        requireView().findViewById<TitleBar>(R.id.title_bar).setTextViewRight(getString(R.string.complete))
        requireView().findViewById<CommonCell>(R.id.cell_effect_date).setOnClickListener(this)
        requireView().findViewById<CommonCell>(R.id.cell_effect_time).setOnClickListener(this)
        requireView().findViewById<CommonCell>(R.id.cell_start_time).setOnClickListener(this)
        requireView().findViewById<CommonCell>(R.id.cell_end_time).setOnClickListener(this)
        requireView().findViewById<CommonCell>(R.id.cell_start_date).setOnClickListener(this)
        requireView().findViewById<CommonCell>(R.id.cell_end_date).setOnClickListener(this)
        requireView().findViewById<CommonCell>(R.id.cell_repeat).setOnClickListener(this)
        requireView().findViewById<TitleBar>(R.id.title_bar).setOnRightClickListener(TitleBar.OnRightClickListener {
            saveData()
        })
        // A null or non-zero status shows the failure toast and keeps the screen open. Status 0
        // posts the start and end formatted with DATE_TIME_PATTERN plus the entity's typeValue,
        // then finishes the host activity.
        viewModel.getStatusData().observe(this, Observer { integer: Int? ->
            if (integer == null || integer != 0) {
                showToast(getString(R.string.device_lock_set_failed))
            } else {
                EventBus.getDefault().post(StringTriple(LockDateUtils.getDate(entity.startTime, DATE_TIME_PATTERN),
                        LockDateUtils.getDate(entity.endTime, DATE_TIME_PATTERN), entity.typeValue))
                activity?.finish()
            }
        })
    }

    /**
     * The pair listener gets the picked hour and minute, shadowing the parameters. The dialog
     * closes only when setCellTime accepts the value, so after a warning the user can pick again.
     */
    private fun showTimeChooseDialog(hour: Int, minute: Int, title: String) {
        val timePickerDialog = TimePickerDialog(context, 1)
        timePickerDialog.setTitle(title)
        timePickerDialog.setFirstIndexAlt(hour)
        timePickerDialog.setSecondIndexAlt(minute)
        timePickerDialog.setOnPairPickListener { hour, minute ->
            if (setCellTime(hour.toInt(), minute.toInt())) {
                timePickerDialog.dismiss()
            }
        }
        timePickerDialog.show()
    }

    /**
     * The year range runs from the current year to MAX_YEAR_RANGE years later, e.g. 20 years
     * ahead. The picker starts on the given formatted date, and the month it reports is 1-based,
     * which is what setCellDate expects.
     */
    private fun showDateChooseDialog(string: String, date: String) {
        val datePickerDialog = DatePickerDialog(context)
        calendar.timeInMillis = Date().time
        val year = calendar[Calendar.YEAR]
        datePickerDialog.setYearRange(year, year + MAX_YEAR_RANGE)
        datePickerDialog.setTitle(string)
        datePickerDialog.setMessage(getString(R.string.confirm))
        datePickerDialog.setSelectedDate(date)
        // Picking any single field makes the dialog cancelable again.
        datePickerDialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onYearSelected(year: String) {
                datePickerDialog.setCancelable(true)
            }

            override fun onMonthSelected(month: String) {
                datePickerDialog.setCancelable(true)
            }

            override fun onDaySelected(day: String) {
                datePickerDialog.setCancelable(true)
            }

            // The strings are parsed with toInt; the dialog is dismissed only when setCellDate
            // accepts the date.
            override fun onDateSelected(year: String, month: String, day: String) {
                if (setCellDate(year.toInt(), month.toInt(), day.toInt())) {
                    datePickerDialog.dismiss()
                }
            }
        })
        datePickerDialog.show()
    }

    /**
     * Builds the weekday dialog from getChoices. Confirm dismisses first and then calls
     * confirmRepeatSelection, which still reads the choices through the repeatDialog reference.
     */
    private fun showMultiSelectDialog() {
        val choices: List<BottomMultiChoiceDialog.ChoiceItem> = getChoices()
        repeatDialog = BottomMultiChoiceDialog.MultiChoiceDialogBuilder(context)
                .setChoices(choices)
                .setTitle(getString(R.string.repeat))
                .setCancelButton(getString(R.string.cancel)) { repeatDialog?.dismiss() }
                .setConfirmButton(getString(R.string.confirm)) {
                    repeatDialog?.dismiss()
                    confirmRepeatSelection()
                }
                .build()
        val window: Window? = repeatDialog?.window
        window?.setWindowAnimations(R.style.NoAnimDialogstyle)
        repeatDialog?.show()
    }

    /**
     * Maps a WARNING_ code to its message. Any other code returns before a dialog is built.
     */
    private fun showWarningDialog(type: Int) {
        var title = ""
        when (type) {
            WARNING_EARLIER_THAN_CURRENT -> title = getString(R.string.device_lock_earlier_current_time)
            WARNING_END_EARLIER_THAN_CURRENT -> title = getString(R.string.device_lock_end_earlier_current)
            WARNING_EARLIER_THAN_START -> title = getString(R.string.device_lock_earlier_start_time)
            WARNING_START_EQUALS_END -> title = getString(R.string.doorlock_start_time_can_not_equal_end)
            WARNING_END_EQUALS_START -> title = getString(R.string.doorlock_end_time_can_not_equal_start)
            else -> return
        }
        customAlertDialog = CustomAlertDialog.Builder(_mActivity)
                .setTitle(title)
                .setOkText(getString(R.string.i_know))
                {
                    customAlertDialog?.dismiss()
                }.build()
        val window: Window? = customAlertDialog?.window
        window?.setWindowAnimations(R.style.NoAnimDialogstyle)
        customAlertDialog?.show()
    }

    /**
     * Builds one row per label and checks the row whose index equals select. Picking a row
     * dismisses the dialog and hands the row to setSelected.
     */
    private fun showSwitchSelectDialog(title: String, select: Int, list: List<String>) {
        val cholist: ArrayList<BottomSingleSelectDialog.Choice> = ArrayList()
        for (index in list.indices) {
            cholist.add(BottomSingleSelectDialog.Choice(list[index], "", select == index))
        }
        singleSelectDialog = BottomSingleSelectDialog.Builder(_mActivity)
                .withTitle(title)
                .withChoices(cholist)
                .withIcons(R.drawable.list_checked, 0)
                .withChoiceSelectedListener(object : BottomSingleSelectDialog.OnChoiceSelectedListener {
                    override fun onChoiceSelected(choice: BottomSingleSelectDialog.Choice) {
                        singleSelectDialog?.dismiss()
                        setSelected(choice)
                    }
                })
                .create()
        val window: Window? = singleSelectDialog?.window
        window?.setWindowAnimations(R.style.NoAnimDialogstyle)
        singleSelectDialog?.show()
    }

    /**
     * The chosen title is written into the cell before the reset, because resetEffectDate and
     * resetEffectTime decide by reading that cell text. Then the detail cells are redrawn.
     */
    private fun setSelected(choice: BottomSingleSelectDialog.Choice) {
        if (isEffectDate) {
            requireView().findViewById<CommonCell>(R.id.cell_effect_date).setTvCellRight(choice.title)
            resetEffectDate()
        } else {
            requireView().findViewById<CommonCell>(R.id.cell_effect_time).setTvCellRight(choice.title)
            resetEffectTime()
        }
        setCellDateVisble()
    }

    /**
     * Reads whether the effective date now shows permanent and lets the helper normalize the
     * entity's dates to match.
     */
    private fun resetEffectDate() {
        var permer = false
        if (TextUtils.equals(requireView().findViewById<CommonCell>(R.id.cell_effect_date).tvCellRight.getText(), getString(R.string.device_lock_permnent))) {
            permer = true
        }
        FingerPasswordTimeHelper.normalizeDate(entity, permer)
    }

    /**
     * Same as resetEffectDate, for whole day versus custom time of day.
     */
    private fun resetEffectTime() {
        var isWholeDay = false
        if (TextUtils.equals(requireView().findViewById<CommonCell>(R.id.cell_effect_time).tvCellRight.getText(), getString(R.string.doorlock_whole_day))) {
            isWholeDay = true
        }
        FingerPasswordTimeHelper.normalizeTimeOfDay(entity, isWholeDay)
    }

    /**
     * Sets repeatType from the repeat cell text: reading everyday gives 1, or 4 when the window
     * crosses midnight, and any other text gives 2. The result of viewModel.save comes back
     * through the status observer set in initView.
     */
    private fun saveData() {
        val effectDate = requireView().findViewById<CommonCell>(R.id.cell_effect_date).tvCellRight.text.toString().trim()
        val repaet = requireView().findViewById<CommonCell>(R.id.cell_repeat).tvCellRight.text.toString()
        if (TextUtils.equals(repaet.trim(), getString(R.string.everyday))) {
            entity.repeatType = 1
            if (FingerPasswordTimeHelper.spansMidnight(entity)) {
                entity.repeatType = 4
            }
        } else {
            entity.repeatType = 2
        }
        viewModel.save(entity)
    }

    /**
     * Enables or greys out the repeat cell. Disabling also forces every day, because a window that
     * crosses midnight is saved with all days.
     */
    private fun setWeekDayEnable(isWeekEnable: Boolean) {
        val repeat: CommonCell = requireView().findViewById(R.id.cell_repeat)
        repeat.isEnabled = isWeekEnable
        LockCellStyle.setCellEnabled(repeat, isWeekEnable)
        if (!isWeekEnable) {
            dayValue = ALL_WEEK_DAYS
            setRepeat()
        }
    }

    /**
     * Replaces repeatValue with a new 32-slot array, so no flag from an earlier choice survives.
     * Seven codes set slots 0 to 6 and type 1; fewer set only the listed slots and type 2.
     * Example: "1,3" sets slots 1 and 3.
     */
    private fun setRepeat() {
        val strings = dayValue.split(',')
        entity.repeatValue = IntArray(32)
        if (strings.size == 7) {
            run {
                var i = 0
                while (i <= 6) {
                    entity.repeatValue[i] = 1
                    entity.repeatType = 1
                    i++
                }
            }
        } else {
            for (s in strings) {
                val index = s.toInt()
                entity.repeatValue[index] = 1
                entity.repeatType = 2
            }
        }
    }

    /**
     * Turns day codes into dialog row positions: code 0 goes to the last row (6) and code d to row
     * d-1. Example: "0,2" gives [6, 1].
     */
    private fun getSelectList(): List<Int> {
        val strings = dayValue.split(",")
        val choices: MutableList<Int> = ArrayList()
        for (string in strings) {
            val day = string.toInt()
            if (day == 0) {
                choices.add(6)
            } else {
                choices.add(day - 1)
            }
        }
        return choices
    }

    /**
     * Inverse of getSelectList: row 6 becomes code 0 and row i becomes i+1, joined with commas in
     * row order. Example: rows 0 and 6 checked give "1,0". Then repeatValue and the cells are
     * updated.
     */
    private fun confirmRepeatSelection() {
        // Without a built dialog nothing changes.
        val list = repeatDialog?.choices ?: return

        val dayAdd = StringBuilder()
        for ((index, choice) in list.withIndex()) {
            if (choice.selected) {
                var day =index+ 1
                if (index == 6) {
                    day = 0
                }
                if (!dayAdd.isEmpty()) {
                    dayAdd.append(',')
                }
                dayAdd.append(day)
            }
        }
        dayValue = dayAdd.toString()
        setRepeat()
        setCellDateVisble()
    }

    /**
     * Orders the day names to match getSelectList: names 1 to 6 fill rows 0 to 5 and names[0] is
     * appended as row 6, each checked when its row is in the current selection.
     */
    private fun getChoices(): ArrayList<BottomMultiChoiceDialog.ChoiceItem> {
        val list = getSelectList()
        val names = resources.getStringArray(R.array.repeat_days)
        val items = ArrayList<BottomMultiChoiceDialog.ChoiceItem>()
        for ((i, name) in names.withIndex()) {
            if (i != 0) {
                items.add(BottomMultiChoiceDialog.ChoiceItem(name, "", list.contains(i - 1)))
            }
        }
        items.add(BottomMultiChoiceDialog.ChoiceItem(names[0], "", list.contains(6)))


        return items
    }

    /**
     * Default used when no entity is passed: every day, start at the time from
     * getCurrentHalfOrHourTime, and end 25 hours later (24 h plus 1 h, i.e. 90,000,000 ms).
     */
    private fun defaultPasswordBean(): RemoteLocalFingerPasswordsEntity {
        val today = RemoteLocalFingerPasswordsEntity.Factory.createEmpty()
        today.repeatType = 1
        for (i in 0..6) {
            today.repeatValue[i] = 1
        }
        today.startTime = HourTimesUtils.getCurrentHalfOrHourTime().time
        today.endTime = HourTimesUtils.getCurrentHalfOrHourTime().time + 24 * 60 * 60 * 1000 + 60 * 60 * 1000
        return today
    }

    companion object {
        /**
         * 24 * 60 * 60 * 1000; setCellDate keeps end at least this far after start when the start
         * date changes.
         */
        const val ONE_DAY_MILLIS = 86400000L
        const val ONE_HOUR_MILLIS = 3600000L
        const val DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm"
        /**
         * Codes passed to showWarningDialog, one per rejection in setCellDate and setCellTime.
         */
        const val WARNING_EARLIER_THAN_CURRENT = 1
        const val WARNING_END_EARLIER_THAN_CURRENT = 2
        const val WARNING_EARLIER_THAN_START = 3
        const val WARNING_START_EQUALS_END = 4
        const val WARNING_END_EQUALS_START = 5
        const val MAX_YEAR_RANGE = 20
        /**
         * All seven codes; setRepeat reads a list of size 7 as every day (repeatType 1).
         */
        const val ALL_WEEK_DAYS = "0,1,2,3,4,5,6"
        /**
         * Stores the entity under the "entity" key, the same key getIntentData reads.
         */
        fun newInstance(entity: RemoteLocalFingerPasswordsEntity): BleLockEffectFragment {
            val instance = BleLockEffectFragment()
            val args = Bundle()
            args.putSerializable("entity", entity)
            instance.arguments = args
            return instance
        }
    }
}
