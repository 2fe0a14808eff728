package app.rn.util;

/**
 * 加载模式
 */
public enum BundleLoadMode {
    /**
     * 在线的
     */
    ONLINE,
    /**
     * Loading mode between ONLINE and PRELOAD.
     */
    MULTILODE,
    /**
     * 预加载的
     */
    PRELOAD
}
