/*
 * Pairs a nullable main-page widget bean with an integer position, and both can be replaced
 * through setters after construction.
 */
package app.event2;

import com.evririo.aqara.main.bean.MainPageWidgetBean;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainPageWidgetItem {
    @Nullable
    public MainPageWidgetBean widget;
    public int index;

    public MainPageWidgetItem(@Nullable MainPageWidgetBean mainPageWidgetBean, int index) {
        this.widget = mainPageWidgetBean;
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Nullable
    public final MainPageWidgetBean getWidget() {
        return this.widget;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setWidget(@Nullable MainPageWidgetBean mainPageWidgetBean) {
        this.widget = mainPageWidgetBean;
    }

    /**
     * Bit 2 of mask discards the given index and stores 0, so (bean, 7, 2, null) yields index 0,
     * while mask 0 keeps 7; other bits have no effect.
     */
    public MainPageWidgetItem(MainPageWidgetBean mainPageWidgetBean, int index, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(mainPageWidgetBean, (mask & 2) != 0 ? 0 : index);
    }
}
