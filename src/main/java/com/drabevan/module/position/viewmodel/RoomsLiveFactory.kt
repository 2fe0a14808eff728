/*
 * Creates the empty LiveData backing the add-room result; observers receive nothing until
 * addNewRoom posts.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.service.bean.RoomsEntity

object RoomsLiveFactory : Function0<MutableLiveData<ApiResponseWithJava<RoomsEntity>>> {

    override fun invoke(): MutableLiveData<ApiResponseWithJava<RoomsEntity>> = MutableLiveData<ApiResponseWithJava<RoomsEntity>>()
}
