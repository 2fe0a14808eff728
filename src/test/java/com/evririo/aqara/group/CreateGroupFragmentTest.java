package com.evririo.aqara.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.listpage.DeviceListPageFragment;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.curtain.LeftRightCurtainFragment;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.group.bean.DeviceInGroupBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import app.camera.p2p.CastHelper;
import app.home.ui.PositionManager;
import cloud.standin.GroupState;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A device's settings list with the group row (next page device_group_setting): the page lists the
 * home's devices of its model, and the device with the ones picked saves as a new group; an
 * offline device's row says so instead. A group's page controls its members.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupFragmentTest {

    private static final String MODEL = "lumi.light.cwac02";
    private static final String DID = "lumi.158d0001c1d2e3";
    private static final String OTHER = "lumi.158d0001c1d2e4";
    private static final String SENSOR = "lumi.158d0001c1d2e5";
    private static final String CURTAIN = "lumi.curtain.v1";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        // Besides closing pages, this resets the selected homes and the cast config cache so that
        // state set by one test doesn't leak into the next.
        testsupport.OpenedPages.closeAll();
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
        CastHelper.clearConfigCache();
    }

    @Test
    public void theGroupRowListsTheModelsDevicesAndSavesThePickedOnesAsAGroup() throws Exception {
        home.bind(DID, MODEL);
        home.bind(OTHER, MODEL);
        // The sensor has another model, so its row must be absent from the light's group page, as
        // the assertion below checks.
        home.bind(SENSOR, "lumi.sensor_magnet.v2");
        CreateGroupFragment page = (CreateGroupFragment) tapRow(DID, "device_group_setting").getTopFragment();
        SignedInHome.await(() -> row(page, OTHER) != null);
        assertNull(row(page, SENSOR));
        // With only the page's own device picked, saving is not possible: at least one other
        // device has to be picked first.
        assertFalse(page.getBtnClick().isEnabled());

        LifeHelperItemViewBean other = row(page, OTHER);
        tap(page, other);
        // the page's own device can't be unpicked
        tap(page, row(page, DID));
        assertTrue(page.getBtnClick().isEnabled());
        // Saving moves on to the naming page; the group it passes as entity has the light's model,
        // and its members are stored in the cloud in order, with the page's own device first.
        page.getBtnClick().performClick();
        SupportActivity host = (SupportActivity) page.getActivity();
        SignedInHome.await(() -> host.getTopFragment() instanceof AddDeviceSetNameFragment);
        BaseDeviceEntity group = ((Fragment) host.getTopFragment()).getArguments().getParcelable("entity");
        assertEquals(MODEL, group.getModel());
        assertEquals(Arrays.asList(DID, OTHER), home.cloud.groups.members(group.getDid()));
    }

    /**
     * The main screen loads what the app loads at start; then the home's device list, where the
     * group's row opens its page: close there closes each member curtain.
     */
    @Test
    public void closeOnAGroupsPageClosesEachOfItsCurtains() throws Exception {
        home.bind(DID, CURTAIN);
        home.bind(OTHER, CURTAIN);
        JSONObject members = new JSONObject();
        members.put("data", Arrays.asList(Collections.singletonMap("did", DID), Collections.singletonMap("did", OTHER)));
        // The group is created by posting a list of did maps, and the cloud's answer gives the
        // group's own did.
        String group = JSONObject.parseObject(SignedInUser.post(GroupState.GROUP_SET, members)).getString("did");
        home.report(group, "cfg_param", "[\"00000100000000\"]");
        SignedInUser.openMainScreen();
        Application app = RuntimeEnvironment.getApplication();
        // Loads the first 50 entries of the home page and selects the home, so that the device
        // list opened below reads this home.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        Intent intent = new Intent(app, SimpleFragmentActivity.class);
        intent.putExtra(SimpleFragmentActivity.EXTRA_CLASS_NAME, DeviceListPageFragment.class.getName());
        intent.putExtra("object", home.homeId);
        SimpleFragmentActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup()).get();
        DeviceListPageFragment list = (DeviceListPageFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Three rows: the two curtains and their group.
        SignedInHome.await(() -> list.items.size() == 3);
        // The list's click listener reads the item from the view's tag, so a bare View tagged with
        // the group's item stands in for its row.
        View row = new View(host);
        for (Object item : list.items) {
            if (group.equals(((device.list.wrap.DeviceListWrapItem) item).getBaseDeviceEntity().getDid())) {
                row.setTag(item);
            }
        }
        list.itemClickListener.onClick(row);
        DeviceActivity groupPage = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup()).get();
        LeftRightCurtainFragment page = (LeftRightCurtainFragment) groupPage.currentFragment;
        // The controls appear only after the group's state is loaded; tapping before that would be
        // too early.
        SignedInHome.await(() -> page.controlLayout.getVisibility() == View.VISIBLE);

        page.rootView.findViewById(R.id.iv_down_light).performClick();
        // The status reaches the group first, and then each member curtain is expected to hold the
        // same value 5.
        SignedInHome.await(() -> "5".equals(home.cloud.devices.value(group, "curtain_status")));
        assertEquals("5", home.cloud.devices.value(DID, "curtain_status"));
        assertEquals("5", home.cloud.devices.value(OTHER, "curtain_status"));
    }

    /** An offline curtain's group row shows the offline dialog and opens no page. */
    @Test
    public void theGroupRowOfAnOfflineCurtainSaysItIsOffline() throws Exception {
        home.bind(DID, CURTAIN);
        // The device is marked offline before the settings page reads its values, so the row's tap
        // sees it as offline.
        home.cloud.devices.dropOff(DID);
        SupportActivity settings = tapSettingsRow(DID, CURTAIN, "device_group_setting");
        // No page is started: the tap shows only the offline dialog, whose title is checked.
        assertNull(shadowOf(settings).getNextStartedActivity());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(settings.getString(R.string.device_offline_hint), title.getText().toString());
    }

    /** Opens the settings list of did with one row whose next page is action, taps it and opens the page it starts. */
    private SupportActivity tapRow(String did, String action) throws Exception {
        SupportActivity settings = tapSettingsRow(did, MODEL, action);
        Intent started = shadowOf(settings).getNextStartedActivity();
        SupportActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup()).get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Opens the settings list of did (of model) with one row whose next page is action and, once the device's values are read, taps it. */
    private SupportActivity tapSettingsRow(String did, String model, String action) throws Exception {
        // Publishes the model's detail view config: one section holding one single-select row with
        // data key group whose next page is action.
        home.cloud.viewConfigs.publish(model, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"group\",\"title\":{\"default\":\"Group\"},"
                        + "\"nextPage\":{\"action\":\"" + action + "\"}}]}]}]");
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(did);
        bean.setModel(model);
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context, so the resulting intent is read from the
        // application's shadow rather than from an activity's.
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        SupportActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();
        SettingPageListViewFragment list = (SettingPageListViewFragment) settings.getTopFragment();
        // Waits for both the row and the device's offline-state key, so the tap is taken only
        // after the device's values have been read; the offline test depends on this.
        SignedInHome.await(() -> settingRow(list) != null
                && list.getMBaseDeviceInfo().getDeviceDatakeyDataMap().containsKey(BaseDeviceEntity.DEVICE_OFFLINE_STATE));
        tap(list, settingRow(list));
        return settings;
    }

    /** A tap on the page's row of bean, as its list passes it (the row view carries its bean). */
    private static void tap(BaseSingleLifeHelperListFragment page, LifeHelperItemViewBean bean) {
        // A plain View carrying the bean as its tag is what the page's click handler reads, so no
        // real row has to be laid out.
        View row = new View(page.getContext());
        row.setTag(bean);
        page.onItemClickListener(row);
    }

    /**
     * Returns the row whose action is group, or null while the list has not built it yet, so it
     * can be polled inside await.
     */
    private static LifeHelperItemViewBean settingRow(SettingPageListViewFragment list) {
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && "group".equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }

    /**
     * Device rows carry a DeviceInGroupBean as their data and the device's did as their action;
     * null means the device is not listed, as for the sensor.
     */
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
