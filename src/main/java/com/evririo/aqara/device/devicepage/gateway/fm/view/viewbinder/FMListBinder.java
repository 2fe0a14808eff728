/*
 * Binds FMRadioItemEntity items into item_fm_radio rows for the FM lists. The same radio and the
 * same listener go on both the row and its toggle, so one click handler sees every tap. The
 * collected flag only picks the toggle's icon, and the playing flag only sets the name's selected
 * state.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A radio row of the FM lists: cover, name (marked while playing) and, when showCollect, the
 * collect toggle. Row and toggle carry the radio as their tag and report clicks to the listener
 * (the screen tells them apart by the toggle's id).
 */
public class FMListBinder extends ItemViewBinder<FMRadioItemEntity, FMListBinder.ViewHolder> {

    public final View.OnClickListener listener;
    /**
     * This flag is fixed per binder, so every row of one list either shows or hides the toggle.
     */
    public final boolean showCollect;

    public FMListBinder(View.OnClickListener listener, boolean showCollect) {
        this.listener = listener;
        this.showCollect = showCollect;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_fm_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FMRadioItemEntity item) {
        holder.nameText.setText(item.getName());
        // Playing reaches the view only as its selected state; how that looks is left to the
        // layout's drawables.
        holder.nameText.setSelected(item.isPlaying());
        // Glide's request is tied to the icon view, so a new load on a recycled row replaces the
        // one started for the radio it showed before.
        Glide.with(holder.iconView).load(item.getImgUrl()).into(holder.iconView);
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
        // Even when the toggle is hidden, it still gets its tag and listener below, but a GONE
        // view takes no taps.
        holder.favView.setVisibility(showCollect ? View.VISIBLE : View.GONE);
        holder.favView.setImageResource(item.isCollected() ? R.mipmap.fm_collected : R.mipmap.fm_collect);
        // The listener tells the toggle apart from the row by the id iv_fm_fav_view, since both
        // carry the same radio.
        holder.favView.setTag(item);
        holder.favView.setOnClickListener(listener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameText;
        public ImageView favView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_fm_icon);
            nameText = itemView.findViewById(R.id.tv_fm_name);
            favView = itemView.findViewById(R.id.iv_fm_fav_view);
        }
    }
}
