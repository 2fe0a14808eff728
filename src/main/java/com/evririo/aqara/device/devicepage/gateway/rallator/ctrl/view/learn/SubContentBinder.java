/*
 * Binds a plain string to one row of a multitype RecyclerView list: onCreateViewHolder inflates
 * the note content layout and onBindViewHolder puts the string into its text view.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A body paragraph of the AC learning notes (a plain text item), shown as a bullet point.
 */
public class SubContentBinder extends ItemViewBinder<String, SubContentBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed only for layout params; with attachToRoot false the RecyclerView
        // attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_ac_learn_note_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.text.setText(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder so each bind only sets text; the layout must contain
            // tv_note_text, or text is null.
            text = itemView.findViewById(R.id.tv_note_text);
        }
    }
}
