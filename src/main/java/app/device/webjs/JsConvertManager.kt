/*
 * Runs device JavaScript snippets inside a WebView to convert widget values in both directions.
 * Outgoing control values are collected together with related data keys by following a wrapper
 * chain and passed to the script's wrapper(...) function. Incoming data is passed to
 * unpacking(...) and turned back into WidgetData lists. Each conversion wraps
 * WebView.evaluateJavascript in an RxJava Single or Observable, maps the returned string through
 * one of the private Function classes, and mostly delivers results on the Android main thread. The
 * single shared instance keeps parseResult, which recurrenceparseJs fills step by step and which
 * keeps its entries until clearParseResult is called.
 */
package app.device.webjs

import android.util.ArrayMap
import android.webkit.ValueCallback
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.bean.ConfigJsMethod
import com.evririo.aqara.device.bean.ConfigJsUnpacking
import app.device.util2.JsonUtils
import com.drabevan.external.utils.log.Logs as Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

/**
 * The constructor is private, so the only instance is the one held lazily by Singleton.instance.
 */
class JsConvertManager private constructor() {

    /**
     * Keyed by dataKey, so a later unpacking step replaces an earlier entry for the same key.
     * Entries from earlier parses stay in the map and are emitted again unless clearParseResult
     * runs first.
     */
    var parseResult: HashMap<String,WidgetData> = HashMap()
    fun clearParseResult() {
        this.parseResult.clear()
    }

    /**
     * Builds {dataKey: value}, then walks method.wrapper from dataKey. Each plain string in the
     * chain names another data key whose stored value is added. A JSON object literal supplies the
     * script and extra datakeys and ends the walk. Example: with wrapper {"a":"b","b":"{...js,
     * datakeys:[c]}"} and dataKey a, the stored value of b is added, then c, and that js is used.
     * If the chain ends without a literal, the data is returned unconverted.
     */
    fun convertControlDataByJs(webView: WebView?, deviceDataKeyDataMap: Map<String,WidgetData>, dataKey: String, value: String, method: ConfigJsMethod, did: String = ""): Single<JSONObject> {

        // Ordered object, so dataKey stays the first key; JsEvaluator2 writes the script result
        // back into the first key.
        val data = JSONObject(true)
        data[dataKey] = value
        if (method.wrapper == null) {
            return Single.just(data)
        }
        var js: String? = null
        var wrapperVal: String? = method.wrapper[dataKey]
        // The loop ends either at an object literal or when a lookup in the wrapper map returns
        // null (the ?: break below).
        while (true) {
            if (JsonUtils.isObjectLiteral(wrapperVal)) {
                val configJsUnpacking = JSON.parseObject(wrapperVal, ConfigJsUnpacking::class.java)
                js = configJsUnpacking.js
                for (key in configJsUnpacking.datakeys) {
                    val wd: WidgetData? = deviceDataKeyDataMap[key]
                    // Keys already in data, including the control value itself, are never
                    // overwritten by stored widget values.
                    if (wd != null && !data.containsKey(key)) {
                        data[key] = wd.value
                    }
                }
                break
            }
            // The let block yields Unit whenever wrapperVal is non-null, so the elvis break fires
            // only when the chain has no further entry.
            wrapperVal?.let {
                val wd = deviceDataKeyDataMap[wrapperVal!!]
                if (wd != null && !data.containsKey(wrapperVal)) {
                    data[wrapperVal] = wd.value
                }
                wrapperVal = method.wrapper[wrapperVal]
            }?:break
        }
        //如果没对应的js文件，则返回原始数据
        if (js == null || webView == null)
            // Without a script or a WebView, the caller gets the gathered keys and values as they
            // are.
            return Single.just(data)

        Logger.json(JsonsKt.toJson(data))
        // Defines LMdevType before the snippet runs, then calls wrapper with data serialised as a
        // JSON object literal.
        val script = "javascript: var LMdevType= \"Android\";" + js + ";wrapper(" + data + ");"
        return try {
            // JsEvaluator2 stores the script result under the first key and emits the whole object
            // as text. ControlDataParser turns that text back into a JSONObject, which is observed
            // on the main thread.
            Single.create(JsConvertManager.JsEvaluator2(webView, script, data))
                    .map(JsConvertManager.ControlDataParser(dataKey, value))
                    .observeOn(AndroidSchedulers.mainThread())
        } catch (e:Exception) {
            Single.just(data)
        }

    }

