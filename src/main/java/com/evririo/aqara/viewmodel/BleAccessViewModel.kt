package com.evririo.aqara.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The application-scoped view model of the Bluetooth access pages, made by
 * app.device.ble.BleAccessViewModelProvider through the application's view model factory.
 */
class BleAccessViewModel(application: Application) : AndroidViewModel(application)
