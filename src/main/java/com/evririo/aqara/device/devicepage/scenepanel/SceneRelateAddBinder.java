/*
 * Binds a SceneRelatedItem into a row with three looks: a dimmed loading row with a spinner, a
 * configured device row with its name, position and device-state marker, or an add prompt. Each
 * bind sets every property that one look changes, so a recycled holder does not keep a stale look.
 * The item is put in the row's tag, so the shared click listener can tell which row was tapped.
 */
package com.evririo.aqara.device.devicepage.scenepanel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import scene.consumer.SceneRelatedItem;

import me.drakeet.multitype.ItemViewBinder;

public class SceneRelateAddBinder extends ItemViewBinder<SceneRelatedItem,
        SceneRelateAddBinder.ViewHolder> {
    /**
     * Called for every tap on a row that is not loading. It receives the row view, whose tag holds
     * the bound SceneRelatedItem.
     */
    public View.OnClickListener itemClickListener;

    public SceneRelateAddBinder(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.scene_relate_add_layout_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SceneRelatedItem item) {
        // The loading look hides both icons, shows the spinner, turns off taps and dims the texts
        // to 30%. The status and add groups keep whatever the previous bind left.
        if (item.loading) {
            holder.editIcon.setVisibility(View.INVISIBLE);
            holder.addIcon.setVisibility(View.INVISIBLE);
            holder.loadingView.setmCusotomFrameTime(1);
            holder.loadingView.setmFrameCount(100);
            holder.loadingView.setVisibility(View.VISIBLE);
            // Setting null removes the listener from an earlier non-loading bind, so taps do
            // nothing while loading.
            holder.itemView.setOnClickListener(null);
            holder.deviceTitle.setAlpha(0.3f);
            holder.deviceSubTitle.setAlpha(0.3f);
            holder.addText.setAlpha(0.3f);
        } else {
            // Alpha is reset to full because a recycled holder may last have been bound as loading
            // at 0.3.
            holder.deviceTitle.setAlpha(1f);
            holder.deviceSubTitle.setAlpha(1f);
            holder.addText.setAlpha(1f);
            // The tap goes to the caller's listener first and is then reported to the Sensors
            // analytics helper.
            holder.itemView.setOnClickListener(v -> {
                itemClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.loadingView.setVisibility(View.GONE);
            // The device look needs all five conditions. For example, configValue 1 and state 2
            // with an empty subjectId still falls through to the add prompt.
            if (item.bean != null && !TextUtils.isEmpty(item.bean.getType()) && !TextUtils.isEmpty(item.bean.getSubjectId())
                    && item.bean.getConfigValue() == 1 && item.bean.getState() == 2) {
                holder.editIcon.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.INVISIBLE);
                holder.statusGroup.setVisibility(View.VISIBLE);
                holder.addGroup.setVisibility(View.GONE);
                holder.deviceTitle.setText(item.bean.getName());
                // With no position name the subtitle is hidden, so the title stands alone.
                if (TextUtils.isEmpty(item.bean.getPositionName()))
                    holder.deviceSubTitle.setVisibility(View.GONE);
                else {
                    holder.deviceSubTitle.setVisibility(View.VISIBLE);
                    holder.deviceSubTitle.setText(item.bean.getPositionName());
                }
                // State 0 puts the offline marker at the end of the title and state 2 the delete
                // marker. Any other value clears the drawables, so a recycled row shows no stale
                // marker. The default's place among the cases has no effect.
                switch (item.bean.getDeviceState()) {
                    case 0:
                        holder.deviceTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.full_screen_device_offline, 0);
                        break;
                    default:
                        holder.deviceTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case 2:
                        holder.deviceTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.full_screen_device_delete, 0);
                        break;
                }
            } else {
                holder.editIcon.setVisibility(View.INVISIBLE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.statusGroup.setVisibility(View.GONE);
                holder.addGroup.setVisibility(View.VISIBLE);
            }

        }
        // The tag is set in every branch, the loading one included, so it always names the current
        // item.
        holder.itemView.setTag(item);
    }

    /**
     * Looks up each child view once per holder, so binds only change properties.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public Group addGroup;
        public Group statusGroup;
        public TextView deviceTitle;
        public TextView deviceSubTitle;
        public SpinView loadingView;
        public ImageView editIcon;
        public TextView addText;
        public ImageView addIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            addText = itemView.findViewById(R.id.tv_add);
            statusGroup = itemView.findViewById(R.id.status_group);
            addGroup = itemView.findViewById(R.id.add_group);
            deviceTitle = itemView.findViewById(R.id.device_title);
            deviceSubTitle = itemView.findViewById(R.id.device_sub_title);
            loadingView = itemView.findViewById(R.id.spin_view_loading);
            editIcon = itemView.findViewById(R.id.iv_edit);
            addIcon = itemView.findViewById(R.id.iv_add_icon);
        }
    }

}
