/*
 * A shared function object that builds a new BleAccessManager on every call.
 */
package app.device.ble

class BleAccessManagerFactory : () -> BleAccessManager {
    companion object {
        val instance = BleAccessManagerFactory()
    }

    override fun invoke(): BleAccessManager {
        return BleAccessManager()
    }
}
