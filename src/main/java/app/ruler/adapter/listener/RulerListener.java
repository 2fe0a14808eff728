package app.ruler.adapter.listener;

/**
 * 时间尺子监听接口
 */
public interface RulerListener {

    /**
     * 时间变化回调
     * @param isRealTime true: 实时数据； false: 回放数据
     * @param timestamp 当前的时间戳
     */
    void onTimeChanged(boolean isRealTime, long timestamp);

    /**
     * 开始选择时间回调  一次事件 onScaleStart -> onTimeSelected ... onTimeSelected ... onTimeSelected -> onScaleEnd
     * @param timestamp 当前的时间戳
     */
    void onTimeSelected(long timestamp);

    /**
     * 时间滑动回调
     * @param timestamp 当前的时间戳
     */
    void onTimeScrolled(long timestamp);

    /**
     * Marks the start of a selection gesture; onTimeSelected calls follow until onScaleEnd.
     */
    void onScaleStart();

    void onScaleEnd();
}
