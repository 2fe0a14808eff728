/*
 * Groups the view interfaces for the theme and home screens with the presenter contract that
 * drives them. ThemeSelectPresenter implements ThemeSelectView and casts its attached view to
 * ThemeDetailView for theme calls and to HomeListView for home and transfer-code calls.
 */
package app.theme.ui;

import android.content.Context;

import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.bean.ThemeBaseData;

import java.util.List;

import app.core.common.base.mvp.BaseView;
import com.evririo.aqara.application.base.IBasePresenter;
import user.theme.ThemePicture;

public interface ThemeContract {

    interface ThemeStatusView extends BaseView {
        void showName(String code);
        void showCode(String code);

        void showTag(String tag);

        void showStatus(String status);

        void showNotice(String notice);
    }

    /**
     * Presenter-side contract built on IBasePresenter, covering loading, comparing, saving and
     * committing theme and background choices.
     */
    interface ThemeSelectView extends IBasePresenter<BaseView> {
        boolean isUnchanged();
        void loadConfig(Context context);
        void loadHomeEntities();
        void commitSelection();
        void enterThemeMode();
        void verifyTcode(String id, String password);
        /**
         * Returns the storage key for a background picture; getThemeKey does the same for an app
         * theme.
         */
        String getItemKey(ThemePicture themePicture);

        String getThemeKey(AppThemeData themeData);
        void applyTheme(ThemeBaseData baseData);
        void loadTheme();
        /**
         * In ThemeSelectPresenter the result reports whether a download was started for the data.
         */
        boolean saveTheme(ThemeBaseData data);
        AppThemeData getCurrentTheme();
        ThemePicture getCurrentItem();
        void onStart();
        void onStop();
        void onLoadError(String errorMsg);
        void onSaveError(String errorMsg);

        /**
         * The voice lab's recognised user text, once the user stops speaking. The presenters here
         * have no voice assistant to hand it to (onStart/onStop start nothing either).
         */
        default void handleUserText(String text) {
        }

        /**
         * The voice lab's reply text, as shown to the user; see handleUserText.
         */
        default void handleReplyText(String text) {
        }

    }

    interface ThemeDialogView extends BaseView {
        void showTitle(String title);
        void showDetail(String desc);
        void showHint(String code);
        void showCount(int count);
        void showMessage(String msg);
        void showEmpty();

        void showTag(String tag);
    }

    interface ThemeDetailView extends BaseView {

        void showConfig(String config);
        void showConfigError(String message);

        void showSaveError(String message);

        void showThemes(List<AppThemeData> themeData);

        void showCurrentItem(String item);

        /**
         * Carries the numeric error code along with the message when a list fails to load.
         */
        void showLoadError(int code, String message);

        void showItems(List<ThemePicture> items);

        void refreshThemes();

    }

    interface ThemeEmptyView extends BaseView {

    }

    interface HomeListView extends BaseView {
        void showHomes(List<HomeEntity> data);
        void showHomeError(String errorMsg);
        /**
         * The first argument carries an error message, and the second carries the code on success.
         */
        void showCodeResult(String errorMsg, String transfer);
    }

    /**
     * Adds an int status hint to the home list calls.
     */
    interface HomeDataView extends HomeListView {
        void showStatus(int tips);
    }

    interface ThemeMarkerView extends BaseView {

    }

}
