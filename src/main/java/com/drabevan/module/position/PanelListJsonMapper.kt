/*
 * RxJava mapper that turns a panel-list response into a String response holding the list as JSON,
 * with the status copied from the source.
 */
package com.drabevan.module.position

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.json.JsonsKt
import com.evririo.aqara.service.bean.PanelEntity
import io.reactivex.functions.Function

object PanelListJsonMapper : Function<ApiResponseWithJava<List<PanelEntity>>, ApiResponseWithJava<String>> {
    override fun apply(response: ApiResponseWithJava<List<PanelEntity>>): ApiResponseWithJava<String> {
        val result = ApiResponseWithJava.copyStatus<String>(response)
        response.data?.let {
            result.data = JsonsKt.toJson(it)
        } ?: kotlin.run {
            // A null list is serialised as an empty list rather than leaving data unset.
            result.data = JsonsKt.toJson(ArrayList<PanelEntity>())
        }
        return result
    }
}
