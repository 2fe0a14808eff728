/*
 * Renders one day group of a gallery set as a row that is itself a vertical RecyclerView of that
 * day's files. onCreateViewHolder builds the bare nested list, and onBindViewHolder fills it with
 * a fresh MultiTypeAdapter. That adapter's file binder tags each file view with its item and
 * attaches the shared click listener, so the listener can read the tapped GalleryData back from
 * the view's tag.
 */
package camera.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryFileBinder;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One day of a cloud gallery set: the day's files in a nested list. A tapped file's view carries
 * its GalleryData as tag and goes to the click listener.
 */
public class GallerySetAdapter extends ItemViewBinder<GallerySetData.DayGroup, GallerySetAdapter.GallerySetViewHolder> {

    /**
     * Read each time a file view is bound, so replacing it only affects views bound afterwards.
     */
    public View.OnClickListener clickListener;
    public GallerySetData setData;

    public GallerySetAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSetData(GallerySetData setData) {
        this.setData = setData;
    }

    public GallerySetData getSetData() {
        return setData;
    }

    @NonNull
    @Override
    public GallerySetViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        // The WRAP_CONTENT height lets each day row grow to the height of all its files instead of
        // filling the outer list.
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        return new GallerySetViewHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull GallerySetViewHolder holder, @NonNull GallerySetData.DayGroup dayGroup) {
        // A new adapter on every bind means the nested list shows only this day's files, with
        // nothing left from a day the holder showed before.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(GalleryData.class, new GalleryFileBinder() {
            @Override
            public void onBindViewHolder(@NonNull GalleryFileBinder.ViewHolder viewHolder, @NonNull Object item) {
                super.onBindViewHolder(viewHolder, item);
                // Set on every bind, so a recycled view always carries the item it currently
                // shows.
                viewHolder.itemView.setTag(item);
                viewHolder.itemView.setOnClickListener(clickListener);
            }
        });
        adapter.setItems(new Items(dayGroup.getFiles()));
        holder.recyclerView.setAdapter(adapter);
    }

    public static class GallerySetViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public GallerySetViewHolder(@NonNull RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }
    }
}
