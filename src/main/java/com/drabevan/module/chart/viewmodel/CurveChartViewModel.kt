/*
 * Drives a device sensor's curve chart. For time units 0 to 3 it works out the visible window,
 * keeps a deque of three neighbouring windows, and fetches each one through ChartRepository: raw
 * logs for units 0 and 1, aggregated summaries for units 2 and 3. Each response becomes
 * SingleCurveEntity points, which are stored in the matching cached window and posted through
 * LiveData. A response is dropped when the unit has changed meanwhile or its window is no longer
 * cached. The date-changing methods set startTime and endTime, then preSetCacheArray rebuilds the
 * cache, and then the loaders run. Separately, retrieveSensitiveLevel posts the alarm line value,
 * and createCurveConfig picks the display settings for the service type.
 */
package com.drabevan.module.chart.viewmodel

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.arms.base.util.context.AppContextHolder
import com.drabevan.common.service.app.IApp
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.drabevan.lib.chart.curvechart.SingleCurveEntity
import com.drabevan.lib.chart.curvechart.SingleCurveEntity.TimeInfo
import app.chart.ChartConstants
import com.drabevan.module.chart.CurveChartConfig
import com.drabevan.module.chart.R
import com.drabevan.module.chart.api.DeviceLogRequestBody
import com.drabevan.module.chart.api.DeviceProp
import com.drabevan.module.chart.api.DevicePropRequestBody
import com.drabevan.module.chart.api.DeviceSummaryLogRequestBody
import com.drabevan.module.chart.api.DeviceSummaryLogRespondItem
import com.drabevan.module.chart.api.SummaryData
import com.drabevan.module.chart.bean.CurveDataEntity
import com.drabevan.module.chart.repository.ChartRepository
import app.chart.util.ChartUtils
import app.chart.util.DateUtils as DateUtils2
import com.drabevan.module.chart.utils.FormatUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.ArrayDeque
import java.util.Date
import java.util.HashMap

/**
 * Shared chart fields such as title, did, serviceType, the resource ids and
 * currentChartTimeUnitLiveData come from BaseChartViewModel. The loaders read them, so
 * initViewModel has to run before any load.
 */
class CurveChartViewModel : BaseChartViewModel() {
    companion object {
        val TAG: String? = CurveChartViewModel::class.simpleName
    }

    /**
     * Built by createCurveConfig during initViewModel. The loaders read config.isVisible and
     * config.detailTitleRes for every point, so it must be set before any response arrives.
     */
    lateinit var config: CurveChartConfig
    /**
     * Subscription that runs the per-window loaders of the whole cache. It is replaced, and the
     * old one disposed, on each loadDeviceLogs or loadDeviceSummaryLogs call.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Start of the window the user selected, in epoch milliseconds. preSetCacheArray builds the
     * cache around startTime and endTime.
     */
    var startTime = 0L
        private set
    var endTime = 0L
        private set
    /**
     * End of the most recent window, set only by changeDateType. updateSummary caps the on-screen
     * end at it, and the first-load latest value is taken only for the window whose end equals it.
     */
    var rangeTime = 0L
    /**
     * Width of one cached window. Neighbouring windows are shifted by this amount: one day for
     * unit 0, 7 days for unit 1, 30 days for unit 2 and 360 days for unit 3.
     */
    var interval = 86400000L
    /**
     * Receives the points of one window at a time, not the whole cache; retrieveAllLog merges all
     * cached windows. Set to null when a request fails.
     */
    val curveChartEntityListLiveData = MutableLiveData<List<SingleCurveEntity<TimeInfo>>>(arrayListOf())
    /**
     * Summary items for the on-screen range from updateSummary, sorted by timestamp; null when
     * that request does not succeed.
     */
    val curveSummaryListLiveData = MutableLiveData<List<DeviceSummaryLogRespondItem>?>(arrayListOf())
    /**
     * Y value of the last online point of the current day's window, set once on the first unit-0
     * load. When config.isVisible is true it is already on the log10 scale.
     */
    val curveLatestLogValueLiveData = MutableLiveData<Float>()

    /**
     * Every response of the log, summary and on-screen summary requests is posted here, whatever
     * its status.
     */
    val loadStateLiveData = MutableLiveData<ApiResponseWithJava<*>>()
    val limitLineValueLiveData = MutableLiveData<Float>()

    /**
     * On-screen range from updateSummary: the request start and an end capped at rangeTime.
     */
    val timeInScreenLiveData = MutableLiveData<Pair<Long, Long>>()

