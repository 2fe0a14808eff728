/*
 * Renders one home alert log entry as a RecyclerView row through the multitype ItemViewBinder.
 * onCreateViewHolder inflates the row, and LogHolder keeps its two text views. onBindViewHolder
 * joins the trigger's position, subject and definition names with the static append helper and
 * formats the entry's timestamp. When an entry has no messages, both views are cleared.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.evririo.aqara.ifttt.servicealarm.bean.LogMessages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One entry of the home alert log: what triggered it (position, device, event) and when.
 */
public class HomeAlertLogItemBinder extends ItemViewBinder<HomeAlertLogEntity, HomeAlertLogItemBinder.LogHolder> {

    @NonNull
    @Override
    protected LogHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed only for layout params; the RecyclerView attaches the row itself,
        // so attachToRoot stays false.
        return new LogHolder(inflater.inflate(R.layout.item_home_alert_log, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull LogHolder holder, @NonNull HomeAlertLogEntity item) {
        LogMessages messages = item.getMessages();
        // Rows are recycled, so both views are blanked here; otherwise an entry without messages
        // would show the previous entry's text.
        if (messages == null) {
            holder.contentView.setText("");
            holder.timeView.setText("");
            return;
        }
        StringBuilder content = new StringBuilder();
        append(content, messages.getTriggerPositionName());
        append(content, messages.getTriggerSubjectName());
        append(content, messages.getTriggerDefinitionName());
        holder.contentView.setText(content.toString());
        // A new formatter is built on each bind with the default locale, and the timestamp is read
        // as epoch milliseconds, giving text like "03-07 14:05".
        holder.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(messages.getTimestamp())));
    }

    /**
     * Skips null or empty parts and adds a single space only between kept parts; e.g. "Living
     * room", null, "Opened" gives "Living room Opened".
     */
    private static void append(StringBuilder builder, String part) {
        if (part == null || part.isEmpty()) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(' ');
        }
        builder.append(part);
    }

    static class LogHolder extends RecyclerView.ViewHolder {
        final TextView contentView;
        final TextView timeView;

        LogHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_home_alert_log_content);
            timeView = itemView.findViewById(R.id.tv_home_alert_log_time);
        }
    }
}
