package app.device.lock.push

import app.lock.cmd.LockErrorCode
import com.evririo.aqara.device.lock.bean.LockRegLoginResultEntity

object MacErrorHandler: s.a.x0.g<Throwable> {

    /**
     * Reports any failure of the MAC query as GET_MAC_FAIL, carrying the error message.
     */
    override fun accept(t: Throwable) {
        t.printStackTrace()
        a0.b.a.c.f().c(LockRegLoginResultEntity(LockErrorCode.GET_MAC_FAIL, t.message.toString()))
    }
}
