/*
 * Binds GalleryManageFragment.GalleryItem entries to list rows that show a thumbnail, a name and a
 * round progress bar, using the multitype ItemViewBinder API. onCreateViewHolder inflates the row
 * layout, and the holder looks up its three views once. onBindViewHolder then fills them for each
 * item. Every row's root view carries its item as a tag and uses the single click listener passed
 * to the constructor, so that listener reads the clicked item from the view's tag.
 */
package camera.gallery.manage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.aqara.settingpage.GalleryManageFragment;
import com.drabevan.module.camera.ui.RoundProgressBar;

import com.bumptech.glide.Glide;
import n.f.a.Priority;
import n.f.a.u.RequestOptions;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 相册管理adapter
 *
 */
public class GalleryManageAdapter extends ItemViewBinder<GalleryManageFragment.GalleryItem, GalleryManageAdapter.GalleryManageViewHolder> {

    /**
     * Built once in the constructor and reused for every thumbnail that has a path; it names the
     * camera_retry_round_gallery_bg drawable twice and sets Priority.HIGH.
     */
    public RequestOptions requestOptions;

    public View.OnClickListener itemClickListener;

    public GalleryManageAdapter(View.OnClickListener clickListener) {
        this.requestOptions = new RequestOptions().b()
                .e(R.drawable.camera_retry_round_gallery_bg)
                .b(R.drawable.camera_retry_round_gallery_bg)
                .a(Priority.HIGH);
        this.itemClickListener = clickListener;
    }

    @NonNull
    @Override
    public GalleryManageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.camera_item_gallery_manage, parent, false);
        return new GalleryManageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryManageViewHolder holder, @NonNull GalleryManageFragment.GalleryItem item) {
        // A null or empty path loads the placeholder drawable instead of a file, so a recycled row
        // shows the placeholder rather than an image.
        if (TextUtils.isEmpty(item.path))
            Glide.a(holder.thumbnailView).a(R.drawable.camera_retry_round_gallery_bg).a(holder.thumbnailView); // 无路径时显示占位图
        else
            Glide.a(holder.thumbnailView)
                    .b(requestOptions)
                    .load(item.path)
                    .a(holder.thumbnailView);
        // Selected items hide the bar with INVISIBLE, which keeps its space; other items show it
        // with their count. Both branches set visibility because holders are recycled.
        if (item.selected) {
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(item.getCount());
        }
        holder.titleView.setText(item.name);
        // The tag lets the shared itemClickListener find which item was tapped.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    public class GalleryManageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public TextView titleView;
        public RoundProgressBar progressBar;

        public GalleryManageViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
