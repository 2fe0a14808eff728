/*
 * Supplies an empty MutableLiveData for the room name's lazy delegate.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData

object RoomNameLiveFactory : Function0<MutableLiveData<String>> {

    override fun invoke(): MutableLiveData<String> = MutableLiveData<String>()
}
