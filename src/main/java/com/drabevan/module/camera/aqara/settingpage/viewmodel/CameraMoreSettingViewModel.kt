/*
 * Reads and writes camera property values through CameraRepository, observes each result on the
 * main thread, and ties each subscription to this view model through autoDispose. All three
 * methods follow the same steps. They set loadingLiveData to true only while the status is
 * LOADING. They emit any error message and then reset it to an empty string. On EMPTY or SUCCESS
 * they merge into the shared currentPropsValueLiveData map rather than replacing it. queryProps
 * merges attr/value entries, and queryPropsDirect merges a JSON payload converted to a map.
 * writeProps applies the values it sent to the local map, and after a format_sd write it starts a
 * fresh sdcard_status read.
 */
package com.drabevan.module.camera.aqara.settingpage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.camera.model.repository.CameraRepository
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity
import com.uber.autodispose.autoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.HashMap

class CameraMoreSettingViewModel : BaseViewModel() {

    private val cameraRepository by lazy { CameraRepository() }

    val loadingLiveData = MutableLiveData(false)
    /**
     * Starts as an empty map and is only ever replaced with non-null maps, which the !! reads
     * below rely on.
     */
    val currentPropsValueLiveData = MutableLiveData(mapOf<String, Any>())
    val showErrorMsgLiveData = MutableLiveData(String())
    val writeResLiveData = MutableLiveData<ApiResponseWithJava<String>>()

    private var subscribe: Disposable? = null


    fun queryProps(did: String, propList: List<String>) {
        cameraRepository.readResource(did, propList).observeOn(AndroidSchedulers.mainThread()).autoDispose(this)
            .subscribe { result ->
                when (result.status) {
                    ApiResponseWithJava.Status.LOADING -> {
                        loadingLiveData.value = true
                    }

                    else -> {
                        loadingLiveData.value = false
                    }
                }

                // Only entries whose attr and value are both non-null are copied, so a partial
                // entry is dropped rather than stored as null.
                val resMap = HashMap<String, String>()
                when (result.status) {

                    ApiResponseWithJava.Status.API_ERROR,
                    ApiResponseWithJava.Status.OTHER_ERROR,
                    ApiResponseWithJava.Status.NETWORK_ERROR -> {
                        showErrorMsgLiveData.value = result.message
                        // setValue on the main thread notifies active observers at once, so they
                        // see the message and then an empty string, which stays as the held value.
                        showErrorMsgLiveData.value = ""
                    }

                    ApiResponseWithJava.Status.EMPTY,
                    ApiResponseWithJava.Status.SUCCESS -> {
                        result.data.forEach {
                            if (it.attr != null && it.value != null) {
                                resMap[it.attr] = it.value
                            }
                        }

                        // Merges rather than replaces: old {a=1, b=2} plus result {b=3} gives
                        // {a=1, b=3}, and keys the read did not return keep their old values.
                        val oldMap = currentPropsValueLiveData.value!!.toMutableMap()
                        oldMap.putAll(resMap)
                        currentPropsValueLiveData.value = oldMap
                    }

                    else -> {
                    }
                }

            }
    }

    fun queryPropsDirect(did: String, propList: List<String>) {
        cameraRepository.readResourceDirect(did, propList).observeOn(AndroidSchedulers.mainThread()).autoDispose(this)
            .subscribe { result ->
                when (result.status) {
                    ApiResponseWithJava.Status.LOADING -> {
                        loadingLiveData.value = true
                    }

                    else -> {
                        loadingLiveData.value = false
                    }
                }
                // The copy is taken for every status but written back only on EMPTY or SUCCESS.
                val oldMap = currentPropsValueLiveData.value!!.toMutableMap()
                when (result.status) {

                    ApiResponseWithJava.Status.API_ERROR,
                    ApiResponseWithJava.Status.OTHER_ERROR,
                    ApiResponseWithJava.Status.NETWORK_ERROR -> {
                        showErrorMsgLiveData.value = result.message
                        showErrorMsgLiveData.value = ""
                    }

                    ApiResponseWithJava.Status.EMPTY,
                    ApiResponseWithJava.Status.SUCCESS -> {
                        // result.data is converted by JsonsKt.toMap and every converted key
                        // overwrites the same key in the copied map.
                        JsonsKt.toMap<String>(result.data).also { oldMap.putAll(it) }
                        currentPropsValueLiveData.value = oldMap
                    }

                    else -> {
                    }
                }

            }
    }

    fun writeProps(did: String, newPropMap: Map<String, Any>) {
        cameraRepository.writeResource(did, newPropMap).observeOn(AndroidSchedulers.mainThread()).autoDispose(this)
            .subscribe { result ->
                when (result.status) {
                    ApiResponseWithJava.Status.LOADING -> {
                        loadingLiveData.value = true
                    }

                    else -> {
                        loadingLiveData.value = false
                    }
                }
                when (result.status) {

                    ApiResponseWithJava.Status.API_ERROR,
                    ApiResponseWithJava.Status.OTHER_ERROR,
                    ApiResponseWithJava.Status.NETWORK_ERROR -> {
                        showErrorMsgLiveData.value = result.message
                        showErrorMsgLiveData.value = ""
                        // Reassigning the unchanged map notifies observers again, so views redraw
                        // from the stored values after a failed write.
                        currentPropsValueLiveData.value = currentPropsValueLiveData.value
                    }

                    ApiResponseWithJava.Status.EMPTY,
                    ApiResponseWithJava.Status.SUCCESS -> {
                        if (newPropMap.containsKey("format_sd")) { // 格式化SD卡， 需要重新请求当前sd卡的状态
                            // This is a separate asynchronous read, and its result is merged into
                            // the map later through queryPropsDirect.
                            queryPropsDirect(did, listOf("sdcard_status"))
                        }

                        val oldMap = currentPropsValueLiveData.value!!.toMutableMap()
                        newPropMap.forEach {
                            // Nested maps are merged key by key into the existing value. For
                            // example, old "{\"a\":1,\"b\":2}" with new {b=5} is stored as
                            // "{\"a\":1,\"b\":5}".
                            if(it.value is Map<*,*>){
                                val oldSubProp = oldMap[it.key]
                                val newSubProp = JSONObject(it.value as Map<String, Any>)
                                if(oldSubProp!=null) {
                                    var oldSubPropJsonObject: JSONObject? = null
                                    if (oldSubProp is String) {
                                        oldSubPropJsonObject = JSONObject(oldSubProp)
                                    }

                                    if(oldSubProp is Map<*,*>){
                                        oldSubPropJsonObject = JSONObject(oldSubProp)
                                    }
                                    // If the old value is neither a String nor a Map, this entry
                                    // is left unchanged.
                                    oldSubPropJsonObject?.let { oldJSONObject ->
                                        newSubProp.keys()
                                            .withIndex().forEach { index ->
                                                oldJSONObject.put(
                                                    index.value,
                                                    newSubProp.get(index.value)
                                                )
                                            }
                                        oldMap[it.key] = oldJSONObject.toString()
                                    }
                                }else{
                                    // With no previous value, the whole sub-map is serialized to a
                                    // JSON string.
                                    oldMap[it.key] = JsonsKt.toJson(it.value)
                                }
                            }else{
                                // Scalar values are stored through toString, so true becomes
                                // "true".
                                oldMap[it.key] = it.value.toString()
                            }
                        }
                        currentPropsValueLiveData.value = oldMap
                    }

                    else -> {
                    }
                }

                // The raw result is posted for every status, including LOADING and errors, after
                // any map update above.
                writeResLiveData.value = result
            }
    }


}
