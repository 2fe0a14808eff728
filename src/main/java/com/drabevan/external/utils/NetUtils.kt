/*
 * Reports network state through ConnectivityManager and opens the system wireless settings. The
 * integer constants are the result codes of isNetworkAvailable(Context?), and the Boolean Context
 * extension reduces those codes to connected or not.
 */
package com.drabevan.external.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import app.arms.base.util.context.AppContextHolder
import app.shared.arms.framework.base.AppServices

const val NET_NOCONNECT = 0
const val NET_ETHERNET = 1
const val NET_WIFI = 2
const val NET_MOBILE = 3

/**
 * 判断移动网络连接状态
 */
fun isMobileNetWorkAvailable(): Boolean {
    val connectivityManager =
        AppServices.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val allNetworks = connectivityManager.allNetworks
    for (network in allNetworks) {
        val networkInfo = connectivityManager.getNetworkInfo(network)
        //排除蓝牙，uwb等网络连接
        if (networkInfo != null && networkInfo.type != ConnectivityManager.TYPE_MOBILE) {
            continue
        }
        if (networkInfo != null && networkInfo.isAvailable)
            return true
    }
    return false
}

/**
 * 判断网络连接类型
 */
fun isNetworkAvailable(context: Context?): Int {
    // A null context returns 0, the same value as NET_NOCONNECT.
    if (context == null)
        return 0
    var netType = NET_NOCONNECT
    val connectivityManager = context.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val eth = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
    val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
    val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
    // When several networks are connected, Wi-Fi wins over Ethernet and Ethernet over mobile. For
    // example, Wi-Fi plus mobile gives NET_WIFI (2).
    if (wifi?.isConnected == true) {
        netType = NET_WIFI
    } else if (eth?.isConnected == true) {
        netType = NET_ETHERNET
    } else if (mobile?.isConnected == true) {
        netType = NET_MOBILE
    }

    return netType

}

fun openWirelessSettings() {
    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
    // context, not from an Activity.
    AppContextHolder.getContext().startActivity(
        Intent(
            Settings.ACTION_WIRELESS_SETTINGS
        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}


fun Context.isNetworkAvailable(): Boolean {
    // Any nonzero type code (1, 2 or 3) counts as available.
    return isNetworkAvailable(this) != NET_NOCONNECT
}
