/*
 * Device-info source used when the subject id comes from a wrapped block detail. Each subscription
 * calls DeviceRepository.fetchDeviceInfo with that id, and a fresh WrapEntityDeviceCallback
 * delivers the entity or the error.
 */
package app.mainpage.diagnostic;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.DeviceRepository;

import org.jetbrains.annotations.NotNull;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class WrapEntityDeviceSource<T> implements SingleOnSubscribe<BaseDeviceEntity> {
    public final String subjectId;

    @Override
    public final void subscribe(@NotNull SingleEmitter<BaseDeviceEntity> emitter) {
        DeviceRepository.getInstance().fetchDeviceInfo(this.subjectId, new WrapEntityDeviceCallback(emitter));
    }

    public WrapEntityDeviceSource(String subjectId) {
        this.subjectId = subjectId;
    }
}
