/*
 * Binds CameraSettingEntity items to rows of a settings list. Each row shows the entity's title,
 * is enabled or disabled from the entity, and calls the entity's startJump when tapped. The click
 * handler is set on every bind, so a recycled row always acts for the item it currently shows.
 */
package camera.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.CameraSettingEntity;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.arms.base.util.context.AppContextHolder;
import app.resources.ids.VoiceCallViewModel;

import me.drakeet.multitype.ItemViewBinder;

public class CameraSettingAdapter extends ItemViewBinder<CameraSettingEntity, CameraSettingAdapter.SettingViewHolder> {


    public View.OnClickListener itemClickListener = null;
    public VoiceCallViewModel settingHandler;


    public void setListeners(View.OnClickListener listener, VoiceCallViewModel handler) {

        this.itemClickListener = listener;
        this.settingHandler = handler;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {
        return new SettingViewHolder(inflater.inflate(R.layout.camera_setting_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, @NonNull CameraSettingEntity item) {

            holder.titleView.setText(item.getTitle());
            // A disabled view does not fire its click listener, so startJump runs only for enabled
            // items.
            holder.itemView.setEnabled(item.isEnable());
            if(item.isEnable()) {
                // Text colour is set on both branches because a recycled row may carry the other
                // colour; both colours are looked up through the application context.
                holder.titleView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.white));
            } else {
                holder.titleView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.camera_gray_888888));
            }

            holder.itemView.setOnClickListener(v -> {

                item.startJump();

                // The tap is reported to analytics after startJump returns, so an exception in
                // startJump would skip the report.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

    }


    public class SettingViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public View dividerView;
        public ImageView arrowView;


        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            dividerView = itemView.findViewById(R.id.divider_line);
            arrowView = itemView.findViewById(R.id.right_arrow);
        }
    }

}
