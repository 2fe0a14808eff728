/*
 * Declares Retrofit POST calls for the home panel, each taking a map body and returning a Single
 * that wraps the raw JSON string, and keeps path constants plus two helpers that query through
 * HttpManager.getRequest instead of Retrofit. Each helper builds a single key=value parameter
 * string and relays HttpManager's success or failure to the caller's ResultCallback without
 * parsing it.
 */
package app.repository.aiot.main

import app.account.HttpManager
import app.device.util2.ResultCallback as Callback
import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface OverviewAPI {
    /**
     * This path equals MODIFY_HOME_CARD_INFO, the settings-update endpoint.
     */
    @POST("app/v1.0/lumi/app/view/panel/statistics/setting/update")
    fun modifyHomeCardInfo(@Body params: HashMap<String,@JvmSuppressWildcards Any>): Single<ApiResponseWithJava<String>>

    /**
     * Posts to the same path as PANEL_CONFIG_API.
     */
    @POST("app/v1.0/lumi/app/view/panel/config/query")
    fun queryUIData(@Body params: HashMap<String,@JvmSuppressWildcards Any>): Single<ApiResponseWithJava<String>>

    @POST("app/v1.0/lumi/app/view/panel/statistics/setting/update")
    fun queryUITemplate(@Body params: HashMap<String,@JvmSuppressWildcards Any>): Single<ApiResponseWithJava<String>>

    companion object {
        /**获取首页网格数据信息API*/
        const val MAIN_PAGE_DATA_QUERY_API = "app/v1.0/lumi/app/view/statistics/block/query"
        const val PANEL_CONFIG_API = "app/v1.0/lumi/app/view/panel/config/query"
        /**修改首页网格信息*/
        const val MODIFY_HOME_CARD_INFO =  "app/v1.0/lumi/app/view/panel/statistics/setting/update"
        const val ABNORMAL_DEVICE_QUERY = "app/v1.0/lumi/app/position/abnormal/device/query"
        const val WEATHER_INFO_QUERY  = "app/v1.0/lumi/app/weather/query"

        const val OFFLINE = 5
        const val LOW_POWER = 3

        /**
         * 异常设备查询
         */
        fun obtainAbnormalDevices(positionId: String, callback: Callback<String>) {
            // trim only cuts whitespace at the ends of the whole string, so an id of " 12 " gives
            // "positionId= 12".
            var param = "positionId=$positionId"
            HttpManager.getInstance().getRequest(ABNORMAL_DEVICE_QUERY,param.trim(), object :
                Callback<String> {
                // Passes the JSON through untouched, null included, so any parsing is left to the
                // caller.
                override fun onSuccess(json: String?) {
                    callback.onSuccess(json)
                }

                // The failure code and message reach the caller unchanged.
                override fun onFailed(code: Int, message: String?) {
                    callback.onFailed(code, message)
                }
            })
        }


        /**
         * 获取天气信息
         */
        fun obtainWeatherInfo(locationId:String,callback: Callback<String>){
            // Built like the abnormal-device query, with locationId as the only parameter.
            var param = "locationId=$locationId"
            HttpManager.getInstance().getRequest(WEATHER_INFO_QUERY,param.trim(), object :
                Callback<String> {
                override fun onSuccess(json: String?) {
                    callback.onSuccess(json)
                }

                override fun onFailed(code: Int, message: String?) {
                    callback.onFailed(code, message)
                }
            })
        }

    }

}
