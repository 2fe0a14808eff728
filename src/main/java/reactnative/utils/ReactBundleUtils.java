/*
 * Locates, versions, installs and downloads React Native bundles. Versions come from two places:
 * the names of zip files packed in the APK assets (the text after the first dash), and the
 * "version" field of a project JSON inside the unpacked cache under filesDir/assets.
 * getRNBundleVersion prefers the cache and falls back to the asset name. upgradeBundleFile
 * compares these two versions with isNeedUpdate and, when the assets are newer or the base
 * directory is missing, copies, unzips and removes the packed base zip. downLoadFromNet fetches a
 * zip through an RxJava stream and reports progress and an UpdateResult through callbacks. The
 * chosen LoadMode is kept in shared preferences as an enum ordinal.
 */
package reactnative.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.rn.util.FileUtil;
import app.rn.util.ReactBundleUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.common.base.context.AppContext;
import app.model.LoadMode;
import app.model.UpdateResult;

/**
 * Stateless holder of static helpers; every method reads the application Context from
 * AppContext.get() at call time, so it must be called after that context is set up.
 */
public final class ReactBundleUtils {

    /**
     * Asset folder that is listed to find packed bundle zips and prefixed to the asset path when
     * the base zip is copied out; getAssetsRootDir returns it.
     */
    @NotNull
    public static final String BUNDLE_NAME_IN_ASSETS = "";

    /**
     * Marker for business-module bundles; it is not referenced by the methods below.
     */
    @NotNull
    public static final String TYPE_ASSETS_BUSINESS = "business";

    @NotNull
    public static final String baseUrl = "";

    /**
     * SharedPreferences key for the current project name, exposed through
     * getKeyCurrentProjectName.
     */
    @NotNull
    public static final String Key_CURRENT_PROJECT_NAME = "key_current_project_name";

    /**
     * Subdirectory of filesDir holding unpacked bundles; the cache path is filesDir/assets/<base
     * dir or model>/<project JSON name>.
     */
    @NotNull
    public static final String CACHE_ASSETS_DIR = "assets";

    @NotNull
    public static final String Key_CURRENT_DOWNLOAD_URL = "key_download_path";

    /**
     * Substring that identifies the base bundle among asset file names in
     * getBundleNameFromAsserts.
     */
    @NotNull
    public static final String TYPE_ASSETS_BASE = "base";

    @NotNull
    public static final String DEFAULT_PROJECT_NAME = "rn_demo_0614";

    /**
     * Passed as the preference-file argument to SharedPrefsUtil, so every load-type read and write
     * uses this same store.
     */
    @NotNull
    public static final String BundleConfigFile = "bundleConfigs";
    /**
     * SharedPreferences key for the current model, exposed through getKeyCurrentModel.
     */
    @NotNull
    public static final String Key_CURRENT_MODEL = "key_current_model";
    // 保存当前业务模块的加载方式
    @NotNull
    public static final String Key_LOAD_TYPE = "key_load_type";

    /**
     * Log tag exposed through getTAG; the methods here log under their own literal tags instead.
     */
    @NotNull
    public static final String TAG = "ReactNative";

    /**
     * The base bundle's name in the assets (the settings page shows it as the base version).
     */
    public static final String getBundleNameFromAsserts() {
        // Delegates with the base type and an empty model.
        return getBundleNameFromAsserts(AssetsBundleType.ASSERTS_BASE, "");
    }

