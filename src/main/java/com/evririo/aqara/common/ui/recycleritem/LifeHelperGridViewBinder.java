/*
 * Inflates the grid cell layout, whose holder finds its five parts once, and on each bind fills
 * them from a LifeHelperGridItemViewBean. The bean goes into the cell's tag and the listener is
 * set on the cell, so on a tap the listener receives the view whose tag is the current bean. The
 * main picture loads through Glide when the bean has a url and straight from a drawable resource
 * when it does not. The top-right mark and the spinner are shown or hidden from the bean on every
 * bind.
 */
package com.evririo.aqara.common.ui.recycleritem;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A cell of the life-helper grids: the main picture (url, else the drawable), the title, the
 * top-right mark (selected or not) and a spinner while the cell's change is being sent. The cell
 * carries its bean as the tag for the click listener.
 */
public class LifeHelperGridViewBinder extends ItemViewBinder<LifeHelperGridItemViewBean, LifeHelperGridViewBinder.ViewHolder> {

    private final View.OnClickListener onItemClickListener;

    public LifeHelperGridViewBinder(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_life_helper_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LifeHelperGridItemViewBean item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(onItemClickListener);
        holder.topSpace.setVisibility(item.isShowTopSpace() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.getMainImgUrl())) {
            // Until the url's picture arrives, Glide shows the bean's drawable as the placeholder.
            Glide.with(holder.mainImage).load(item.getMainImgUrl()).placeholder(item.getMainImgId()).into(holder.mainImage);
        } else {
            // Clearing first stops a Glide request started for an earlier bean of this recycled
            // view from landing over the drawable set next.
            Glide.with(holder.mainImage).clear(holder.mainImage);
            holder.mainImage.setImageResource(item.getMainImgId());
        }
        holder.title.setText(item.getTitle());
        // A selected bean picks the select mark. A mark id of 0 hides the mark instead of setting
        // resource 0.
        int markId = item.isSelected() ? item.getTopRightSelectImgId() : item.getTopRightUnselectImgId();
        if (markId != 0) {
            holder.topRightMark.setImageResource(markId);
            holder.topRightMark.setVisibility(View.VISIBLE);
        } else {
            holder.topRightMark.setVisibility(View.GONE);
        }
        // The spinner is visible only while the bean is in loading state.
        holder.loading.setVisibility(item.isLoadingState() ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View topSpace;
        public final ImageView mainImage;
        public final TextView title;
        public final ImageView topRightMark;
        public final SpinView loading;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topSpace = itemView.findViewById(R.id.view_top_space);
            mainImage = itemView.findViewById(R.id.iv_main_img);
            title = itemView.findViewById(R.id.tv_title);
            topRightMark = itemView.findViewById(R.id.iv_top_right);
            loading = itemView.findViewById(R.id.spin_loading);
        }
    }
}
