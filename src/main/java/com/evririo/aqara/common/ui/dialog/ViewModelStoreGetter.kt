/*
 * Wraps a lambda that yields a ViewModelStoreOwner and returns that owner's ViewModelStore on each
 * call.
 */
package com.evririo.aqara.common.ui.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreGetter(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
