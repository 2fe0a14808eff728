package app.device.webjs

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * A value a page script returned, as text for a data value. WebView hands script results over
 * JSON-encoded, so a quoted string is unquoted and any other non-text value becomes its text; a
 * text that needs no change is returned as the same instance, which callers take as "not
 * converted". origin is the value the data had before, kept for the callers' comparison.
 */
fun obj2Any(obj: Any?, origin: Any?): String? {
    if (obj == null) {
        return null
    }
    if (obj is String) {
        if (obj.length >= 2 && obj.startsWith("\"") && obj.endsWith("\"")) {
            return JSON.parse(obj) as? String ?: obj
        }
        return obj
    }
    return obj.toString()
}

/**
 * The JSON object a page script returned. WebView may hand it over as a JSON-encoded string, which
 * is decoded first.
 */
fun getJsonFromString(s: String?): JSONObject {
    if (s.isNullOrEmpty()) {
        return JSONObject()
    }
    val parsed = JSON.parse(s)
    return when (parsed) {
        is JSONObject -> parsed
        is String -> JSON.parseObject(parsed) ?: JSONObject()
        else -> JSONObject()
    }
}
