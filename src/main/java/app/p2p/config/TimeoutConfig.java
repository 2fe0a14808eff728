package app.p2p.config;

/**
 * 超时配置类
 */
public final class TimeoutConfig {

    /**
     * 默认超时时间
     */
    public static final int DEFAULT_TIMEOUT = 60;

}
