/*
 * Error consumer for LockScanRegLoginHelper's MAC query: prints the stack trace and posts
 * GET_MAC_FAIL with the throwable's message.
 */
package app.device.lock.push

import app.lock.cmd.LockErrorCode
import com.evririo.aqara.device.lock.bean.LockRegLoginResultEntity

object MacErrorHandler: io.reactivex.functions.Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
        org.greenrobot.eventbus.EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.GET_MAC_FAIL, t.message.toString()))
    }
}
