package app.device;

import io.reactivex.functions.Function;

/* Runs a repository side effect on the result and passes the result on unchanged. */
public final class DeviceAttrUpdateFunction implements Function {
    private final String firstValue;
    private final String secondValue;

    public DeviceAttrUpdateFunction(String str, String str2) {
        this.firstValue = str;
        this.secondValue = str2;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        String newSid = (String) o;
        // The side effect runs before the value is returned, so downstream operators see the state
        // after the update.
        DeviceRepository.onDeviceAttrUpdated(firstValue, secondValue, newSid);
        return newSid;
    }
}
