package app.device;

import s.a.x0.o_2;

public final class StringSaveFunction implements o_2 {
    private final String deviceId;

    public StringSaveFunction(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final Object apply(Object it) throws Exception {
        String deviceId = this.deviceId;
        DeviceRepository.queryAndPostViewData(deviceId, (String) it);
        return it;
    }
}
