/*
 * Supports moving a device into a room of a home. It resolves a position id to a home, loads that
 * home's rooms, and merges them with server-recommended rooms into one list with section headers.
 * loadRooms (or retry) fills roomsResult, queryRecommendRooms fills _recommendRooms, and
 * afterWrapRooms zips the two into the display list. Every Rx chain is bound to this view model
 * through AutoDispose, and each result is posted to its own LiveData with postValue.
 */
package com.drabevan.module.position.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.arms.base.util.context.AppContextHolder
import app.location.timezone.PositionHelper
import position.util.LiveDataZipKt
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.PositionViewBean
import com.drabevan.module.position.model.entity.result.RecommendRoomsEntity
import com.drabevan.module.position.model.entity.result.PositionViewBeanKt
import com.drabevan.module.position.model.repository.PositionRepository
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import com.evririo.aqara.service.bean.RoomsEntity
import com.uber.autodispose.AutoDispose
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class ChangeRoomViewModel : BaseRoomViewModel() {

    val changeDevicePosition by lazy {
        MutableLiveData<ApiResponseWithJava<String>>()
    }

    val addNewRoom by lazy {
        MutableLiveData<ApiResponseWithJava<PositionDbEntity>>()
    }

    /**
     * Holds the last id given to loadRooms so that retry can repeat it; it is empty until
     * loadRooms is first called.
     */
    private var positionId: String = ""

    /**
     * Receives the mapped result of fetchDevicePosInfo.
     */
    var selectRoomId = MutableLiveData<String>()

    private val _recommendRooms by lazy {
        MutableLiveData<ApiResponseWithJava<List<RecommendRoomsEntity>>>()
    }

    /**
     * Each recommendation becomes a RoomsEntity carrying only its name and background, wrapped by
     * buildFromRoom; the response status is copied, and null data yields an empty list.
     */
    private val _recommendRoomsForUI: LiveData<ApiResponseWithJava<List<PositionViewBean<RoomsEntity>>>> = Transformations.map(_recommendRooms) {
        val beanListData = ApiResponseWithJava.copyStatus<List<PositionViewBean<RoomsEntity>>>(it)
        val beanList = ArrayList<PositionViewBean<RoomsEntity>>()
        it.data?.forEach { recommendRoomEntity ->
            val bean = PositionViewBeanKt.buildFromRoom(RoomsEntity().apply {
                roomName = recommendRoomEntity.roomName
                background = recommendRoomEntity.background
            })
            beanList.add(bean)
        }
        beanListData.data = beanList
        beanListData
    }

    /**
     * combine rooms and recommended rooms and filter duplicate data, add group name.
     */
    val afterWrapRooms: LiveData<ApiResponseWithJava<List<Any>>> = Transformations.map(LiveDataZipKt.zipLiveData(roomsResult, _recommendRoomsForUI)) {
        val resultBeans = ArrayList<Any>()
        val roomsData = it.first
        // The merged response takes its status from the user's rooms response, not from the
        // recommendations.
        val roomsDataCopy = ApiResponseWithJava.copyStatus<List<Any>>(roomsData)
        // The "my room" header is always added first, even when no rooms were loaded.
        resultBeans.add(AppContextHolder.getContext().getString(R.string.position_my_room))
        roomsData?.data?.let { rooms ->
            resultBeans.addAll(rooms)
        }
        val recommedRoomsData = it.second
        recommedRoomsData?.let { data ->
            val myRooms = roomsData?.data ?: ArrayList<PositionViewBean<RoomsEntity>>()
            val recommendRooms = data.data ?: ArrayList<PositionViewBean<RoomsEntity>>()
            val afterFilterRooms = filterDuplicatesRecommendRooms(myRooms, recommendRooms)
            // The recommended header is added only if at least one recommendation survives
            // filtering; for example, rooms ["Kitchen"] and recommendations ["Kitchen ",
            // "Bedroom"] give [my-room header, Kitchen, recommended header, Bedroom].
            if (afterFilterRooms.isNotEmpty()) {
                resultBeans.add(AppContextHolder.getContext().getString(R.string.position_recommened_room))
                resultBeans.addAll(afterFilterRooms)
            }
        }
        roomsDataCopy.data = resultBeans
        roomsDataCopy
    }

    fun changeDevicePosition(did: String, positionId: String) {
        if (did.isBlank()) {
            Logs.e("did must not be null")
            return
        }
        // Unlike a blank did, a blank positionId is only logged, and the request is still sent.
        if (positionId.isBlank()) {
            Logs.e("position id must not be null")
        }
        // The request runs on the io scheduler, and its result passes through DeviceUpdateNotifier
        // before it is posted.
        PositionRepository.getInstance().changeDevicePosition(did, positionId)
                .subscribeOn(Schedulers.io())
                .map(DeviceUpdateNotifier(did, positionId))
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    changeDevicePosition.postValue(it)
                }
    }

    fun loadRooms(positionId: String) {
        this.positionId = positionId
        // positionId is saved before the type check, so retry reuses it even when neither branch
        // runs; any other type loads nothing and posts nothing.
        val dbPosType = PositionHelper.getInstance().getTypeOf(positionId)
        // type 1 is resolved to its parent position first, type 0 is used as the home itself
        when (dbPosType) {
            1 -> {
                queryHomeId(positionId)
            }
            0 -> {
                homeId = positionId
                queryRooms(homeId)
            }
            else -> {
            }
        }
    }

    /**
     * On a successful response with no entities, nothing is posted; on failure, only the status is
     * copied into roomsResult.
     */
    fun queryHomeId(positionId: String) {
        PositionRepository.getInstance().queryPositionDetail(listOf(positionId))
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    if (it.isSuccess) {
                        val dbEntities = it.data
                        if (dbEntities.isNotEmpty()) {
                            // The home is taken as the parent of the first returned entity.
                            homeId = dbEntities.first().parentPositionId
                            queryRooms(homeId)
                        }
                    } else {
                        roomsResult.postValue(ApiResponseWithJava.copyStatus(it))
                    }
                }
    }

    fun queryRecommendRooms() {
        PositionRepository.getInstance().queryRecommendRooms("recommend_room")
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    _recommendRooms.postValue(it)
                }
    }

    override fun retry() {
        loadRooms(positionId)
    }

    /**
     * Matching uses trimmed names and is case-sensitive through TextUtils.equals; an empty owned
     * list returns the recommendations unchanged, and an empty recommendation list returns a new
     * empty list.
     */
    private fun filterDuplicatesRecommendRooms(original: List<PositionViewBean<RoomsEntity>>,
                                               recommend: List<PositionViewBean<RoomsEntity>>): List<PositionViewBean<RoomsEntity>> {
        if (original.isEmpty()) {
            return recommend
        }
        if (recommend.isEmpty()) {
            return ArrayList()
        }
        val recommendRoomsAfterFilter = recommend.filterNot {
            val recommendRoomName = it.data.roomName.trim()
            var exists = false
            original.forEach { roomItem ->
                if (TextUtils.equals(roomItem.data.roomName.trim(), recommendRoomName)) {
                    exists = true
                    // This return only ends the current lambda call, so the remaining owned rooms
                    // are still scanned, but exists stays true.
                    return@forEach
                }
            }
            exists
        }
        return recommendRoomsAfterFilter
    }

    fun addNewRoom(positionId: String, name: String) {
        // The current room count is fetched first and passed to addNewRoom; if the count query
        // fails, its status is forwarded as the result and no room is added.
        PositionRepository.getInstance().queryRoomCount(positionId)
                .flatMap {
                    if (it.isSuccess) {
                        return@flatMap PositionRepository.getInstance().addNewRoom(name, positionId, false, it.data.count)
                    } else {
                        return@flatMap Flowable.just(ApiResponseWithJava.copyStatus<PositionDbEntity>(it))
                    }
                }
                .map {
                    if (it.isSuccess) {
                        // On success, the rooms are reloaded before the add result is posted, so
                        // both roomsResult and addNewRoom update.
                        loadRooms(positionId)
                    }
                    it
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    addNewRoom.postValue(it)
                }
    }

    /**
     * RealPositionFinder maps the device's position info to the string that is posted to
     * selectRoomId.
     */
    fun fetchDevicePosInfo(did: String) {
        PositionRepository.getInstance().fetchDevicePosInfo(did)
                .map(RealPositionFinder(did))
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    selectRoomId.postValue(it)
                }
    }

}
