/*
 * Returns a new, unset Boolean MutableLiveData each time it is invoked.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData

object LoadingLiveFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
