/*
 * Function object that parses JSON text into a fastjson JSONObject by calling JSON.parseObject on
 * each invocation.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

object JsonObjectParser : (String) -> JSONObject {
    override fun invoke(source: String): JSONObject = JSON.parseObject(source)
}
