/*
 * Wraps the camera backend's operations as reactive streams: passwords, sleep and time-lapse
 * state, property subscriptions, resource reads and writes, pan-tilt control, preset positions,
 * cruises, event timelines, uploads and video deletion. Most public methods pass createFlowable
 * either an emitter class or an anonymous NetworkResource whose getRemoteData builds the request
 * and whose processResponse hands the payload back unchanged. The SingleVersion methods,
 * queryCruiseList and createOrUpdateCruise skip NetworkResource and return the service call from
 * mManager as a Single subscribed on the IO scheduler. Image uploads use a separate CameraApi
 * proxy built in init.
 */
package com.drabevan.module.camera.model.repository

import app.camera.api2.CameraApi
import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.arms.base.viewmodel.BaseModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.model.entity.CruiseEntity
import com.drabevan.module.camera.model.entity.P2pCameraControlRequestBody
import com.drabevan.module.camera.model.entity.PresetPositionEntity
import com.drabevan.module.camera.model.entity.PresetPositionSortEntity
import com.drabevan.module.p2p.model.entity.ReadResRequestData
import com.drabevan.module.p2p.model.entity.ReadResourceDirectRequestEntity
import com.drabevan.module.p2p.model.entity.ReadResourceRequestEntity
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity
import com.drabevan.module.p2p.model.entity.WriteResourceRequestEntity
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * Extends BaseModel, which supplies createFlowable and mManager. Each NetworkResource passes this
 * instance to ApiServiceProvider.getService as the owner of the service it looks up.
 */
class CameraRepository : BaseModel() {
    /**
     * One key shared by updateSleepState (write) and querySleepState (read), so both address the
     * same device option.
     */
    private val ATTR_CAMERA_SET_VIDEO = "set_video"
    private val PROP_TLP = "tlp"
    /**
     * Assigned once in init and used only by the two uploadImage overloads.
     */
    private var cameraApi : CameraApi

    init {
        // Retrofit.Builder.build throws without a base URL, so one is set here. uploadImage passes
        // its own url argument to uploadFile.
        val retrofit = Retrofit.Builder().baseUrl("http://www.baidu.com")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        // Every other request gets its service from ApiServiceProvider or mManager, not from this
        // proxy.
        cameraApi = retrofit.create(CameraApi::class.java)
    }


    /**
     * 修改摄像头密码
     */
    fun changeCameraPwd(did: String, oldPwd: String, newPwd: String) : Flowable<ApiResponseWithJava<String>> {
        // SetCameraPwdEmitter receives this repository, the device id and both passwords. It
        // builds the request and feeds the Flowable.
        return createFlowable(SetCameraPwdEmitter(this, did, oldPwd, newPwd))
    }

    fun updateSleepState(did : String, sleepState : Int) : Flowable<ApiResponseWithJava<String>> {
        // Sleep state is written as the set_video option. For example, updateSleepState("d1", 1)
        // writes the map {set_video: 1} through writeResource, which keeps the inherited failure
        // callback.
        return writeResource(did, mapOf(ATTR_CAMERA_SET_VIDEO to sleepState))
    }


    /**
     * 关闭摄像头密码
     */
    fun closeCameraPwd(did: String, pwd : String) = createFlowable(ResetCameraPwdEmitter(this, did, pwd))


    /**
     * 查询睡眠功能 是否开启
     */
    fun querySleepState(did: String) = readResource(did, listOf(ATTR_CAMERA_SET_VIDEO))

    /**
     * 查询Time Lapse Photography 状态
     */
    fun queryTLP(did: String) = readResource(did, listOf(PROP_TLP))

    /**
     * 订阅设备属性
     * @param did
     * @param attrs 属性列表
     */

    fun subscribeDeviceProp(did: String, attrs: List<String>) = createFlowable(SubscribeDeviceAttrEmitter(this, attrs, did))

    /**
     * 取消订阅设备属性
     */
    fun unsubscribeDeviceProp(did: String, attrs: List<String>) = createFlowable(UnsubscribeDeviceAttrEmitter(this, attrs, did))

    /**
     * OkHttp reads the file only when the request body is written, so a missing or unreadable path
     * fails when the upload is sent, not here.
     */
    private fun getRequestBody(filePath: String): RequestBody {

        // The type is always image/jpeg, whatever the file really holds.
        val mediaType = MediaType.parse("image/jpeg")
        return RequestBody.create(mediaType, File(filePath))
    }

