package app.device.lock.ble

import app.core.common.base.context.AppContext

/**
 * Each invoke builds a new AqaraBleManager on the application context; no instance is cached.
 */
object ContextWidgetFactory : () -> AqaraBleManager {
    override fun invoke(): AqaraBleManager {
        return AqaraBleManager(AppContext.get())
    }
}
