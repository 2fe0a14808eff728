/*
 * Static hook taking a RulerListener and timestamp; nothing reaches the listener.
 */
package app.ruler.adapter.listener;

public final class RulerDispatcher {

    public static void dispatchTimeChange(RulerListener listener, long timestamp) {
        // 空实现
    }

}
