/*
 * Function object that builds a new PositionViewModel on each call, so it can serve as a
 * view-model factory lambda.
 */
package com.evririo.aqara.home.activity

import com.drabevan.module.position.viewmodel.PositionViewModel

object PositionViewModelProvider : () -> PositionViewModel {
    override fun invoke(): PositionViewModel {
        return PositionViewModel()
    }
}
