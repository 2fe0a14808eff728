/*
 * Shows one sensor's history as a horizontally scrollable MPAndroidChart line chart, with mirrored
 * portrait and landscape headers for period, statistic type, sample interval and summary values.
 * initData binds the views and then observes the activity-scoped CurveChartViewModel, whose entity
 * lists, time unit, summaries, limit line and selected start drive the chart. setChartData
 * converts values through the service-specific formatter, refits the left Y axis and resets the X
 * bounds. Drag and page gestures from CurveChart come back through setListener to load
 * neighbouring data or shift the period. Chart X values are ChartUtils.fromBaseTime of view-model
 * milliseconds divided by 1000, and convertXToTime maps them back.
 */
package com.drabevan.module.chart.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ObjectPool
import com.drabevan.api.position.ISupportPosition
import app.chart.colorbar.ColorBarRangeUtils
import com.drabevan.base.utils.getApp
import com.drabevan.common.service.app.IApp
import com.drabevan.common.service.chart.IChartAuth
import com.drabevan.common.service.web.IChartWeb
import com.drabevan.commonui.loading.LoadingDialog
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.drabevan.lib.chart.StateBarLineChartTouchListener
import com.drabevan.lib.chart.curvechart.CurveChart
import com.app.core.device.chart.curve.render.CurveHighlighter
import com.drabevan.lib.chart.curvechart.CurveNoDashYAxisRender
import com.drabevan.lib.chart.curvechart.CurveYAxisRender
import com.drabevan.lib.chart.curvechart.CustomChartRenderer
import com.drabevan.lib.chart.curvechart.IAlgorithmFormatter
import com.drabevan.lib.chart.curvechart.SingleCurveEntity
import com.drabevan.lib.chart.curvechart.SingleCurveMarkerView
import com.drabevan.lib.chart.curvechart.YAxisRendererColoredBar
import com.drabevan.module.chart.utils.FormatUtils
import com.drabevan.module.chart.ChartDateConfig
import com.drabevan.module.chart.CurveChartConfig
import com.drabevan.module.chart.IChartSettingChangeListener
import com.drabevan.module.chart.R
import com.drabevan.module.chart.api.DeviceSummaryLogRespondItem
import com.drabevan.module.chart.formatalgorithm.GeneralValueFormatter
import com.drabevan.module.chart.formatalgorithm.HumidityValueFormatter
import com.drabevan.module.chart.formatalgorithm.LightIntensityValueFormatter
import com.drabevan.module.chart.formatalgorithm.PressureValueFormatter
import com.drabevan.module.chart.formatalgorithm.SmokeValueFormatter
import com.drabevan.module.chart.formatalgorithm.TemperatureValueFormatter
import com.drabevan.module.chart.formatalgorithm.TvocValueFormatter
import app.chart.bar.StateXAxisRender
import com.drabevan.module.chart.statechart.custommp.XAxisValueFormatter
import com.drabevan.module.chart.statechart.toChartMode
import app.chart.util.ChartUtils
import app.chart.util.DateUtils
import app.chart.util.FontHelper
import com.drabevan.module.chart.view.ChartSampleSelectDialog
import com.drabevan.module.chart.viewmodel.CurveChartViewModel
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * Besides the chart screen, the fragment takes host callbacks through IChartSettingChangeListener:
 * onDateChanged moves to another period and showDataDetails opens a detail page for the visible
 * window. The style and Y-axis-mode callbacks have empty bodies.
 */
class SingleCurveChartFragment : BaseFragment(), IChartSettingChangeListener {

    /**
     * Divisor for the narrowest visible X span in expandXAxis and updateXAxis. With a one-day
     * interval of 86400000 ms, the span can range from 86400 chart units down to 86400 / 20 =
     * 4320.
     */
    private val scale = 20

    /**
     * Scoped to the host activity, so indices such as typeIndex and sampleIndex live in the view
     * model and not in this fragment.
     */
    private val viewModel: CurveChartViewModel by activityViewModels()

    private val TAG: String = SingleCurveChartFragment::class.java.simpleName

    /**
     * Converts view-model millisecond times and durations to the second-based values used on the X
     * axis and by the renderers.
     */
    private val MILLISECONDS = 1000

    /**
     * Portrait summary row. The *Title* views hold the numbers and the *Content* views hold the
     * captions. Every write in refreshLeftValue, refreshRightValue and similar methods goes to
     * both these views and their landscape twins, so both orientations show the same values.
     */
    private lateinit var tvTitleLeft: TextView
    private lateinit var tvUnitLeft: TextView
    private lateinit var tvTitleRight: TextView
    private lateinit var tvUnitRight: TextView
    private lateinit var tvContentLeft: TextView
    private lateinit var tvContentRight: TextView
    private lateinit var divider: View
    private lateinit var leftView: View
    private lateinit var rightView: View

    private lateinit var tvLandTitleLeft: TextView
    private lateinit var tvLandUnitLeft: TextView
    private lateinit var tvLandTitleRight: TextView
    private lateinit var tvLandUnitRight: TextView
    private lateinit var tvLandContentLeft: TextView
    private lateinit var tvLandContentRight: TextView
    private lateinit var landDivider: View
    private lateinit var landLeftView: View
    private lateinit var landRightView: View

    /**
     * Top text lines that replace the summary while a chart point is highlighted. showMarkerInTop
     * toggles them against viewSummary, which is looked up only in the landscape header.
     */
    private lateinit var tvMarker: TextView
    private lateinit var tvMarkerLand: TextView
    private lateinit var viewSummary: FrameLayout

    /**
     * Set by the switchYAxis observer. When true, updateLeftYAxis shows the fixed threshold range
     * instead of fitting the axis to the visible data.
     */
    private var isFullScale = false

    private val isForceAverage = false

    /**
     * Stays true until the first onScrolled callback. While it is true, getAdjustValue fits the Y
     * axis to the view model's preload window instead of the visible range.
     */
    private var firstInit: Boolean = true

    private var loadingDialog: LoadingDialog? = null

    /**
     * Two left-axis renderers that updateLeftYAxis swaps between: mOriginYAxisRenderer for a range
     * fitted to the data, and mLineChartYAxisRender for the fixed threshold range.
     */
    private lateinit var mOriginYAxisRenderer: CurveNoDashYAxisRender
    private lateinit var mLineChartYAxisRender: CurveYAxisRender
    /**
     * Draws the colour bands on the right axis. It stays null until initRightColoredBar runs,
     * hence the safe calls.
     */
    private var yAxisRendererColoredBar: YAxisRendererColoredBar? = null
    /**
     * Chosen by service type in getYAxisValueFormatter. When it also implements
     * IAlgorithmFormatter, it converts raw values for plotting, ranges, colour bars, marker text
     * and summaries.
     */
    private lateinit var yAxisValueFormatter: ValueFormatter

    /**
     * Chart X positions of the last scrolled or selected window, with 0 meaning none is recorded.
     * Choosing a new period on the date radios clears the start; moveToScrolledX and
     * getAdjustValue prefer these positions when the start is non-zero.
     */
    private var scrolledStartTime: Long = 0L
    private var scrolledEndTime: Long = 0L
    private lateinit var mLineChart: CurveChart
    private lateinit var mConfig: CurveChartConfig
    private lateinit var mLineChartXAxisRender: StateXAxisRender
    private lateinit var mHighLighter: CurveHighlighter
    private lateinit var mXValueFormatter: XAxisValueFormatter
    /**
     * Smallest and largest converted y of the last list handed to setChartData.
     */
    private var mYAxisAdjustMin = 0f
    private var mYAxisAdjustMax = 0f
    /**
     * Told the span of the current period by the time-unit observer, in seconds.
     */
    private var dataRenderer: CustomChartRenderer? = null
    private lateinit var viewType: View
    /**
     * Text last built by the marker's formatContent. onValueSelected shows whatever text is stored
     * here at that moment.
     */
    private var markerContent: String = ""

    private lateinit var viewSample: View

    private lateinit var tvTypeContent: TextView
    /**
     * Created on the first click, then reused for later clicks.
     */
    var typeDialog: ChartSampleSelectDialog? = null
    private lateinit var tvSampleContent: TextView
    var sampleDialog: ChartSampleSelectDialog? = null

    private lateinit var viewTypeLand: View
    private lateinit var viewSampleLand: View
    private lateinit var tvTypeContentLand: TextView
    private lateinit var tvSampleContentLand: TextView

