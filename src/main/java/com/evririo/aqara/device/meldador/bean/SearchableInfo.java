/*
 * Lets searchable items expose, through getRealName, the text that a search matches against.
 */
package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

@Keep
public interface SearchableInfo {
    /**
     * 获取搜索内容
     */
    abstract String getRealName();
}
