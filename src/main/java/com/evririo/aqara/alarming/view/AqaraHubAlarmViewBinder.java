/*
 * Binds hub alarm events into list rows. It picks the dot or connecting-line image from the item's
 * place in the adapter list, writes the date line, and shows the event body as the description.
 * The date line depends on whether the event's position is the one currently selected in
 * PositionManager. For that position it shows the stored date text. For any other position it
 * shows a time recomputed from timeStamp in the event's own zone, followed by the zone name and
 * the position name.
 */
package com.evririo.aqara.alarming.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;


import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import device.codec.DateFormatter;

import me.drakeet.multitype.ItemViewBinder;

public class AqaraHubAlarmViewBinder
    extends ItemViewBinder<AqaraHubAlarmEvent,AqaraHubAlarmViewBinder.AlarmHolder>{

    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_alarm_list, parent, false);
        return new AlarmHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, @NonNull AqaraHubAlarmEvent item) {

        // The last item ends with a dot instead of a connecting line
        int position = getAdapter().getItems().indexOf(item);
        // indexOf matches by equals, which this event class leaves as identity, so position is
        // where this exact object sits in the list. Both branches set an image because a recycled
        // holder keeps whatever image it showed before.
        if (position == getAdapter().getItemCount()-1){
            holder.indexLineView.setImageResource(R.drawable.alarming_list_index_dot);
        }else {
            holder.indexLineView.setImageResource(R.drawable.alarming_list_index_line);
        }
        if (TextUtils.equals(PositionManager.getDefault().getCurrentPositionValue(),item.getPositionId())) {
            holder.dateView.setText(item.getDate());
        }else {
            String zoneFormat = item.getTimeZone();
            // Removes every uppercase "GMT" before conversion, so "GMT+08:00" becomes "+08:00".
            // formatZoneName below still gets the unmodified zone string.
            if (zoneFormat.contains("gmt".toUpperCase())) {
                zoneFormat = zoneFormat.replace("gmt".toUpperCase(),"");
            }
            String date = DateFormatter.formatDate("HH:mm",DateUtils3.toZonedTime(item.getTimeStamp(), zoneFormat));
            String dateTemplate = "%s (%s) %s";
            String content = String.format(dateTemplate,date,DateUtils3.formatZoneName(item.getTimeZone()),item.getPositionName());
            holder.dateView.setText(content);
        }

        holder.descView.setText(item.getBody());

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
