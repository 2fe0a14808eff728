// Stand-in for lumisdk.Lumisdk, the vendor's native gateway SDK (LAN fast link, packet encryption,
// gateway discovery), which no registry serves. Only the stand-in hub a test puts online (StandInHub)
// can be reached here, as the device of the access point the phone is on: the fast link fails, the
// scan finds nothing, and packets pass unencrypted.
package lumisdk;

import java.util.Arrays;
import java.util.TimeZone;

public final class Lumisdk {

    private Lumisdk() {
    }

    /** Sends the Wi-Fi settings to a gateway in fast-link mode; no gateway answers the stand-in. */
    public static void gatewayFastLink(boolean encrypted, String config, CallBack callBack) {
        callBack.onFaied(-1, "no gateway reachable");
    }

    /** Looks for gateways by multicast for timeout seconds; the stand-in finds none. */
    public static void startScanGatewayByMulticast(long timeout, CallBack callBack) {
        callBack.onSuccess("");
    }

    /** The address of the device whose access point the phone is on: the stand-in hub online, if any. */
    public static String justGetTargetDeviceIPAddress() {
        return StandInHub.address();
    }

    /** The phone's time zone id, as sent to a gateway. */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static byte[] getEncryptedData(byte[] data) {
        return data;
    }

    public static byte[] getDecryptedData(byte[] data) {
        return data;
    }

    public static byte[] getDecryptedDataWithLen(byte[] data, long length) {
        return Arrays.copyOf(data, (int) length);
    }

    /** Signs in to the cloud with a third-party (OAuth) account; no cloud is reachable from the stand-in. */
    public static void oAuthLogin(String thirdPartyUserInfo, String identify, CallBack callBack) {
        callBack.onFaied(-1, "cloud not reachable");
    }

    /** Registers a cloud account for a third-party (OAuth) account; no cloud is reachable from the stand-in. */
    public static void oAutchRegister(String thirdPartyUserInfo, String identify, CallBack callBack) {
        callBack.onFaied(-1, "cloud not reachable");
    }
}
