package app.device.ble

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import app.arms.base.component.AppServices
import com.evririo.aqara.viewmodel.BleAccessViewModel

class BleAccessViewModelProvider : () -> BleAccessViewModel {
    companion object {
        val instance = BleAccessViewModelProvider()
    }

    override fun invoke(): BleAccessViewModel {
        // Created directly through the application-scoped factory rather than from an owner's
        // store, so each call returns a new view model.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(AppServices.getAppComponent().getContext() as Application).create(BleAccessViewModel::class.java)
    }
}
