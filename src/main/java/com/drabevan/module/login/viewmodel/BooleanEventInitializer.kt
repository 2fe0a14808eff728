/*
 * Builds a new, empty SingleLiveEvent of Boolean on each call, as a no-argument function object.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.arms.base.SingleLiveEvent

internal object BooleanEventInitializer : () -> SingleLiveEvent<Boolean> {
    override fun invoke(): SingleLiveEvent<Boolean> = SingleLiveEvent()
}
