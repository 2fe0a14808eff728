/*
 * Holds "ReactManager", the name under which the native module is registered for the React side.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC模块名
 */
public final class ReactManagerNames {

    public static final ReactManagerNames INSTANCE = new ReactManagerNames();

    /**
     * Java层模块注册名
     * reactManagerName: 模块名
     */
    @NotNull
    public static final String reactManagerName = "ReactManager";

}