    /**
     * Opens the statistic-type picker. The portrait and landscape type views share this listener
     * and therefore the same dialog instance.
     */
    private var onTypeClickListener: View.OnClickListener = View.OnClickListener {
        // Skips the click when the fragment is detached or its activity is closing, since the
        // dialog needs the activity's fragment manager.
        if (activity != null && !activity!!.isFinishing) {
            if (typeDialog == null) {
                // The position in this array is what is stored in viewModel.typeIndex.
                // formatContent treats index 1 specially, and resetSampling selects it by default.
                val types = resources.getStringArray(R.array.chart_data_type)
                typeDialog = ChartSampleSelectDialog.newInstance(
                    types,
                    getString(R.string.home_chart_statistic_type)
                )
                typeDialog!!.setChartSelectListener(object : ChartSampleSelectDialog.ChartSampleSelectListener {
                    // The highlight is cleared first because the reloaded data replaces the
                    // highlighted point. The reload falls back to time unit 0 when the LiveData
                    // holds no value yet.
                    override fun onSampleSelected(position: Int, title: String) {
                        showMarkerInTop(false)
                        viewModel.typeIndex = position
                        tvTypeContent.text = title
                        tvTypeContentLand.text = title
                        viewModel.reloadData(viewModel.currentChartTimeUnitLiveData.value ?: 0)
                    }
                })
            }
            // Re-applied on every show because resetSampling can change typeIndex between clicks.
            typeDialog!!.setSelectedPosition(viewModel.typeIndex)
            // A DialogFragment that is still added cannot be shown again, so the old instance is
            // removed before show.
            if (typeDialog!!.isAdded) {
                activity!!.supportFragmentManager.beginTransaction().remove(typeDialog!!).commit()
            }
            typeDialog!!.show(activity!!.supportFragmentManager, null)
        }
    }

    /**
     * Same flow as the type picker, but for the sampling interval stored in viewModel.sampleIndex.
     */
    private var onSampleClickListener: View.OnClickListener = View.OnClickListener {
        if (activity != null && !activity!!.isFinishing) {
            if (sampleDialog == null) {
                val intervals = resources.getStringArray(R.array.chart_sample_interval)
                sampleDialog = ChartSampleSelectDialog.newInstance(
                    intervals,
                    getString(R.string.statistics_chart_statistical_period)
                )
                sampleDialog!!.setChartSelectListener(object : ChartSampleSelectDialog.ChartSampleSelectListener {
                    override fun onSampleSelected(position: Int, title: String) {
                        showMarkerInTop(false)
                        viewModel.sampleIndex = position
                        tvSampleContent.text = title
                        tvSampleContentLand.text = title
                        viewModel.reloadData(viewModel.currentChartTimeUnitLiveData.value ?: 0)
                    }
                })
            }
            sampleDialog!!.setSelectedPosition(viewModel.sampleIndex)
            if (sampleDialog!!.isAdded) {
                activity!!.supportFragmentManager.beginTransaction().remove(sampleDialog!!).commit()
            }
            sampleDialog!!.show(activity!!.supportFragmentManager, null)
        }
    }

