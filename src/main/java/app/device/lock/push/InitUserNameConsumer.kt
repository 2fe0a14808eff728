package app.device.lock.push

import app.log.Logger
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import io.reactivex.functions.Consumer

/**
 * Logs that the user names have been loaded.
 */
object InitUserNameConsumer : Consumer<List<RemoteLocalFingerPasswordsEntity>> {
    override fun accept(entityList: List<RemoteLocalFingerPasswordsEntity>) {
        // Only logs; the list is not inspected, so an empty list logs the same message.
        Logger.log("用户名初始化成功")
    }
}
