/*
 * Creates the empty LiveData that the view model's lazy delegate uses for recommended-room
 * responses; nothing is posted until the first query returns.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.RecommendRoomsEntity

object RoomsListLiveFactory : Function0<MutableLiveData<ApiResponseWithJava<List<RecommendRoomsEntity>>>> {

    override fun invoke(): MutableLiveData<ApiResponseWithJava<List<RecommendRoomsEntity>>> = MutableLiveData<ApiResponseWithJava<List<RecommendRoomsEntity>>>()
}
