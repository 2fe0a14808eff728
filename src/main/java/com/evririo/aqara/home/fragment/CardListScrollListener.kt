/*
 * Scroll listener for a RecyclerView whose two callbacks only call the base implementation; it
 * keeps a threshold of 10, a zero distance and a visible flag.
 */
package com.evririo.aqara.home.fragment

import androidx.recyclerview.widget.RecyclerView

class CardListScrollListener : RecyclerView.OnScrollListener(){
    private val THRESHOLD = 10
    private var distance = 0
    private var visible = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }
}
