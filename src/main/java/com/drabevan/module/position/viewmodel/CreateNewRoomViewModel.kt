/*
 * Holds the state of a room-creation screen: the typed name, the chosen background, the
 * recommended rooms and the result of adding a room, each exposed read-only through LiveData.
 * queryRecommendRooms fetches suggestions and filters them with FilterRecommendRoomsMapper before
 * posting them. addNewRoom chains the room-count query, SaveRoomWithCountMapper and
 * PositionToRoomMapper, then raises the locally cached room count on success. Both subscriptions
 * are bound to this view model through AutoDispose.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.model.entity.result.RecommendRoomsEntity
import com.drabevan.module.position.model.repository.PositionRepository
import com.evririo.aqara.service.bean.RoomsEntity
import app.location.timezone.PositionHelper
import com.uber.autodispose.AutoDispose

class CreateNewRoomViewModel : BaseViewModel() {

    /**
     * The initializer of roomName reads this delegate during construction, so the lazy instance is
     * created at once and shared by both properties.
     */
    private val roomNameLive : MutableLiveData<String> by lazy(RoomNameLiveFactory)

    val roomName : LiveData<String> = roomNameLive

    private val roomsLive : MutableLiveData<ApiResponseWithJava<List<RecommendRoomsEntity>>> by lazy(RoomsListLiveFactory)

    val rooms : LiveData<ApiResponseWithJava<List<RecommendRoomsEntity>>> = roomsLive

    private val addNewRoomLive : MutableLiveData<ApiResponseWithJava<RoomsEntity>> by lazy(RoomsLiveFactory)

    val addNewRoom : LiveData<ApiResponseWithJava<RoomsEntity>> = addNewRoomLive

    private val selectBgUrlLive : MutableLiveData<String> by lazy(SelectBgUrlLiveFactory)

    val selectBgUrl : LiveData<String> = selectBgUrlLive

    /**
     * True if either value is non-blank, so a null name with background "a.png" still counts as
     * filled.
     */
    fun isDataFilled() : Boolean =
        !roomNameLive.value.isNullOrBlank() || !selectBgUrlLive.value.isNullOrBlank()

    fun updateRoomName(roomName : String) {
        roomNameLive.value = roomName
    }

    fun updateSelectBgUrl(selectBgUrl : String) {
        selectBgUrlLive.value = selectBgUrl
    }

    fun queryRecommendRooms(rooms : List<RoomsEntity>?) {
        PositionRepository.getInstance()
            .queryRecommendRooms("recommend_room")
            .map(FilterRecommendRoomsMapper(rooms))
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // postValue hands the value to the main thread, so the stream may emit on any
                // thread.
                roomsLive.postValue(it)
            }
    }

    fun addNewRoom(parentPositionId : String, roomName : String, isDefault : Boolean, background : String = "") {
        // A blank id or name only logs and returns, so observers of addNewRoom receive nothing for
        // that call.
        if (parentPositionId.isBlank()) {
            Logs.e("position id is blank")
        } else if (roomName.isBlank()) {
            Logs.e("room name is blank")
        } else {
            PositionRepository.getInstance().queryRoomCount(parentPositionId)
                .flatMap(SaveRoomWithCountMapper(roomName, parentPositionId, isDefault, background))
                .map(PositionToRoomMapper(isDefault, roomName))
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    if (it.isSuccess) {
                        // The cached count rises only on success, for example from 3 to 4.
                        val roomCount = PositionHelper.getInstance().getRoomCount(parentPositionId)
                        PositionHelper.getInstance().setRoomCount(parentPositionId, roomCount + 1)
                    }
                    addNewRoomLive.postValue(it)
                }
        }
    }
}
