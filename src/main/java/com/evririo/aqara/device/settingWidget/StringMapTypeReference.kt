/*
 * Subclassing fastjson's TypeReference keeps the generic HashMap<String, String> type available
 * for deserialization.
 */
package com.evririo.aqara.device.settingWidget

import com.alibaba.fastjson.TypeReference

import java.util.HashMap

class StringMapTypeReference : TypeReference<HashMap<String, String>>()
