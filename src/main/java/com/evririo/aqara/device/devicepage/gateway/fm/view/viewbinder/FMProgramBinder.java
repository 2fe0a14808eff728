/*
 * Turns each Schedule entry into an item_fm_program row showing its time span and programme name.
 * One listener, given at construction, handles every row and gets the entry back from the clicked
 * view's tag.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A programme row of the FM programme list: its start and end time and its name; the row carries
 * the schedule entry as its tag and reports clicks to the listener.
 */
public class FMProgramBinder extends ItemViewBinder<Schedule, FMProgramBinder.ViewHolder> {

    public final View.OnClickListener listener;

    public FMProgramBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_fm_program, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Schedule item) {
        // The start and end values are joined as they are, with no formatting, so "a" and "b" show
        // as "a-b"; by Java string concatenation, a null time shows as the text null.
        holder.timeText.setText(item.getStartTime() + "-" + item.getEndTime());
        holder.nameText.setText(item.getProgramName());
        // The tag is set on every bind so a recycled row reports the entry it now shows, not an
        // earlier one.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_fm_program_time);
            nameText = itemView.findViewById(R.id.tv_fm_program_name);
        }
    }
}
