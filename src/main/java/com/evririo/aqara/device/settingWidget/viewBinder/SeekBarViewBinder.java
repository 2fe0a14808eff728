/*
 * Each SeekBarViewBean becomes a row built in code: a header with the title, stretched by weight,
 * and the value text, above a full-width SeekBar. The bar works in steps: its progress counts
 * steps of resolution above min. Every value shown or passed to a callback is converted back as
 * min plus progress times the step. onChange runs on each change the user makes and onStop once
 * when the touch ends; the binder itself never writes the bean's value.
 */
package com.evririo.aqara.device.settingWidget.viewBinder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.seekbar.bean.SeekBarViewBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A slider row: the bean's title and current value with its unit above a seek bar from min to max
 * in steps of resolution. onChange gets each value while the user drags, onStop the value where
 * the drag ended; the bean keeps the value it was bound with, so a refused write can put it back.
 */
public class SeekBarViewBinder extends ItemViewBinder<SeekBarViewBean, SeekBarViewBinder.ViewHolder> {

    /**
     * Either callback may be null; the listener checks before invoking.
     */
    public final Function2<SeekBarViewBean, Integer, Unit> onChange;
    public final Function2<SeekBarViewBean, Integer, Unit> onStop;

    public SeekBarViewBinder(Function2<SeekBarViewBean, Integer, Unit> onChange, Function2<SeekBarViewBean, Integer, Unit> onStop) {
        this.onChange = onChange;
        this.onStop = onStop;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        int padding = Math.round(parent.getResources().getDisplayMetrics().density * 15);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout header = new LinearLayout(parent.getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(parent.getContext());
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 lets the title take the space the value text leaves, which keeps
        // the value at the right end.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView value = new TextView(parent.getContext());
        value.setTextColor(0xFF888888);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.addView(value);
        layout.addView(header);
        SeekBar seekBar = new SeekBar(parent.getContext());
        layout.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout, title, value, seekBar);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final SeekBarViewBean item) {
        // A resolution below 1 is treated as 1, which avoids dividing by zero and keeps each step
        // positive.
        final int step = Math.max(1, item.getResolution());
        holder.title.setText(item.getLeftMainInfo());
        holder.value.setText(item.getValue() + item.getUnit());
        // The old listener is removed first, so setMax and setProgress on a reused holder cannot
        // report to the listener of the item bound before.
        holder.seekBar.setOnSeekBarChangeListener(null);
        // Max counts whole steps: min 0, max 100 and resolution 5 give 20. Integer division drops
        // a partial last step, and a max below min is clamped to 0.
        holder.seekBar.setMax(Math.max(0, (item.getMax() - item.getMin()) / step));
        // Progress is the value's step count above min, rounded down. Value 42 with min 0 and step
        // 5 gives 8, so the bar sits at 40 while the text still shows 42 until the user drags.
        holder.seekBar.setProgress((item.getValue() - item.getMin()) / step);
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user count; changes made by setProgress during binding are
                // skipped here.
                if (!fromUser) {
                    return;
                }
                // Converts the step back to a value: progress 8 with min 10 and step 5 gives 50.
                int value = item.getMin() + progress * step;
                // The text follows the drag at once, before any write to the device.
                holder.value.setText(value + item.getUnit());
                if (onChange != null) {
                    onChange.invoke(item, value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onStop != null) {
                    // The end value comes from the bar's current progress by the same conversion,
                    // so it matches the last value shown while dragging.
                    onStop.invoke(item, item.getMin() + seekBar.getProgress() * step);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView value;
        public final SeekBar seekBar;

        public ViewHolder(@NonNull View itemView, TextView title, TextView value, SeekBar seekBar) {
            super(itemView);
            this.title = title;
            this.value = value;
            this.seekBar = seekBar;
        }
    }
}
