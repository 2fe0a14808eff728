/*
 * Bridges React Native calls to HttpHelper. sendHttpRequest converts the JS params and headers to
 * maps, adds the route prefix and dispatches a GET or POST. Each request settles the caller's
 * Promise through a main-thread callback. GET params become a URL-encoded query string. POST
 * params become a JSON body, unless a raw params_json string is supplied. dowloadFile places the
 * file under the cache root's download folder, refuses names that resolve outside it, deletes any
 * old copy and hands the download to HttpHelper. Callers share one instance obtained from
 * getInstance.
 */
package reactnative.net

import android.util.Log
import com.evririo.aqara.application.helper.HttpHelper
import app.device.util2.MainThreadCallback
import app.rn.util.FileUtil
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import reactnative.utils.AppConfig
import unnamed.MapConverter
import java.io.File
import java.net.URLEncoder

/**
 * @description 请求工具类
 */
class NetUtils {
    val gson = Gson()
    fun sendHttpRequest(method: String, api: String, params: ReadableMap, promise: Promise, type:Int, headers:ReadableMap?) {
        val bodyMap = MapConverter.toHashMap(params)
        // Only types 0 and 2 are served; any other type logs, rejects the promise and returns.
        if (type != 0 && type != 2) {
            Log.e("NetUtils", "还未提供toB的调用！")
            promise.reject("-1", "还未提供toB的调用！")
            return
        }
        //添加路由前缀
        val newApi = "app/v1.0/lumi$api"
        // Header values of any type are converted to strings. LinkedHashMap keeps them in the
        // order they arrived.
        val headerMap: MutableMap<String, String> = LinkedHashMap()
        headers?.toHashMap()?.forEach {
            headerMap[it.key] = it.value.toString()
        }
        // A method other than "GET" or "POST" matches no branch, so the promise is neither
        // resolved nor rejected.
        when (method) {
            "GET" -> senGet(newApi, bodyMap, promise, headerMap.toMap())
            "POST" -> sendPost(newApi, bodyMap, promise, headerMap.toMap())
        }
    }
    companion object {
        private var instance: NetUtils? = null
        private var downloadDir = "rnDownLoad"
        /**
         * Creates the shared instance on the first call and returns that same object on every
         * later call.
         */
        fun getInstance(): NetUtils {
            if (instance == null) {
                instance = NetUtils()
            }
            return instance!!
        }

        //文件下载目录
        @JvmStatic
        val downloadPath: String
            get() = downloadDir
    }

    private fun sendPost(api: String, map: HashMap<String, Any>, promise: Promise, headers:Map<String, String>) {
        // A params_json entry overrides all other keys and is sent verbatim; its value must be a
        // String or the cast throws. Otherwise {a:"x"} is serialized to {"a":"x"}. An empty map
        // sends an empty body.
        val jsonParams = if (map.containsKey("params_json")) {
            map["params_json"] as String
        } else if (map.size != 0) {
            gson.toJson(map)
        } else {
            ""
        }
        HttpHelper.getInstance().postWithHeaders(api, jsonParams, headers, PostCallback(promise))
    }

    private fun senGet(api: String, map: HashMap<String, Any>, promise: Promise, headers:Map<String, String>?) {
        // An empty map passes null to HttpHelper, so no query string is built.
        val params = if (map.size != 0) readableMapToGetParams(map) else null
        HttpHelper.getInstance().getWithParams(api, params, headers, GetCallback(promise))
    }

    /**
     * @description 拼接请求参数
     */
    private fun readableMapToGetParams(map: HashMap<String, Any>): String {
        return if (map.size != 0) {
            val sb = StringBuilder()
            for ((key, value) in map) {
                // Keys and values are UTF-8 URL-encoded. For example, {q:"a b"} appends "q=a+b&".
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value.toString(), "UTF-8")).append("&")
            }
            // Removes the trailing & left by the loop. The map is non-empty here, so at least one
            // pair and its & are always present.
            if (sb.length > 1) {
                sb.deleteCharAt(sb.length - 1)
            }
            sb.toString()
        } else {
            ""
        }
    }

    private class GetCallback(private val promise: Promise) : MainThreadCallback<String>() {
        override fun onSuccessMain(result: String?) {
            promise.resolve(result)
        }

        override fun onFailedMain(errorCode: Int, msg: String?) {
            promise.reject(errorCode.toString(), msg)
        }
    }

    private class PostCallback(private val promise: Promise) : MainThreadCallback<String>() {
        override fun onSuccessMain(result: String?) {
            promise.resolve(result)
        }

        override fun onFailedMain(errorCode: Int, msg: String?) {
            promise.reject(errorCode.toString(), msg)
        }

    }

    fun dowloadFile(url: String, fileName: String, downloadParams: ReadableMap?, listener: HttpHelper.OnDownloadListener) {
        // The cache root string is joined to the folder name with no separator added, so
        // getCacheRoot's result must already end in one.
        val baseDir = File(HttpHelper.getCacheRoot(AppConfig.getAppContext()) + downloadDir)
        val sourcePath = baseDir.path + File.separator + fileName
        val sourceFile = File(sourcePath)
        // Canonical paths resolve ".." segments. A name such as "../x" therefore ends up outside
        // baseDir, and the method returns without starting a download or calling the listener.
        if (!isInsideDir(baseDir, sourceFile)) {
            Log.e("NetUtils", "文件名无效: $fileName")
            return
        }
        if (sourceFile.exists()) {
            //删除已存在的同名文件
            FileUtil.deleteEntry(sourcePath, false)
        }
        HttpHelper.getInstance().downloadFile(fileName, AppConfig.getAppContext(), url, downloadDir, listener)
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        // The appended separator stops a sibling folder such as "rnDownLoadX" from passing as a
        // prefix match. baseDir itself also fails this check.
        return filePath.startsWith(basePath + File.separator)
    }
}
