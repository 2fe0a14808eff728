package com.drabevan.module.chart.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.arms.base.viewmodel.AutoDisposeViewModel

/**
 * What every chart screen's view model shares: the subject and resources it charts (the chart
 * screen's extras), the time unit shown (0 day, 1 week, 2 month, 3 year) and the states of the
 * screen's floating menu.
 */
abstract class BaseChartViewModel : AutoDisposeViewModel() {

    var title: String = ""
    var did: String = ""
    var model: String = ""
    var serviceType: String = ""
    var onlineResourceId: String = ""
    var offlineResourceId: String? = null
    var privateProtocol: String? = null

    /** The time unit shown; a chart starts on the day. */
    val currentChartTimeUnitLiveData = MutableLiveData<Int>(0)

    private val menuOptions = MutableLiveData<List<String>>()
    private val switchYAxis = MutableLiveData<Boolean>(false)
    private val showDetail = MutableLiveData<Boolean>(false)
    private val chartStyle = MutableLiveData<String>("style_1")

    /** The subject whose logs are charted. */
    val subjectId: String
        get() = did

    var timeUnit: Int
        get() = currentChartTimeUnitLiveData.value ?: 0
        set(value) {
            currentChartTimeUnitLiveData.value = value
        }

    /** Takes the chart screen's extras. */
    fun setParams(title: String, did: String, model: String, serviceType: String,
                  onlineResourceId: String, offlineResourceId: String?, privateProtocol: String?) {
        initViewModel(title, did, model, serviceType, onlineResourceId, offlineResourceId, privateProtocol)
    }

    open fun initViewModel(title: String, did: String, model: String, serviceType: String,
                           onlineResourceId: String, offlineResourceId: String?, privateProtocol: String?) {
        this.title = title
        this.did = did
        this.model = model
        this.serviceType = serviceType
        this.onlineResourceId = onlineResourceId
        this.offlineResourceId = offlineResourceId
        this.privateProtocol = privateProtocol
    }

    /** The menu's buttons, by id ("full_y_axis", "show_detail", "date_choose", "style_change"). */
    fun menuOptions(): MutableLiveData<List<String>> = menuOptions

    /** Whether the Y axis shows the full scale. */
    fun switchYAxis(): MutableLiveData<Boolean> = switchYAxis

    /** A pulse when the details of the data are asked for. */
    fun showDetail(): MutableLiveData<Boolean> = showDetail

    /** The bar chart's style, "style_1" or "style_2". */
    fun chartStyle(): MutableLiveData<String> = chartStyle
}
