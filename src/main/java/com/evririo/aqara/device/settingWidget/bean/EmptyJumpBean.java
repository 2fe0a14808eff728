package com.evririo.aqara.device.settingWidget.bean;

import androidx.annotation.Keep;

/**
 * Argument of a page jump that carries no data, so the page does not fall back to the default one.
 */
@Keep
public class EmptyJumpBean {
}
