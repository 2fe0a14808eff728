/*
 * Maps a single-position response straight to a HomeEntity through PositionHomeConverter, dropping
 * the status; data is passed on even when it is null.
 */
package com.drabevan.module.position

import position.convert.PositionHomeConverter
import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.position.architecture.vo.PositionDbEntity
import com.evririo.aqara.service.bean.HomeEntity
import io.reactivex.functions.Function

object PositionToHomeEntityMapper : Function<ApiResponseWithJava<PositionDbEntity>, HomeEntity> {
    override fun apply(response: ApiResponseWithJava<PositionDbEntity>): HomeEntity {
        return PositionHomeConverter.convertToHomeData(response.data)
    }
}
