// Stand-in for the app's cloud API (see CloudStandIn): a camera's device password, as
// app/camera/p2p/DeviceSecurityApi sends it to devex/camera/pwd from the camera's password page
// (SetPwdFragment): method 1 sets a first password, 2 changes it, 0 checks it and turns it off
// (the page's close step is its one caller). The password is the one CameraP2pState's sign checks.
package cloud.standin;

/**
 * Body {did, method, devPwd, newDevPwd}; the answer is empty. A wrong or missing old password fails
 * with the app's 1703, and a first password on a camera that has one with 1704.
 */
public final class CameraPwdState {
    public static final String PWD = "app/v1.0/lumi/devex/camera/pwd";
    /** The app's code for a camera that has a password already (the page keeps it on). */
    static final int PASSWORD_SET = 1704;

    private final DeviceState devices;
    private final CameraP2pState cameraP2p;

    CameraPwdState(DeviceState devices, CameraP2pState cameraP2p) {
        this.devices = devices;
        this.cameraP2p = cameraP2p;
    }

    CameraPwdState registeredOn(CloudStandIn server) {
        server.serve("POST", PWD, this::password);
        return this;
    }

    private synchronized Object password(CloudStandIn.Request request) {
        String did = request.required("did");
        if (!devices.modelsOf(request.user()).containsKey(did)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
        }
        String current = cameraP2p.password(did);
        switch (request.intParam("method", -1)) {
            case 1:
                if (current != null) {
                    throw new StandInError(PASSWORD_SET, "camera " + did + " has a password");
                }
                cameraP2p.setPassword(did, request.required("newDevPwd"));
                return "";
            case 2:
                check(current, request.param("devPwd"));
                cameraP2p.setPassword(did, request.required("newDevPwd"));
                return "";
            case 0:
                check(current, request.param("devPwd"));
                cameraP2p.clearPassword(did);
                return "";
            default:
                throw new StandInError(StandInError.BAD_PARAMETER, "unknown method");
        }
    }

    private static void check(String current, String given) {
        if (current == null || !current.equals(given)) {
            throw new StandInError(CameraP2pState.AUTH_FAILED, "wrong device password");
        }
    }
}
