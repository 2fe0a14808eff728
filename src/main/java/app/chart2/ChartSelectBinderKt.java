/*
 * Static helper that takes the binder as its first argument and forwards the position unchanged to
 * selectPosition.
 */
package app.chart2;

import com.drabevan.module.chart.view.ChartSelectBinder;

import org.jetbrains.annotations.NotNull;

public final class ChartSelectBinderKt {
    public static final void setSelectedPosition(@NotNull ChartSelectBinder $this$setSelectedPosition, int position) {
        $this$setSelectedPosition.selectPosition(position);
    }
}
