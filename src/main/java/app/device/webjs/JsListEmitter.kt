/*
 * Wraps one WebView script call as an Observable that emits exactly one result string and then
 * completes, logging the widget list alongside it.
 */
package app.device.webjs

import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.orhanobut.logger.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class JsListEmitter(val view: WebView, val jsScript: String, val dataList: List<WidgetData>)
    : ObservableOnSubscribe<String> {

    override fun subscribe( emitter: ObservableEmitter<String>) {
        view.evaluateJavascript(jsScript){
            run {
                Logger.json(JSON.toJSONString(dataList));
                // A null or "null" result becomes "[]", so list parsers downstream get an empty
                // array.
                emitter.onNext(if (it == null || it.equals("null", ignoreCase = true)) "[]" else it)
                emitter.onComplete()
            }
        }
    }
}
