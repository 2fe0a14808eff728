/*
 * RxJava mapping function that parses a JSON array string into a list of RoomsEntity objects using
 * JsonsKt.toList.
 */
package com.evririo.aqara.home

import com.drabevan.external.utils.json.JsonsKt
import com.evririo.aqara.service.bean.RoomsEntity
import io.reactivex.functions.Function

object RoomsJsonParser : Function<String, List<RoomsEntity>> {
    override fun apply(json: String): List<RoomsEntity> {
        return JsonsKt.toList(json, RoomsEntity::class.java)
    }


}
