/*
 * An RxJava Function that hands each string, with the stored device id, to
 * DeviceRepository.postWidgetDataList and returns it unchanged.
 */
package app.device;

import io.reactivex.functions.Function;

public final class StringSaveFunction implements Function {
    private final String deviceId;

    public StringSaveFunction(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final Object apply(Object it) throws Exception {
        DeviceRepository.postWidgetDataList(this.deviceId, (String) it);
        return it;
    }
}
