/*
 * Wraps five HTTP endpoints for an environment panel: binding a temperature and humidity device to
 * a panel, listing candidate devices at a position, reading the panel's current bindings, reading
 * the panel's environment view, and querying weather for a location. Each method builds a query
 * string or a JSON body and passes it to the shared HttpManager singleton with an anonymous
 * ResultCallback<String>. That callback turns the raw response string into beans before calling
 * the caller's typed callback. Failures are forwarded unchanged with their code and message. The
 * methods mutate no shared state, so they can be called in any order.
 */
package env.repository

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.account.HttpManager
import app.device.util2.ResultCallback
import app.device.util2.JsonUtils
import com.evririo.aqara.home.bean.EnvBindDeviceInfo
import com.evririo.aqara.home.bean.EnvDeviceInfo
import com.evririo.aqara.home.bean.EnvInfo
import kotlin.jvm.JvmStatic

class EnvInfoApi {
    companion object {
        /**
         * PARAM_ID is sent as configKey when binding and when reading bindings, and as paramKey in
         * the device list query, so changing it changes all three requests together.
         */
        const val PARAM_ID = "app-panel-temp-humi"
        const val DEVICE_NUMBER = 100
        /**
         * This holds a whole key=value pair, so obtainEnvPanelInfo appends it after "&" without
         * adding a key of its own.
         */
        const val ENV_PANEL_VERSION = "version=1.0";
        const val ENV_PANEL_PARAM_ID = "app_panel_env"
        /**
         * These paths are declared var, so they can be reassigned elsewhere; each request reads
         * the current value when it is called.
         */
        var ENV_APP_PANEL_INFO = "app/v1.0/lumi/app/view/data/query";
        var ENV_HOME_BINDED_DEVICE = "app/v1.0/lumi/app/subject/bind/config/query";
        var ENV_BIND_DEVICE = "app/v1.0/lumi/app/subject/bind/config";
        var ENV_DEVICE_LIST = "app/v1.0/lumi/app/position/custom/subject/query";
        var ENV_HOME_WEATHER = "app/v1.0/lumi/app/weather/query"
        /**
         * 绑定设备
         * subjectId : 面板ID
         *bindSubjectId: 被绑定设备ID
         * configKey: 配置项
         *option： 操作项 0: 绑定
         */
        @JvmStatic
        fun bindDevice(
            panelId: String,
            deviceId: String?,
            callback: ResultCallback<String>
        ) {
            // The finished body has the shape {"subjectId": panelId, "option": 0, "bindList":
            // [{"configKey": PARAM_ID, "bindSubjectId": deviceId}]}, with a null deviceId put in
            // as is.
            val detailJson = JSONObject()
            detailJson["subjectId"] = panelId
            val bindArray = JSONArray()

            detailJson["option"] = 0
            val item = JSONObject()
            item["configKey"] = PARAM_ID
            item["bindSubjectId"] = deviceId
            bindArray.add(item)

            detailJson["bindList"] = bindArray
            HttpManager.getInstance().postJsonObject(
                ENV_BIND_DEVICE,
                detailJson,
                object : ResultCallback<String> {
                    override fun onSuccess(result: String?) {
                        // The response string is forwarded unparsed, so callers get the raw body.
                        callback.onSuccess(result)
                    }

                    override fun onFailed(errorCode: Int, errorMessage: String?) {
                        callback.onFailed(errorCode, errorMessage)
                    }
                }
            )
        }

        @JvmStatic
        fun obtainDeviceList(
            positionId: String,
            callback: ResultCallback<List<EnvDeviceInfo>>
        ) {
            // For positionId "p1" the query becomes
            // positionId=p1&size=100&paramKey=app-panel-temp-humi.
            val params = StringBuffer()
                .append("positionId=${positionId}")
                .append("&size=$DEVICE_NUMBER")
                .append("&paramKey=$PARAM_ID")

            HttpManager.getInstance().getRequest(
                ENV_DEVICE_LIST,
                params.toString(),
                object : ResultCallback<String> {
                    override fun onSuccess(result: String?) {
                        // The TypeToken keeps the element type that erasure would drop, so Gson
                        // builds EnvDeviceInfo objects rather than maps. A null body, or one Gson
                        // reads as null, yields a new empty ArrayList instead of an error.
                        val resultData: List<EnvDeviceInfo>? = result?.let {
                            val type = object : TypeToken<List<EnvDeviceInfo>>() {}.type
                            Gson().fromJson(result, type)
                        }
                        callback.onSuccess(resultData ?: ArrayList())
                    }

                    override fun onFailed(errorCode: Int, errorMessage: String?) {
                        callback.onFailed(errorCode, errorMessage)
                    }
                }
            )
        }

        /**
         * 获取已绑定的设备
         */
        @JvmStatic
        fun obtainHomeBindedDevice(
            panelId: String,
            callback: ResultCallback<List<EnvBindDeviceInfo>>
        ) {
            val params = StringBuffer()
                .append("subjectId=${panelId}")
                .append("&configKey=$PARAM_ID")

            HttpManager.getInstance().getRequest(
                ENV_HOME_BINDED_DEVICE,
                params.toString(),
                object : ResultCallback<String> {
                    override fun onSuccess(result: String?) {
                        val resultData: List<EnvBindDeviceInfo>? = result?.let {
                            val type = object : TypeToken<List<EnvBindDeviceInfo>>() {}.type
                            Gson().fromJson(result, type)
                        }
                        // Unlike obtainDeviceList, a missing result here gives the read-only
                        // emptyList rather than a fresh ArrayList.
                        callback.onSuccess(resultData ?: emptyList())
                    }

                    override fun onFailed(errorCode: Int, errorMessage: String?) {
                        callback.onFailed(errorCode, errorMessage)
                    }
                }
            )
        }


        /**
         * 获取环境信息
         */
        @JvmStatic
        fun obtainEnvPanelInfo(
            panelId: String,
            callback: ResultCallback<EnvInfo>
        ) {
            // For panelId "p1" the query becomes subjectId=p1&viewId=app_panel_env&version=1.0.
            val params = StringBuffer()
                .append("subjectId=${panelId}")
                .append("&viewId=$ENV_PANEL_PARAM_ID")
                .append("&$ENV_PANEL_VERSION")

            HttpManager.getInstance().getRequest(
                ENV_APP_PANEL_INFO,
                params.toString(),
                object : ResultCallback<String> {
                    override fun onSuccess(result: String?) {
                        // The response holds a "data" array of dataKey/value pairs, which is
                        // flattened into a map before fields are picked out. For example,
                        // [{"dataKey":"temperature_value","value":23.5},{"dataKey":"humidity_value","value":"40"}]
                        // sets temperature to "23.5" and humidity to "40", and every other field
                        // stays null.
                        val data = result?.let {
                                val envInfoMap = mutableMapOf<String, String?>()
                                val jsonObject = JsonUtils.parseJsonObject(result)
                                val arrayList = jsonObject.getJSONArray("data")
                                for (item in arrayList) {
                                    val jsonItem = item as JSONObject
                                    // A string template turns a missing key into the text "null",
                                    // a missing value stays a Kotlin null, and a repeated dataKey
                                    // keeps its last value.
                                    envInfoMap["${jsonItem["dataKey"]}"] = jsonItem["value"]?.toString()
                                }
                                // Only these keys are read. Any other dataKey is collected but
                                // ignored.
                                EnvInfo().apply {
                                    bindPositionName = envInfoMap["bindPositionName"]
                                    bindPositionId = envInfoMap["bindPositionId"]
                                    bindSubjectId = envInfoMap["bindSubjectId"]
                                    this.temperature = envInfoMap["temperature_value"]
                                    this.locationName = envInfoMap["locationName"]
                                    this.humidity = envInfoMap["humidity_value"]
                                    this.locationName = envInfoMap["locationName"]
                                }
                            }
                        // A null response still reaches the caller as success, with an empty
                        // EnvInfo.
                        callback.onSuccess(data ?: EnvInfo())
                    }

                    override fun onFailed(errorCode: Int, errorMessage: String?) {
                        callback.onFailed(errorCode, errorMessage)
                    }
                }
            )
        }

        @JvmStatic
        fun obtainWeather(locationId: String, callback: ResultCallback<EnvInfo>) {
            val params = StringBuffer().apply {
                append("locationId=$locationId")
            }
            HttpManager.getInstance().getRequest(
                ENV_HOME_WEATHER,
                params.toString(),
                object : ResultCallback<String> {
                    override fun onSuccess(result: String?) {
                        // Gson maps the weather response directly onto EnvInfo, so only JSON
                        // fields whose names match EnvInfo properties are filled. The rest keep
                        // their defaults.
                        val weatherInfo = result?.let {
                            Gson().fromJson(result, EnvInfo::class.java)
                        }
                        // A null result is reported as success with a default EnvInfo rather than
                        // as a failure.
                        callback.onSuccess(weatherInfo ?: EnvInfo())
                    }

                    override fun onFailed(errorCode: Int, errorMessage: String?) {
                        callback.onFailed(errorCode, errorMessage)
                    }
                }
            )
        }
    }
}
