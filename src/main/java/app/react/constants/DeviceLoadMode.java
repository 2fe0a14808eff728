/*
 * Lists the three load modes ONLINE, MULTILODE and PRELOAD; the enum carries no fields or
 * behaviour.
 */
package app.react.constants;

public enum DeviceLoadMode {
    ONLINE,
    MULTILODE,
    PRELOAD;

    private DeviceLoadMode() {
    }
}
