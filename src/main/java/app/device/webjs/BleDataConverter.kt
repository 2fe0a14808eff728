/*
 * Turns a script result into a BLE write: it takes the hex string stored under key, writes it to
 * the device, and on success caches value and posts a property-change event.
 */
package app.device.webjs

import org.greenrobot.eventbus.EventBus
import app.ble.callback.HexUtil
import app.device.ble.BleAccessManager
import app.device.settingwidget.LocalDataCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.event.DevicePropChangeEvent
import io.reactivex.Single
import io.reactivex.functions.Function

class BleDataConverter(val json: JSONObject, val key: String, val value: String, val extra: String) :
    Function<String, Single<JSONObject>> {
    override fun apply(t: String): Single<JSONObject> {
        // A blank result skips the write entirely, so nothing is cached or posted.
        if (t.isBlank()) {
            return Single.just(json)
        }
        val toJSONString = JSON.parseObject(t, JSONObject::class.java).getString(key)
        // Quotes are stripped before decoding, so "\"0a1b\"" becomes the two bytes 0x0a and 0x1b.
        val bytes = HexUtil.hexToBytes(toJSONString.replace("\"", ""))
        return BleAccessManager.getInstance().writeBytes(bytes).flatMap<JSONObject> {
            // The cache update and event run inside flatMap, so they happen only after writeBytes
            // succeeds.
            LocalDataCache.getInstance().storeValue(key, value)
            val propChangeEvent = DevicePropChangeEvent(key, System.currentTimeMillis(), value, extra, "")
            EventBus.getDefault().post(propChangeEvent)
            // A successful write emits the original json; a failure also falls back to it
            Single.just(json)
        }.onErrorReturn { json }
    }
}
