/*
 * Binds guard events into the shared alarm row layout, with a date line and a sentence built from
 * the event's trigger and linkage names. The date line follows the same rule as the hub alarm
 * binder. For the current position it shows the stored date text. For any other position it shows
 * a time recomputed from timeStamp in the event's zone, the zone name and the position name. The
 * description is built by plain concatenation rather than through getAlarmLogDescription.
 */
package com.evririo.aqara.alarming.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.GuardEvent;


import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import device.codec.DateFormatter;

import me.drakeet.multitype.ItemViewBinder;

public class GuardViewBinder extends ItemViewBinder<GuardEvent, GuardViewBinder.AlarmHolder> {

    public Context context;

    public GuardViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_alarm_list, parent, false);
        return new AlarmHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, @NonNull GuardEvent item) {

        if (TextUtils.equals(PositionManager.getDefault().getCurrentPositionValue(),item.getPositionId())) {
            holder.dateView.setText(item.getDate());
        }else {
            String zoneFormat = item.getTimeZone();
            // The null check stops a missing zone from throwing here. The zone string, with "GMT"
            // removed, goes to toZonedTime, so "GMT-05:00" becomes "-05:00".
            if (zoneFormat != null && zoneFormat.contains("gmt".toUpperCase())) {
                zoneFormat = zoneFormat.replace("gmt".toUpperCase(),"");
            }
            String date = DateFormatter.formatDate("HH:mm",DateUtils3.toZonedTime(item.getTimeStamp(), zoneFormat));
            String dateTemplate = "%s (%s) %s";
            String content = String.format(dateTemplate,date,DateUtils3.formatZoneName(item.getTimeZone()),item.getPositionName());
            holder.dateView.setText(content);
        }

        String triggerDefinitionName = item.getTriggerDefinitionName();
        // paramValue is appended only when it is non-empty, so a name "Opened" with value "3"
        // gives "Opened 3". A null triggerDefinitionName prints as "null".
        if (!TextUtils.isEmpty(item.paramValue)){
            triggerDefinitionName =  triggerDefinitionName + " " + item.paramValue;
        }


        // The parts are joined with single spaces, so any getter that returns null shows up as the
        // word "null" in the row.
        String template = item.getTriggerPositionName() + " " + item.getTriggerSubjectName() + " " + triggerDefinitionName + " " +context.getString(R.string.trigger)
                + " " + item.getLinkageName() + " " + context.getString(R.string.accessory_service_setting_alarm_title);

        holder.descView.setText(template);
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
