/*
 * Transaction body that first prunes parentId's children, keeping the latest count, then inserts
 * the new positions.
 */
package com.drabevan.module.position.model.repository

internal class ReplaceChildrenTransactionBody (private val task: ReplaceChildrenTransaction) : Runnable{
    override fun run() {
        val dao = task.repository.getPositionDao2()
        dao.deleteChildPositionsKeepLatest(task.count, task.parentId)
        // With an empty list only the prune runs.
        if (task.positions.isNotEmpty()) {
            task.repository.getPositionDao2().insertPositions(task.positions)
        }
    }
}
