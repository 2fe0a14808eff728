/*
 * Singleton factory that builds a new UpgradeFirmwareDepository on every invocation.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

object DepositoryProvider : () -> UpgradeFirmwareDepository {
    override fun invoke(): UpgradeFirmwareDepository = UpgradeFirmwareDepository()
}
