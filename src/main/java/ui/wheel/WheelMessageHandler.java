/*
 * Handles messages for one wheel on the looper of the thread that created it and maps each code to
 * a wheel action: redraw, a fling-style smooth scroll, or the end-of-scroll step. WheelScrollTask
 * posts MSG_INVALIDATE on each step and MSG_FLING once its speed has decayed. Unknown codes are
 * ignored.
 */
package ui.wheel;

import android.os.Handler;
import android.os.Message;

import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

/**
 * 异步刷新的实现
 */
public final class WheelMessageHandler extends Handler {

    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_FINISH_SCROLL = 3000;

    public final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;
            case MSG_FLING:
                wheelView.smoothScroll(WheelView.ScrollAction.FLING);
                break;
            case MSG_FINISH_SCROLL:
                wheelView.onScrollFinished();
                break;
        }
    }

}
