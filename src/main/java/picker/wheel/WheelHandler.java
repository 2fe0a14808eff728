/*
 * Handler, bound to the looper of the thread that creates it, through which timer tasks such as
 * ScrollTask act on the wheel view. It turns message codes into a redraw, a settling smooth scroll
 * or the end-of-scroll callback, and ignores any other code.
 */
package picker.wheel;

import android.os.Handler;
import android.os.Message;

import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

public final class WheelHandler extends Handler {

    public final WheelView wheelView;

    // ScrollTask called
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_SCROLL_END = 3000;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                this.wheelView.invalidate();
                break;
            case MSG_FLING:
                this.wheelView.smoothScroll(WheelView.ScrollAction.FLING);
                break;
            case MSG_SCROLL_END:
                this.wheelView.onScrollEnd();
                break;
        }
    }

}
