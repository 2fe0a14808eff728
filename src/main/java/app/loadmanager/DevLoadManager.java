/*
 * Launches the target page in development mode. It passes a PathEntity with the dev flag set and
 * an empty index file path through generateCommonParams, which adds the device extras. It then
 * starts the page for a result when a usable request code is set, and always reports success with
 * a localized dev message.
 */
package app.loadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.R;

import app.device.lock.util.LockPageLauncher;
import app.arn.bridge.ArnBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import reactnative.bean.DeviceEntity;
import reactnative.utils.PathEntityFactory;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public final class DevLoadManager extends BaseLoadManager {
    @Override
    public void load(@NotNull Context context, @Nullable LoadFinishListener finishListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A null result means no target intent was set through setTargetIntent, so no page is
        // started.
        Intent intent = this.generateCommonParams(context, (new PathEntityFactory.Builder()).setDev(true).setIndexFilePath("").build(), true);
        if (intent != null) {
            if (this.getRequestCode() != null) {
                Integer code = this.getRequestCode();
                int fallbackCode = LockPageLauncher.fallbackCode;
                // A result is requested only for a non-null code that differs from
                // LockPageLauncher.fallbackCode, with an Activity context; every other case uses
                // plain startActivity.
                if ((code == null || code.intValue() != fallbackCode) && context instanceof Activity) {
                    Activity activity = (Activity)context;
                    Integer currentCode = this.getRequestCode();
                    // This re-reads the getter and throws NullPointerException if the code is null
                    // by now.
                    if (currentCode == null) {
                        Intrinsics.throwNpe();
                    }

                    activity.startActivityForResult(intent, currentCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent);
            }
        }

        // Success is reported even when no intent was available and nothing was started.
        if (finishListener != null) {
            ArnBridge bridge = ArnBridge.getInstance();
            Context appContext = bridge.getApplication();
            String info = appContext.getString(R.string.txt_dev_success);
            Intrinsics.checkExpressionValueIsNotNull(info, "ArnBridge.getInstance().…R.string.txt_dev_success)");
            finishListener.onFinish(true, info);
        }

    }

    public DevLoadManager(@NotNull DeviceEntity baseDeviceEntity, @NotNull CompositeDisposable compositeDisposable) {
        super(baseDeviceEntity, compositeDisposable);
        Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "baseDeviceEntity");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
    }
}
