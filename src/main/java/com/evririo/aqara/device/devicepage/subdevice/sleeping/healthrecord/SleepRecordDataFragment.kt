/*
 * A sleep report screen that shows day, week and month pages and keeps one anchor timestamp per
 * mode. onLazyInitView loads the three child pages, wires the mode radio, the arrows and the
 * calendar dialog, then runs changedDateUI once. Every date change ends in changedDateUI, which
 * turns the selected mode and its anchor into a date label and query settings on the shared view
 * model, then refreshes it. A separate observer takes a captured bitmap, adds a rendered header
 * and footer, re-posts it on another event key and opens the share activity.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.DateUtil
import com.drabevan.external.utils.RxTextUtils
import com.drabevan.external.utils.clickWithFilter
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDialogWithChartHelper
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio
import com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel.SleepingRecordViewModel
import app.location.timezone.PositionHelper
import com.drabevan.external.utils.FormatUtils
import n.v.c.m.f3.animutils.AnimUtils
import app.base.common.image.BitmapUtils
import kotlinx.android.synthetic.main.fragment_sleep_record_data.*
import me.yokeyword.fragmentation.ISupportFragment
import java.util.Calendar
import java.util.Date

@Route(path = "/device/sleep_history_data_page")
class SleepRecordDataFragment : BaseFragment(), CalendarDialogWithChartHelper.OnDateSelectedListener {

    /**
     * The day anchor starts one day back (now minus 86,400,000 ms), so day mode first shows
     * yesterday. Each mode keeps its own anchor, so switching tabs does not lose the position in
     * the other modes.
     */
    var timeByDay = System.currentTimeMillis() - 24 * 3600 * 1000
    /**
     * Any instant inside the period works as an anchor, because changedDateUI derives the period
     * bounds from it.
     */
    var timeByWeek = System.currentTimeMillis()
    var timeByMonth = System.currentTimeMillis()

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this view
     * model gets the same instance.
     */
    private val viewModel: SleepingRecordViewModel by activityViewModels()

    /**
     * Built on the first calendar tap. Its preselected date is yesterday, which matches the
     * starting timeByDay, and picks come back through onDateSelected.
     */
    private val mCalendarDialogHelper: CalendarDialogWithChartHelper by lazy {
        CalendarDialogWithChartHelper(System.currentTimeMillis() - 24 * 3600 * 1000).apply {
            setListener(this@SleepRecordDataFragment)
        }
    }

    /**
     * Disables the forward arrow when stepping forward would reach the current period. In day
     * mode, on first show yesterday plus one day is today, so the arrow is disabled. Week mode
     * compares against the start of this week, and month mode against day 1 of this month. Any
     * other index also disables it.
     */
    private fun checkMoreThanToday() {
        val moreThanToday = when (date_radio.selectedIndex) {
            0 -> DateUtil.isToday(timeByDay + 24 * 3600 * 1000)
            1 -> timeByWeek >= FormatUtils.getTimeOfWeekDay(Date(), 0)
            2 -> timeByMonth >= FormatUtils.getTimeOfMonthDay(Date(), 1)
            else -> true
        }
        if (moreThanToday) {
            btn_right.isEnabled = false
            btn_right.alpha = 0.3f
        } else {
            btn_right.isEnabled = true
            btn_right.alpha = 1f
        }
    }

    /**
     * Sets every query setting before the final refresh, so the query runs with a consistent set
     * of values. Called from the radio, the arrows, the calendar and the initial setup.
     */
    fun changedDateUI() {

        checkMoreThanToday()

        when (date_radio.selectedIndex) {
            0 -> {
                // Only day mode writes curDate.
                viewModel.curDate.value = timeByDay
                tv_date.text = DateUtil.formatDate("MM/dd", timeByDay)
                viewModel.setStartTime(FormatUtils.getDayRange(timeByDay)[0])
                viewModel.setEndTime(FormatUtils.getDayRange(timeByDay)[1])
                viewModel.setDimension("1h")
                viewModel.setStatisticsResourceIds(
                    listOf("14.44.85", "14.35.85", "13.71.85", "13.72.85", "13.73.85", "13.21.85")
                )
                viewModel.setValueResourceIds(listOf("0.8.85", "0.9.85", "0.10.85"))
            }
            1 -> {
                // Offsets 0 and 6 give the first and last day of the week that contains the
                // anchor. The label shows those two dates.
                val startTime = FormatUtils.getTimeOfWeekDay(Date(timeByWeek), 0)
                val endTime = FormatUtils.getTimeOfWeekDay(Date(timeByWeek), 6)
                tv_date.text =
                    "${DateUtil.formatDate("MM/dd", startTime)}~${DateUtil.formatDate("MM/dd", endTime)}"
                // The query window is shifted from the shown days: it runs from the first day plus
                // 12 h to the last day plus 36 h. With the first day S, a week query runs from
                // S+12h to S+7d+12h.
                viewModel.setStartTime(startTime + 12 * 3600 * 1000)
                viewModel.setEndTime(endTime + 24 * 3600 * 1000 + 12 * 3600 * 1000)
                viewModel.setDimension("7d")
                viewModel.setStatisticsResourceIds(listOf("0.513.85", "0.514.85"))
                viewModel.setValueResourceIds(listOf("0.518.85", "0.8.85", "0.9.85", "14.9.85"))
            }
            2 -> {
                // Month bounds are day 1 and the last day of the anchor's month. The same 12 h and
                // 36 h shifts are applied below.
                val startTime = FormatUtils.getTimeOfMonthDay(Date(timeByMonth), 1)
                val endTime = FormatUtils.getLastDayOfMonth(Date(timeByMonth))
                tv_date.text =
                    "${DateUtil.formatDate("MM/dd", startTime)}~${DateUtil.formatDate("MM/dd", endTime)}"
                viewModel.setStartTime(startTime + 12 * 3600 * 1000)
                viewModel.setEndTime(endTime + 24 * 3600 * 1000 + 12 * 3600 * 1000)
                viewModel.setDimension("month")
                viewModel.setStatisticsResourceIds(listOf("0.513.85", "0.514.85"))
                viewModel.setValueResourceIds(listOf("0.518.85", "0.8.85", "0.9.85", "14.9.85"))
            }
        }
        // The mode is set after the range settings, and refresh comes last.
        viewModel.setDateMode(date_radio.selectedIndex)
        viewModel.refresh()
    }

    override fun onDialogDateLive() {
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Payloads
     * that are not a Bitmap are ignored.
     */
    override fun initObserver(savedInstanceState: Bundle?) {
        super.initObserver(savedInstanceState)

        LiveEventBus.get<Any>("Capture").observe(viewLifecycleOwner, Observer {
            if (it is Bitmap) {
                var title = ""
                var desc = ""
                // The title and description follow the selected mode. An index outside 0..2 leaves
                // both empty.
                when (date_radio.selectedIndex) {
                    0 -> {
                        desc = DateUtil.toDateStringWithoutHourCN(timeByDay)
                        title = "我的睡眠日报"
                    }
                    1 -> {
                        val startTime = FormatUtils.getTimeOfWeekDay(Date(timeByWeek), 0)
                        val endTime = FormatUtils.getTimeOfWeekDay(Date(timeByWeek), 6)
                        desc = "${
                            DateUtil.toDateStringWithoutHourCN(startTime)
                        }~${DateUtil.toDateStringWithoutHourCNEndTime(endTime)}"
                        title = "我的睡眠周报"
                    }
                    2 -> {
                        desc = DateUtil.formatDate("yyyy年MM月", timeByMonth)
                        title = "我的睡眠月报"
                    }
                }
                // The header and footer are rendered at the full screen width taken from the
                // default display.
                val dm = DisplayMetrics()
                _mActivity.windowManager.defaultDisplay.getMetrics(dm)
                val curWidth = dm.widthPixels

                // The title is drawn at 0.7 proportion, with the description on a new line under
                // it.
                val details =
                    RxTextUtils
                        .getBuilder(title)
                        .setProportion(0.7f)
                        .append("\n" + desc)
                        .create()
                val titleView = View.inflate(context, R.layout.item_health_title, null)
                (titleView.findViewById<View>(com.drabevan.lib.chart.R.id.tv_title) as TextView).text = details

                // The header view is rendered off-screen to a bitmap that is screen-wide and px80
                // tall.
                val titleBitmap = BitmapUtils.createBitmapFromView(
                    titleView,
                    curWidth, resources.getDimension(R.dimen.px80).toInt()
                )

                val bottomView = View.inflate(context, R.layout.item_health_share, null)
                bottomView.findViewById<ImageView>(R.id.iv_left_main).setImageResource(R.drawable.pic_shuimianyi)
                bottomView.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.pic_down_app_code)
                (bottomView.findViewById<View>(R.id.tv_left_main_info) as TextView).text = "Nimbus睡眠监测带"
                (bottomView.findViewById<View>(R.id.tv_lef_sub_info) as TextView).text = getString(R.string.home_share_aqara_slogan)

                val bottomBitmap = BitmapUtils.createBitmapFromView(bottomView, curWidth, resources.getDimension(R.dimen.px60).toInt())

                // mergeBitmap is called twice, in the order header, capture, then footer.
                val bitmap = BitmapUtils.mergeBitmap(titleBitmap, it)
                val shareBitmap = BitmapUtils.mergeBitmap(bitmap, bottomBitmap)
                // The merged image is posted on a different key before the share activity is
                // started.
                LiveEventBus.get<Any>("Capture2").post(shareBitmap)
                startActivity(Intent(_mActivity, SleepHealthShareActivity::class.java))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("睡眠报告")
    }

    override fun getResLayoutId(): Int = R.layout.fragment_sleep_record_data

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
    }

    /**
     * The device id falls back to an empty string when the argument is missing. The week and month
     * pages share one route and differ only by EXTRA_MODE 1 or 2.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        viewModel.did = arguments?.getString("extra_did") ?: ""
        val dayFragment = ARouter.getInstance()
            .build("/device/sleep_history_data_page_day")
            .navigation() as ISupportFragment
        val weekFragment = ARouter.getInstance()
            .build("/device/sleep_history_data_page_week_month")
            .withInt("EXTRA_MODE", 1)
            .navigation() as ISupportFragment
        val monthFragment = ARouter.getInstance()
            .build("/device/sleep_history_data_page_week_month")
            .withInt("EXTRA_MODE", 2)
            .navigation() as ISupportFragment

        // Index 0 shows the day page first, which matches selectedIndex 0 below.
        loadMultipleRootFragment(R.id.layout_container, 0, dayFragment, weekFragment, monthFragment)

        // Re-runs the current query with a spin animation and leaves the dates unchanged.
        title_bar_record.ivRight.clickWithFilter { refresh(it) }

        // The index is set before the listener is attached, so that listener does not run here.
        // The initial load is the explicit changedDateUI call further down.
        date_radio.selectedIndex = 0
        date_radio.setOnRadioSelectedListener(object : DatePeriodRadio.OnRadioSelectedListener {
            override fun onSelected(position: Int) {
                // Swaps the visible child page, then recomputes the range for the newly selected
                // mode.
                when (position) {
                    0 -> showHideFragment(dayFragment)
                    1 -> showHideFragment(weekFragment)
                    2 -> showHideFragment(monthFragment)
                }
                changedDateUI()
            }
        })

        // The dialog is told whether the device is in landscape.
        float_button.setOnClickListener {
            mCalendarDialogHelper.showInternal(
                _mActivity,
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            )
        }
        // Tapping the date label opens the same calendar.
        tv_date.setOnClickListener {
            float_button.callOnClick()
        }

        btn_left.setOnClickListener {
            changedDate(false)
        }

        btn_right.setOnClickListener {
            changedDate(true)
        }

        // Initial load for day mode.
        changedDateUI()
        // The label shows the id of the time zone that FormatUtils resolves from PositionHelper.
        val timeZone = FormatUtils.getTimeZone(PositionHelper.getInstance().timeZone)

        tv_time_zone.text =
            "${getString(R.string.timezone_current, timeZone.id)}"
    }

    /**
     * Moves only the anchor of the current mode. Day mode steps by 86,400,000 ms, and week and
     * month modes step by one calendar unit through FormatUtils. changedDateUI then re-checks
     * whether the forward arrow stays enabled.
     */
    fun changedDate(isAdd: Boolean) {
        when (date_radio.selectedIndex) {
            0 -> {
                if (isAdd)
                    timeByDay += 24 * 3600 * 1000
                else
                    timeByDay -= 24 * 3600 * 1000
            }
            1 -> {
                if (isAdd)
                    timeByWeek = FormatUtils.addWeek(Date(timeByWeek), 1)
                else
                    timeByWeek = FormatUtils.addWeek(Date(timeByWeek), -1)
            }
            2 -> {
                if (isAdd)
                    timeByMonth = FormatUtils.addMonth(Date(timeByMonth), 1)
                else
                    timeByMonth = FormatUtils.addMonth(Date(timeByMonth), -1)
            }
        }
        changedDateUI()
    }

    /**
     * Unit is returned explicitly, so the expression body has type Unit.
     */
    private fun refresh(view: View) = with(view) {
        AnimUtils.startRotateAnim(this, 600L, 0, true)
        viewModel.refresh()
        Unit
    }

    /**
     * clear() zeroes every field, so the result is local midnight of the picked date.
     * CalendarDay's month is reduced by one for Calendar, so month 3 becomes index 2, which is
     * March. Only the current mode's anchor changes.
     */
    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        val calendar = Calendar.getInstance().apply {
            clear()
            set(date.year, date.month - 1, date.day)
        }.timeInMillis
        when (date_radio.selectedIndex) {
            0 -> timeByDay = calendar
            1 -> timeByWeek = calendar
            2 -> timeByMonth = calendar
        }
        changedDateUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
