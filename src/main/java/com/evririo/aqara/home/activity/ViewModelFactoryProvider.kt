/*
 * Lambda-style provider that returns the held activity's default ViewModelProvider.Factory each
 * time it is invoked, so the lookup happens at call time.
 */
package com.evririo.aqara.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
