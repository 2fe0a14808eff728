/*
 * Shows a week or month summary of sleep records as a scrolling list: a period title, a sleep
 * quality chart, a sleep duration chart, a grid of four averaged values and a capture button
 * footer. The fragment observes the view model's history log LiveData. Each non-loading result
 * whose date mode matches this page's mode rebuilds mShowItems from scratch through updateData.
 * Each chart entity filters the same log list by its own action, places every log at noon of its
 * day via checkTime, and derives averages for its tips and a dashed average line. Mode 1 lays out
 * seven week columns, and any other mode uses five month labels.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.external.base.ui.fragment.BaseLifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.drabevan.external.utils.DateUtil
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.simplelist.CommonSpacesItemDecoration
import com.evririo.aqara.device.devicepage.charts.sleepbagchart.SleepBagCubicChartView
import com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel.SleepingRecordViewModel
import com.evririo.aqara.device.lock.bean.LogEntity
import app.core.common.base.context.AppContext
import app.device.util2.DateUtils3
import platform.base.app.capture.ViewCaptureUtils
import app.automation.listener.CommonRvSpaceItem
import app.device.sleeprecord.SleepRecordBean
import app.device.connection.sleep.CommonItemProvider
import sleep.data.SleepTextFormatter.formatDuration
import sleep.data.SleepTextFormatter.getSleepStateText as getDurationLabel
import sleep.data.SleepTextFormatter.getScoreLabel
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Date
import kotlin.math.roundToInt

@Route(path = "/device/sleep_history_data_page_week_month")
class SleepHealthRecordWeekMonthFragment : BaseLifeHelperListFragment() {

    /**
     * Filled by ARouter injection from the extraModeKey argument. A value of 1 selects the week
     * layout and any other value the month layout. It must equal viewModel.dateMode for a result
     * to be drawn.
     */
    @JvmField
    @Autowired(name = SleepHealthRecordWeekMonthFragment.extraModeKey)
    var mode = 0

    private val viewModel by createViewModelLazy(
        SleepingRecordViewModel::class,
        ViewModelStoreSupplier(this),
        ViewModelFactorySupplier(this)
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mode already holds the routed value when the
        // base class setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Each provider renders one kind of item that updateData places into mShowItems: the title
        // space, the chart entities and the sleep info grid.
        mAdapter.run {
            addItemProvider(SleepHealthViewBinder())
            addItemProvider(CommonItemProvider())
            addItemProvider(SleepInfoListItemViewBinder())
            addItemProvider(CommonRvSpaceItem.CommonRvSpaceProvider())
        }
        mRecyclerView.addItemDecoration(CommonSpacesItemDecoration(HashMap<String, Int>().apply {// 负间距收紧列表项的上下间隔
            this["top_decoration"] = -(AppContext.get().resources.getDimension(R.dimen.px6).toInt())
            this["bottom_decoration"] = -(AppContext.get().resources.getDimension(R.dimen.px2).toInt())
        }))
        // Observed with the view lifecycle owner, so the callback stops when the view is destroyed
        // and is registered again when onLazyInitView runs on a new view.
        viewModel.getSleepHistoryLogLiveData().observe(
            viewLifecycleOwner, Observer { res ->
            if (res.isLoading) {
                showLoading()
            } else {
                showSuccess()
                // A result for another date mode still clears the loading state but is not drawn.
                // A null data list becomes an empty one, so the page still rebuilds with "-"
                // placeholders.
                if (viewModel.dateMode == mode)
                    updateData(res.data?.toMutableList() ?: mutableListOf())
            }
        })
    }

    private fun updateData(dataList: List<LogEntity>? = null) {
        // The whole list is rebuilt on every result, so it is cleared first to avoid duplicating
        // the title, charts and info grid.
        mShowItems.clear()
        mShowItems.add(
            CommonRvSpaceItem.Builder()
                .title(if (mode == 1) getWeekPeriodDays() else DateUtils3.formatDate(viewModel.getStartTime(), "yyyy-MM"))
                .titleColor(resources.getColor(R.color.black)).titleSize(18f)
                .bgColor(resources.getColor(R.color.transparent))
                .height(resources.getDimensionPixelSize(R.dimen.px60))
                .titleGravity(16).paddings(
                    resources.getDimensionPixelSize(R.dimen.px24),
                    resources.getDimensionPixelSize(R.dimen.px1),
                    resources.getDimensionPixelSize(R.dimen.px24),
                    resources.getDimensionPixelSize(R.dimen.px5),
                ).build()
        )
         // Quality chart, with scores on a 0 to 100 axis and one bar per matching log. initChart
         // filters by action, which the also block below assigns right after construction.
         object : SleepChartEntity() {
            override fun initChart(chart: SleepBagCubicChartView) {
                with(chart) {
                    layoutParams = layoutParams.apply { height = context.resources.getDimensionPixelSize(R.dimen.px202) }
                    setXAxisSpacing(1, resources.getDimension(if (mode == 1) R.dimen.px12 else R.dimen.px4))
                    setBarWidth(resources.getDimension(if (mode == 1) R.dimen.px12 else R.dimen.px4))
                    setYAxisLabelCount(6)
                    setYAxisMaximum(100f)
                    setYAxisMinimum(0f)
                    setLineColor(Color.parseColor("#47CCB6"))
                    // The x axis is in epoch milliseconds, so 12 * 60 * 60 * 1000 (43,200,000)
                    // makes each bar half a day wide around its noon-aligned entry.
                    setBarWidth(12 * 60 * 60 * 1000f)
                    setXAxisDateFormat(mode, true)
                    // Both bounds are shifted back 12 hours. Every entry sits at noon through
                    // checkTime, so the first day's bar gets half a day of room on its left.
                    setXAxisMinimum(viewModel.getStartTime().toFloat() - (12 * 60 * 60 * 1000f))
                    setXAxisMaximum(viewModel.endTime.toFloat() - (12 * 60 * 60 * 1000f))
                    chartHeight = resources.getDimension(R.dimen.px182)
                    // Only logs whose resourceId is contained in action are plotted. Each bar
                    // keeps its LogEntity as data so the marker can read the timestamp.
                    val datas: ArrayList<BarEntry> = dataList?.filter { log -> action.contains(log.resourceId) }
                            ?.map { BarEntry(checkTime(it.timeStamp).toFloat(), it.valueFloat, it) }?.toCollection(ArrayList())
                            ?: arrayListOf()
                    if (mode == 1) {
                        setXLabelCount(7, true)
                        chart.chart.xAxis.setCenterAxisLabels(true)
                    } else {
                        // A granularity of seven days in milliseconds keeps the month ticks at
                        // least a week apart.
                        setGranularity(7 * 24 * 60 * 60 * 1000f)
                        setXLabelCount(5, true)
                        // Fixed day labels for the five month ticks. When the start month,
                        // compared as the string "02", is February, the last label becomes "28".
                        val dayStr = arrayOf("01", "08", "15", "22", "29")
                        if (DateUtil.getMonth(viewModel.getStartTime()) == "02") {
                            dayStr[dayStr.lastIndex] = "28"
                        }
                        chart.chart.xAxis.valueFormatter = StringArrayFormatter(dayStr)
                    }
                    setBarData(datas)
                    setMarkerView(object : ValueFormatter() {
                        override fun getPointLabel(e: Entry?): String {
                            val entity = e?.data as? LogEntity
                            // Marker text is the noon-aligned date plus the rounded score, so an
                            // 86.6 entry on 03/05 reads "03/05 87分". It is empty when the entry
                            // carries no LogEntity.
                            return if (e != null && entity != null) DateUtil.formatDate(
                                    "MM/dd", checkTime(entity.timeStamp)) + " " + e.y.roundToInt() + "分" else ""
                        }
                    })
                    setTipsData(arrayListOf())
                    tipsData.add(TipsEntity(Color.WHITE, "平均得分", 0..1, "-",true))
                    tipsData.add(TipsEntity(Color.WHITE, "睡眠质量", 50..100, "-",true))
                    // With no data, count stays 0, so the "-" tip values remain and no average
                    // line is drawn. For example, scores of 80 and 90 give the subtitle "2\t天",
                    // count 85, the tip "85" and a line at 85.
                    var count = 0.0
                    if (datas.isNotEmpty()) {
                        subtitle = "${datas.size}\t天"
                        count = datas.sumOf { it.y.toDouble() } / datas.size
                        rightTitle = ""
                        rightSubtitle = ""
                        tipsData[0].setValueStr("${count.roundToInt()}")
                        tipsData[1].setValueStr(getScoreLabel(_mActivity, count.roundToInt()))
                    }
                    if (count > 0f) addAverageLine(chart, count.toFloat(), "", Color.parseColor("#47CCB6"))
                }
            }
        }.also {
            mShowItems.add(it)
            it.action = sleepQualityAction
            it.iconRes = R.drawable.ic_data_fraction
            it.title = "睡眠质量"
            it.rightTitle = "-"
        }
         object : SleepChartEntity() {
            override fun initChart(chart: SleepBagCubicChartView) {
                with(chart) {
                    layoutParams = layoutParams.apply { height = context.resources.getDimensionPixelSize(R.dimen.px202) }
                    setXAxisSpacing(1, resources.getDimension(if (mode == 1) R.dimen.px12 else R.dimen.px4))
                    setBarWidth(resources.getDimension(if (mode == 1) R.dimen.px12 else R.dimen.px4))
                    setYAxisLabelCount(3)
                    setYAxisMaximum(12f)
                    setYAxisMinimum(0f)
                    setLineColor(Color.parseColor("#7A97F8"))
                    setXAxisDateFormat(mode, true)
                    setBarWidth(12 * 60 * 60 * 1000f)
                    setXAxisMinimum(viewModel.getStartTime().toFloat() - (12 * 60 * 60 * 1000f))
                    setXAxisMaximum(viewModel.endTime.toFloat() - (12 * 60 * 60 * 1000f))
                    chartHeight = resources.getDimension(R.dimen.px182)
                    val datas: ArrayList<BarEntry> = dataList?.filter { log -> action.contains(log.resourceId) }
                            ?.map {
                                // Values are divided by 60 for the 0 to 12 axis, so a value of 450
                                // becomes a bar at 7.5.
                                BarEntry(checkTime(it.timeStamp).toFloat(), it.valueFloat / 60f, it)
                            }?.toCollection(ArrayList())
                            ?: arrayListOf()

                    if (mode == 1) {
                        setXLabelCount(7, true)
                        chart.chart.xAxis.setCenterAxisLabels(true)
                    } else {
                        setXLabelCount(5, true)
                        val dayStr = arrayOf("01", "08", "15", "22", "29")
                        if (DateUtil.getMonth(viewModel.getStartTime()) == "02") {
                            dayStr[dayStr.lastIndex] = "28"
                        }
                        chart.chart.xAxis.valueFormatter = StringArrayFormatter(dayStr)
                    }
                    setBarData(datas)
                    setMarkerView(object : ValueFormatter() {
                        override fun getPointLabel(e: Entry?): String {
                            val entity = e?.data as? LogEntity
                            return if (e != null && entity != null) {
                                // The bar value is multiplied back by 60 and rounded before it is
                                // passed to formatDuration.
                                DateUtil.formatDate(
                                        "MM/dd",
                                        checkTime(entity.timeStamp)) + " " +
                                        formatDuration(_mActivity, (e.y * 60).roundToInt().toString(), "")
                            } else ""
                        }
                    })

                    setTipsData(arrayListOf())
                    tipsData.add(TipsEntity(Color.WHITE, "平均时长", 50..100, "-",true))
                    tipsData.add(TipsEntity(Color.WHITE, "睡眠评价", 50..100, "-",true))
                    // The average is taken on the bar values times 60. Bars of 7.0 and 8.0 give
                    // (420 + 480) / 2 = 450, which feeds formatDuration and getDurationLabel, and
                    // the line is drawn at 450 / 60 = 7.5.
                    val averageTime = if (!datas.isNullOrEmpty()) datas.sumOf { it.y.toDouble() * 60 } / datas.size else 0.0
                    if (!datas.isNullOrEmpty()) {
                        rightTitle = ""
                        tipsData[0].setValueStr(formatDuration(_mActivity, averageTime.roundToInt().toString(), ""))
                        tipsData[1].setValueStr(getDurationLabel(_mActivity, averageTime.roundToInt()))
                    }
                    if (averageTime > 0)
                        addAverageLine(chart, (averageTime / 60f).toFloat(), "", Color.parseColor("#7A97F8"))
                }
            }
        }.also {
            mShowItems.add(it)
            it.action = sleepDurationAction
            it.iconRes = R.drawable.ic_data_time
            it.title = "睡眠时长"
            it.rightTitle = "-"
        }

        // The info grid item is added to the list before its four beans are filled. The list holds
        // the same object, so the later changes to sleepInfos still show.
        val sleepInfo = SleepInfoEntity().also {
            mShowItems.add(it)
        }
        // The four beans are kept in a fixed order, and each matching log writes into its slot by
        // index. A later log with the same resourceId overwrites an earlier one, and a slot with
        // no matching log is left as constructed.
        sleepInfo.sleepInfos.apply {
            add(SleepRecordBean("平均心率", R.drawable.ic_data_heart))
            add(SleepRecordBean("平均呼吸率", R.drawable.ic_data_breathe))
            add(SleepRecordBean("平均翻身次数", R.drawable.ic_data_turn))
            add(SleepRecordBean("平均清醒次数", R.drawable.ic_data_awake))

            dataList?.forEach {
                when (it.resourceId) {
                    heartRateAction -> {
                        (sleepInfo.sleepInfos[0]).content = it.value.toDoubleOrNull()?.roundToInt().toString()
                        (sleepInfo.sleepInfos[0]).note = getString(R.string.view_Time_min)
                    }
                    breathRateAction -> {
                        (sleepInfo.sleepInfos[1]).content = it.value.toDoubleOrNull()?.roundToInt().toString()
                        (sleepInfo.sleepInfos[1]).note = getString(R.string.view_Time_min)
                    }
                    turnCountAction -> {
                        (sleepInfo.sleepInfos[2]).content = it.value.toDoubleOrNull()?.roundToInt().toString()
                        (sleepInfo.sleepInfos[2]).note = getString(R.string.home_chart_times)
                    }
                    awakeCountAction -> {
                        (sleepInfo.sleepInfos[3]).content = it.value.toDoubleOrNull()?.roundToInt().toString()
                        (sleepInfo.sleepInfos[3]).note = getString(R.string.home_chart_times)
                    }
                }
            }
        }

        // The footer button captures the whole RecyclerView as a bitmap on a white background. It
        // crops the bitmap to the full width and the height minus px150, then posts the result on
        // the "Capture" event.
        val inflate = View.inflate(_mActivity, R.layout.item_btn, null)
        inflate.findViewById<Button>(R.id.btn_capture).setOnClickListener {
            val centerBitmap = ViewCaptureUtils.captureView(
                mRecyclerView,
                1,
                resources.getColor(R.color.white)
            )
            val cropBitmap = ViewCaptureUtils.cropBitmap(
                centerBitmap,
                centerBitmap.width,
                (centerBitmap.height - resources.getDimension(R.dimen.px150)).toInt()
            )
            LiveEventBus.get<Any>("Capture").post(cropBitmap)
        }
        // Removing the old footer first keeps repeated updateData calls from stacking buttons.
        // notifyDataSetChanged then redraws all the rebuilt items.
        mAdapter.removeAllFooterView()
        mAdapter.addFooterView(inflate)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * For example, 03:00 on the 6th minus 12 hours is 15:00 on the 5th, so the log lands at 12:00
     * on the 5th, while 14:00 on the 6th lands at 12:00 on the 6th. Times before noon therefore
     * count toward the previous day.
     */
    private fun checkTime(time: Long): Long {
        // 以中午12点为界，把时间对齐到所属那一天的中午
        return DateUtil.getDateBegin(Date(time - 12 * 60 * 60000L)) + 12 * 60 * 60000L
    }

    /**
     * Builds an "MM-dd - MM-dd" range from the start and end of the week that contains the view
     * model's start time.
     */
    private fun getWeekPeriodDays(): String {
        val weekDays = DateUtils3.formatDate(
                DateUtils3.getWeekStart(viewModel.getStartTime()),
                "MM-dd"
        )
        val weekDaye = DateUtils3.formatDate(
                DateUtils3.getWeekEnd(viewModel.getStartTime()),
                "MM-dd"
        )
        return "$weekDays" + " - " + "$weekDaye"
    }

    override fun getResLayoutId() = R.layout.layout_sleeping_rv

    override fun itemClickListener(adapter: BaseQuickAdapter<*, *>, item: RecycleActionBean, position: Int) {

    }


    /**
     * Returns false, so the base fragment treats this page as light.
     */
    override fun isDarkMode(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The line is placed at value in the chart's own y units, so callers pass the score or the
     * divided duration, not minutes. The dash length and the gap are both px2.
     */
    fun addAverageLine(chartView: SleepBagCubicChartView, value: Float, label: String, color: Int) {
        val averageBarLine = LimitLine(value, label)
        val edgeSpace = resources.getDimension(R.dimen.px2)
        averageBarLine.setLineWidth(1f)
        averageBarLine.setEnabled(true)
        averageBarLine.setLineColor(color)
        averageBarLine.enableDashedLine(edgeSpace, edgeSpace, 0f)
        chartView.setLimitLine(averageBarLine)
    }


    companion object {
        /**
         * Argument name read by the Autowired mode field.
         */
        const val extraModeKey = "EXTRA_MODE"
        /**
         * Compared against LogEntity.resourceId. The first two select chart data, and the other
         * four fill the info grid slots in order.
         */
        const val sleepQualityAction = "0.513.85"
        const val sleepDurationAction = "0.514.85"
        const val heartRateAction = "0.8.85"
        const val breathRateAction = "0.9.85"
        const val turnCountAction = "14.9.85"
        const val awakeCountAction = "0.518.85"
    }
}
