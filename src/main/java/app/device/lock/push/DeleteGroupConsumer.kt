package app.device.lock.push

import app.log.Logger
import io.reactivex.functions.Consumer

/**
 * Logs that a lock user group has been deleted.
 */
object DeleteGroupConsumer : Consumer<String> {
    override fun accept(result: String) {
        // Only logs; the server result string is ignored.
        Logger.log("锁用户组删除成功")
    }
}
