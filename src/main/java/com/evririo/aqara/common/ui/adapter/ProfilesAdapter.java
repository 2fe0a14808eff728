/*
 * Binds profile entries into RecyclerView rows, each showing the profile name and a round icon
 * tinted from the profile's stored JSON value. The style picks the row layout. The item click and
 * long-click listeners given to the constructor are shared by every row, and each row learns its
 * position from the view tag set in bind. setDisplayParams chooses between colour-temperature
 * tinting in mode 0 and RGB tinting in mode 1, and a last row with an empty action id is drawn as
 * a grey add button.
 */
package com.evririo.aqara.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import java.util.ArrayList;
import java.util.List;

import app.rallator.codec.ColorUtils;
import app.camera.p2p.CastHelper;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder> {

    public static final int STYLE_SETTING = 2;
    public static final int STYLE_DEFAULT = 1;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is kept by reference; getItemCount treats null as
     * empty.
     */
    public List<ProfilesEntity.DefaultCustomActionsBean> items = new ArrayList<>();
    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;
    public View.OnClickListener actionClickListener;
    /**
     * 0 tints icons by colour temperature and 1 by RGB value; any other value leaves the icon as
     * the recycled view had it.
     */
    public int mode = 1;
    /**
     * Bounds of the colour-temperature range used in mode 0, set together with mode through
     * setDisplayParams.
     */
    public int minTemp;
    public int maxTemp;
    public int style;
    public String region;

    public ProfilesAdapter(Context context, String region, List<ProfilesEntity.DefaultCustomActionsBean> data, int style,
                           View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.region = region;
        this.items = data;
        this.style = style;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setActionClickListener(View.OnClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any style other than STYLE_DEFAULT, not only STYLE_SETTING, uses the settings row
        // layout.
        if (style == STYLE_DEFAULT) {
            view = inflater.inflate(R.layout.item_profiles, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_profiles_settting, parent, false);
        }
        // The listeners are attached once per created view, not per bind, so they have to read the
        // position from the view tag.
        if (this.itemLongClickListener != null) {
            view.setOnLongClickListener(this.itemLongClickListener);
        }
        if (this.itemClickListener != null) {
            view.setOnClickListener(this.itemClickListener);
        }
        return new ViewHolder(view);
    }

    /**
     * Does not refresh anything, so rows already bound keep their old tint until they are bound
     * again.
     */
    public void setDisplayParams(int mode, int minTemp, int maxTemp) {
        this.mode = mode;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(holder.getAdapterPosition());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView nameText;
        public View deleteView;
        public View renameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_profiles);
            iconImage = itemView.findViewById(R.id.iv_profiles_round);
            deleteView = itemView.findViewById(R.id.delete_slide_item);
            renameView = itemView.findViewById(R.id.rename_slide_item);
        }

        public void bind(int adapterPosition) {
            // The tag carries the position for the shared item listeners.
            itemView.setTag(adapterPosition);
            nameText.setText(items.get(adapterPosition).getCustomName());
            String value = items.get(adapterPosition).getValue();
            // When value is null, the icon, the tint and the action tags keep whatever the
            // recycled view had.
            if (null != value) {
                JSONObject jsonObject = JSON.parseObject(value);
                switch (mode) {
                    case 0:
                        int color;
                        // 色温模式：按色温在范围内的比例取色
                        float percent = (ColorUtils.parseMiredClamped(jsonObject.getString("colour_temperature"),
                                minTemp, maxTemp) - minTemp) / (float) (maxTemp - minTemp);
                        color = ColorPickerView.getColorByRatio(ColorUtils.roundToHundredth(percent));
                        iconImage.setImageDrawable(context.getDrawable(R.drawable.shape_profiles_round));
                        iconImage.setColorFilter(ColorUtils.toOpaqueColor(color));
                        break;
                    case 1:
                        int rgbColor;
                        // The region decides which JSON key holds the colour: light_rgb when
                        // isColorLightModel is true, otherwise argb_value.
                        if (CastHelper.isColorLightModel(region)) {
                            rgbColor = ColorUtils.stripAlpha(jsonObject.getInteger("light_rgb"));
                        } else {
                            rgbColor = ColorUtils.stripAlpha(jsonObject.getInteger("argb_value"));
                        }

                        iconImage.setImageDrawable(context.getDrawable(R.drawable.shape_profiles_round));
                        iconImage.setColorFilter(ColorUtils.toOpaqueColor(rgbColor));
                        break;
                    default:
                        break;
                }
                if (null != renameView) {
                    // The position in the tag lets actionClickListener know which row's button was
                    // pressed.
                    renameView.setTag(adapterPosition);
                    renameView.setOnClickListener(actionClickListener);
                }
                if (null != renameView) {
                    deleteView.setTag(adapterPosition);
                    deleteView.setOnClickListener(actionClickListener);
                }
            }

            // Runs after the mode switch, so the grey tint and add drawable override any tint set
            // above; the colour filter stays on the ImageView across the drawable change.
            if (adapterPosition == getItemCount() - 1 && TextUtils.isEmpty(items.get(adapterPosition).getActionId())) {
                iconImage.setColorFilter(ColorUtils.toOpaqueColor(0xC2C2C2));
                iconImage.setImageDrawable(context.getDrawable(R.drawable.light_add_mode));
            }
        }
    }
}
