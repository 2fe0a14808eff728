/*
 * Adapts a ComponentActivity into a no-argument function that returns the activity's default
 * ViewModelProvider.Factory, looked up on each invocation.
 */
package com.evririo.aqara.position

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * @description 获取默认的 ViewModelProvider.Factory
 */
class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
