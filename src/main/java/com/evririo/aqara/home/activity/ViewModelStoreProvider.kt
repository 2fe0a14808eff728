/*
 * Lambda-style provider that returns the held activity's ViewModelStore when invoked, so view
 * models kept there are scoped to that activity.
 */
package com.evririo.aqara.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
