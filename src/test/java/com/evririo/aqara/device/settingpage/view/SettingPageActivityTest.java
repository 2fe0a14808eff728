package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.dialog.ClearableEditDialog;

/**
 * The settings page of a bound device, opened as the device page's settings action opens it (the
 * /app/IDeviceSettings service's intent with the device's extras): it shows the device's rows with
 * what the cloud holds, and renaming the device there renames it in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPageActivityTest {

    private static final String DID = "lumi.158d0001a2b3c4";
    private static final String MODEL = "lumi.plug.v1";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void showsTheDeviceRowsAndRenamesTheDeviceInTheCloud() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        int nameRow = rowOf(page, "tag_device_name");
        SignedInHome.await(() -> MODEL.equals(bean(page, nameRow).getRightString()));
        assertEquals("Home", bean(page, rowOf(page, "position_belong_to")).getRightString());
        assertEquals("158D0001A2B3C4", bean(page, rowOf(page, "serial_number")).getRightString());

        ClearableEditDialog dialog = clickAndEdit(page, nameRow, "Desk lamp");
        dialog.rightButton.performClick();
        SignedInHome.await(() -> "Desk lamp".equals(home.cloud.devices.name(DID)));
        SignedInHome.await(() -> "Desk lamp".equals(bean(page, nameRow).getRightString()));
    }

    @Test
    public void anEmptyNameIsRefusedAndNotSent() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        int nameRow = rowOf(page, "tag_device_name");
        SignedInHome.await(() -> MODEL.equals(bean(page, nameRow).getRightString()));

        ClearableEditDialog dialog = clickAndEdit(page, nameRow, "   ");
        dialog.rightButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MODEL, home.cloud.devices.name(DID));
        assertEquals(MODEL, bean(page, nameRow).getRightString());
    }

    /** The page the device page's settings action starts for the device. */
    private SettingPageActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IDeviceSettings settings = ARouter.getInstance().navigation(IDeviceSettings.class);
        settings.init(app);
        settings.openSettingPageWithoutParent(MODEL, DID, MODEL, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingPageActivity.class.getName(), started.getComponent().getClassName());
        SettingPageActivity page = Robolectric.buildActivity(SettingPageActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static int rowOf(SettingPageActivity page, String key) {
        int index = page.indexOfKey(key);
        assertTrue("no row " + key, index >= 0);
        return index;
    }

    private static SettingPageBean bean(SettingPageActivity page, int index) {
        return (SettingPageBean) page.items.get(index);
    }

    private static ClearableEditDialog clickAndEdit(SettingPageActivity page, int row, String text) {
        page.recyclerView.scrollToPosition(row);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(row)).cell.performClick();
        ShadowLooper.idleMainLooper();
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(text);
        return dialog;
    }
}
