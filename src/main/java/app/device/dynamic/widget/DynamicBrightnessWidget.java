/*
 * Tracks the power state and dynamic brightness value of a dynamic-mode widget. Power is read from
 * attribute updates whose key is the first UI element's data key, 4.1.85 or power_status, where
 * "1" means on.
 */
package app.device.dynamic.widget;

import android.text.TextUtils;

import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;

import org.jetbrains.annotations.NotNull;

public class DynamicBrightnessWidget extends BaseWidgetBean {

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public PelraRoEntity entity;
    public boolean powerOn;
    public String dataKey;
    public static String DYNAMIC_BRIGHTNESS_KEY = "dynamic_brightness";

    public String brightnessAttr;

    public DynamicBrightnessWidget(@NotNull PelraRoEntity data) {
        super(data);
        entity = data;
        dataKey = entity.getFirstUIElement().getDataKey();
    }

    public String getBrightnessAttr() {
        return brightnessAttr;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String k, @NotNull String v) {
        super.needUpdateByAttr(k, v);

        if (TextUtils.equals(k, DYNAMIC_BRIGHTNESS_KEY)) {
            brightnessAttr = v;
        }
        // Any other value on these keys, such as "0" or "2", counts as off. The method returns
        // true for every attribute, so each update is treated as relevant.
        if (TextUtils.equals(dataKey, k) || TextUtils.equals("4.1.85", k) || TextUtils.equals("power_status", k)) {
            powerOn = TextUtils.equals("1", v);
        }
        return true;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }
}
