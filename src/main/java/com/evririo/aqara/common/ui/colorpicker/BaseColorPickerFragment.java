/*
 * Holds the shared state and logic behind a colour picker panel: ColorPickerView callbacks arrive
 * through pickerListener, which turns each pick into rgbColor, colorLong and a packed argbColor, a
 * 0–1 brightness and percent, or a colour temperature. Each callback queues MSG_REFRESH_INFO on
 * updateHandler so getInfoText rebuilds the status line, then calls an empty hook for subclasses.
 * The model-based helpers choose property keys and the temperature range. Values are sent with
 * sendColorSetting or sendDeviceProperty, and replies are dropped once the fragment is detached.
 */
package com.evririo.aqara.common.ui.colorpicker;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.service.mainpage.subpage.BasePanelFragment;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import app.common.util.ColorConverter;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.rallator.codec.ColorUtils;
import app.ui.dialog.CustomAlertDialog;

/**
 * 颜色选择界面
 */

public abstract class BaseColorPickerFragment extends BasePanelFragment {

    /**
     * 颜色版色温
     */
    public int colorTemperature;

    /**
     * 分辨率1%
     */
    public float colorTempFraction;
    /**
     * ARGB 模式下的颜色值
     */
    public long argbColor;
    /**
     * 饱和度  分辨率0.01f 0-1
     */
    public float brightnessFraction;

    /**
     * 记录拖动前的值， 如果亮度条 在0以上... > 记录 brightnessFraction 的值
     * 如果是 0
     */
    public float savedBrightness;

    /**
     * 亮度百分比 0-100
     */
    public int brightnessPercent;

    public static final int MSG_REFRESH_INFO = 10;

    /**
     * Bounds for every temperature conversion below; they stay 2000–5700 until
     * updateColorTempRange sets a model's range.
     */
    public int minColorTemp = 2000, maxColorTemp = 5700;
    public ColorPickerView colorPickerView;
    public boolean isTouching = false;
    /**
     * When false, getInfoText writes only the values, without the translated labels and the
     * full-width colon.
     */
    public boolean showLabels = true;
    public boolean isEditing;

    public boolean isLightOn;
    public TextView infoText;
    public final static float DEFAULT_BRIGHTNESS = 0.5f;
    public final static int MAX_BRIGHTNESS_PERCENT = 100;

    public static final int DEFAULT_PICKER_COLOR = 0xFDFDFD;
    public static final int DEFAULT_TEMP_STEP = 50;
    /**
     * rgb颜色值不包含Alpha
     */
    public int rgbColor;
    /**
     * The picked colour as converted by ColorConverter.toLongValue(color, false); onColorChanged
     * sets it with rgbColor.
     */
    public long colorLong;

    public String pendingKey;
    public  String pendingValue;
    public boolean isDirty;
    public String lastModel;

    public boolean isBrightnessTracking = false;

