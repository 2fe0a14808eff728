/*
 * Binds profile entries into editable RecyclerView rows showing a name, a brightness line, a
 * mode-specific second subtitle, a tinted round icon, and copy and delete slide buttons. Row
 * clicks go to the shared item listeners, which read the position from the tag set in
 * onBindViewHolder. Copy and delete go through each holder's actionClickListener to the
 * OnItemOperateListener, with the holder's position taken at click time. mode, minTemp and maxTemp
 * from setDisplayParams decide whether the icon and subtitle show colour temperature or an RGB hex
 * value.
 */
package com.evririo.aqara.common.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.rallator.codec.ColorUtils;
import app.core.common.base.context.AppContext;
import app.device.util2.FastClickHelper;
import app.camera.p2p.CastHelper;

public class ProfilesListEditAdapter extends RecyclerView.Adapter<ProfilesListEditAdapter.EditViewHolder> {

    public static final int STYLE_SETTING = 2;

    /**
     * Receives the adapter position of the row whose copy or delete button was pressed.
     */
    public interface OnItemOperateListener {

        void onDelete(int position);

        void onCopy(int position);
    }

    public static final int STYLE_DEFAULT = 1;
    public Context context;
    public LayoutInflater inflater;
    public List<ProfilesEntity.DefaultCustomActionsBean> items = new ArrayList<>();
    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;
    /**
     * May be null; copy and delete clicks are then only reported to the analytics tracker.
     */
    public OnItemOperateListener listener;
    /**
     * 0 shows colour temperature and 1 shows RGB; other values set no tint and leave the second
     * subtitle as the recycled row had it.
     */
    public int mode = 1;
    public int minTemp;
    public int maxTemp;

