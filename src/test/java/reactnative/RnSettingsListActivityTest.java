/*
 * Opens the React Native settings page by clicking its cell on the app's settings page, then
 * drives its cells. The three mode switches set the current load type in ReactBundleUtils, and the
 * server, project-name and model cells take text through ClearableEditDialog. Every page comes
 * from openFromSettings, which also checks that the cell starts RnSettingsListActivity. Because
 * the mode is read back from ReactBundleUtils and from a reopened page, it has to outlive the
 * activity that set it. The SignedInUser rule signs a user in for each test.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.LoadMode;
import app.ui.dialog.ClearableEditDialog;
import reactnative.utils.ReactBundleUtils;
import testsupport.SignedInUser;

/**
 * The React Native host's settings (the JVM has no React Native runtime, so the host is taken as
 * far as its bundle settings): opened from the app's settings page, its mode switches choose where
 * the host loads its bundles from.
 */
@RunWith(RobolectricTestRunner.class)
public class RnSettingsListActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theModeSwitchesChooseWhereBundlesLoadFrom() {
        RnSettingsListActivity page = openFromSettings();
        CommonCell development = page.findViewById(R.id.id_dev_model_switch);
        CommonCell nativeMode = page.findViewById(R.id.id_native_model_switch);
        CommonCell assets = page.findViewById(R.id.id_inner_bundle_model_switch);

        assets.ivRight.performClick();
        // Clicking the assets cell's right icon selects that mode.
        assertEquals(LoadMode.ASSETS, ReactBundleUtils.getCurrentLoadType());

        // the switches are one group: turning one on turns the others off
        development.ivRight.performClick();
        assertEquals(LoadMode.DEVELOPMENT, ReactBundleUtils.getCurrentLoadType());
        // Selection shows on each cell's right icon, read through getIvCellRightSelected.
        assertFalse(assets.getIvCellRightSelected());
        assertTrue(development.getIvCellRightSelected());

        // the mode is kept: the page opened again shows it
        RnSettingsListActivity again = openFromSettings();
        assertTrue(((CommonCell) again.findViewById(R.id.id_dev_model_switch)).getIvCellRightSelected());
        assertFalse(((CommonCell) again.findViewById(R.id.id_native_model_switch)).getIvCellRightSelected());
        // The native cell is only checked for presence here; its deselected state is read on the
        // reopened page.
        assertNotNull(nativeMode);
    }

    @Test
    public void theNativeModeLocksTheDebugCellsAndNoModeFallsBackToNative() {
        RnSettingsListActivity page = openFromSettings();
        CommonCell development = page.findViewById(R.id.id_dev_model_switch);
        CommonCell nativeMode = page.findViewById(R.id.id_native_model_switch);
        CommonCell ipAddress = page.findViewById(R.id.id_ip_address_cell);

        development.ivRight.performClick();
        assertEquals(LoadMode.DEVELOPMENT, ReactBundleUtils.getCurrentLoadType());
        // turning the only selected mode off leaves none: the host falls back to native bundles
        development.ivRight.performClick();
        // A selection of no modes is not kept: after the second click the load type is NATIVE.
        assertEquals(LoadMode.NATIVE, ReactBundleUtils.getCurrentLoadType());

        nativeMode.ivRight.performClick();
        assertEquals(LoadMode.NATIVE, ReactBundleUtils.getCurrentLoadType());
        // with native bundles the debug server and model cells are greyed out
        assertEquals(page.getResources().getColor(R.color.color_dddddd), ipAddress.getTvCellLeft().getCurrentTextColor());
        development.ivRight.performClick();
        // Selecting development again restores the other text colour, so the colour follows the
        // mode on every change.
        assertEquals(page.getResources().getColor(R.color.color_f97676), ipAddress.getTvCellLeft().getCurrentTextColor());
    }

    @Test
    public void theChosenModelOpensTheDirectDebugPage() {
        RnSettingsListActivity page = openFromSettings();
        // The model cell opens a text dialog; its right button keeps the typed model.
        page.findViewById(R.id.id_model_cell).performClick();
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("lumi.lock.demo1");
        dialog.rightButton.performClick();

        page.findViewById(R.id.debug_directly_cell).performClick();
        // The direct debug cell starts an activity carrying the kept model as the "model" extra.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("lumi.lock.demo1", started.getStringExtra("model"));
    }

    @Test
    public void theTypedDebugServerAndProjectNameAreKept() {
        RnSettingsListActivity page = openFromSettings();
        page.findViewById(R.id.id_ip_address_cell).performClick();
        ClearableEditDialog cancelled = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        cancelled.editText.setText("otherhost");
        // The left button cancels, so "otherhost" is not kept.
        cancelled.leftButton.performClick();
        assertFalse("cancel closes the dialog", cancelled.isShowing());
        // a host without a port gets the packager's default one
        page.findViewById(R.id.id_ip_address_cell).performClick();
        ClearableEditDialog server = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        server.editText.setText("localhost");
        server.rightButton.performClick();
        // The cell shows the kept server with port 8081 appended, after "ip" and a full-width
        // colon.
        assertEquals("ip：localhost:8081",
                ((CommonCell) page.findViewById(R.id.id_ip_address_cell)).getTvCellLeft().getText().toString());

        page.findViewById(R.id.id_rn_project_name_cell).performClick();
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("DemoProject");
        dialog.rightButton.performClick();
        // The project name is shown as typed, after the same full-width colon.
        assertEquals("rnProjectName：DemoProject",
                ((CommonCell) page.findViewById(R.id.id_rn_project_name_cell)).getTvCellLeft().getText().toString());
    }

    /**
     * Every call opens a new settings page and a new RN settings page, both tracked so cleanup
     * closes them.
     */
    private static RnSettingsListActivity openFromSettings() {
        SettingActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup()).get();
        settings.findViewById(R.id.common_cell_rn_settings).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RnSettingsListActivity.class.getName(), started.getComponent().getClassName());
        return testsupport.OpenedPages.track(Robolectric.buildActivity(RnSettingsListActivity.class, started).setup()).get();
    }
}
