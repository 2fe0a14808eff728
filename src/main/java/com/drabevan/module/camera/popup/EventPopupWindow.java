/*
 * Shows a popup describing one or more timeline events at one spot. The constructor stores the
 * event list and orientation, then initView inflates the layout, caches its views and fills them
 * from the first event. A tap anywhere on the content passes the whole list to the registered
 * OnMoreClickListener, but only when more than one event is present. The orientation picks one of
 * two background drawables while the popup is being built.
 */
package com.drabevan.module.camera.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.drabevan.module.camera.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.common.util.DateUtils2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class EventPopupWindow extends PopupWindow {
    @NotNull
    public View container;
    @NotNull
    public List<TimelineEventInfo> eventList;
    @NotNull
    public ImageView ivColor;
    @NotNull
    public ImageView ivMore;
    @NotNull
    public EventPopupWindow.OnMoreClickListener onMoreClickListener;
    /**
     * Read only inside initView, so calling setOrientation after construction does not change the
     * background already applied.
     */
    public int orientation;
    @NotNull
    public TextView tvDevice;
    @NotNull
    public TextView tvEvent;
    @NotNull
    public TextView tvTime;

    /**
     * Relies on eventList and orientation already being assigned, which the constructor does
     * before calling this. The list must not be empty, because its first entry is read
     * unconditionally.
     */
    public final void initView(@NotNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.camera_layout_event_pop, null, false);
        View child = view.findViewById(R.id.iv_color);
        this.ivColor = (ImageView)child;
        child = view.findViewById(R.id.tv_time);
        this.tvTime = (TextView)child;
        child = view.findViewById(R.id.tv_event);
        this.tvEvent = (TextView)child;
        child = view.findViewById(R.id.iv_more);
        this.ivMore = (ImageView)child;
        child = view.findViewById(R.id.container);
        this.container = child;
        child = view.findViewById(R.id.tv_device);
        this.tvDevice = (TextView)child;
        this.setContentView(view);
        // The listener is on the whole inflated view rather than on ivMore, so any tap on the
        // popup counts. The visibility check below limits it to popups with several events.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                if (EventPopupWindow.this.getOnMoreClickListener() != null) {
                    if (EventPopupWindow.this.getIvMore().getVisibility() == 0) {
                        EventPopupWindow.this.getOnMoreClickListener().onMoreClick(EventPopupWindow.this.getEventList());
                    }
                }

                // Reports the tap to the analytics helper whether or not the listener was called.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        ImageView imageView = this.ivMore;

        // The "more" icon is only shown when several events share this spot
        byte visibility;
        // Example: two events give View.VISIBLE (0), and one event gives View.INVISIBLE (4), which
        // still keeps the icon's space in the layout.
        if (this.eventList.size() > 1) {
            visibility = 0;
        } else {
            visibility = 4;
        }

        imageView.setVisibility(visibility);
        // Only the first event's color, time, subject and name are shown. The rest reach callers
        // only through the listener.
        TimelineEventInfo info = this.eventList.get(0);
        imageView = this.ivColor;

        // Color.parseColor throws IllegalArgumentException if the color string is not in a format
        // it accepts.
        imageView.setBackgroundColor(Color.parseColor(info.getColor()));
        TextView textView = this.tvTime;

        textView.setText(DateUtils2.formatTime(info.getTime()));
        textView = this.tvDevice;

        textView.setText(info.getSubjectName());
        textView = this.tvEvent;

        textView.setText(info.getEventName());
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        this.setWidth(-1);
        this.setHeight(-2);
        // Without focus the popup leaves key input to the window beneath, and it is not told of
        // touches outside its bounds. Touches inside still reach the click listener.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        // An orientation of 1 selects the white background, and every other value uses the default
        // drawable.
        if (this.orientation == 1) {
            View background = this.container;

            background.setBackgroundResource(R.drawable.camera_event_pop_bg_white);
        } else {
            View background = this.container;

            background.setBackgroundResource(R.drawable.camera_event_pop_bg);
        }

    }

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    @NotNull
    public final List<TimelineEventInfo> getEventList() {
        return this.eventList;
    }

    @NotNull
    public final ImageView getIvColor() {
        return this.ivColor;
    }

    @NotNull
    public final ImageView getIvMore() {
        return this.ivMore;
    }

    @NotNull
    public final EventPopupWindow.OnMoreClickListener getOnMoreClickListener() {
        return this.onMoreClickListener;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    @NotNull
    public final TextView getTvDevice() {
        return this.tvDevice;
    }

    @NotNull
    public final TextView getTvEvent() {
        return this.tvEvent;
    }

    @NotNull
    public final TextView getTvTime() {
        return this.tvTime;
    }

    public final void setContainer(@NotNull View container) {
        this.container = container;
    }

    public final void setEventList(@NotNull List<TimelineEventInfo> eventList) {
        this.eventList = eventList;
    }

    public final void setIvColor(@NotNull ImageView ivColor) {
        this.ivColor = ivColor;
    }

    public final void setIvMore(@NotNull ImageView ivMore) {
        this.ivMore = ivMore;
    }

    /**
     * Assigns the same field as setOnMoreClickListener, so either setter registers the listener.
     */
    public final void setMoreClickListener(@NotNull EventPopupWindow.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public final void setOnMoreClickListener(@NotNull EventPopupWindow.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setTvDevice(@NotNull TextView tvDevice) {
        this.tvDevice = tvDevice;
    }

    public final void setTvEvent(@NotNull TextView tvEvent) {
        this.tvEvent = tvEvent;
    }

    public final void setTvTime(@NotNull TextView tvTime) {
        this.tvTime = tvTime;
    }

    @Override
    public void showAtLocation(@Nullable View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Both fields are assigned before initView, which reads them. The animation style is applied
     * last and takes effect when the popup is shown.
     */
    public EventPopupWindow(@NotNull Context context, @NotNull List<TimelineEventInfo> eventList, int orientation) {
        super();
        this.eventList = eventList;
        this.orientation = orientation;
        this.initView(context);
        this.setAnimationStyle(R.style.CameraEventPopupAnim);
    }

    /**
     * Receives the full event list, not just the first entry that is displayed.
     */
    public interface OnMoreClickListener {
        void onMoreClick(@NotNull List<TimelineEventInfo> eventList);
    }
}
