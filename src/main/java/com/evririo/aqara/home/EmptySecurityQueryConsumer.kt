/*
 * RxJava consumer that receives a list of security query results and discards it.
 */
package com.evririo.aqara.home

import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity
import io.reactivex.functions.Consumer

object EmptySecurityQueryConsumer : Consumer<List<SecurityQueryEntity>> {
    override fun accept(list: List<SecurityQueryEntity>) {
        // Results are intentionally ignored.
    }
}
