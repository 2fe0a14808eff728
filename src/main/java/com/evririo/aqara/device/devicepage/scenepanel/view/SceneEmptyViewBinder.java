/*
 * Inflates the no-scene row and wires its create button to the click listener passed in at
 * construction. Binding does nothing because the row takes nothing from the entity.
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
 * The row shown when the home has no scene to relate: a hint and a button that creates a scene
 * (the click listener the page gives).
 */
public class SceneEmptyViewBinder extends ItemViewBinder<SceneEmptyEntity, SceneEmptyViewBinder.ViewHolder> {
    /**
     * Read only when a holder is created, so changing it later leaves rows already inflated with
     * the old listener.
     */
    public View.OnClickListener createClickListener;

    public SceneEmptyViewBinder(View.OnClickListener createClickListener) {
        this.createClickListener = createClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_scene_empty, parent, false));
        holder.create.setOnClickListener(createClickListener);
        return holder;
    }

    /**
     * Left empty because the row shows no item data and the button's listener was already set once
     * in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SceneEmptyEntity item) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView create;

        public ViewHolder(View view) {
            super(view);
            create = view.findViewById(R.id.tv_scene_empty_create);
        }
    }
}