    /**
     * Bound to the Looper of the thread that builds the fragment, so text refreshes run on that
     * thread's queue instead of inside the picker callback.
     */
    public Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_REFRESH_INFO:
                    if (infoText != null) {
                        infoText.setText(getInfoText());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 颜色选择回调接口
     */
    public ColorPickerView.PickerListener pickerListener = new ColorPickerView.PickerListener() {
        @Override
        public void onColorChanged(int color) {
            if (color == 0)// 0值不接收 防止划过黑色
                return;

            // A black pick (0) returned above, so rgbColor and argbColor keep the last real
            // colour.
            colorLong = ColorConverter.toLongValue(color, false);
            rgbColor = color;
            //合并亮度
            argbColor = (brightnessPercent << 24) | (rgbColor & 0xFFFFFF);
            updateHandler.sendEmptyMessage(MSG_REFRESH_INFO);
            onColorSelected();
        }

        @Override
        public void onColorPicked(int color) {
            // A final pick first runs the same update as a live change, then also fires the
            // onColorPicked hook.
            onColorChanged(color);
            BaseColorPickerFragment.this.onColorPicked();
        }

        @Override
        public void onBrightnessChanged(float fraction) {
            // Only the first callback of a drag saves the old value. A zero brightness keeps the
            // earlier saved value, so dragging from off still remembers the last lit level.
            if (!isBrightnessTracking) {
                isBrightnessTracking = true;
                //此处意味着开始拖拽的时候
                savedBrightness = brightnessFraction > 0 ? brightnessFraction : savedBrightness;
            }
            // Rounds to hundredths, so 0.504 becomes 0.5, then the percent becomes 50 by
            // truncation.
            brightnessFraction = ColorUtils.roundToHundredth(fraction);
            brightnessPercent = (int) (brightnessFraction * 100);
            updateHandler.sendEmptyMessage(MSG_REFRESH_INFO);
            //合并亮度
            argbColor = (brightnessPercent << 24) | (rgbColor & 0xFFFFFF);
            BaseColorPickerFragment.this.onBrightnessChanged();
        }

        @Override
        public void onBrightnessEnd(float joint) {
            // The hook runs before the flag is cleared; the next drag then saves the brightness
            // again.
            scheduleDelayedHide();
            isBrightnessTracking = false;
        }

        @Override
        public void onColorTempChanged(float fraction, int joint) {
            colorTempFraction = fraction;
            // The slider fraction is mapped into minColorTemp..maxColorTemp. It is then passed as
            // text through parseMiredClamped with the same bounds, so the stored temperature stays
            // inside that range.
            int miredTemp = ColorUtils.fractionToKelvinClamped(fraction, minColorTemp, maxColorTemp);
            colorTemperature = ColorUtils.parseMiredClamped(String.valueOf(miredTemp), minColorTemp, maxColorTemp);
            updateHandler.sendEmptyMessage(MSG_REFRESH_INFO);
            BaseColorPickerFragment.this.onColorTempChanged();
        }

        @Override
        public void onColorTempStart(float joint, int colorTemp) {
            BaseColorPickerFragment.this.onColorTempStart();
        }
    };

    public CustomAlertDialog confirmDialog;

    public void showConfirmDialog(String message) {
        // A dialog that is still open is closed first, because the field is replaced and the old
        // dialog could not be reached again.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(message)
                .setOkText(getString(R.string.confirm), v -> {
                    // This reads the field at click time, which by then refers to this same
                    // dialog.
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        confirmDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued refreshes so none runs on the text view after the fragment is gone.
        if (updateHandler != null)
            updateHandler.removeMessages(MSG_REFRESH_INFO);
    }

    public void onBrightnessChanged() {

    }

    public void onColorSelected() {

    }

    public void onColorTempChanged() {

    }

    public void onColorPicked() {

    }

    public void onColorTempStart() {}

    /**
     * Called when the picker is set back to its starting state; pages that keep picker state
     * override it.
     */
    public void onPickerReset() {}

    /**
     * Colour pages that are no device panel have no device to reload.
     */
    @Override
    public void reloadDevice() {}

    public void scheduleDelayedHide() {

    }

    /**
     * Returns null for a null or empty model; every other model, listed or not, gets
     * "brightness_level".
     */
    public String getBrightnessKey(String model){
        if (TextUtils.isEmpty(model)){
            return null;
        }
        switch (model){
            case "lumi.light.cwjwcn01":
                return "brightness_level";
            case "lumi.light.cwjwcn02":
                return "brightness_level";
            case "lumi.light.wjwcn01":
                return "brightness_level";
            default:
                return "brightness_level";
        }
    }
    /**
     * Every model gets "colour_temperature"; the model is switched on directly, with no empty
     * check.
     */
    public String getColorTempKey(String model){
        switch (model){
            case "lumi.light.cwjwcn02":
                return "colour_temperature";
            case "lumi.light.cwjwcn01":
            default:
                return "colour_temperature";
        }
    }

    /**
     * Only the two listed models use "rgb_value". Any other non-empty model falls to
     * "colour_temperature", and a null or empty model gives null.
     */
    public String getColorModeKey(String model){
        if (TextUtils.isEmpty(model)){
            return null;
        }
        switch (model){
            case "lumi.light.aqcn01":
            case "lumi.light.aqcn02":
                return "rgb_value";
            case "lumi.light.cwopcn01":
            case "lumi.light.cwopcn02":
            case "lumi.light.cwopcn03":
            case "lumi.light.cwjwcn01":
            case "lumi.light.cwjwcn02":
            default:
                return "colour_temperature";
        }
    }

    /**
     * Sets the minimum to 2700 for every model. The maximum is 5700 for the four listed models and
     * 6500 for any other.
     */
    public void updateColorTempRange(String model){
        switch (model){
            case "lumi.light.cwopcn01":
            case "lumi.light.cwopcn02":
            case "lumi.light.cwopcn03":
            case "lumi.light.aqcn01":
                minColorTemp = 2700;
                maxColorTemp = 5700;
                break;
            default:
                minColorTemp = 2700 ;
                maxColorTemp = 6500;
        }
    }

    public String getInfoText() {
        // Returns null until the picker view exists and the fragment is attached, because the
        // strings below need the Activity.
        if (colorPickerView == null || getActivity() == null || !isAdded()) {
            return null;
        }
        if (!isLightOn) {
            return getString(R.string.light_closed);
        }
        StringBuilder builder = new StringBuilder();
        // Brightness is shown for every picker type except the two single-mode types. For example,
        // 0.5 shows as "50" plus the suffix string.
        if (colorPickerView.getType() != ColorPickerView.TYPE_COLOR_TEMP_ONLY
                && colorPickerView.getType() != ColorPickerView.TYPE_COLOR_ONLY) {
            int level = (int) (brightnessFraction * (float) MAX_BRIGHTNESS_PERCENT);
            if (showLabels) {
                builder.append(getString(R.string.brightness_level)).append("：");
            }
            builder.append(level).append(getString(R.string.humidity_suffix));
        }
        // Sections are joined with " | ", so a colour picker reads brightness, then "#" and the
        // upper-cased hex of the RGB.
        if (colorPickerView.getType() == ColorPickerView.TYPE_COLOR ||
                colorPickerView.getType() == ColorPickerView.TYPE_COLOR_ONLY) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            String hex = ColorUtils.toHexRgb(rgbColor).toUpperCase();
            if (showLabels) {
                builder.append(getString(R.string.light_value)).append("：");
            }
            builder.append("#").append(hex);
        }
        if (colorPickerView.getType() == ColorPickerView.TYPE_COLOR_TEMP ||
                colorPickerView.getType() == ColorPickerView.TYPE_COLOR_TEMP_ONLY) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            if (colorTemperature == 0) {
                //此时往往是没有进行色温设置的时候,那么兼容色温的product
                colorTemperature = ColorUtils.fractionToMired(colorTempFraction, minColorTemp, maxColorTemp);
            }
            if (showLabels) {
                builder.append(getString(R.string.color_temperature)).append("：");
            }
            builder.append(colorTemperature).append(getString(R.string.color_temperature_suffix));
        }
        return builder.toString();
    }

    public void sendColorSetting(String did, String key, String value) {
        // Each call sends exactly one property; the key and value are also handed to
        // onSettingSaved when the send succeeds.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        DeviceRepository.getInstance().sendDeviceProps(did, map, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                // Replies that arrive after the fragment leaves its Activity are dropped, so the
                // hooks never run without a context.
                if (!isAdded() || getActivity() == null) return;
                onError2(code, message);
            }

            @Override
            public void onSuccessMain(String s) {
                if (!isAdded() || getActivity() == null) return;
                onSettingSaved(key, value);
            }
        });
    }

    public void onSettingSaved(String key, String value) {

    }

    public void requestColorInfo(String deviceId, ServiceHelper.AttrUpdateRequest request) {
        // Runs the given request through ServiceHelper; a successful reply is passed to
        // onPropertySaved along with the device id.
        ServiceHelper.getInstance().subscribeBlock(request, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (!isAdded() || getActivity() == null) return;
                onError2(code, message);
            }

            @Override
            public void onSuccessMain(String s) {
                if (!isAdded() || getActivity() == null) return;
                onPropertySaved(deviceId, s);
            }
        });
    }

    public void onPropertySaved(String deviceId, String s) {
    }

    /**
     * 发送请求
     */
    public void sendDeviceProperty(final String deviceId, String key, String value) {
        ServiceHelper.getInstance().subscribeAttrs(deviceId, key, value, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (!isAdded() || getActivity() == null) return;
                onError2(code, message);
            }

            @Override
            public void onSuccessMain(String s) {
                if (!isAdded() || getActivity() == null) return;
                // Here onPropertySaved gets the property key as its first argument, where
                // requestColorInfo passes the device id.
                onPropertySaved(key, s);
            }
        });
    }

}
