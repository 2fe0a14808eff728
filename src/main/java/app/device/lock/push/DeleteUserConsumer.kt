package app.device.lock.push

import app.log.Logger
import io.reactivex.functions.Consumer

/**
 * Logs that a user has been deleted.
 */
object DeleteUserConsumer : Consumer<String> {
    override fun accept(result: String) {
        // Only logs; the server result string is ignored.
        Logger.log("删除用户成功")
    }
}
