/*
 * A shared function object that builds a BleAccessViewModel through AndroidViewModelFactory, using
 * the application context.
 */
package app.device.ble

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import app.shared.arms.framework.base.AppServices
import com.evririo.aqara.viewmodel.BleAccessViewModel

class BleAccessViewModelProvider : () -> BleAccessViewModel {
    companion object {
        val instance = BleAccessViewModelProvider()
    }

    override fun invoke(): BleAccessViewModel {
        // Calling create directly builds a new view model each time, and it is not kept in any
        // ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(AppServices.getInstance().getContext() as Application).create(BleAccessViewModel::class.java)
    }
}
