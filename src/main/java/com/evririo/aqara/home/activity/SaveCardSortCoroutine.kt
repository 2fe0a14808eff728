/*
 * Suspend function that takes a CoroutineScope; its body takes two current-time readings in
 * milliseconds and returns nothing.
 */
package com.evririo.aqara.home.activity

import kotlinx.coroutines.CoroutineScope

class SaveCardSortCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val start = System.currentTimeMillis()
        val end = System.currentTimeMillis()
    }
}
