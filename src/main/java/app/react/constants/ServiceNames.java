/*
 * Collects the plugin service name, the exit event, the HTTP method strings GET and POST, and two
 * integer modes 0 and 1, all as static constants on a stateless INSTANCE.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

public final class ServiceNames {

    public static final ServiceNames INSTANCE = new ServiceNames();

    /**
     * 插件服务名
     * serviceName: 服务名
     */
    @NotNull
    public static final String serviceName = "Service";

    /**
     * js事件名
     * exitEvent: 退出事件
     */
    @NotNull
    public static final String exitEvent = "exit";

    @NotNull
    public static final String GET_METHOD = "GET";

    @NotNull
    public static final String POST_METHOD = "POST";

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;


}