    /**
     * Start of the window chosen by changeDate or changeDateByNature, posted after the reload has
     * been started.
     */
    val selectedStartTimeLiveData = MutableLiveData<Long>()
    /**
     * Three adjacent windows, oldest first. The 3 is only the initial capacity; the window count
     * stays at three because each slide removes one entry before it adds one.
     */
    private val cachedArray = ArrayDeque<CurveDataEntity>(3)
    private val repository = ChartRepository()
    /**
     * Divisor that turns millisecond timestamps into seconds before ChartUtils.fromBaseTime.
     */
    private val MILLISECONDS = 1000
    /**
     * Chooses the aggregation types of summary requests. Index 1 also switches point times to the
     * midpoint of each bucket and keeps buckets whose timestamp is 0.
     */
    var typeIndex = 1
    /**
     * Chooses the summary bucket size: 0 to 2 give 4h, 6h and 12h, anything else gives 1d.
     */
    var sampleIndex = 1
    /**
     * Makes curveLatestLogValueLiveData fill only once per view model, on the first matching
     * unit-0 response.
     */
    private var ifFirstLoad = true
    val PROP_SENSITY_LEVEL = "density_level"
    /**
     * Per-window request subscriptions keyed by the request body's hash code; an equal key
     * replaces the earlier entry. cancelPreviousRequest disposes and clears them all.
     */
    private var disposableMap = HashMap<Int,Disposable>()

    /**
     * Read from the app service in initViewModel; selects the Celsius or Fahrenheit suffix,
     * threshold and line width in createCurveConfig.
     */
    var ifTempInCel = true

    /**
     * Unit type for pressure
     */
    var isKpa = true

    /**
     * Stores the device identifiers and reads the unit preferences. It then builds the config and
     * loads the window for the current time unit, so currentChartTimeUnitLiveData must already
     * hold a value.
     */
    override fun initViewModel(
        title: String,
        did: String,
        model: String,
        serviceType: String,
        onlineResourceId: String,
        offlineResourceId: String?,
        privateProtocol: String?
    ) {
        this.title = title
        this.did = did
        this.model = model
        this.serviceType = serviceType
        this.onlineResourceId = onlineResourceId
        this.offlineResourceId = offlineResourceId
        this.privateProtocol = privateProtocol
        // Looks the app service up through ARouter. When it is absent, ifTempInCel and isKpa keep
        // their defaults of true.
        val iApp = ARouter.getInstance().build("/app/IApp").navigation() as IApp?
        if (iApp != null) {
            ifTempInCel = iApp.isTemperatureCelsius()
            isKpa = iApp.getPressureUnit() == 0
        }
        // Must come before changeDateType, because the loaders it starts read config when
        // responses arrive.
        createCurveConfig()
        changeDateType(currentChartTimeUnitLiveData.value!!)
    }

    /**
     * Reloads only when the unit really changes, or when none was set yet. Picking the same unit
     * again starts no new requests.
     */
    fun changeTimeUnit(timeUnit: Int) {
        if (currentChartTimeUnitLiveData.value == null || currentChartTimeUnitLiveData.value != timeUnit) {
            currentChartTimeUnitLiveData.value = timeUnit
            changeDateType(timeUnit)
        }
    }

    /** Loads the alarm line's value (setParams and each change of the time unit load the logs). */
    fun loadData() {
        retrieveSensitiveLevel()
    }

    /** Loads the current range anew, after the statistic type or the sample interval changed. */
    fun reloadData(timeUnit: Int) {
        preSetCacheArray()
        loadDataByCurrentRange(timeUnit)
    }

    /**
     * Copies the deque first, so a slide during the call cannot affect the iteration. Windows
     * still without data are skipped, and the points are merged and sorted by x across windows.
     */
    fun retrieveAllLog(): List<SingleCurveEntity<TimeInfo>> = ArrayList(cachedArray).mapNotNull { it.data }.flatten().sortedBy { it.x }

    /**
     * 检查当前图表展示的数据结束时间间中是否有缓存并返回结束时间
     */
    fun getPreloadEndTime(): Long {
        // Falls back to endTime while the cache is empty.
        return if (cachedArray.size > 0) cachedArray.last.endTime else endTime
    }

    /**
     * 检查当前图表展示的数据开始时间有没有缓存并返回开始时间
     */
    fun getPreloadStartTime(): Long {
        return if (cachedArray.size > 0) cachedArray.first.startTime else startTime
    }

    /**
     * A point is marked offline when its resource id equals offlineResourceId. TextUtils.equals
     * also treats two nulls as equal.
     */
    fun isOfflineStatusLog(attr: String): Boolean {
        return TextUtils.equals(attr, offlineResourceId)
    }

    /**
     * True when the window ends now or later, meaning it is the newest window and no later one
     * exists yet.
     */
    private fun inCurrentTimeRange() = endTime >= FormatUtils.getCurrentTime()

    /**
     * Disposes every tracked per-window request, so late responses of the old ranges no longer
     * reach the LiveData.
     */
    private fun cancelPreviousRequest() {
        disposableMap.forEach {
            it.value.dispose()
        }
        disposableMap.clear()
    }

