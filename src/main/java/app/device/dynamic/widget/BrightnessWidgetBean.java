/*
 * Holds the state of a brightness widget built from a profile entity: whether the light is on, the
 * target brightness and the minimum level. Attribute updates are matched to UI elements by data
 * key and routed to the brightness or switch field. A slider change is sent back through the data
 * key of the brightness element.
 */
package app.device.dynamic.widget;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;

import app.device.util2.FastClickHelper;

import org.jetbrains.annotations.NotNull;

public class BrightnessWidgetBean extends BaseWidgetBean {
    public PelraRoEntity entity;

    public boolean powerOn;
    public boolean hasSwitch;
    public static final String BRIGHTNESS_KEY = "brightness";
    public static final String SWITCH_STATUS_KEY = "switch_status";

    /**
     * Minimum brightness. The target starts equal to it, and incoming values below it are raised
     * to it.
     */
    public int brightnessLevel = 1;
    public int brightnessTarget = brightnessLevel;

    public BrightnessWidgetBean(@NotNull PelraRoEntity data) {
        super(data);
        entity = data;

        // hasSwitch is set when any UI element has the switch_status key. Without one, the 4.1.85
        // attribute is treated as the switch instead.
        for (int i = 0; i < entity.getUiElement().size(); i++) {
            JSONObject object = entity.getUiElement().getJSONObject(i);
            if (SWITCH_STATUS_KEY.equals(object.getString("key"))) {
                hasSwitch = true;
            }
        }
    }


    public int getTargetBrightness() {
        return brightnessTarget;
    }

    public int getBrightnessLevel() {
        return brightnessLevel;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String k, @NotNull String v) {
        super.needUpdateByAttr(k, v);
        if (entity.getDataKeys().contains(k) || "4.1.85".equals(k)) {
            String backKey = "";
            // If several elements share the data key, the last one wins. An unmatched key leaves
            // backKey empty, which matches no case below but still returns true.
            for (int i = 0; i < entity.getUiElement().size(); i++) {
                JSONObject object = entity.getUiElement().getJSONObject(i);
                String dataKey = object.getString("dataKey");
                if (k.equals(dataKey)) {
                    backKey = object.getString("key");

                }
            }

            if (!hasSwitch && TextUtils.equals("4.1.85", k)) {
                backKey = SWITCH_STATUS_KEY;
            }
            switch (backKey) {
                case BRIGHTNESS_KEY:
                    int newBrightness = FastClickHelper.toInt(v);
                    // With the default minimum of 1, a value of "0" sets the target to 1 and "40"
                    // sets it to 40.
                    if (newBrightness < brightnessLevel) {
                        brightnessTarget = brightnessLevel;
                    } else {
                        brightnessTarget = FastClickHelper.toInt(v);
                    }

                    break;

                case SWITCH_STATUS_KEY:
                    powerOn = TextUtils.equals("1", v);
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    public void changeBrightness(DeviceViewModel viewModel, String v, int progress) {
        BaseDeviceEntity device = viewModel.getDevice().getValue();
        if (device == null) return;

        String dk = entity.getDataKeyByKey(BRIGHTNESS_KEY);
        changeValues(dk, String.valueOf(progress), false, false);
    }
}
