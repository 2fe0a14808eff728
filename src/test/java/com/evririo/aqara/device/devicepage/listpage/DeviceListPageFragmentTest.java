/*
 * Drives the device list page the way the app opens it: a SimpleFragmentActivity built by
 * openList, showing the signed-in home's devices. Each test binds devices in the cloud, waits for
 * the list's items and then taps a row or calls the row click listener with the row's item. It
 * reads the Intent that was started and builds that activity with Robolectric to check the device,
 * settings or mode page. openList must fetch the homes before selecting one, because
 * selectPosition works on PositionManager's loaded list. PositionManager's homes and CastHelper's
 * config cache are app-wide, so the @After methods reset them between tests.
 */
package com.evririo.aqara.device.devicepage.listpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.ui.PositionActivity;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.quickcool.ACQuickCoolActivity2;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.p3.ACSleepModeP3Activity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek.TemperatureSeekBarWrapper;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorControlMainActivity;
import com.evririo.aqara.device.devicepage.listpage.bean.DeviceListWrapItemViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchFragment;
import com.evririo.aqara.device.rnComponent.CommonGuideRNActivity;
import com.evririo.aqara.position.HomeSettingFragment;
import com.evririo.aqara.service.bean.HomeEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.device.util2.DateUtils3;
import app.camera.p2p.CastHelper;
import app.home.ui.PositionManager;
import app.loadmanager.HotUpdateManager;
import reactnative.bean.HotUpdateEntity;
import testsupport.SignedInUser;
import device.list.wrap.DeviceListWrapItem;
import position.callback.PositionRepository2;

