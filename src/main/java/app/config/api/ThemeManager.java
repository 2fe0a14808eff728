/*
 * Keeps one user's app theme and home background choice, both in memory and in the "app_theme"
 * preferences, and runs the fetch, download, unzip and apply steps for each. Server lookups go
 * through IconThemeApi. When the local copy is absent or older, a ThemeDownloadService is started
 * with a download entity and the caller gets back that entity's folder path; otherwise the item
 * becomes the pending choice. Applying a pending theme or background tells the server, updates the
 * stored name and posts a FlagHolder event. The fields themeName, bgName, bgType, currentTheme,
 * pendingTheme, bgTheme and pendingBgTheme are shared between callbacks and callers, so later
 * calls see whatever earlier callbacks stored.
 */
package app.config.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evririo.aqara.application.base.BaseDownloadEntity;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.bean.ThemeBaseData;
import com.evririo.aqara.user.bean.ThemeBgDownloadEntity;
import com.evririo.aqara.user.bean.ThemeDownloadEntity;
import com.evririo.aqara.user.service.ThemeDownloadService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import app.account.HttpManager;
import app.account.UserManager;
import app.client.core.common.event.DownloadStatusEvent;
import app.model3.FlagHolder;
import app.api.requests.IconThemeApi;
import app.device.util2.MainThreadCallback;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import user.theme.ThemePicture;
import app.util.zip.ZipUtils;

import org.greenrobot.eventbus.EventBus;

public class ThemeManager {
    /**
     * Per-user singleton. getInstance replaces it whenever the signed-in user id changes, so
     * nothing cached here survives a user switch.
     */
    public static ThemeManager instance;
    /**
     * Holds either TYPE_DEFAULT or TYPE_CUSTOM. It is set by loadBgTheme, loadBgName and
     * restoreBg, and needsBgDownload reads it when no picture is passed.
     */
    public volatile int bgType = TYPE_DEFAULT;
    public static final String PREFS_NAME = "app_theme";
    public static final String CURRENT_THEME_NAME_KEY = "CurrentThemeNameKey";
    /**
     * Holds the background's picture id. This key plus TYPE_KEY, "CurrentBgNameKeytype", holds a
     * boolean that is true for the default background.
     */
    public static final String CURRENT_BG_NAME_KEY = "CurrentBgNameKey";
    public static final int ERROR_NO_CONTEXT = -2;
    public static final int ERROR_EMPTY_LOCATION = -1;
    /**
     * Failure codes that restoreBg reports: 1 when loading the background fails, 2 when the
     * Context was collected in between, 3 when the theme switch fails.
     */
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final String TYPE_KEY = "type";
    public static final String DEFAULT_THEME_NAME = "default";
    public static final int DEFAULT_COLOR_VALUE = 0x66FFFFFF;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOM = 1;

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean initialized = false;

