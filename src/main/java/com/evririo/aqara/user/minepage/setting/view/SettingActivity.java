/*
 * Shows the settings menu, whose cells open the other settings screens, change the region or
 * language, or log the user out. onCreate binds the views and sets up two hidden gestures: a
 * transparent title-bar button that opens an H5 address dialog on every twentieth tap, and a frame
 * that counts down clickCount. It then fills the region label and the language-name map and
 * attaches one shared click listener that switches on view id. Region and language labels are
 * refreshed again in onResume and after the region screen returns. Logout confirms through a
 * dialog, then either navigates to login or just closes the dialog.
 */
package com.evririo.aqara.user.minepage.setting.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.common.service.login.ILogin;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.language.SwitchLanguageActivity;
import com.evririo.aqara.location.RegionListActivity;
import com.evririo.aqara.user.minepage.setting.view.about.AboutActivity;
import com.evririo.aqara.user.minepage.setting.view.about.TermsPrivacyActivity;
import com.evririo.aqara.user.minepage.setting.view.accountsafety.AccountSafetyMainActivity;
import com.evririo.aqara.user.minepage.setting.view.push.PushSettingActivity;
import com.evririo.aqara.user.minepage.setting.view.theme.ChangeThemeActivity;
import com.evririo.aqara.user.minepage.setting.view.transfer.HomeTransferActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.evririo.aqara.web.repository.WebHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.arms.base.util.context.AppContextHolder;
import app.account.UserManager;
import app.device.util2.FastClickHelper;
import n.v.c.h.url.ApiUrls;
import app.api.requests.WebUrlBuilder;
import app.login.model.StatusFlag;
import app.client.core.rx.observer.ApiSingleObserver;
import app.home.ui.PositionManager;
import app.push.PushClientManager;
import app.locale.RegionHelper;
import app.theme.ui.ThemeContract;
import app.theme.ui.ThemeSelectPresenter;
import app.ui.dialog.CenterListDialog;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OptionDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import reactnative.RnSettingsListActivity;

public class SettingActivity extends BaseActivity<ThemeContract.ThemeSelectView> implements ThemeContract.ThemeStatusView {
    public CommonCell homeTransferCell;
    public CommonCell accountSafetyCell;
    public CommonCell regionCell;
    public CommonCell themeCell;
    public CommonCell checkUpdateCell;
    public CommonCell temperatureCell;
    public CommonCell pushSettingCell;
    public CommonCell aboutCell;
    public CommonCell labCell;
    public CommonCell languageCell;
    public TextView logoutText;

    public CustomAlertDialog logoutDialog;
    public FrameLayout switchPositionFinder;
    /**
     * Built on first use by the title-bar gesture and reused afterwards, so it keeps its listener
     * across later openings.
     */
    public ClearableEditDialog h5Dialog; //H5地址切换

    /**
     * Holds the country code taken just before the region list opens, for comparison when that
     * screen returns.
     */
    public String h5Url = null;
    public OptionDialog loadingDialog5;

    public CommonCell rnSettingsCell;
    /**
     * Maps stored language codes to display names for the language cell; filled once in
     * bindLoadingCancelListener.
     */
    public HashMap<String, String> languageNames = new HashMap<>();


