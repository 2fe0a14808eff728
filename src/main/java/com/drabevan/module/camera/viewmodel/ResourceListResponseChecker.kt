/*
 * Receives a resource-list response and queries its success and error status; both branches are
 * empty, so accepting a response has no visible effect.
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity
import io.reactivex.functions.Consumer

object ResourceListResponseChecker : Consumer<ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>> {
    override fun accept(t: ApiResponseWithJava<ArrayList<ReadResourceRespondEntity>>) {
        if (t.isSuccess()) {
        } else if (t.isError()) {
        }
    }
}
