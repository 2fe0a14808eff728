/*
 * Binds AlarmingEvent items into the shared alarm row layout for a MultiType adapter. Each row
 * gets a description filled from a string resource template and a date line with the time zone in
 * parentheses. Unlike the other row binders, it leaves the index line image untouched.
 */
package com.evririo.aqara.alarming.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.AlarmingEvent;

import me.drakeet.multitype.ItemViewBinder;

public class AlarmViewBinder
    extends ItemViewBinder<AlarmingEvent,AlarmViewBinder.AlarmHolder>{

    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_alarm_list, parent, false);
        return new AlarmHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, @NonNull AlarmingEvent item) {
        Context context = holder.dateView.getContext();
        // The template is filled positionally with five arguments in this order: trigger device
        // name, position name, trigger content, parameter value, linkage name. The resource's
        // placeholders must expect that count and order.
        String template = context.getString(R.string.ifttt_alarm_item_tips);

        String string = String.format(template, item.getTriggerDeviceName(),
                item.getPositionName(), item.triggerContent,item.paramValue,item.linkageName);
        holder.descView.setText(string);
        // Shows the date followed by the zone: a date "10:15" with zone "GMT+8" gives "10:15
        // (GMT+8)". A null field prints as the word "null".
        holder.dateView.setText(item.getDate() +" ("+item.getTimeZone()+")");
    }

    public class AlarmHolder extends RecyclerView.ViewHolder{
        public TextView dateView;
        public TextView descView;
        public ImageView indexLineView;
        public AlarmHolder(@NonNull View itemView) {
            super(itemView);
            indexLineView = itemView.findViewById(R.id.index_line_view);
            dateView = itemView.findViewById(com.evririo.aqarahome.R.id.tv_date);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
