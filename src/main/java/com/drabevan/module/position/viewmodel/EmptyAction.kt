package com.drabevan.module.position.viewmodel

/**
 * A no-op callback for places that require a lambda.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