    /**
     * Lists the asset folder, strips ".zip" from each name and keeps the names containing the
     * match text (case-sensitive): "base" for ASSERTS_BASE, otherwise the model. The first kept
     * name yields the version, which is everything after its first dash, and only if that name
     * also contains model. Example: files "base-1.0.3.zip" and "home-2.1.zip" with ASSERTS_BASE
     * keep "base-1.0.3"; the dash is at index 4, so takeLast(10 - 5) gives "1.0.3". Without a
     * dash, a match or a readable asset list, the result stays empty; exceptions are logged and
     * swallowed.
     */
    @NotNull
    public static final String getBundleNameFromAsserts(@NotNull AssetsBundleType assertsType, @NotNull String model) {
        // Kotlin null checks; a null argument throws IllegalArgumentException before the try
        // block, so it is not swallowed.
        Intrinsics.checkParameterIsNotNull(assertsType, "assertsType");
        Intrinsics.checkParameterIsNotNull(model, "model");
        String version = "";
        try {
            String matchPre;
            boolean tempVersion = assertsType == AssetsBundleType.ASSERTS_BASE;
            if (tempVersion) {
                matchPre = TYPE_ASSETS_BASE;
            } else {
                matchPre = model;
            }
            Context context = AppContext.get();
            Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
            AssetManager assetManager = context.getAssets();
            List list = null;
            String[] files = assetManager.list(BUNDLE_NAME_IN_ASSETS);
            if (files != null) {
                Collection names = new ArrayList(files.length);
                int index = 0;

                for (int count = files.length; index < count; ++index) {
                    String newName = files[index];
                    Intrinsics.checkExpressionValueIsNotNull(newName, "");
                    // Dropping the extension keeps ".zip" out of the version taken from the tail
                    // of the name.
                    String itName = StringsKt.replace(newName, ".zip", "", false);
                    names.add(itName);
                }

                Collection matched = new ArrayList();
                Iterator iterator = names.iterator();


                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    String it = (String)element;
                    if (StringsKt.contains(it, matchPre, false)) {
                        matched.add(element);
                    }
                }

                list = (List)matched;

            }
            if (list != null && !list.isEmpty()) {
                // When several asset names match, only the first in listing order is used, so two
                // base zips would make the result depend on AssetManager ordering.
                String bundleName = (String)list.get(0);

                if (StringsKt.contains(bundleName, model, false)) {
                    int dashIndex = StringsKt.indexOf(bundleName, "-", 0, false);
                    if (dashIndex != -1) {
                        if (bundleName.length() -  (dashIndex + 1) >= 0) {
                            version = StringsKt.takeLast(bundleName, bundleName.length() - (dashIndex + 1));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the full asset file name, with ".zip" kept, of the first entry containing the match
     * text: the model for business bundles, and for the base type the match text used by the
     * ternary below. Unlike getBundleNameFromAsserts, it never matches on "base". If nothing
     * matches, findFiles.get(0) throws IndexOutOfBoundsException, which the catch logs, and the
     * method returns "".
     */
    @NotNull
    public static final String findAssetsBundleName(@NotNull AssetsBundleType assertsType, @NotNull String model) {
        String bundleName = "";
        Intrinsics.checkParameterIsNotNull(assertsType, "assertsType");
        Intrinsics.checkParameterIsNotNull(model, "model");
        try {
            Context context = AppContext.get();
            Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list(BUNDLE_NAME_IN_ASSETS);
            String matchName = assertsType == AssetsBundleType.ASSERTS_BASE ? "" : model;
            if (files != null) {
                ArrayList findFiles = new ArrayList();
                int index = 0;

                for(int count = files.length; index < count; ++index) {
                    String newName = files[index];
                    Intrinsics.checkExpressionValueIsNotNull(newName, "");
                    if (StringsKt.contains(newName, matchName, false)) {
                        findFiles.add(newName);
                    }
                }

                // Reached only when files is non-null; the null check below never fails on a list
                // element added from the array.
                String findBundleName = (String)findFiles.get(0);
                if (findBundleName != null) {
                    bundleName = findBundleName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundleName;
    }

    @NotNull
    public static final String getBaseUrl() {
        return baseUrl;
    }

    /** The version of the base bundle in use: the cached one, else the one packed in the assets. */
    @NotNull
    public static final String getCurrentBundleName() {
        // Mask 3 sets both bits, so the null arguments are replaced by ASSERTS_BASE and an empty
        // model.
        return getRNBundleVersion(null, null, 3, null);
    }

    @NotNull
    public static final String getCacheAssetsDir() {
        return CACHE_ASSETS_DIR;
    }

    /**
     * Builds the cache path filesDir/assets/<dir>/<project JSON>, where dir is ReactBundleUtil's
     * base dir for ASSERTS_BASE and the model otherwise. If that JSON exists as a regular file,
     * its "version" field is returned; otherwise the version parsed from the asset zip name. A
     * cache file without a readable version yields "" and does not fall back to the assets.
     */
    @NotNull
    public static final String getRNBundleVersion(@NotNull AssetsBundleType type, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(model, "model");
        StringBuilder abPathBuilder =  new StringBuilder();
        Context context = AppContext.get();
        Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
        File filesDir = context.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(filesDir, "AppContext.get().filesDir");
        String abPath =  abPathBuilder
                .append(filesDir.getAbsolutePath())
                .append(File.separator)
                .append(CACHE_ASSETS_DIR)
                .append(File.separator)
                .append(type == AssetsBundleType.ASSERTS_BASE ? ReactBundleUtil.Companion.getInstance().getBaseDir() : model)
                .append(File.separator)
                .append(ReactBundleUtil.Companion.getInstance().getProjectJsonName())
                .toString();
        String version = "";

        if (new File(abPath).exists() && new File(abPath).isFile()) {
            version = getVersionFromPath(abPath);
        } else {
            version = getBundleNameFromAsserts(type, model);
        }
        return version;
    }

    /**
     * Default-argument variant: bit 1 of mask replaces type with ASSERTS_BASE and bit 2 replaces
     * model with an empty string; available is ignored. With mask 0, both arguments must be
     * non-null, or the checks in the main overload throw.
     */
    public static String getRNBundleVersion(AssetsBundleType type, String model, int mask, Object available) {
        return getRNBundleVersion((mask & 1) != 0 ? AssetsBundleType.ASSERTS_BASE : type, (mask & 2) != 0 ? "" : model);
    }

    /**
     * Same cache path as getRNBundleVersion, but with no asset fallback: it returns "" when the
     * cached project JSON is absent, which isNeedUpdate treats as always needing an update.
     */
    @NotNull
    public static final String getRNCacheBundleVersion(@NotNull AssetsBundleType type, @NotNull String model) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(model, "model");

        StringBuilder abPathBuilder = new StringBuilder();
        Context context = AppContext.get();
        Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
        File filesDir = context.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(filesDir, "AppContext.get().filesDir");
        String abPath = abPathBuilder
                .append(filesDir.getAbsolutePath())
                .append(File.separator)
                .append(CACHE_ASSETS_DIR)
                .append(File.separator)
                .append(type == AssetsBundleType.ASSERTS_BASE ? ReactBundleUtil.Companion.getInstance().getBaseDir() : model)
                .append(File.separator)
                .append(ReactBundleUtil.Companion.getInstance().getProjectJsonName())
                .toString();
        String cacheVersion = "";
        if (new File(abPath).exists() && new File(abPath).isFile()) {
            cacheVersion = getVersionFromPath(abPath);
        }

        return cacheVersion;
    }

    /**
     * Same mask handling as the getRNBundleVersion variant: bit 1 forces the base type and bit 2
     * an empty model.
     */
    public static String getRNCacheBundleVersion(AssetsBundleType type, String model, int mask, Object available) {
        return getRNCacheBundleVersion((mask & 1) != 0 ? AssetsBundleType.ASSERTS_BASE : type, (mask & 2) != 0 ? "" : model);
    }

    /**
     * Empty old means update, and otherwise empty new means no update. Else the versions are split
     * on '.' and compared numerically part by part, only over positions both have. Examples: old
     * "1.2.9", new "1.2.10" returns true at the third part, since 10 > 9; old "1.2", new "1.2.1"
     * returns false because the extra part is never compared; equal versions return false. A
     * non-numeric part makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static final boolean isNeedUpdate(@NotNull String oldVersion, @NotNull String newVersion) {
        Intrinsics.checkParameterIsNotNull(oldVersion, "oldVersion");
        Intrinsics.checkParameterIsNotNull(newVersion, "newVersion");

        boolean oldIsNull = oldVersion.length() == 0;

        if (oldIsNull) {
            return true;
        } else {
            boolean newLength = newVersion.length() == 0;
            if (newLength) {
                return false;
            } else {
                List newVer = StringsKt.split(newVersion, new char[]{'.'}, false, 0);
                List nowVer = StringsKt.split(oldVersion, new char[]{'.'}, false, 0);

                int depth = 0;
                if (newVer != null && nowVer != null) {
                    // The loop is bounded by the new version's length, and the inner check skips
                    // positions beyond the old one.
                    for (int size = newVer.size(); depth < size; depth++) {
                        if (depth < nowVer.size()) {
                            int newNum = Integer.parseInt((String) newVer.get(depth));
                            int nowNum = Integer.parseInt((String) nowVer.get(depth));
                            if (newNum > nowNum) {
                                return true;
                            }
                            if (newNum < nowNum) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Installs the packed base bundle into filePath when the cached base version is older than the
     * asset version, or when filePath/<base dir> does not exist. The cached version is always read
     * from the fixed filesDir/assets path, not from filePath. The zip is copied out of the assets,
     * unzipped into filePath, and deleted only if unzipping succeeds. Returns the unzip result,
     * false if the copy fails, and true when nothing needed doing or an exception was caught.
     */
    public static final boolean upgradeBundleFile(@NotNull String filePath) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        try {
            String assertBundleName = findAssetsBundleName(AssetsBundleType.ASSERTS_BASE, "");
            // Mask 3 selects the base type with an empty model.
            String currentBundleVersion = getRNCacheBundleVersion(null, null, 3, null);
            String newBundleVersion = getBundleNameFromAsserts(AssetsBundleType.ASSERTS_BASE, "");
            String destFileName = filePath + File.separator + ReactBundleUtil.Companion.getInstance().getBaseDir();

            // A missing cache JSON gives an empty current version, so a first install always
            // copies even if the directory exists.
            if (isNeedUpdate(currentBundleVersion, newBundleVersion) || !new File(destFileName).exists()) {
                String sourceBundlePath = BUNDLE_NAME_IN_ASSETS + File.separator + assertBundleName;
                boolean copyResult = FileUtil.copyAssetFile(sourceBundlePath, filePath, assertBundleName);
                if (copyResult) {
                    String filePaths = filePath + File.separator + assertBundleName;
                    boolean unzipResult = ZipUtil.unzipFile(filePaths, filePath);
                    if (unzipResult) {
                        FileUtil.deleteEntry(filePath + File.separator + assertBundleName, false);
                    }
                    // On a failed unzip the copied zip is left in filePath.
                    return unzipResult;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @NotNull
    public static final String getBundleConfigsKey() {
        return BundleConfigFile;
    }

    @NotNull
    public static final String getKeyCurrentModel() {
        return Key_CURRENT_MODEL;
    }

    @NotNull
    public static final String getDownloadPathKey() {
        return Key_CURRENT_DOWNLOAD_URL;
    }

    @NotNull
    public static final String getKeyCurrentProjectName() {
        return Key_CURRENT_PROJECT_NAME;
    }

    @NotNull
    public static final String getKey_LOAD_TYPE() {
        return Key_LOAD_TYPE;
    }

    @NotNull
    public static final String getTAG() {
        return TAG;
    }

    @NotNull
    public static final String getAssetsRootDir() {
        return BUNDLE_NAME_IN_ASSETS;
    }

    @NotNull
    public static final String getDefaultProjectName() {
        return DEFAULT_PROJECT_NAME;
    }

    /**
     * Stores the enum ordinal rather than the name, so reordering the LoadMode constants changes
     * what already-stored values mean.
     */
    public static final void setCurrentLoadType(@NotNull LoadMode loadType) {
        Intrinsics.checkParameterIsNotNull(loadType, "loadType");

        SharedPrefsUtil.putPreference(AppContext.get(), Key_LOAD_TYPE, loadType.ordinal(), BundleConfigFile);
    }


    /**
     * Unlike isNeedUpdate, there is no numeric ordering: any textual difference counts as an
     * update. For example, old "1.0" and new "1.0.0" return true, and a downgrade from "2.0" to
     * "1.9" also returns true. The empty-string rules match isNeedUpdate.
     */
    public static final boolean isNeedUpdateLocal(@NotNull String oldVersion, @NotNull String newVersion) {
        Intrinsics.checkParameterIsNotNull(oldVersion, "oldVersion");
        Intrinsics.checkParameterIsNotNull(newVersion, "newVersion");

        boolean oldIsNull = oldVersion.length() == 0;
        if (oldIsNull) {
            return true;
        } else {
            boolean newLength = newVersion.length() == 0;
            if (newLength) {
                return false;
            } else {
                return !Intrinsics.areEqual(oldVersion, newVersion);
            }
        }
    }

    /**
     * Reads the whole file, joins its lines with ", " and parses the result as a Gson JsonObject
     * to read the string "version" field. Returns "" if the path is not a regular file, the file
     * is empty, parsing fails or the key is absent. A missing key makes jsonObject.get return null
     * and checkExpressionValueIsNotNull throw, which the inner catch turns into "".
     */
    public static final String getVersionFromPath(String path) {
        try {
            if (new File(path).exists() && new File(path).isFile()) {

                String version = "";

                try {
                    File file = new File(path);
                    List<String> list = TextStreamsKt.readLines(new FileReader(file));
                    if (!list.isEmpty()) {
                        // A limit of -1 means no truncation, so the "..." marker is never
                        // appended.
                        String jsonBody = CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null);
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(jsonBody, JsonObject.class);
                        JsonElement versionElement = jsonObject.get("version");
                        Intrinsics.checkExpressionValueIsNotNull(versionElement, "jsonObject.get(\"version\")");
                        String versionString = versionElement.getAsString();
                        Intrinsics.checkExpressionValueIsNotNull(versionString, "jsonObject.get(\"version\").asString");
                        version = versionString;
                        Log.d("ReactBundleUtils", "path = " + path + "  currentVersion = " + version);
                    }
                } catch (Exception readError) {
                    readError.printStackTrace();
                }

                return version;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Reads the stored ordinal with HOTLOAD's ordinal as the default, then maps it back by
     * comparing against each constant. An ordinal matching none of the four, or a missing entry,
     * yields HOTLOAD.
     */
    @NotNull
    public static final LoadMode getCurrentLoadType() {
        int currentOrdinal = LoadMode.HOTLOAD.ordinal();
        Object loadTypeOrdinal = SharedPrefsUtil.getPreference( AppContext.get(),Key_LOAD_TYPE,
                currentOrdinal,BundleConfigFile);
        if (Intrinsics.areEqual(loadTypeOrdinal, LoadMode.ASSETS.ordinal())) {
            return LoadMode.ASSETS;
        } else if (Intrinsics.areEqual(loadTypeOrdinal, LoadMode.HOTLOAD.ordinal())) {
            return LoadMode.HOTLOAD;
        } else if (Intrinsics.areEqual(loadTypeOrdinal, LoadMode.DEVELOPMENT.ordinal())) {
            return LoadMode.DEVELOPMENT;
        } else {
            return Intrinsics.areEqual(loadTypeOrdinal, LoadMode.NATIVE.ordinal()) ? LoadMode.NATIVE : LoadMode.HOTLOAD;
        }
    }

    /**
     * Downloads url into desFilePath/fileName and returns the subscription; disposing it stops
     * further callbacks. Before starting, it deletes desFilePath/desFolderName if present and
     * creates desFilePath with a single-level mkdir, so a missing parent leaves the directory
     * uncreated. Each emitted map is keyed by progress, and every key is passed to
     * processListener. At 100, the zip is optionally unzipped into desFilePath and removed, and
     * SUCCESS is reported. An empty map or a stream error reports NET_ERROR.
     */
    @NotNull
    public static final Disposable downLoadFromNet(@NotNull String url, @NotNull String desFilePath, @NotNull String fileName, @NotNull String desFolderName, boolean isUpzip, @Nullable Function1<? super Integer, Unit> processListener, @NotNull Function1<? super UpdateResult, Unit> zipFinishAction) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(desFilePath, "desFilePath");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(desFolderName, "desFolderName");
        Intrinsics.checkParameterIsNotNull(zipFinishAction, "zipFinishAction");
        Disposable disposable;

        Log.w("Download", "" + url);
        StringBuilder desFileNameSB =   new StringBuilder();
        String desName = desFileNameSB
                .append(desFilePath)
                .append(File.separator)
                .append(desFolderName)
                .toString();
        boolean tempExists = new File(desName).exists();
        if (tempExists) {
            Log.w("Download", "目标目录存在，进行删除！：" + desFolderName);
            FileUtil.deleteEntry(desFilePath + File.separator + desFolderName, false);
        }

        File zipDir = new File(desFilePath);
        if (!zipDir.exists()) {
            zipDir.mkdir();
        }

        disposable = FileUtil.downloadFile(url, desFilePath, fileName).filter(new Predicate<LinkedHashMap<Long, File>>() {
            @Override
            public boolean test(@NotNull LinkedHashMap<Long, File> longFileLinkedHashMap) {
                Intrinsics.checkParameterIsNotNull(longFileLinkedHashMap, "longFileLinkedHashMap");

                // An empty emission is treated as a failed download: NET_ERROR is reported and the
                // map is filtered out, so the consumer never sees it.
                boolean result = !longFileLinkedHashMap.isEmpty();
                if (longFileLinkedHashMap.isEmpty()) {
                    zipFinishAction.invoke(UpdateResult.NET_ERROR);
                }
                return result;
            }
        }).subscribe(new Consumer<LinkedHashMap<Long, File>>() {
            @Override
            public void accept(LinkedHashMap<Long, File> map) throws IOException {

                for (Long progress : map.keySet()) {
                    if (processListener != null) {
                        processListener.invoke(progress.intValue());
                    }

                    // SUCCESS is invoked whether or not unzipping succeeded, and on every emission
                    // that contains the key 100.
                    if (progress.intValue() == 100) {
                        if (isUpzip) {
                            boolean unzipResult = true;
                            unzipResult = ZipUtil.unzipFile(desFilePath + File.separator + fileName, desFilePath);
                            Log.d("Download",  "");
                            if (unzipResult) {
                                // The zip is deleted only after a successful extraction, so a
                                // failed unzip leaves it for inspection or a retry.
                                FileUtil.deleteEntry(desFilePath + File.separator + fileName, false);
                            }
                        }
                        zipFinishAction.invoke(UpdateResult.SUCCESS);
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) {
                it.printStackTrace();
                zipFinishAction.invoke(UpdateResult.NET_ERROR);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "FileUtil.downloadFile(ur…sResult.NET_ERROR)\n    })");
        return disposable;
    }

    /**
     * Default-argument variant: bit 16 of mask forces unzipping on, and bit 32 drops the progress
     * listener; available is ignored.
     */
    public static Disposable downLoadFromNet(String url, String desFilePath, String fileName, String desFolderName, boolean isUpzip, Function1 processListener, Function1 zipFinishAction, int mask, Object available) {
        return downLoadFromNet(url, desFilePath, fileName, desFolderName, (mask & 16) != 0 ? true : isUpzip, (mask & 32) != 0 ? (Function1)null : processListener,
                zipFinishAction);
    }
}