    /**
     * Appends four entries to the caller's list, so indices 0 to 2 match the three environments
     * only if the list was empty on entry.
     */
    private void showEnvironmentDialog(List<String> environment) {
        // Any dialog still showing is closed before a new one replaces it in envDialog.
        if (envDialog != null && envDialog.isShowing()) {
            envDialog.dismiss();
        }
        environment.add("正式环境");
        environment.add("测试环境");
        environment.add("RC环境");
        environment.add(getString(R.string.cancel));
        envDialog = new CenterListDialog.CenterListBuilder(this).setTitle("请选择H5环境地址")
                .setMargin(getResources().getDimension(R.dimen.px52))
                .setExtraSpacing(getResources().getDimension(R.dimen.px52))
                .setItems(environment, index -> {
                    switch (index) {
                        // Each environment choice both saves the address through ApiUrls.saveH5Url
                        // and sets it for the running process.
                        case 0:
                            ApiUrls.saveH5Url(AppContextHolder.getContext(), "https://cdn.vendor.example/cdn/app/mainland/h5/index.html#");
                            ApiUrls.setH5Url("https://cdn.vendor.example/cdn/app/mainland/h5/index.html#");
                            clickCount = 10;
                            break;
                        case 1:
                            ApiUrls.saveH5Url(AppContextHolder.getContext(), "https://cdn.vendor.example/cdn/app/mainland/test-h5/index.html#");
                            ApiUrls.setH5Url("https://cdn.vendor.example/cdn/app/mainland/test-h5/index.html#");
                            clickCount = 10;
                            break;
                        case 2:
                            ApiUrls.saveH5Url(AppContextHolder.getContext(), "https://cdn.vendor.example/cdn/app/mainland/rc-h5/index.html#");
                            ApiUrls.setH5Url("https://cdn.vendor.example/cdn/app/mainland/rc-h5/index.html#");
                            clickCount = 10;
                            break;
                        // The cancel entry, or any other index, changes no address; every branch
                        // resets clickCount to 10.
                        default:
                            clickCount = 10;
                            break;
                    }
                    envDialog.dismiss();
                }).setSelectedIndex(0).setCancelable(false).build();
        envDialog.show();
    }

