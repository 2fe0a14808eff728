/*
 * Queries a server list of hot-update bundles, then downloads or unpacks the React Native bundle
 * zips it names into the app's cache assets directory. List queries go through BundleListCallback,
 * which stores the JSON in preferences. checkBaseBundle and updateBusinessBundle read that stored
 * list, while updateBaseBundle always fetches a fresh one. Each path hands its chosen entry to
 * checkVersionAndDownload, which compares versions and then force-downloads, starts a background
 * download, or unpacks a zip fetched earlier. Results reach the caller only through finishAction,
 * and the returned Disposable is often null.
 */
package app.loadmanager;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import app.rn.util.FileUtil;
import app.rn.util.ReactBundleUtil;
import com.drabevan.external.utils.prefer.Prefer;
import app.account.HttpManager;
import app.device.util2.ResultCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.model.UpdateResult;
import reactnative.bean.HotUpdateEntity;
import reactnative.data.BundleModelCache;
import app.core.common.base.context.AppContext;
import reactnative.utils.AssetsBundleType;
import reactnative.utils.ReactBundleUtils;
import reactnative.utils.ZipUtil;

public final class HotUpdateManager {
    public static HotUpdateManager instance;
    public static final Companion Companion = new Companion();

    /**
     * The installed base bundle name is sent as the baseVersion query parameter, and the response
     * string reaches callback unparsed.
     */
    public final void hotUpdateListQuery(@NotNull String baseVersion, @NotNull ResultCallback<String> callback) {
        HttpManager.getInstance().getRequest(HotUpdateConfig.getHotUpdateListUrl(), "baseVersion=" + baseVersion, callback);
    }

    /**
     * 获取需要更新的资源包列表和升级类型
     */
    public final void bundleUpdateInfoQuery(@NotNull ResultCallback<List<HotUpdateEntity>> callback) {
        String baseVersion = ReactBundleUtils.getCurrentBundleName();
        hotUpdateListQuery(baseVersion, new BundleListCallback(callback));
    }

    /**
     * With no cached list, this falls back to a network query with retry count 0 and returns null,
     * because that query reports only through finishAction.
     */
    @Nullable
    public final Disposable checkBaseBundle(@NotNull Function1<? super UpdateResult, Unit> finishAction) {
        String bundleListJson = Prefer.INSTANCE.getString(HotUpdateConfig.getUpdateListKey(), "", HotUpdateConfig.getBundleFileDir());
        if (bundleListJson == null || bundleListJson.length() == 0) {
            updateBaseBundle(0, null, finishAction);
            return null;
        }
        List<HotUpdateEntity> jsonArray = JSON.parseArray(bundleListJson, HotUpdateEntity.class);
        // Only the first entry whose plugin type and bundle id both match the base bundle is
        // checked. A cached list without one yields NO_UPDATE, not a refetch.
        for (HotUpdateEntity entity : jsonArray) {
            if (HotUpdateConfig.getPluginType() == entity.getPluginType()
                    && Intrinsics.areEqual(entity.getBundleId(), HotUpdateConfig.getBaseBundleId())) {
                return checkVersionAndDownload(entity, null, finishAction);
            }
        }
        finishAction.invoke(UpdateResult.NO_UPDATE);
        return null;
    }

    /**
     * Always returns null because the query is asynchronous. The Disposable from
     * checkVersionAndDownload inside the callback is dropped.
     */
    @Nullable
    public final Disposable updateBaseBundle(int callTimesFromRetry,
            @Nullable Function1<? super Integer, Unit> processListener,
            @NotNull Function1<? super UpdateResult, Unit> finishAction) {
        bundleUpdateInfoQuery(new ResultCallback<List<HotUpdateEntity>>() {
            @Override
            public void onFailed(int errorCode, @NotNull String errorMessage) {
                Log.d("基础包", "updateBaseBundle = " + callTimesFromRetry);
                int callTimes = callTimesFromRetry;
                // With retryLimit 0, a first failure has count 0, matches, and calls again with 1.
                // A second failure, with count 1, falls through to NET_ERROR.
                if (callTimes == HotUpdateConfig.getRetryLimit()) {
                    // 请求失败时重试一次
                    callTimes++;
                    updateBaseBundle(callTimes, processListener, finishAction);
                    Log.w("基础包", "更新失败，进行一次重试！");
                    return;
                }
                finishAction.invoke(UpdateResult.NET_ERROR);
            }

            @Override
            public void onSuccess(@NotNull List<HotUpdateEntity> list) {
                boolean findUpdateData = false;
                for (HotUpdateEntity hotUpdateEntity : list) {
                    if (HotUpdateConfig.getPluginType() == hotUpdateEntity.getPluginType()
                            && Intrinsics.areEqual(hotUpdateEntity.getBundleId(), HotUpdateConfig.getBaseBundleId())) {
                        //处理单个的基础包情况
                        findUpdateData = true;
                        checkVersionAndDownload(hotUpdateEntity, processListener, finishAction);
                        break;
                    }
                }
                if (!findUpdateData) {
                    finishAction.invoke(UpdateResult.NO_UPDATE);
                }
            }
        });
        return null;
    }

