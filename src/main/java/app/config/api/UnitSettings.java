/*
 * Keeps app-wide unit settings behind one eagerly created instance. loadUnitSettings fetches the
 * temperature and pressure unit values from the additional-config service and stores them in
 * SensorUnitPreferences, and resetUnitSettings clears them again. Loading is asynchronous and
 * writes on the main thread, so a reset made before the response arrives can be overwritten when
 * the response comes in.
 */
package app.config.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.user.minepage.ConditionChooseBean;
import com.evririo.aqara.user.repository.SettingRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.locale.RegionHelper;
import mine.contract.SensorUnitPreferences;

public class UnitSettings {

    /**
     * A weak reference lets the singleton exist without keeping a Context alive. setContext
     * ignores null and keeps the previous reference.
     */
    public WeakReference<Context> contextRef;
    /**
     * The default display unit is a space followed by the degree Celsius sign, and
     * resetUnitSettings restores it.
     */
    public String temperatureUnit = " " + "\u2103";
    public boolean useCelsius = true;

    public static UnitSettings getInstance() {
        return UnitSettings.InstanceHolder.getInstance();
    }

    public void setContext(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
    }

    @SuppressLint("CheckResult")
    public void loadUnitSettings() {
        SettingRepository settingRepository = new SettingRepository();
        List<String> list = new ArrayList<>();
        list.add("TemperatureUnit_Char");
        list.add("AtmosphericUnit");
        String keys = JSON.toJSONString(list);
        String area = RegionHelper.getSupportDeviceArea();
        // The keys go out as a JSON array string, here ["TemperatureUnit_Char","AtmosphericUnit"].
        // The area is lowercased, or sent as an empty string when unset.
        settingRepository.queryAdditionalConfig(keys, !TextUtils.isEmpty(area) ? area.toLowerCase() : "")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null or empty data list leaves the stored preferences unchanged. Errors go
                    // to an empty handler, so a failed request is silent.
                    if (response.data != null && response.data.size() > 0) {
                        for (ConditionChooseBean conditionChooseBean : response.data) {
                            switch (conditionChooseBean.key) {
                                case "TemperatureUnit_Char":
                                    // An entry is applied only when its type equals this exact
                                    // string. Entries of other types and entries with other keys
                                    // are skipped.
                                    if (TextUtils.equals(conditionChooseBean.type, "aqara-APP")) {
                                        SensorUnitPreferences.getInstance().setTemperatureValue(conditionChooseBean.value);
                                    }
                                    break;
                                case "AtmosphericUnit":
                                    if (TextUtils.equals(conditionChooseBean.type, "aqara-APP")) {
                                        SensorUnitPreferences.getInstance().setPressureValue(conditionChooseBean.value);
                                    }
                                    break;
                            }
                        }
                    }
                }, throwable -> {
                });
    }

    public void resetUnitSettings() {
        // Clears both stored values to empty strings before restoring the in-memory defaults.
        SensorUnitPreferences.getInstance().setPressureValue("");
        SensorUnitPreferences.getInstance().setTemperatureValue("");
        temperatureUnit = " " + "\u2103";
        useCelsius = true;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the first getInstance call
         * triggers.
         */
        public static UnitSettings INSTANCE = new UnitSettings();

        public static UnitSettings getInstance() {
            return INSTANCE;
        }
    }
}
