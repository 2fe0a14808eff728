/*
 * Shows a MediaItem as a single full-width button row in a multitype RecyclerView list.
 * onCreateViewHolder inflates the row and attaches the one shared click listener to it. Each bind
 * stores the row's adapter position in the view tag, sets the text color from the item's size and
 * sets the text from its name. The listener gets only the clicked view, so the tag is the per-row
 * data it can read back.
 */
package com.drabevan.module.camera.ui.fullwidthcell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;

import app.model2.MediaItem;

import me.drakeet.multitype.ItemViewBinder;

public class FullWidthButtonViewBinder extends ItemViewBinder<MediaItem, FullWidthButtonViewBinder.ButtonViewHolder> {
    /**
     * Shared by every row this binder creates, and set once per row when it is inflated, not on
     * each bind.
     */
    public View.OnClickListener clickListener;

    public FullWidthButtonViewBinder(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder viewHolder, @NonNull MediaItem item) {
        viewHolder.bind(viewHolder,item);
    }

    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.camera_layout_full_width_button,parent,false);
        view.setOnClickListener(clickListener);
        return new  ButtonViewHolder(view);
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public TextView buttonText;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            buttonText = itemView.findViewById(R.id.button);
        }

        public void bind(ButtonViewHolder viewHolder, MediaItem item){
            // Written at bind time, so the tag keeps this position until the row is bound again.
            itemView.setTag(viewHolder.getAdapterPosition());
            // getSize() goes straight to setTextColor, so it must hold an ARGB color int, for
            // example 0xFF000000 for opaque black.
            buttonText.setTextColor(item.getSize());
            buttonText.setText(item.getName());
        }
    }
}
