/*
 * Replaces the stored children of parentId as one unit: run hands a ReplaceChildrenTransactionBody
 * to the database's runInTransaction, so its prune and insert are applied together.
 */
package com.drabevan.module.position.model.repository

import com.evririo.aqara.position.architecture.vo.PositionDbEntity

internal class ReplaceChildrenTransaction(val repository: PositionRepository,
                                          val count: Int,
                                          val parentId: String,
                                          val positions: MutableList<PositionDbEntity>
) : Runnable{

    override fun run() {
        PositionRepository.getDatabaseStatic(repository).runInTransaction(ReplaceChildrenTransactionBody(this))
    }

}