    /**
     * 单个bundleId的更新
     */
    @Nullable
    public final Disposable updateBusinessBundle(@NotNull String model,
            @Nullable Function1<? super Integer, Unit> processListener,
            @NotNull Function1<? super UpdateResult, Unit> finishAction) {
        // Business bundles are looked up only in the cached list. With nothing cached, the result
        // is NO_UPDATE and no request is made.
        String bundleListJson = Prefer.INSTANCE.getString(HotUpdateConfig.getUpdateListKey(), "", HotUpdateConfig.getBundleFileDir());
        if (bundleListJson == null || bundleListJson.length() == 0) {
            finishAction.invoke(UpdateResult.NO_UPDATE);
            return null;
        }
        HotUpdateEntity hotUpdateEntity = null;
        List<HotUpdateEntity> jsonArray = JSON.parseArray(bundleListJson, HotUpdateEntity.class);
        for (HotUpdateEntity item : jsonArray) {
            // An entry matches by bundle id or by listing the model among its models, and the
            // first match wins. For example, model "x" matches an entry with bundleId "y" whose
            // models contain "x".
            if (Intrinsics.areEqual(model, item.getBundleId())
                    || (!item.getModels().isEmpty() && item.getModels().contains(model))) {
                hotUpdateEntity = item;
                break;
            }
        }
        if (hotUpdateEntity == null) {
            finishAction.invoke(UpdateResult.NO_UPDATE);
            return null;
        }
        return checkVersionAndDownload(hotUpdateEntity, processListener, finishAction);
    }

    @Nullable
    public final Disposable checkVersionAndDownload(@NotNull HotUpdateEntity hotUpdateData,
            @Nullable Function1<? super Integer, Unit> processListener,
            @NotNull Function1<? super UpdateResult, Unit> finishAction) {
        String localBundleVersion;
        // The base bundle's local version comes from the current bundle name. Any other bundle's
        // version comes from its business asset version. When no update is needed, the caller just
        // gets NO_UPDATE.
        if (HotUpdateConfig.getPluginType() == hotUpdateData.getPluginType()
                && Intrinsics.areEqual(hotUpdateData.getBundleId(), HotUpdateConfig.getBaseBundleId())) {
            localBundleVersion = ReactBundleUtils.getCurrentBundleName();
        } else {
            localBundleVersion = ReactBundleUtils.getRNBundleVersion(AssetsBundleType.ASSERTS_BUSINESS, hotUpdateData.getBundleId());
        }
        boolean needDown = ReactBundleUtils.isNeedUpdateLocal(localBundleVersion, hotUpdateData.getPlugin().getPluginVersion());
        if (needDown) {
            String androidDir = AppContext.get().getFilesDir().getAbsolutePath() + File.separator + ReactBundleUtils.getCacheAssetsDir();
            // The base bundle unpacks under ReactBundleUtil's base directory name, and other
            // bundles unpack under their bundle id. The zip file is that name plus .zip.
            String zipFileBaseName = HotUpdateConfig.getPluginType() == hotUpdateData.getPluginType()
                    && Intrinsics.areEqual(hotUpdateData.getBundleId(), HotUpdateConfig.getBaseBundleId())
                    ? ReactBundleUtil.Companion.getInstance().getBaseDir()
                    : hotUpdateData.getBundleId();
            // A missing name, or one that resolves outside androidDir, ends with NO_UPDATE before
            // any file is written or deleted.
            if (zipFileBaseName == null || !isInsideDir(androidDir, zipFileBaseName)) {
                finishAction.invoke(UpdateResult.NO_UPDATE);
                return null;
            }
            // The forced path is taken when the entry's upgrade type equals the configured one,
            // the plugin type is the base type, or there is no local version. The download is
            // handed finishAction directly.
            if (hotUpdateData.getPlugin().getUpgradeType() == HotUpdateConfig.getUpgradeType()
                    || HotUpdateConfig.getPluginType() == hotUpdateData.getPluginType()
                    || localBundleVersion == null || localBundleVersion.length() == 0) {
                Log.e("ceshi", "强制升级！");
                return ReactBundleUtils.downLoadFromNet(
                        hotUpdateData.getPlugin().getUrl(),
                        androidDir,
                        zipFileBaseName + ".zip",
                        zipFileBaseName,
                        true,
                        processListener,
                        finishAction);
            }
            Log.e("ceshi", "静默升级！");
            // Silent path: a zip saved by an earlier silent download is unpacked now. Otherwise
            // one is fetched for a later call.
            String zipBundlePath = androidDir + File.separator + zipFileBaseName + ".zip";
            if (!new File(zipBundlePath).exists()) {
                // The caller is told NO_UPDATE at once, and the download gets NoOpFinishAction so
                // finishAction is not called a second time when the zip arrives.
                finishAction.invoke(UpdateResult.NO_UPDATE);
                return ReactBundleUtils.downLoadFromNet(
                        hotUpdateData.getPlugin().getUrl(),
                        androidDir,
                        zipFileBaseName + ".zip",
                        zipFileBaseName,
                        false,
                        processListener,
                        NoOpFinishAction.INSTANCE);
            }
            // The old unpacked directory is removed before unzipping, so files dropped from the
            // new bundle don't remain.
            if (new File(androidDir + File.separator + zipFileBaseName).exists()) {
                Log.w("ceshi", "静默升级目标目录存在，进行删除！：" + zipFileBaseName);
                FileUtil.deleteEntry(androidDir + File.separator + zipFileBaseName, false);
            }
            // SUCCESS is reported unless unzipFile throws. A false return only leaves the zip in
            // place, and the finally block runs finishAction in both cases.
            boolean unzipped = false;
            try {
                if (ZipUtil.unzipFile(zipBundlePath, androidDir)) {
                    FileUtil.deleteEntry(zipBundlePath, false);
                }
                unzipped = true;
            } catch (Exception e) {
                Log.e("热更新", "解压的时候出错！！！");
                e.printStackTrace();
            } finally {
                finishAction.invoke(unzipped ? UpdateResult.SUCCESS : UpdateResult.NET_ERROR);
            }
        } else {
            finishAction.invoke(UpdateResult.NO_UPDATE);
        }
        return null;
    }

