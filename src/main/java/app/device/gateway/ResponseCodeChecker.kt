/*
 * Checks a raw server response inside an RxJava chain and returns the same string when its JSON
 * code is acceptable.
 */
package app.device.gateway

import android.text.TextUtils
import app.net.error.ApiException2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import io.reactivex.functions.Function

object ResponseCodeChecker : Function<String, String> {
    @Throws(ApiException2::class)
    override fun apply(s: String): String {
        if (TextUtils.isEmpty(s)) {
            throw ApiException2(4, s)
        }
        try {
            val json = JSON.parseObject(s)
            val stateCode = json.getInteger("code")
            // Empty input, unparsable JSON, a missing code or code 1 all raise error 4; code 2
            // raises error 2; any other code, such as 0, passes through.
            if (stateCode == null || stateCode == 1) {
                throw ApiException2(4, s)
            } else if (stateCode == 2) {
                throw ApiException2(2, s)
            }
        } catch (e: JSONException) {
            throw ApiException2(4, s)
        }

        return s
    }
}