    /**
     * Runs one unpacking step. WidgetMapCollector then writes the results into the matching
     * deviceDataMap entries and emits those entries.
     */
    private fun parseJs(webView: WebView, configJsUnpacking: ConfigJsUnpacking, deviceDataMap: ArrayMap<String,WidgetData>, mConfigJsMethod: ConfigJsMethod): Observable<List<WidgetData>> {
        return getWidgetDataFromJs(webView, configJsUnpacking, deviceDataMap, mConfigJsMethod)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .map(JsConvertManager.WidgetMapCollector(deviceDataMap))
    }

    /**
     * 递归解析js，然后解析新的字段
     */
    fun recurrenceparseJs(webView: WebView, map: ArrayMap<String,WidgetData>, unpacking: List<ConfigJsUnpacking>?, index: Int, method: ConfigJsMethod):Observable<List<WidgetData>?> {

        // With no unpacking steps at all, this emits whatever parseResult already holds.
        if (unpacking.isNullOrEmpty()) {
            val list = ArrayList<WidgetData>()
            list.addAll(parseResult.values)
            return Observable.just(list)
        }

        // Runs step index, stores its results in parseResult, then recurses with index+1. The
        // steps after the first index into method.unpacking, not into the unpacking argument.
        if (index < unpacking.size) {
            val configJsUnpacking = unpacking[index]
            return parseJs(webView, configJsUnpacking, map, method)
                    .flatMap(Function<List<WidgetData>, Observable<List<WidgetData>?>> {
                        kotlin.run {
                            var widgetDatas = it
                            widgetDatas.forEach {
                                parseResult[it.dataKey] = it
                            }
                            recurrenceparseJs(webView, map, method.unpacking, index+1, method)
                        }
                    })
        } else {
            // Past the last step, this emits every accumulated value, including entries left from
            // earlier calls.
            val list = ArrayList<WidgetData>()
            list.addAll(parseResult.values)
            return Observable.just(list)
        }
    }

