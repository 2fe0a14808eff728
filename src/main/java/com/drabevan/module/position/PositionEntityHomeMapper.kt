/*
 * Rx mapper that hands a PositionEntity list response to the PositionRepository singleton to build
 * a HomeEntity list response, adding no logic of its own, so status and null handling depend on
 * convertToHomeData.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.repository.PositionRepository
import com.evririo.aqara.position.architecture.vo.PositionEntity
import com.evririo.aqara.service.bean.HomeEntity
import io.reactivex.functions.Function

object PositionEntityHomeMapper :
    Function<ApiResponseWithJava<List<PositionEntity>>, ApiResponseWithJava<List<HomeEntity>>> {

    override fun apply(it: ApiResponseWithJava<List<PositionEntity>>): ApiResponseWithJava<List<HomeEntity>> {
        return PositionRepository.getInstance().convertToHomeData(it)
    }
}
