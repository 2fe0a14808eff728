package com.drabevan.common.service.web

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The web pages of the charts, reached through the "/web/IWeb" route: the details of a chart's
 * data, of its events and of a subject's chart.
 */
interface IChartWeb : IProvider {

    /** The chart details page of a subject's service type. */
    fun openChartDetail(did: String?, serviceType: String?, title: String?, extra: String?)

    /** The data details of the subjects, up to endTime. */
    fun openDataDetails(did: String?, model: String?, deviceName: String?, subjectIds: Array<String>, endTime: Long)

    /** The event details of the subjects. */
    fun openEventDetail(iid: String?, ptag: String?, pstid: String?, subjectIds: Array<String>, model: String?)
}
