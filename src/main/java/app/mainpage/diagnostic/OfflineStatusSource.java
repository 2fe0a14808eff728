/*
 * Runs the offline-status property query when a Single is subscribed. It asks the shared
 * DeviceRepository for the listed properties of the device's did through queryPropsJson, and
 * OfflineStatusCallback completes the emitter with the result.
 */
package app.mainpage.diagnostic;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.ArrayList;

import app.device.DeviceRepository;

import org.jetbrains.annotations.NotNull;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class OfflineStatusSource<T> implements SingleOnSubscribe<String> {
    public final BaseDeviceEntity entity;
    public final ArrayList list;

    @Override
    public final void subscribe(@NotNull SingleEmitter<String> emitter) {
        DeviceRepository.getInstance().queryPropsJson(this.entity.getDid(), this.list, new OfflineStatusCallback(emitter));
    }

    public OfflineStatusSource(BaseDeviceEntity entity, ArrayList list) {
        this.entity = entity;
        this.list = list;
    }
}
