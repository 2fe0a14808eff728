package app.arn.bridge.base

/**
 * Lifecycle of a manager held by ArnBridge: created when the bridge starts, destroyed when the
 * bridge destroys it.
 */
interface ManagerLifeCycle {
    fun create()

    fun destory()
}
