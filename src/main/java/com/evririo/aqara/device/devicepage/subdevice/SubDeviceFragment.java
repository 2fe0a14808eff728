/*
 * Base for sub-device pages: static builders pack did, model and optionally a name and an
 * electricity flag into the argument bundle, and instance methods read those keys back to open
 * setting pages or reload data. Status output such as loading, tips, offline and network-error
 * bars and the title goes to the host's title bar, and only when the host is a DeviceActivity.
 * Command results are sorted by code; a timeout starts a 2-second timer that clears the loading
 * state, and onDestroy disposes that timer.
 */
package com.evririo.aqara.device.devicepage.subdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import app.home.ui.PositionManager;
import app.device.util2.AssetPathHelper;
import app.api.requests.WebUrlBuilder;
import app.ui.dialog.CustomAlertDialog;
import app.camera.core.SubDevicePageView;
import app.camera.core.SubDeviceStateView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 子设备的基类
 */
public class SubDeviceFragment<T extends SubDevicePageView> extends BaseFragment<T> implements SubDeviceStateView {
    /**
     * Pending 2-second timer started on a timeout result; null until the first one.
     */
    public Disposable pollingTimer;
    /**
     * The dialog from showConfirmDialog, kept so the next call can close it.
     */
    public CustomAlertDialog confirmDialog;