    /**
     * Glide options: centre-crop, the portrait mipmap while loading and on failure, high priority,
     * no animation, and disk caching of the decoded resource only.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.portrait)
            .error(R.mipmap.portrait)
            .priority(Priority.HIGH)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    public int style;
    public String region;

    public ProfilesListEditAdapter(Context context, String region, List<ProfilesEntity.DefaultCustomActionsBean> data, int style,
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


    public void setListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public EditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any style other than STYLE_DEFAULT uses the settings layout.
        if (style == STYLE_DEFAULT) {
            view = inflater.inflate(R.layout.item_profiles, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_profiles_settting, parent, false);
        }
        if (this.itemLongClickListener != null) {
            view.setOnLongClickListener(this.itemLongClickListener);
        }
        if (this.itemClickListener != null) {
            view.setOnClickListener(this.itemClickListener);
        }
        return new EditViewHolder(view);
    }

    public void setDisplayParams(int mode, int minTemp, int maxTemp) {
        this.mode = mode;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
    }

    @Override
    public void onBindViewHolder(@NonNull EditViewHolder holder, int position) {
        // Binds by the position argument, and the tag stores the same position.
        holder.itemView.setTag(position);
        holder.bind(items.get(position));
    }


    public class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView titleText;
        public TextView subTitleText;
        public TextView subTitle2Text;
        public TextView copyButton;
        public TextView deleteButton;

        public ImageView rightImage;
        public View dividerView;
        public Drawable placeholderDrawable;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            subTitle2Text = itemView.findViewById(R.id.tv_sub_title2);
            dividerView = itemView.findViewById(R.id.divider_sub_title);

            rightImage = itemView.findViewById(R.id.iv_right);
            copyButton = itemView.findViewById(R.id.copy_slide_item);
            deleteButton = itemView.findViewById(R.id.delete_slide_item);

            // actionClickListener is a field of the holder, so it is already initialised when this
            // constructor body runs, and each holder's listener reports its own position.
            copyButton.setOnClickListener(actionClickListener);
            deleteButton.setOnClickListener(actionClickListener);
            placeholderDrawable = AppContext.get().getDrawable(R.drawable.shape_profiles_round);
        }

        public void bind(ProfilesEntity.DefaultCustomActionsBean data) {
            titleText.setText(data.getCustomName());
            subTitle2Text.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // The arrow is loaded through Glide again on every bind.
            Glide.with(rightImage).load(R.mipmap.cell_arrow_right).into(rightImage);

            // The value must be a JSON object string; this one parsed object feeds the brightness
            // line, the icon tint and the second subtitle.
            JSONObject jsonObject = JSON.parseObject(data.getValue());

            subTitleText.setText(buildLightLevelText(jsonObject));

            StringBuilder builder = new StringBuilder();
            switch (mode) {
                case 0:
                    int color;
                    // 色温模式：按色温在范围内的比例取色
                    float percent = (ColorUtils.parseMiredClamped(jsonObject.getString("colour_temperature"),
                            minTemp, maxTemp) - minTemp) / (float) (maxTemp - minTemp);
                    color = ColorPickerView.getColorByRatio(ColorUtils.roundToHundredth(percent));
                    iconImage.setImageDrawable(context.getDrawable(R.drawable.shape_profiles_round));
                    iconImage.setColorFilter(ColorUtils.toOpaqueColor(color));

                    // The number shown uses the fixed bounds 2700 and 6500 rather than minTemp and
                    // maxTemp, so the text and the icon tint can use different ranges.
                    builder.append(AppContext.get().getString(R.string.color_temperature))
                            .append("：")
                            .append(ColorUtils.parseMiredClamped(jsonObject.getString("colour_temperature"), 2700, 6500))
                            .append(context.getString(R.string.color_temperature_suffix));
                    subTitle2Text.setText(builder.toString());
                    break;
                case 1:
                    int rgbColor;
                    // The region picks light_rgb or argb_value as the colour key.
                    if (CastHelper.isColorLightModel(region)) {
                        rgbColor = ColorUtils.stripAlpha(jsonObject.getInteger("light_rgb"));
                    } else {
                        rgbColor = ColorUtils.stripAlpha(jsonObject.getInteger("argb_value"));
                    }
                    iconImage.setImageDrawable(context.getDrawable(R.drawable.shape_profiles_round));
                    iconImage.setColorFilter(ColorUtils.toOpaqueColor(rgbColor));

                    // Shows the same RGB used for the tint, in upper case after a '#'; a toHexRgb
                    // result of "ff8800" becomes #FF8800.
                    builder.append(AppContext.get().getString(R.string.light_value))
                            .append("：#")
                            .append(ColorUtils.toHexRgb(rgbColor).toUpperCase());
                    subTitle2Text.setText(builder.toString());
                    break;
            }
            // Profiles whose action type is "0" can't be deleted from the row; copy stays
            // available.
            deleteButton.setVisibility("0".equals(data.getActionType()) ? View.GONE : View.VISIBLE);
        }

        public View.OnClickListener actionClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener the click is still tracked and then ignored.
                if (null == listener) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // One listener serves both buttons, so the view id decides the operation;
                // getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION
                // while the row is being removed.
                int id = v.getId();
                if (id == R.id.copy_slide_item) {
                    listener.onCopy(getAdapterPosition());
                } else if (id == R.id.delete_slide_item) {
                    listener.onDelete(getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };


        /**
         * Takes light_level if present, otherwise brightness_level, otherwise 0, and places it
         * between the luminance label and humidity_suffix; a light_level of "80" gives the label,
         * then 80, then the suffix.
         */
        private String buildLightLevelText(JSONObject jsonObject) {
            int lightLevel = 0;
            if (jsonObject.containsKey("light_level")) {
                String v = jsonObject.getString("light_level");
                lightLevel = FastClickHelper.toInt(v);
            } else if (jsonObject.containsKey("brightness_level")) {
                String v = jsonObject.getString("brightness_level");
                lightLevel = FastClickHelper.toInt(v);
            }
            return AppContext.get().getString(R.string.light_luminance) + lightLevel + AppContext.get().getString(R.string.humidity_suffix);
        }

        /**
         * Does the same lookup as buildLightLevelText, but with the brightness_level label and a
         * space before the number.
         */
        private String buildBrightnessText(JSONObject jsonObject) {
            int lightLevel = 0;
            if (jsonObject.containsKey("light_level")) {
                String v = jsonObject.getString("light_level");
                lightLevel = FastClickHelper.toInt(v);
            } else if (jsonObject.containsKey("brightness_level")) {
                String v = jsonObject.getString("brightness_level");
                lightLevel = FastClickHelper.toInt(v);
            }
            return AppContext.get().getString(R.string.brightness_level) + " " + lightLevel + AppContext.get().getString(R.string.humidity_suffix);
        }

        /**
         * Same as buildBrightnessText, without the space.
         */
        private String buildBrightnessTextCompact(JSONObject jsonObject) {
            int lightLevel = 0;
            if (jsonObject.containsKey("light_level")) {
                String v = jsonObject.getString("light_level");
                lightLevel = FastClickHelper.toInt(v);
            } else if (jsonObject.containsKey("brightness_level")) {
                String v = jsonObject.getString("brightness_level");
                lightLevel = FastClickHelper.toInt(v);
            }
            return AppContext.get().getString(R.string.brightness_level) + lightLevel + AppContext.get().getString(R.string.humidity_suffix);
        }
    }
}
