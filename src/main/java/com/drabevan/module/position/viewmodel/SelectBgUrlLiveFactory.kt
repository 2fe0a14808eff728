/*
 * Supplies an empty MutableLiveData for the selected background URL's lazy delegate.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData

object SelectBgUrlLiveFactory : Function0<MutableLiveData<String>> {

    override fun invoke(): MutableLiveData<String> = MutableLiveData<String>()
}
