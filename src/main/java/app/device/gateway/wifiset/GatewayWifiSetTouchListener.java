/*
 * Hides the owner fragment's keyboard when a vertical drag goes past the system touch slop. It
 * never consumes events, so the view still handles them.
 */
package app.device.gateway.wifiset;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;

public class GatewayWifiSetTouchListener implements View.OnTouchListener{

    public float downY;
    public int touchSlop;

    public final AddGatewayWifiSetFragment owner;


    public GatewayWifiSetTouchListener(AddGatewayWifiSetFragment owner) {
        this.owner = owner;
        downY = 0;
        touchSlop = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The slop is read lazily on the first down event, because it needs the view's
                // context, and it is then cached.
                if (touchSlop == 0) {

                    touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop(); //最小滑动距离，以屏幕的实际密度为准
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - downY;
                // Only vertical travel from the down point counts. Once past the slop, every later
                // move event in the drag calls the hide helpers again.
                if (Math.abs(distance) > touchSlop) {
                    AddGatewayWifiSetFragment.hideKeyboardOf(owner);
                    AddGatewayWifiSetFragment.getKeyboardListener(owner).onKeyboardHidden();
                }
                break;
        }

        // Returning false leaves the event unconsumed, so scrolling and clicks still work.
        return false;
    }
}
