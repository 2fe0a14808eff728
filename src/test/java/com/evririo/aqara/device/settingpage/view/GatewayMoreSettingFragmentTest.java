package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.widget.item.ActionItemBean;

/**
 * A gateway's more settings, opened as its settings page's "more" row opens them (MoreSettingActivity
 * with the device's extras): the night light switch writes the gateway's en_nnlight, and the
 * prevent-deletion page the gateway page opens turns the gateway's gateway_deletion_setting off.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayMoreSettingFragmentTest {

    private static final String DID = "lumi.4cf8cdf3c7a1b2";
    private static final String MODEL = "lumi.gateway.aqhm01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void nightLightSwitchIsWrittenToTheGateway() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, GatewayMoreSettingFragment.KEY_NIGHT_LIGHT, GatewayMoreSettingFragment.CODE_ON);
        GatewayMoreSettingFragment page = openMoreSettings();
        // the switch is visible from the layout: wait for the gateway's values to show it on
        SignedInHome.await(() -> page.nightLightCell.getIvCellRightSelected());
        assertEquals(View.VISIBLE, page.nightLightCell.ivRight.getVisibility());

        page.nightLightCell.ivRight.performClick();
        SignedInHome.await(() -> GatewayMoreSettingFragment.CODE_OFF.equals(
                home.cloud.devices.value(DID, GatewayMoreSettingFragment.KEY_NIGHT_LIGHT)));
    }

    @Test
    public void preventDeletionIsTurnedOff() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "gateway_deletion_setting", "1");
        GatewayMoreSettingFragment gatewayPage = openMoreSettings();
        assertEquals(View.VISIBLE, gatewayPage.preventDeleteCell.getVisibility());
        gatewayPage.preventDeleteCell.performClick();
        ShadowLooper.idleMainLooper();
        PreventMistakenDeleteFragment page = (PreventMistakenDeleteFragment) gatewayPage.requireFragmentManager()
                .findFragmentByTag(PreventMistakenDeleteFragment.class.getName());
        assertNotNull(page);
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            return "1".equals(page.getMState()) && !page.getMSwipeRefreshLayout().isRefreshing();
        });

        // the gateway's row shows it on
        SignedInHome.await(() -> page.getMShowItems().size() > 1 && page.getMShowItems().get(1) instanceof ActionItemBean
                && ((ActionItemBean) page.getMShowItems().get(1)).isChecked());
        RecyclerView list = page.getMRecycleView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((LifeHelperViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(1)).mSwitchView.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(DID, "gateway_deletion_setting")));
        SignedInHome.await(() -> !((ActionItemBean) page.getMShowItems().get(1)).isChecked());
    }

    /** The settings page of the gateway, then its "more" row. */
    private GatewayMoreSettingFragment openMoreSettings() throws Exception {
        return MoreSettingPagesTest.openMoreSettings(DID, MODEL, GatewayMoreSettingFragment.class);
    }
}