    /**
     * Loads the background from the server or the cache, then refreshes the theme with
     * first=false. On success it stores the picture id and its default flag and forwards the value
     * from loadBgTheme. A null Context returns without calling the callback.
     */
    public void restoreBg(final Context context, final ResultCallback<String> callback) {
        if (context == null)    {
            return;
        }
        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        loadBgTheme(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {
                final Context context = contextRef.get();
                if (context == null) {
                    callback.onFailed(ERROR_CODE_2, "Context not found");
                    return;
                }
                // bgTheme was set by loadBgTheme, either from this fetch or from an earlier one.
                bgName = bgTheme.getPicId();
                PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY, bgName, PREFS_NAME);
                PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY + TYPE_KEY, bgTheme.isDefaultPicture(), PREFS_NAME);
                switchTheme(context, false, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean themeChanged) {
                        // switchTheme reports false only on a repeat call that finds the stored
                        // theme name equal to the server's. In that case bgType is put back to
                        // TYPE_DEFAULT.
                        if (!themeChanged) {
                            bgType = TYPE_DEFAULT;
                        }
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        callback.onFailed(ERROR_CODE_3, error);
                    }
                });
            }

            @Override
            public void onFailed(int code, String error) {
                callback.onFailed(ERROR_CODE_1, error);
                // bgType is reset before the writes below, so the stored default flag becomes true
                // and the stored name becomes empty.
                bgType = TYPE_DEFAULT;
                final Context context = contextRef.get();
                if (context != null) {
                    PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY, "", PREFS_NAME);
                    PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY + TYPE_KEY, bgType == TYPE_DEFAULT, PREFS_NAME);
                }
            }
        });
    }

    /**
     * One prefix is shared by theme folders, background folders and the preference keys that
     * record unzipped themes. For example, theme "ocean" is recorded under key
     * "AppTheme/Themes/ocean", with its version under "AppTheme/Themes/oceanVersion".
     */
    public static final String THEMES_PREFIX = "AppTheme/Themes/";
    public AppThemeData currentTheme;
    public AppThemeData pendingTheme;
    public ThemePicture bgTheme;
    public ThemePicture pendingBgTheme;

    public void setCurrentThemeData(AppThemeData currentTheme) {
        this.currentTheme = currentTheme;
    }

    public AppThemeData getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Keeps themeName in step with the pending theme. Clearing the pending theme clears the name
     * too.
     */
    public synchronized void setPendingTheme(AppThemeData pendingTheme) {
        this.pendingTheme = pendingTheme;
        if (pendingTheme != null) {
            this.themeName = pendingTheme.getTheme();
        } else {
            this.themeName = null;
        }
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * Fetches the server's theme for this package and makes it currentTheme. If the local copy is
     * missing or older, it starts a download. Otherwise the theme becomes pending, and the name is
     * stored and cached in themeName unless it already matches on a non-first call. The Boolean
     * passed on says whether progress should be shown.
     */
    public void switchTheme(Context context, final boolean first, final ResultCallback<Boolean> callback) {
        if (context == null && currentTheme != null)    {
            if (context != null) {
                callback.onSuccess(true);
            }
            return;
        }
        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        IconThemeApi.getPackageTheme(context, new ResultCallback<AppThemeData>() {
            @Override
            public void onSuccess(final AppThemeData result) {
                currentTheme = result;
                // contextRef.get() may already be null here. needsThemeDownload then answers
                // false, so the no-download branch runs.
                boolean downloadRequired = needsThemeDownload(contextRef.get(), result);
                boolean isProgressVisible = true;
                if (downloadRequired)    {
                    result.setDownloading(true);
                    downloadTheme(contextRef.get(), result);
                } else {
                    setPendingTheme(result);
                    String localCurrentTheme = (String) PrefsUtils.getPref(contextRef.get(), CURRENT_THEME_NAME_KEY, "", PREFS_NAME);
                    String localCurrentBg = (String) PrefsUtils.getPref(contextRef.get(), CURRENT_BG_NAME_KEY, "", PREFS_NAME);
                    // A stored name equal to the server's keeps the progress hidden and is not
                    // written again.
                    if (TextUtils.equals(localCurrentTheme, result.getTheme()) && !first)    {
                        isProgressVisible = false;
                    } else {
                        if (contextRef.get() != null)    {
                            PrefsUtils.putPref(contextRef.get(), CURRENT_THEME_NAME_KEY, result.getTheme(), PREFS_NAME);
                        }
                        themeName = result.getTheme();
                    }
                }
                // This is true when a download started, on the first call, or when the stored name
                // differs from the server's.
                callback.onSuccess(isProgressVisible);
            }

            // A failed lookup changes no state, and the callback is not called.
            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * Compares the unzip location and version that downloadThemePackage stored for this theme name
     * against the server's data. A missing path or folder means a download is needed. Otherwise
     * both versions are parsed as ints: stored "3" and server "4" give 3 < 4, so the result is
     * true. Integer.parseInt throws NumberFormatException for a version that is not an integer
     * string.
     */
    public boolean needsThemeDownload(Context context, AppThemeData themeData) {
        if (context == null) {
            return false;
        }
        String filePath = (String) PrefsUtils.getPref(context, THEMES_PREFIX + themeData.getTheme(), "", PREFS_NAME);
        String fileVersion = (String) PrefsUtils.getPref(context, THEMES_PREFIX + themeData.getTheme() + "Version", "", PREFS_NAME);
        File file = new File(filePath);
        if (TextUtils.isEmpty(filePath) || !file.exists())  {
            return true;
        }
        return Integer.parseInt(fileVersion) < Integer.parseInt(themeData.getVersion());
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgTheme(ThemePicture theme) {
        this.bgTheme = theme;
    }

    public String bgName;
    public String themeName;

    /**
     * Uses the in-memory bgName, falling back to the stored name; that fallback also sets bgType
     * from the stored default flag. Returns the first file in that background's folder, or null.
     */
    public String getBgFile(Context context) {
        String bgNameFromFiles = bgName;
        if (bgNameFromFiles == null) {
            bgNameFromFiles = loadBgName(context);
        }
        return findBgFile(context, bgNameFromFiles);
    }

    /**
     * Builds the cache root followed by "AppTheme/Themes/" and the name, so bgName "42" ends in
     * "AppTheme/Themes/42". A null Context or null name gives null.
     */
    public String resolveBgPath(Context context, String bgName) {
        if (context == null || bgName == null) {
            return null;
        }
        return HttpManager.getCacheRoot(context) + bgRelativePath(bgName);
    }

    private String loadBgName(Context context)    {
        if (context == null)    {
            return null;
        }
        // When no flag is stored, the background counts as default, so the first read reports
        // TYPE_DEFAULT.
        boolean isDefault = (boolean)PrefsUtils.getPref(context, CURRENT_BG_NAME_KEY + TYPE_KEY, true, PREFS_NAME);
        bgType = isDefault ? TYPE_DEFAULT : TYPE_CUSTOM;
        return (String) PrefsUtils.getPref(context, CURRENT_BG_NAME_KEY, "", PREFS_NAME);
    }

    public String bgRelativePath(String bgName) {
        return THEMES_PREFIX + bgName;
    }

    public String themePath(String themeName) {
        return THEMES_PREFIX + themeName;
    }

    /**
     * Resolves the current theme's folder, not a background's. It falls back to the stored theme
     * name and caches that name in themeName.
     */
    public String getBgFilePath(Context context)  {
        String name = themeName;
        if (name == null)    {
            name = loadThemeName(context);
        }
        return resolveThemePath(context, name);
    }

    private String loadThemeName(Context context)    {
        if (context == null)    {
            return null;
        }
        themeName = (String) PrefsUtils.getPref(
                context, CURRENT_THEME_NAME_KEY, "", PREFS_NAME);
        return themeName;
    }

    public String resolveThemePath(Context context, String themeName) {
        // Unlike resolveBgPath, an empty name also yields null here.
        if (context == null || TextUtils.isEmpty(themeName))    {
            return null;
        }
        return HttpManager.getCacheRoot(context) + themePath(themeName);
    }

    public AppThemeData getPendingTheme() {
        return pendingTheme;
    }

    /**
     * Returns null, and drops the old instance, when the user has no id. A new id replaces the
     * instance, and with it all cached theme and background state.
     */
    public static synchronized ThemeManager getInstance()  {
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        if (userId == null)    {
            instance = null;
            return null;
        }
        if (instance == null || !instance.userId.equals(userId)) {
            instance = new ThemeManager();
            instance.userId = userId;
        }
        return instance;
    }

    public String userId;

    /**
     * Downloads into AppTheme/Themes/<theme name>. Returns startDownload's folder path, or null
     * without a Context.
     */
    public String downloadTheme(Context context, AppThemeData item) {
        if (context == null) {
            return null;
        }
        String pathOfFile = themePath(item.getTheme());
        item.setDownloading(true);
        return startDownload(context, pathOfFile, item);
    }

    public String downloadBg(Context context, ThemePicture item) {
        if (context == null) {
            return null;
        }
        // Backgrounds are foldered by picture id, not by picture name.
        String pathOfFile = bgRelativePath(item.getPicId());
        item.setDownloading(true);
        return startDownload(context, pathOfFile, item);
    }

    /**
     * Wraps a background picture in a ThemeBgDownloadEntity and a theme in a ThemeDownloadEntity.
     * Any other ThemeBaseData returns null and starts nothing. The picture name is concatenated
     * with "", so a null name becomes "null".
     */
    public String startDownload(Context context, String pathOfFile, ThemeBaseData item) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, ThemeDownloadService.class);
        BaseDownloadEntity entity;
        if (item instanceof ThemePicture) {
            ThemePicture themePicture = (ThemePicture) item;
            entity = new ThemeBgDownloadEntity(
                    pathOfFile,
                    item.getDownLoadURL(),
                    themePicture.getPicId(),
                    "" + themePicture.getPicName(), true);
        } else if (item instanceof AppThemeData) {
            AppThemeData theme = (AppThemeData) item;
            entity = new ThemeDownloadEntity(
                    pathOfFile,
                    item.getDownLoadURL(),
                    theme.getTheme(),
                    theme.getVersion(), true);
        } else {
            return null;
        }
        // Listeners get a DownloadStatusEvent for the entity's folder path before the service is
        // started with the entity as the "item" extra. The same path is then returned to the
        // caller.
        EventBus.getDefault().post(new DownloadStatusEvent(entity.getFolderRelativePath(), 0, false));
        intent.putExtra("item", entity);
        context.startService(intent);
        return entity.getFolderRelativePath();
    }

    /**
     * Records a finished background download as the current background. The local bgType shadows
     * the field, which stays unchanged. For example, picName "default" gives type 0, so the stored
     * default flag is true.
     */
    public void saveBgEntity(Context context, ThemeBgDownloadEntity entity) {
        if (context == null) {
            return;
        }
        int bgType = themeTypeOf(entity.getPicName());
        PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY, entity.getPicId(), PREFS_NAME);
        PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY + TYPE_KEY, bgType == 0, PREFS_NAME);
    }

    /**
     * Exact, case-sensitive match against "default". value must not be null.
     */
    private int themeTypeOf(String value) {
        return value.equals(DEFAULT_THEME_NAME) ? TYPE_DEFAULT : TYPE_CUSTOM;
    }

    /**
     * Unzips a finished theme download and makes it current. Unzip success stores the location and
     * version, then themeName and the stored theme name are set before the caller hears of it. An
     * empty location or an unzip failure goes through notifyFailure, which falls back to the
     * default theme. If the Context was collected before a failure, the caller is not told.
     */
    public void downloadThemePackage(Context context, final ThemeDownloadEntity entity, final ResultCallback<String> callback) throws IOException {
        if (context == null) {
            return;
        }
        final WeakReference<Context> refOfContext = new WeakReference<Context>(context);
        ResultCallback<String> innerCallback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {
                themeName = entity.getTheme();
                Context context = refOfContext.get();
                if (context != null) {
                    PrefsUtils.putPref(context, CURRENT_THEME_NAME_KEY, themeName, PREFS_NAME);
                }
                callback.onSuccess(value);
            }

            @Override
            public void onFailed(int code, String error) {
                Context context = refOfContext.get();
                if (context != null) {
                    notifyFailure(context, code, error, callback);
                }
            }
        };
        String filePath = entity.getFolderRelativePath();
        String filePackageName = HttpManager.getFileName(entity.getUrl());
        // Without a cache root, nothing is unzipped and the callback is not called.
        String cacheRoot = HttpManager.getCacheRoot(refOfContext.get());
        if (cacheRoot == null) {
            return;
        }
        // The zip sits in the entity's folder under the cache root, named by
        // HttpManager.getFileName of the download URL.
        String zipPath = cacheRoot + filePath + File.separatorChar + filePackageName;
        ZipUtils.unzip(zipPath, true, new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {
                if (TextUtils.isEmpty(value)) {
                    innerCallback.onFailed(ERROR_EMPTY_LOCATION, "uzip location empty");
                    return;
                }
                // These are the two keys needsThemeDownload reads. Afterwards, a server version
                // equal to or below the stored one does not trigger another download.
                String prefsName = THEMES_PREFIX + entity.getTheme();
                Context context = refOfContext.get();
                if (context != null) {
                    PrefsUtils.putPref(context, prefsName, value, PREFS_NAME);
                }
                String versionKey = prefsName + "Version";
                if (context != null) {
                    PrefsUtils.putPref(context, versionKey, entity.getVersion(), PREFS_NAME);
                }
                innerCallback.onSuccess(value);
            }

            @Override
            public void onFailed(int code, String error) {
                innerCallback.onFailed(code, error);
            }
        });
    }

    private void notifyFailure(Context context, int code, String error, ResultCallback<String> callback) {
        // themeName falls back to "default" in memory even when no Context is left. Only with a
        // Context is the fallback stored and the caller told.
        themeName = DEFAULT_THEME_NAME;
        if (context == null) {
            return;
        }
        PrefsUtils.putPref(context, CURRENT_THEME_NAME_KEY, themeName, PREFS_NAME);
        callback.onFailed(code, error);
    }

    /**
     * Decides whether a background must be downloaded. With a picture, its folder file is checked,
     * default pictures count as having none, and the type comes from its name. Without a picture,
     * the current background file and the bgType field are used. Example: a custom picture with an
     * empty folder gives bgFile null and TYPE_CUSTOM, so true. The same picture with a file
     * present reaches the last line and gives false. Any default picture gives false.
     */
    public boolean needsBgDownload(Context context, ThemePicture selected) {
        String bgFile;

        if (selected == null) {
            bgFile = getBgFile(context);
        } else {
            bgFile = findBgFile(context, selected.getPicId());
            if (selected.isDefaultPicture()) {
                bgFile = null;
            }
        }

        // A path whose file no longer exists counts as no file.
        if (bgFile != null && !new File(bgFile).exists()) {
            bgFile = null;
        }

        int lType = bgType;
        if (selected != null) {
            lType = themeTypeOf(selected.getPicName());
        }

        if (bgFile == null) {
            if (lType == TYPE_CUSTOM) {
                return true;
            }
        }

        // Default backgrounds never need a download, with or without a local file.
        if (lType == TYPE_DEFAULT) {
            return false;
        }

        File file = new File(bgFile);
        return TextUtils.isEmpty(bgFile) || !file.exists();
    }

    public int getBgTypeValue() {
        return bgType;
    }

    /**
     * Lists the background's folder and returns the absolute path of the first entry listFiles
     * gives. A missing folder, where listFiles returns null, or an empty one throws inside the try
     * and yields null.
     */
    public String findBgFile(Context context, String bgName) {
        String path = resolveBgPath(context, bgName);
        if (path == null) {
            return null;
        }
        File fileDir = new File(path);
        try {
            return fileDir.listFiles()[0].getAbsolutePath();
        } catch (Exception exc) {
            return null;
        }
    }

    public String getCurrentThemeName() {
        return themeName;
    }

    /**
     * Sends the pending theme's name to the server. With no pending theme, nothing is sent and the
     * callback is not called. On success, themeName and the stored name are updated and
     * FlagHolder(true) is posted, but only while the Context is alive; otherwise the callback is
     * skipped. Failures are passed on unchanged.
     */
    public void applyTheme(Context context, final ResultCallback<String> callback) {
        final WeakReference<Context> refOfContext = new WeakReference<Context>(context);
        if (pendingTheme == null) {
            return;
        }
        final String theme = pendingTheme.getTheme();
        IconThemeApi.setPackageTheme(theme, new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {
                themeName = theme;
                Context context = refOfContext.get();
                if (context != null)    {
                    PrefsUtils.putPref(context, CURRENT_THEME_NAME_KEY, themeName, PREFS_NAME);
                    EventBus.getDefault().post(new FlagHolder(true));
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                callback.onFailed(code, error);
            }
        });
    }

    /**
     * Works like applyTheme but for the pending background, and posts FlagHolder(false). A null
     * Context returns before any request. On success, bgName is updated even if the Context is
     * gone, and the callback is always called.
     */
    public void applyPendingBg(Context context, final ResultCallback<String> callback) {
        final WeakReference<Context> refOfContext = new WeakReference<Context>(context);
        if (pendingBgTheme == null || context == null) {
            return;
        }
        final String bgId = pendingBgTheme.getPicId();
        final boolean useDefault = pendingBgTheme.isDefaultPicture();
        IconThemeApi.setBackgroundCustom(bgId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {
                bgName = bgId;
                Context context = refOfContext.get();
                if (context != null)    {
                    PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY, bgName, PREFS_NAME);
                    PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY + TYPE_KEY, useDefault, PREFS_NAME);
                    EventBus.getDefault().post(new FlagHolder(false));
                }
                callback.onSuccess(value);
            }

            @Override
            public void onFailed(int code, String error) {
                callback.onFailed(code, error);
            }
        });
    }

    public synchronized void setPendingBg(ThemePicture pendingBg) {
        this.pendingBgTheme = pendingBg;
        if (pendingBg != null) {
            this.bgName = pendingBg.getPicName();
        } else {
            this.themeName = null;
        }
    }

    /** The picture waiting to become the background (set while it downloads). */
    public void setPendingBgTheme(ThemePicture pendingBgTheme) {
        this.pendingBgTheme = pendingBgTheme;
    }

    public ThemePicture getPendingBgTheme() {
        return pendingBgTheme;
    }

    public ThemePicture getBgTheme() {
        return bgTheme;
    }

    /**
     * Fetches the user's background from the server unless bgTheme is already cached. The fetched
     * picture is cached even if the Context is gone, but then the callback is not called.
     * Otherwise bgType is set, and the picture is either downloaded, or made pending with its id
     * and default flag stored.
     */
    public void loadBgTheme(final Context context, final ResultCallback<String> callback) {
        if (context == null)    {
            return;
        }
        if (bgTheme == null) {
            final WeakReference<Context> refOfContext = new WeakReference<Context>(context);
            IconThemeApi.getBackgroundCustom(new MainThreadCallback<ThemePicture>() {
                @Override
                public void onSuccessMain(ThemePicture themePicture) {
                    bgTheme = themePicture;
                    final Context context = refOfContext.get();
                    if (context == null) {
                        return;
                    }
                    // A null picture, or one named "default", counts as the default background.
                    if (themePicture == null || themePicture.getPicName().equals(DEFAULT_THEME_NAME)) {
                        bgType = TYPE_DEFAULT;
                    } else {
                        bgType = TYPE_CUSTOM;
                    }
                    String lBgFile = null;
                    // In the download branch the callback gets the folder path from startDownload.
                    // In the other branch it gets the absolute file path from findBgFile, or null.
                    if (needsBgDownload(context, themePicture)) {
                        lBgFile = downloadBg(context, bgTheme);
                    } else {
                        setPendingBg(themePicture);
                        if (themePicture != null)    {
                            PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY, themePicture.getPicId(), PREFS_NAME);
                            lBgFile = findBgFile(context, themePicture.getPicId());
                        }
                        PrefsUtils.putPref(context, CURRENT_BG_NAME_KEY + TYPE_KEY, bgType == TYPE_DEFAULT, PREFS_NAME);
                    }
                    callback.onSuccess(lBgFile);
                }

                @Override
                public void onFailedMain(int code, String error) {
                    callback.onFailed(code, error);
                }
            });
        } else {
            // A cached bgTheme answers at once, without a server request.
            callback.onSuccess(findBgFile(context, bgTheme.getPicId()));
        }
    }

    public void loadBgList(ResultCallback<List<ThemePicture>> callback) {
        IconThemeApi.getBackgroundList(callback);
    }

    public void loadThemeList(Context context, ResultCallback<List<AppThemeData>> callback) {
        IconThemeApi.getPackageThemeList(context, callback);
    }

    public void removeCache(String value) {
        // null is ignored; any other value is passed to HttpManager to cancel the matching
        // request.
        if (value != null)  {
            HttpManager.getInstance().cancelRequest(value);
        }
    }

    /**
     * Finds the pending background in a freshly loaded list, or the current one if none is
     * pending. It then either starts a download, marking the entry unselected at progress 0, or
     * marks the entry selected and pending. Only the first entry with the same picture id is
     * handled. With neither a pending nor a current background, nothing happens.
     */
    public void selectBg(Context context, List<ThemePicture> list) {
        if (context == null) {
            return;
        }
        if (pendingBgTheme == null) {
            if (bgTheme == null) {
                return;
            }
            pendingBgTheme = bgTheme;
        }
        for (ThemePicture lTheme:list)  {
            if (lTheme.getPicId().equals(pendingBgTheme.getPicId()))    {
                // getInstance() returns this same object only while the same user stays signed in.
                if (ThemeManager.getInstance().needsBgDownload(context, lTheme)) {
                    lTheme.setSelected(false);
                    lTheme.setDownloading(true);
                    lTheme.setProgress(0);
                    ThemeManager.getInstance()
                            .downloadBg(context, lTheme);
                } else {
                    lTheme.setSelected(true);
                    setPendingBg(lTheme);
                }
                break;
            }
        }
    }

    /**
     * Same as selectBg but for themes, matched by theme name against currentTheme. Nothing happens
     * until switchTheme has set currentTheme.
     */
    public void selectTheme(Context context, List<AppThemeData> list) {
        if (context == null) {
            return;
        }
        if (currentTheme == null) {
            return;
        }
        for (AppThemeData aTheme:list) {
            if (aTheme.getTheme().equals(currentTheme.getTheme())) {
                if (ThemeManager.getInstance().needsThemeDownload(context, aTheme)) {
                    aTheme.setSelected(false);
                    aTheme.setDownloading(true);
                    aTheme.setProgress(0);
                    ThemeManager.getInstance().downloadTheme(context, aTheme);
                } else {
                    aTheme.setSelected(true);
                    setPendingTheme(aTheme);
                }
                break;
            }
        }
    }
}
