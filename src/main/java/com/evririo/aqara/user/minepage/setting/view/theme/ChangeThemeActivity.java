package com.evririo.aqara.user.minepage.setting.view.theme;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.minepage.setting.view.theme.viewbinder.ChangeBgBinder;
import com.evririo.aqara.user.minepage.setting.view.theme.viewbinder.ChangeThemeBinder;

import java.util.ArrayList;
import java.util.List;

import app.theme.ui.ThemeContract;
import app.theme.ui.ThemeSelectPresenter;
import user.theme.ThemePicture;

/**
 * The theme page of the settings: the backgrounds and the app themes, each a ThemeTabFragment
 * grid, filled from the theme presenter's lists (enterThemeMode loads the backgrounds, then the
 * themes); the settings page's theme row opens it. A tap hands the item to the presenter (saveTheme
 * starts its download or makes it pending), the download's cancel drops it (applyTheme); leaving
 * with a changed choice applies it first (loadTheme), then hands the selection on (commitSelection).
 */
public class ChangeThemeActivity extends BaseActivity<ThemeContract.ThemeSelectView> implements ThemeContract.ThemeDetailView {

    public ThemeTabFragment bgTab;
    public ThemeTabFragment themeTab;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public ThemeContract.ThemeSelectView createPresenter() {
        return new ThemeSelectPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_theme));
        bgTab = new ThemeTabFragment(this, new ArrayList<ThemePicture>(), true);
        themeTab = new ThemeTabFragment(this, new ArrayList<AppThemeData>(), false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_theme_bg_container, bgTab)
                .replace(R.id.layout_theme_container, themeTab)
                .commit();
        bgTab.setBgListener(new ChangeBgBinder.ThemeBgListener() {
            @Override
            public boolean canDownload(ThemePicture item) {
                return presenter.saveTheme(item);
            }

            @Override
            public void onCancel(ThemePicture item) {
                presenter.applyTheme(item);
            }
        });
        themeTab.setThemeListener(new ChangeThemeBinder.ThemeListener() {
            @Override
            public boolean canDownload(AppThemeData item) {
                return presenter.saveTheme(item);
            }

            @Override
            public void onCancel(AppThemeData item) {
                presenter.applyTheme(item);
            }
        });
        presenter.enterThemeMode();
    }

    @Override
    public void onBackPressed() {
        if (presenter.isUnchanged()) {
            presenter.commitSelection();
            super.onBackPressed();
        } else {
            presenter.loadTheme();
        }
    }

    @Override
    public void showItems(List<ThemePicture> items) {
        bgTab.updateData(new ArrayList<>(items));
    }

    @Override
    public void showThemes(List<AppThemeData> themeData) {
        themeTab.updateData(new ArrayList<>(themeData));
    }

    @Override
    public void refreshThemes() {
        bgTab.getAdapter().notifyDataSetChanged();
        themeTab.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showCurrentItem(String item) {
        // loadConfig's steps answer on the request's thread
        runOnUiThread(() -> {
            presenter.commitSelection();
            finish();
        });
    }

    @Override
    public void showConfig(String config) {
    }

    @Override
    public void showConfigError(String message) {
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public void showSaveError(String message) {
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public void showLoadError(int code, String message) {
        showToast(message);
    }
}
