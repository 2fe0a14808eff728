/*
 * Wraps one WebView script call as a Single that emits the script's result string, for parsing as
 * a JSON object downstream.
 */
package app.device.webjs

import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class JsEvaluator2(val view:WebView, val jsScript: String, val json: JSONObject) :
    SingleOnSubscribe<String> {
    override fun subscribe( emitter: SingleEmitter<String>) {
        view.evaluateJavascript(jsScript) { t2 ->
            run {
                Logger.d(arrayOf<Any>("convertControlDataByJs# " + t2, json.size))
                // A null or "null" result becomes "{}", so the next stage parses it as an empty
                // object.
                emitter.onSuccess(if (t2 == null || t2.equals("null", ignoreCase = true)) "{}" else t2)
            }
        }
    }
}
