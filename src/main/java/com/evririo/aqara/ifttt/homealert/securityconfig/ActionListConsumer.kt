/*
 * Discards any action-entity list it receives, for callers that must supply a Consumer but ignore
 * the result.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import io.reactivex.functions.Consumer

/**
 * 忽略结果的空实现
 */
object ActionListConsumer: Consumer<List<ActionEntity>> {
    override fun accept(t: List<ActionEntity>?) {

    }

}
