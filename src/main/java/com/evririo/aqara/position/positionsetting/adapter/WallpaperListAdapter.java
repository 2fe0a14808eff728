/*
 * Adapts a caller-owned list of WallpaperBean to image rows. The adapter stores the list reference
 * without copying it, so the owner's changes show once the owner notifies the adapter. Each bind
 * tags the row with its bean, attaches the shared click listener, shows the selected mark from the
 * bean's flag, and loads either the bundled resource or the picture URL through Glide.
 */
package com.evririo.aqara.position.positionsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.position.positionsetting.bean.WallpaperBean;

import java.util.List;

/**
 * The horizontal list of wallpapers; each item carries its bean as the view's tag for the click
 * listener, and the selected one shows its mark.
 */
public class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListAdapter.ViewHolder> {

    private final Context context;
    private final List<WallpaperBean> wallpapers;
    private final View.OnClickListener onClickListener;

    public WallpaperListAdapter(Context context, List<WallpaperBean> wallpapers, View.OnClickListener onClickListener) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WallpaperBean bean = wallpapers.get(position);
        // The tag is how the shared listener finds the tapped wallpaper; it is reset on each bind
        // because holders are recycled.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(onClickListener);
        // Set on both outcomes so that a recycled row doesn't keep another bean's mark; GONE also
        // frees the mark's space.
        holder.selectedView.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        // A positive resId takes priority over picUrl. For example, an entry built with
        // WallpaperBean(resId) has no URL, and a server bean with resId 0 loads its picUrl.
        if (bean.getResId() > 0) {
            Glide.with(context).load(bean.getResId()).into(holder.imageView);
        } else {
            Glide.with(context).load(bean.getPicUrl()).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView selectedView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_wallpaper);
            selectedView = itemView.findViewById(R.id.iv_wallpaper_selected);
        }
    }
}
