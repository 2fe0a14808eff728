package app.ruler.adapter.listener;

/**
 * 时间线显示的缩放类型
 */
public enum ScaleType {
    /**
     * Order matters only if code depends on ordinal values.
     */
    KEY_MINUTE, // 分钟
    KEY_HOUSE, // 小时
    KEY_HALF_HOUSE // 半小时
}
