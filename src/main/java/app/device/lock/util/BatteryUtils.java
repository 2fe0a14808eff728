package app.device.lock.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.lock.bean.BatteryEntity;

import java.util.ArrayList;
import java.util.Map;

import app.camera.p2p.DeviceModelUtils;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.lock.constant.LockProps;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006J\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00060\b2\u0006\u0010\t\u001a\u00020\u0006J$\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u00062\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u00040\u000e¨\u0006\u000f"}, d2 = {"Lcom/evririo/aqara/device/lock/utils/BatteryUtils;", "", "()V", "convertBatteryData", "Lcom/evririo/aqara/device/lock/bean/BatteryEntity;", "batteryData", "", "getBatteryParams", "Ljava/util/ArrayList;", "model", "loadBatteryByNet", "", "did", "callback", "Lcom/evririo/aqara/application/utils/Callback;", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BatteryUtils {
    public static final BatteryUtils INSTANCE = new BatteryUtils();

    @NotNull
    public final ArrayList<String> getBatteryParams(@NotNull String model) {
        v.b3.w.k0.f(model, "model");
        ArrayList<String> arrList = new ArrayList();
        if (DeviceModelUtils.isSmartLockModel(model)) {
            arrList.add("li_bat_remain_percentage");
            arrList.add("dry_bat_remain_percentage");
        } else if (DeviceModelUtils.isDacnLock(model)) {
            arrList.add("batt_0_remain_percentage");
        }
        return arrList;
    }

    @NotNull
    public final BatteryEntity convertBatteryData(@Nullable String batteryData) {
        BatteryEntity batteryEntity = new BatteryEntity();
        if (TextUtils.isEmpty(batteryData)) {
            return batteryEntity;
        }
        try {
            JSONObject json = JSON.parseObject(batteryData);
            v.b3.w.k0.a((Object) json, "JSONObject.parseObject(batteryData)");
            Map<String, Object> map = json.getInnerMap();
            v.b3.w.k0.a((Object) map, "map");
            for (java.util.Map.Entry entry : map.entrySet()) {
                String prop = (String) entry.getKey();
                String value = entry.getValue().toString();
                if (v.b3.w.k0.a((Object) prop, (Object) "li_bat_remain_percentage")) {
                    Integer parseIntOrNull = ParseUtils.parseIntOrNull(ParseUtils.INSTANCE, value, 0, 2, null);
                    batteryEntity.setLi(parseIntOrNull != null ? parseIntOrNull.intValue() : -1);
                } else if (v.b3.w.k0.a((Object) prop, (Object) LockProps.getTimeKey("li_bat_remain_percentage"))) {
                    Long parseLongOrNull = ParseUtils.parseLongOrNull(ParseUtils.INSTANCE, value, 0, 2, null);
                    batteryEntity.setLiTime(parseLongOrNull != null ? parseLongOrNull.longValue() : -1);
                } else if (v.b3.w.k0.a((Object) prop, (Object) "dry_bat_remain_percentage")) {
                    Integer parseIntOrNull2 = ParseUtils.parseIntOrNull(ParseUtils.INSTANCE, value, 0, 2, null);
                    batteryEntity.setDry(parseIntOrNull2 != null ? parseIntOrNull2.intValue() : -1);
                } else if (v.b3.w.k0.a((Object) prop, (Object) LockProps.getTimeKey("dry_bat_remain_percentage"))) {
                    Long parseLongOrNull2 = ParseUtils.parseLongOrNull(ParseUtils.INSTANCE, value, 0, 2, null);
                    batteryEntity.setDryTime(parseLongOrNull2 != null ? parseLongOrNull2.longValue() : -1);
                } else if (v.b3.w.k0.a((Object) prop, (Object) "batt_0_remain_percentage")) {
                    Integer parseIntOrNull3 = ParseUtils.parseIntOrNull(ParseUtils.INSTANCE, value, 0, 2, null);
                    batteryEntity.setZero(parseIntOrNull3 != null ? parseIntOrNull3.intValue() : -1);
                } else if (v.b3.w.k0.a((Object) prop, (Object) LockProps.getTimeKey("batt_0_remain_percentage"))) {
                    Long parseLongOrNull3 = ParseUtils.parseLongOrNull(ParseUtils.INSTANCE, value, 0, 2, null);
                    batteryEntity.setZeroTime(parseLongOrNull3 != null ? parseLongOrNull3.longValue() : -1);
                }
            }
        } catch (Exception e) {
        }
        return batteryEntity;
    }

    public final void loadBatteryByNet(@NotNull String did, @NotNull String model, @NotNull ResultCallback<BatteryEntity> callback) {
        v.b3.w.k0.f(did, "did");
        v.b3.w.k0.f(model, "model");
        v.b3.w.k0.f(callback, "callback");
        DeviceRepository.getInstance().queryPropsJson(did, getBatteryParams(model), new MainThreadCallback<String>() {
            @Override
            public void onFailed(int code, @Nullable String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onSuccess(@Nullable String result) {
                callback.onSuccess(BatteryUtils.INSTANCE.convertBatteryData(result));
            }
        });
    }
}
