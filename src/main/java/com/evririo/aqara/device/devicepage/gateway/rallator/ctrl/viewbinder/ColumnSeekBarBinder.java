/*
 * Binds one sleep-mode data item to a layout with four temperature seek bars and four time labels.
 * On bind, the first four entries of the item's temperature list set the bars in order, and each
 * label shows one time from start to end as hour and minute joined by a colon. Each bar wrapper is
 * tagged with the item and gets one shared listener. When a bar's value changes, the listener
 * finds the item through the wrapper's tag, writes the new index into the list slot for that bar
 * and marks the item changed, so edits are stored in the data object, not the views. The
 * temperature list must hold at least four entries or binding throws.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACSleepModeData;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek.TemperatureSeekBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek.TemperatureSeekBarWrapper;

import app.device.util2.DateUtils3;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 竖排seekbar组，for binding
 */
public class ColumnSeekBarBinder extends ItemViewBinder<ACSleepModeData, ColumnSeekBarBinder.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.ac_sleep_mode_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ACSleepModeData item) {
        // get(0) to get(3) throw IndexOutOfBoundsException if the list has fewer than four
        // entries; slot n feeds bar n+1.
        holder.seekBar1.setCurrentValue(item.getTempList().get(0));
        holder.seekBar2.setCurrentValue(item.getTempList().get(1));
        holder.seekBar3.setCurrentValue(item.getTempList().get(2));
        holder.seekBar4.setCurrentValue(item.getTempList().get(3));

        // Each part goes through DateUtils3.formatTimeUnit; time1 to time4 use the start, second,
        // third and end hour and minute.
        holder.time1.setText(DateUtils3.formatTimeUnit(item.getStartHour()) + ":" + DateUtils3.formatTimeUnit(item.getStartMinute()));
        holder.time2.setText(DateUtils3.formatTimeUnit(item.getSecondHour()) + ":" + DateUtils3.formatTimeUnit(item.getSecondMinute()));
        holder.time3.setText(DateUtils3.formatTimeUnit(item.getThirdHour()) + ":" + DateUtils3.formatTimeUnit(item.getThirdMinute()));
        holder.time4.setText(DateUtils3.formatTimeUnit(item.getEndHour()) + ":" + DateUtils3.formatTimeUnit(item.getEndMinute()));

        // The wrapper tag is how the listener finds the data. A recycled holder is tagged again,
        // so later edits go to the item now shown.
        holder.seekBar1.setTag(item);
        holder.seekBar2.setTag(item);
        holder.seekBar3.setTag(item);
        holder.seekBar4.setTag(item);

        // One listener serves every bar in every row; it tells bars apart by the inner bar's tag,
        // not by which field holds the wrapper.
        holder.seekBar1.setOnSeekBarValueChangeListener(seekBarListener);
        holder.seekBar2.setOnSeekBarValueChangeListener(seekBarListener);
        holder.seekBar3.setOnSeekBarValueChangeListener(seekBarListener);
        holder.seekBar4.setOnSeekBarValueChangeListener(seekBarListener);
    }

    public TemperatureSeekBar.OnSeekBarValueChangeListener seekBarListener = new TemperatureSeekBar.OnSeekBarValueChangeListener() {
        @Override
        public void onValueChanged(TemperatureSeekBar acSeekBar, float progress, int index, boolean fromUser) {
            // The callback gets the inner bar, but the item is tagged on its parent wrapper, so a
            // bar outside a wrapper is ignored.
            if (!(acSeekBar.getParent() instanceof TemperatureSeekBarWrapper)) {
                return;
            }
            TemperatureSeekBarWrapper defaultSeekBarWrapper = (TemperatureSeekBarWrapper) acSeekBar.getParent();
            ACSleepModeData item = (ACSleepModeData) defaultSeekBarWrapper.getTag();
            // A null tag means the wrapper has not been bound to an item yet, so the change is
            // dropped.
            if (item == null) {
                return;
            }
            // The inner bar's tag must be an Integer equal to one of the ids R.id.seek_bar_1 to 4;
            // a null tag throws on unboxing.
            switch ((int) acSeekBar.getTag()) {
                case R.id.seek_bar_1:
                    // The int index is stored, not the float progress. For example, bar 2 moved to
                    // index 5 sets tempList[1] to 5 and marks the item changed. fromUser is not
                    // checked, so every reported change marks it.
                    item.getTempList().set(0, index);
                    item.setChange(true);
                    break;
                case R.id.seek_bar_2:
                    item.getTempList().set(1, index);
                    item.setChange(true);
                    break;
                case R.id.seek_bar_3:
                    item.getTempList().set(2, index);
                    item.setChange(true);
                    break;
                case R.id.seek_bar_4:
                    item.getTempList().set(3, index);
                    item.setChange(true);
                    break;
                // A tag that matches none of the four ids leaves the item untouched.
                default:
                    break;
            }
        }

        // Tracking start and stop need no handling; only value changes update the data.
        @Override
        public void onStartTracking(TemperatureSeekBar acSeekBar) {

        }

        @Override
        public void onStopTracking(TemperatureSeekBar acSeekBar) {

        }
    };

    /**
     * Looks up the four bar wrappers and four time labels once per created holder.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TemperatureSeekBarWrapper seekBar1;
        public TemperatureSeekBarWrapper seekBar2;
        public TemperatureSeekBarWrapper seekBar3;
        public TemperatureSeekBarWrapper seekBar4;

        public TextView time1;
        public TextView time2;
        public TextView time3;
        public TextView time4;

        public Holder(@NonNull View itemView) {
            super(itemView);
            seekBar1 = itemView.findViewById(R.id.seek_bar_1);
            seekBar2 = itemView.findViewById(R.id.seek_bar_2);
            seekBar3 = itemView.findViewById(R.id.seek_bar_3);
            seekBar4 = itemView.findViewById(R.id.seek_bar_4);

            time1 = itemView.findViewById(R.id.time_1);
            time2 = itemView.findViewById(R.id.time_2);
            time3 = itemView.findViewById(R.id.time_3);
            time4 = itemView.findViewById(R.id.time_4);
        }
    }
}
