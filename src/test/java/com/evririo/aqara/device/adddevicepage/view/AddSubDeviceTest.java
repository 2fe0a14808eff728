package com.evririo.aqara.device.adddevicepage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.AddDeviceListChoicesTest;
import com.evririo.aqara.device.adddevicepage.gateway.scan.AddGatewayScanActivity;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceChooseGatewayBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameEditBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameSelectBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSetNameIconBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.RoomSelectViewBinder;
import com.evririo.aqara.device.bean.SupportGatewayInfo;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import org.robolectric.shadows.ShadowActivity;
import app.api.requests.DeviceApi;
import app.api.requests.IftttApi;
import app.gateway.model.ItemInfo;
import app.gateway.model.SelectableItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;

/**
 * A sub-device added from the category list, or by scanning its code there: the list offers the
 * user's hubs that take it, the chosen hub is opened for joining, and the device that joins is
 * placed where the hub is and taken to its naming page.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSubDeviceTest {

    private static final String HUB = "lumi.54ef44e0aa01";
    private static final String SWITCH = "lumi.158d0003bb02";
    private static final String SWITCH_MODEL = "lumi.sensor_switch.aq3";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    private ActivityController<AddDeviceMainActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aScannedSwitchCodeGoesOnToTheHubsThatTakeIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AddDeviceMainActivity activity = openList();
        ((AddDeviceListPageFragment) top(activity)).mTitleBar.tvRight.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        AddGatewayScanActivity scanner = keep(Robolectric.buildActivity(AddGatewayScanActivity.class, started).setup());
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_scan_container);
        capture.getAnalyzeCallback().onAnalyzeSuccess(null, "https://qr.example/add?model=" + SWITCH_MODEL + "&mac=158d0003bb02");
        shadowOf(activity).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        SignedInHome.await(() -> top(activity) instanceof AddDeviceChooseGatewayFragment
                && ((AddDeviceChooseGatewayFragment) top(activity)).gatewayList.size() == 3);
        assertEquals(HUB, ((SupportGatewayInfo) ((AddDeviceChooseGatewayFragment) top(activity)).gatewayList.get(1)).getDid());
    }

    @Test
    public void aSwitchJoinsTheChosenHubAndIsNamed() throws Exception {
        AddDeviceMainActivity activity = openList();
        String den = joinSwitch(activity);
        Bundle naming = top(activity).getArguments();
        assertEquals(HUB, naming.getString("gatewayId"));
        assertEquals(SWITCH, ((BaseDeviceEntity) naming.getParcelable("entity")).getDid());
        assertEquals(den, cloudPosition(SWITCH));
    }

    @Test
    public void theRoomAndNamesChosenOnTheNamingPageAreTheOnesSaved() throws Exception {
        AddDeviceMainActivity activity = openList();
        joinSwitch(activity);
        String kitchen = JSONObject.parseObject(SignedInHome.<String>call(
                cb -> PositionApi.createRoom("Kitchen", home.homeId, "", false, cb))).getString("positionId");
        AddDeviceSetNameFragment naming = loadedNamingPage(activity);
        ((AddDeviceSerNameSelectBinder.SetNameListBinder) naming.recyclerView.findViewHolderForAdapterPosition(3)).contentLayout.performClick();
        ShadowLooper.idleMainLooper();
        PositionSelectDialog rooms = (PositionSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("position_select");
        rooms.currentRoomView.measure(0, 0);
        rooms.currentRoomView.layout(0, 0, 1080, 1920);
        LinearLayout rows = ((RoomSelectViewBinder.RoomListHolder) rooms.currentRoomView.findViewHolderForAdapterPosition(0)).roomContainer;
        rows.getChildAt(1).performClick();
        assertEquals("Kitchen", naming.presenter.getPosSetNameInfo().getName());
        int nameRow = 0;
        while (!(naming.items.get(nameRow) instanceof ItemInfo)) {
            nameRow++;
        }
        int serviceRow = 0;
        while (!(naming.items.get(serviceRow) instanceof SelectableItem)) {
            serviceRow++;
        }
        naming.recyclerView.measure(0, 0);
        naming.recyclerView.layout(0, 0, 1080, 1920);
        // with the name emptied, saving is greyed out
        ((AddDeviceSerNameEditBinder.SetNameListHolder) naming.recyclerView.findViewHolderForAdapterPosition(nameRow)).editText.setText("");
        assertEquals(naming.getResources().getColor(R.color.color_80000000), naming.titleBar.tvRight.getCurrentTextColor());
        ((AddDeviceSerNameEditBinder.SetNameListHolder) naming.recyclerView.findViewHolderForAdapterPosition(nameRow)).editText.setText("Kitchen switch");
        ((AddDeviceSetNameIconBinder.SetNameIconBinder) naming.recyclerView.findViewHolderForAdapterPosition(serviceRow)).nameEdit.setText("Kitchen light");
        naming.titleBar.tvRight.performClick();
        SignedInHome.await(activity::isFinishing);
        assertEquals(kitchen, cloudPosition(SWITCH));
        SignedInHome.await(() -> "Kitchen switch".equals(home.cloud.devices.name(SWITCH)));
        assertEquals("Kitchen light", JSONObject.parseObject(SignedInHome.<String>call(cb -> IftttApi.querySubjectBlocks(SWITCH, "shortcut", false, "", cb)))
                .getJSONArray("blocks").getJSONObject(0).getString("name"));
    }

    /** Kitchen picked on the naming page, then a recommended name, then Kitchen again: the switch is saved in Kitchen. */
    @Test
    public void theRoomPickedAgainAfterARecommendedNameIsTheOneSaved() throws Exception {
        home.cloud.universalConfigs.publish("recommend_room", "{\"recommendRoomList\":[{\"roomName\":\"Attic\",\"background\":\"https://example.org/wp/attic.jpg\"}]}");
        AddDeviceMainActivity activity = openList();
        joinSwitch(activity);
        String kitchen = JSONObject.parseObject(SignedInHome.<String>call(
                cb -> PositionApi.createRoom("Kitchen", home.homeId, "", false, cb))).getString("positionId");
        AddDeviceSetNameFragment naming = loadedNamingPage(activity);
        for (int section : new int[]{0, 1, 0}) {
            ((AddDeviceSerNameSelectBinder.SetNameListBinder) naming.recyclerView.findViewHolderForAdapterPosition(3)).contentLayout.performClick();
            ShadowLooper.idleMainLooper();
            PositionSelectDialog rooms = (PositionSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("position_select");
            SignedInHome.await(() -> rooms.currentRoomView.getAdapter().getItemCount() == 2);
            rooms.currentRoomView.measure(0, 0);
            rooms.currentRoomView.layout(0, 0, 1080, 1920);
            // Kitchen among the rooms, Attic among the recommended names
            ((RoomSelectViewBinder.RoomListHolder) rooms.currentRoomView.findViewHolderForAdapterPosition(section)).roomContainer.getChildAt(section == 0 ? 1 : 0).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Kitchen", naming.presenter.getPosSetNameInfo().getName());
        naming.titleBar.tvRight.performClick();
        SignedInHome.await(activity::isFinishing);
        assertEquals(kitchen, cloudPosition(SWITCH));
    }

    /**
     * The icon of the switch's service on its naming page: the picked icon is the block's in the
     * cloud and the service's cell shows it.
     */
    @Test
    public void theIconPickedForTheServiceIsSavedAndShown() throws Exception {
        AddDeviceMainActivity activity = openList();
        joinSwitch(activity);
        AddDeviceSetNameFragment naming = loadedNamingPage(activity);
        SelectableItem[] service = new SelectableItem[1];
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            for (Object item : naming.items) {
                if (item instanceof SelectableItem) {
                    service[0] = (SelectableItem) item;
                }
            }
            return service[0] != null;
        });
        service[0].getBlock().setCategory("S_SENSOR_SWITCH"); // a switch's service (the stand-in's are all S_DEVICE, with no icons)
        naming.iconBinderListener.onIconClicked(service[0]);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<ChangeIconActivity> picker = Robolectric.buildActivity(ChangeIconActivity.class, started.intent).setup();
        GridView grid = (GridView) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        int lamp = 0;
        while (!"ctrl_tablelamp".equals(grid.getAdapter().getItem(lamp))) {
            lamp++;
        }
        grid.performItemClick(null, lamp, lamp);
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            return picker.get().isFinishing();
        });
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        assertEquals("ctrl_tablelamp", service[0].getSubtitle());
        assertEquals("ctrl_tablelamp", JSONObject.parseObject(SignedInHome.<String>call(cb -> IftttApi.querySubjectBlocks(SWITCH, "shortcut", false, "", cb)))
                .getJSONArray("blocks").getJSONObject(0).getString("iconId"));
    }

    /**
     * A switch that does not join the hub within its time: the waiting page gives up on the fail
     * page, and back there goes to the hubs to choose from again; the hub takes no device any more.
     */
    @Test
    public void aSwitchThatDoesNotJoinInTimeFailsAndBackGoesToTheHubs() throws Exception {
        AddDeviceMainActivity activity = openList(2);
        pickTheSwitchOnTheHub(activity);
        SignedInHome.await(() -> top(activity) instanceof AddDeviceFailFragment);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof AddDeviceChooseGatewayFragment);
        SignedInHome.await(() -> !openForJoining(HUB));
    }

    /** Whether the cloud keeps the hub open for a device to join it. */
    private static boolean openForJoining(String hub) {
        try {
            SignedInHome.<String>call(cb -> DeviceApi.querySubDeviceConnectInfo(hub, cb));
            return true;
        } catch (Exception closed) {
            return false;
        }
    }

    /**
     * A hub whose catalogue entry can be found (canFind) shows the button that asks it to identify
     * itself, and the button sends that to the hub.
     */
    @Test
    public void theIdentifyButtonAsksTheHubToIdentifyItself() throws Exception {
        AddDeviceChooseGatewayFragment gateways = hubsForTheSwitch(openList());
        // the hub's own sub-category (the stand-in answers the asked model, which no hub entry has)
        ((SupportGatewayInfo) gateways.gatewayList.get(1)).setSubCategory("lumi.gateway.aqhm01");
        gateways.gatewayAdapter.notifyDataSetChanged();
        gateways.gatewayRecyclerView.measure(0, 0);
        gateways.gatewayRecyclerView.layout(0, 0, 1080, 1920);
        ((AddDeviceChooseGatewayBinder.GatewayHolder) gateways.gatewayRecyclerView.findViewHolderForAdapterPosition(1)).cell.getTvCellRight().performClick();
        SignedInHome.await(() -> HUB.equals(home.cloud.devices.value(HUB, "device_identify")));
    }

    /** A pull to refresh lists a hub bound since the hubs were shown. */
    @Test
    public void aRefreshListsAHubBoundSince() throws Exception {
        AddDeviceChooseGatewayFragment gateways = hubsForTheSwitch(openList());
        home.bind("lumi.54ef44e0aa02", "lumi.gateway.aqhm01");
        gateways.onRefresh();
        SignedInHome.await(() -> gateways.gatewayList.size() == 4);
    }

    /** The switch picked in the list: the user's hubs that take it, laid out. */
    private static AddDeviceChooseGatewayFragment hubsForTheSwitch(AddDeviceMainActivity activity) throws Exception {
        AddDeviceListPageFragment list = (AddDeviceListPageFragment) top(activity);
        list.deviceClickListener.onDeviceClick(AddDeviceListChoicesTest.listed(list, SWITCH_MODEL));
        SignedInHome.await(() -> top(activity) instanceof AddDeviceChooseGatewayFragment
                && ((AddDeviceChooseGatewayFragment) top(activity)).gatewayList.size() == 3);
        AddDeviceChooseGatewayFragment gateways = (AddDeviceChooseGatewayFragment) top(activity);
        gateways.gatewayRecyclerView.measure(0, 0);
        gateways.gatewayRecyclerView.layout(0, 0, 1080, 1920);
        return gateways;
    }

    /** The switch picked in the list, and the hub chosen among the user's hubs for it. */
    private static void pickTheSwitchOnTheHub(AddDeviceMainActivity activity) throws Exception {
        AddDeviceChooseGatewayFragment gateways = hubsForTheSwitch(activity);
        ((AddDeviceChooseGatewayBinder.GatewayHolder) gateways.gatewayRecyclerView.findViewHolderForAdapterPosition(1)).cell.performClick();
    }

    /** The hub stands in the den; the switch picked in the list joins it: its naming page. */
    private String joinSwitch(AddDeviceMainActivity activity) throws Exception {
        String den = JSONObject.parseObject(SignedInHome.<String>call(
                cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        SignedInHome.<String>call(cb -> PositionApi.bindDevice(HUB, den, cb));
        pickTheSwitchOnTheHub(activity);
        SignedInHome.await(() -> top(activity) instanceof AddDeviceWaitingFragment);

        // the switch joins the hub, which binds it
        home.bind(SWITCH, SWITCH_MODEL);
        SignedInHome.await(() -> top(activity) instanceof AddDeviceSetNameFragment);
        return den;
    }

    /** The naming page once it shows the name row and the room row, laid out. */
    private static AddDeviceSetNameFragment loadedNamingPage(AddDeviceMainActivity activity) throws Exception {
        AddDeviceSetNameFragment naming = (AddDeviceSetNameFragment) top(activity);
        SignedInHome.await(() -> naming.items.contains(naming.presenter.getPosSetNameInfo()));
        naming.recyclerView.measure(0, 0);
        naming.recyclerView.layout(0, 0, 1080, 1920);
        return naming;
    }

    /** The user's hub bound in the home, the catalogue with the hub and a switch that joins it: the list. */
    private AddDeviceMainActivity openList() throws Exception {
        return openList(30);
    }

    /** The same, with the switch given overtime seconds to join. */
    private AddDeviceMainActivity openList(int overtime) throws Exception {
        home.bind(HUB, "lumi.gateway.aqhm01");
        home.cloud.deviceCatalog.publish("Gateways", JSONObject.parseObject(
                "{\"model\":\"lumi.gateway.aqhm01\",\"deviceName\":\"Hub M1S\",\"canFind\":\"1\"}"));
        home.cloud.deviceCatalog.publish("Switches", JSONObject.parseObject("{\"model\":\"" + SWITCH_MODEL
                + "\",\"deviceName\":\"Wireless switch\",\"dependsOn\":[\"lumi.gateway.aqhm01\"],\"overtime\":\"" + overtime + "\"}"));
        // the home page has loaded the homes and the user is in this one
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        ShadowLooper.idleMainLooper();
        controller = Robolectric.buildActivity(AddDeviceMainActivity.class).setup();
        AddDeviceListPageFragment list = (AddDeviceListPageFragment) top(controller.get());
        // the cloud's catalogue (not one cached by an earlier page)
        SignedInHome.await(() -> list.categoryEntities.size() == 2 && list.categoryEntities.stream().anyMatch(
                category -> category.getDevicelist().stream().anyMatch(device -> SWITCH_MODEL.equals(device.getModel()))));
        return controller.get();
    }

    private static String cloudPosition(String did) throws Exception {
        String where = SignedInHome.<String>call(cb -> PositionApi.queryDevicePositions(did, cb));
        return JSONArray.parseArray(where).getJSONObject(0).getString("positionId");
    }

    private static Fragment top(AddDeviceMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}

