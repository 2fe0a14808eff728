/*
 * Holds the event name "Device", used for plugin messages passed between the React side and native
 * code.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC与Native消息通信事件名
 */
public final class DeviceEvents {

    public static final DeviceEvents INSTANCE = new DeviceEvents();

    /**
     * js事件名
     * deviceName: 插件事件
     */
    @NotNull
    public static final String deviceName = "Device";

}
