/*
 * Steps a fling as a timer task. Each run moves the wheel's total scroll by velocity divided by
 * 100, decays the velocity by 20 toward zero and posts a redraw through the wheel's handler. The
 * first run clamps the starting speed to plus or minus 2000. On a non-cyclic wheel, reaching
 * either bound pins the scroll there and sets a reverse speed of 40. Once the speed is at most 20,
 * the task cancels the scroll and posts MSG_FLING so the handler finishes with a smooth scroll.
 */
package ui.wheel;

import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.TimerTask;

/**
 * 平滑滚动的实现
 */
public final class WheelScrollTask extends TimerTask {

    public final WheelView wheelView;

    public final float initialVelocity;

    // Integer.MAX_VALUE 表示速度尚未初始化
    public float velocity = Integer.MAX_VALUE;

    public WheelScrollTask(WheelView wheelView, float velocityX) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityX;
    }

    @Override
    public final void run() {
        //速度自适应
        if (velocity == Integer.MAX_VALUE) {
            // For example, 3500 becomes 2000, -2600 becomes -2000, and -500 stays -500.
            if (Math.abs(initialVelocity) > 2000) {
                velocity = initialVelocity > 0 ? 2000 : -2000;
            } else {
                velocity = initialVelocity;
            }
        }

        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelScroll();
            wheelView.getHandler().sendEmptyMessage(WheelMessageHandler.MSG_FLING);
            return;
        }

        // For example, a velocity of 2000 moves the scroll by 20 units per run, and the integer
        // cast drops any fraction.
        int dy = (int) (velocity / 100F);  //快滚在速度衰减中模拟惯性加速度
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - dy);
        //滚轮未循环
        if (!wheelView.isCyclic()) {
            float itemHeight = wheelView.getItemHeight();
            // The bounds are the offsets of the first and last items from the initial position.
            // For example, initPosition 2, item height 50 and 10 items give a min of -100 and a
            // max of 350.
            float min = -wheelView.getInitPosition() * itemHeight;
            float max = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            //最顶部边界
            if (wheelView.getTotalScrollY() - itemHeight * .25 < min) {
                // Within a quarter item of the top, the bound becomes the position before this
                // step, so a step toward the edge is undone by the clamp below.
                min = wheelView.getTotalScrollY() + dy;
            }
            //最底部边界
            else if (wheelView.getTotalScrollY() + itemHeight * .25 > max) {
                max = wheelView.getTotalScrollY() + dy;
            }

            //到达最顶部边界, 速度反向
            if (wheelView.getTotalScrollY() <= min) {
                // A speed of 40, minus the decay of 20, leaves 20, so the next run ends the fling.
                velocity = 40F;
                wheelView.setTotalScrollY((int) min);
            }
            //到达最底部边界, 速度反向
            else if (wheelView.getTotalScrollY() >= max) {
                wheelView.setTotalScrollY((int) max);
                velocity = -40F;
            }
        }

        // The decay moves the speed 20 toward zero whichever way the wheel is moving, for example
        // -100 becomes -80.
        if (velocity < 0.0F)
            velocity += 20F;
        else
            velocity -= 20F;
        wheelView.getHandler().sendEmptyMessage(WheelMessageHandler.MSG_INVALIDATE);
    }

}
