/*
 * Updates a position's locationId and timeZone as one unit by passing
 * UpdateLocationTransactionBody to the database's runInTransaction; the fields expose the
 * constructor arguments to that body.
 */
package com.drabevan.module.position.model.repository

internal class UpdateLocationTransaction(repository: PositionRepository, positionId: String,
                                         locationId: String, timeZone: String): Runnable{

    val positionId: String = positionId
    val locationId: String = locationId
    val timeZone: String = timeZone
    val repository: PositionRepository = repository

    override fun run() {
        PositionRepository.getDatabaseStatic(repository).runInTransaction(UpdateLocationTransactionBody(this))
    }

}
