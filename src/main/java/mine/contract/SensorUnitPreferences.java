/*
 * Stores and reads the user's sensor unit choices in the "share_data" preferences file, and falls
 * back to a region check when nothing is stored. Callers get the shared object from getInstance
 * and call init once. They then save a symbol string with a setter, and a getter turns the stored
 * symbol into a boolean or a 0/1 code.
 */
package mine.contract;

import android.content.Context;
import android.text.TextUtils;

import app.device.util2.PrefsUtils;
import app.locale.RegionHelper;

public class SensorUnitPreferences {
    public static SensorUnitPreferences instance;

    public Context context;

    public static SensorUnitPreferences getInstance() {
        if (null == instance) {
            instance = new SensorUnitPreferences();
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the caller's. Every later read and write passes
     * this field, so init must run before any of them.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 设置温度值
     */
    public void setTemperatureValue(String value) {
        PrefsUtils.putPref(context, SensorUnitKeys.temperatureKey, value, "share_data");
    }

    /**
     * 设置tvoc值
     */
    public void setTvocValue(String value) {
        PrefsUtils.putPref(context, SensorUnitKeys.tvocKey, value, "share_data");
    }

    /**
     * 设置气压值
     */
    public void setPressureValue(String value) {
        PrefsUtils.putPref(context, SensorUnitKeys.pressureKey, value, "share_data");
    }

    /**
     * 获取是否为摄氏度
     */
    public boolean isTemperatureCelsius() {
        String temperatureSymbol = (String) PrefsUtils.getPref(context, SensorUnitKeys.temperatureKey, SensorUnitKeys.emptyValue, "share_data");

        // 如果为空则根据地区判断，美国显示华氏度，其它地区显示摄氏度
        boolean celsius;
        if (TextUtils.isEmpty(temperatureSymbol)) {
            celsius = !RegionHelper.isUsa(context);
        } else {
            celsius = TextUtils.equals(temperatureSymbol, SensorUnitKeys.celsiusSymbol);
        }
        return celsius;
    }

    /**
     * 获取tvoc单位
     */
    public int getTvocUnit() {
        String tvocSymbol = (String) PrefsUtils.getPref(context, SensorUnitKeys.tvocKey, SensorUnitKeys.emptyValue, "share_data");

        // 如果为空则根据地区判断
        boolean ppm;
        if (TextUtils.isEmpty(tvocSymbol)) {
            ppm = RegionHelper.isUsa(context);
        } else {
            ppm = TextUtils.equals(tvocSymbol, SensorUnitKeys.ppbUnit);
        }
        // Returns 0 when the flag is true and 1 otherwise. A stored "ppb" gives 0, any other
        // non-empty value gives 1, and an empty value gives 0 only when RegionHelper.isUsa is
        // true.
        return !ppm ? 1 : 0;
    }

    /**
     * 获取气压单位
     */
    public int getPressureUnit() {
        String pressureSymbol = (String) PrefsUtils.getPref(context, SensorUnitKeys.pressureKey, SensorUnitKeys.emptyValue, "share_data");

        boolean kpa;
        if (TextUtils.isEmpty(pressureSymbol)) {
            kpa = !RegionHelper.isRussia(context);
        } else {
            kpa = TextUtils.equals(pressureSymbol, SensorUnitKeys.kpaUnit);
        }
        // A stored "kPa" gives 0 and "mmHg" gives 1. With nothing stored, Russia gives 1 and every
        // other region gives 0.
        return !kpa ? 1 : 0;
    }
}