    /**
     * Key names here must match the getString calls below, such as "did", "model" and
     * "deviceName".
     */
    public static Bundle buildArgsWithElectricity(String did, String model, String name, boolean hasElectricity) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putString("deviceName", name);
        bundle.putBoolean("showElectricity", hasElectricity);
        return bundle;
    }

    public static Bundle buildArgsWithName(String did, String model, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putString("deviceName", name);
        return bundle;
    }

    public static Bundle buildArgs(String did, String model) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        return bundle;
    }

    private void startPolling() {
        // An earlier timer that is still pending is cancelled, so at most one runs.
        if (pollingTimer != null && !pollingTimer.isDisposed()) {
            pollingTimer.dispose();
        }
        pollingTimer = Single.timer(2000,
                TimeUnit.MILLISECONDS)
                .toFlowable()
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // Skips the work when the fragment has no activity or is no longer added,
                    // since the tick can arrive after the page is gone.
                    if (getActivity() != null) {
                        if (!isAdded())
                            return;
                        hideLoading();
                    }
                }
        );
    }

    @Override
    public void hideLoading() {
        FragmentActivity fr = getActivity();
        if (fr != null && fr instanceof DeviceActivity) {
            ((DeviceActivity) fr).getTitleBar().hideState();
        }
    }

    private void showOfflineDialog() {
        Activity activity = getActivity();
        // The message depends on PositionManager: the offline title when the position is ready,
        // the offline hint otherwise; the retry action runs the activity's onTitleRightClick.
        if (activity instanceof DeviceActivity) {
            ((DeviceActivity) activity).getTitleBar()
                    .showFailRetry(PositionManager.getDefault().isPositionReady() ? getString(R.string.device_offline_title)
                            : getString(R.string.device_offline_hint), () -> ((DeviceActivity) activity).onTitleRightClick());
        }
    }

    public void onOnlineChanged(boolean present) {
        if (present) {
            showOnlineView();
        } else {
            showOfflineDialog();
        }
    }

    public void dismissTitleBar() {
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().hideState();
        }
    }

    @Override
    public void showOfflineState() {
        // Routed through onOnlineChanged so a subclass that overrides it also reacts to the
        // offline state.
        onOnlineChanged(false);
    }

    /**
     * 设置相关跳转到web页面的处理
     *
     * @param attrType
     */
    public void openSettingWeb(int attrType) {
        // did and deviceName come from the argument bundle; a bundle from buildArgs has no
        // deviceName, so getString yields null for it.
        SettingWebActivity.startDevicePower(getActivity(), getArguments().getString("did"),
                getArguments().getString("deviceName"), attrType);
    }

    public void openSettingWebWithTitle(int attrType, String title) {
        SettingWebActivity.startDevicePowerWithAttr(getActivity(), getArguments().getString("did"),
                getArguments().getString("deviceName"), title, attrType);
    }

    public void openSettingWebForEntity(int attrType, BaseDeviceEntity entity, String title) {
        // Unlike the two methods above, did and name come from the given entity rather than from
        // the arguments.
        SettingWebActivity.startDevicePowerWithAttr(getActivity(), entity.getDid(),
                entity.getDeviceName(), title, attrType);
    }

    public void resetViewCreated() {
        // Opens the setting page of type Device_Wat, with did, model and deviceName from the
        // arguments as extras.
        Intent intent = new Intent(getActivity(), SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_Wat);
        intent.putExtra("did", getArguments().getString("did"));
        intent.putExtra("model", getArguments().getString("model"));
        intent.putExtra("deviceName", getArguments().getString("deviceName"));
        startActivity(intent);
    }

    /**
     * 操作反馈
     */
    @Override
    public void onCommandResult(int code, String msg) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (!isAdded())
            return;
        if (getActivity() == null) {
            return;
        }
        // Code 20 shows the network error with a retry, code 100 shows the timeout tip and starts
        // the timer that later hides the loading state, and any other code shows msg as a tip.
        if (code == 20) {
            showNetworkError();
        } else if (code == 100) {
            showTip(getString(R.string.time_out_retry_tips));
            startPolling();
        } else {
            showTip(msg);
        }
    }

    public void showTip(String s) {
        FragmentActivity fr = getActivity();
        if (fr != null && fr instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().showTip(s);
        }
    }

    public void showNetworkError() {
        FragmentActivity fr = getActivity();
        // The retry runs initData again with the same arguments; the cast holds because T extends
        // SubDevicePageView.
        if (fr != null && fr instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().showUnderlinedRetry(getString(R.string.network_error_please),
                    getActivity().getString(R.string.try_again),
                    () -> ((SubDevicePageView) presenter).initData(getArguments()));
        }
    }

    public void showMessage(String message) {
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().showTip(message);
        }
    }

    public void setTitle(String title) {
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().setTextCenter(title);
        }
    }

    public void showOnlineView() {
        FragmentActivity fr = getActivity();
        if (fr != null && fr instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().hideState();
        }
    }

    /**
     * 对话弹层
     */
    public void showConfirmDialog(String content, String okBtn) {
        // Only one confirm dialog is open at a time: a visible one is closed before the new one is
        // built.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CustomAlertDialog.Builder(getContext())
                .setContent(content)
                .setOkText(okBtn, view -> {
                    // The OK button only closes the dialog; no other action is attached.
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        confirmDialog.show();
    }

    public String getStatusText(String icon, boolean online, String defaultIcon) {
        // TextUtils.isEmpty also covers null. Example: icon "fan" with online true gives the
        // "fan_on" path if that asset exists, else defaultIcon plus "_on"; an empty icon goes
        // straight to the default.
        if (TextUtils.isEmpty(icon)) {
            return AssetPathHelper.getIconPath(String.format(online ? "%s_on" : "%s_off",
                    defaultIcon));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(icon);
            sb.append(online ? "_on" : "_off");
            if (AssetPathHelper.isIconAvailable(sb.toString())) {
                return AssetPathHelper.getIconPath((sb.toString()));
            }
            return AssetPathHelper.getIconPath(String.format(online ? "%s_on" : "%s_off",
                    defaultIcon));
        }
    }

    @Override
    public void onDeviceDataUpdated() {
        // Subclasses call this first, so the loading state clears before they redraw.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending timer so its callback cannot run after the fragment is destroyed.
        if (pollingTimer != null && !pollingTimer.isDisposed()) {
            pollingTimer.dispose();
        }
        super.onDestroy();
    }

    public boolean isPowerSupported(boolean hasElectricity) {
        // Returns false whatever hasElectricity holds.
        return false;
    }
}
