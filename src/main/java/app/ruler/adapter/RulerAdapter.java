/*
 * Feeds a RecyclerView time ruler built from RulerItemView cells, one cell per timeStep seconds
 * from startTime to endTime. setVideoTimeSlot stores the recorded slots and derives that window,
 * setTimeStep fixes the cell length, and onBindViewHolder hands each cell its own start second
 * plus the shared slot and event lists. Most style setters only store values that RulerViewHolder
 * copies into a view when it is created, so they must be called before the RecyclerView builds its
 * holders. Only setScaleMode, setItemWidth, setVideoTimeSlot and setEvents trigger a rebind.
 */
package app.ruler.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.device.frame.RecordSlot;
import app.ruler.adapter.listener.ScaleType;
import app.ruler.adapter.util.TimeUtils;

import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.RulerItemView;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RulerAdapter extends RecyclerView.Adapter<RulerAdapter.RulerViewHolder> {
    /**
     * Twelve hours, 43200 seconds, subtracted before the first slot's hour and added after the
     * current hour to pad the window.
     */
    public final long halfDaySeconds = 12 * 3600; // 半天秒数
    /**
     * Window bounds in epoch seconds, each aligned to a local hour by setVideoTimeSlot.
     */
    public long startTime;
    public long endTime;
    /**
     * Seconds covered by one cell; it must be nonzero before getItemCount runs because it is a
     * divisor there.
     */
    public long timeStep;
    public int cursorColor;
    public int backgroundColor;
    public int textColor;
    public int highlightColor;

    public float labelSize;
    public float labelPadding;
    public float scaleFactor;
    public float scrollOffset;
    public float cursorOffset;
    public boolean showTicks;
    public boolean showLabels;
    public boolean showEvents;
    public boolean enabled;
    public float majorTickLength;
    public float minorTickLength;


    public float itemWidth;
    public ScaleType scaleMode;

    public List<RecordSlot> timeSlots = new ArrayList<>();
    /**
     * Copy-on-write, so an iterator taken by a reader keeps a fixed snapshot while setEvents
     * clears and refills the list.
     */
    public CopyOnWriteArrayList<TimelineEventInfo> events = new CopyOnWriteArrayList<>();


    public Context context;
    public static final String TAG = "RulerAdapter";


    public RulerAdapter(Context context) {
        this.context = context;
    }

    public void setScaleMode(ScaleType scaleMode) {
        this.scaleMode = scaleMode;
        notifyDataSetChanged();
        // 刷新所有可见的 ViewHolder
    }


    @Override
    public int getItemCount() {
        // Inclusive count of cell starts: a window of 86400 seconds with timeStep 3600 gives 86400
        // / 3600 + 1 = 25 cells, and integer division drops any partial step.
        return (int) ((endTime - startTime) / timeStep + 1);
    }


    @Override
    public void onBindViewHolder(@NonNull RulerViewHolder holder, int position) {
        holder.rulerView.setScale(position);
        // Cell n starts at startTime + n * timeStep; the long cast keeps the product from
        // overflowing int.
        holder.rulerView.setStartTime(startTime + (long) position * timeStep);
        holder.rulerView.setStyle(scaleMode);
        // Every cell receives the full slot and event lists, not a per-cell subset.
        holder.rulerView.setRanges(timeSlots);
        holder.rulerView.setEvents(events);
        // Width is set again on every bind, so a setItemWidth change also reaches recycled views.
        holder.rulerView.setLayoutParams(new RecyclerView.LayoutParams((int) itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));

    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Copies the adapter's style fields into the view once, at construction; a style setter called
     * later reaches only holders created after it.
     */
    public class RulerViewHolder extends RecyclerView.ViewHolder {
        public RulerItemView rulerView;

        public RulerViewHolder(@NonNull RulerItemView itemView) {
            super(itemView);
            this.rulerView = itemView;
            rulerView.setShowBottomLine(enabled);
            rulerView.setShowBaseline(showTicks);
            rulerView.setShowTopTick(showLabels);
            rulerView.setShowBottomTick(showEvents);
            rulerView.setHourColor(textColor);
            rulerView.setLongTickLength(minorTickLength);
            rulerView.setShortTickLength(majorTickLength);
            rulerView.setHourStrokeWidth(labelSize);
            rulerView.setTickStrokeWidth(labelPadding);
            rulerView.setTickColor(backgroundColor);
            rulerView.setTextColor(highlightColor);
            rulerView.setTextOffset(cursorOffset);
            rulerView.setTextSize(scrollOffset);
            rulerView.setVisibleDuration(timeStep);
            rulerView.setBaselineColor(cursorColor);
            rulerView.setBaselineStrokeWidth(scaleFactor);
        }
    }

    public void setShowTicks(boolean showTicks) {
        this.showTicks = showTicks;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setLabelPadding(float labelPadding) {
        this.labelPadding = labelPadding;
    }

    public void setCursorOffset(float cursorOffset) {
        this.cursorOffset = cursorOffset;
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setMinorTickLength(float minorTickLength) {
        this.minorTickLength = minorTickLength;
    }

    public void setShowEvents(boolean showEvents) {
        this.showEvents = showEvents;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public RulerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RulerItemView rulerItemView = new RulerItemView(context);
        return new RulerViewHolder(rulerItemView);
    }

    /**
     * Null input leaves the slots and the window unchanged. Otherwise the list contents are
     * replaced and the window recomputed: with the first slot at 10:25 and the clock at 15:40 on
     * the same day, startTime becomes 22:00 the previous day and endTime 03:00 the next day.
     */
    public void setVideoTimeSlot(List<RecordSlot> slots) {
        if (slots == null) {
            return;
        }
        Log.e(TAG, "setVideoTimeSlot: " + slots);
        timeSlots.clear();
        timeSlots.addAll(slots);
        if (!slots.isEmpty()) {
            RecordSlot slot = slots.get(0);
            // A null first slot leaves startTime at its previous value while endTime is still
            // recomputed.
            if (slot != null) {
                startTime = TimeUtils.floorToHour(slot.getStartTime()) - halfDaySeconds;
            }
        }else {
            // With no slots the window is centered on the current hour and spans a full day.
            startTime = TimeUtils.floorToHour(System.currentTimeMillis()/1000)- halfDaySeconds;
        }
        // endTime always follows the current clock, not the last slot.
        endTime = TimeUtils.floorToHour(System.currentTimeMillis()/1000)+ halfDaySeconds;
        notifyDataSetChanged();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setMajorTickLength(float majorTickLength) {
        this.majorTickLength = majorTickLength;
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
    }

    public void setCursorColor(int cursorColor) {
        this.cursorColor = cursorColor;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }
    public void setTimeStep(long timeStep) {
        this.timeStep = timeStep ;
    }

    public List<RecordSlot> getTimeSlots() {
        return timeSlots;
    }

    public CopyOnWriteArrayList<TimelineEventInfo> getEvents() {
        return events;
    }

    /**
     * Returns the first slot's start in seconds, or 0 when the list is empty or its first entry is
     * null.
     */
    public long getFirstSlotTime() {
        if(!timeSlots.isEmpty()){
            RecordSlot slot = timeSlots.get(0);
            if (slot != null) {
                return slot.getStartTime();
            }
        }
        return 0;
    }

    /**
     * Clears and refills the same list object, so a caller holding the list from getEvents sees
     * the new contents.
     */
    public void setEvents(List<TimelineEventInfo> events) {
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }
}
