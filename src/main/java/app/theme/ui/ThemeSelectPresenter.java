/*
 * Presenter for the theme screen that pairs an app theme with a background picture through the
 * ThemeManager singleton. enterThemeMode starts a chain in which each step begins only after the
 * previous one succeeds with a view still attached: background list, background load and
 * selection, app theme list, then theme switch and selection. After that chain, currentTheme and
 * currentItem hold the pending choices, or the current ones when nothing is pending.
 * commitSelection writes those two fields back as pending values, and isUnchanged compares them
 * against ThemeManager. Every callback checks viewRef before casting the view to ThemeDetailView
 * or HomeListView, as the call needs.
 */
package app.theme.ui;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.bean.ThemeBaseData;

import java.util.List;

import app.account.PositionTransferApi;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.core.common.base.mvp.BasePresenter;
import app.core.common.base.mvp.BaseView;
import app.arms.base.util.context.AppContextHolder;
import app.camera.p2p.HomeQueryApi;
import user.theme.ThemePicture;
import app.config.api.ThemeManager;

public class ThemeSelectPresenter extends BasePresenter<BaseView>
        implements ThemeContract.ThemeSelectView {

    public boolean changed = false;
    /**
     * The theme this screen treats as chosen; loadConfig and saveAppThemes fill it, and
     * commitSelection hands it to ThemeManager.
     */
    public AppThemeData currentTheme;
    /**
     * Background counterpart of currentTheme, filled and committed at the same points.
     */
    public ThemePicture currentItem;

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Reads ThemeManager's background directly, not the currentItem field.
     */
    @Override
    public ThemePicture getCurrentItem() {
        return ThemeManager.getInstance().getBgTheme();
    }

    /**
     * Returns false only when a pending value exists, the matching current field is set, and the
     * id differs. If that field is null its check is skipped. The theme check is guarded on
     * currentTheme and the background check on currentItem.
     */
    @Override
    public boolean isUnchanged() {
        AppThemeData themeData = ThemeManager.getInstance().getPendingTheme();
        ThemePicture themePicture = ThemeManager.getInstance().getPendingBgTheme();
        if (themeData != null && currentTheme != null) {
            // The same instance counts as unchanged; otherwise the getTheme values decide, so
            // currentTheme.getTheme() must be non-null once both sides are set.
            if (currentTheme != themeData && !currentTheme.getTheme().equals(themeData.getTheme())) {
                return false;
            }
        }
        if (themePicture != null && currentItem != null) {
            // Same rule as the theme check, comparing picture ids.
            if (currentItem != themePicture && !currentItem.getPicId().equals(themePicture.getPicId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getItemKey(ThemePicture themePicture) {
        // Builds the same key that applyTheme clears for a picture, so the two stay in step.
        return ThemeManager.getInstance().bgRelativePath(themePicture.getPicId());
    }

    @Override
    public String getThemeKey(AppThemeData themeData) {
        return ThemeManager.getInstance().themePath(themeData.getTheme());
    }

    @Override
    public void applyTheme(ThemeBaseData baseData) {
        // Clears only the cache entry at the path for the data's subtype; for a ThemeBaseData of
        // neither subtype the key is still null when removeCache is called.
        String key = null;
        if (baseData instanceof AppThemeData) {
            key = ThemeManager.getInstance().themePath(((AppThemeData) baseData).getTheme());
        } else if (baseData instanceof ThemePicture) {
            key = ThemeManager.getInstance().bgRelativePath(((ThemePicture) baseData).getPicId());
        }
        ThemeManager.getInstance().removeCache(key);
    }

    @Override
    public AppThemeData getCurrentTheme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    @Override
    public void loadTheme() {
        this.loadConfig(AppContextHolder.getContext());
    }

    @Override
    public boolean saveTheme(ThemeBaseData data) {
        // Starts true, so data of neither subtype returns true with nothing saved.
        boolean status = true;
        if (data instanceof AppThemeData) {
            // When a download is needed, the theme becomes ThemeManager's current theme data and
            // downloadTheme is called; otherwise it is only stored as pending and the method
            // returns false.
            status = ThemeManager.getInstance().needsThemeDownload(AppContextHolder.getContext(), (AppThemeData) data);
            if (status) {
                ThemeManager.getInstance().setCurrentThemeData((AppThemeData) data);
                ThemeManager.getInstance().downloadTheme(AppContextHolder.getContext(), (AppThemeData) data);
            } else {
                ThemeManager.getInstance().setPendingTheme((AppThemeData) data);
            }
        } else if (data instanceof ThemePicture) {
            // Pictures follow the same split, but the download path records them through
            // setPendingBgTheme and the no-download path through setPendingBg.
            status = ThemeManager.getInstance().needsBgDownload(AppContextHolder.getContext(), (ThemePicture) data);
            if (status) {
                ThemeManager.getInstance().setPendingBgTheme((ThemePicture) data);
                ThemeManager.getInstance().downloadBg(AppContextHolder.getContext(), (ThemePicture) data);
            } else {
                ThemeManager.getInstance().setPendingBg((ThemePicture) data);
            }
        }
        return status;
    }

    @Override
    public void onLoadError(String errorMsg) {

    }

    @Override
    public void onSaveError(String errorMsg) {

    }

    @Override
    public void loadConfig(Context context) {
        // Three dependent steps: apply the theme, then apply the pending background, then load the
        // background theme, each started only after the previous one succeeds with a view
        // attached. A first-step failure shows a config error; later failures show a save error.
        ThemeManager.getInstance().applyTheme(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (viewRef.get() != null) {
                    // Read only after the apply succeeds, so a failed apply leaves currentTheme as
                    // it was.
                    currentTheme = ThemeManager.getInstance().getPendingTheme();
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showConfig(data);
                    ThemeManager.getInstance().applyPendingBg(AppContextHolder.getContext(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (viewRef.get() != null) {
                                ThemeManager.getInstance().loadBgTheme(AppContextHolder.getContext(), new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        if (viewRef.get() != null) {
                                            // currentItem changes only once all three steps have
                                            // succeeded.
                                            currentItem = ThemeManager.getInstance().getPendingBgTheme();
                                            ((ThemeContract.ThemeDetailView) viewRef.get()).showCurrentItem(data);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String errorMessage) {
                                        if (viewRef.get() != null) {
                                            ((ThemeContract.ThemeDetailView) viewRef.get()).showSaveError(errorMessage);
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            if (viewRef.get() != null) {
                                ((ThemeContract.ThemeDetailView) viewRef.get()).showSaveError(errorMessage);
                            }
                        }

                    });

                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (viewRef.get() != null) {
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showConfigError(errorMessage);
                }
            }
        });
    }

    @Override
    public void loadHomeEntities() {
        // Sends the home list, or the error text, to the attached HomeListView.
        HomeQueryApi.queryHomes(null, new MainThreadCallback<List<HomeEntity>>() {
            @Override
            public void onSuccessMain(List<HomeEntity> data) {
                if (viewRef.get() != null) {
                    ((ThemeContract.HomeListView) viewRef.get()).showHomes(data);
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (viewRef.get() != null) {
                    ((ThemeContract.HomeListView) viewRef.get()).showHomeError(errorMsg);
                }
            }
        });
    }

    @Override
    public void commitSelection() {
        // Either field may still be null if loading has not filled it; it is written as is.
        // Clearing the initialized flag undoes what enterThemeMode set.
        ThemeManager.getInstance().setPendingTheme(currentTheme);
        ThemeManager.getInstance().setPendingBg(currentItem);
        ThemeManager.getInstance().setInitialized(false);
    }

    @Override
    public void enterThemeMode() {
        // Marks the manager initialized before the chain starts; commitSelection sets it back to
        // false.
        ThemeManager.getInstance().setInitialized(true);
        loadThemeList();
    }

    /**
     * First step of the chain: on success the picture list goes to saveItems; on failure
     * showLoadError gets the code and message.
     */
    private void loadThemeList() {
        ThemeManager.getInstance().loadBgList(new MainThreadCallback<List<ThemePicture>>() {
            @Override
            public void onSuccessMain(List<ThemePicture> data) {
                if (viewRef.get() != null) {
                    saveItems(data);
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (viewRef.get() != null) {
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showLoadError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Third step, started from saveItems: on success the themes go to saveAppThemes.
     */
    private void loadAppThemeList() {
        // viewRef.get() is called here without a null check. This relies on the
        // caller, saveItems, having just confirmed a view is attached.
        ThemeManager.getInstance().loadThemeList(AppContextHolder.getContext(), new MainThreadCallback<List<AppThemeData>>() {
            @Override
            public void onSuccessMain(List<AppThemeData> data) {
                if (viewRef.get() != null) {
                    saveAppThemes(data);
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (viewRef.get() != null) {
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showLoadError(errorCode, errorMsg);
                }
            }
        });
    }

    private void saveAppThemes(List<AppThemeData> data) {
        // switchTheme with false runs first; only after it succeeds is the theme list selected and
        // the fields set.
        ThemeManager.getInstance().switchTheme(AppContextHolder.getContext(), false, new MainThreadCallback<Boolean>() {
            @Override
            public void onSuccessMain(Boolean result) {
                if (viewRef.get() != null) {
                    ThemeManager.getInstance().selectTheme(AppContextHolder.getContext(), data);
                    // Pending values take precedence over current ones; e.g. with no pending
                    // theme, currentTheme becomes ThemeManager's current theme.
                    currentTheme = ThemeManager.getInstance().getPendingTheme();
                    if (currentTheme == null) {
                        currentTheme = ThemeManager.getInstance().getCurrentTheme();
                    }
                    currentItem = ThemeManager.getInstance().getPendingBgTheme();
                    if (currentItem == null) {
                        currentItem = ThemeManager.getInstance().getBgTheme();
                    }
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showThemes(data);
                    ((ThemeContract.ThemeDetailView) viewRef.get()).refreshThemes();
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (viewRef.get() != null) {
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showLoadError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Second step: loads the background theme, then selects among the fetched pictures, shows them
     * and starts the app theme list, so app themes load only after this step succeeds.
     */
    private void saveItems(List<ThemePicture> data) {
        ThemeManager.getInstance().loadBgTheme(AppContextHolder.getContext(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data1) {
                if (viewRef.get() != null) {
                    ThemeManager.getInstance().selectBg(AppContextHolder.getContext(), data);
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showItems(data);
                    loadAppThemeList();
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (viewRef.get() != null) {
                    ((ThemeContract.ThemeDetailView) viewRef.get()).showLoadError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void verifyTcode(String id, String password) {
        // When notifyPositionTransfer returns false, the invalid-input string from resources is
        // shown at once.
        if (!PositionTransferApi.notifyPositionTransfer(id, password, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // A non-empty tcode gives showCodeResult(null, tcode); an empty or missing one
                // gives the error "tcode empty"; a null parse result gives "json empty".
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    String tcode = jsonObject.getString("tcode");
                    // The view check sits in the same condition, so with no view attached a valid
                    // tcode falls to the else-if, which checks again and does nothing.
                    if (!TextUtils.isEmpty(tcode) && viewRef.get() != null) {
                        ((ThemeContract.HomeListView) viewRef.get()).showCodeResult(null, tcode);
                    } else if (viewRef.get() != null) {
                        ((ThemeContract.HomeListView) viewRef.get()).showCodeResult("tcode empty", null);
                    }
                } else {
                    if (viewRef.get() != null) {
                        ((ThemeContract.HomeListView) viewRef.get()).showCodeResult("json empty", null);
                    }
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                // The callback's own message is passed as the error, with no code.
                if (viewRef.get() != null) {
                    ((ThemeContract.HomeListView) viewRef.get()).showCodeResult(errorMsg, null);
                }
            }
        })) {
            if (viewRef.get() != null) {
                ((ThemeContract.HomeListView) viewRef.get()).showCodeResult(AppContextHolder.getContext().getString(
                        R.string.account_input_invaild), null);
            }
        }
    }
}