    /**
     * Rebuilds the cache with empty data, then requests the on-screen summary for the selected
     * window. For example, with day windows the cache becomes [start-1d, start, start+1d] for a
     * past day and [start-2d, start-1d, start] for the current day.
     */
    private fun preSetCacheArray() {
        cachedArray.clear()
        // In the newest window, the cache reaches back two intervals instead of forward, because a
        // later window would lie in the future and loadDeviceLogData would skip it.
        if (inCurrentTimeRange()) {
            cachedArray.addFirst(CurveDataEntity(startTime, endTime, null))
            cachedArray.addFirst(CurveDataEntity(startTime - interval, endTime - interval, null))
            cachedArray.addFirst(CurveDataEntity(startTime - interval * 2, endTime - interval * 2, null))
        } else {
            // For a past window, the selected window sits in the middle, with one neighbour before
            // and one after.
            cachedArray.add(CurveDataEntity(startTime, endTime, null))
            cachedArray.addFirst(CurveDataEntity(startTime - interval, endTime - interval, null))
            cachedArray.addLast(CurveDataEntity(startTime + interval, endTime + interval, null))
        }
        // Falls back to unit 0 when no unit is set. updateSummary itself returns early for units 2
        // and 3.
        updateSummary(startTime, endTime, currentChartTimeUnitLiveData.value ?: 0)
    }

    /**
     * Only smoke, natural gas and pressure have defaults; for other service types the current
     * limit value is left unchanged.
     */
    private fun setDefaultLimitValue() {
        when (serviceType) {
            "S_SENSOR_SMOKE" -> limitLineValueLiveData.value = 2f
            "S_SENSOR_NATGAS" -> limitLineValueLiveData.value = 4f
            "S_SENSOR_PRESSURE" -> limitLineValueLiveData.value = 101300f//1013hPa
        }
    }

