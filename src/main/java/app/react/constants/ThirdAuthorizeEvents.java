/*
 * Holds the native event sent after a successful third-party authorization, and the load-finish
 * event name, whose value matches PageNames.loadFinishEvent.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC与Native消息通信事件名
 */
public final class ThirdAuthorizeEvents {

    public static final ThirdAuthorizeEvents INSTANCE = new ThirdAuthorizeEvents();

    /**
     * Native事件名
     * thirdAuthorizeSuccess: 第三方授权成功事件
     */
    @NotNull
    public static final String thirdAuthorizeSuccess = "ThirdAuthorizeSuccess";

    /**
     * js事件名
     * loadFinishEvent: rtc加载完成事件
     */
    @NotNull
    public static final String loadFinishEvent = "loadFinish";

}
