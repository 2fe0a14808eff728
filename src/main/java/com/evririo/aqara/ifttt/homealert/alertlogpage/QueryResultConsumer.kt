/*
 * Acts as an RxJava success consumer for query result lists and does nothing with them.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity
import io.reactivex.functions.Consumer

object QueryResultConsumer : Consumer<List<SecurityQueryEntity>> {
    override fun accept(result: List<SecurityQueryEntity>?) {}
}