    /**
     * In landscape, back first returns the activity to portrait. Only a back press in portrait
     * finishes the activity.
     */
    var onBackClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity == null) {
                return
            }
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                activity!!.finish()
            }
        }
    }

    // 点击icon变更横屏/竖屏后，layoutTop包含的视图
    private lateinit var layoutTop: View

    // 点击icon变更横屏/竖屏后，layoutLandscapeTop包含的视图
    private lateinit var layoutLandscapeTop: View

    /**
     * Summary blocks for each orientation. showSampling shows either these or the sample-selection
     * blocks below, never both.
     */
    private lateinit var chatSummarize: View
    private lateinit var landscapeChatSummarize: View

    private lateinit var layoutSample: View
    private lateinit var layoutLandscapeSample: View

    override fun getResLayoutId(): Int {
        return R.layout.chart_fragment_single_curve_chart
    }

    /**
     * initTopLayout must run first because initSampleSelect and initSummary look up views inside
     * layoutTop and layoutLandscapeTop. mConfig is read by initChartView and initSummary, so it is
     * assigned before both are called.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initTopLayout()

        tvToolbarTitle?.text = viewModel.title
        requireView().findViewById<TextView>(R.id.tv_landscape_title).text = viewModel.title

        // Built only when a context is attached; the observers dismiss it through a safe call.
        loadingDialog = context?.let { LoadingDialog(it) }

        // Shows four period radios when the routed IChartAuth allows all modes, otherwise two. Any
        // failure to route or cast falls back to two radios in both orientations.
        try {
            val chartAuth =
                ARouter.getInstance().build("/auth/IChartAuth").navigation() as IChartAuth
            requireView().findViewById<DatePeriodRadio>(R.id.date_radio)
                .setRadioCount(if (chartAuth.isAllModeSupportInChart()) 4 else 2)
            requireView().findViewById<DatePeriodRadio>(R.id.landscape_date_radio)
                .setRadioCount(if (!chartAuth.isAllModeSupportInChart()) 2 else 4)
        } catch (e: Throwable) {
            requireView().findViewById<DatePeriodRadio>(R.id.date_radio).setRadioCount(2)
            requireView().findViewById<DatePeriodRadio>(R.id.landscape_date_radio).setRadioCount(2)
        }
        // Keeps the landscape radio on the same index. Before switching the time unit it clears
        // the scroll position, restores the default type and sample, resets zoom and highlight,
        // and hides the marker. Radio modes DAY, WEEK, MONTH and YEAR map to time units 0 to 3;
        // any other mode leaves the unit unchanged.
        requireView().findViewById<DatePeriodRadio>(R.id.date_radio)
            .setOnRadioSelectedListener(object : DatePeriodRadio.OnRadioSelectedListener {
                override fun onSelected(index: Int) {
                    requireView().findViewById<DatePeriodRadio>(R.id.landscape_date_radio)
                        .selectIndex(index, false)
                    scrolledStartTime = 0L
                    resetSampling()
                    resetChart()
                    showMarkerInTop(false)
                    when (index.toChartMode()) {
                        ChartDateConfig.DateMode.DAY -> viewModel.changeTimeUnit(0)
                        ChartDateConfig.DateMode.WEEK -> viewModel.changeTimeUnit(1)
                        ChartDateConfig.DateMode.MONTH -> viewModel.changeTimeUnit(2)
                        ChartDateConfig.DateMode.YEAR -> viewModel.changeTimeUnit(3)
                        else -> {}
                    }
                }
            })
        // Mirror of the portrait listener, which keeps the portrait radio in step.
        requireView().findViewById<DatePeriodRadio>(R.id.landscape_date_radio)
            .setOnRadioSelectedListener(object : DatePeriodRadio.OnRadioSelectedListener {
                override fun onSelected(index: Int) {
                    requireView().findViewById<DatePeriodRadio>(R.id.date_radio).selectIndex(index, false)
                    scrolledStartTime = 0L
                    resetSampling()
                    resetChart()
                    when (index.toChartMode()) {
                        ChartDateConfig.DateMode.DAY -> viewModel.changeTimeUnit(0)
                        ChartDateConfig.DateMode.WEEK -> viewModel.changeTimeUnit(1)
                        ChartDateConfig.DateMode.MONTH -> viewModel.changeTimeUnit(2)
                        ChartDateConfig.DateMode.YEAR -> viewModel.changeTimeUnit(3)
                        else -> {}
                    }
                }
            })
        // Starts on time unit 0 (day). The time-unit observer is registered later, after
        // initChartView, and LiveData hands the current value to it once it becomes active, so it
        // can use mXValueFormatter and the renderers safely.
        viewModel.changeTimeUnit(0)
        mConfig = viewModel.config
        initChartView()
        initSummary()
        // Ignores the emitted value and reads the full list through retrieveAllLog. In month mode
        // the label offset depends on the current start time, so it is recomputed before the data
        // is applied.
        viewModel.curveChartEntityListLiveData.observe(viewLifecycleOwner) {
            val entities = viewModel.retrieveAllLog()
            Logs.e("load data result:" + entities.size)
            if (viewModel.currentChartTimeUnitLiveData.value == 2) {
                mLineChartXAxisRender.setLabelOffset(getMonthOffset().toFloat())
            }
            setChartData(entities)
        }

        // Configures the chart for the chosen time unit: X label granularity, date mode of
        // formatter and renderer, label offset, the renderer's time span, which summaries show,
        // and whether the sampling row replaces the summary. Day and week show the summary; month
        // and year show the sampling row.
        viewModel.currentChartTimeUnitLiveData.observe(viewLifecycleOwner) { mode ->
            var showSampling = true
            when (mode) {
                0 -> { //当前选择的时日期模式
                    // Day: labels every 14400000 / 1000 = 14400 units (4 hours), offset by 10800
                    // (3 hours), span 86400. Illumination sensors hide the right summary here.
                    mLineChart.xAxis.setGranularity((14400000L / MILLISECONDS).toFloat())
                    mXValueFormatter.setDateMode(ChartDateConfig.DateMode.DAY)
                    mLineChartXAxisRender.setDateMode(ChartDateConfig.DateMode.DAY)
                    mLineChartXAxisRender.setLabelOffset((10800000L / MILLISECONDS).toFloat())
                    if ("S_SENSOR_ILLUMINATION" == viewModel.serviceType) {
                        showSummary(true, false)
                    } else {
                        showSummary(true, true)
                    }
                    dataRenderer?.setTimeSpan(86400000L / MILLISECONDS)
                    showSampling = false
                }

                1 -> { //当前选择的是自然周日期模式
                    // Week: labels every 86400 units (one day), span 604800 (seven days), and only
                    // the right summary is shown.
                    mLineChart.xAxis.setGranularity((86400000L / MILLISECONDS).toFloat())
                    mLineChartXAxisRender.setLabelOffset((43200000L / MILLISECONDS).toFloat()) //偏移12小时
                    mXValueFormatter.setDateMode(ChartDateConfig.DateMode.WEEK)
                    mLineChartXAxisRender.setDateMode(ChartDateConfig.DateMode.WEEK)
                    dataRenderer?.setTimeSpan(604800000L / MILLISECONDS)
                    showSummary(false, true)
                    showSampling = false
                }

                2 -> { //当前选择的是月日期模式
                    // Month: labels every 345600 units (four days) and span 2592000 (30 days). The
                    // label offset comes from getMonthOffset in the data observer and in
                    // onDateChanged.
                    mLineChart.xAxis.setGranularity((345600000L / MILLISECONDS).toFloat())
                    mXValueFormatter.setDateMode(ChartDateConfig.DateMode.MONTH)
                    mLineChartXAxisRender.setDateMode(ChartDateConfig.DateMode.MONTH)
                    dataRenderer?.setTimeSpan(2592000000L / MILLISECONDS)
                }

                3 -> { //当前选择的是年日期模式
                    // Year: labels every 86400 units, a label offset of 1, and span 31104000 (360
                    // days).
                    mLineChart.xAxis.setGranularity((86400000L / MILLISECONDS).toFloat())
                    mLineChartXAxisRender.setLabelOffset(1f)
                    mXValueFormatter.setDateMode(ChartDateConfig.DateMode.YEAR)
                    mLineChartXAxisRender.setDateMode(ChartDateConfig.DateMode.YEAR)
                    dataRenderer?.setTimeSpan(31104000000L / MILLISECONDS)
                }

                else -> {
                    showSampling = false
                }
            }
            // Drops the old data set, so the next entity list goes through the new-data-set branch
            // of setChartData.
            resetChartOnChooseDate()
            showSampling(showSampling)

            // Passes the time-unit value directly as the radio index.
            requireView().findViewById<DatePeriodRadio>(R.id.date_radio).selectIndex(mode, false)
        }
        // Errors show the message and close the loading dialog, LOADING changes nothing, and every
        // other status closes the dialog.
        viewModel.loadStateLiveData.observe(viewLifecycleOwner) { respond ->
            when (respond.status) {
                ApiResponseWithJava.Status.LOADING -> {
                }

                ApiResponseWithJava.Status.OTHER_ERROR, ApiResponseWithJava.Status.API_ERROR,
                ApiResponseWithJava.Status.NETWORK_ERROR -> {
                    showToast(respond.message)
                    loadingDialog?.dismiss()
                }

                else -> {
                    loadingDialog?.dismiss()
                }
            }
        }
        // Toggles between the fixed threshold range and a range fitted to the data. The light
        // formatter also has to know the mode. The data and the chart are both notified so the
        // axis and labels are recomputed before the redraw.
        viewModel.switchYAxis().observe(viewLifecycleOwner) { isYFullMode ->
            isFullScale = isYFullMode
            if (yAxisValueFormatter is LightIntensityValueFormatter) {
                (yAxisValueFormatter as LightIntensityValueFormatter).setYFullMode(isYFullMode)
            }
            updateLeftYAxis()
            mLineChart.data?.notifyDataChanged()
            mLineChart.notifyDataSetChanged()
            mLineChart.invalidate()
        }

        viewModel.showDetail().observe(viewLifecycleOwner) {

        }

        initSampleSelect()

        initTimeZone()

        registerLimitLineObserve()

        // The emitted value is a start time in milliseconds. It is stored as chart X for the start
        // and for start plus one interval, and the viewport is moved to the start.
        viewModel.selectedStartTimeLiveData.observe(viewLifecycleOwner) {
            scrolledStartTime = ChartUtils.fromBaseTime(it / 1000L)
            scrolledEndTime = ChartUtils.fromBaseTime((it + viewModel.interval) / 1000L)
            expandXAxis(scrolledStartTime.toFloat())
        }
    }

    /**
     * Binds both headers and hides the landscape one while keeping its space (INVISIBLE);
     * onOrientationChange switches between them later using GONE.
     */
    private fun initTopLayout() {
        layoutTop = requireView().findViewById(R.id.include_top)
        layoutLandscapeTop = requireView().findViewById(R.id.include_landscape_top)

        chatSummarize = layoutTop.findViewById(R.id.layout_chart_summarize)
        landscapeChatSummarize = layoutLandscapeTop.findViewById(R.id.layout_landscape_chart_summarize)

        layoutSample = layoutTop.findViewById(R.id.layout_chart_simple)
        layoutLandscapeSample = layoutLandscapeTop.findViewById(R.id.layout_landscape_chart_sample)

        layoutLandscapeTop.visibility = View.INVISIBLE

        // The rotate icon only requests landscape. The landscape back button returns to portrait
        // through onBackClickListener.
        requireView().findViewById<ImageView>(R.id.iv_rotate).setOnClickListener {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // The settings icon is shown only when the routed position service exists and reports
        // itself ready; a routing or cast failure hides it.
        runCatching {
            ARouter.getInstance().build("/position/PositionSupportService")
                .navigation() as ISupportPosition
        }.onSuccess { supportPosition ->
            requireView().findViewById<ImageView>(R.id.iv_setting).visibility =
                if (supportPosition.isPositionReady()) View.VISIBLE else View.GONE
        }.onFailure {
            requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        }
        // Opens the device settings through the routed IApp. Any failure is swallowed, so the tap
        // then does nothing.
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            try {
                (ARouter.getInstance().build("/app/IApp").navigation() as IApp).openDeviceSetting(
                    viewModel.did,
                    viewModel.model,
                    viewModel.title
                )
            } catch (e: Throwable) {
            }
        }
        requireView().findViewById<FrameLayout>(R.id.public_toolbar_back)
            .setOnClickListener(onBackClickListener)
        requireView().findViewById<ImageView>(R.id.iv_landscape_title_bar_left)
            .setOnClickListener(onBackClickListener)

    }

    /**
     * Both headers include the same sub-layout, so identical ids are looked up once in each
     * header. The listeners are shared, so both orientations open the same dialogs.
     */
    private fun initSampleSelect() {
        viewType = layoutTop.findViewById(R.id.view_type)
        viewSample = layoutTop.findViewById(R.id.view_sample)
        tvTypeContent = layoutTop.findViewById(R.id.tv_type_content)
        tvSampleContent = layoutTop.findViewById(R.id.tv_sample_content)
        tvMarker = layoutTop.findViewById(R.id.tv_marker)

        viewTypeLand = layoutLandscapeTop.findViewById(R.id.view_type)
        viewSampleLand = layoutLandscapeTop.findViewById(R.id.view_sample)
        tvTypeContentLand = layoutLandscapeTop.findViewById(R.id.tv_type_content)
        tvSampleContentLand = layoutLandscapeTop.findViewById(R.id.tv_sample_content)
        tvMarkerLand = layoutLandscapeTop.findViewById(R.id.tv_marker)

        viewSummary = layoutLandscapeTop.findViewById(R.id.view_summarize)

        viewType.setOnClickListener(onTypeClickListener)
        viewTypeLand.setOnClickListener(onTypeClickListener)
        viewSample.setOnClickListener(onSampleClickListener)
        viewSampleLand.setOnClickListener(onSampleClickListener)
    }

    /**
     * The left summary shows the newest value and the right summary shows an average, or a maximum
     * for illumination in week mode. Each value starts as "-" until an observer fills it, and
     * every unit label uses the config suffix.
     */
    private fun initSummary() {
        tvTitleLeft = chatSummarize.findViewById(R.id.tv_summarize_title_left)
        tvContentLeft = chatSummarize.findViewById(R.id.tv_content_left)
        tvUnitLeft = chatSummarize.findViewById(R.id.tv_unit_left)

        tvTitleRight = chatSummarize.findViewById(R.id.tv_summarize_title_right)
        tvContentRight = chatSummarize.findViewById(R.id.tv_content_right)
        tvUnitRight = chatSummarize.findViewById(R.id.tv_unit_right)
        divider = chatSummarize.findViewById(R.id.divider)
        leftView = chatSummarize.findViewById<ConstraintLayout>(R.id.cl_title_left_layout)
        rightView = chatSummarize.findViewById<ConstraintLayout>(R.id.right_info_layout)

        tvLandTitleLeft = landscapeChatSummarize.findViewById(R.id.tv_summarize_title_left)
        tvLandContentLeft = landscapeChatSummarize.findViewById(R.id.tv_content_left)
        tvLandUnitLeft = landscapeChatSummarize.findViewById(R.id.tv_unit_left)

        tvLandTitleRight = landscapeChatSummarize.findViewById(R.id.tv_summarize_title_right)
        tvLandContentRight = landscapeChatSummarize.findViewById(R.id.tv_content_right)
        tvLandUnitRight = landscapeChatSummarize.findViewById(R.id.tv_unit_right)
        landDivider = landscapeChatSummarize.findViewById(R.id.divider)
        landLeftView = landscapeChatSummarize.findViewById<ConstraintLayout>(R.id.cl_title_left_layout)
        landRightView = landscapeChatSummarize.findViewById<ConstraintLayout>(R.id.right_info_layout)

        FontHelper.setDinFont(tvTitleLeft)
        FontHelper.setDinFont(tvLandTitleLeft)
        FontHelper.setDinFont(tvTitleRight)
        FontHelper.setDinFont(tvLandTitleRight)

        tvTitleLeft.text = "-"
        tvTitleRight.text = "-"
        tvLandTitleLeft.text = "-"
        tvLandTitleRight.text = "-"

        tvUnitLeft.text = getString(mConfig.suffixRes)
        tvLandUnitLeft.text = getString(mConfig.suffixRes)
        tvUnitRight.text = getString(mConfig.suffixRes)
        tvLandUnitRight.text = getString(mConfig.suffixRes)

        viewModel.curveSummaryListLiveData.observe(
            viewLifecycleOwner
        ) {
            // For illumination in time unit 1 (week) the right value is the largest reading; every
            // other combination falls through to the average.
            if ("S_SENSOR_ILLUMINATION" == viewModel.serviceType) {
                if (1 == viewModel.currentChartTimeUnitLiveData.value) {
                    refreshLargestLight(it)
                    return@observe
                }
            }
            refreshAverageWithoutLight(it)
        }
        viewModel.curveLatestLogValueLiveData.observe(
            viewLifecycleOwner
        ) {
            refreshNewestValue(it)
        }
        viewModel.timeInScreenLiveData.observe(
            viewLifecycleOwner
        ) {
            updateRightTitle(it.first, it.second)
        }
    }

    /**
     * Fills the time-zone line only when the routed IApp returns a zone. On failure the view keeps
     * its layout text.
     */
    private fun initTimeZone() {
        runCatching {
            (ARouter.getInstance().build("/app/IApp").navigation() as IApp).getTimeZone()
        }.onSuccess { timeZone ->
            val tvTimeZone: TextView = requireView().findViewById(R.id.tv_time_zone)
            tvTimeZone.text = String.format(
                getApp().getString(R.string.timezone_current),
                FormatUtils.formatTimeZone(timeZone)
            )
        }
    }

    /**
     * The right axis draws no labels or grid and serves only as the surface for the colour bands.
     * The band renderer uses the left axis's transformer, so band positions line up with left-axis
     * values; updateRightColoredBar also copies the left bounds onto this axis.
     */
    private fun initRightColoredBar(yAxis: YAxis) {
        yAxis.setYOffset(-10f)
        yAxis.setDrawLabels(false)
        yAxis.setEnabled(true)
        yAxis.setDrawGridLines(false)
        yAxis.setCenterAxisLabels(true)
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        yAxisRendererColoredBar = YAxisRendererColoredBar(
            mLineChart.viewPortHandler,
            yAxis,
            mLineChart.getTransformer(mLineChart.axisLeft.axisDependency),
            mLineChart
        )
        mLineChart.setRendererRightYAxis(yAxisRendererColoredBar)
    }

    /**
     * Builds the chart in this order: right colour bar, X formatter and axis, left axis and its
     * two renderers, marker, data renderer, listeners. Data is requested only at the end, so
     * everything the data observer touches exists by then.
     */
    private fun initChartView() {
        mLineChart = requireView().findViewById(R.id.lc_chart)
        mLineChart.clearAnimation()
        initRightColoredBar(mLineChart.axisRight)

        mXValueFormatter = XAxisValueFormatter()
        mXValueFormatter.setDateMode(ChartDateConfig.DateMode.DAY)
        mLineChart.setBackgroundColor(Color.WHITE)
        // Only horizontal scroll and zoom are allowed. With the maximum X scale unbounded, the
        // limits set through setVisibleXRange in expandXAxis and updateXAxis are what bound the
        // zoom.
        mLineChart.setScaleXEnabled(true)
        mLineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                showMarkerInTop(true, markerContent)
            }

            override fun onNothingSelected() {
                showMarkerInTop(false)
            }
        })
        mLineChart.description.setEnabled(false)
        mLineChart.setTouchEnabled(true)
        mLineChart.setNoDataText("")
        mLineChart.setKeepPositionOnRotation(true)
        mLineChart.setDragDecelerationEnabled(false)
        mLineChart.setDragDecelerationFrictionCoef(0.3f)
        mLineChart.setDragYEnabled(false)
        mLineChart.setScaleYEnabled(false)
        mLineChart.setDoubleTapToZoomEnabled(false)
        mLineChart.setPinchZoom(false)
        mLineChart.setDrawGridBackground(false)
        mLineChart.viewPortHandler.setMaximumScaleX(Float.MAX_VALUE)
        val touchListener = getChartTouchListener(mLineChart)
        // getChartTouchListener always returns an object, so the non-null assertion holds.
        mLineChart.setOnTouchListener(touchListener!!)

        mHighLighter = CurveHighlighter(mLineChart)
        mLineChart.setHighlighter(mHighLighter)
        // Leaves 20 units above and below the plot, room for the highlight circle and the
        // limit-line label.
        mLineChart.setExtraOffsets(0F, 20F, 0F, 20F)
        mLineChart.setMinOffset(0f)
        val xAxis = mLineChart.xAxis
        xAxis.setEnabled(true)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setXOffset(30f)
        xAxis.setYOffset(15f)
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.setValueFormatter(mXValueFormatter)
        xAxis.setTextColor(resources.getColor(R.color.item_content_text_color))
        xAxis.setTextSize(11f)
        // Custom X renderer that receives label offsets, date mode and start and end X from the
        // time-unit observer and from expandXAxis.
        mLineChartXAxisRender = StateXAxisRender(
            mLineChart.viewPortHandler,
            xAxis,
            mLineChart.getTransformer(YAxis.AxisDependency.LEFT)
        )
        mLineChart.setXAxisRenderer(mLineChartXAxisRender)

        val axisLeft = mLineChart.axisLeft
        // A starting floor only; updateLeftYAxis replaces both bounds once data arrives.
        axisLeft.setAxisMinimum(0.0f)
        axisLeft.setTextColor(
            resources.getColor(R.color.item_content_text_color)
        )
        yAxisValueFormatter = getYAxisValueFormatter()
        axisLeft.setValueFormatter(yAxisValueFormatter)
        axisLeft.enableGridDashedLine(10.0f, 10.0f, 0.0f)
        axisLeft.setGridColor(Color.parseColor("#DDDDDD"))
        // Forces exactly mConfig.maxCount evenly spaced labels; setChartData re-applies it for
        // each new list.
        axisLeft.setLabelCount(mConfig.maxCount, true)
        axisLeft.setYOffset(-10f)
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        axisLeft.setDrawLimitLinesBehindData(true)

        mOriginYAxisRenderer = CurveNoDashYAxisRender(
            mLineChart.viewPortHandler,
            mLineChart.axisLeft,
            mLineChart.getTransformer(YAxis.AxisDependency.LEFT)
        )
        mOriginYAxisRenderer.paintAxisLabels.textSize =
            resources.getDimension(R.dimen.sp11)
        mOriginYAxisRenderer.paintAxisLabels.color =
            resources.getColor(R.color.item_content_text_color)

        // Used for the fixed threshold range. Forcing average spacing here matches what
        // updateLeftYAxis sets again before installing it.
        mLineChartYAxisRender =
            CurveYAxisRender(
                mLineChart.viewPortHandler,
                mLineChart.axisLeft,
                mLineChart.getTransformer(YAxis.AxisDependency.LEFT)
            )
        mLineChartYAxisRender.setForceAverage(true)
        mLineChartYAxisRender.paintAxisLabels.textSize =
            resources.getDimension(R.dimen.sp11)
        mLineChartYAxisRender.paintAxisLabels.color =
            resources.getColor(R.color.item_content_text_color)

        val legend = mLineChart.legend
        legend.setEnabled(false)

        // Null when the formatter is not an IAlgorithmFormatter. formatContent below relies on it
        // being non-null.
        var formatterForMarker: IAlgorithmFormatter? = null
        if (yAxisValueFormatter is IAlgorithmFormatter) {
            formatterForMarker = yAxisValueFormatter as IAlgorithmFormatter
        }
        val mv = SingleCurveMarkerView(context, formatterForMarker)
        val suffix = getString(mConfig.suffixRes)
        mv.setSuffix(suffix)

        mv.setRefreshMarkerListener(object : SingleCurveMarkerView.MarkerRefreshListener {
            override fun onRefresh() {
                showMarkerInTop(false)
            }

            // Builds the marker text, stores it in markerContent and shows it at the top. With
            // type index 1 in month or year mode, a point stands for a time span: a span within
            // one day prints as "MM/dd HH:mm - HH:mm", for example 03/05 10:00 - 14:00, and a
            // longer span repeats the date on both ends. In all other cases it prints the point's
            // time followed by entity.desc.
            override fun formatContent(entity: SingleCurveEntity<*>?): String {
                if (entity == null) {
                    return ""
                }
                val date = resources.getString(R.string.chartlib_chart_date)
                val timeInfo = entity.orgData as SingleCurveEntity.TimeInfo
                if (viewModel.typeIndex == 1 &&
                    (viewModel.currentChartTimeUnitLiveData.value == 2 || viewModel.currentChartTimeUnitLiveData.value == 3)
                ) {
                    markerContent = if (DateUtils.isSameDay(timeInfo.startTime, timeInfo.endTime)) {
                        date + ' ' + FormatUtils.formatTime(timeInfo.startTime, "MM/dd HH:mm") + " - " +
                                FormatUtils.formatTime(timeInfo.endTime, "HH:mm") + " \n" +
                                resources.getString(R.string.statistics_chart_type_average) + ' ' +
                                formatterForMarker!!.formatValue(entity.y) + suffix
                    } else {
                        date + ' ' + FormatUtils.formatTime(timeInfo.startTime, "MM/dd HH:mm") + " - " +
                                FormatUtils.formatTime(timeInfo.endTime, "MM/dd HH:mm") + " \n" +
                                resources.getString(R.string.statistics_chart_type_average) + ' ' +
                                formatterForMarker!!.formatValue(entity.y) + suffix
                    }
                } else {
                    markerContent = date + ' ' + FormatUtils.formatTime(timeInfo.time, "MM/dd HH:mm") +
                            " \n" + entity.desc + ' ' + formatterForMarker!!.formatValue(entity.y) + suffix
                }
                showMarkerInTop(true, markerContent)
                return markerContent
            }
        })
        mv.setChartView(mLineChart)
        mLineChart.setMarker(mv)

        // Draws the line with a highlight circle of radius 14 in the config's secondary colour and
        // a white centre of radius 4.
        dataRenderer = CustomChartRenderer(
            mLineChart,
            mLineChart.animator,
            mLineChart.viewPortHandler
        )
        dataRenderer?.setHighlightColor(resources.getColor(mConfig.secondaryColor))
        dataRenderer?.setHighlightHoleColor(Color.WHITE)
        dataRenderer?.setHighlightRadius(14f)
        dataRenderer?.setHighlightHoleRadius(4f)
        mLineChart.setRenderer(dataRenderer)
        setListener()
        // Triggers the first data load once every renderer and listener is in place.
        viewModel.loadData()
    }

    /**
     * Wraps the chart's own touch matrix, so resetChart's change to matrixTouch also affects how
     * gestures continue.
     */
    private fun getChartTouchListener(chart: BarLineChartBase<*>): StateBarLineChartTouchListener? {
        val matrix = chart.viewPortHandler.matrixTouch
        return object : StateBarLineChartTouchListener(chart, chart, matrix, 3f) {}
    }

    /**
     * Page gestures move to the neighbouring period, with backward passing offset 1 and forward
     * passing -1. Drags may load more data, and scrolls record the visible window.
     */
    private fun setListener() {
        mLineChart.setActionListener(object : CurveChart.ActionListener {
            override fun onPageBackward(minX: Float, maxX: Float) {
                scrollWholePage(minX, maxX, 1)
            }

            override fun onPageForward(minX: Float, maxX: Float) {
                scrollWholePage(minX, maxX, -1)
            }

            // When calculateXAxis requests no more data, the Y axis is refitted to the new visible
            // window right away. Summaries are recomputed for the dragged window only in time
            // units 0 and 1.
            override fun onDragged(minX: Float, maxX: Float, dx: Float) {
                val startTime = convertXToTime(minX)
                val endTime = convertXToTime(maxX)
                if (!calculateXAxis(startTime, endTime, dx)) {
                    updateLeftYAxis()
                    mLineChart.data.notifyDataChanged()
                    mLineChart.notifyDataSetChanged()
                }
                if (3 != viewModel.currentChartTimeUnitLiveData.value &&
                    2 != viewModel.currentChartTimeUnitLiveData.value
                ) {
                    viewModel.updateSummary(
                        startTime, endTime,
                        viewModel.currentChartTimeUnitLiveData.value ?: 0
                    )
                }
            }

            // Records the visible window in chart X by converting to milliseconds and back, and
            // ends the first-load phase used by getAdjustValue.
            override fun onScrolled(minX: Float, maxX: Float, dx: Float) {
                firstInit = false
                scrolledStartTime = ChartUtils.fromBaseTime(convertXToTime(minX) / 1000)
                scrolledEndTime = ChartUtils.fromBaseTime(convertXToTime(maxX) / 1000)
            }
        })
    }

    private fun setYAxisInStandard(yAxis: YAxis) {
        yAxis.setAxisMinimum(viewModel.config.threshold)
        yAxis.setAxisMaximum(viewModel.config.threshold)
        if (mLineChartYAxisRender == null) {
            mLineChartYAxisRender = CurveYAxisRender(
                mLineChart.viewPortHandler,
                yAxis,
                mLineChart.getTransformer(YAxis.AxisDependency.LEFT)
            )
            mLineChartYAxisRender.paintAxisLabels.textSize =
                resources.getDimension(R.dimen.sp11)
            mLineChartYAxisRender.paintAxisLabels.color =
                resources.getColor(R.color.item_content_text_color)
        }
        mLineChartYAxisRender.setForceAverage(isForceAverage)
        mLineChart.setRendererLeftYAxis(mLineChartYAxisRender)
    }

    /**
     * Zoomed in and not in full mode: fits the axis to the visible data, widened by the
     * formatter's getRange when available. Temperature may go below zero; every other service
     * clamps the minimum at 0. Otherwise it shows the fixed range [threshold, threshold +
     * lineWidth] with the average-spacing renderer. Both paths then update the colour bands with
     * the chosen bounds.
     */
    private fun updateLeftYAxis() {
        val leftYAxis = mLineChart.axisLeft
        if (!mLineChart.isFullyZoomedOut && !isFullScale) {
            val arr: DoubleArray = getAdjustValue()
            val minY: Float
            val maxY: Float
            if (yAxisValueFormatter is IAlgorithmFormatter) {
                val algorithmFormatter = yAxisValueFormatter as IAlgorithmFormatter
                val range = algorithmFormatter.getRange(arr[0].toFloat(), arr[1].toFloat())
                minY = range[0]
                maxY = range[1]
            } else {
                minY = arr[0].toFloat()
                maxY = arr[1].toFloat()
            }
            if ("S_SENSOR_TEMPERATURE" == viewModel.serviceType) {
                leftYAxis.setAxisMinimum(minY)
                leftYAxis.setAxisMaximum(maxY)
            } else {
                leftYAxis.setAxisMinimum(if (minY > 0) minY else 0f)
                leftYAxis.setAxisMaximum(maxY)
            }
            mLineChart.setRendererLeftYAxis(mOriginYAxisRenderer)
            if ("S_SENSOR_ILLUMINATION" == viewModel.serviceType) {
                // One label per whole unit: a maximum of 4 gives 5 labels.
                leftYAxis.setLabelCount(maxY.toInt() + 1, true)
            }
            updateRightColoredBar(viewModel.serviceType, minY, maxY)
        } else {
            leftYAxis.setAxisMinimum(mConfig.threshold)
            leftYAxis.setAxisMaximum((mConfig.threshold + mConfig.lineWidth))
            leftYAxis.setLabelCount(mConfig.maxCount)
            mLineChartYAxisRender.setForceAverage(true)
            mLineChart.setRendererLeftYAxis(mLineChartYAxisRender)
            if (yAxisValueFormatter is LightIntensityValueFormatter) {
                (yAxisValueFormatter as LightIntensityValueFormatter).setStandardMode(true)
            }
            val serviceType = viewModel.serviceType
            updateRightColoredBar(
                serviceType,
                mConfig.threshold, (mConfig.threshold + mConfig.lineWidth)
            )
        }
    }

    /**
     * Returns the converted minimum and maximum y of the online points in the time window, as
     * milliseconds. The window is the visible range, replaced by the preload window while
     * firstInit is set, and by the recorded scroll window whenever one exists. An empty window
     * gives 0 and 0. The formatter must implement IAlgorithmFormatter for the final conversion.
     */
    private fun getAdjustValue(): DoubleArray {
        val visibleRange: Array<Float> = mLineChart.visibleXValues
        var startTime = convertXToTime(visibleRange[0])
        var endTime = convertXToTime(visibleRange[1])
        if (firstInit) {
            startTime = viewModel.getPreloadStartTime()
            endTime = viewModel.getPreloadEndTime()
        }
        if (scrolledStartTime != 0L) {
            startTime = ChartUtils.toBaseTime(scrolledStartTime) * 1000L
            endTime = 1000L * ChartUtils.toBaseTime(scrolledEndTime)
        }
        var minY = 0f
        var maxY = 0f
        var isFirst = true
        // The break assumes retrieveAllLog is sorted by time. For points at 10, 20 and 30 with y
        // 5, 3 and 8, the window [15, 30] yields minimum 3 and maximum 8.
        for (data in viewModel.retrieveAllLog()) {
            if (data.isOffline) {
                continue
            }
            if ((data.orgData as SingleCurveEntity.TimeInfo).time > endTime) {
                break
            }
            if ((data.orgData as SingleCurveEntity.TimeInfo).time >= startTime) {
                if (isFirst) {
                    minY = data.y
                    maxY = data.y
                    isFirst = false
                    continue
                }
                minY = min(minY, data.y)
                maxY = max(maxY, data.y)
            }
        }
        Log.e(
            TAG,
            "start time:" + FormatUtils.formatDateTime(startTime) + " end time:" +
                    FormatUtils.formatDateTime(endTime) + " minY:" + minY + " maxY:" + maxY
        )
        val arr = DoubleArray(2)
        arr[0] = (yAxisValueFormatter as IAlgorithmFormatter).convertValue(minY).toDouble()
        arr[1] = (yAxisValueFormatter as IAlgorithmFormatter).convertValue(maxY).toDouble()
        return arr
    }

    /**
     * The right axis takes the left axis's final computed bounds, so the bands and the line share
     * one scale. A null bar list from the lookup is passed through to the renderer.
     */
    private fun updateRightColoredBar(
        mServiceType: String,
        minYValue: Float,
        maxYValue: Float
    ) {
        mLineChart.axisRight.mAxisMinimum = mLineChart.axisLeft.mAxisMinimum
        mLineChart.axisRight.mAxisMaximum = mLineChart.axisLeft.mAxisMaximum

        yAxisRendererColoredBar?.setColorBars(
            handleYColoredRangeByUnitAccording(mServiceType, minYValue, maxYValue)
        )
    }

    /**
     * Bands come from ColorBarRangeUtils for the service type and value range. Only temperature
     * shown in Fahrenheit takes the conversion path, where, for example, 9500 becomes (95 - 32) /
     * 1.8 * 100 = 3500 before the lookup. Each returned band position is then converted back
     * through the formatter.
     */
    private fun handleYColoredRangeByUnitAccording(
        serviceType: String,
        minYValue: Float,
        maxYValue: Float
    ): ArrayList<YAxisRendererColoredBar.ColorBarEntity>? {
        if ("S_SENSOR_TEMPERATURE" == serviceType && !viewModel.ifTempInCel) {
            if (yAxisValueFormatter !is IAlgorithmFormatter) {
                return ColorBarRangeUtils.getBarsForTag(serviceType, minYValue, maxYValue)
            }
            val algorithmFormatter = yAxisValueFormatter as IAlgorithmFormatter
            // Fahrenheit bounds are converted to Celsius before looking up the bars
            val bars = ColorBarRangeUtils.getBarsForTag(
                serviceType,
                ((minYValue / 100 - 32) / 1.8 * 100).toFloat(),
                ((maxYValue / 100 - 32) / 1.8 * 100).toFloat()
            )
            if (bars != null) {
                for (bar in bars) {
                    bar.position[0] = algorithmFormatter.convertValue(bar.position[0])
                    bar.position[1] = algorithmFormatter.convertValue(bar.position[1])
                }
            }
            return bars
        }
        return ColorBarRangeUtils.getBarsForTag(serviceType, minYValue, maxYValue)
    }

    /**
     * Linear map from the chart's X extent to the view model's millisecond range. With X from 0 to
     * 100, a range from 0 to 86400000 and x = 25, the result is 21600000. It requires xChartMax to
     * differ from xChartMin.
     */
    private fun convertXToTime(xAxis: Float): Long {
        val range = mLineChart.xChartMax - mLineChart.xChartMin
        return ((viewModel.endTime - viewModel.startTime) * (xAxis - mLineChart.xChartMin) / range).roundToLong() +
                viewModel.startTime
    }

    /**
     * Dragging right (dx >= 0) within one interval of the loaded start loads one earlier chunk.
     * Dragging left within one interval of the loaded end loads a later chunk, but only while the
     * end is before rangeTime and the current time. After a load the axis is re-expanded at the
     * current start. Returns whether a load was requested.
     */
    private fun calculateXAxis(
        startTime: Long,
        endTime: Long,
        dx: Float
    ): Boolean {
        var needScroll = true
        if (startTime - viewModel.startTime < viewModel.interval && dx >= 0) {
            viewModel.loadDeviceLogWithOffset(-1)
        } else if ((viewModel.endTime - endTime).toFloat() < viewModel.interval
            && viewModel.endTime < viewModel.rangeTime
            && dx < 0 && viewModel.endTime < System.currentTimeMillis()
        ) {
            viewModel.loadDeviceLogWithOffset(1)
        } else {
            needScroll = false
        }
        if (needScroll) {
            expandXAxis(ChartUtils.fromBaseTime(startTime / MILLISECONDS).toFloat())
        }
        return needScroll
    }

    /**
     * Year mode ignores page gestures. Elsewhere the label offset is zeroed and the view model
     * moves the period by offset.
     */
    private fun scrollWholePage(
        visibleXMin: Float,
        visibleXMax: Float,
        offset: Int
    ) {
        if (viewModel.currentChartTimeUnitLiveData.value != 3) {
            val startTime = convertXToTime(visibleXMin)
            val endTime = convertXToTime(visibleXMax)
            mLineChartXAxisRender.setLabelOffset(0f)
            viewModel.changeDateByNature(startTime, endTime, offset)
        }
    }

    /**
     * Sets the axis bounds from the loaded range before setVisibleXRange, because the scale limits
     * are computed from the axis range, and only then moves the view. ChartDateConfig.startX is
     * written as shared state for code outside this class.
     */
    private fun expandXAxis(xPosition: Float) {
        val xAxis = mLineChart.xAxis
        val startTime = ChartUtils.fromBaseTime(viewModel.startTime / MILLISECONDS)
        val endTime = ChartUtils.fromBaseTime(viewModel.endTime / MILLISECONDS)
        ChartDateConfig.startX = startTime
        Logs.e(
            "xAxis startTime: " + FormatUtils.formatDateTime(startTime) + "  endTime:" +
                    FormatUtils.formatDateTime(endTime) + "  xposition:" + xPosition
        )
        xAxis.setAxisMinimum(startTime.toFloat())
        xAxis.setAxisMaximum(endTime.toFloat())
        mLineChartXAxisRender.setStartX(startTime)
        mLineChartXAxisRender.setEndX(endTime)
        mLineChart.setVisibleXRange(
            (viewModel.interval / MILLISECONDS).toFloat(),
            viewModel.interval.toFloat() / MILLISECONDS / scale
        )
        mLineChart.moveViewToX(xPosition)
    }

    /**
     * Same bounds setup as expandXAxis, but it ends at the recorded scroll position instead of a
     * given X.
     */
    private fun updateXAxis() {
        val xAxis = mLineChart.xAxis
        val startTime = ChartUtils.fromBaseTime(viewModel.startTime / MILLISECONDS)
        val endTime = ChartUtils.fromBaseTime(viewModel.endTime / MILLISECONDS)
        ChartDateConfig.startX = startTime
        xAxis.setAxisMinimum(startTime.toFloat())
        xAxis.setAxisMaximum(endTime.toFloat())
        mLineChartXAxisRender.setStartX(startTime)
        mLineChartXAxisRender.setEndX(endTime)
        mLineChart.setVisibleXRange(
            (viewModel.interval / MILLISECONDS).toFloat(),
            viewModel.interval.toFloat() / MILLISECONDS / scale
        )
        moveToScrolledX()
    }

    private fun moveToScrolledX() {
        mLineChart.moveViewToX(
            (if (scrolledStartTime == 0L) viewModel.endTime else scrolledStartTime).toFloat()
        )
    }

    /**
     * With no data set left, the next setChartData builds a new LineDataSet instead of replacing
     * values.
     */
    private fun resetChartOnChooseDate() {
        mLineChart.setData(null)
    }

    /**
     * Clears the highlight and replaces the touch matrix with the identity, undoing any zoom and
     * scroll.
     */
    private fun resetChart() {
        mLineChart.highlightValue(null as Highlight?)
        val matrix = Matrix()
        mLineChart.viewPortHandler.matrixTouch.set(matrix)
        mLineChart.viewPortHandler.matrixTouch.postScale(1f, 1f)

    }

    /**
     * Restores type and sample index 1 and their captions in both headers. Both string arrays need
     * at least two entries.
     */
    private fun resetSampling() {
        viewModel.typeIndex = 1
        viewModel.sampleIndex = 1
        var content = resources.getStringArray(R.array.chart_data_type)[viewModel.typeIndex]
        tvTypeContent.text = content
        tvTypeContentLand.text = content

        content = resources.getStringArray(R.array.chart_sample_interval)[viewModel.sampleIndex]
        tvSampleContent.text = content
        tvSampleContentLand.text = content
    }

    /**
     * Entities are copied before handleOfflineData sorts them and rewrites isOffline, so the view
     * model's list is left unchanged. Values are converted only when the formatter implements
     * IAlgorithmFormatter; otherwise the data set stays empty. An existing data set gets new
     * values and keeps its styling. In both branches the Y axis is fitted before the notify calls,
     * and updateXAxis runs last to place the viewport.
     */
    private fun setChartData(it: List<SingleCurveEntity<SingleCurveEntity.TimeInfo>>) {
        val tmpData = ArrayList<SingleCurveEntity<SingleCurveEntity.TimeInfo>>()
        if (yAxisValueFormatter is IAlgorithmFormatter) {
            handleOfflineData(deepCopy(it)).forEachIndexed { index, e ->
                val y: Float = (yAxisValueFormatter as IAlgorithmFormatter).convertValue(e.y)
                if (index == 0) {
                    mYAxisAdjustMax = y
                    mYAxisAdjustMin = y
                } else {
                    if (y < mYAxisAdjustMin) {
                        mYAxisAdjustMin = y
                    }
                    if (y > mYAxisAdjustMax) {
                        mYAxisAdjustMax = y
                    }
                }
                tmpData.add(SingleCurveEntity(e.x, y, e.orgData, e.desc, e.isOffline))
            }
        }
        if (mLineChart.data != null && mLineChart.data.dataSetCount > 0) {
            (mLineChart.data.getDataSetByIndex(0) as LineDataSet).setValues(tmpData.toList())
            mLineChart.axisLeft.setLabelCount(
                viewModel.config.maxCount,
                true
            )
            updateLeftYAxis()
            mLineChart.data.notifyDataChanged()
            mLineChart.notifyDataSetChanged()
            updateXAxis()
            return
        }
        val set1 = initDataSet(tmpData.toList())
        val data = LineData(set1)
        data.setValueTextSize(11f)
        data.setDrawValues(false)
        mLineChart.setData(data)
        updateLeftYAxis()
        mLineChart.data.notifyDataChanged()
        mLineChart.notifyDataSetChanged()
        updateXAxis()
    }

    /**
     * Linear line, width 2, with a gradient fill from the secondary colour to white, no circles,
     * and a 1-wide highlight line. The fill drawable overrides the gradient only when a context is
     * attached.
     */
    private fun initDataSet(it: List<SingleCurveEntity<SingleCurveEntity.TimeInfo>>): LineDataSet {
        val dataSet = LineDataSet(it, "LineChart")
        dataSet.setMode(LineDataSet.Mode.LINEAR)
        dataSet.setDrawFilled(true)
        dataSet.setDrawCircleHole(false)
        dataSet.setLineWidth(2f)
        dataSet.setCircleRadius(3f)
        dataSet.setDrawHorizontalHighlightIndicator(true)
        dataSet.setGradientColor(
            resources.getColor(mConfig.secondaryColor),
            Color.WHITE
        )
        dataSet.setHighLightColor(
            resources.getColor(mConfig.secondaryColor)
        )
        dataSet.setHighlightLineWidth(1f)
        dataSet.setCircleColor(Color.WHITE)
        dataSet.setCircleHoleColor(Color.WHITE)
        dataSet.setColor(resources.getColor(mConfig.secondaryColor))
        context?.let {
            dataSet.setFillDrawable(
                ContextCompat.getDrawable(
                    it,
                    mConfig.background
                )
            )
        }
        dataSet.setDrawCircles(false)
        return dataSet
    }

    /**
     * New entity objects share orgData and desc with the source but carry their own isOffline
     * flag.
     */
    private fun deepCopy(src: List<SingleCurveEntity<SingleCurveEntity.TimeInfo>>): MutableList<SingleCurveEntity<SingleCurveEntity.TimeInfo>> {
        val dest = ArrayList<SingleCurveEntity<SingleCurveEntity.TimeInfo>>()
        for (e in src) {
            dest.add(SingleCurveEntity(e.x, e.y, e.orgData, e.desc, e.isOffline))
        }
        return dest
    }

    private fun handleOfflineData(it: MutableList<SingleCurveEntity<SingleCurveEntity.TimeInfo>>): ArrayList<SingleCurveEntity<SingleCurveEntity.TimeInfo>> {
        val tmp = ArrayList<SingleCurveEntity<SingleCurveEntity.TimeInfo>>()
        it.sortWith(compareBy { entity -> entity.x })
        // Offline entries are dropped. For flags [online, online, offline, online], three points
        // remain and the last one gets isOffline = true because 3 - 1 > 1.
        var lastOnlineIndex = -1
        it.forEachIndexed { index, e ->
            if (!e.isOffline) {
                // a gap to the previous online point marks this point as the start of a new segment
                e.isOffline = lastOnlineIndex >= 0 && index - lastOnlineIndex > 1
                tmp.add(e)
                lastOnlineIndex = index
            }
        }
        return tmp
    }

    /**
     * Averages the values of items whose attr is not an offline status. A null or empty list, all
     * items offline, or a formatter without IAlgorithmFormatter leaves "-"; an average of exactly
     * 0 prints "0". Values 10 and 20 plus one offline 99 give 15.
     */
    private fun refreshAverageWithoutLight(deviceSummaryLogRespondList: List<DeviceSummaryLogRespondItem>?) {
        var valueStr = "-"
        if (deviceSummaryLogRespondList == null || deviceSummaryLogRespondList.isEmpty()) {
            refreshRightValue("-")
            return
        }
        var count = 0
        var totalValue = 0F
        for (item in deviceSummaryLogRespondList) {
            if (!viewModel.isOfflineStatusLog(item.attr)) {
                totalValue += item.value.toFloat()
                count++
            }
        }
        val averageValue = if (count > 0) totalValue / count else 0F
        if (yAxisValueFormatter is IAlgorithmFormatter) {
            val algorithmFormatter = yAxisValueFormatter as IAlgorithmFormatter
            if (count != 0) {
                valueStr = if (averageValue == 0F) "0" else algorithmFormatter.getConvertedValueWithAlgthm(averageValue)
            }
        }
        refreshRightValue(valueStr)
    }

    /**
     * The maximum starts at 0, so all-negative readings show 0. "-" appears when the list is null
     * or empty or every item is offline.
     */
    private fun refreshLargestLight(deviceSummaryLogRespondList: List<DeviceSummaryLogRespondItem>?) {
        if (deviceSummaryLogRespondList == null || deviceSummaryLogRespondList.isEmpty()) {
            refreshLargestLight("-")
            return
        }
        var maxValue = 0f
        var flag = false
        for (item in deviceSummaryLogRespondList) {
            if (!viewModel.isOfflineStatusLog(item.attr)) {
                maxValue = max(maxValue, item.value.toFloat())
                flag = true
            }
        }
        if (flag) {
            refreshLargestLight(maxValue)
        } else {
            refreshLargestLight("-")
        }

    }

    private fun refreshLargestLight(value: Float) {
        refreshRightValue(FormatUtils.formatFloatWithoutZero(value))
    }

    private fun refreshLargestLight(valueStr: String) {
        refreshRightValue(valueStr)
    }

    private fun refreshRightValue(valueStr: String) {
        tvTitleRight.text = valueStr
        tvLandTitleRight.text = valueStr
    }

    /**
     * A value of -1 means there is no value and shows "-". The caption uses currentLabelRes when
     * mConfig.label is empty, and mConfig.unit otherwise.
     */
    private fun refreshNewestValue(mNewestValue: Float) {
        val valueStr = if (mNewestValue != -1f) {
            if (yAxisValueFormatter is IAlgorithmFormatter) {
                (yAxisValueFormatter as IAlgorithmFormatter).getConvertedValueWithAlgthm(mNewestValue)
            } else {
                "-"
            }
        } else {
            "-"
        }
        val title = if (TextUtils.isEmpty(mConfig.label)) {
            resources.getString(mConfig.currentLabelRes)
        } else {
            mConfig.unit
        }
        tvContentLeft.text = title
        tvLandContentLeft.text = title
        refreshLeftValue(valueStr)
    }

    private fun refreshLeftValue(valueStr: String) {
        tvTitleLeft.text = valueStr
        tvLandTitleLeft.text = valueStr
    }

    /**
     * Pressure and temperature formatters also take the unit choices isKpa and ifTempInCel.
     * Unknown service types get GeneralValueFormatter.
     */
    private fun getYAxisValueFormatter(): ValueFormatter {
        return when (viewModel.serviceType) {
            "S_SENSOR_SMOKE" -> SmokeValueFormatter(resources.getString(mConfig.suffixRes))
            "S_SENSOR_HUMIDITY" -> HumidityValueFormatter(resources.getString(mConfig.suffixRes))
            "S_SENSOR_ILLUMINATION" -> LightIntensityValueFormatter(resources.getString(mConfig.suffixRes))
            "S_SENSOR_TVOC" -> TvocValueFormatter(resources.getString(mConfig.suffixRes))
            "S_SENSOR_NATGAS" -> GeneralValueFormatter(resources.getString(mConfig.suffixRes))
            "S_SENSOR_PRESSURE" -> PressureValueFormatter(
                resources.getString(mConfig.suffixRes),
                viewModel.isKpa
            )
            "S_SENSOR_TEMPERATURE" -> TemperatureValueFormatter(
                resources.getString(mConfig.suffixRes),
                viewModel.ifTempInCel
            )
            else -> GeneralValueFormatter(resources.getString(mConfig.suffixRes))
        }
    }

    /**
     * Day mode prefixes the start date, week mode "start-end", and other modes nothing but the
     * leading space. Illumination uses the subtitle; other services use the label or maxLabelRes.
     */
    private fun updateRightTitle(startTime: Long, endTime: Long) {
        val value = viewModel.currentChartTimeUnitLiveData.value
        val date = if (value == 0) {
            FormatUtils.timeFormatMM1DD(startTime)
        } else if (value == 1) {
            FormatUtils.timeFormatMM1DD(startTime) + "-" + FormatUtils.timeFormatMM1DD(endTime)
        } else {
            ""
        }
        val content = when (viewModel.serviceType) {
            "S_SENSOR_ILLUMINATION" -> date + ' ' + (
                    if (mConfig.subtitle.isNullOrBlank()) getString(mConfig.subtitleRes)
                    else mConfig.subtitle)
            else -> date + ' ' + (
                    if (mConfig.label.isNullOrBlank()) getString(mConfig.maxLabelRes)
                    else mConfig.label)
        }
        tvContentRight.text = content
        tvLandContentRight.text = content
    }

    /**
     * Each new value replaces the single limit line, labelled with the formatted value, the unit
     * suffix and the alert text.
     */
    private fun registerLimitLineObserve() {
        viewModel.limitLineValueLiveData.observe(viewLifecycleOwner) {
            val yAxis = mLineChart.axisLeft
            val value = if (yAxisValueFormatter is IAlgorithmFormatter) {
                (yAxisValueFormatter as IAlgorithmFormatter).formatValue(it)
            } else {
                it.toString()
            }
            addLimitLine(
                yAxis,
                it,
                value + resources.getString(mConfig.suffixRes) +
                        resources.getString(R.string.home_chart_alert_line)
            )
        }
    }

    /**
     * Removing the existing lines keeps at most one. Limit lines are drawn in front of the data
     * from here on, overriding the setting in initChartView. Pressure uses its own colour and the
     * standard label, ignoring the label argument.
     */
    private fun addLimitLine(yAxis: YAxis, limitNum: Float, label: String) {
        if (yAxis.limitLines != null && yAxis.limitLines.size > 0) {
            yAxis.removeAllLimitLines()
        }
        val limitLine = LimitLine(limitNum)
        limitLine.setLineWidth(0.5f)
        limitLine.enableDashedLine(10f, 10f, 0f)
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP)
        limitLine.setTextStyle(Paint.Style.FILL)
        limitLine.setTypeface(null as Typeface?)
        limitLine.setTextSize(10f)
        limitLine.setYOffset(8.5f)
        limitLine.setXOffset(14f)
        yAxis.setDrawLimitLinesBehindData(false)
        yAxis.addLimitLine(limitLine)
        if (viewModel.serviceType == "S_SENSOR_PRESSURE") {
            limitLine.setTextColor(resources.getColor(R.color.chart_atmospheric_color))
            limitLine.setLineColor(resources.getColor(R.color.chart_atmospheric_color))
            limitLine.setLabel(getString(R.string.chart_standard))
        } else {
            limitLine.setTextColor(resources.getColor(R.color.item_content_text_color))
            limitLine.setLineColor(resources.getColor(R.color.warning_line_color))
            limitLine.setLabel(label)
        }
        mLineChart.invalidate()
    }

    /**
     * With both flags false, nothing changes.
     */
    private fun showSummary(leftShow: Boolean, rightShow: Boolean) {
        if (leftShow && rightShow) {
            leftView.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            rightView.visibility = View.VISIBLE

            landLeftView.visibility = View.VISIBLE
            landDivider.visibility = View.VISIBLE
            landRightView.visibility = View.VISIBLE
        } else if (leftShow) {
            leftView.visibility = View.VISIBLE
            divider.visibility = View.GONE
            rightView.visibility = View.GONE

            landLeftView.visibility = View.VISIBLE
            landDivider.visibility = View.GONE
            landRightView.visibility = View.GONE
        } else if (rightShow) {
            leftView.visibility = View.GONE
            divider.visibility = View.GONE
            rightView.visibility = View.VISIBLE

            landLeftView.visibility = View.GONE
            landDivider.visibility = View.GONE
            landRightView.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding also clears every chart highlight. Only the landscape summary (viewSummary) is
     * swapped out; in portrait the marker sits next to the summary.
     */
    private fun showMarkerInTop(ifShow: Boolean, content: String = "") {
        if (ifShow) {
            tvMarker.text = content
            tvMarkerLand.text = content
            tvMarker.visibility = View.VISIBLE
            tvMarkerLand.visibility = View.VISIBLE
            viewSummary.visibility = View.INVISIBLE
        } else {
            mLineChart.highlightValues(null as Array<Highlight>?)
            tvMarker.visibility = View.INVISIBLE
            tvMarkerLand.visibility = View.INVISIBLE
            viewSummary.visibility = View.VISIBLE
        }
    }

    private fun showSampling(showSampling: Boolean) {
        if (showSampling) {
            chatSummarize.visibility = View.GONE
            landscapeChatSummarize.visibility = View.GONE
            layoutSample.visibility = View.VISIBLE
            layoutLandscapeSample.visibility = View.VISIBLE
        } else {
            chatSummarize.visibility = View.VISIBLE
            landscapeChatSummarize.visibility = View.VISIBLE
            layoutSample.visibility = View.GONE
            layoutLandscapeSample.visibility = View.GONE
        }
    }

    /**
     * Runs only when the activity handles orientation changes itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onOrientationChange(newConfig.orientation)
    }

    private fun onOrientationChange(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutLandscapeTop.visibility = View.VISIBLE
            layoutTop.visibility = View.GONE
        } else {
            layoutTop.visibility = View.VISIBLE
            layoutLandscapeTop.visibility = View.GONE
        }
    }

    /**
     * The job pools are replaced before the view goes away.
     */
    override fun onDestroyView() {
        fixChartMemoryLeaks()
        super.onDestroyView()
    }

    // replaces the static job pools so that they no longer hold the destroyed chart
    private fun fixChartMemoryLeaks() {
        // Uses reflection on the private static "pool" field of each job class and installs new
        // pools of two placeholder jobs that have no chart. Any reflection failure is swallowed,
        // so teardown continues.
        try {
            val field = MoveViewJob::class.java.getDeclaredField("pool")
            field.isAccessible = true
            field.set(null, ObjectPool.create(2, MoveViewJob(null, 0f, 0f, null, null)))

            val zoomPoolField = ZoomJob::class.java.getDeclaredField("pool")
            zoomPoolField.isAccessible = true
            zoomPoolField.set(
                null,
                ObjectPool.create(2, ZoomJob(null, 0f, 0f, 0f, 0f, null, null, null))
            )
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Resets zoom and highlight, asks the view model for the new date, and sets the label offset
     * for the unit: day 0, week 43200, month from getMonthOffset, and 1 for everything else.
     */
    override fun onDateChanged(time: Long) {
        resetChart()
        viewModel.changeDate(time)
        val value = viewModel.currentChartTimeUnitLiveData.value
        val offsetX = if (value == 0) {
            0F
        } else if (value == 1) {
            (43200000L / MILLISECONDS).toFloat()
        } else if (value == 2) {
            getMonthOffset().toFloat()
        } else {
            1F
        }
        mLineChartXAxisRender.setLabelOffset(offsetX)
    }

    /**
     * For a 30-day preload, (2592000000 - 259200000) % 345600000 = 259200000 ms, returned as
     * 259200. A window shorter than three days gives a negative result, because the remainder
     * keeps its sign.
     */
    private fun getMonthOffset(): Long {
        return (viewModel.getPreloadEndTime() - viewModel.startTime - 259200000L) % 345600000L / 1000L
    }

    /**
     * Opens the detail page through the routed IChartWeb for this subject, passing the millisecond
     * time of the right edge of the visible window. Errors raised by openDataDetails are
     * swallowed.
     */
    override fun showDataDetails(
        did: String?,
        model: String?,
        deviceName: String?
    ) {
        val chartWeb = ARouter.getInstance().build("/web/IWeb")
            .navigation() as IChartWeb
        try {
            chartWeb.openDataDetails(
                did,
                model,
                deviceName,
                arrayOf(viewModel.subjectId),
                convertXToTime(mLineChart.visibleXValues[1])
            )
        } catch (e: Throwable) {

        }
    }

    override fun onChartStyleChanged(style: String?) {
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun onYAxisModeChanged(isYFullMode: Boolean) {
    }
}
