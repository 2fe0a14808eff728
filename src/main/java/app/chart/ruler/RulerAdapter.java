package app.chart.ruler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.widget.ruler.RulerItemView;
import com.drabevan.module.p2p.entity.TimeSlot;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ruler.adapter.listener.ScaleType;
import app.ruler.adapter.util.TimeUtils;

/**
 * The segments of the camera's time ruler (com.drabevan.module.camera.widget.ruler.RulerView):
 * one RulerItemView per interval seconds, from 12 hours before the hour of the first recording
 * (or of now, with none) to 12 hours after the current hour. The ruler hands over its look under
 * the names below; each segment draws its share of the recordings and events.
 */
public class RulerAdapter extends RecyclerView.Adapter<RulerAdapter.RulerViewHolder> {

    private static final long HALF_DAY_SECONDS = 12 * 3600L;

    private final Context context;
    private final List<TimeSlot> timeSlots = new ArrayList<>();
    private final CopyOnWriteArrayList<TimelineEventInfo> events = new CopyOnWriteArrayList<>();

    private long startTime;
    private long endTime;
    private long interval = 600L;
    private float itemWidth;
    private ScaleType scaleMode;

    private boolean showBottomLine;
    private boolean showBottomTicks;
    private boolean showTopLine;
    private boolean showTopTicks;
    private int longTickColor;
    private int shortTickColor;
    private float longTickLength;
    private float shortTickLength;
    private float longTickWidth;
    private float shortTickWidth;
    private int textColor;
    private float labelMargin;
    private float textSize;
    private int borderColor;
    private float borderWidth;

    public RulerAdapter(Context context) {
        this.context = context;
        updateRange();
    }

    @NonNull
    @Override
    public RulerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RulerViewHolder(new RulerItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RulerViewHolder holder, int position) {
        RulerItemView item = holder.rulerItem;
        item.setShowBottomLine(showBottomLine);
        item.setShowBottomTicks(showBottomTicks);
        item.setShowTopLine(showTopLine);
        item.setShowTopTicks(showTopTicks);
        item.setLongTickColor(longTickColor);
        item.setShortTickColor(shortTickColor);
        item.setLongTickLength(longTickLength);
        item.setShortTickLength(shortTickLength);
        item.setLongTickWidth(longTickWidth);
        item.setShortTickWidth(shortTickWidth);
        item.setTextColor(textColor);
        item.setLabelMargin(labelMargin);
        item.setTextSize(textSize);
        item.setBorderColor(borderColor);
        item.setBorderWidth(borderWidth);
        item.setTimeScale(scaleMode);
        item.setTickIndex(position);
        // the range comes before the start time, which derives the segment's end from it
        item.setVisibleRange(interval);
        item.setStartTime(startTime + position * interval);
        item.setTimeSlots(timeSlots);
        item.setEventInfos(events);
        item.setLayoutParams(new RecyclerView.LayoutParams((int) itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
        item.invalidate();
    }

    @Override
    public int getItemCount() {
        return (int) ((endTime - startTime) / interval + 1);
    }

    public long getStartTime() {
        return startTime;
    }

    /** The start of the first recording (seconds), or 0 without any. */
    public long getFirstSlotTime() {
        return timeSlots.isEmpty() ? 0L : timeSlots.get(0).getStartTimeSecond();
    }

    public List<TimeSlot> getTimeSlots() {
        return timeSlots;
    }

    public CopyOnWriteArrayList<TimelineEventInfo> getEvents() {
        return events;
    }

    public void setTimeSlots(List<TimeSlot> slots) {
        timeSlots.clear();
        if (slots != null) {
            timeSlots.addAll(slots);
        }
        updateRange();
        notifyDataSetChanged();
    }

    public void setEvents(List<TimelineEventInfo> eventInfos) {
        events.clear();
        if (eventInfos != null) {
            events.addAll(eventInfos);
        }
        notifyDataSetChanged();
    }

    private void updateRange() {
        long now = System.currentTimeMillis() / 1000L;
        long first = timeSlots.isEmpty() ? now : timeSlots.get(0).getStartTimeSecond();
        startTime = TimeUtils.floorToHour(first) - HALF_DAY_SECONDS;
        endTime = TimeUtils.floorToHour(now) + HALF_DAY_SECONDS;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    public void setScaleMode(ScaleType scaleMode) {
        this.scaleMode = scaleMode;
        notifyDataSetChanged();
    }

    /** Seconds one segment covers. */
    public void setInterval(long interval) {
        this.interval = interval;
        notifyDataSetChanged();
    }

    /** The ruler's bottom line. */
    public void setShowLabels(boolean show) {
        showBottomLine = show;
    }

    /** The ticks along the bottom. */
    public void setShowMarker(boolean show) {
        showBottomTicks = show;
    }

    /** The ruler's top line. */
    public void setShowLine(boolean show) {
        showTopLine = show;
    }

    /** The ticks along the top. */
    public void setShowTimeText(boolean show) {
        showTopTicks = show;
    }

    /** Colour of the long ticks. */
    public void setLineColor(int color) {
        longTickColor = color;
    }

    /** Length of the long ticks. */
    public void setLabelSize(float length) {
        longTickLength = length;
    }

    /** Length of the short ticks. */
    public void setLabelOffset(float length) {
        shortTickLength = length;
    }

    /** Width of the long ticks. */
    public void setTickSpacing(float width) {
        longTickWidth = width;
    }

    /** Width of the short ticks. */
    public void setMarkerSize(float width) {
        shortTickWidth = width;
    }

    /** Colour of the short ticks. */
    public void setTextColor(int color) {
        shortTickColor = color;
    }

    /** Colour of the time labels. */
    public void setMarkerColor(int color) {
        textColor = color;
    }

    /** Gap between the labels and the ticks. */
    public void setLeftPadding(float margin) {
        labelMargin = margin;
    }

    /** Size of the time labels. */
    public void setRightPadding(float size) {
        textSize = size;
    }

    /** Colour of the top and bottom lines. */
    public void setHighlightColor(int color) {
        borderColor = color;
    }

    /** Width of the top and bottom lines. */
    public void setTickHeight(float width) {
        borderWidth = width;
    }

    public static class RulerViewHolder extends RecyclerView.ViewHolder {
        public final RulerItemView rulerItem;

        public RulerViewHolder(@NonNull RulerItemView itemView) {
            super(itemView);
            this.rulerItem = itemView;
        }
    }
}
