package com.drabevan.common.service.app

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.TimeZone

/**
 * The time zone service behind "/timeZone/TimeZoneService": the phone's time zone.
 */
@Route(path = "/timeZone/TimeZoneService")
class TimeZoneService : ITimeZone {

    override fun init(context: Context?) {
    }

    override fun getSystemTimeZone(): TimeZone = TimeZone.getDefault()
}
