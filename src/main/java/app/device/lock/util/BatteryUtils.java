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

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006J\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00060\b2\u0006\u0010\t\u001a\u00020\u0006J$\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u00062\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u00040\u000e¨\u0006\u000f"}, d2 = {"Lcom/evririo/aqara/device/lock/utils/BatteryUtils;", "", "()V", "convertBatteryData", "Lcom/evririo/aqara/device/lock/bean/BatteryEntity;", "batteryData", "", "getBatteryParams", "Ljava/util/ArrayList;", "model", "loadBatteryByNet", "", "did", "callback", "Lcom/evririo/aqara/application/utils/Callback;", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BatteryUtils {
    public static final BatteryUtils INSTANCE = new BatteryUtils();

    @NotNull
    public final ArrayList<String> getBatteryParams(@NotNull String model) {
        Intrinsics.checkNotNullParameter(model, "model");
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
            Intrinsics.checkNotNullExpressionValue(json, "JSONObject.parseObject(batteryData)");
            Map<String, Object> map = json.getInnerMap();
            Intrinsics.checkNotNullExpressionValue(map, "map");
            for (java.util.Map.Entry entry : map.entrySet()) {
                String prop = (String) entry.getKey();
                String value = entry.getValue().toString();
                if (Intrinsics.areEqual(prop, "li_bat_remain_percentage")) {
                    Integer percentage = ParseUtils.INSTANCE.parseIntOrNull(value, 10);
                    batteryEntity.setLi(percentage != null ? percentage.intValue() : -1);
                } else if (Intrinsics.areEqual(prop, LockProps.Companion.timeStampKey("li_bat_remain_percentage"))) {
                    Long time = ParseUtils.INSTANCE.parseLongOrNull(value, 10);
                    batteryEntity.setLiTime(time != null ? time.longValue() : -1);
                } else if (Intrinsics.areEqual(prop, "dry_bat_remain_percentage")) {
                    Integer percentage = ParseUtils.INSTANCE.parseIntOrNull(value, 10);
                    batteryEntity.setDry(percentage != null ? percentage.intValue() : -1);
                } else if (Intrinsics.areEqual(prop, LockProps.Companion.timeStampKey("dry_bat_remain_percentage"))) {
                    Long time = ParseUtils.INSTANCE.parseLongOrNull(value, 10);
                    batteryEntity.setDryTime(time != null ? time.longValue() : -1);
                } else if (Intrinsics.areEqual(prop, "batt_0_remain_percentage")) {
                    Integer percentage = ParseUtils.INSTANCE.parseIntOrNull(value, 10);
                    batteryEntity.setZero(percentage != null ? percentage.intValue() : -1);
                } else if (Intrinsics.areEqual(prop, LockProps.Companion.timeStampKey("batt_0_remain_percentage"))) {
                    Long time = ParseUtils.INSTANCE.parseLongOrNull(value, 10);
                    batteryEntity.setZeroTime(time != null ? time.longValue() : -1);
                }
            }
        } catch (Exception e) {
        }
        return batteryEntity;
    }

    public final void loadBatteryByNet(@NotNull String did, @NotNull String model, @NotNull ResultCallback<BatteryEntity> callback) {
        Intrinsics.checkNotNullParameter(did, "did");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(callback, "callback");
        DeviceRepository.getInstance().queryPropsJson(did, getBatteryParams(model), new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, @Nullable String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onSuccessMain(@Nullable String result) {
                callback.onSuccess(BatteryUtils.INSTANCE.convertBatteryData(result));
            }
        });
    }
}
