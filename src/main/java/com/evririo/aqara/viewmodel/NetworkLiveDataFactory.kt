/*
 * Returns a fresh MutableLiveData for a Network, holding no value until one is posted.
 */
package com.evririo.aqara.viewmodel

import android.net.Network
import androidx.lifecycle.MutableLiveData

object NetworkLiveDataFactory : () -> MutableLiveData<Network> {
    override fun invoke(): MutableLiveData<Network> {
        return MutableLiveData()
    }
}
