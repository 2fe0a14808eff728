/*
 * Builds a new, empty SingleLiveEvent of Int on each call, as a no-argument function object.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.arms.base.SingleLiveEvent

internal object IntegerEventInitializer : () -> SingleLiveEvent<Int> {
    override fun invoke(): SingleLiveEvent<Int> = SingleLiveEvent()
}
