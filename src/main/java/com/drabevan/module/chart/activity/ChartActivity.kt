/*
 * Hosts one device's history chart chosen by the routed CHART_TYPE extra, with a floating menu of
 * chart actions. onCreate injects the routed extras, picks the matching view model, then lets the
 * base class run initData. initData adds the chart fragment and publishes the menu option keys. An
 * observer turns those keys into buttons whose tags route clicks back through one shared listener.
 * Date picks and detail requests go to the fragment when it implements ChartListener.
 */
package com.drabevan.module.chart.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.web.IChartWeb
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.external.utils.CommonUtils
import com.drabevan.module.chart.IChartSettingChangeListener
import com.drabevan.module.chart.R
import com.drabevan.module.chart.event.DeleteDatabaseEvent
import com.drabevan.module.chart.fragment.SingleCurveChartFragment
import com.drabevan.module.chart.fragment.StackedBarChartFragment
import com.drabevan.module.chart.viewmodel.BaseChartViewModel
import com.drabevan.module.chart.viewmodel.CurveChartViewModel
import com.drabevan.module.chart.viewmodel.StackedBarChartViewModel
import app.calendar2.CalendarPicker
import app.chart.ChartListener
import com.evririo.aqara.common.ui.menubutton.FloatingActionButton

import java.util.Calendar

