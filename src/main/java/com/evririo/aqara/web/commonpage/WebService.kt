package com.evririo.aqara.web.commonpage

import android.content.Context
import app.core.common.base.context.AppContext
import com.alibaba.android.arouter.facade.annotation.Route
import com.drabevan.common.service.web.IChartWeb
import com.drabevan.common.service.web.ICommonWeb

/**
 * The web service behind "/web/IWeb" (RoutePaths.WEB_SERVICE): other modules (the sign-in pages'
 * terms and privacy links) open a web address in the app's web page, and the chart screen opens
 * the device history page for the data it shows.
 */
@Route(path = "/web/IWeb")
class WebService : ICommonWeb, IChartWeb {

    override fun init(context: Context?) {
    }

    override fun startC(context: Context, url: String) {
        SettingWebActivity.startWebUrl(context, url)
    }

    override fun openUrl(context: Context, url: String) {
        SettingWebActivity.startWebUrl(context, url)
    }

    /** The device history page of the subject's service type, titled with the chart's title. */
    override fun openChartDetail(did: String?, serviceType: String?, title: String?, extra: String?) {
        SettingWebActivity.startDeviceHistory(AppContext.get(), did, null, title, serviceType)
    }

    override fun openDataDetails(did: String?, model: String?, deviceName: String?, subjectIds: Array<String>, endTime: Long) {
        SettingWebActivity.startDeviceHistoryResources(AppContext.get(), did, model, deviceName, subjectIds, endTime)
    }

    /** The device history page of the event's subjects, up to now. */
    override fun openEventDetail(iid: String?, ptag: String?, pstid: String?, subjectIds: Array<String>, model: String?) {
        SettingWebActivity.startDeviceHistoryResources(AppContext.get(), subjectIds.firstOrNull(), model, null, subjectIds,
                System.currentTimeMillis())
    }
}