    private void dismissLoadingDelayed() {
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
        }
    }

    private void bindLoadingCancelListener() {
        // Relies on regionCell and rnSettingsCell having been found by showCopyDialog, which
        // onCreate calls first.
        regionCell.setTvCellRight(RegionHelper.getCountryName(this));
        rnSettingsCell.setVisibility(View.GONE);

        // Only these four codes get a display name; onResume looks the stored code up here.
        languageNames.put("zh", "简体中文");
        languageNames.put("en", "English");
        languageNames.put("ko", "한국어");
        languageNames.put("ru", "русский");

    }



    /**
     * Counts taps on the title bar's right text; only every twentieth tap (20, 40, ...) goes on to
     * the dialog.
     */
    public int rightClickCount = 0;

    private void showCopyDialog() {
        TitleBar bar = (TitleBar) findViewById(com.evririo.aqarahome.R.id.titleBar);
        switchPositionFinder = (FrameLayout) findViewById(R.id.fl_switch_position_finder);
        // Each tap lowers clickCount by one; showEnvironmentDialog sets it back to 10.
        switchPositionFinder.setOnClickListener(view -> {
            clickCount--;
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The right-side text is drawn in a transparent color, so the tap target exists without
        // being visible.
        bar.showRightTextColored("click h5", getResources().getColor(R.color.transparent));
        bar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                rightClickCount++;
                if (rightClickCount % 20 != 0) {
                    return;
                }
                if (h5Dialog == null) {
                    h5Dialog = new ClearableEditDialog.ClearableEditBuilder(SettingActivity.this).setTitle("H5<< 192.168.31.44:8089/").setText("192.168.31.44:8089/").setLeftText(getResources().getString(R.string.cancel)).setRightText(getResources().getString(R.string.email_unbind_confirm)).build();
                    h5Dialog.setCancelable(false);
                    h5Dialog.setRightClickListener(new ClearableEditDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick(String msg) {
                            h5Dialog.dismiss();
                            // Empty input points the web base URL at the bundled asset page; only
                            // the non-empty branch also updates ApiUrls, adding "#" to the http
                            // address.
                            if (msg.length() == 0) {
                                //本地h5地址
                                WebUrlBuilder.h5BaseUrl = "file:///android_asset/html/index.html";
                            } else {
                                WebUrlBuilder.h5BaseUrl = "http://" + msg.toString();
                                ApiUrls.setH5Url("http://" + msg.toString() + "#");
                            }
                        }
                    });
                }
                h5Dialog.show();
            }
        });
        homeTransferCell = (CommonCell) findViewById(R.id.common_cell_home_transfer);
        // Hidden here, though it still receives the shared click listener in onCreate.
        homeTransferCell.setVisibility(View.GONE);
        accountSafetyCell = (CommonCell) findViewById(R.id.common_cell_account_safety);
        regionCell = (CommonCell) findViewById(R.id.common_cell_change_region);

        // Hides the region cell when the signed-in user's type equals 1.
        if (UserManager.getInstance().getUserInfo().getUserType() == 1) {
            regionCell.setVisibility(View.GONE);
        }

        themeCell = (CommonCell) findViewById(R.id.common_cell_change_theme);
        checkUpdateCell = (CommonCell) findViewById(R.id.common_cell_check_update);
        labCell = (CommonCell) findViewById(R.id.common_cell_lab);
        languageCell = (CommonCell) findViewById(R.id.common_cell_change_language);

        temperatureCell = (CommonCell) findViewById(R.id.common_cell_temperature);
        pushSettingCell = (CommonCell) findViewById(R.id.common_cell_push_setting);
        aboutCell = (CommonCell) findViewById(R.id.common_cell_about);
        logoutText = findViewById(R.id.tv_logout);
        rnSettingsCell = (CommonCell) findViewById(R.id.common_cell_rn_settings);
    }

    private void onLogoutDone() {
        // Posts StatusFlag on the EventBus after the dialog closes.
        logoutDialog.dismiss();
        EventBus.getDefault().post(new StatusFlag());
    }

    /**
     * Treats a failed request like a successful one, so the local logout steps run either way. It
     * uses logoutDialog, so that dialog must already exist.
     */
    public ApiSingleObserver<String> logoutCallback = new ApiSingleObserver<String>() {
        @Override
        public void onFailed(int i, String s) {
            onSuccess("");
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Collects the subscription in disposables.
            disposables.add(d);
        }

        @Override
        public void onSuccess(String result) {
            logoutDialog.dismiss();
            // Stops push, clears the position cache and the fast-click state before the login
            // screen opens and this activity finishes.
            PushClientManager.stopPushChannel();
            PositionManager.getDefault().resetPositionCache(getApplicationContext());
            FastClickHelper.reset(getApplicationContext());
            ARouter.getInstance().build("/api/goLogin").navigation();
            EventBus.getDefault().post(new StatusFlag());
            finish();
        }
    };

    private void openTemperatureSetting() {
        TemperatureSettingActivity.start(this);
    }

    @Override
    public void showCode(String s) {
        // Closes loadingDialog5 if it is showing; a null or hidden dialog is left alone.
        dismissLoadingDelayed();
    }

    /**
     * These status callbacks from the presenter are not used by this screen.
     */
    @Override
    public void showStatus(String s) {

    }

    @Override
    public void showNotice(String s) {

    }

    @Override
    public void showName(String s) {

    }

    @Override
    public void showTag(String s) {

    }

    @Override
    public boolean usesPresenter() {
        return true;
    }

    public CenterListDialog envDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //国家地区更新
        if (requestCode == 18411 && resultCode == RegionListActivity.RESULT_REGION_CHANGED) {   //切换地区
            // Updates the label only when the country code captured before leaving equals the
            // current one; onResume also refreshes it.
            if (h5Url != null && h5Url.equals(RegionHelper.getCountryCode(this))) {
                regionCell.setTvCellRight(RegionHelper.getCountryName(this));
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        String countryName = RegionHelper.getCountryName(this);
        regionCell.setTvCellRight(countryName);
        String language;
        // The stored language code falls back to the system locale's language. A code outside the
        // four mapped ones, such as "fr", yields null for the cell text.
        SharedPreferences preferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        String defaultLanguage = Locale.getDefault().getLanguage();
        language = preferences.getString("language", defaultLanguage);
        languageCell.setTvCellRight(languageNames.get(language));
    }

    /**
     * Starts at 10, drops with each tap on switchPositionFinder, and goes back to 10 after any
     * environment choice.
     */
    public int clickCount = 10;

    @Override
    public ThemeContract.ThemeSelectView createPresenter() {
        return new ThemeSelectPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_setting);
        // showCopyDialog must run first, because it assigns the cell fields that
        // bindLoadingCancelListener and bindClickListeners use.
        showCopyDialog();
        bindLoadingCancelListener();

        // The privacy cell has no field, so it is looked up and wired here on its own.
        findViewById(R.id.common_cell_privacy).setOnClickListener(clickListener);
        bindClickListeners(homeTransferCell, accountSafetyCell, temperatureCell, regionCell,
                themeCell, checkUpdateCell, pushSettingCell, aboutCell, labCell, logoutText,
                languageCell, rnSettingsCell);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.common_cell_about:
                    intent = new Intent(SettingActivity.this, AboutActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_account_safety:
                    intent = new Intent(SettingActivity.this, AccountSafetyMainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_change_region:
                    // Records the current country code in h5Url before leaving, for the check in
                    // onActivityResult.
                    h5Url = RegionHelper.getCountryCode(SettingActivity.this);
                    intent = new Intent(SettingActivity.this, RegionListActivity.class);
                    // Request code 18411 must match the check in onActivityResult.
                    intent.putExtra("shouldLogout", true);
                    startActivityForResult(intent, 18411);
                    break;
                case R.id.common_cell_change_theme:
                    intent = new Intent(SettingActivity.this, ChangeThemeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_check_update:
                    intent = new Intent(SettingActivity.this, SettingWebActivity.class);
                    intent.putExtra("aiotType", WebUrlBuilder.PageType.CheckUpdate);
                    intent.putExtra("url", WebUrlBuilder.buildPageUrl(WebUrlBuilder.PageType.CheckUpdate));
                    startActivity(intent);
                    break;

                case R.id.common_cell_lab:
                    intent = new Intent(SettingActivity.this, LabActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_push_setting:
                    intent = new Intent(SettingActivity.this, PushSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_change_language:
                    intent = new Intent(SettingActivity.this, SwitchLanguageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_privacy:
                    intent = new Intent(SettingActivity.this, TermsPrivacyActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_home_transfer:
                    intent = new Intent(SettingActivity.this, HomeTransferActivity.class);
                    startActivity(intent);
                    break;
                case R.id.common_cell_temperature:
                    openTemperatureSetting();
                    break;
                case R.id.common_cell_rn_settings:
                    startActivity(new Intent(SettingActivity.this, RnSettingsListActivity.class));
                    break;
                case R.id.tv_logout:
                    // The dialog and its callbacks are built once, then shown again on later taps.
                    if (logoutDialog == null) {
                        logoutDialog = new CustomAlertDialog.Builder(SettingActivity.this)
                                .setTitle(getString(R.string.logout_confirm))
                                .setLeftText(getString(R.string.cancel), view -> {
                                    logoutDialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }).setRightText(getString(R.string.user_center_logout), view -> {
                                    ILogin login = (ILogin) ARouter.getInstance().build("/login/ILogin").navigation();
                                    IAccount account = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
                                    // The request is disposed automatically when this activity
                                    // reaches ON_DESTROY.
                                    login.logout(account.getUserId(), PushClientManager.getInstance().getClientId())
                                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SettingActivity.this, Lifecycle.Event.ON_DESTROY)))
                                            .subscribe(response -> {
                                                if (response.isSuccess()) {
                                                    // Clears the task and opens login as a new task,
                                                    // then dismisses the dialog and posts StatusFlag.
                                                    ARouter.getInstance().build("/api/goLogin").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                                                    onLogoutDone();
                                                } else {
                                                    // An unsuccessful response or an error only closes
                                                    // the dialog and leaves the user signed in.
                                                    logoutDialog.dismiss();
                                                }
                                            }, throwable -> logoutDialog.dismiss());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }).build();
                    }
                    logoutDialog.show();
                    break;
            }

            // Runs after the switch, so every click is tracked, including ids that match no case.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };


    /**
     * Gives each passed view the shared clickListener; every view passed must be non-null.
     */
    public void bindClickListeners(View... listener) {
        for (View iv : listener) {
            iv.setOnClickListener(clickListener);
        }
    }
}
