/*
 * Maps each emitted Long to the item's isEditable flag and ignores the value itself; the flag is
 * read at call time.
 */
package com.evririo.aqara.device.settingWidget

import app.ui.widget.item.ActionItemBean
import io.reactivex.functions.Function

class CountdownPredicateMapper(val item: ActionItemBean) : Function<Long, Boolean> {
    fun isReady(it: Long): Boolean = item.isEditable

    override fun apply(it: Long): Boolean = isReady(it)
}
