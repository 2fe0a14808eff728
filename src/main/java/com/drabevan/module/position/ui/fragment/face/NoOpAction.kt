/*
 * A shared do-nothing callback for places that need a Unit-returning function.
 */
package com.drabevan.module.position.ui.fragment.face

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
