/*
 * Shows each EmptyHolder item as a fixed spacer row inflated from item_space_bean, so a list can
 * put gaps between its other item types. Binding sets nothing, so the spacer's size and look come
 * only from the layout, and every EmptyHolder looks the same.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.lock.cmd.EmptyHolder;

import me.drakeet.multitype.ItemViewBinder;

public class LockSpaceBeanViewBinder extends ItemViewBinder<EmptyHolder, LockSpaceBeanViewBinder.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyHolder entity) {
        // The entity's data is ignored, because bind has no work to do.
        holder.bind();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_space_bean, parent, false);

        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View spaceView;

        public ViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.view);
        }

        public void bind() {

        }
    }


}
