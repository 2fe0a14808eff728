/*
 * Factory function that builds a new SleepingRepository on every invocation.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import com.evririo.aqara.device.devicepage.subdevice.sleeping.SleepingRepository

object SleepingRepositoryProvider : () -> SleepingRepository {
    override fun invoke(): SleepingRepository = SleepingRepository()
}
