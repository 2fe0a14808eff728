/*
 * Maps a JSON string to the field named by PwdSettingLoadFragment.dataKey(), returning an empty
 * string when parsing yields null or the field is absent.
 */
package com.evririo.aqara.device.settingpage.view

import com.alibaba.fastjson.JSON
import io.reactivex.functions.Function

object JsonValueExtractor : Function<String, String> {
    override fun apply(t: String): String {
        val json = JSON.parseObject(t) ?: return ""
        return json.getString(PwdSettingLoadFragment.dataKey()) ?: ""
    }
}