    /**
     * Both paths are resolved canonically, so ".." segments are judged by where they really lead.
     * For example, base /files/cache with name "../x" gives /files/x, which lacks the
     * "/files/cache/" prefix, so the result is false. An IOException also yields false.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            // The trailing separator rejects siblings such as /files/cacheOther and the base
            // directory itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The bundle id comes from BundleModelCache, which BundleListCallback fills; an unknown model
     * falls back to an empty id. The asset zip is copied and unpacked when the cache has no
     * version or when isNeedUpdateLocal ranks the asset version above it.
     */
    public final void loadLocalBundle(@NotNull Context context, @NotNull String model) {
        String localBaseBundleName = BundleModelCache.getInstance().getBundleIdByModel(model);
        String currentNativeVersion = ReactBundleUtils.getRNCacheBundleVersion(AssetsBundleType.ASSERTS_BUSINESS,
                localBaseBundleName != null ? localBaseBundleName : "");
        String assetsVersion = ReactBundleUtils.getBundleNameFromAsserts(AssetsBundleType.ASSERTS_BUSINESS,
                localBaseBundleName != null ? localBaseBundleName : "");
        if (currentNativeVersion == null || currentNativeVersion.length() == 0
                || ReactBundleUtils.isNeedUpdateLocal(currentNativeVersion, assetsVersion)) {//需要用内置包来覆盖
            try {
                String baseBundleName = ReactBundleUtils.findAssetsBundleName(AssetsBundleType.ASSERTS_BUSINESS, localBaseBundleName);
                String androidDir = context.getFilesDir().getAbsolutePath() + File.separator + ReactBundleUtils.getCacheAssetsDir();
                boolean copyResult = FileUtil.copyAssetFile(ReactBundleUtils.getAssetsRootDir() + File.separator + baseBundleName, androidDir, baseBundleName);
                // The copied zip is deleted only after a successful unzip. Any exception is
                // printed and swallowed, so the caller gets no result.
                if (copyResult && ZipUtil.unzipFile(androidDir + File.separator + baseBundleName, androidDir)) {
                    FileUtil.deleteEntry(androidDir + File.separator + baseBundleName, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final HotUpdateManager getInstance() {
            if (instance == null) {
                instance = new HotUpdateManager();
            }
            return instance;
        }
    }
}
