// Stand-in for the app's cloud API (see CloudStandIn): the device page's control write
// (app/view/write). Body as app/api/requests/ResourceApi.writeViewDataWithIndex sends it
// ({subjectId, viewId, options, version, data: {dataKey: value}}); the answer is empty.
package cloud.standin;

/**
 * Keeps nothing of its own: the device takes the written values in {@link DeviceState}, as with
 * res/write, so reads (res/query) and {@link DeviceState#value} answer them.
 */
public final class ViewWriteState {
    public static final String APP_VIEW_WRITE = "app/v1.0/lumi/app/view/write";

    private final DeviceState devices;

    ViewWriteState(DeviceState devices) {
        this.devices = devices;
    }

    ViewWriteState registeredOn(CloudStandIn server) {
        server.serve("POST", APP_VIEW_WRITE, devices::writeProps);
        return this;
    }
}