    /**
     * BLE counterpart of convertControlDataByJs that walks method.ble_wrapper instead. It uses an
     * unordered JSONObject, needs a non-null WebView, and its script does not set LMdevType.
     * BleDataConverter puts the converted result back under dataKey.
     */
    fun convertControlDataFromJsByBLE(webView: WebView, deviceDataKeyDataMap: Map<String, WidgetData>, dataKey: String, value: String, method: ConfigJsMethod, did: String): Single<JSONObject> {

        val data = JSONObject()
        data[dataKey] = value
        if (method.ble_wrapper == null) {
            return Single.just(data)
        }
        var js: String? = null
        var wrapperVal: String? = method.ble_wrapper[dataKey]
        while (true) {
            if (JsonUtils.isObjectLiteral(wrapperVal)) {
                val configJsUnpacking = JSON.parseObject(wrapperVal, ConfigJsUnpacking::class.java)
                js = configJsUnpacking.js
                for (key in configJsUnpacking.datakeys) {
                    val wd: WidgetData? = deviceDataKeyDataMap[key]
                    if (wd != null && !data.containsKey(key)) {
                        data[key] = wd.value
                    }
                }
                break
            }
            wrapperVal?.let {
                val wd = deviceDataKeyDataMap[wrapperVal!!]
                if (wd != null && !data.containsKey(wrapperVal)) {
                    data[wrapperVal] = wd.value
                }
                wrapperVal = method.ble_wrapper[wrapperVal]
            }?:break
        }

        //如果没对应的js文件，则返回原始数据
        if (js == null) {
            return Single.just(data)
        }

        Logs.d(data.toJSONString())
        val script = "javascript:" + js + ";wrapper(" + data.toJSONString() + ");"

        // JsEvaluator turns a null or "null" script result into an empty string before
        // BleDataConverter sees it.
        return Single.create(JsConvertManager.JsEvaluator(webView, script))
                .flatMap(JsConvertManager.BleDataConverter(data, dataKey, value, did))
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Collects the stored WidgetData for each declared datakey, skipping keys with no entry, and
     * passes them as a JSON array to unpacking(...). If either unpacking or webView is null, it
     * emits an empty list instead. ParamsJsEmitter substitutes placeholder JSON when the script
     * returns nothing, and WidgetDataMerger parses the text into WidgetData.
     */
    fun getWidgetDataFromJs(webView: WebView?, unpacking: ConfigJsUnpacking?, deviceDataKeyDataMap: ArrayMap<String,WidgetData>, method: ConfigJsMethod): Observable<List<WidgetData>> {
        val datas = ArrayList<WidgetData?>();
        if (unpacking == null || webView == null) {
            return Observable.just(ArrayList())
        }

        for (key in unpacking.datakeys) {
            try {
                if (deviceDataKeyDataMap[key] != null) {
                    datas.add(deviceDataKeyDataMap[key])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val script = "javascript: var LMdevType= \"Android\";" + unpacking.js + ";unpacking(" + JSON.toJSONString(datas.toTypedArray()) + ");"
        // subscribeOn the main thread because WebView methods, evaluateJavascript included, must
        // run on the UI thread.
        return Observable.create(JsConvertManager.ParamsJsEmitter(webView, script, method, unpacking, datas))
                .onTerminateDetach()
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(JsConvertManager.WidgetDataMerger(method, unpacking, deviceDataKeyDataMap))

    }

    /**
     * 先通过 ble_wrapper 转换控制数据，再通过 wrapper 转换
     */
    fun convertWrapperDataByJs(webView: WebView?, deviceDataKeyDataMap: Map<String, WidgetData>, dataKey: String, value: String, method: ConfigJsMethod, did: String = ""): Single<JSONObject> {
        // Runs the ble_wrapper conversion first. The JSONObject it emits is ignored, and
        // convertControlDataByJs starts again from the original dataKey and value. If the BLE step
        // errors, the second step never runs. webView must not be null here.
        return convertControlDataFromJsByBLE(webView!!, deviceDataKeyDataMap, dataKey, value, method, did)
                .flatMap(Function<JSONObject, Single<JSONObject>> { convertControlDataByJs(webView, deviceDataKeyDataMap, dataKey, value, method, did) })
    }

    /**
     * Uses only the first ble_unpacking entry. Unlike getWidgetDataFromJs, datas keeps null for
     * data keys with no stored value. With no entry, this returns Observable.never(), which
     * neither emits nor completes.
     */
    fun getWidgetDataFromJsByBLE(webView: WebView, bleData: String, deviceDataKeyDataMap: ArrayMap<String,WidgetData>, method: ConfigJsMethod): Observable<List<WidgetData?>> {
        val datas = ArrayList<WidgetData?>()

        val configJsUnpackingArr: List<ConfigJsUnpacking> = method.ble_unpacking
        val configJsUnpacking = configJsUnpackingArr.firstOrNull()

        return configJsUnpacking?.let {
            configJsUnpacking.let {
                for (key in configJsUnpacking.datakeys) {
                    datas.add(deviceDataKeyDataMap[key])
                }
                // bleData goes through toJsArgument, so valid JSON is passed as a value and
                // anything else as a quoted string.
                val script = "javascript: " + configJsUnpacking.js + ";unpacking(" + toJsArgument(bleData) + ");"
                Observable.create(JsConvertManager.JsListEmitter(webView, script, datas))
                        .map(JsConvertManager.WidgetListParser)
                        .subscribeOn(AndroidSchedulers.mainThread())
            }
        }?: Observable.never()
    }

    /**
     * Example: raw [1,2] is parsed and re-serialised as [1,2], keeping field order and with
     * special-key detection off. Raw abc fails to parse and becomes the escaped string literal
     * "abc".
     */
    private fun toJsArgument(raw: String): String {
        return try {
            JSON.toJSONString(JSON.parse(raw, Feature.OrderedField, Feature.DisableSpecialKeyDetect))
        } catch (e: Exception) {
            JSON.toJSONString(raw)
        }
    }

    /**
     * An empty script result, or a parseArray result of null, yields an empty list.
     */
    private object WidgetListParser : Function<String, List<WidgetData?>> {
        @Throws(Exception::class)
        override fun apply(str: String): List<WidgetData?> {

            val list = ArrayList<WidgetData?>()
            if (str.isNotEmpty()) {
                JSON.parseArray(str, WidgetData::class.java)?.let {
                    list.addAll(it)
                }
            }
            return list
        }
    }

    /**
     * Emits one onNext per evaluation and never calls onComplete, so the stream stays open after
     * the result.
     */
    private class JsListEmitter(val webView: WebView, val script: String, val datas: MutableList<WidgetData?>) : ObservableOnSubscribe<String> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<String>) {
            webView.evaluateJavascript(script, ValueCallback { s -> emitter.onNext(s) })
        }

    }

    object Singleton {
        @JvmStatic
        val instance: JsConvertManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            JsConvertManager()
        }
    }

    /**
     * Mutates the data object passed in and emits that same object.
     */
    private class BleDataConverter(val data: JSONObject, val dataKey: String?, val value: String?, val did: String?) : Function<String, SingleSource<JSONObject>> {
        @Throws(Exception::class)
        override fun apply(s: String): SingleSource<JSONObject> {
            try {
                // If obj2Any throws, the value already stored under dataKey is left in place.
                data[dataKey] = obj2Any(s, value)
            } catch (e: Exception) {
                // 转换失败时保留原始值
            }
            return Single.just(data)
        }

    }

    private class JsEvaluator(val webView: WebView, val script: String) : SingleOnSubscribe<String> {
        @Throws(Exception::class)
        override fun subscribe(emitter: SingleEmitter<String>) {
            webView.evaluateJavascript(script, JsConvertManager.JsEvaluator.EvaluateCallback(emitter))
        }

        private class EvaluateCallback(private val emitter: SingleEmitter<String>) : ValueCallback<String> {
            override fun onReceiveValue(s: String?) {
                Logger.d("convertControlDataFromJsByBLE# " + s)
                // evaluateJavascript reports a null or undefined script result as the text "null";
                // both that text and a null argument become an empty string.
                emitter.onSuccess(if (s == null || "null".equals(s, ignoreCase = true)) "" else s)
            }

        }
    }

    private class JsEvaluator2(val webView: WebView, val script: String, val data: JSONObject?) : SingleOnSubscribe<String> {
        @Throws(Exception::class)
        override fun subscribe(emitter: SingleEmitter<String>) {
            // data is the ordered object from convertControlDataByJs, so its first key is the
            // control dataKey.
            webView.evaluateJavascript(script, JsConvertManager.JsEvaluator2.EvaluateCallback(emitter, data))
        }

        private class EvaluateCallback(private val emitter: SingleEmitter<String>, val data: JSONObject?) : ValueCallback<String> {
            override fun onReceiveValue(s: String?) {
                Logger.d("convertControlDataFromJs# " + s)
                try {
                    // Any exception here, such as data being null or empty, makes the callback
                    // emit an empty string instead of failing the Single.
                    data!![data.keys.toTypedArray()[0]] = obj2Any(s, "")
                    emitter.onSuccess( data.toString())

                } catch (jsonSyntaxException2: Exception) {
                    emitter.onSuccess( "")
                }

            }
        }
    }

    /**
     * dataKey and value are stored but never read; apply depends only on the script text.
     */
    private class ControlDataParser(val dataKey: String?, val value: String?) : Function<String, JSONObject> {
        @Throws(Exception::class)
        override fun apply(s: String): JSONObject {
            return getJsonFromString(s)
        }

    }

    /**
     * Parses an unpacking result into WidgetData. It first tries a JSON array of WidgetData.
     * Failing that, it reads a JSON object whose entries become dataKey/value pairs. It then fills
     * in key, mapping and unit from the stored widgets.
     */
    private class WidgetDataMerger(val mConfigJsMethod: ConfigJsMethod, val configJsUnpacking: ConfigJsUnpacking, val deviceDataKeyDataMap: Map<String, WidgetData>?) : Function<String, MutableList<WidgetData>> {

        @Throws(Exception::class)
        override fun apply(jsResult: String): MutableList<WidgetData> {

            var jsResult = jsResult
            Logger.d("jsResult: $jsResult")
            var bleDatas: MutableList<WidgetData> = ArrayList()
            // An empty result yields a single WidgetData with no dataKey, which the
            // keyless-first-entry branch below then fills in.
            if (jsResult.isEmpty()) {
                WidgetData().let {
                    bleDatas.add(it)
                }
                return bleDatas
            }

            try {
                bleDatas = JSON.parseArray(jsResult, WidgetData::class.java)
            } catch (e: Exception) {
                val jsonObjects = JSON.parseObject(jsResult)
                for ((key, value) in jsonObjects) {
                    val bleData = WidgetData()
                    bleData.dataKey = key
                    try {
                        // If the converted value is not a String, the cast fails and the raw entry
                        // value is used instead.
                        bleData.value = obj2Any(value, value) as String

                    } catch (jsonSyntaxException: ClassCastException) {
                        bleData.value = value as String
                    }

                    bleDatas.add(bleData)
                }
            }

            // A first entry without a dataKey is treated as the value for the first declared
            // datakey. It copies that stored widget's dataKey, mtsStrMapping and unit, and
            // converts its value against the stored value.
            if (bleDatas.isNotEmpty() && bleDatas[0].dataKey == null) {
                val originWidgetData = deviceDataKeyDataMap!![configJsUnpacking.datakeys[0]]
                bleDatas[0].dataKey = originWidgetData?.dataKey
                bleDatas[0].mtsStrMapping = originWidgetData!!.mtsStrMapping
                var unit: String = originWidgetData!!.unit
                var originValue: Any = originWidgetData!!.value

                bleDatas[0].value = obj2Any(bleDatas[0].value, originValue)

                if (unit == "%" && originValue !== bleDatas[0].value) {
                    originValue = (java.lang.Double.parseDouble(originValue.toString()) * 100).toInt()
                }
                // A unit listed in the method's constant map is replaced by its mapped string;
                // otherwise the stored unit is kept.
                val mapping = mConfigJsMethod.constant[unit]
                if (mapping != null) {
                    unit = mapping as String
                }
                bleDatas[0].setUnit(unit)
            } else {

                val dataKeysList = configJsUnpacking.datakeys
                val checkKey = dataKeysList.subList(0, 1).toTypedArray()
                // checkKey holds only the first declared datakey, so this branch runs only when
                // the first parsed entry carries exactly that key.
                if (bleDatas.size > 0 && dataKeysList.size > 0 && bleDatas[0].dataKey != null && checkKey.contains(bleDatas[0].dataKey)) {

                    // The range runs one past the end and the loop breaks at bleDatas.size; keyed
                    // entries only get their unit mapped, and a keyless entry takes the first
                    // declared data key.
                    for (i in 0..bleDatas.size) {
                        if (i >= bleDatas.size) {
                            break
                        }
                        // Each unit is swapped for its constant mapping when one exists, and is
                        // left unchanged otherwise.
                        bleDatas[i].unit = (mConfigJsMethod.constant.get(bleDatas[i].unit) as String?) ?: bleDatas[i].unit
                        val nullDataKey = bleDatas[i].dataKey == null
                        if (!nullDataKey) continue
                        for (j in dataKeysList.indices) {
                            if (nullDataKey) {
                                bleDatas[i].dataKey = dataKeysList[j]
                                break
                            }
                            val bleData = WidgetData()
                            bleData.dataKey = dataKeysList[j]
                            bleDatas.add(bleData)
                        }
                    }
                }
            }

            return bleDatas
        }

    }

    /**
     * Copies mtsStrMapping and value onto the stored objects in deviceDataMap, so holders of that
     * map see the new values. Results whose key has no stored entry are dropped.
     */
    private class WidgetMapCollector(val deviceDataMap: ArrayMap<String, WidgetData>) : Function<List<WidgetData>, MutableList<WidgetData>> {
        @Throws(Exception::class)
        override fun apply(widgetData: List<WidgetData>): MutableList<WidgetData> {
            val result = ArrayList<WidgetData>()
            val itr = widgetData.iterator()
            while (itr.hasNext()) {
                val wd = itr.next()
                if (deviceDataMap[wd.dataKey] != null) {
                    deviceDataMap[wd.dataKey]!!.setMtsStrMapping(wd.getMtsStrMapping())
                    deviceDataMap[wd.dataKey]!!.setValue(wd.value)
                    result.add(deviceDataMap[wd.dataKey]!!)
                }
            }
            return result
        }

    }

    /**
     * When the script returns null or "null", it emits a placeholder array with empty unit and
     * value. A multi-datapoint unpacking gets one entry per collected WidgetData; otherwise there
     * is one entry for the first datakey, or "" if none. Example: datakeys [t,h], not
     * multi-datapoint, gives [{"dataKey":"t","unit":"","value":""}].
     */
    private class ParamsJsEmitter(val view: WebView, val script: String, val mConfigJsMethod: ConfigJsMethod, val configJsUnpacking: ConfigJsUnpacking, val datas: List<WidgetData?>) : ObservableOnSubscribe<String> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<String>) {

            view.evaluateJavascript(script, ValueCallback { s ->
                if (s == null || s.equals("null", ignoreCase = true)) {
                    val sb = StringBuilder("[")
                    if (mConfigJsMethod.isMultiDpUnpacking(configJsUnpacking.id)) {
                        for (dat in datas) {
                            val wd = dat
                            if (sb.length > 1) sb.append(",")
                            // Requires every collected WidgetData to be non-null; a null entry
                            // throws at the !! inside the WebView callback.
                            sb.append("{\"dataKey\":\"").append(wd!!.dataKey).append("\",\"unit\":\"\",\"value\":\"\"}")

                        }
                    } else {
                        sb.append("{\"dataKey\":\"").append(if (configJsUnpacking.datakeys.size > 0) configJsUnpacking.datakeys[0] else "").append("\",\"unit\":\"\",\"value\":\"\"}")
                    }
                    sb.append("]")
                    emitter.onNext(sb.toString())
                } else {
                    // Any other result is passed on unchanged for WidgetDataMerger to parse.
                    emitter.onNext(s)
                }
            })
        }
    }

}
