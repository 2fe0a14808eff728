/*
 * Each call returns the host activity's default ViewModel factory; requireActivity throws when the
 * fragment is not attached.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment): kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
