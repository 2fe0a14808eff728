/*
 * Classifies the device as TV, Pad or Mobile and checks whether location providers are on, using
 * system services and the system screen configuration.
 */
package com.drabevan.external.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.location.LocationManager
import android.os.Build

fun getDeviceType(context: Context): String {
    // TV is tested before screen size, so a large-screen TV reports "TV", not "Pad".
    if (isTv(context)) {
        return "TV"
    }
    if (isTablet()) {
        return "Pad"
    }
    return "Mobile"

}

fun isGpsOpen(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    var locate = true
    // Below Android 6.0 no provider is checked and the result stays true. From 6.0 on, it is false
    // only when both the GPS and network providers are off.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val locationManager =
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            locate = false
        }
    }
    return locate
}

fun isTablet(): Boolean {
    // True for large and extra-large screen layouts. The layout is read from system resources, not
    // from a caller's context.
    return (Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun isTv(context: Context): Boolean {
    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

    return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}
