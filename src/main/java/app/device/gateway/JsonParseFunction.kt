/*
 * Mapping step for RxJava chains that parses a JSON string into a fastjson JSONObject, letting any
 * parse exception propagate.
 */
package app.device.gateway

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.reactivex.functions.Function

object JsonParseFunction : Function<String, JSONObject> {
    override fun apply(it: String): JSONObject {
        return JSON.parseObject(it)
    }
}
