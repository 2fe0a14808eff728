/*
 * Maps a JSON string to its "installcode" field and saves it through
 * PwdSetFragment.saveInstallCode, doing nothing when the string is empty.
 */
package com.evririo.aqara.device.settingpage.view

import io.reactivex.functions.Function
import org.json.JSONObject

object InstallCodeSaver : Function<String, Unit> {
    override fun apply(t: String) {
        saveInstallCode(t)
    }

    fun saveInstallCode(it: String) {
        if (it.isNotEmpty()) {
            val json = JSONObject(it)
            // getString throws when the key is missing.
            val value = json.getString("installcode")
            PwdSetFragment.saveInstallCode(value)
        }
    }
}
