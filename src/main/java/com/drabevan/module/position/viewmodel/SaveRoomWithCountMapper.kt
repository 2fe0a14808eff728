/*
 * Used in flatMap after the room-count query. On success it asks the repository to add the room,
 * passing the returned count along with the name, parent id, default flag and background. On
 * failure it emits a single response that copies the failed status, so the chain still reaches
 * PositionToRoomMapper and the view model without saving anything.
 */
package com.drabevan.module.position.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.RoomCountEntity
import com.drabevan.module.position.model.repository.PositionRepository
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class SaveRoomWithCountMapper(
    private val roomName : String,
    private val parentPositionId : String,
    private val isDefault : Boolean,
    private val background : String
)
    : Function<ApiResponseWithJava<RoomCountEntity>, Publisher<out ApiResponseWithJava<PositionDbEntity>>> {


    override fun apply(result : ApiResponseWithJava<RoomCountEntity>): Publisher<out ApiResponseWithJava<PositionDbEntity>> {
        return if (result.isSuccess) {
            PositionRepository.getInstance().addNewRoom(roomName, parentPositionId, isDefault, result.data.count, background)
        } else {
            Flowable.just(ApiResponseWithJava.copyStatus<PositionDbEntity>(result))
        }
    }
}