    /**
     * 设置摄像头密码
     * @param did 摄像头id
     * @param pwd 密码
     */
    fun setCameraPwd(did: String, pwd: String) = createFlowable(CheckCameraPwdEmitter(this, did, pwd))

    /**
     * 读取某个设备下的资源
     * @param did
     * @param attrs option 列表
     */
    fun readResource(did: String, attrs: List<String>) = createFlowable {
        // The first type argument is the response payload and the second is what the Flowable
        // emits. Both are the same list here because processResponse returns it unchanged.
        object : NetworkResource<ArrayList<ReadResourceRespondEntity>, ArrayList<ReadResourceRespondEntity>
                >(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>> {
                // Builds a one-entry batch: a single ReadResRequestData whose subjectId is did and
                // whose options are attrs. For example, did "d1" with attrs ["tlp"] gives a list
                // of one element.
                val requestEntity = ReadResourceRequestEntity()
                val requestDataList = mutableListOf<ReadResRequestData>()
                val requestData = ReadResRequestData()
                requestData.subjectId = did
                requestData.options = attrs
                requestDataList.add(requestData)
                requestEntity.writeResRequestData = requestDataList
                // The service is looked up each time getRemoteData runs, with this repository as
                // owner.
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .queryResourceValues(requestEntity)
            }

            override fun processResponse(result: ArrayList<ReadResourceRespondEntity>) = result
        }
    }

    /**
     * 直接读取指令
     *
     */
    fun readResourceDirect(did: String, attrs: List<String>) = createFlowable {
        // Unlike readResource, did and attrs go as flat fields and the result is the raw string
        // payload, not a parsed list.
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                val requestEntity = ReadResourceDirectRequestEntity()
                requestEntity.did = did
                requestEntity.attrs = attrs
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .queryResourceDirect(requestEntity)
            }

