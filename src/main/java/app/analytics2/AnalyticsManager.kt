/*
 * Gives one shared AnalyticsManager, built through the companion's SingletonHolder, that passes
 * init and enable calls straight to the Statistics library and reads a stored interval from the
 * share_data preferences when it is built.
 */
package app.analytics2

import android.content.Context
import app.core.common.base.context.AppContext
import app.device.util2.PrefsUtils
import app.device.util2.SingletonHolder
import com.evririo.aqara.statistics.Statistics
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * 数据分析组件
 *
 */
class AnalyticsManager private constructor() {

    @JvmField
    val WHITE_LIST = arrayListOf("CN","TEST")

    private val autoTrackEventTypes = listOf(SensorsDataAPI.AutoTrackEventType.APP_START, SensorsDataAPI.AutoTrackEventType.APP_END ,
                SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN, SensorsDataAPI.AutoTrackEventType.APP_CLICK)

    private val cacheTimeKey = "user_experience_dialog_intervals"
    // default interval: 30 days in seconds
    val MAX_TIME =  PrefsUtils.getPref(AppContext.get(), cacheTimeKey, 2592000L, "share_data") as Long
    companion object : SingletonHolder<AnalyticsManager>({ AnalyticsManager() })

    fun init(context: Context) {
        Statistics.init(context)
    }

    fun enableAnalytics(enable:Boolean){
        Statistics.enableStatistics(enable)
    }




}
