/*
 * Supplies a tap-only MultiType row for WallpaperItem. The listener given to the constructor is
 * set on each inflated root view, and binding does nothing because the row shows no item data.
 */
package app.service.mainpage.card.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.block.mapper.WallpaperItem;
import me.drakeet.multitype.ItemViewBinder;

public class WallpaperBinder extends ItemViewBinder<WallpaperItem, WallpaperBinder.WallpaperViewHolder> {

    public View.OnClickListener clickListener;

    public WallpaperBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.layout_wallpaper_setting_view_binder, parent, false);
        // The listener is set once per created holder, not per bind, so all rows share it and it
        // receives the tapped root view. Reassigning clickListener later affects only rows
        // inflated afterwards.
        rootView.setOnClickListener(clickListener);

        return new WallpaperViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, @NonNull WallpaperItem item) {

    }


    /**
     * This is an inner class, so each holder keeps a reference to its WallpaperBinder.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
        }


    }

}
