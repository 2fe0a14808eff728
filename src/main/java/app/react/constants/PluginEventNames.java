/*
 * Holds the names of four events exchanged with the plugin runtime: language refresh,
 * attribute-subscription update, plugin data change and push message receipt.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC与Native消息通信事件名
 */
public final class PluginEventNames {

    public static final PluginEventNames INSTANCE = new PluginEventNames();

    /**
     * js事件名
     * refreshLanguageEvent: 刷新多语言事件
     */
    @NotNull
    public static final String refreshLanguageEvent = "refreshLanguage";

    /**
     * These two carry no description; like the other names here they are plain compile-time
     * strings.
     */
    @NotNull
    public static final String subscribeAttrDidUpdateEvent = "subscribeAttrDidUpdate";

    @NotNull
    public static final String pluginDataChangeEvent = "pluginDataChange";

    /**
     * js事件名
     * onPushMessageReceiverEvent: 插件事件
     */
    @NotNull
    public static final String onPushMessageReceiverEvent = "onPushMessageReceiver";

}
