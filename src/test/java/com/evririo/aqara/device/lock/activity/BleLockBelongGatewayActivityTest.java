package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.SettingPageBeanViewBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gateway a Bluetooth lock belongs to, opened from the lock's settings page ("gateway_belong_to"
 * row), or by the add-lock flow with the lock: the page names the lock's gateway. (The cloud stand-in binds no device under a gateway, so
 * the gateway is put on the lock the settings page holds.)
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockBelongGatewayActivityTest {

    private static final String DID = "lumi.lock.g0001";
    private static final String MODEL = "aqara.lock.wbzac1";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go: they would take a later test's events and lock frames. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void namesTheLocksGateway() throws Exception {
        home.bind(DID, MODEL);
        Application app = RuntimeEnvironment.getApplication();
        IDeviceSettings settings = ARouter.getInstance().navigation(IDeviceSettings.class);
        settings.init(app);
        settings.openSettingPageWithoutParent(MODEL, DID, MODEL, "");
        SettingPageActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(SettingPageActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> MODEL.equals(((SettingPageBean) page.items.get(page.indexOfKey("tag_device_name"))).getRightString()));
        page.device.setParentDeviceId("lumi.gw.0001");
        page.device.setParentModel("lumi.gateway.aqhm01");
        page.device.setParentDeviceName("Hall hub");

        int row = page.indexOfKey("gateway_belong_to");
        page.recyclerView.scrollToPosition(row);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(row)).cell.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(BleLockBelongGatewayActivity.class.getName(), opened.getComponent().getClassName());

        BleLockBelongGatewayActivity gateway = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockBelongGatewayActivity.class, opened).setup()).get();
        assertEquals("Hall hub", ((TextView) gateway.findViewById(R.id.tv_gateway_name)).getText().toString());
        // as the add-lock flow's last page opens it, with the lock itself
        BleLockBelongGatewayActivity.launcher.start(page, page.device);
        gateway = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockBelongGatewayActivity.class, shadowOf(page).getNextStartedActivity()).setup()).get();
        assertEquals("Hall hub", ((TextView) gateway.findViewById(R.id.tv_gateway_name)).getText().toString());
    }
}
