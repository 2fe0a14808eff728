/*
 * Each invoke builds and returns a new DeviceJoinDepository, so callers never share an instance
 * through it.
 */
package com.evririo.aqara.viewmodel

import com.evririo.aqara.model.repository.DeviceJoinDepository

object DeviceJoinRepositoryFactory : () -> DeviceJoinDepository {
    override fun invoke(): DeviceJoinDepository {
        return DeviceJoinDepository()
    }
}
