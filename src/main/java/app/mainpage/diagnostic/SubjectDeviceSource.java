/*
 * On each subscription, asks the shared DeviceRepository for device info under the stored subject
 * id and relays the result through a new SubjectDeviceCallback, so every subscriber triggers its
 * own fetch.
 */
package app.mainpage.diagnostic;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.DeviceRepository;

import org.jetbrains.annotations.NotNull;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SubjectDeviceSource<T> implements SingleOnSubscribe<BaseDeviceEntity> {
    public final String subjectId;

    @Override
    public final void subscribe(@NotNull SingleEmitter<BaseDeviceEntity> emitter) {
        DeviceRepository.getInstance().fetchDeviceInfo(this.subjectId, new SubjectDeviceCallback(emitter));
    }

    public SubjectDeviceSource(String subjectId) {
        this.subjectId = subjectId;
    }
}
