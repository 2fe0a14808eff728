/*
 * Timer task that runs one step of a wheel fling per call. It moves the wheel's total scroll
 * offset by a hundredth of the current velocity, bounces back at the ends of a non-cyclic wheel,
 * slows down by 20 each step and asks the wheel's handler to redraw. Once the speed is at most 20,
 * it cancels the scroll and posts a fling message so the handler can settle the wheel.
 */
package picker.wheel;

import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

import java.util.TimerTask;

/**
 * Count scroll distance
 */
public final class ScrollTask extends TimerTask {

    public final WheelView wheelView;
    public final float initialVelocity;
    // sentinel: velocity has not been taken from initialVelocity yet
    public float velocity = 2.1474836E9F;

    public ScrollTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
    }

    @Override
    public final void run() {
        // The first run caps the starting speed at 2000 either way: 3500 becomes 2000, and -150
        // stays -150.
        if (velocity == 2.1474836E9F) {
            velocity = Math.abs(initialVelocity) > 2000F
                    ? (initialVelocity > 0.0F ? 2000F : -2000F) : initialVelocity;
        }

        // 极低速时处理
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelScroll();
            wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_FLING);
            return;
        }

        // For example, velocity 1500 moves the offset by 15 this step. Because dy is subtracted, a
        // positive velocity lowers the offset.
        int dy = (int) (velocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - dy);
        if (!wheelView.isCyclic()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of either end, the limit becomes the offset from before this
            // step, so the move is undone and velocity is set to 40 or -40 to push the wheel back
            // inward.
            if ((double) wheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                top = wheelView.getTotalScrollY() + dy;
            } else if ((double) wheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                bottom = wheelView.getTotalScrollY() + dy;
            }

            if (wheelView.getTotalScrollY() <= top) {
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }

        // 这里是摩擦减速
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }

        wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
    }
}
