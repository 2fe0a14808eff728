/*
 * Decides, as an RxJava mapping function, whether a resource-read response belongs to the given
 * cruise, giving a match flag paired with the entity, or null on no match.
 */
package com.drabevan.module.camera.viewmodel

import android.util.Pair
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.camera.model.entity.CruiseEntity
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity
import io.reactivex.functions.Function
import org.json.JSONObject

class CruiseResourceMatcher(private val cruise: CruiseEntity) :
    Function<ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>, Pair<Boolean, ReadResourceRespondEntity?>> {
    /**
     * Only the first list element is examined: its value is parsed as JSON and its "id" is
     * compared as text, so cruise id 7 matches {"id":7} or {"id":"7"}; an empty list throws at
     * t.data[0].
     */
    override fun apply(t: ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>): Pair<Boolean, ReadResourceRespondEntity?> =  if (t.data is ArrayList<*> && t.data[0] is ReadResourceRespondEntity){
        val data = (t.data[0] as ReadResourceRespondEntity)
        val mJson = JSONObject(data.value ?: "")
        val id = mJson.optString("id") ?: ""
        if (cruise.id.toString() == id) Pair(true,data) else Pair(false, null)
    } else Pair(false, null)
}