            override fun processResponse(result: String) = result
        }
    }

    /**
     * 直接读取指令, 当执行失败时候不使用toast提示
     *
     */
    fun readResourceDirectWithoutToast(did: String, attrs: List<String>) = createFlowable {
        // The request is the same as readResourceDirect. The only difference is the onFetchFailed
        // override below.
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                val requestEntity = ReadResourceDirectRequestEntity()
                requestEntity.did = did
                requestEntity.attrs = attrs
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .queryResourceDirect(requestEntity)
            }

            override fun processResponse(result: String) = result

            /**
             * This empty body replaces the inherited failure handling, so an error reaches the
             * stream without that callback's side effects.
             */
            override fun onFetchFailed(message: String?, code: Int?) {
            }

        }
    }

    /**
     * 读取某个设备下的资源, 返回 Single
     */
    fun readResourceSingleVersion(did: String, attrs: List<String>): Single<ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>> {

        // Same request shape as readResource, but the caller gets the ApiResponseWithJava wrapper
        // as the Single emits it and handles its status itself.
        val requestEntity = ReadResourceRequestEntity()
        val requestDataList = mutableListOf<ReadResRequestData>()
        val requestData = ReadResRequestData()
        requestData.subjectId = did
        requestData.options = attrs
        requestDataList.add(requestData)
        requestEntity.writeResRequestData = requestDataList
        // subscribeOn(io) runs the call on the IO pool. Choosing the observing thread is left to
        // the caller.
        return mManager.obtainRetrofitService(CameraApi::class.java)
            .queryResourceValues(requestEntity)
            .subscribeOn(Schedulers.io())

    }

    /**
     * 摄像头 api控制
     * @param did
     * @param method 类型
     * @param params
     */

    fun controlCamera(did: String, method: String, params: Map<String, Any>) = createFlowable {
        object : NetworkResource<String, String
                >(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>>
            {
                // method names the camera operation and params carries its arguments. Both go to
                // controlCamera exactly as given.
                val requestBody = P2pCameraControlRequestBody()
                requestBody.did = did
                requestBody.method = method
                requestBody.params = params

                // processResponse returns the string payload unchanged.
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java).controlCamera(requestBody)
            }

            override fun processResponse(result: String) = result
        }
    }

    /**
     * Single form of deleteCruiseItem: the same {"id": id} body, with the raw wrapper returned on
     * the IO scheduler.
     */
    fun deleteCruiseItemSingleVersion(id : Int) = mManager.obtainRetrofitService(CameraApi::class.java)
        .deleteCruise(hashMapOf("id" to id))
        .subscribeOn(Schedulers.io())

    /**
     * Single form of writeResource, with the same request entity.
     */
    fun writeResourceSingleVersion(did: String, attrsMap: Map<String, Any>) : Single<ApiResponseWithJava<String>> {

        val requestEntity = WriteResourceRequestEntity()
        requestEntity.subjectId = did
        requestEntity.writeResRequestData = attrsMap

        return mManager.obtainRetrofitService(CameraApi::class.java)
            .writeResource(requestEntity)
            .subscribeOn(Schedulers.io())
    }

     /**
      * Because the return type is Response<ResponseBody>, Retrofit emits non-2xx replies as normal
      * values. Callers must check the status code.
      */
     fun uploadImage(url: String, filePath: String): Single<Response<ResponseBody>> {
         return cameraApi.uploadFile(url, getRequestBody(filePath))
    }

    /**
     * The whole attrsMap becomes writeResRequestData, so several options can be written at once.
     * For example, mapOf("set_video" to 0, "tlp" to 1) sends both in one request.
     */
    fun writeResource(did: String, attrsMap: Map<String, Any>) = createFlowable {
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                val requestEntity = WriteResourceRequestEntity()
                requestEntity.subjectId = did
                requestEntity.writeResRequestData = attrsMap
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .writeResource(requestEntity)
            }

            override fun processResponse(result: String) =  result
        }
    }

    /**
     * 查询摄像头事件信息------返回TimelineEventInfo列表数据类型
     * @param observerSubjectId 要查询观察者体设备ID
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param scrollId 滚动ID
     * @param size 总数
     */
    fun queryCameraEventInfo(observerSubjectId: String,
                             startTime: Long,
                             endTime: Long,
                             scrollId: String?,
                             size: Int) = createFlowable(TimelineEventsEmitter(this, observerSubjectId, startTime, endTime, scrollId, size))

    /**
     * 查询当前云台位置
     * @param did 设备id
     */
    fun getCurrentPosition(did: String) = readResourceDirect(did, listOf("ptz_position"))

    /**
     * 查询巡航列表
     * @param did 设备id
     */
    fun queryCruiseList(did : String) = mManager.obtainRetrofitService(CameraApi::class.java)
        .listCruises(did)
        .subscribeOn(Schedulers.io())

    /**
     * 写入资源, 失败时不提示
     * @param did
     * @param attrsMap
     *
     */
    fun writeResourceNoToastServerError(did: String, attrsMap: Map<String, Any>) = createFlowable {

        // Same request as writeResource. The empty onFetchFailed below stops the inherited failure
        // callback from running.
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                val requestEntity = WriteResourceRequestEntity()
                requestEntity.subjectId = did
                requestEntity.writeResRequestData = attrsMap
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .writeResource(requestEntity)
            }

            override fun processResponse(result: String) =  result

            override fun onFetchFailed(message: String?, code: Int?) {}

        }
    }

    fun addPresetPosition(did :String, presetPositionEntity: PresetPositionEntity) = createFlowable {

        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // The JSON is assembled by hand, so only these five entity fields are sent.
                // JSONObject.put with a null value removes the key, so null fields are left out.
                val mediaType = MediaType.parse("application/json; charset=utf-8")
                val jsonObject = JSONObject()
                jsonObject.put("did", presetPositionEntity.did)
                jsonObject.put("name", presetPositionEntity.name)
                jsonObject.put("position", presetPositionEntity.position)
                jsonObject.put("imgUrl", presetPositionEntity.imgUrl)
                jsonObject.put("secretKey", presetPositionEntity.secretKey)
                // addPresetPosition and editPresetPosition use the same setPresetPosition
                // endpoint. This body has no id, while the edit body has one.
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .setPresetPosition(RequestBody.create(mediaType, jsonObject.toString()))
            }

            override fun processResponse(result: String) =  result

        }
    }

    fun queryPresetPositionList(did :String) = createFlowable {

        object : NetworkResource<List<PresetPositionEntity>, List<PresetPositionEntity>>(it) {
            /**
             * The return type comes from listPresetPositions. The list is emitted as received.
             */
            override fun getRemoteData() =

                ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java).listPresetPositions(did)


            override fun processResponse(result: List<PresetPositionEntity>) =  result

        }
    }

    /**
     * Sends the ids as a JSON array. For example, did "d1" with idList [3, 5] sends
     * {"did":"d1","ids":[3,5]}, and an empty list sends "ids":[].
     */
    fun deletePresetPosition(did: String, idList: List<Int>) = createFlowable {

        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                val mediaType = MediaType.parse("application/json; charset=utf-8")
                val jsonObject = JSONObject()
                jsonObject.put("did", did)
                val jsonArray = JSONArray()
                for (id in idList) {
                    jsonArray.put(id)
                }
                jsonObject.put("ids", jsonArray)
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .deletePresetPosition(RequestBody.create(mediaType, jsonObject.toString()))
            }

            override fun processResponse(result: String) =  result

        }
    }

    /**
     * UploadUrlEmitter receives this repository, the file name and the type.
     */
    fun getUploadUrl(fileName: String, type: String) = createFlowable(UploadUrlEmitter(this, fileName, type))

    /**
     * CameraRequestEmitter receives this repository, the device id and the cruise id.
     */
    fun runCruiseTask(did : String, id : Int) = createFlowable(CameraRequestEmitter(this, did, id))

    fun deleteCruiseItem(id : Int) = createFlowable {
        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // The body is a one-entry map holding the cruise id.
                val params = hashMapOf("id" to id)
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java)
                    .deleteCruise(params)
            }

            override fun processResponse(result: String) = result

        }
    }

    /**
     * Builds a plain map that the Gson converter serializes. The Single runs on the IO scheduler
     * and emits the raw wrapper.
     */
    fun createOrUpdateCruise(cruiseEntity : CruiseEntity) : Single<ApiResponseWithJava<String>> {
        val params = hashMapOf<String, Any>()
        params["did"] = cruiseEntity.did
        // The id key is added only when it is positive. With id 0 or less, the body has just did,
        // name and positionList.
        if(cruiseEntity.id > 0) {
            // Numeric values are sent as strings: id here, and duration and posId below.
            params["id"] = cruiseEntity.id.toString()
        }
        params["name"] = cruiseEntity.name
        val subs = arrayListOf<Any>()
        // The list is stored in params before it is filled. The map holds the same list object, so
        // items added in the loop still go out with the request. For example, a position with id 4
        // and duration 10 becomes {"duration":"10","posId":"4"}.
        params["positionList"] = subs
        cruiseEntity.positionList.forEach {

            val item = hashMapOf<String, Any>()
            item["duration"] = it.duration.toString()
            item["posId"] = it.id.toString()
            subs.add(item)
        }

        return mManager.obtainRetrofitService(CameraApi::class.java)
            .setCruise(params)
            .subscribeOn(Schedulers.io())
    }

    fun editPresetPosition(did: String, id : Int, name : String) = createFlowable {


        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                // Sends only name, did and id. The presence of id is what sets this body apart
                // from the one built by addPresetPosition.
                val mediaType = MediaType.parse("application/json; charset=utf-8")
                val jsonObject = JSONObject()
                jsonObject.put("name", name)
                jsonObject.put("did", did)
                jsonObject.put("id", id)
                return ApiServiceProvider.getService(this@CameraRepository, CameraApi::class.java).setPresetPosition(RequestBody.create(mediaType, jsonObject.toString()))
            }

            override fun processResponse(result: String) =  result

        }

    }

    /**
     * Overload for image bytes already in memory. It uses the same proxy and raw Response as the
     * file version.
     */
    fun uploadImage(url : String, byteArray: ByteArray) = cameraApi.uploadFile(url, getRequestBody(byteArray))

    /**
     * The body wraps the whole array in memory and is typed image/jpeg.
     */
    private fun getRequestBody(array : ByteArray) : RequestBody{

        val mediaType = MediaType.parse("image/jpeg")
        return RequestBody.create(mediaType, array)
    }

    /**
     * The entity goes to the converter as is, and the string payload is returned unchanged.
     */
    fun updatePresetPositionSort(presetPositionSortEntity : PresetPositionSortEntity) = createFlowable {

        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                return ApiServiceProvider.getService(
                    this@CameraRepository,
                    CameraApi::class.java
                )
                    .sortPresetPositions(presetPositionSortEntity)
            }

            override fun processResponse(result: String) = result

        }
    }

    /**
     * The caller chooses the params keys. The map goes to deleteVideo without changes.
     */
    fun deleteVideos(params : HashMap<String, Any>) = createFlowable {

        object : NetworkResource<String, String>(it) {
            override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                return ApiServiceProvider.getService(
                    this@CameraRepository,
                    CameraApi::class.java
                )
                    .deleteVideo(params)
            }
            override fun processResponse(result: String) = result
        }
    }
}
