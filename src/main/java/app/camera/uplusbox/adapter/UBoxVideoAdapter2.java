/*
 * Binds UBoxViewEntity items into a list row that shows one thumbnail image. It inflates the row,
 * loads the image from the entity's video and auth values, and forwards taps. The holder keeps the
 * entity it was last bound to. The tap handler reads that entity and the holder's adapter position
 * at the moment of the tap, so a recycled holder reports its current item. Each tap goes to the
 * optional OnItemClickListener and is then passed to the analytics tracking helper.
 */
package app.camera.uplusbox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.external.model.entity.CountryEntity;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.lg.uplusbox.ui.entity.UBoxViewEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import camera.ubox.fetch.VideoUrlKey;

import app.common.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class UBoxVideoAdapter2 extends ItemViewBinder<UBoxViewEntity, UBoxVideoAdapter2.VideoViewHolder> {
    /**
     * Null by default; while it is null, taps are still tracked but no item callback is made.
     */
    public OnItemClickListener itemListener = null;
    public View.OnClickListener clickListener;
    public String countryCode;
    public String defaultImage = null;
    public CountryEntity country;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public UBoxVideoAdapter2() {
    }

    public UBoxVideoAdapter2(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written on every bind so the tap handler reports the item the row shows now.
         */
        public UBoxViewEntity entity;
        public ImageView icon;
        public TextView description;
        public TextView time;
        public ImageView display;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_icon);
            this.description = itemView.findViewById(R.id.tv_desc);
            this.time = itemView.findViewById(R.id.tv_time);
            this.display = itemView.findViewById(R.id.iv_display);
        }

        public UBoxViewEntity getEntity() {
            return entity;
        }

        public void setEntity(UBoxViewEntity entity) {
            this.entity = entity;
        }
    }

    @NonNull
    @Override public VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
        @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.camera_item_ubox_video, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override public void onBindViewHolder(@NonNull final VideoViewHolder holder,
        @NonNull UBoxViewEntity entity) {
        holder.setEntity(entity);
        // When the entity has a video, the loader fetches a key built from the video and its auth
        // value; otherwise the loader is pointed at the view with nothing to load.
        if (entity.getVideo() != null) {
            ImageLoader.with(holder.itemView).load(new VideoUrlKey(entity.getVideo(), entity.getAuth()))
                .into(holder.display);
        } else {
            ImageLoader.with(holder.itemView).into(holder.display);
        }
        // A new listener replaces the previous one on every bind, so a recycled row never keeps a
        // handler for an older item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemListener != null) {
                    // The position is read at tap time; RecyclerView returns NO_POSITION (-1)
                    // while the holder is being removed or before layout.
                    itemListener.onItemClick(holder.entity,
                        holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setItemListener(
        OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(UBoxViewEntity entity, int position);
    }

    public CountryEntity getCountry() {
        return country;
    }
}
