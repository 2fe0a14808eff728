/*
 * A shared function object that returns a new DeviceJoinDepository on every call, so callers get
 * separate instances.
 */
package app.device.ble

import com.evririo.aqara.model.repository.DeviceJoinDepository

class DeviceJoinDepositoryProvider : () -> DeviceJoinDepository {
    companion object {
        val instance = DeviceJoinDepositoryProvider()
    }

    override fun invoke(): DeviceJoinDepository {
        return DeviceJoinDepository()
    }

}
