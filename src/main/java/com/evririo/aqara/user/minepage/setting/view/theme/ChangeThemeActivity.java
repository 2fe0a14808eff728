package com.evririo.aqara.user.minepage.setting.view.theme;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.user.bean.AppThemeData;

import java.util.ArrayList;
import java.util.List;

import app.theme.ui.ThemeContract;
import app.theme.ui.ThemeSelectPresenter;
import user.theme.ThemePicture;

/**
 * The theme page of the settings: the backgrounds and the app themes, each a ThemeTabFragment
 * grid, filled from the theme presenter's lists (enterThemeMode loads the backgrounds, then the
 * themes). The settings page builds its intent but does not start it.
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
        presenter.enterThemeMode();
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
    }

    @Override
    public void showConfig(String config) {
    }

    @Override
    public void showConfigError(String message) {
        showToast(message);
    }

    @Override
    public void showSaveError(String message) {
        showToast(message);
    }

    @Override
    public void showLoadError(int code, String message) {
        showToast(message);
    }
}
