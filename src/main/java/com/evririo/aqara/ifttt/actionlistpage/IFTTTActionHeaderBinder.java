/*
 * Binds a whole list of ActionItem as one RecyclerView row. The holder keeps a LinearLayout of
 * entries; each bind empties it and inflates one entry per item, with the icon from item.type and
 * the title from item.name. Entries share the container's width equally. A tap goes first to the
 * listener given to the constructor, then to the analytics click tracker. An empty list leaves the
 * row with no entries.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import app.ifttt.actionlist.ActionItem;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The header row of the trigger and action lists: one entry (icon and name) per ActionItem of the
 * list it binds (timing, automation, security guard ...); a tap hands the entry to the listener.
 */
public class IFTTTActionHeaderBinder extends ItemViewBinder<List<ActionItem>, IFTTTActionHeaderBinder.ViewHolder> {

    /**
     * Receives the ActionItem of the tapped entry.
     */
    public interface OnHeaderItemClickListener {
        void onHeaderClicked(ActionItem item);
    }

    public final OnHeaderItemClickListener listener;

    public IFTTTActionHeaderBinder(OnHeaderItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_ifttt_action_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull List<ActionItem> items) {
        // Holders are recycled, so without clearing first a rebound row would keep the old list's
        // entries and add the new ones after them.
        holder.entries.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (ActionItem item : items) {
            // attachToRoot is false so the entry can get new layout params before it is added
            // below.
            View entry = inflater.inflate(R.layout.layout_ifttt_header_item, holder.entries, false);
            ((ImageView) entry.findViewById(R.id.ifttt_icon)).setImageResource(item.type);
            ((TextView) entry.findViewById(R.id.ifttt_title)).setText(item.name);
            // Zero width with weight 1 splits the width evenly; with four items each entry gets a
            // quarter.
            entry.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // The click lambda uses the captured item; the tag holds the same item for code that
            // reads it from the view.
            entry.setTag(item);
            entry.setOnClickListener(view -> {
                listener.onHeaderClicked(item);
                // Tracking runs after the listener, so it still runs if the listener finishes the
                // page.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            holder.entries.addView(entry);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout entries;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            entries = itemView.findViewById(R.id.ll_ifttt_header_entries);
        }
    }
}
