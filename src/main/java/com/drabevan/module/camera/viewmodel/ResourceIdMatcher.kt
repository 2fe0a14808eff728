/*
 * Tests, as an RxJava mapping function, whether the first resource in a read response carries the
 * given resource id.
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity
import io.reactivex.functions.Function
import org.json.JSONObject

class ResourceIdMatcher(private val resourceId:Int):Function<ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>,Boolean> {
    /**
     * The JSON "id" is read with optString and compared as text, so resourceId 12 matches
     * {"id":12}; data that is not a list yields false.
     */
    override fun apply(t: ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>): Boolean =  if (t.data is ArrayList<*> && t.data[0] is ReadResourceRespondEntity){
        val data = (t.data[0] as ReadResourceRespondEntity)
        val mJson = JSONObject(data.value ?: "")
        val id = mJson.optString("id") ?: ""
        resourceId.toString() == id
    } else false
}
