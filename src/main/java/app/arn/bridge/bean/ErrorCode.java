package app.arn.bridge.bean;

/**
 * An error code of the Bluetooth bridge: its number is what BluetoothError sends to JS under "code".
 */
public interface ErrorCode {
    int getCode();
}
