/*
 * Inflates the empty-state row for related scenes and copies the entity's title and content into
 * its two text views on each bind. The view holder looks both views up once, so binding only sets
 * text.
 */
package com.evririo.aqara.device.devicepage.scenepanel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows the empty block of related scenes: its title and content text.
 */
public class RelatedSceneEmptyViewBinder extends ItemViewBinder<RelatedSceneEmptyEntity, RelatedSceneEmptyViewBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_related_scene_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RelatedSceneEmptyEntity item) {
        // Both texts are set on every bind, so a recycled row never keeps text from an earlier
        // item.
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_related_empty_title);
            content = view.findViewById(R.id.tv_related_empty_content);
        }
    }
}
