/*
 * Logs a script result with its key and k1, then parses that result as one JSON object.
 */
package app.device.webjs

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import io.reactivex.functions.Function

class ControlDataParser(val key: String, val k1: String) : Function<String, JSONObject> {
    override fun apply(t: String): JSONObject {
        Logger.d(arrayOf<Any>("convert control data result#\n$key #$k1 : ${t}"));
        // The input is parsed without a blank check.
        return JSON.parseObject(t, JSONObject::class.java)
    }
}
