// Stand-in for the app's cloud API (see CloudStandIn): a camera's operation, as
// com/drabevan/module/camera's CameraRepository.controlCamera sends it to devex/camera/operate (the
// camera page's pan-tilt controller: "up", "left_always", "stop" ...). The cloud hands the method
// on to the stand-in camera (com.p2p.pppp_api.StandInCamera) that is online under the did.
package cloud.standin;

import com.p2p.pppp_api.StandInCamera;

/** Body {did, method, params}; the answer is empty. A camera that is not online fails. */
public final class CameraOperateState {
    public static final String OPERATE = "app/v1.0/lumi/devex/camera/operate";

    private final DeviceState devices;

    CameraOperateState(DeviceState devices) {
        this.devices = devices;
    }

    CameraOperateState registeredOn(CloudStandIn server) {
        server.serve("POST", OPERATE, this::operate);
        return this;
    }

    private synchronized Object operate(CloudStandIn.Request request) {
        String did = request.required("did");
        if (!devices.modelsOf(request.user()).containsKey(did)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        String method = request.required("method");
        // a bound camera's P2P id is its did (CameraP2pState)
        StandInCamera camera = StandInCamera.online(did);
        if (camera == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "camera " + did + " is not online");
        }
        camera.operate(method);
        return "";
    }
}
