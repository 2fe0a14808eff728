/*
 * Builds a BaseDeviceEntity for each model with only its id, model and privacy URL set, asks
 * SettingPageFactory for its sections and searches them. Sections come as a map from section key
 * to rows. row finds a row by its update key across all sections, and hasType checks one section
 * for a view type. Rows that open a page carry that page's class name as their click info.
 */
package app.device.settingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareActivity;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.DevicePrivacyProtocolActivity;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.SubDeviceListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rows the settings page gets for a device, chosen by its model: a gateway lists its
 * sub-devices and has no gateway or replace row, a sub-device names its gateway, upgradable models
 * open the firmware page, virtual IR remotes get only the general section, and the privacy row
 * needs an agreement URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPageFactoryTest {

    /**
     * The application context serves both the factory and the string lookups for the maker row.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gatewaysAndSubDevicesGetTheirOwnRows() {
        Map<String, List<SettingPageBean>> sub = SettingPageFactory.getSettingPages(context, device("lumi.plug.maeu01", null));
        // Copying the key set into a list compares its iteration order, so the sections must come
        // as 1, 2, 3 in that order.
        assertEquals(Arrays.asList("1", "2", "3"), new ArrayList<>(sub.keySet()));
        assertEquals(SettingPageActivity.class.getName(), row(sub, "gateway_belong_to").getClickPerformInfo());
        assertNull(row(sub, "subdevice_count"));
        // The replace row is looked for in section 2 only.
        assertTrue(hasType(sub.get("2"), SettingPageBean.TYPE_DEVICE_REPLACE));
        assertEquals(UpgradeFirmwareActivity.class.getName(), row(sub, "firmwareVersion").getClickPerformInfo());

        Map<String, List<SettingPageBean>> gateway = SettingPageFactory.getSettingPages(context, device("lumi.gateway.aqhm01", null));
        assertEquals(SubDeviceListActivity.class.getName(), row(gateway, "subdevice_count").getClickPerformInfo());
        assertNull(row(gateway, "gateway_belong_to"));
        assertFalse(hasType(gateway.get("2"), SettingPageBean.TYPE_DEVICE_REPLACE));
        assertEquals(UpgradeFirmwareActivity.class.getName(), row(gateway, "firmwareVersion").getClickPerformInfo());

        // A Mi Home model shows its firmware version only, and its maker is Mi Home.
        Map<String, List<SettingPageBean>> mijia = SettingPageFactory.getSettingPages(context, device("lumi.plug.v1", null));
        // For this model the firmware row is a plain info row rather than one that opens the
        // upgrade page.
        assertEquals(SettingPageBean.TYPE_DEVICE_BASE_INFO, row(mijia, "firmwareVersion").getItemViewType());
        String maker = context.getString(R.string.maker);
        // Only the row whose main text is the maker label is checked. If no such row exists, the
        // loop asserts nothing.
        for (SettingPageBean bean : mijia.get("3")) {
            if (maker.equals(bean.getMainInfo())) {
                assertEquals(context.getString(R.string.mi_jia), bean.getRightString());
            }
        }
    }

    @Test
    public void virtualRemotesGetOnlyTheGeneralSection() {
        Map<String, List<SettingPageBean>> tv = SettingPageFactory.getSettingPages(context, device("virtual.ir.tv", null));
        // The TV remote has section 1 only, and its brand row uses the IR device view type.
        assertEquals(Arrays.asList("1"), new ArrayList<>(tv.keySet()));
        assertEquals(SettingPageBean.TYPE_IR_DEVICE, row(tv, "brandName").getItemViewType());
        assertTrue(hasType(tv.get("1"), SettingPageBean.TYPE_AUTOMATION));
        assertTrue(hasType(tv.get("1"), SettingPageBean.TYPE_SCENE));

        // A set-top box remote has no brand.
        assertNull(row(SettingPageFactory.getSettingPages(context, device("virtual.ir.stb", null)), "brandName"));
    }

    @Test
    public void thePrivacyRowNeedsAnAgreementUrl() {
        assertNull(row(SettingPageFactory.getSettingPages(context, device("lumi.plug.maeu01", null)), "device_protocol"));
        // Both a null URL and an empty one leave the privacy row out, so the row appears only with
        // a non-empty URL.
        assertNull(row(SettingPageFactory.getSettingPages(context, device("lumi.plug.maeu01", "")), "device_protocol"));
        SettingPageBean privacy = row(SettingPageFactory.getSettingPages(context,
                device("lumi.plug.maeu01", "https://example.org/privacy")), "device_protocol");
        assertEquals(DevicePrivacyProtocolActivity.class.getName(), privacy.getClickPerformInfo());
    }

    /**
     * Sets just the fields the factory is tested on. Every model gets the same device id.
     */
    private static BaseDeviceEntity device(String model, String privacyUrl) {
        BaseDeviceEntity device = new BaseDeviceEntity();
        device.setDid("lumi.158d0001a2b3c4");
        device.setModel(model);
        device.setPrivacyAgreementUrl(privacyUrl);
        return device;
    }

    /**
     * Returns the first row whose update key matches, walking the sections in the map's order, or
     * null if none matches. A row with a null key never matches, since equals is called on the
     * argument.
     */
    private static SettingPageBean row(Map<String, List<SettingPageBean>> pages, String key) {
        for (List<SettingPageBean> section : pages.values()) {
            for (SettingPageBean bean : section) {
                if (key.equals(bean.getUpdateKey())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Scans one section for any row of the given view type.
     */
    private static boolean hasType(List<SettingPageBean> section, int type) {
        for (SettingPageBean bean : section) {
            if (bean.getItemViewType() == type) {
                return true;
            }
        }
        return false;
    }
}
