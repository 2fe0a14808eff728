/*
 * Binds profile action entries into list rows that show a name, up to two lines of detail derived
 * from the entry's JSON value, an icon, a trailing arrow or selection mark, and copy and delete
 * slide buttons. The constructor copies the page kind, the sub type and the attribute key names
 * from ProfilesManageParams once. Each bind then uses them to choose which keys to read from
 * spec.parseValueObject() and how to format them. Row taps go to the supplied click listener. Copy
 * and delete taps report the holder's adapter position to ProfileActionListener.
 */
package app.profiles.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import java.util.Set;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.core.common.base.context.AppContext;
import app.common.util.ColorConverter;
import app.device.util2.FastClickHelper;
import app.device.util2.IconResources;
import app.rallator.codec.ColorUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Profile详情界面的列表
 */
public class ProfileEditAdapter extends ItemViewBinder<ProfilesEntity.DefaultCustomActionsBean,
        ProfileEditAdapter.ProfileEditViewHolder> {

    public String sceneMode = "scene_mode";
    private ProfilesManageParams params;
    private String nextPage;
    /**
     * Placeholder and error both use the round profile shape, so a slow or failed icon load still
     * shows the same round background.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.shape_profiles_round)
            .error(R.drawable.shape_profiles_round)
            .priority(Priority.HIGH)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    private String subType;
    /**
     * colorType selects how colorFromValue reads a stored color ("0", "1" or "2"). The other three
     * fields are key names looked up in each entry's value JSON.
     */
    private String colorType;
    private String colorAttr;
    private String tempAttr;
    private String levelAttr;
    private String curtainSceneAttr;
    private View.OnClickListener clickListener;
    private ProfileActionListener listener;

    /**
     * Expected to be MODE_ARROW or MODE_SELECT; any other value leaves arrowView as the layout
     * defines it on bind.
     */
    private int mode;

    /**
     * Positions come from getAdapterPosition() at tap time, so they can be
     * RecyclerView.NO_POSITION (-1) while a row is being removed or rebound.
     */
    public interface ProfileActionListener {
        void onDelete(int pos);

        void onCopy(int pos);
    }

    public static final int MODE_ARROW = 0;
    public static final int MODE_SELECT = 1;

    /**
     * Values from params are copied here once, so later changes to params.mNextPage or mSubType do
     * not reach rows bound afterwards. The color, temperature and level key names fall back to
     * defaults, but curtainSceneAttr has none.
     */
    public ProfileEditAdapter(ProfilesManageParams params, View.OnClickListener onClickListener, ProfileActionListener listener, int mode) {
        this.params = params;
        nextPage = params.mNextPage;
        subType = params.mSubType;
        this.clickListener = onClickListener;
        this.listener = listener;
        this.mode = mode;
        colorType = params.getAttrByKey("colorType", "0");
        colorAttr = params.getAttrByKey("attrColor", "light_xy");//Light color
        tempAttr = params.getAttrByKey("attrTemp", "colour_temperature");//Attr light temp
        levelAttr = params.getAttrByKey("attrLevel", "light_level");//Attr light level
        curtainSceneAttr = params.getAttrByKey("attrCurtainScene");
    }



    @NonNull
    @Override
    public ProfileEditViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself. The row listener is set
        // once per created view rather than on every bind.
        View view = inflater.inflate(R.layout.layout_profile_edit_list_item, parent, false);
        view.setOnClickListener(this.clickListener);
        return new ProfileEditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileEditViewHolder holder,
                                    @NonNull ProfilesEntity.DefaultCustomActionsBean item) {
        holder.bind(item);
    }

    public class ProfileEditViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView subTitle2View;
        private View dividerView;
        private TextView copyButton;
        private TextView deleteButton;
        private ImageView arrowView;
        private Drawable defaultIcon;

        public ProfileEditViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            subTitle2View = itemView.findViewById(R.id.tv_sub_title2);
            dividerView = itemView.findViewById(R.id.divider_sub_title);
            arrowView = itemView.findViewById(R.id.iv_right);
            copyButton = itemView.findViewById(R.id.copy_slide_item);
            deleteButton = itemView.findViewById(R.id.delete_slide_item);
            // Both slide buttons share one listener, which tells them apart by view id.
            copyButton.setOnClickListener(actionClickListener);
            deleteButton.setOnClickListener(actionClickListener);
            defaultIcon = AppContext.get().getDrawable(R.drawable.shape_profiles_round);
        }

        private View.OnClickListener actionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no action listener the copy and delete buttons do nothing.
                if (listener == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.copy_slide_item:
                        listener.onCopy(getAdapterPosition());
                        break;
                    case R.id.delete_slide_item:
                        listener.onDelete(getAdapterPosition());
                        break;
                }
            }
        };

        /**
         * Returns a 24-bit RGB tint for the icon. Sub type "1" reads the stored color. Sub type
         * "2" maps the temperature to a fraction of the 2700–5700 range and converts it to a
         * color. Any other sub type, or a value that cannot be parsed, gives white.
         */
        private int resolveColor(ProfilesEntity.DefaultCustomActionsBean spec) {
            JSONObject valuesObject = spec.parseValueObject();
            if (valuesObject == null) {
                return 0xFFFFFF;
            }
            if (TextUtils.equals(subType, "1")) {
                // Sub type "1" goes through colorFromValue, so colorType also decides how the tint
                // is parsed.
                return colorFromValue(valuesObject.getString(colorAttr));
            }
            if (TextUtils.equals(subType, "2")) {
                int rgb = ColorPickerView.colorFromTemperature(
                        ColorUtils.parseFraction(valuesObject.getString(tempAttr), 2700, 5700));
                return rgb;
            }
            return 0xFFFFFF;
        }

        /**
         * Builds the first subtitle line from nextPage. It is empty when nextPage is null, when
         * the value cannot be parsed, or for a page kind not listed below.
         */
        private String buildDetailText(ProfilesEntity.DefaultCustomActionsBean spec) {
            if (nextPage == null) {
                return "";
            }
            JSONObject valueObject = spec.parseValueObject();
            if (valueObject == null) {
                return "";
            }
            StringBuilder result = new StringBuilder();
            switch (nextPage) {
                case "profiles_dynamic_brightness":
                case "profiles_dynamic_rgb_brightness":
                case "profiles_dynamic_temp_brightness":
                case "profiles_dynamic_rgb_temp_brightness":
                    // fastjson's getIntValue gives 0 for a missing key, so an entry without
                    // "cycles" shows the always-cycling text. For example, 3 is formatted into the
                    // cycle-times template as "3".
                    int cycles = valueObject.getIntValue("cycles");
                    if (cycles == 0) {
                        result.append(AppContext.get().getString(R.string.device_dynamic_always_cycling));
                    } else {
                        String timesString = AppContext.get().getString(R.string.device_dynamic_cycle_times);
                        result.append(String.format(timesString, String.valueOf(cycles)));
                    }
                    break;
                case "profiles_rgb_brightness":
                case "profiles_temp_brightness":
                case "profiles_brightness":
                case "profiles_vertical_slider":
                case "push_rgbw_add_rgb":
                case "push_rgbw_add_temp":
                    // Produces the brightness label, a space, the level from getLevelValue, then
                    // the suffix string.
                    result.append(AppContext.get().getString(R.string.brightness_level));
                    result.append(" ");
                    result.append(getLevelValue(valueObject));
                    result.append(AppContext.get().getString(R.string.humidity_suffix));
                    break;
                case "profiles_curtain_percent":
                    // Takes the position half of the packed curtain value, appends the suffix,
                    // then fills the open-percent template with it.
                    String target = getPositionPart(valueObject, 1) + AppContext.get().getString(R.string.humidity_suffix);
                    String template = AppContext.get().getString(R.string.device_openpercent_hint);
                    result.append(String.format(template, target));
                    break;
            }
            return result.toString();
        }

        /**
         * Builds the second subtitle line. Like buildDetailText, it returns "" for a null
         * nextPage, an unparseable value or an unlisted page kind.
         */
        private String buildValueText(ProfilesEntity.DefaultCustomActionsBean spec) {
            if (nextPage == null) {
                return "";
            }
            JSONObject valueObject = spec.parseValueObject();
            if (valueObject == null) {
                return "";
            }
            StringBuilder result = new StringBuilder();
            switch (nextPage) {
                case "profiles_dynamic_brightness":
                case "profiles_dynamic_rgb_brightness":
                case "profiles_dynamic_temp_brightness":
                case "profiles_dynamic_rgb_temp_brightness":
                    // For dynamic pages, the second line reports how many entries the "queues"
                    // array holds.
                    JSONArray array = valueObject.getJSONArray("queues");
                    int size = array.size();
                    String timesString = AppContext.get().getString(R.string.device_sequence_numbers);
                    result.append(String.format(timesString, String.valueOf(size)));
                    break;
                case "push_rgbw_add_rgb":
                case "profiles_rgb_brightness":
                    String hex;
                    // A missing color key is shown as white (#FFFFFF), not as an empty value.
                    if (valueObject.containsKey(colorAttr)) {
                        hex = ColorUtils.toHexRgb(colorFromValue(valueObject.getString(colorAttr)));
                    } else {
                        hex = "FFFFFF";
                    }
                    result.append(AppContext.get().getString(R.string.light_value));
                    result.append("：#");
                    result.append(hex.toUpperCase());
                    break;
                case "profiles_temp_brightness":
                case "push_rgbw_add_temp":
                    // The range 2700 to 6500 is passed to ColorUtils.parseMiredClamped, and the
                    // returned number is printed as is, followed by the temperature suffix.
                    int colorTemp = ColorUtils.parseMiredClamped(valueObject.getString(tempAttr), 2700, 6500);
                    result.append(AppContext.get().getString(R.string.color_temperature));
                    result.append("：");
                    result.append(colorTemp);
                    result.append(AppContext.get().getString(R.string.color_temperature_suffix));
                    break;
                case "profiles_curtain_percent":
                    // The duration half of the packed value is turned back into an int and shown
                    // as hours and minutes.
                    String formattedTime = formatDuration(FastClickHelper.parseInt(getPositionPart(valueObject, 2)));
                    result.append(formattedTime);
                    break;
            }
            return result.toString();
        }


        // The packed value keeps the position in the top 16 bits and the duration in the low 16 bits
        private String getPositionPart(JSONObject valueObject, int type) {
            // Keys equal to or containing curtainSceneAttr are matched. If several match, the one
            // visited last wins, and with no match the position stays 0.
            long position = 0;
            Set<String> keys = valueObject.keySet();
            for (String key : keys) {
                if (TextUtils.equals(key, curtainSceneAttr) || key.contains(curtainSceneAttr)) {
                    position = FastClickHelper.parseLong(valueObject.getString(key));
                }
            }

            // For example, a packed value of 0x0032000000000078 gives 0x32 = 50 for type 1 and
            // 0x78 = 120 for type 2. Any other type gives "".
            if (type == 1) {
                return (position >> 48) + "";
            } else if (type == 2) {
                return (position & 0xFFFF) + "";
            }

            return "";
        }

        /**
         * The input is divided by 60 to get whole minutes, then split into hours and the remaining
         * minutes. For example, 3725 gives 62 minutes, which prints as 1 hour and 2 minutes.
         * Leftover seconds are dropped, and the hour part is omitted when it is 0.
         */
        private String formatDuration(int time) {
            int minutes = time / 60;
            int hours = minutes / 60;
            int mins = minutes % 60;
            StringBuilder builder = new StringBuilder();
            if (hours > 0) {
                builder.append(hours).append(AppContext.get().getString(R.string.hour_with_space));
            }
            builder.append(mins).append(AppContext.get().getString(R.string.min_with_space));
            return builder.toString().trim();
        }


        /**
         * Returns the value of the first key equal to or containing levelAttr. If no key matches,
         * it returns "100".
         */
        private String getLevelValue(JSONObject valueObject) {
            Set<String> keys = valueObject.keySet();
            for (String key : keys) {
                if (TextUtils.equals(key, levelAttr) || key.contains(levelAttr)) {
                    return String.valueOf(valueObject.getString(key));
                }
            }
            return String.valueOf(100);
        }

        public void bind(ProfilesEntity.DefaultCustomActionsBean spec) {
            // The row tag holds the adapter position so the shared row click listener can tell
            // which row was tapped.
            itemView.setTag(getAdapterPosition());
            titleView.setText(spec.getCustomName());
            subTitleView.setText(buildDetailText(spec));
            String valueText = buildValueText(spec);
            // RGB and temperature pages always show the second line and its divider, even when the
            // text is empty. Other pages show it only when there is text.
            boolean visibility2 = false;
            if (isRgbOrTemp()) {
                visibility2 = true;
            } else {
                if (!TextUtils.isEmpty(valueText)) {
                    visibility2 = true;
                }
            }
            subTitle2View.setVisibility(visibility2 ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(visibility2 ? View.VISIBLE : View.GONE);
            // Clearing the text when hidden keeps a recycled row from carrying over the previous
            // entry's value.
            subTitle2View.setText(visibility2 ? valueText : "");

            //设置右箭头
            if (mode == MODE_ARROW) {
                Glide.with(arrowView).load(R.mipmap.cell_arrow_right).into(arrowView);
            } else if (mode == MODE_SELECT) {
                Glide.with(arrowView).load(R.mipmap.cell_select).into(arrowView);
                // In select mode the check mark is shown only for selected entries.
                arrowView.setVisibility(spec.isSelected() ? View.VISIBLE : View.GONE);
            }
            // An empty sub type, "3" or "4" loads the entry's scenario image. Every other sub type
            // tints the plain round shape with resolveColor, which gives white for anything but
            // "1" and "2".
            if (!TextUtils.isEmpty(subType) && !subType.equals("3") && !subType.equals("4")) {
                iconView.setImageDrawable(defaultIcon);
                iconView.setColorFilter(ColorUtils.toOpaqueColor(resolveColor(spec)));
            } else {
                Glide.with(iconView)
                        .load(IconResources.getScenarioIconRes(spec.getIcon()))
                        .apply(requestOptions)
                        .into(iconView);
            }
            // Entries with action type "0" cannot be deleted, so only their delete button is
            // hidden. The copy button stays visible.
            deleteButton.setVisibility("0".equals(spec.getActionType()) ?
                    View.GONE : View.VISIBLE);
        }

        // Converts a stored color value according to the configured color type
        private int colorFromValue(String value) {
            // Starts at white, so an unknown colorType returns white.
            int color = 0xFFFFFF;
            switch (colorType) {
                case "0":
                    color = ColorConverter.applyAlpha(FastClickHelper.parseColor(value), 1f);
                    break;
                case "1":
                    color = FastClickHelper.parseInt(value);
                    break;
                case "2":
                    int r = FastClickHelper.parseInt(value);
                    // Keeps only the low 24 bits, e.g. 0x12345678 becomes 0x345678.
                    color = 0xFFFFFF & r;
                    break;
            }
            return color;
        }

        private boolean isRgbOrTemp() {
            // This is a substring test, so "profiles_dynamic_rgb_brightness" and
            // "push_rgbw_add_temp" both count.
            return nextPage != null && (nextPage.contains("rgb") || nextPage.contains("temp"));
        }
    }
}
