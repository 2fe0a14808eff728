/*
 * Binds guard events into a single-line summary row. The line joins, with spaces, the date,
 * trigger position, subject, trigger description, linkage name and fixed resource words. The
 * constructor works out the available width once, as the screen width minus a margin dimension.
 * Each bind then measures the finished text with a Paint at the px15 size and chooses start or
 * centered alignment.
 */
package com.evririo.aqara.alarming.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.GuardEvent;

import me.drakeet.multitype.ItemViewBinder;

public class GuardBottomViewBinder  extends ItemViewBinder<GuardEvent, GuardBottomViewBinder.AlarmHolder> {

    public Context context;
    public int textAreaWidth;
    public Paint textPaint;
    public Rect textBounds;
    public static final String SEPARATOR = " ";



    public GuardBottomViewBinder(Context context) {
        this.context = context;
        textBounds = new Rect();
        // Fixed at construction as the full display width less the px48 dimension, for example
        // 1080 - 48 = 1032px.
        textAreaWidth = this.context.getResources().getDisplayMetrics().widthPixels - this.context.getResources().getDimensionPixelSize(R.dimen.px48);
        textPaint = new Paint();
        // Measurement uses only this text size; no typeface or other TextView settings are applied
        // to this paint.
        textPaint.setTextSize(this.context.getResources().getDimensionPixelSize(R.dimen.px15));
    }

    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.layout_bottom_alarm_item, parent, false);
        return new AlarmHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, @NonNull GuardEvent item) {
        StringBuilder stringBuilder= new StringBuilder();

        stringBuilder.append(item.getDate());
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(item.getTriggerPositionName());
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(item.getTriggerSubjectName());
        stringBuilder.append(SEPARATOR);
        // getAlarmLogDescription returns empty text when the event has no messages, which leaves
        // two separators side by side.
        stringBuilder.append(item.getAlarmLogDescription(context));
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(context.getString(R.string.trigger));
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(item.getLinkageName());
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(context.getString(R.string.accessory_service_setting_alarm_title));
        String string = stringBuilder.toString();

        // Text that does not fit on one line is start-aligned, otherwise centered
        textPaint.getTextBounds(string,0,string.length(),textBounds);
        // getTextBounds gives the width of the whole string. For example, a width of 1100 against
        // 1032 means the text wraps, so it starts at the edge instead of being centered.
        if (textAreaWidth <= textBounds.width()) {
            holder.descView.setGravity(Gravity.START);
        }else {
            holder.descView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        holder.descView.setText(string);

    }

    public class AlarmHolder extends RecyclerView.ViewHolder{
        public TextView descView;
        public AlarmHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
