package com.drabevan.common.service.app;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.TimeZone;

/**
 * The time zone service behind the route /timeZone/TimeZoneService.
 */
public interface ITimeZone extends IProvider {

    /**
     * The time zone the app works in (the phone's), or null when unknown.
     */
    TimeZone getSystemTimeZone();
}
