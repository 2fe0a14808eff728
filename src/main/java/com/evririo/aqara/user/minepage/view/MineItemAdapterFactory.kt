package com.evririo.aqara.user.minepage.view

import com.evririo.aqara.user.minepage.adapter.MineItemAdapter

/**
 * Each call returns a new adapter; nothing is cached.
 */
object MineItemAdapterFactory : () -> MineItemAdapter {
    override fun invoke(): MineItemAdapter = MineItemAdapter()
}
