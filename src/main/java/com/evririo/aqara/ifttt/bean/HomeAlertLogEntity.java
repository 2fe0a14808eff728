package com.evririo.aqara.ifttt.bean;

import androidx.annotation.Keep;

/**
 * One entry of the home-alert log, as parsed from the alert log query.
 */
@Keep
public class HomeAlertLogEntity {
}
