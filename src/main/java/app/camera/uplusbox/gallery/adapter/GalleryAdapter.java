/*
 * Binds each LocalGalleryData to a grid cell that shows its thumbnail, a video badge for paths
 * ending in "mp4" and a selection check mark. In edit mode a tap flips the item's edit flag and
 * the check mark before the shared click listener runs. Outside edit mode the tap only reaches the
 * listener. The item is stored as the cell's tag so that listener can read which item was tapped.
 * editMode is read at bind time and at tap time, so it must be set before binding for the check
 * mark's visibility to match.
 */
package app.camera.uplusbox.gallery.adapter;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.album.LocalGalleryData;
import com.drabevan.module.camera.ui.RoundProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import me.drakeet.multitype.ItemViewBinder;

import n.f.a.b;
import n.f.a.c;
import n.f.a.i_2;
import n.f.a.u.h_2;

/**
 * Describe: 相册界面的Item 适配器
 */
public class GalleryAdapter
        extends ItemViewBinder<LocalGalleryData, GalleryAdapter.GalleryViewHolder> {
    /**
     * Loader options built once per adapter instance and passed to every thumbnail request this
     * binder makes.
     */
    public h_2 requestOptions = new h_2()
            .b()
            .a(i_2.LOW);

    public boolean editMode;
    public View.OnClickListener clickListener;

    /**
     * clickListener is called on every tap without a null check, so it must not be null.
     */
    public GalleryAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void onBindViewHolder(@NonNull GalleryViewHolder viewHolder,
            @NonNull LocalGalleryData localGalleryData) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.itemView.setTag(localGalleryData);
        bindThumbnail(viewHolder, localGalleryData);
        viewHolder.itemView.setOnClickListener((v) -> {
            if (editMode) {
                localGalleryData.setEdit(!localGalleryData.isEdit());
                viewHolder.checkBox.setSelected(localGalleryData.isEdit());
            }
            clickListener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The selection state comes from the item's own edit flag, so it survives recycling.
        // INVISIBLE rather than GONE keeps the cell layout the same in both modes.
        viewHolder.checkBox.setSelected(localGalleryData.isEdit());
        if (editMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }
    }

    private void bindThumbnail(GalleryViewHolder viewHolder, LocalGalleryData localGalleryData) {
        c.a(viewHolder.thumbnail)
                .b(requestOptions)
                .load(localGalleryData.getPath())
                .a(new b().a(R.anim.show_fade))
                .a(viewHolder.thumbnail);
        viewHolder.progressBar.setVisibility(View.INVISIBLE);
        // The suffix test is case-sensitive: "a.mp4" gets the badge, "a.MP4" does not.
        if (localGalleryData.getPath().endsWith("mp4")) {
            viewHolder.typeIcon.setImageResource(R.drawable.camera_album_video_type_icon);
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.typeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull @Override public GalleryViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView =
                layoutInflater.inflate(R.layout.camera_item_lg_gallery_data, viewGroup, false);
        return new GalleryViewHolder(itemView);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RoundProgressBar progressBar;
        public ImageView checkBox;
        public ImageView typeIcon;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);

            this.progressBar = itemView.findViewById(R.id.progress_bar);
            this.thumbnail = itemView.findViewById(R.id.iv_icon);
            this.checkBox = itemView.findViewById(R.id.iv_check);
            this.typeIcon = itemView.findViewById(R.id.iv_typ_icon);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Formats milliseconds as minutes and seconds in UTC so the local offset is not added. For
     * example, 75000 becomes "01:15". Because hours are dropped, 3675000 also gives "01:15".
     */
    public static String formatDuration(long duration) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(duration);
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(instance.getTime());
    }

    /**
     * Returns at once when the item already has a duration or the path is null. Otherwise it opens
     * and prepares the file with a MediaPlayer and releases the player on both the success path
     * and the exception path.
     */
    public static void readVideoDuration(LocalGalleryData localGalleryData, GalleryViewHolder viewHolder, String filePath) {
        if (localGalleryData.getDuration() != null) {
            return;
        }
        if (filePath == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.getDuration();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }
}
