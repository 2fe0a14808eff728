/*
 * Constructs a new AddressRepository on each call, so callers never share instances.
 */
package com.drabevan.module.position.viewmodel

import com.drabevan.module.position.model.repository.AddressRepository

object AddressRepositoryFactory : () -> AddressRepository {
    override fun invoke(): AddressRepository = AddressRepository()
}
