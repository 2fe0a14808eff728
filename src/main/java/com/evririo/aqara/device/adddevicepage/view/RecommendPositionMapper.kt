/*
 * Converts an API response whose data is a JSON string into a list of RecommendPositionEntity,
 * usable as an RxJava map function.
 */
package com.evririo.aqara.device.adddevicepage.view

import android.text.TextUtils
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.evririo.aqara.position.entity.RecommendPositionEntity
import io.reactivex.functions.Function

object RecommendPositionMapper : Function<ApiResponseWithJava<String>, List<RecommendPositionEntity>> {
    override fun apply(result: ApiResponseWithJava<String>): List<RecommendPositionEntity> {
        val list: MutableList<RecommendPositionEntity> =
            ArrayList<RecommendPositionEntity>()
        // Null or empty data yields an empty list instead of reaching the JSON parser.
        if (!TextUtils.isEmpty(result.data)) {
            val data: String = result.data
            list.addAll(JsonsKt.toList(data, RecommendPositionEntity::class.java))
        }
        return list
    }
}
