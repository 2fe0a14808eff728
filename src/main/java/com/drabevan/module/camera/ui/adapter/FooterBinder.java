/*
 * Binds FooterState items to the pull-up loading row, showing item.text in its title and hiding
 * the title when the text is null or empty.
 */
package com.drabevan.module.camera.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;

import app.mask.state.FooterState;

import me.drakeet.multitype.ItemViewBinder;

public class FooterBinder extends ItemViewBinder<FooterState, FooterBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FooterState item) {
        holder.titleView.setText(item.text);
        // GONE rather than INVISIBLE, so an empty footer takes no space for the title.
        if (TextUtils.isEmpty(item.text)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.camera_item_pull_up_loading, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
