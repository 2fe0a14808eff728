/*
 * Shows one row per day group, and each row holds its own two-column grid of that day's files. On
 * every bind a fresh MultiTypeAdapter and GalleryAdapter are created for the row's inner list.
 * They are given the shared click listener and the current edit mode, then filled with the group's
 * files. Edit mode is copied into the inner binder only during bind, so a call to setEditMode
 * takes effect for a row once that row is bound again.
 */
package app.camera.uplusbox.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.album.LocalGalleryData;
import com.drabevan.module.camera.album.LocalGallerySetData;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import n.f.a.i_2;
import n.f.a.u.h_2;

/**
 * Describe: 相册界面日期分割处理adapter（套娃adapter）
 */
public class GallerySetAdapter
        extends ItemViewBinder<LocalGallerySetData.DayGroup, GallerySetAdapter.GallerySetViewHolder> {

    public h_2 requestOptions = new h_2()
            .b()
            .e(R.drawable.camera_retry_round_gallery_bg)
            .b(R.drawable.camera_retry_round_gallery_bg)
            .a(i_2.HIGH);

    public View.OnClickListener clickListener;

    public boolean editMode;

    public GallerySetAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The inner adapter is rebuilt each time, so a recycled row never shows the previous group's
     * files. It also means every thumbnail in the row is requested again on each bind.
     */
    @Override public void onBindViewHolder(@NonNull GallerySetViewHolder viewHolder,
            @NonNull LocalGallerySetData.DayGroup dayGroup) {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        viewHolder.recyclerView.setAdapter(adapter);
        GalleryAdapter itemBinder = new GalleryAdapter(clickListener);
        adapter.register(LocalGalleryData.class, itemBinder);
        Items items = new Items();
        items.addAll(dayGroup.getFiles());
        adapter.setItems(items);
        // Set after setItems but before notifyDataSetChanged, so the inner cells bind with this
        // mode.
        itemBinder.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    @NonNull @Override public GallerySetViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.camera_item_lg_add_device_device_set, viewGroup,
                false);
        return new GallerySetViewHolder(itemView);
    }

    public class GallerySetViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public GallerySetViewHolder(@NonNull View itemView) {
            super(itemView);

            this.recyclerView = itemView.findViewById(R.id.rv_device_set);
            // The grid layout and side padding are set once per holder, not per bind; padding is
            // px10 on the left and right and zero on the top and bottom.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2,
                    LinearLayoutManager.VERTICAL, false));
            recyclerView.setPadding(
                    itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px10),
                    0, itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px10),
                    0);
        }
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
