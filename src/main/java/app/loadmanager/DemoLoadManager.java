/*
 * Launches a fixed demo React Native page. It builds an explicit intent to RnPageActivity with a
 * hard-coded PathEntity and the device's model, name and id, starts it and reports success. It
 * ignores the target intent and request code held by the base class, and does not use
 * generateCommonParams.
 */
package app.loadmanager;

import android.content.Context;
import android.content.Intent;

import com.drabevan.arn.bean.PathEntity;
import com.evririo.aqara.device.lock.hl.RnPageActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import reactnative.bean.DeviceEntity;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public final class DemoLoadManager extends BaseLoadManager {
    @Override
    public void load(@NotNull Context context, @Nullable LoadFinishListener finishListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, RnPageActivity.class);
        // The demo bundle's entry, not hot-loaded.
        intent.putExtra("react_params", new PathEntity(true, "index", "", "rn_demo_0614", new ArrayList(), false));
        intent.putExtra("model", this.getMDeviceEntity().getModel());
        intent.putExtra("name", this.getMDeviceEntity().getDeviceName());
        intent.putExtra("deviceId", this.getMDeviceEntity().getDid());
        // This starts with the caller's context as given; no NEW_TASK flag is added, unlike the
        // base class helpers do for non-Activity or Application contexts.
        context.startActivity(intent);
        if (finishListener != null) {
            // Success is reported as soon as startActivity returns, with the literal text
            // "success" rather than a localized string.
            finishListener.onFinish(true, "success");
        }

    }

    public DemoLoadManager(@NotNull DeviceEntity baseDeviceEntity, @NotNull CompositeDisposable compositeDisposable) {
        super(baseDeviceEntity, compositeDisposable);
        Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "baseDeviceEntity");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
    }
}
