package app.lock.camera.auth2

import com.evririo.aqara.application.base.BaseDeviceEntity
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * 根据设备是否有 parentDeviceId，映射为 Single<Boolean>
 */
object ParentIdMapper:Function<BaseDeviceEntity,SingleSource<Boolean>>{
    /**
     * Emits true only when parentDeviceId is non-null; an empty id still counts as having a
     * parent.
     */
    override fun apply(t: BaseDeviceEntity): SingleSource<Boolean> {
        val isBStandDQ1 = t.parentDeviceId != null
        val result = if (isBStandDQ1) Single.just(true) else Single.just(false)
        return result
    }
}
