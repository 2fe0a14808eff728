/*
 * Each call returns the host activity's ViewModelStore, so fragments using it share
 * activity-scoped view models.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment): kotlin.jvm.functions.Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
