/*
 * Yields a new, unset Boolean MutableLiveData on every invocation.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData

object ErrorFlagLiveFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
