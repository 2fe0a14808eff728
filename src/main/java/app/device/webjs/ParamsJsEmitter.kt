/*
 * Runs one unpacking script in the WebView and emits its single result string before completing.
 * The log records the index of unpacking within method.unpacking and the widget list.
 */
package app.device.webjs

import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.bean.ConfigJsMethod
import com.evririo.aqara.device.bean.ConfigJsUnpacking
import com.orhanobut.logger.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ParamsJsEmitter(
    val view: WebView,
    val jsScript: String,
    val method: ConfigJsMethod,
    val unpacking: ConfigJsUnpacking,
    val dataList: List<WidgetData>
) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        view.evaluateJavascript(jsScript) { t2 ->
            run {
                Logger.d(arrayOf<Any>("paramsJs#${method.unpacking.indexOf(unpacking)}: $t2", dataList.size))
                Logger.json(JSON.toJSONString(dataList.toTypedArray()))
                // A null or "null" result becomes an empty string, which BleDataConverter.apply
                // treats as blank and returns its json without writing.
                emitter.onNext(if (t2 == null || t2.equals("null", ignoreCase = true)) "" else t2)
                emitter.onComplete()
            }
        }
    }
}