/**
 * The device list page, hosted as the app hosts a page fragment (SimpleFragmentActivity): it
 * lists the devices bound in the current home, and a tap on one opens that device's page. The home
 * settings' device cell opens it in DeviceListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListPageFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Closes every activity registered with track, so none keeps loading or taking events into
        // the next test.
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void closeSettings() {
        // PositionManager is shared across tests; without clearing both homes, the next test would
        // start on this test's home.
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    @Test
    public void listsTheHomesDevicesAndATapOpensTheDevicePage() throws Exception {
        // The model decides which device page opens; this one is expected to open
        // NeutralSingleSwitchFragment.
        String did = "lumi.158d0007a1b2c3";
        String model = "lumi.ctrl_neutral1.aq1";
        home.bind(did, model);
        SimpleFragmentActivity host = testsupport.OpenedPages.track(openList()).get();
        DeviceListPageFragment page = fragmentOf(host, DeviceListPageFragment.class);

        // Items arrive in the background; exactly one means the bound device is listed.
        SignedInHome.await(() -> page.items.size() == 1);
        // A RecyclerView creates view holders only once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) would return null.
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        DeviceListWrapItemViewBinder.ViewHolder row =
                (DeviceListWrapItemViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        // The bound device gets no other name, so its row is expected to show the model string.
        assertEquals(model, row.name.getText().toString());

        row.content.performClick();
        // The click starts the page from the hosting activity, so its shadow holds the Intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), started.getComponent().getClassName());
        DeviceActivity devicePage = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class, started).setup()).get();
        // DeviceActivity picks its fragment by the device's model.
        assertEquals(NeutralSingleSwitchFragment.class, devicePage.currentFragment.getClass());
        assertEquals(model, devicePage.titleBar.getTextCenter());
    }

    /** A metering switch's page shows the energy it reported today and this month (in kWh), as its chart sums them. */
    @Test
    public void aMeteringSwitchsPageShowsTheDaysAndTheMonthsEnergy() throws Exception {
        String did = "lumi.158d0007a1b2c9";
        home.bind(did, "lumi.ctrl_ln1.aq1");
        long now = System.currentTimeMillis();
        // The two reports for today add up to 2500 + 1200 = 3700, shown as 3.7.
        home.cloud.resourceHistory.report(did, "cost_energy", now, "2500");
        home.cloud.resourceHistory.report(did, "cost_energy", now, "1200");
        // This report is dated a month back, so it counts toward neither today nor this month;
        // both texts are expected to read 3.7.
        home.cloud.resourceHistory.report(did, "cost_energy", DateUtils3.addMonths(new Date(now), -1), "900");
        SimpleFragmentActivity host = testsupport.OpenedPages.track(openList()).get();
        DeviceListPageFragment list = fragmentOf(host, DeviceListPageFragment.class);
        SignedInHome.await(() -> list.items.size() == 1);
        // The listener reads the item from the clicked view's tag, so a bare tagged View stands
        // for the row and needs no layout.
        View row = new View(host);
        row.setTag(list.items.get(0));
        list.itemClickListener.onClick(row);

        DeviceActivity devicePage = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        NeutralSingleSwitchFragment page = (NeutralSingleSwitchFragment) devicePage.currentFragment;
        // The energy figures load after the page opens, so both texts are awaited together.
        SignedInHome.await(() -> "3.7".contentEquals(page.electricityPerDay.getText())
                && "3.7".contentEquals(page.electricityPerMonth.getText()));
    }

    /** An AC partner's row opens its control page for the device, a page the app has registered (an unregistered page can't be started). */
    @Test
    public void acPartnerRowOpensARegisteredPage() throws Exception {
        home.bind("lumi.158d0007a1b2c4", "lumi.rallator.v3");
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept rather than tracked, so the test destroys the activity itself at
        // the end.
        org.robolectric.android.controller.ActivityController<SimpleFragmentActivity> controller = openList();
        DeviceListPageFragment list = fragmentOf(controller.get(), DeviceListPageFragment.class);
        SignedInHome.await(() -> list.items.size() == 1);
        View row = new View(app);
        row.setTag(list.items.get(0));
        list.itemClickListener.onClick(row);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RallaTorControlMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lumi.158d0007a1b2c4", started.getStringExtra("did"));
        // A null resolve means the activity is not declared in the manifest and could not be
        // started; the message names the class.
        assertNotNull(started.getComponent().getClassName(), app.getPackageManager().resolveActivity(started, 0));
        controller.pause().stop().destroy();
    }

    /** The home settings' device cell opens this page by its route, on the home's devices; the title bar's back closes it. */
    @Test
    public void homeSettingsDeviceCellOpensTheHomesDeviceList() throws Exception {
        home.bind("lumi.158d0007a1b2c5", "lumi.ctrl_neutral1.aq1");
        Application app = RuntimeEnvironment.getApplication();
        // Fills PositionManager's home list, from which the loop below picks the signed-in home;
        // homeEntity stays null if no loaded home matches.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        HomeEntity homeEntity = null;
        for (HomeEntity loaded : PositionManager.getDefault().getHomeList()) {
            if (home.homeId.equals(loaded.getHomeId())) {
                homeEntity = loaded;
            }
        }
        // The position module is reached through its ARouter service interface, and it is
        // initialised before it opens the settings.
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        position.openHomeSetting(homeEntity);
        PositionActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        // Lets the settings page add and attach its fragment before fragmentOf looks for it.
        ShadowLooper.idleMainLooper();
        fragmentOf(settings, HomeSettingFragment.class).mDeviceManagerCell.performClick();

        // The device cell starts the list from the settings activity, so that activity's shadow
        // holds the Intent.
        DeviceListActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceListActivity.class, shadowOf(settings).getNextStartedActivity()).setup()).get();
        DeviceListPageFragment list = fragmentOf(host, DeviceListPageFragment.class);
        SignedInHome.await(() -> list.items.size() == 1);
        assertEquals("lumi.158d0007a1b2c5", ((DeviceListWrapItem) list.items.get(0)).getBaseDeviceEntity().getDid());
        // The left icon is the title bar's back.
        list.titleBar.getIvLeft().performClick();
        assertTrue(host.isFinishing());
    }

    /**
     * A device whose model a bundle of the React Native hot-update list serves (the list the app
     * fetched): its row opens the React Native device page with the device.
     */
    @Test
    public void reactNativeDeviceRowOpensTheReactNativePage() throws Exception {
        String did = "lumi.158d0007a1b2c6";
        String model = "lumi.airmonitor.acn01";
        home.bind(did, model);
        // Publishes a bundle for this model, and the next line makes the app fetch the hot-update
        // list, so the app knows the bundle before the list opens.
        home.cloud.rnBundles.publish("lumi.airmonitor", "1.0.0", model);
        SignedInUser.<List<HotUpdateEntity>>call(cb -> HotUpdateManager.Companion.getInstance().bundleUpdateInfoQuery(cb));
        org.robolectric.android.controller.ActivityController<SimpleFragmentActivity> controller = openList();
        DeviceListPageFragment list = fragmentOf(controller.get(), DeviceListPageFragment.class);
        SignedInHome.await(() -> list.items.size() == 1);
        // the folders of an installed app, where React Native's loader looks for native libraries (none)
        ApplicationInfo installed = RuntimeEnvironment.getApplication().getApplicationInfo();
        installed.sourceDir = new java.io.File("target/app.apk").getAbsolutePath();
        // An empty temporary folder, so the loader finds no native libraries there.
        installed.nativeLibraryDir = java.nio.file.Files.createTempDirectory("lib").toString();
        View row = new View(controller.get());
        row.setTag(list.items.get(0));
        list.itemClickListener.onClick(row);

        // Reads the Intent the click started from the list's hosting activity.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CommonGuideRNActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(did, started.getStringExtra("deviceId"));
        assertEquals(model, started.getStringExtra("model"));
        controller.pause().stop().destroy();
    }

    /** The row's menu removes the device from the cloud and the list. */
    @Test
    public void rowMenuRemovesTheDevice() throws Exception {
        home.bind("lumi.158d0007a1b2cb", "lumi.ctrl_neutral1.aq1");
        org.robolectric.android.controller.ActivityController<SimpleFragmentActivity> controller = openList();
        SimpleFragmentActivity host = controller.get();
        DeviceListPageFragment list = fragmentOf(host, DeviceListPageFragment.class);
        DeviceListWrapItemViewBinder.ViewHolder row = firstRow(list);

        // cancelled, the question closes and the device stays
        row.delete.performClick();
        // The delete button opens a confirmation dialog; its left button cancels and its right
        // button confirms.
        app.ui.dialog.CustomAlertDialog confirm = (app.ui.dialog.CustomAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(com.drabevan.commonui.R.id.tv_dialog_left).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull(home.cloud.devices.name("lumi.158d0007a1b2cb"));

        row.delete.performClick();
        confirm = (app.ui.dialog.CustomAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        // Removal runs in the background: first the cloud forgets the device, then the list drops
        // it.
        SignedInHome.await(() -> home.cloud.devices.name("lumi.158d0007a1b2cb") == null);
        // Once the device is gone, the list is empty or its first item is no longer a device row.
        SignedInHome.await(() -> list.items.isEmpty() || !(list.items.get(0) instanceof DeviceListWrapItem));
        controller.pause().stop().destroy();
    }

    /** The title's filter sheet narrows the list to the devices of the chosen room. */
    @Test
    public void titleFilterListsTheChosenRoomsDevices() throws Exception {
        // Creates the room through the API and keeps its positionId from the JSON response.
        String den = com.alibaba.fastjson.JSONObject.parseObject(SignedInUser.<String>call(
                cb -> app.api.requests.PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        home.bind("lumi.158d0007a1b2cc", "lumi.ctrl_neutral1.aq1");
        // The second device is bound straight into the Den room, while home.bind leaves the first
        // one outside it, so the filter has one device to keep and one to drop.
        com.alibaba.fastjson.JSONObject device = new com.alibaba.fastjson.JSONObject();
        device.put("did", "lumi.158d0007a1b2cd");
        device.put("model", "lumi.ctrl_neutral1.aq1");
        device.put("positionId", den);
        com.alibaba.fastjson.JSONObject bind = new com.alibaba.fastjson.JSONObject();
        bind.put("dids", java.util.Collections.singletonList(device));
        SignedInUser.post(cloud.standin.DeviceState.GATEWAY_BIND, bind);
        org.robolectric.android.controller.ActivityController<SimpleFragmentActivity> controller = openList();
        SimpleFragmentActivity host = controller.get();
        DeviceListPageFragment list = fragmentOf(host, DeviceListPageFragment.class);
        SignedInHome.await(() -> list.items.size() == 2);

        // A tap on the title opens the filter sheet; idling lets the dialog fragment be added
        // under the tag "DeviceListFilter".
        list.titleBar.getTvCenter().performClick();
        ShadowLooper.idleMainLooper();
        com.evririo.aqara.search.ui.FilterConditionDialogFragment sheet = (com.evririo.aqara.search.ui.FilterConditionDialogFragment)
                list.getChildFragmentManager().findFragmentByTag("DeviceListFilter");
        android.widget.LinearLayout rooms = sheet.getView().findViewById(com.evririo.aqara.R.id.ll_filter_rooms);
        // The room entries load after the sheet shows, so the test waits for more than one entry.
        SignedInHome.await(() -> rooms.getChildCount() > 1);
        // Clicks every entry whose text is "Den".
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if ("Den".contentEquals(((android.widget.TextView) rooms.getChildAt(i)).getText())) {
                rooms.getChildAt(i).performClick();
            }
        }
        sheet.getView().findViewById(com.evririo.aqara.R.id.tv_filter_confirm).performClick();
        // After the filter, only the Den device remains.
        SignedInHome.await(() -> list.items.size() == 1);
        assertEquals("lumi.158d0007a1b2cd", ((DeviceListWrapItem) list.items.get(0)).getBaseDeviceEntity().getDid());
        assertEquals("Den", firstRow(list).room.getText().toString());
        // The title shows the chosen room's name.
        assertEquals("Den", list.titleBar.getTvCenter().getText().toString());
        controller.pause().stop().destroy();
    }

    /** At the end of the first page (30 devices) the list loads the cloud's next page. */
    @Test
    public void theEndOfTheListLoadsTheNextPage() throws Exception {
        // i runs from 10 to 40, 31 devices with two-digit suffixes and so distinct dids: 30 fill
        // the first page and one is left for the next.
        for (int i = 10; i < 41; i++) {
            home.bind("lumi.158d0007a1b3" + i, "lumi.ctrl_neutral1.aq1");
        }
        DeviceListPageFragment list = fragmentOf(testsupport.OpenedPages.track(openList()).get(), DeviceListPageFragment.class);
        SignedInHome.await(() -> list.items.size() == 30);
        // scrolled to the end (again while an earlier load still runs)
        SignedInHome.await(() -> {
            list.presenter.onRefreshComplete();
            return list.items.size() == 31;
        });
    }

    /**
     * Models the cloud describes (their page layouts published, named in the model-free config the
     * main screen loads at start) open the device page: the AC companion's sleep mode row opens
     * its page, whose save reaches the companion.
     */
    @Test
    public void aCompanionsRowOpensItsDevicePageWhoseSleepModeIsSaved() throws Exception {
        String did = "lumi.158d0007a1b2d1";
        home.bind(did, "lumi.acpartner.mcn02");
        // Gives the companion a reported control range, which the sleep mode page reads for its
        // temperatures.
        home.report(did, "ac_ctr_range", "{\"models\":[{\"mode\":0,\"temps\":[16,26,27,28,30],\"speeds\":[0,1],"
                + "\"directs\":[0,1],\"light\":[0,1],\"disS\":0,\"disD\":0,\"disL\":0}]}");
        // The control layout has a single row titled "Sleep mode" whose next page is the sleep
        // mode action.
        home.cloud.viewConfigs.publish("lumi.acpartner.mcn02", "control", "1", "[{\"name\":\"Control\",\"widgetIds\":[{\"name\":\"Modes\","
                + "\"widgetIds\":[{\"widgetId\":\"show_common_info\",\"version\":\"0\",\"uiElement\":[{\"title\":\"Sleep mode\","
                + "\"nextPage\":{\"action\":\"push_ac_p3_sleep_mode\"}}]}]}]}]");
        DeviceMainActivity page = openDevicePage("lumi.acpartner.mcn02");
        SignedInHome.await(() -> rowNamed(page, "Sleep mode") != null);
        rowNamed(page, "Sleep mode").performClick();

        ACSleepModeP3Activity sleepMode = testsupport.OpenedPages.track(Robolectric.buildActivity(ACSleepModeP3Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        TemperatureSeekBarWrapper first = sleepMode.findViewById(com.evririo.aqara.R.id.seek_bar_1);
        // The first seek bar is expected to show 26°C once the page has read the device's values.
        SignedInHome.await(() -> "26°C".equals(first.tipsText.getText().toString()));
        sleepMode.openSwitch.performClick();
        // The title bar's right text saves the sleep settings to the device.
        sleepMode.findViewById(com.evririo.aqara.R.id.tv_title_bar_right).performClick();
        SignedInHome.await(() -> home.cloud.devices.value(did, "sleep_func_cfg") != null);
        // With the switch turned on, the saved config's first element is expected to be 1.
        assertTrue(home.cloud.devices.value(did, "sleep_func_cfg").startsWith("[1,"));
    }

    /** The sleep monitor's row opens its device page, with its sleep record card dated by the monitor's report. */
    @Test
    public void theSleepMonitorsRowOpensItsDevicePage() throws Exception {
        home.bind("lumi.158d0007a1b2d2", "lumi.lunar.acn01");
        // The sleep record widget reads the value reported under its data key, which the next line
        // reports.
        home.cloud.viewConfigs.publish("lumi.lunar.acn01", "control", "1", "[{\"name\":\"Sleep\",\"widgetIds\":[{\"name\":\"Record\","
                + "\"widgetIds\":[{\"widgetId\":\"sleep_record_info\",\"version\":\"0\",\"uiElement\":[{\"dataKey\":\"13.21.85\"}]}]}]}]");
        home.report("lumi.158d0007a1b2d2", "13.21.85", "{\"0.516.85\":\"120\",\"0.517.85\":\"300\"}");
        DeviceMainActivity page = openDevicePage("lumi.lunar.acn01");
        // The record card is built once the report is loaded, so the test waits for its layout.
        SignedInHome.await(() -> laidOut(page).findViewById(com.evririo.aqara.R.id.layout_sleep_history) != null);
        // the record card is dated by the time the monitor reported its record
        long reported = home.cloud.devices.time("lumi.158d0007a1b2d2", "13.21.85");
        View card = laidOut(page);
        // The card's day is the report time formatted as MM-dd, and the line after it gives its
        // weekday.
        assertEquals(DateUtils3.formatTime(reported, "MM-dd"), ((TextView) card.findViewById(com.evririo.aqara.R.id.tv_calendar_day)).getText().toString());
        assertEquals(DateUtils3.getWeekday(new Date(reported)), ((TextView) card.findViewById(com.evririo.aqara.R.id.tv_week_day)).getText().toString());
    }

    /** The companion's settings (its page's right icon) are the cloud-described list, whose quick cooling time row opens its page. */
    @Test
    public void theCompanionsSettingsOpenItsQuickCoolingTime() throws Exception {
        home.bind("lumi.158d0007a1b2d3", "lumi.acpartner.mcn02");
        // The control layout is empty, so only the detail layout with its settings list matters
        // here.
        home.cloud.viewConfigs.publish("lumi.acpartner.mcn02", "control", "1", "[]");
        home.cloud.viewConfigs.publish("lumi.acpartner.mcn02", "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\",\"uiElement\":["
                        + "{\"dataKey\":\"ac_quick_cool_time\",\"title\":{\"default\":\"Quick cooling time\"},\"nextPage\":{\"action\":\"push_ac_p3_cool_time\"},"
                        + "\"valueList\":[{\"name\":\"30 min\",\"value\":\"1800\"},{\"name\":\"60 min\",\"value\":\"3600\"}]}]}]}]");
        DeviceMainActivity page = openDevicePage("lumi.acpartner.mcn02");
        // The right icon opens the device's settings list.
        page.titleBar.getIvRight().performClick();

        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> rowNamed(settings, "Quick cooling time") != null);
        rowNamed(settings, "Quick cooling time").performClick();
        // Lets the row's click finish before the started Intent is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACQuickCoolActivity2.class.getName(), started.getComponent().getClassName());
        testsupport.OpenedPages.track(Robolectric.buildActivity(ACQuickCoolActivity2.class, started).setup());
        // The quick cooling page shows a wheel dialog; its second item is the second valueList
        // entry, "60 min".
        WheelView wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.evririo.aqara.R.id.wheel_view_single);
        assertEquals("60 min", wheel.adapter.getItem(1));
    }

    /** A wall switch in mode "2" whose settings list has a "Control mode" row: opens its device page's settings list. */
    private CommonLifeHelperListActivity openControlModeSettings(String did, String key) throws Exception {
        home.bind(did, "lumi.ctrl_neutral1");
        home.report(did, key, "2");
        home.cloud.viewConfigs.publish("lumi.ctrl_neutral1", "control", "1", "[]");
        home.cloud.viewConfigs.publish("lumi.ctrl_neutral1", "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\",\"uiElement\":["
                        + "{\"dataKey\":\"" + key + "\",\"title\":{\"default\":\"Control mode\"},\"nextPage\":{\"action\":\"switch_control_mode\"},"
                        + "\"valueList\":[{\"name\":\"A\",\"value\":\"1\"},{\"name\":\"B\",\"value\":\"2\"},{\"name\":\"C\",\"value\":\"3\"}]}]}]}]");
        // The device page is only the way to the settings list; its right icon opens that list.
        DeviceMainActivity device = openDevicePage("lumi.ctrl_neutral1");
        device.titleBar.getIvRight().performClick();
        CommonLifeHelperListActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // The returned settings page already lists the "Control mode" row.
        SignedInHome.await(() -> rowNamed(settings, "Control mode") != null);
        return settings;
    }

    /** A wall switch's settings row "Control mode" opens its page: three labelled modes, and the title bar's save writes the picked one. */
    @Test
    public void theSwitchsControlModePageSavesThePickedMode() throws Exception {
        String did = "lumi.158d0007a1b2d4";
        String key = com.evririo.aqara.device.devicepage.subdevice.plug.SwitchControlModeSettingFragment.PROP_KEY;
        CommonLifeHelperListActivity settings = openControlModeSettings(did, key);
        rowNamed(settings, "Control mode").performClick();
        ShadowLooper.idleMainLooper();
        com.evririo.aqara.device.devicepage.subdevice.plug.SwitchControlModeSettingFragment page =
                (com.evririo.aqara.device.devicepage.subdevice.plug.SwitchControlModeSettingFragment) ((me.yokeyword.fragmentation.SupportActivity) settings).getTopFragment();
        // Mode "2" is valueList index 1, so the page is expected to preselect index 1.
        SignedInHome.await(() -> page.index == 1);
        // Lays the page out, so the mode buttons have widths to check.
        laidOut(settings);
        com.evririo.aqara.common.ui.titlebar.TitleBar bar = page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar);
        assertEquals(page.getString(com.evririo.aqara.R.string.switch_control_mode), bar.getTvCenter().getText().toString());
        assertEquals(page.getString(com.evririo.aqara.R.string.save), bar.getTvRight().getText().toString());
        List<String> labels = new ArrayList<>();
        for (TextView mode : page.buttonList) {
            assertTrue(mode.getWidth() > 0 && mode.isClickable());
            labels.add(mode.getText().toString());
        }
        assertEquals(java.util.Arrays.asList("Type A", "Type B", "Type C"), labels);
        // Index 2 is the third entry, whose value is "3"; the save must write that value to the
        // cloud.
        page.buttonList.get(2).performClick();
        bar.getTvRight().performClick();
        SignedInHome.await(() -> "3".equals(home.cloud.devices.value(did, key)));
        // After saving, the mode page leaves the top of the fragment stack.
        SignedInHome.await(() -> ((me.yokeyword.fragmentation.SupportActivity) settings).getTopFragment() != page);
    }

    /** The main screen loads what the app loads at start; then the home's device list, whose first row is tapped, opens the device page. */
    private DeviceMainActivity openDevicePage(String model) throws Exception {
        // Opens the main screen so the app loads its start-up config, including the model-free
        // config checked on the next line.
        SignedInUser.openMainScreen();
        // The model must be named in that config before its device page can be opened from the
        // list.
        SignedInHome.await(() -> CastHelper.isNoModelSupported(model, "control"));
        SimpleFragmentActivity host = testsupport.OpenedPages.track(openList()).get();
        // firstRow waits for exactly one listed device, so this helper fits homes with one bound
        // device.
        firstRow(fragmentOf(host, DeviceListPageFragment.class)).content.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // Models named in the model-free config open DeviceMainActivity.
        assertEquals(DeviceMainActivity.class.getName(), started.getComponent().getClassName());
        return testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class, started).setup()).get();
    }

    /** The main screen's model-free config stays in the app's memory: the later tests read their own. */
    @After
    public void forgetTheConfig() {
        // Clears the config cached in memory, so each test loads the config it published itself.
        CastHelper.clearConfigCache();
    }

    /** The row of the page's list showing text, laid out; null while there is none. */
    private static View rowNamed(android.app.Activity page, String text) {
        // Searches every TextView in the laid-out window for an exact text match.
        for (TextView shown : texts(laidOut(page), new ArrayList<>())) {
            if (text.contentEquals(shown.getText())) {
                View row = shown;
                // Climbs from the matching text to the view whose parent is a RecyclerView, which
                // is the list row holding it.
                while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        return null;
    }

    private static View laidOut(android.app.Activity page) {
        // Runs pending main-thread work first, so views posted by loads are in the window before
        // it is measured.
        ShadowLooper.idleMainLooper();
        View root = page.getWindow().getDecorView();
        // Measures and lays out the whole window at 1080 by 1920, so list rows are created and
        // views get sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Depth-first walk that appends every TextView under view to found and returns found.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The list's first row, laid out, once the home's devices are listed. */
    private static DeviceListWrapItemViewBinder.ViewHolder firstRow(DeviceListPageFragment page) throws Exception {
        // Waits for exactly one item, so a home with more devices would make this wait fail.
        SignedInHome.await(() -> page.items.size() == 1);
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        return (DeviceListWrapItemViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
    }

    /** The home's device list, opened with the intent SimpleFragmentActivity.start sends from a page. */
    private org.robolectric.android.controller.ActivityController<SimpleFragmentActivity> openList() {
        Application app = RuntimeEnvironment.getApplication();
        // Homes are fetched first, because selectPosition picks from PositionManager's loaded
        // list.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        Intent intent = new Intent(app, SimpleFragmentActivity.class);
        // SimpleFragmentActivity builds the fragment named by this extra; "object" passes the
        // home's id to it.
        intent.putExtra(SimpleFragmentActivity.EXTRA_CLASS_NAME, DeviceListPageFragment.class.getName());
        intent.putExtra("object", home.homeId);
        return Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup();
    }

    private static <T extends Fragment> T fragmentOf(FragmentActivity host, Class<T> type) {
        // Looks only at the host's top-level fragments; with no match, get(0) throws
        // IndexOutOfBoundsException.
        List<T> found = new ArrayList<>();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found.add(type.cast(fragment));
            }
        }
        return found.get(0);
    }

    /** The control mode page shows the mode the switch now reports, and its back, with nothing picked, leaves without asking. */
    @Test
    public void theSwitchsControlModePageLeftUnchangedAsksNothing() throws Exception {
        String did = "lumi.158d0007a1b2d4";
        String key = com.evririo.aqara.device.devicepage.subdevice.plug.SwitchControlModeSettingFragment.PROP_KEY;
        CommonLifeHelperListActivity settings = openControlModeSettings(did, key);
        // the switch's mode changed on the switch since the list loaded
        home.report(did, key, "3");
        rowNamed(settings, "Control mode").performClick();
        ShadowLooper.idleMainLooper();
        com.evririo.aqara.device.devicepage.subdevice.plug.SwitchControlModeSettingFragment page =
                (com.evririo.aqara.device.devicepage.subdevice.plug.SwitchControlModeSettingFragment) ((me.yokeyword.fragmentation.SupportActivity) settings).getTopFragment();
        // Mode "3" is valueList index 2.
        SignedInHome.await(() -> page.index == 2);
        com.evririo.aqara.common.ui.titlebar.TitleBar bar = page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar);
        bar.getIvLeft().performClick();
        // With no mode picked, back shows no confirmation, so the page's confirmation dialog is
        // never created.
        assertEquals(null, page.mCustomSureAlertDialog);
    }
}
