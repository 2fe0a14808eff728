/*
 * Keeps a camera's property values as one string map that the settings screen observes, and reads
 * and writes those values through CameraRepository. Each of the three calls subscribes on the main
 * thread, with the subscription tied to this view model through AutoDispose. Each call sets
 * loadingLiveData from the response status, then handles the payload. Read results and successful
 * writes are merged into the current map rather than replacing it, so values from earlier queries
 * stay. Errors are sent through showErrorMsgLiveData.
 */
package com.drabevan.module.camera.lg.settingpage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.camera.model.repository.CameraRepository
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class CameraMoreSettingViewModel : BaseViewModel() {

    private val cameraRepository by lazy { CameraRepository() }
    private var subscribe:Disposable? = null

    /**
     * Starts as an empty map and is only ever set to non-null maps here, which is what the `!!`
     * reads below rely on.
     */
    val currentPropsValueLiveData = MutableLiveData<Map<String,String>?>(mapOf())

    /**
     * True only while the latest response has LOADING status; every other status turns it off.
     */
    val loadingLiveData = MutableLiveData(false)

    /**
     * Carries an error message for one moment only; the resting value is the empty string.
     */
    val showErrorMsgLiveData = MutableLiveData("")

    /**
     * Reads the listed properties and merges the returned attr/value pairs into
     * currentPropsValueLiveData.
     */
    fun queryProps(did:String,propList:List<String>) {
        cameraRepository.readResource(did, propList)
            .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this)).subscribe { response ->
                when (response.status) {

                    ApiResponseWithJava.Status.LOADING -> {
                        loadingLiveData.setValue(true);
                    }

                    ApiResponseWithJava.Status.API_ERROR, ApiResponseWithJava.Status.NETWORK_ERROR, ApiResponseWithJava.Status.OTHER_ERROR -> {
                        loadingLiveData.setValue(false);
                    }

                    ApiResponseWithJava.Status.EMPTY, ApiResponseWithJava.Status.SUCCESS -> {
                        loadingLiveData.setValue(false);
                    }

                    else -> {
                        loadingLiveData.setValue(false);
                    }
                }

                val tmp = mutableMapOf<String,String>()
                when (response.status) {
                    ApiResponseWithJava.Status.API_ERROR, ApiResponseWithJava.Status.OTHER_ERROR, ApiResponseWithJava.Status.NETWORK_ERROR -> {
                        // Observers receive the message first and then the empty string, because
                        // setValue on the main thread notifies active observers at once; the held
                        // value ends up empty.
                        showErrorMsgLiveData.setValue(response.message)
                        showErrorMsgLiveData.setValue("")
                    }
                    ApiResponseWithJava.Status.EMPTY, ApiResponseWithJava.Status.SUCCESS -> {
                        // Entries whose attr or value is null are dropped. For example, with
                        // current {a:"1"} and data [b="2", c=null], the result is {a:"1", b:"2"}.
                        response.data.forEach {
                            if (it.attr != null && it.value != null) {
                                tmp[it.attr!!] = it.value!!
                            }
                        }
                        // Returned keys overwrite existing ones; keys that were not queried keep
                        // their earlier values.
                        val mutableMap = currentPropsValueLiveData.value!!.toMutableMap()
                        mutableMap.putAll(tmp)
                        currentPropsValueLiveData.setValue(mutableMap)
                    }

                    ApiResponseWithJava.Status.LOADING -> {/*ignore*/
                    }
                }
            }
    }

    /**
     * Same flow as queryProps, but the payload goes through JsonsKt.toMap instead of the
     * attr/value list.
     */
    fun queryPropsDirect(did:String,propList:List<String>) {
        cameraRepository.readResourceDirect(did, propList)
            .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this)).subscribe { response ->
                when (response.status) {

                    ApiResponseWithJava.Status.LOADING -> {
                        loadingLiveData.setValue(true);
                    }

                    ApiResponseWithJava.Status.API_ERROR, ApiResponseWithJava.Status.NETWORK_ERROR, ApiResponseWithJava.Status.OTHER_ERROR -> {
                        loadingLiveData.setValue(false);
                    }

                    ApiResponseWithJava.Status.EMPTY, ApiResponseWithJava.Status.SUCCESS -> {
                        loadingLiveData.setValue(false);
                    }

                    else -> {
                        loadingLiveData.setValue(false);
                    }
                }
                // Copies the current map before the status check; it is only published on EMPTY or
                // SUCCESS.
                val map = currentPropsValueLiveData.value!!.toMutableMap()
                when (response.status) {
                    ApiResponseWithJava.Status.API_ERROR, ApiResponseWithJava.Status.OTHER_ERROR, ApiResponseWithJava.Status.NETWORK_ERROR -> {
                        showErrorMsgLiveData.setValue(response.message)
                        showErrorMsgLiveData.setValue("")
                    }
                    ApiResponseWithJava.Status.EMPTY, ApiResponseWithJava.Status.SUCCESS -> {
                        map.putAll(JsonsKt.toMap(response.data))
                        currentPropsValueLiveData.setValue(map)
                    }

                    ApiResponseWithJava.Status.LOADING -> {/*ignore*/
                    }
                }
            }
    }

    /**
     * Writes the given properties, then applies them to the observed map locally without reading
     * them back. The one exception is the extra sdcard_status query.
     */
    fun writeProps(did:String,propsMap:Map<String,Any>) {
        cameraRepository.writeResource(did, propsMap)
            .observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this)).subscribe { response ->
                when (response.status) {

                    ApiResponseWithJava.Status.LOADING -> {
                        loadingLiveData.setValue(true);
                    }

                    else -> {
                        loadingLiveData.setValue(false);
                    }
                }

                when (response.status) {

                    ApiResponseWithJava.Status.API_ERROR, ApiResponseWithJava.Status.OTHER_ERROR, ApiResponseWithJava.Status.NETWORK_ERROR -> {
                        showErrorMsgLiveData.setValue(response.message)
                        showErrorMsgLiveData.setValue("")
                        // refresh to the old value
                        currentPropsValueLiveData.setValue(currentPropsValueLiveData.value)
                    }

                    ApiResponseWithJava.Status.EMPTY, ApiResponseWithJava.Status.SUCCESS -> {
                        if (propsMap.containsKey("format_sd")) {
                            // 如果存在tf卡格式化属性，自动查询一下当前最新的sd卡状态
                            queryPropsDirect(did,listOf("sdcard_status"))
                        }
                        val map = currentPropsValueLiveData.value!!.toMutableMap()
                        // Map values are merged key by key into the stored JSON object string. For
                        // example, stored {"x":1,"y":2} plus {y:3} gives {"x":1,"y":3}. Other
                        // values are stored through toString, so true becomes "true".
                        propsMap.forEach { (propsAttr, propsValue) ->
                            if (propsValue is Map<*,*>) {
                                // 属性值修改成字典
                                val currentPropsValue = map[propsAttr]
                                val newPropsValue = propsValue as Map<String, Any>
                                if(!currentPropsValue.isNullOrEmpty()) {
                                    // The stored string must parse as a JSON object; otherwise the
                                    // JSONObject constructor throws a JSONException.
                                    val currentValue = JSONObject(currentPropsValue)
                                    newPropsValue.forEach {
                                        currentValue.put(it.key as String,it.value)
                                    }
                                    map[propsAttr] = currentValue.toString()
                                } else {
                                    // With no stored value, the whole new map is serialized as the
                                    // value.
                                    map[propsAttr] = JsonsKt.toJson(propsValue)
                                }
                            }else{
                                map[propsAttr] = propsValue.toString()
                            }
                        }
                        currentPropsValueLiveData.setValue(map)
                    }

                    ApiResponseWithJava.Status.LOADING -> {/*ignore*/
                    }
                }
            }
    }
}
