package app.ble.callback;

/**
 * The device's answer about its last firmware upgrade (BleOtaState.LastOtaInfo carries it to the
 * upgrade page, which only checks that it came). Nothing reads fields of it.
 */
public final class OtaInfo {
}