    // load device log data with specific time unit
    private fun loadDeviceLogs(timeUnit: Int) {
        // Disposing the previous subscription does not cancel the per-window requests it started;
        // only loadDeviceSummaryLogs also calls cancelPreviousRequest.
        requestDisposable?.dispose()
        // The map step runs each window's loader synchronously when subscribed, so every cached
        // window gets its own request. Units 2 and 3 go to the summary loader, all others to the
        // raw log loader.
        requestDisposable = Observable.fromIterable(ArrayList(cachedArray))
            .map {
                if (2 == timeUnit || 3 == timeUnit) {
                    loadDeviceSummaryLogData(timeUnit, it.startTime, it.endTime)
                } else {
                    loadDeviceLogData(timeUnit, it.startTime, it.endTime)
                }
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe()
    }

    /**
     * Same as loadDeviceLogs, but always uses summary requests, and it first cancels all
     * outstanding per-window requests.
     */
    private fun loadDeviceSummaryLogs(timeUnit: Int) {
        requestDisposable?.dispose()
        cancelPreviousRequest()
        requestDisposable = Observable.fromIterable(ArrayList(cachedArray))
            .map { loadDeviceSummaryLogData(timeUnit, it.startTime, it.endTime) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe()
    }

    /**
     * Units outside 0 to 3 start no request.
     */
    fun loadDataByCurrentRange(timeUnit: Int) {
        when (timeUnit) {
            0,
            1 -> loadDeviceLogs(timeUnit)
            2,
            3 -> loadDeviceSummaryLogs(timeUnit)
        }
    }

    /**
     * Slides the three-window cache by one interval and loads only the window that just entered.
     * The window that left is dropped, so a late response for it fails the match in
     * setCacheEntities and is ignored.
     */
    fun loadDeviceLogWithOffset(offset: Int) {
        var startTime: Long
        var endTime: Long
        // Any negative offset shifts earlier and any other value shifts later. For example, with
        // day windows [D-2, D-1, D], a negative offset drops D and prepends D-3.
        if (offset < 0) {
            startTime = cachedArray.first.startTime - interval
            endTime = cachedArray.first.endTime - interval
            cachedArray.pollLast()
            cachedArray.addFirst(CurveDataEntity(startTime, endTime, null))
        } else {
            startTime = cachedArray.last.startTime + interval
            endTime = cachedArray.last.endTime + interval
            cachedArray.pollFirst()
            cachedArray.addLast(CurveDataEntity(startTime, endTime, null))
        }
        Logs.e("xAxis cached array startTime: ${FormatUtils.formatDateTime(cachedArray.first.startTime)}  endTime:${FormatUtils.formatDateTime(cachedArray.last.endTime)}")
        // A null unit or a unit other than 2 and 3 uses raw logs; units 2 and 3 use summaries. The
        // data is requested for the newly added window only.
        if (currentChartTimeUnitLiveData.value == null
            || (2 != currentChartTimeUnitLiveData.value && 3 != currentChartTimeUnitLiveData.value)
        ) {
            loadDeviceLogData(currentChartTimeUnitLiveData.value!!, startTime, endTime)
        } else {
            loadDeviceSummaryLogData(
                currentChartTimeUnitLiveData.value!!,
                startTime,
                endTime
            )
        }
    }

    /**
     * 查询数据
     */
    private fun loadDeviceLogData(timeUnit: Int, startTime: Long, endTime: Long) {
        // A window starting in the future has no data to fetch, so no request is made and its
        // cache entry stays empty.
        if (startTime > System.currentTimeMillis()) {
            return
        }
        // Requests both the online and, when present, the offline resource ids, so offline status
        // points come in the same list and are flagged per point.
        val requestBody = DeviceLogRequestBody().apply {
            resourceIds = arrayListOf<String>().apply {
                add(onlineResourceId)
                offlineResourceId?.let { add(it) }
            }
            subjectId = did
            this.startTime = startTime
            // The end is capped at the current time. setCacheEntities still uses the uncapped
            // endTime argument, so the response matches the cached window.
            this.endTime =
                if (endTime > System.currentTimeMillis()) System.currentTimeMillis() else endTime
        }
        val disposable = repository.getDeviceLogEntity(requestBody)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({ apiResponse ->
                loadStateLiveData.value = apiResponse
                if (ApiResponseWithJava.Status.SUCCESS == apiResponse.status) {
                    // Drops a response that arrives after the user switched to another time unit.
                    if (timeUnit != currentChartTimeUnitLiveData.value) {
                        return@subscribe
                    }
                    val sortedData = apiResponse.data?.sortedBy { it.timeStamp }
                    // The earliest cached start is the common base for x, so points of all three
                    // windows share one axis.
                    ChartConstants.baseTime = getPreloadStartTime()
                    val curveList =
                        sortedData?.map {
                            SingleCurveEntity<TimeInfo>(
                                ChartUtils.fromBaseTime(it.timeStamp / MILLISECONDS).toFloat(),
                                if (config.isVisible) {
                                    // Log scale when config.isVisible is true: values below 1
                                    // become 0, others become log10. For example, 100 becomes 2
                                    // and 0.5 becomes 0.
                                    if (it.value.toFloat() < 1) 0f else Math.log10(it.value.toDouble()).toFloat()
                                } else it.value.toFloat(),
                                TimeInfo.newBuilder().setStartTime(it.timeStamp).build(),
                                AppContextHolder.getContext().getString(config.detailTitleRes),
                                isOfflineStatusLog(it.resourceId)
                            )
                        }

                    // Only the first unit-0 response for the newest window counts. The loop keeps
                    // overwriting, so after sorting by timestamp the last online point wins.
                    if (timeUnit == 0 && ifFirstLoad && endTime == rangeTime) {
                        ifFirstLoad = false
                        curveList?.forEach {
                            if (!it.isOffline) {
                                curveLatestLogValueLiveData.value = it.y
                            }
                        }
                    }
                    // Posts only when the window is still cached; a response for a window that was
                    // slid out is stored nowhere and not shown.
                    if (setCacheEntities(startTime, endTime, curveList)) {
                        curveChartEntityListLiveData.value = curveList
                    }
                } else if (apiResponse.isApiError() || apiResponse.isNetworkError()) {
                    // On API or network error the chart list becomes null and the server message
                    // is shown as a toast.
                    curveChartEntityListLiveData.value = null
                    Toast.makeText(
                        AppContextHolder.getContext(),
                        apiResponse.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }) { t ->
                curveChartEntityListLiveData.value = null
                t.printStackTrace()
            }
        // Tracked so cancelPreviousRequest can dispose it on the next full summary reload.
        disposableMap[requestBody.hashCode()] = disposable

    }

    /**
     * 查询数据
     */
    private fun loadDeviceSummaryLogData(timeUnit: Int, startTime: Long, endTime: Long) {
        // Unlike loadDeviceLogData, this has no future-start check and requests only the online
        // resource id.
        val requestBody = DeviceSummaryLogRequestBody()
        val resourceIds = arrayListOf(onlineResourceId)
        val summaryData = SummaryData().apply {
            this.did = this@CurveChartViewModel.did
            // Maps typeIndex to the aggregation types sent to the server; indexes other than 0 to
            // 2 fall back to a single type.
            aggrTypes = when (typeIndex) {
                0-> listOf(1, 2)
                1-> listOf(3)
                2-> listOf(2)
                else -> listOf(1)
            }
            this.resourceIds = resourceIds
        }

        requestBody.apply {
            this.summaryDataList = listOf(summaryData)
            // The bucket size comes from sampleIndex; reloadData must be called after changing it
            // for the chart to follow.
            this.dimension = when (sampleIndex) {
                0-> "4h" //4小时
                1-> "6h" //6小时
                2-> "12h" //12小时
                else -> "1d" //一天
            }
            this.startTime = startTime
            this.endTime = if (endTime > System.currentTimeMillis()) System.currentTimeMillis() else endTime
        }
        val summaryLog = repository.getDeviceLogSummary(requestBody)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({ apiResponse ->
                loadStateLiveData.value = apiResponse
                if (ApiResponseWithJava.Status.SUCCESS == apiResponse.status) {
                    if (timeUnit != currentChartTimeUnitLiveData.value) {
                        return@subscribe
                    }
                    val dataLogs = apiResponse.data
                    ChartConstants.baseTime = getPreloadStartTime()
                    // With typeIndex 1 every bucket is kept; otherwise buckets with a zero
                    // timestamp are removed, because their timestamp becomes the point's x.
                    val curveList = dataLogs
                        ?.filter { typeIndex == 1 || (typeIndex != 1 && it.timeStamp != 0L) }
                        ?.map {
                            // With typeIndex 1 a point sits at the middle of its bucket. For
                            // example, a bucket from 0 to 21600000 ms is plotted at 10800000 ms.
                            val time = if (typeIndex == 1) (it.endTimeZone + it.startTimeZone) / 2 else it.timeStamp
                            SingleCurveEntity<TimeInfo>(
                                ChartUtils.fromBaseTime(time / MILLISECONDS).toFloat(),
                                it.value.toFloat().let { value ->
                                    if (config.isVisible) {
                                        // Same log10 rule as the raw log loader: values of 1 or
                                        // more become log10, values below 1 become 0.
                                        if (value >= 1) Math.log10(value.toDouble()).toFloat() else 0f
                                    } else value
                                },
                                TimeInfo(time, it.startTimeZone, it.endTimeZone),
                                AppContextHolder.getContext().getString(config.detailTitleRes),
                                isOfflineStatusLog(it.attr)
                            )
                        }

                    if (setCacheEntities(startTime, endTime, curveList)) {
                        curveChartEntityListLiveData.value = curveList
                    }
                } else if (apiResponse.isApiError() || apiResponse.isNetworkError() || apiResponse.isEmpty()) {
                    // Unlike the raw log loader, an empty response also clears the chart, and no
                    // toast is shown.
                    curveChartEntityListLiveData.value = null
                }
            }) { t ->
                curveChartEntityListLiveData.value = null
                t.printStackTrace()
            }
        disposableMap[requestBody.hashCode()] = summaryLog
    }

    /**
     * Fetches the summary for the on-screen range of unit 0 or 1 and posts that range.
     * Illumination on unit 0 and units 2 and 3 return without a request.
     */
    fun updateSummary(startTimeInMillis: Long, endTimeInMillis: Long, unit: Int) {
        // The check uses the current unit LiveData, not the unit argument.
        if ("S_SENSOR_ILLUMINATION" == serviceType && currentChartTimeUnitLiveData.value == 0) {
            return
        }
        if (unit != 2 && unit != 3) {
            var startTime = startTimeInMillis
            val boundaryTime = FormatUtils.getBoundaryTime(startTime, 0)
            // A start that is not already on a boundary moves forward to one day after its
            // boundary. For example, if the boundary of B+5h is B, the start becomes B+1d.
            if (boundaryTime != startTime) {
                startTime = 86400000L + boundaryTime
            }
            if (endTimeInMillis < startTime) {
                return
            }
            // When end and start coincide, the start steps back one day (unit 0) or one week, so
            // the range is not empty.
            if (endTimeInMillis == startTime) {
                startTime -= if (unit == 0) 86400000L else 604800000L
            }
            val endTime = when (unit) {
                0 -> {
                    // A start in the future is pulled back to the boundary of now. The end is then
                    // start plus one day minus 1 ms, so for start B the range is B to B+1d-1.
                    if (startTime > System.currentTimeMillis()) {
                        startTime = FormatUtils.getBoundaryTime(System.currentTimeMillis(), 0)
                    }
                    86400000L + startTime - 1L
                }
                1 -> 604800000L + startTime - 1L
                else -> 0L
            }
            // Reached only for units other than 0 and 1, which the outer check already excludes.
            if (endTime == 0L) {
                return
            }
            val requestBody = DeviceSummaryLogRequestBody()
            val summaryData = SummaryData()
            val resourceIds = arrayListOf<String>()
            summaryData.aggrTypes =
                if ("S_SENSOR_ILLUMINATION" == serviceType && currentChartTimeUnitLiveData.value == 1) listOf(2)
                else listOf(3)
            resourceIds.add(onlineResourceId)
            summaryData.did = did
            summaryData.resourceIds = resourceIds
            requestBody.summaryDataList = listOf(summaryData)
            // Buckets are 1h when the current unit is 0 and 3H otherwise.
            requestBody.dimension = if (currentChartTimeUnitLiveData.value == 0) "1h" else "3H"
            requestBody.startTime = startTime
            requestBody.endTime = if (endTime > System.currentTimeMillis()) System.currentTimeMillis() else endTime
            // Posted before the empty-range check below, so the on-screen range updates even when
            // no request follows.
            timeInScreenLiveData.value = Pair(requestBody.startTime, if (endTime <= rangeTime) endTime else rangeTime)
            // The end was capped at now; a range that ends before it starts is not requested.
            if (requestBody.endTime < requestBody.startTime) {
                return
            }
            repository.getDeviceLogSummary(requestBody)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe({ apiResponse ->
                    loadStateLiveData.value = apiResponse
                    // LOADING changes only loadStateLiveData. A success for a unit that is no
                    // longer current is ignored, and any other status clears the summary list.
                    if (ApiResponseWithJava.Status.LOADING != apiResponse.status) {
                        when (apiResponse.status) {
                            ApiResponseWithJava.Status.SUCCESS -> {
                                if (unit != currentChartTimeUnitLiveData.value) {
                                    return@subscribe
                                }
                                curveSummaryListLiveData.value = apiResponse.data?.sortedBy { it.timeStamp }
                            }
                            else -> curveSummaryListLiveData.value = null
                        }
                    }
                }) { t ->
                    t.printStackTrace()
                    curveSummaryListLiveData.value = null
                }
        }
    }

    /**
     * Stores the points into every cached window whose start and end both match exactly, and
     * reports whether any matched. A null list stores nothing and returns false.
     */
    private fun setCacheEntities(startTime: Long, endTime: Long, curveList: List<SingleCurveEntity<TimeInfo>>?): Boolean {
        if (curveList == null) {
            return false
        } else {
            val data = ArrayList(curveList)
            var isUpdated = false
            Log.e("cashNet", "调用时区    =====>>>  start time :${FormatUtils.formatZoneTime(startTime)} end time : ${FormatUtils.formatZoneTime(endTime)}")
            cachedArray.forEach {
                // The exact match keeps a response for an evicted or rebuilt window from landing
                // in the wrong slot.
                if (it.startTime == startTime && it.endTime == endTime) {
                    it.data = data
                    isUpdated = true
                }
            }
            return isUpdated
        }
    }

    /**
     * 获取当前时间周期
     */
    fun changeDateType(dateType: Int) {
        // Sets the newest window for the unit and makes it rangeTime, sets the interval, rebuilds
        // the cache and loads it. Units outside 0 to 3 change nothing.
        when (dateType) {
            0 -> {
                // The day window ends one hour after the hour start that FormatUtils.getHourStart
                // returns for now, and spans the 24 hours before that.
                endTime = FormatUtils.getHourStart(Date().time, 0).let {
                    it + 3600000L
                }
                startTime = endTime - 86400000L
                rangeTime = endTime
                interval = 86400000L
                preSetCacheArray()
                loadDeviceLogs(dateType)
            }
            1 -> {
                // The week window ends 12 hours after FormatUtils.getFirstDayOfWeek for today and
                // spans the 7 days before that.
                endTime = FormatUtils.getFirstDayOfWeek(Date(), 1).let {
                    it + 43200000L
                }
                startTime = endTime - 604800000L
                rangeTime = endTime
                interval = 604800000L
                preSetCacheArray()
                loadDeviceLogs(dateType)
            }
            2 -> {
                // The 30-day window ends at the boundary FormatUtils.getBoundaryTime returns for
                // mode 3 of now.
                endTime = FormatUtils.getBoundaryTime(System.currentTimeMillis(), 3)
                startTime =  endTime - 2592000000L
                interval = 2592000000L
                rangeTime = endTime
                preSetCacheArray()
                loadDeviceSummaryLogs(dateType)
            }
            3 -> {
                endTime = DateUtils2.endOfMonth(System.currentTimeMillis())
                // The 360-day window ends at the end of the current month as DateUtils2 computes
                // it.
                startTime = endTime - 31104000000L
                interval = 31104000000L
                rangeTime = endTime
                preSetCacheArray()
                loadDeviceSummaryLogs(dateType)
            }
        }
    }

    /**
     * Moves the window to the one containing the picked time, keeping interval and rangeTime. It
     * then rebuilds the cache, loads it and posts the new start.
     */
    fun changeDate(timeInMillis: Long) {
        when (currentChartTimeUnitLiveData.value) {
            0 -> {
                startTime = FormatUtils.getBoundaryTime(timeInMillis, 0)
                endTime = startTime + 86400000L
            }
            1 -> {
                // A pick within 6 days of today's start keeps the current week's window; older
                // picks use the week of the picked date. Both end 12 hours after that week's first
                // day.
                endTime =
                    if (FormatUtils.getDayStart(System.currentTimeMillis(), 0) - FormatUtils.getDayStart(
                            timeInMillis,
                            0
                        ) < 518400000L
                    )
                     FormatUtils.getFirstDayOfWeek(Date(), 1) + 43200000L
                    else FormatUtils.getFirstDayOfWeek(Date(timeInMillis), 1) + 43200000L
                startTime = endTime - 604800000L
            }
            2 -> {

                endTime = FormatUtils.getBoundaryTime(timeInMillis, 3)
                startTime = endTime - 2592000000L
            }
            3 -> {
                endTime = DateUtils2.endOfMonth(timeInMillis)
                startTime = endTime - 31104000000L
            }
        }
        preSetCacheArray()
        loadDeviceLogs(currentChartTimeUnitLiveData.value ?: 0)
        selectedStartTimeLiveData.value = startTime
    }

    /**
     * Steps the window one unit based on the current start and posts the new start. A step that
     * would pass today or now returns with no change and no reload.
     */
    fun changeDateByNature(leftLineXValue: Long, rightLineXValue: Long, offset: Int) {
        when (currentChartTimeUnitLiveData.value) {
            0 -> {
                // Starts from the boundary of the current start. If that boundary is left of the
                // left line, a negative offset keeps it and any other offset advances one day;
                // otherwise a negative offset goes back one day.
                var newStartTime: Long = FormatUtils.getBoundaryTime(startTime, 0)
                if (newStartTime < leftLineXValue) {
                    if (offset >= 0) {
                        newStartTime += 86400000L
                        if(newStartTime > FormatUtils.getBoundaryTime(System.currentTimeMillis(), 0)) {
                            return
                        }
                    }
                } else {
                    if (offset < 0) {
                        newStartTime -= 86400000L
                    } else {
                        newStartTime += 86400000L
                        if(newStartTime > FormatUtils.getBoundaryTime(System.currentTimeMillis(), 0)) {
                            return
                        }
                    }
                }
                startTime = newStartTime
                endTime = startTime + 86400000L
            }
            1 -> {
                // Week and month steps use FormatUtils with the offset. A start later than now is
                // rejected, and for other units the window stays unchanged but is still reloaded.
                val newStartTime: Long = FormatUtils.getLatestSunday(startTime, offset)
                if (newStartTime > System.currentTimeMillis()) {
                    return
                }

                startTime = newStartTime
                endTime = startTime + 604800000L
            }
            2 -> {
                val newStartTime: Long = FormatUtils.getFirstDayOfMonth(startTime, offset)
                if (newStartTime > System.currentTimeMillis()) {
                    return
                }
                startTime = newStartTime
                endTime = startTime + 2592000000L
            }
        }
        // Rebuilds the cache around the new window before loading, so responses match the new
        // window bounds.
        preSetCacheArray()
        loadDeviceLogs(currentChartTimeUnitLiveData.value ?: 0)
        selectedStartTimeLiveData.value = startTime
    }

    /**
     * Builds the display settings for the service type: suffix, colours, labels, threshold, line
     * width and grid. Unknown types get a default CurveChartConfig, and illumination only calls
     * setVisible(true) and sets maxCount.
     */
    private fun createCurveConfig() {
        val config = CurveChartConfig().apply {
            when (serviceType) {
                "S_SENSOR_TEMPERATURE" -> {
                    // The temperature suffix, threshold and line width depend on ifTempInCel, so
                    // initViewModel reads the preference before this runs.
                    suffixRes = if (ifTempInCel) R.string.temperature_suffix else R.string.temperature_suffix_in_f
                    background = R.drawable.fade_temperature
                    secondaryColor = R.color.temperature_color
                    detailTitleRes = R.string.temp_detail_with_colon
                    currentLabelRes = R.string.home_chart_current_temperature
                    maxLabelRes = R.string.home_chart_avg_temperature
                    subtitleRes = R.string.home_chart_avg_temperature_thisweek
                    valueTextRes = R.string.home_chart_avg_temperature_lastweek
                    setThreshold(if (ifTempInCel) -600 * 10f else -800 * 10f)
                    lineWidth = if (ifTempInCel) 100 * 100f else 240 * 100f
                    maxCount = 5
                    isShowGrid = true
                    animated = true
                }
                "S_SENSOR_HUMIDITY" -> {
                    suffixRes = R.string.humidity_suffix
                    background = R.drawable.fade_humidity
                    secondaryColor = R.color.humidity_color
                    detailTitleRes = R.string.humidity_detail_with_colon
                    currentLabelRes = R.string.home_chart_current_humidity
                    maxLabelRes = R.string.home_chart_avg_humidity
                    subtitleRes = R.string.home_chart_avg_humidity_thisweek
                    valueTextRes = R.string.home_chart_avg_humidity_lastweek
                    setThreshold(0f)
                    lineWidth = 100 * 100f
                    maxCount = 5
                    isShowGrid = true
                    animated = false
                }

                "S_SENSOR_PRESSURE" -> {
                    // The pressure suffix and line width depend on isKpa.
                    suffixRes = if (isKpa) R.string.chart_atmospheric_suffix_pa else R.string.chart_atmospheric_suffix_hg
                    background = R.drawable.fade_atmospheric
                    secondaryColor = R.color.atmospheric_color
                    detailTitleRes = R.string.atmospheric_detail_with_colon
                    currentLabelRes = R.string.home_chart_current_pressure
                    maxLabelRes = R.string.home_chart_avg_pressure
                    subtitleRes = R.string.home_chart_avg_pressure_thisweek
                    valueTextRes = R.string.home_chart_avg_pressure_lastweek
                    setThreshold(0f)
                    lineWidth = if (isKpa) 120000f else 900000f
                    maxCount = 5
                    isShowGrid = true
                    animated = true
                }

                "S_SENSOR_SMOKE" -> {
                    suffixRes = R.string.smoke_intensity_suffix
                    background = R.drawable.fade_smoke_intensity
                    secondaryColor = R.color.smoke_intensity_color
                    detailTitleRes = R.string.home_chart_smoke_density
                    currentLabelRes = R.string.home_chart_current_smoke
                    maxLabelRes = R.string.home_chart_avg_smoke
                    subtitleRes = R.string.home_chart_avg_smoke
                    valueTextRes = R.string.home_chart_avg_smoke_lastweek
                    setThreshold(0f)
                    lineWidth = 6f
                    maxCount = 5
                    isShowGrid = true
                    animated = false
                }
                "S_SENSOR_NATGAS" -> {
                    suffixRes = R.string.natural_gas_suffix
                    background = R.drawable.fade_natural_gas
                    secondaryColor = R.color.natural_gas_color
                    detailTitleRes = R.string.home_chart_gas_density
                    currentLabelRes = R.string.home_chart_current_gas
                    maxLabelRes = R.string.home_chart_avg_gas
                    subtitleRes = R.string.home_chart_avg_gas_thisweek
                    valueTextRes = R.string.home_chart_avg_gas_lastweek
                    setThreshold(0f)
                    lineWidth = 100f
                    maxCount = 5
                    isShowGrid = true
                    animated = false
                }
                "S_SENSOR_TVOC" -> {
                    suffixRes = R.string.gas_concentration
                    background = R.drawable.fade_voc_value
                    secondaryColor = R.color.voc_color
                    detailTitleRes = R.string.voc_value
                    currentLabelRes = R.string.current_voc_value
                    unit = String.format(AppContextHolder.getContext().getString(R.string.chart_latest), "TVOC")
                    maxLabelRes = R.string.home_chart_avg_smoke
                    label = String.format(AppContextHolder.getContext().getString(R.string.common_average), "TVOC")
                    subtitleRes = R.string.home_chart_avg_smoke
                    subtitle = String.format(AppContextHolder.getContext().getString(R.string.common_average), "TVOC")
                    valueTextRes = R.string.home_chart_avg_smoke_lastweek
                    valueText = String.format(AppContextHolder.getContext().getString(R.string.common_lastweek_average), "TVOC")
                    setThreshold(0f)
                    lineWidth = 5469f
                    maxCount = 5
                    isShowGrid = true
                    animated = false
                }
                "S_SENSOR_ILLUMINATION" -> {
                    setVisible(true)
                    maxCount = 6
                }
                else -> {
                }
            }
        }
        // Assigns the lateinit field that the loaders read.
        this.config = config
    }

    /**
     * 读取设备灵敏度属性，设置告警线数值
     */
    fun retrieveSensitiveLevel() {
        // Pressure needs no request: its line is fixed by the selected unit, and the method
        // returns at once.
        if (serviceType == "S_SENSOR_PRESSURE") {
            limitLineValueLiveData.value =
                if (isKpa) 101300f else 759800f
            return
        }
        val propListItems = listOf<DeviceProp>(DeviceProp(did, listOf(PROP_SENSITY_LEVEL)))
        val requestBody = DevicePropRequestBody(propListItems)
        // Asks the device for its density_level property. A usable numeric value sets the line
        // through setSensitiveLevel, and every other outcome falls back to the service type's
        // default.
        repository.queryDeviceProp(requestBody)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({ apiResponse ->
                if (ApiResponseWithJava.Status.SUCCESS == apiResponse.status) {
                    kotlin.runCatching {
                        // Collects each attr and value pair of the returned JSON array into one
                        // object, then reads the density_level entry. Any parsing exception lands
                        // in onFailure.
                        val propDataObject = JSONObject()
                        val jsonArray = JSON.parseArray(apiResponse.data)
                        for (i in 0 until jsonArray.size) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val key = jsonObject.getString("attr")
                            propDataObject.put(key, jsonObject.getString("value"))
                            if ("device_lqi" == key) {
                                propDataObject.put("device_lqi_timeStamp", jsonObject.getLong("timeStamp").toString())
                            }
                        }
                        propDataObject.getString(PROP_SENSITY_LEVEL)
                    }.onSuccess { data ->
                        if (FormatUtils.isNumeric(data))
                            setSensitiveLevel(data)
                        else setDefaultLimitValue()
                    }.onFailure {
                        setDefaultLimitValue()
                    }
                } else if (apiResponse.isApiError() || apiResponse.isNetworkError()) {
                    setDefaultLimitValue()
                }
            }, {
                setDefaultLimitValue()
                it.printStackTrace()
            })
    }

    /**
     * Only smoke and natural gas are mapped: level "1" and "3" give lower and higher lines, and
     * empty or any other value gives the default. Other service types leave the line unchanged.
     */
    private fun setSensitiveLevel(value: String) {
        when (serviceType) {
            "S_SENSOR_SMOKE" -> {
                // For smoke, "1" gives 1.5, "3" gives 2.5, and everything else gives 2.
                limitLineValueLiveData.value = if (TextUtils.isEmpty(value)) {
                    2f
                } else when (value) {
                    "1" -> {
                        1.5f
                    }
                    "3" -> {
                        2.5f
                    }
                    else -> {
                        2f
                    }
                }
            }
            "S_SENSOR_NATGAS" -> {
                // For natural gas, "1" gives 1, "3" gives 7, and everything else gives 4.
                limitLineValueLiveData.value = if (TextUtils.isEmpty(value)) {
                    4f
                } else when (value) {
                    "1" -> {
                        1f
                    }
                    "3" -> {
                        7f
                    }
                    else -> {
                        4f
                    }
                }
            }
        }
    }
}
