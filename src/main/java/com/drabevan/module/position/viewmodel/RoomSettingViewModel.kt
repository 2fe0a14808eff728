package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import app.location.timezone.PositionHelper
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.repository.PositionRepository
import com.uber.autodispose.AutoDispose
import io.reactivex.schedulers.Schedulers

/**
 * The room settings page (RoomSettingFragment): renames and deletes a room of a home; each result
 * goes to its LiveData, the local rows and counts changed once the server agreed.
 */
class RoomSettingViewModel : BaseViewModel() {

    /** The new name on success. */
    val renameRoom by lazy { MutableLiveData<ApiResponseWithJava<String>>() }

    /** The deleted room's id on success. */
    val deleteRoom by lazy { MutableLiveData<ApiResponseWithJava<String>>() }

    fun renameRoom(roomId: String, roomName: String) {
        PositionRepository.getInstance().updatePositionInfo(roomId, roomName)
            .subscribeOn(Schedulers.io())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                if (it.isSuccess) {
                    it.data = roomName
                    PositionHelper.getInstance().findRoomById(roomId)?.roomName = roomName
                }
                renameRoom.postValue(it)
            }
    }

    /**
     * Deletes the room on the server; then the row goes and the home's room count (roomCount before
     * the delete) drops by one, in the database and in the loaded homes.
     */
    fun deleteRoom(roomId: String, homeId: String, roomCount: Int) {
        PositionRepository.getInstance().deletePosition(roomId)
            .subscribeOn(Schedulers.io())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                if (it.isSuccess) {
                    val remaining = if (roomCount > 0) roomCount - 1 else 0
                    PositionRepository.getInstance().deleteRoomFromDB(roomId, homeId, remaining)
                    PositionHelper.getInstance().removeRoom(roomId)
                    PositionHelper.getInstance().setRoomCount(homeId, remaining)
                    it.data = roomId
                }
                deleteRoom.postValue(it)
            }
    }
}
