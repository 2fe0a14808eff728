/*
 * Hot-loads a device's React Native business bundle from the cache directory, with no extraction
 * or version check. When the device model is non-empty, it builds the expected business file path
 * and marks the PathEntity for hot loading. It then starts the target intent from
 * generateCommonParams. The finish listener is never called, whether a page starts or not.
 */
package app.loadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import app.device.lock.util.LockPageLauncher;
import app.rn.util.ReactBundleUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import reactnative.bean.DeviceEntity;
import reactnative.config.ModelBundleConfig;
import reactnative.utils.PathEntityFactory;
import reactnative.utils.ReactBundleUtils;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class RnLoadManager extends BaseLoadManager {
    public final String logTag;

    @Override
    public void load(@NotNull Context context, @Nullable LoadFinishListener finishListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // With an empty or null model, the method does nothing and returns silently.
        if (!TextUtils.isEmpty(this.getMDeviceEntity().getModel())) {
            File filesDir = context.getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.filesDir");
            String cacheDir = filesDir.getAbsolutePath() + File.separator + ReactBundleUtils.getCacheAssetsDir();
            String bundleName = ModelBundleConfig.getInstance().getBundleName(this.getMDeviceEntity().getModel());
            ReactBundleUtil bundleUtil = ReactBundleUtil.Companion.getInstance();
            // For cache dir C, bundle B and business file F, the path is "C/B/B.F", the same
            // layout AssetsLoadManager extracts into.
            String businessPath = cacheDir + File.separator + bundleName + File.separator + bundleName + '.' + bundleUtil.getBusinessFileName();
            Intent intent = this.generateCommonParams(context, (new PathEntityFactory.Builder()).setHotLoad(true).setBusinessPath(CollectionsKt.listOf(businessPath)).build(), false);
            if (intent != null) {
                if (this.getRequestCode() != null) {
                    Integer code = this.getRequestCode();
                    int fallbackCode = LockPageLauncher.fallbackCode;
                    // A result is requested only for a non-null code other than
                    // LockPageLauncher.fallbackCode, with an Activity context.
                    if ((code == null || code.intValue() != fallbackCode) && context instanceof Activity) {
                        Activity activity = (Activity)context;
                        Integer currentCode = this.getRequestCode();
                        if (currentCode == null) {
                            Intrinsics.throwNpe();
                        }

                        activity.startActivityForResult(intent, currentCode);
                        // The return skips the plain startActivity below, so the page is launched
                        // only once.
                        return;
                    }
                }

                // Reached when the code is null or equals the fallback code, or when the context
                // is not an Activity.
                context.startActivity(intent);
            }
        }

    }

    public RnLoadManager(@NotNull DeviceEntity baseDeviceEntity, @NotNull CompositeDisposable compositeDisposable) {
        super(baseDeviceEntity, compositeDisposable);
        Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "baseDeviceEntity");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
        this.logTag = "RnLoadManager";
    }
}
