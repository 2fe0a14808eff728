package com.drabevan.external.model.event

import me.yokeyword.fragmentation.ISupportFragment

/**
 * Asks the host activity (posted on the "fragment_select" event bus) to start targetFragment with
 * the Fragmentation launch mode launchMode (0 standard, 1 single top, 2 single task).
 */
data class FragmentSelectedEvent(
    val targetFragment: ISupportFragment?,
    val launchMode: Int = 0
)
