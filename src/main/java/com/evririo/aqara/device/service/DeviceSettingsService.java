/*
 * Opens device settings and firmware upgrade screens for the IDeviceSettings service at
 * /app/IDeviceSettings. init stores the context weakly, and the openSettingPage overloads need it
 * first: they chain down, filling an empty protocol URL and then an empty parent model.
 * openSettingPage picks a screen by model: models that CastHelper accepts for "detail" get a list
 * fragment hosted by CommonLifeHelperListActivity, all others get SettingPageActivity with the
 * device fields as extras. openFirmwareUpgrade uses its own context argument instead.
 */
package com.evririo.aqara.device.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareActivity;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;

import java.lang.ref.WeakReference;

import app.device.util2.PageSkipUtils;
import app.device.DeviceRepository;
import app.camera.p2p.CastHelper;
import device.list.wrap.DeviceListWrapItem;
import app.log.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/app/IDeviceSettings")
public class DeviceSettingsService implements IDeviceSettings {

    /**
     * Weak, so holding the service does not keep the context alive; it is null until init runs,
     * and openSettingPage dereferences it without a null check.
     */
    public WeakReference<Context> contextRef;

    @Override
    public void init(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void openSettingPage(@NotNull String deviceModel, @NotNull String did, @Nullable String deviceName, @Nullable String protocolUrl, @Nullable String parentModel) {
        Logger.log(new Object[]{"deviceModel = " + deviceModel + ",deviceDid = "
                + did + ",deviceName = " + deviceName + ",deviceProtocolUrl = " + protocolUrl + ",parentModel = " + parentModel});
        // If the context has been collected, nothing opens and nothing is reported.
        if (contextRef.get() != null) {

                if (CastHelper.supportsNoModel(deviceModel, "detail")) {
                    SettingPageDataBean itemBean = new SettingPageDataBean();
                    itemBean.setDid(did);
                    itemBean.setModel(deviceModel);
                    itemBean.setDeviceName(deviceName);
                    itemBean.setParentModel(parentModel);
                    CommonLifeHelperListActivity.startWithData(contextRef.get(), SettingPageListViewFragment.class, itemBean);
                }else {

                    // The repository listener is cleared before SettingPageActivity is launched.
                    DeviceRepository.getInstance().setListener((DeviceListWrapItem) null);
                    Intent intent = new Intent(contextRef.get(), SettingPageActivity.class);

                    // Extra keys are did, deviceName, model, protocolUrl and parentModel; whatever
                    // reads the intent must use these exact keys.
                    intent.putExtra("did", did);
                    intent.putExtra("deviceName", deviceName);

                    intent.putExtra("model", deviceModel);
                    intent.putExtra("protocolUrl", protocolUrl);
                    intent.putExtra("parentModel", parentModel);
                    PageSkipUtils.startIntent(contextRef.get(), intent);

                }

        }
    }

    @Override
    public void openSettingPageWithoutParent(@NotNull String deviceModel, @NotNull String did, String deviceName, String protocolUrl) {
        openSettingPage(deviceModel,did,deviceName,protocolUrl, "");
    }

    @Override
    public void openSettingPageWithoutProtocol(@NotNull String deviceModel, @NotNull String did, String deviceName) {
        // For example openSettingPageWithoutProtocol("m","d","n") ends as
        // openSettingPage("m","d","n","","").
        openSettingPageWithoutParent(deviceModel,did,deviceName,"");
    }

    @Override
    public void openFirmwareUpgrade(Context context, @NotNull String deviceModel, boolean isCheckProtocol, boolean isForceCheck) {
        // The three nulls are passed through as they are; only the model and the two check flags
        // come from the caller.
        UpgradeFirmwareActivity.launchFirmwareUpgrade(context, deviceModel, null, null, null, isCheckProtocol, isForceCheck);
    }
}
