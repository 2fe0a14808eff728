package app.device.custom.setting;

import android.content.res.Resources;

import com.evririo.aqara.R;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.MoreSettingActivity;

import java.util.List;

import app.camera.p2p.CastHelper;
import app.core.common.base.context.AppContext;

/**
 * The setting rows of the devices that join the Wi-Fi themselves (the AP devices) instead of a
 * gateway: a "more settings" page among the general rows, and the network info and the firmware
 * version (no gateway upgrade page) among the info rows.
 */
public final class CustomSettingProvider {

    public static final CustomSettingProvider INSTANCE = new CustomSettingProvider();

    private CustomSettingProvider() {
    }

    public boolean isSupported(String model) {
        return CastHelper.isApDeviceModel(model);
    }

    public void addGeneralSettings(String model, List<SettingPageBean> beans) {
        Resources resources = AppContext.get().getResources();
        beans.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.device_page_more), MoreSettingActivity.class.getName()));
    }

    public void addInfoSettings(String model, List<SettingPageBean> beans) {
        Resources resources = AppContext.get().getResources();
        beans.add(SettingPageBean.getGateWayWifiMsgBean(resources.getString(R.string.title_network_info)));
        beans.add(SettingPageBean.getDeviceBaseInfoBean(resources.getString(R.string.firmware_version), "", "firmwareVersion"));
    }
}
