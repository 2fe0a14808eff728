/*
 * Loads a device's React Native business bundle that ships inside the app's assets. It first
 * compares the cached bundle version with the one in assets. If there is no cached version, or the
 * check says the local copy needs updating, it extracts the zipped bundle into a cache directory
 * under the app's files dir. It then points a PathEntity at the extracted business file and lets
 * the base class fill the target intent with device extras. Finally it starts the page, for a
 * result when a usable request code is set. The listener gets false on extraction failure or on
 * any exception, and true once the end is reached.
 */
package app.loadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drabevan.arn.bean.PathEntity;
import com.evririo.aqara.R;

import java.io.File;

import app.device.lock.util.LockPageLauncher;
import app.arn.bridge.ArnBridge;
import app.rn.util.FileUtil;
import app.rn.util.ReactBundleUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import reactnative.bean.DeviceEntity;
import reactnative.config.ModelBundleConfig;
import reactnative.utils.AssetsBundleType;
import reactnative.utils.PathEntityFactory;
import reactnative.utils.ReactBundleUtils;
import reactnative.utils.ZipUtil;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * 加载assets 目录下的rn包
 */
public final class AssetsLoadManager extends BaseLoadManager {
    public AssetsLoadManager(@NotNull DeviceEntity baseDeviceEntity, @NotNull CompositeDisposable compositeDisposable) {
        super(baseDeviceEntity, compositeDisposable);
        Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "baseDeviceEntity");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
    }

    @Override
    public void load(@NotNull Context context, @Nullable LoadFinishListener finishListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        try {
            File filesDir = context.getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.filesDir");
            // This cache path is built the same way in extractAssets, so the bundle is unzipped
            // exactly where the business path below looks for it.
            String cacheDir = filesDir.getAbsolutePath() + File.separator + ReactBundleUtils.getCacheAssetsDir();
            String bundleName = ModelBundleConfig.getInstance().getBundleName(this.getMDeviceEntity().getModel());
            // For bundle name B and business file name F, this yields "B.F", the file inside the
            // bundle's unzipped folder.
            StringBuilder fileNameBuilder = new StringBuilder().append(bundleName).append(".");
            ReactBundleUtil bundleUtil = ReactBundleUtil.Companion.getInstance();
            String businessFileName = fileNameBuilder.append(bundleUtil.getBusinessFileName()).toString();

            // A null bundle name is passed to the version and extraction lookups as an empty
            // string.
            String cachedVersion = ReactBundleUtils.getRNCacheBundleVersion(AssetsBundleType.ASSERTS_BUSINESS, bundleName == null ? "" : bundleName);
            String assetsBundleName = ReactBundleUtils.getBundleNameFromAsserts(AssetsBundleType.ASSERTS_BUSINESS, bundleName == null ? "" : bundleName);
            // Because of short-circuiting, isNeedUpdateLocal only runs with a non-empty cached
            // version; a null or empty version always forces extraction.
            if (cachedVersion == null || cachedVersion.length() == 0 || ReactBundleUtils.isNeedUpdateLocal(cachedVersion, assetsBundleName)) {
                // When extraction fails, the listener gets a localized failure text from the
                // application context, and the method returns before anything is launched.
                if (!this.extractAssets(context, AssetsBundleType.ASSERTS_BUSINESS, bundleName == null ? "" : bundleName)) {
                    Log.e("AssetsLoadManager", "更新异常");
                    if (finishListener != null) {
                        ArnBridge bridge = ArnBridge.getInstance();
                        Context appContext = bridge.getApplication();
                        String failMessage = appContext.getString(R.string.txt_assets_upgrade_fail);
                        Intrinsics.checkExpressionValueIsNotNull(failMessage, "ArnBridge.getInstance().….txt_assets_upgrade_fail)");
                        finishListener.onFinish(false, failMessage);
                    }

                    return;
                }
            }

            // For cache dir C, bundle B and business file F, the single business path is
            // "C/B/B.F".
            PathEntity pathEntity = (new PathEntityFactory.Builder()).setBusinessPath(CollectionsKt.listOf(cacheDir + File.separator + bundleName + File.separator + businessFileName)).build();
            boolean isDev = false;
            // generateCommonParams returns null when no target intent has been set, and then
            // nothing is started.
            Intent intent = this.generateCommonParams(context, pathEntity, isDev);
            if (intent != null) {
                if (this.getRequestCode() != null) {
                    Integer code = this.getRequestCode();
                    int fallbackCode = LockPageLauncher.fallbackCode;
                    // A result is requested only when the code is non-null, differs from
                    // LockPageLauncher.fallbackCode and the context is an Activity; otherwise the
                    // page starts with a plain startActivity.
                    if ((code == null || code.intValue() != fallbackCode) && context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Integer currentCode = this.getRequestCode();
                        // This re-reads the getter and throws NullPointerException if the code
                        // became null after the check above.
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

            // Success is reported here even when the intent was null and no page was started.
            if (finishListener != null) {
                ArnBridge bridge = ArnBridge.getInstance();
                Context appContext = bridge.getApplication();
                String successMessage = appContext.getString(R.string.txt_assets_success);
                Intrinsics.checkExpressionValueIsNotNull(successMessage, "ArnBridge.getInstance().…tring.txt_assets_success)");
                finishListener.onFinish(true, successMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (finishListener != null) {
                String message = e.getMessage();
                String info;
                if (message != null) {
                    info = message;
                } else {
                    info = "assets unkown error";
                }

                finishListener.onFinish(false, info);
            }
        }

    }

    /**
     * Copies the zipped bundle from assets into the cache dir, unzips it there, then deletes the
     * zip. Returns false if copying or unzipping fails, including when an exception is thrown.
     */
    private final boolean extractAssets(Context context, AssetsBundleType type, String prefix) {
        try {
            String bundleFileName = ReactBundleUtils.findAssetsBundleName(type, prefix);
            File filesDir = context.getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.filesDir");
            String cacheDir = filesDir.getAbsolutePath() + File.separator + ReactBundleUtils.getCacheAssetsDir();
            // The found bundle name serves both as the source path under the assets root dir and
            // as the file name of the copy in the cache dir.
            if (FileUtil.copyAssetFile(ReactBundleUtils.getAssetsRootDir() + File.separator + bundleFileName, cacheDir, bundleFileName)) {
                boolean unzipped = ZipUtil.unzipFile(cacheDir + File.separator + bundleFileName, cacheDir);
                if (unzipped) {
                    // The zip is deleted only after a successful unzip, so a failed unzip leaves
                    // the copied zip in the cache dir.
                    FileUtil.deleteEntry(cacheDir + File.separator + bundleFileName, false);
                }

                return unzipped;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Reached when copying from assets fails.
        return false;
    }
}
