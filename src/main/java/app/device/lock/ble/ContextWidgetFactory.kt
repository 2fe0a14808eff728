package app.device.lock.ble

import app.common.context.AppContext

/**
 * Each invoke builds a new BleLockManager on the application context; no instance is cached.
 */
object ContextWidgetFactory : () -> BleLockManager {
    override fun invoke(): BleLockManager {
        return BleLockManager(AppContext.get())
    }
}
