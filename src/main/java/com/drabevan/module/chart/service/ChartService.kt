package com.drabevan.module.chart.service

import android.content.Context
import chart.constants.ChartIntentKeys
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.common.service.chart.IChart
import com.drabevan.module.chart.event.DeleteDatabaseEvent
import com.drabevan.module.chart.repository.ChartRepository
import org.greenrobot.eventbus.EventBus

/**
 * The chart service behind "/chart/IChart": opens the chart screen for a subject's curve and
 * drops the chart history cached for a device.
 */
@Route(path = "/chart/IChart")
class ChartService : IChart {

    override fun init(context: Context?) {
    }

    /**
     * The curve type is the chart's service type, the first data key its online resource and the
     * second one its offline-status resource; chart type 1 is the curve chart.
     */
    override fun showCurveChart(name: String?, subjectId: String?, model: String?, curveType: String?,
                                firstDataKey: String?, secondDataKey: String?, privacyAgreementUrl: String?) {
        ARouter.getInstance().build(ChartIntentKeys.CHART_ACTIVITY_PATH)
            .withString(ChartIntentKeys.TITLE_EXTRA, name)
            .withString(ChartIntentKeys.DID_EXTRA, subjectId)
            .withString(ChartIntentKeys.MODEL_EXTRA, model)
            .withString(ChartIntentKeys.SERVICE_TYPE_EXTRA, curveType)
            .withString(ChartIntentKeys.ONLINE_RES_ID_EXTRA, firstDataKey)
            .withString(ChartIntentKeys.OFFLINE_RES_ID_EXTRA, secondDataKey)
            .withString(ChartIntentKeys.PRIVATE_PROTOCOL_EXTRA, privacyAgreementUrl)
            .withInt(ChartIntentKeys.CHART_TYPE_EXTRA, 1)
            .navigation()
    }

    override fun clearDeviceHistory(did: String?) {
        if (did.isNullOrEmpty()) {
            return
        }
        ChartRepository().deleteCurveDataByDid(did)
        EventBus.getDefault().post(DeleteDatabaseEvent(did))
    }
}
