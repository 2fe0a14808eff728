package com.evririo.aqara.device.devicepage.listpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.listpage.bean.DeviceListWrapItemViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.PositionManager;
import position.callback.PositionRepository2;

/**
 * The device list page, hosted as the app hosts a page fragment (SimpleFragmentActivity): it
 * lists the devices bound in the current home, and a tap on one opens that device's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListPageFragmentTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void listsTheHomesDevicesAndATapOpensTheDevicePage() throws Exception {
        String did = "lumi.158d0007a1b2c3";
        String model = "lumi.ctrl_neutral1.aq1";
        home.bind(did, model);
        SimpleFragmentActivity host = openList().get();
        DeviceListPageFragment page = listOf(host);

        SignedInHome.await(() -> page.items.size() == 1);
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        DeviceListWrapItemViewBinder.ViewHolder row =
                (DeviceListWrapItemViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(model, row.name.getText().toString());

        row.content.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), started.getComponent().getClassName());
        DeviceActivity devicePage = Robolectric.buildActivity(DeviceActivity.class, started).setup().get();
        assertEquals(NeutralSingleSwitchFragment.class, devicePage.currentFragment.getClass());
        assertEquals(model, devicePage.titleBar.getTextCenter());
    }

    /** An AC partner's row opens its control page, a page the app has registered (an unregistered page can't be started). */
    @Test
    public void acPartnerRowOpensARegisteredPage() throws Exception {
        home.bind("lumi.158d0007a1b2c4", "lumi.rallator.v3");
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<SimpleFragmentActivity> controller = openList();
        DeviceListPageFragment list = listOf(controller.get());
        SignedInHome.await(() -> list.items.size() == 1);
        View row = new View(app);
        row.setTag(list.items.get(0));
        list.itemClickListener.onClick(row);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started.getComponent().getClassName(), app.getPackageManager().resolveActivity(started, 0));
        controller.pause().stop().destroy();
    }

    /** The home's device list, opened with the intent SimpleFragmentActivity.start sends from a page. */
    private org.robolectric.android.controller.ActivityController<SimpleFragmentActivity> openList() {
        Application app = RuntimeEnvironment.getApplication();
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        Intent intent = new Intent(app, SimpleFragmentActivity.class);
        intent.putExtra(SimpleFragmentActivity.EXTRA_CLASS_NAME, DeviceListPageFragment.class.getName());
        intent.putExtra("object", home.homeId);
        return Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup();
    }

    private static DeviceListPageFragment listOf(SimpleFragmentActivity host) {
        List<DeviceListPageFragment> found = new ArrayList<>();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceListPageFragment) {
                found.add((DeviceListPageFragment) fragment);
            }
        }
        return found.get(0);
    }
}
