/*
 * Supplies a ViewModelStore on demand: each call invokes the producer, casting its result to
 * ViewModelStoreOwner, which throws if it is not one.
 */
package com.evririo.aqara.device.adddevicepage.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
