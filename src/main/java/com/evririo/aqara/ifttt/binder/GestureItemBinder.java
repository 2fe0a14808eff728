/*
 * Binds gesture items into square tiles for a MultiType RecyclerView adapter. The constructor
 * computes one shared size from the screen width. onCreateViewHolder inflates a tile and attaches
 * the caller's click listener to its cover container. bind fills in the name, cover image and
 * checkbox state, and stores the item as the container's tag. That tag lets the one shared
 * listener find the tapped item through view.getTag().
 */
package com.evririo.aqara.ifttt.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.bean.GestureItemBean;

import com.bumptech.glide.Glide;

import app.device.util2.DisplayUtils;

import app.locale.RegionHelper;

import me.drakeet.multitype.ItemViewBinder;

public class GestureItemBinder extends ItemViewBinder<GestureItemBean, GestureItemBinder.ViewHolder> {

    public Context context;
    public View.OnClickListener clickListener;
    /**
     * A single instance built in the constructor and handed to every holder in bind, so all tiles
     * share the same object.
     */
    public LinearLayout.LayoutParams layoutParams;

    public GestureItemBinder(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // two square items per row
        int width = (DisplayUtils.getScreenWidth(this.context) - this.context.getResources().getDimensionPixelSize(R.dimen.px56)) / 2;
        // The MATCH_PARENT and WRAP_CONTENT given here are replaced straight away by the fixed
        // width and height.
        this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width and height take the same value. For example, a 1080 px screen and a dimension that
        // resolves to 40 px give (1080 - 40) / 2 = 520 px per side. Integer division drops any odd
        // leftover pixel.
        this.layoutParams.width = width;
        this.layoutParams.height = width;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GestureItemBean item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_gesture_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        // The listener sits on the cover container, not on the root, so only taps inside the
        // container reach it.
        viewHolder.coverContainer.setOnClickListener(clickListener);
        return viewHolder;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameView;
        public ImageView checkboxView;

        public RelativeLayout coverContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_pic);
            nameView = itemView.findViewById(R.id.cover_name);
            checkboxView = itemView.findViewById(R.id.checkbox_state);
            coverContainer = itemView.findViewById(R.id.cover_container);

        }

        public void bind (GestureItemBean item) {
            coverContainer.setLayoutParams(layoutParams);
            nameView.setText(item.key);
            // The image address is the current region prefix from RegionHelper followed by
            // item.coverPic.
            Glide.with(itemView).load(RegionHelper.getCurrentAppImgPrefix() + item.coverPic).into(coverImage);
            // Both branches set an image, so a recycled holder never keeps the previous item's
            // checkbox state.
            checkboxView.setImageResource(item.isChecked ? R.drawable.ic_checkbox_new_selected : R.drawable.ic_checkbox_new_unselected);
            // The tag is reset on each bind so a recycled holder hands the listener the item it
            // shows now.
            coverContainer.setTag(item);
        }
    }
}
