/*
 * Applies both column updates for task.positionId inside the transaction.
 */
package com.drabevan.module.position.model.repository

internal class UpdateLocationTransactionBody(task: UpdateLocationTransaction) : Runnable{
    val task: UpdateLocationTransaction = task

    override fun run() {
        task.repository.getPositionDao2().updateLocationId(task.positionId, task.locationId)
        // Here timeZone comes first, unlike the argument order of updateLocationId.
        task.repository.getPositionDao2().updateTimeZone(task.timeZone, task.positionId)
    }

}
