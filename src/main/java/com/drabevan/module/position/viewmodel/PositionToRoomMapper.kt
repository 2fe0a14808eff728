/*
 * Turns a saved-position response into a room response with the copied status, building a
 * RoomsEntity from the constructor's default flag and name plus the position's id and description.
 */
package com.drabevan.module.position.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import com.evririo.aqara.service.bean.RoomsEntity
import io.reactivex.functions.Function

class PositionToRoomMapper(private val isDefault : Boolean, private val roomName : String) : Function<ApiResponseWithJava<PositionDbEntity>, ApiResponseWithJava<RoomsEntity>> {


    override fun apply(it: ApiResponseWithJava<PositionDbEntity>): ApiResponseWithJava<RoomsEntity> {
        val addNewRoom : ApiResponseWithJava<RoomsEntity> = ApiResponseWithJava.copyStatus(it)
        val data = it.data
        // Without data, the result gets only the copied status and no RoomsEntity.
        if (data != null) {
            val roomsEntity = RoomsEntity()
            roomsEntity.setDefault(isDefault)
            roomsEntity.roomName = roomName
            roomsEntity.roomId = data.positionId
            // A null description becomes an empty string.
            roomsEntity.roomDesc = data.positionDescriptions ?: ""
            addNewRoom.data = roomsEntity
        }
        return addNewRoom
    }
}