import kotlinx.android.synthetic.main.chart_activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/chart/ChartActivity")
class ChartActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "TITLE")
    var title: String? = null

    @JvmField
    @Autowired(name = "DID")
    var did: String? = null

    @JvmField
    @Autowired(name = "MODEL")
    var model: String? = null

    @JvmField
    @Autowired(name = "SERVICE_TYPE")
    var serviceType: String? = null

    @JvmField
    @Autowired(name = "ONLINE_RES_ID")
    var onlineResId: String? = null

    @JvmField
    @Autowired(name = "OFFLINE_RES_ID")
    var offlineResId: String? = null

    @JvmField
    @Autowired(name = "PRIVATE_PROTOCOL")
    var privateProtocol: String? = null

    /**
     * Assigned in onCreate before super.onCreate, so initData can use it.
     */
    private lateinit var viewModel: BaseChartViewModel

    /**
     * Shared by every menu button. It is set in initData before the menuOptions observer is
     * registered, because addMenuButtons reads it.
     */
    private lateinit var menuClickListener: View.OnClickListener

    /**
     * Only set on a fresh start. After recreation it stays null, so no second fragment is added
     * over the one the fragment manager restores.
     */
    private var newFragment: Fragment? = null

    // Calendar
    private var calendarDialogWithChartHelper: CalendarPicker? = null

    @JvmField
    @Autowired(name = "CHART_TYPE")
    var chartType: Int = 1    // 图表类型 1：曲线曲线 2：单双柱状图

    /**
     * The picker is built on first use and reused afterwards. Each call reopens it in the current
     * orientation.
     */
    private fun showCalendarDialog() {
        if (calendarDialogWithChartHelper == null) {
            calendarDialogWithChartHelper = CalendarPicker(did)
            calendarDialogWithChartHelper?.let { helper ->
                helper.setListener(object : CalendarPicker.DateListener {
                    override fun onDateSelected(
                        widget: MaterialCalendarView,
                        date: CalendarDay,
                        selected: Boolean
                    ) {
                        // clear() zeroes the time fields, so the result is local midnight of the
                        // picked day. The month is reduced by one for Calendar's zero-based
                        // months, so month 3 becomes index 2.
                        val c = Calendar.getInstance()
                        c.clear()
                        c[date.year, date.month - 1] = date.day
                        val timeMillis = c.timeInMillis
                        (newFragment as? ChartListener)?.onTimeSelected(timeMillis)
                    }

                    override fun onDateTextClicked() {

                    }
                })
            }
        }

        calendarDialogWithChartHelper?.showDialog(
            this,
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The let chain yields Unit only when title, did, model, serviceType and onlineResId are
        // all non-null; any null gives null and falls through to the toast. offlineResId and
        // privateProtocol may be null.
        this.title?.let { title ->
            this.did?.let { did ->
                this.model?.let { model ->
                    this.serviceType?.let { serviceType ->
                        this.onlineResId?.let { onlineResId ->
                            viewModel.setParams(title, did, model, serviceType, onlineResId, offlineResId, privateProtocol)
                            val option = mutableListOf<String>()
                            when (chartType) {
                                1 -> {
                                    // Curve charts get three buttons: full-scale toggle, details
                                    // and date.
                                    if (savedInstanceState == null) this.newFragment = SingleCurveChartFragment()
                                    option.add("full_y_axis")
                                    option.add("show_detail")
                                    option.add("date_choose")
                                }

                                2 -> {
                                    // Stacked bars get only the details and date buttons.
                                    if (savedInstanceState == null) this.newFragment = StackedBarChartFragment()
                                    option.add("show_detail")
                                    option.add("date_choose")
                                }
                            }
                            newFragment?.let { fragment ->
                                this.supportFragmentManager.beginTransaction().apply {
                                    // The empty tag means the fragment is tracked only through
                                    // newFragment.
                                    add(R.id.container, fragment, "")
                                    commit()
                                }
                            }
                            // The menuOptions observer is registered further down. LiveData hands
                            // it this latest value once the activity is active.
                            viewModel.menuOptions().value = option
                        }
                    }
                }
            }
        } ?: kotlin.run {
            val toast = Toast.makeText(this, "参数不能为空", Toast.LENGTH_SHORT)
            toast.show()
        }

        // Buttons carry their option key as a String tag, and this listener dispatches on it.
        // Views with any other tag type are ignored.
        this.menuClickListener = View.OnClickListener { v ->
            if (v.tag is String) {
                when (v.tag.toString()) {
                    "full_y_axis" -> {
                        // 全量程适配
                        viewModel.switchYAxis().value = !viewModel.switchYAxis().value!!
                        // Posting defers the close until after the current click is handled.
                        this.fm_menu.post {
                            this.fm_menu.close(true)
                        }
                    }
                    "show_detail" -> {
                        // 查看当前数据详情
                        viewModel.showDetail().value = true
                        viewModel.showDetail().value = false
                        this.fm_menu.close(true)
                        (newFragment as? ChartListener)?.let { fragment ->
                           fragment.onEventClicked(this.did, this.model, this.title)
                        }  ?: kotlin.run {
                            // Used only when the fragment is not a ChartListener. The routed
                            // service is cast to IChartWeb to open the detail page.
                            val web = ARouter.getInstance().build("/web/IWeb").navigation() as IChartWeb
                            web.openChartDetail(this.did, this.serviceType, this.title, null)
                        }
                    }
                    "date_choose" -> {
                        // 选择日期
                        showCalendarDialog()
                        this.fm_menu.close(true)
                    }
                    "style_change" -> {
                        // 柱状图样式切换
                        val newStyle: String = if ("style_1" == viewModel.chartStyle().value!!) {
                            "style_2"
                        } else {
                            "style_1"
                        }
                        viewModel.chartStyle().value = newStyle
                        this.fm_menu.close(true)
                    }
                    else -> {
                        CommonUtils.showInfoByToast("unsupport menu")
                    }
                }
            }
        }

        viewModel.switchYAxis().observe(this@ChartActivity, Observer {
            // When full scale is off, the button offers full scale with its icon. When it is on,
            // the button offers autofit instead.
            val fullScale = it as Boolean
            changeMenuContent(
                if (!fullScale) getString(R.string.home_chart_full_scale) else getString(R.string.chart_zigbee_weak_autofit),
                "full_y_axis",
                if (!fullScale) R.drawable.floating_icon_mankedu else R.drawable.floating_icon_adaptive
            )
        })

        // Each non-empty list appends one button per known key. An empty or null list hides the
        // menu.
        viewModel.menuOptions().observe(this, Observer {
            val option = it as List<String>?

            if (option != null && option.isNotEmpty()) {
                this.fm_menu.visibility = View.VISIBLE
                for (operation in option) {
                    when (operation) {
                        "full_y_axis" -> {
                            // 添加全量程适配菜单按钮
                            addMenuButtons(
                                getString(R.string.home_chart_full_scale),
                                "full_y_axis",
                                R.drawable.floating_icon_mankedu
                            )
                        }
                        "show_detail" -> {
                            // 添加查看当前数据详情按钮
                            addMenuButtons(
                                getString(R.string.chart_current_data_detail),
                                "show_detail",
                                R.drawable.float_manage_data_detail
                            )
                        }
                        "date_choose" -> {
                            // 添加选择日期按钮
                            addMenuButtons(getString(R.string.chart_select_date), "date_choose", R.drawable.floating_icon_date)
                        }
                        "style_change" -> {
                            // 添加切换样式按钮
                            addMenuButtons(getString(R.string.chart_style_switch), "style_change", R.drawable.floating_icon_chart_style)
                        }
                    }
                }
            } else {
                fm_menu.visibility = View.GONE
            }
        })

        updateViewByOrientation()
    }

    /**
     * Portrait buttons size to their content. Landscape buttons get a fixed width from the px110
     * dimension. Both orientations use the same two offsets.
     */
    private fun updateViewByOrientation() {
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fm_menu.setButtonLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            fm_menu.setPortraitPosition(this.resources.getDimension(R.dimen.px14), this.resources.getDimension(R.dimen.px77))
        } else {
            fm_menu.setButtonLayoutParams(
                ViewGroup.MarginLayoutParams(this.resources.getDimension(R.dimen.px110).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            fm_menu.setLandscapePosition(this.resources.getDimension(R.dimen.px14), this.resources.getDimension(R.dimen.px77))
        }
    }

    /**
     * Relayouts the menu for the new orientation without rebuilding the buttons.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewByOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come first: chartType is still its default of 1 until the extras are
        // written in.
        ARouter.getInstance().inject(this)
        when(chartType) {
            1 -> {
                this.viewModel = ViewModelProvider(this).get(CurveChartViewModel::class.java)
            }
            2 -> {
                this.viewModel = ViewModelProvider(this).get(StackedBarChartViewModel::class.java)
            }
        }
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the subscriber method below only receives
        // events while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDeleteDatabase(deleteDatabaseEvent: DeleteDatabaseEvent) {
        // Only acts on events for this activity's own device id.
        if(deleteDatabaseEvent.did == this.did) {
        }
    }

    /**
     * The tag set here is what both menuClickListener and changeMenuContent match on.
     */
    private  fun addMenuButtons(labelText: String, menuId: String, iconId: Int) {
        val button = FloatingActionButton(this@ChartActivity)
        button.setColors(
            this@ChartActivity.getResources().getColor(R.color.colorPrimary),
            this@ChartActivity.getResources().getColor(R.color.colorPrimary),
            this@ChartActivity.getResources().getColor(R.color.gray_D8D8D8)
        )
        button.setShadowColor(this@ChartActivity.getResources().getColor(R.color.gray_D2D2D2))
        button.setButtonSize(1)
        button.setImageResource(iconId)
        button.setLabelText(labelText)
        button.setTag(menuId)
        button.setOnClickListener(menuClickListener)
        fm_menu.addMenuButton(button)
    }

    private fun changeMenuContent(menuHint: String, menuId: String, iconId: Int) {
        for (index in 0 until fm_menu.childCount) {
            val child = fm_menu.getChildAt(index)
            // The identity check works because the tag is the same string constant that was passed
            // to addMenuButtons. Only the first match is updated.
            if (child is FloatingActionButton && child.tag === menuId) {
                val button = child as FloatingActionButton
                button.setImageResource(iconId)
                button.setLabelText(menuHint)
                break
            }
        }
    }

    /**
     * The synthetic fm_menu and container references come from this layout.
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.chart_activity_main
    }
}
