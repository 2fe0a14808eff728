/*
 * Loader for a bundle that is already local. load ignores the context and, when a listener is
 * given, reports success with a fixed message; with a null listener the call does nothing.
 */
package app.loadmanager;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import reactnative.bean.DeviceEntity;

/**
 * 无需加载插件包，直接回调加载成功
 */
public final class LocalBundleLoader extends BaseLoadManager {
    public LocalBundleLoader(@NotNull DeviceEntity baseDeviceEntity, @NotNull CompositeDisposable compositeDisposable) {
        super(baseDeviceEntity, compositeDisposable);
    }

    @Override
    public void load(@NotNull Context context, @Nullable BaseLoadManager.LoadFinishListener listener) {
        if (listener != null) {
            listener.onFinish(true, "load native success");
        }
    }
}
