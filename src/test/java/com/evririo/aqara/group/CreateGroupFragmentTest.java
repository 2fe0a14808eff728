package com.evririo.aqara.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.group.bean.DeviceInGroupBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A device's settings list with the group row (next page device_group_setting): the page lists the
 * home's devices of its model, and the device with the ones picked saves as a new group.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupFragmentTest {

    private static final String MODEL = "lumi.light.cwac02";
    private static final String DID = "lumi.158d0001c1d2e3";
    private static final String OTHER = "lumi.158d0001c1d2e4";
    private static final String SENSOR = "lumi.158d0001c1d2e5";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void theGroupRowListsTheModelsDevicesAndSavesThePickedOnesAsAGroup() throws Exception {
        home.bind(DID, MODEL);
        home.bind(OTHER, MODEL);
        home.bind(SENSOR, "lumi.sensor_magnet.v2");
        CreateGroupFragment page = (CreateGroupFragment) tapRow(DID, "device_group_setting").getTopFragment();
        SignedInHome.await(() -> row(page, OTHER) != null);
        assertNull(row(page, SENSOR));
        assertFalse(page.getBtnClick().isEnabled());

        LifeHelperItemViewBean other = row(page, OTHER);
        tap(page, other);
        // the page's own device can't be unpicked
        tap(page, row(page, DID));
        assertTrue(page.getBtnClick().isEnabled());
        page.getBtnClick().performClick();
        SupportActivity host = (SupportActivity) page.getActivity();
        SignedInHome.await(() -> host.getTopFragment() instanceof AddDeviceSetNameFragment);
        BaseDeviceEntity group = ((Fragment) host.getTopFragment()).getArguments().getParcelable("entity");
        assertEquals(MODEL, group.getModel());
        assertEquals(Arrays.asList(DID, OTHER), home.cloud.groups.members(group.getDid()));
    }

    /** Opens the settings list of did with one row whose next page is action, taps it and opens the page it starts. */
    private SupportActivity tapRow(String did, String action) throws Exception {
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"group\",\"title\":{\"default\":\"Group\"},"
                        + "\"nextPage\":{\"action\":\"" + action + "\"}}]}]}]");
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(did);
        bean.setModel(MODEL);
        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        SupportActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();
        SettingPageListViewFragment list = (SettingPageListViewFragment) settings.getTopFragment();
        SignedInHome.await(() -> settingRow(list) != null);
        tap(list, settingRow(list));
        Intent started = shadowOf(settings).getNextStartedActivity();
        SupportActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup()).get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** A tap on the page's row of bean, as its list passes it (the row view carries its bean). */
    private static void tap(BaseSingleLifeHelperListFragment page, LifeHelperItemViewBean bean) {
        View row = new View(page.getContext());
        row.setTag(bean);
        page.onItemClickListener(row);
    }

    private static LifeHelperItemViewBean settingRow(SettingPageListViewFragment list) {
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && "group".equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }

    private static LifeHelperItemViewBean row(BaseSingleLifeHelperListFragment page, String did) {
        for (Object item : page.getItemList()) {
            if (item instanceof LifeHelperItemViewBean && ((LifeHelperItemViewBean) item).getData() instanceof DeviceInGroupBean
                    && did.equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }
}
