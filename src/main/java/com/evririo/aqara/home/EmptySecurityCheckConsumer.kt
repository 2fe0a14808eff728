/*
 * RxJava consumer that receives a list of security check results and discards it.
 */
package com.evririo.aqara.home

import com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity
import io.reactivex.functions.Consumer

object EmptySecurityCheckConsumer : Consumer<List<SecurityCheckEntity>> {
    override fun accept(list: List<SecurityCheckEntity>) {
        // Results are intentionally ignored.
    }
}
