/*
 * Lets the user set the date range, daily time window and repeat days of a temporary lock password
 * kept in a TempPasswordBean, then hands that bean to SetFixPasswordFragment. getIntentData takes
 * the bean from the arguments or builds a default, and derives dayValue from its repeat flags.
 * Each picker dialog writes into the bean and calls initData, which redraws every cell from the
 * bean and re-checks whether the next step is enabled. Repeat days come back from
 * LockSelectRepeatDayActivity as a RepeatEvent on the main thread. The isStartDate and isStartTime
 * flags record which cell opened the shared dialog callback.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.device.lock.util.HourTimesUtils
import app.device.lock.util.LockDateUtils as DateFormats
import app.ui.picker.DatePickerDialog
import app.ui.picker.TimePickerDialog
import app.device.lock.util.LockDateUtils as Utils
import com.evririo.aqara.R
import com.evririo.aqara.device.lock.activity.LockSelectRepeatDayActivity
import com.evririo.aqara.device.lock.bean.TempPasswordBean
import com.evririo.aqara.device.lock.event.RepeatEvent
import device.codec.DateFormatter
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_select_time_week.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectTimeWeekFragment: BaseLockSimpleFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): SelectTimeWeekFragment {
            return SelectTimeWeekFragment()
        }
        /**
         * Stores the bean under the "entity" key that getIntentData reads; the no-argument factory
         * leaves the arguments empty, so a default bean is built instead.
         */
        fun newInstance(entity: TempPasswordBean): SelectTimeWeekFragment {
            return SelectTimeWeekFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("entity", entity)
                }
            }
        }
    }

    private lateinit var entity: TempPasswordBean

    /**
     * Set in onClick just before the time dialog opens; setCellTime reads it to decide whether the
     * start or the end timestamp is edited.
     */
    var isStartTime = true

    var isStartDate = true

    /**
     * Int milliseconds: ONE_HOUR is 3,600,000 and ONE_DAY is 86,400,000, which still fits in Int;
     * adding either to a Long timestamp promotes the result to Long.
     */
    val ONE_HOUR = 60 * 60 * 1000

    val ONE_DAY = ONE_HOUR * 24

    /**
     * Comma-separated weekday indices 0 to 6, handed to the repeat-day screen as its current
     * selection.
     */
    var dayValue = "0,1,2,3,4,5,6"

    override fun setLayoutId(): Int {
        return R.layout.fragment_select_time_week
    }

    override fun initView(view: View) {
        cell_start_time.setOnClickListener(this)
        cell_end_time.setOnClickListener(this)
        cell_start_date.setOnClickListener(this)
        cell_end_date.setOnClickListener(this)
        cell_repeat.setOnClickListener(this)
        tv_next_step.setOnClickListener(this)
    }

    override fun initData() {
        // Reads the lateinit entity, so getIntentData must have assigned it before this runs.
        cell_start_date.setTvCellRight(DateFormatter.formatMillis("yyyy/MM/dd", entity.startTime))
        cell_end_date.setTvCellRight(DateFormatter.formatMillis("yyyy/MM/dd", entity.endTime))
        cell_repeat.setTvCellRight(entity.repeatDataText)
        cell_start_time.setTvCellRight(DateFormatter.formatMillis("HH:mm", entity.startTime))
        cell_end_time.setTvCellRight(DateFormatter.formatMillis("HH:mm", entity.endTime))
        setEnable()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.evririo.aqarahome.R.id.cell_start_date -> {
                isStartDate = true
                showDateChooseDialog(getString(R.string.doorlock_startdate), Utils.getToday(DateFormats.FORMATE_YEAR_MONTH_DAY))
            }
            com.evririo.aqarahome.R.id.cell_end_date -> {
                isStartDate = false
                // The end-date dialog preselects tomorrow's date, not the bean's current end date.
                showDateChooseDialog(getString(R.string.doorlock_enddate), Utils.getDate(System.currentTimeMillis() + ONE_DAY, DateFormats.FORMATE_YEAR_MONTH_DAY))
            }
            com.evririo.aqarahome.R.id.cell_repeat -> {
                LockSelectRepeatDayActivity.start(context!!, dayValue)
            }
            com.evririo.aqarahome.R.id.cell_start_time -> {
                isStartTime = true
                var date = HourTimesUtils.getCurrentHalfOrHourTime()
                showTimeChooseDialog(date.hours, date.minutes, getString(R.string.device_lock_start_time))
            }
            com.evririo.aqarahome.R.id.cell_end_time -> {
                isStartTime = false
                var date = HourTimesUtils.getCurrentHalfOrHourTime()
                // Preselects one hour after the current half or full hour, for example 14:30
                // becomes 15:30.
                showTimeChooseDialog(date.hours + 1, date.minutes, getString(R.string.device_lock_start_time))
            }
            com.evririo.aqarahome.R.id.tv_next_step -> {
                start(SetFixPasswordFragment.newInstance(entity))
            }
        }
    }

    // Repeats every day, valid from the current half or full hour for one day and one hour
    private fun defaultPasswordBean(): TempPasswordBean {
        // With the current half or full hour at 10:00, the default runs from 10:00 today to 11:00
        // tomorrow (ONE_DAY + ONE_HOUR later), with repeatType 1 and all seven day flags set.
        return TempPasswordBean().apply {
            repeatType = 1
            for (i in 0..6) {
                repeatData[i] = 1
            }
            var date = HourTimesUtils.getCurrentHalfOrHourTime()
            startTime = date.time
            date = HourTimesUtils.getCurrentHalfOrHourTime()
            endTime = date.time + ONE_DAY + ONE_HOUR
        }
    }

    override fun getIntentData(bundle: Bundle?) {
        entity = bundle?.getParcelable("entity") ?: defaultPasswordBean()
        // Type 1 means every day. Type 2 joins the flagged indices, so flags at 1, 3 and 5 give
        // "1,3,5". Any other type keeps the initial all-days string.
        if (entity.repeatType == 1) {
            dayValue = "0,1,2,3,4,5,6"
        } else if (entity.repeatType == 2){
            var builder = StringBuilder()
            for (i in 0..6) {
                if (entity.repeatData[i] == 1) {
                    if (builder.isNotEmpty()) {
                        builder.append(",").append(i)
                    } else {
                        builder.append(i)
                    }
                }
            }
            dayValue = builder.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on destroy so later RepeatEvents no longer reach this fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectRepeatEvent(event: RepeatEvent) {
        val eventDays = event.dayValue
        val list = eventDays.split(',')
        // A new 32-slot array clears the old flags first. Seven entries are treated as every day
        // (type 1); otherwise each index is parsed and flagged under type 2, so "0,6" sets slots 0
        // and 6.
        entity.repeatData = IntArray(32)
        if (list.size == 7) {
            entity.repeatType = 1
            for (i in 0..6) {
                entity.repeatData[i] = 1
            }
        } else {
            entity.repeatType = 2
            for (preOrder in list) {
                entity.repeatData[Integer.parseInt(preOrder)] = 1
            }
        }
        // Redraws the repeat text from the updated bean. dayValue is then stored so the next
        // launch of the repeat screen shows this selection.
        initData()
        dayValue = event.dayValue
    }

    fun setEnable() {
        // Checks the displayed texts rather than the bean, so it reflects what initData last
        // rendered.
        val startTime = cell_start_time.tvCellRight.text.toString().trim()
        val endTime = cell_end_time.tvCellRight.text.toString().trim()
        val startData = cell_start_date.tvCellRight.text.toString().trim()
        val endDate = cell_end_date.tvCellRight.text.toString().trim()
        val repeat = cell_repeat.tvCellRight.text.toString().trim()
        tv_next_step.isEnabled =
                        !TextUtils.isEmpty(startTime) &&
                        !TextUtils.isEmpty(endTime) &&
                        !TextUtils.isEmpty(startData) &&
                        !TextUtils.isEmpty(endDate) &&
                        !TextUtils.isEmpty(repeat)
    }

    private fun showDateChooseDialog(title: String, defaultDate: String) {
        var picker = DatePickerDialog(context)
        // Only years 2019 to 2029 can be picked.
        picker.setYearRange(2019, 2029)
        picker.setTitle(title)
        picker.setMessage(getString(R.string.confirm))
        picker.setSelectedDate(defaultDate)
        picker.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(year: String, monthOfYear: String, dayOfMonth: String) {
                // The month arrives 1-based as text; setCellDate subtracts one for Calendar.MONTH.
                setCellDate(year.toInt(), monthOfYear.toInt(), dayOfMonth.toInt())
                picker.dismiss()
            }

            override fun onMonthSelected(month: String) {
                // Partial selections only make the dialog cancelable; nothing is saved until
                // onDateSelected.
                picker.setCancelable(true)

            }

            override fun onDaySelected(day: String) {
                picker.setCancelable(true)
            }

            override fun onYearSelected(year: String) {
                picker.setCancelable(true)
            }
        })
        picker.show()
    }

    private fun setCellDate(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        if (isStartDate) {
            // Keeps the time of day of the existing timestamp and replaces only the date. If the
            // end then falls less than a day after the start, the end becomes exactly start plus
            // one day. For example, moving the start to the end's day at 10:00 while the end is
            // 12:00 sets the end to 10:00 the next day, overwriting the end's own time.
            calendar.timeInMillis = entity.startTime
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            entity.startTime = calendar.timeInMillis
            if ((entity.endTime - entity.startTime) < ONE_DAY) {
                entity.endTime = entity.startTime + ONE_DAY
            }
        } else {
            calendar.timeInMillis = entity.endTime
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The same one-day minimum applies when the end date is chosen: an end earlier than a
            // day after the start is reset to start plus ONE_DAY.
            entity.endTime = calendar.timeInMillis
            if ((entity.endTime - entity.startTime) < ONE_DAY) {
                entity.endTime = entity.startTime + ONE_DAY
            }
        }
        initData()
    }

    private fun showTimeChooseDialog(hour: Int, minute: Int, title: String) {
        var picker = TimePickerDialog(context, 1)
        picker.setTitle(title)
        picker.setFirstIndexAlt(hour)
        picker.setSecondIndexAlt(minute)
        picker.setOnPairPickListener(object : TimePickerDialog.OnPairPickListener{
            override fun onPairPick(first: String, second: String) {
                // The two picked strings are parsed as hour and minute.
                setCellTime(first.toInt(), second.toInt())
                setEnable()
                picker.dismiss()
            }
        })
        picker.show()
    }

    private fun setCellTime(hour: Int, minitus: Int) {
        val calendar = Calendar.getInstance()
        if (isStartTime) {
            // Replaces only hour and minute, keeping the date and seconds of the existing
            // timestamp. Unlike setCellDate, no minimum gap to the other timestamp is applied
            // here.
            calendar.timeInMillis = entity.startTime
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minitus)
            entity.startTime = calendar.timeInMillis
        } else {
            calendar.timeInMillis = entity.endTime
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minitus)
            entity.endTime = calendar.timeInMillis
        }
        initData()
    }

    override fun enableEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
