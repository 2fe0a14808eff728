/*
 * Returns the ViewModelStore of the object the owner producer yields. The cast to
 * ViewModelStoreOwner throws otherwise.
 */
package com.drabevan.module.login.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CaptchaStoreProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
