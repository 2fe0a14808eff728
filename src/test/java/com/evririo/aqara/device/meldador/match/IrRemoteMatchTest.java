/*
 * Robolectric tests of adding an IR remote to a gateway by matching it, from the appliance type
 * through the naming step. Each test seeds user.cloud.irMatch with categories, brands, areas,
 * operators and candidate remotes. openMatch starts MatchRemoteControllerActivity the way the
 * remote list does, and shown() waits for each fragment in turn to replace the last in
 * fl_meldador_content. tap() lays out a list, clicks a row and flushes the resulting fragment
 * transaction; sendAndAnswer() sends a candidate's key and answers whether the appliance
 * responded. The tests then check the keys the cloud saw sent, the remote it added and the room it
 * holds, and open the home's device list and the gateway's remote list to see the result. await()
 * polls the main looper, advancing its clock, for up to 30 s.
 */
package com.evririo.aqara.device.meldador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.SubLrDeviceListActivity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.SubMeldaDorListFragment;
import com.evririo.aqara.device.meldador.bean.OperatorInfo;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;
import com.evririo.aqara.device.meldador.match.settopbox.SelectLocationFragment;
import com.evririo.aqara.device.meldador.match.settopbox.SetTopBoxOperatorFragment;
import com.evririo.aqara.location.LocationUpdateService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.widget.LinearLayout;

import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.device.adddevicepage.view.PositionSelectDialog;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameEditBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameSelectBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.RoomSelectViewBinder;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.listpage.DeviceListPageFragment;
import com.evririo.aqara.device.devicepage.listpage.bean.DeviceListWrapItemViewBinder;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.ctrl.CustomCtrlFragment;
import com.evririo.aqara.device.meldador.learn.IrLearnWaitingActivity;
import com.evririo.aqara.device.meldador.match.setname.MatchControllerSetNameFragment;
import com.evririo.aqara.position.PositionCreateActivity;

import org.robolectric.shadows.ShadowDialog;
import app.ui.dialog.ClearableEditDialog;

import app.api.requests.PositionApi;
import app.device.control.command.TypedValue2;
import app.gateway.model.ItemInfo;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * Adding an IR remote to an IR gateway by matching it, opened as the gateway's remote list opens it
 * (MatchRemoteControllerActivity.start with the gateway's did and model): the appliance types, then
 * a set-top box's operator (by the region picked) or another appliance's brand, then the steps that
 * send a candidate remote's key through the gateway and ask whether the appliance responded; the
 * remote that made it respond is added to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteMatchTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Runs after every test, so pages opened by one test cannot keep loading or taking events
        // into the next.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Passed to the match page and the remote list; the cloud records sent keys and added remotes
     * under this did.
     */
    private static final String GATEWAY = "lumi.ir.0001";
    private static final String MODEL = "lumi.acpartner.v3";

    /** A user with a home, the current one, as the home page leaves it; forgotten after the test. */
    @Rule
    public final SignedInHome user = new SignedInHome() {
        @Override
        protected void before() throws Exception {
            super.before();
            // blockingGet waits for the first page of up to 50 entries, so the homes are loaded
            // before homeId is selected.
            PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
            PositionManager.getDefault().selectPosition(homeId);
        }

        @Override
        protected void after() {
            // PositionManager.getDefault() is shared across tests, so the current and selected
            // homes are cleared to keep this home out of the next test.
            PositionManager.getDefault().setCurrentHome(null);
            PositionManager.getDefault().setSelectedHome(null);
            super.after();
        }
    };

    /**
     * A TV matched by its brand, named "Bedroom TV" and put in the Bedroom on the match's last step:
     * the gateway's remote list and the home's device list show it so, and its row opens its page.
     */
    @Test
    public void matchesATvByBrandAndNamesItInARoom() throws Exception {
        // Two categories give the type page three rows with the custom type: set-top box at 0, TV
        // at 1, custom at 2.
        user.cloud.irMatch.addCategory(1, "Set-top box", "device_stb", "virtual.ir.stb");
        user.cloud.irMatch.addCategory(2, "TV", "device_tv", "virtual.ir.tv");
        user.cloud.irMatch.addBrand(2, 31, "Sony");
        // Two candidates for brand 31, each with key 1 named Power; the match tries tv-100 first
        // and tv-200 next.
        user.cloud.irMatch.addBrandRemote(2, 31, "tv-100", 1, "Power");
        user.cloud.irMatch.addBrandRemote(2, 31, "tv-200", 1, "Power");
        // The room's positionId is kept to compare with the room the cloud holds for the added
        // remote.
        String bedroom = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Bedroom", user.homeId, "", false, cb))).getString("positionId");
        MatchRemoteControllerActivity activity = openMatch();

        MatchMeldaDorTypeFragment types = shown(activity, MatchMeldaDorTypeFragment.class);
        // the cloud's types and the custom type
        await(() -> types.items.size() == 3);
        tap(types.getView().findViewById(R.id.rv_list), 1);
        MatchBrandsFragment brands = shown(activity, MatchBrandsFragment.class);
        await(() -> brands.items.size() == 1);
        tap(brands.getView().findViewById(R.id.rv_list), 0);

        MatchStepFragment step = shown(activity, MatchStepFragment.class);
        // currentNode is set once the first candidate has loaded.
        await(() -> step.currentNode != null);
        assertEquals("Power", ((TextView) step.getView().findViewById(R.id.tv_match_key)).getText().toString());
        // The appliance did not respond, so the cloud has seen tv-100's key 1 sent, recorded as
        // controllerId:keyId, and the match moves on to tv-200.
        sendAndAnswer(step, false);
        assertEquals(Arrays.asList("tv-100:1"), user.cloud.irMatch.sentKeys(GATEWAY));
        await(() -> "tv-200".equals(step.currentNode.getController_id()));
        // A response to tv-200 ends the matching and moves on to the naming step.
        sendAndAnswer(step, true);
        assertEquals(Arrays.asList("tv-100:1", "tv-200:1"), user.cloud.irMatch.sentKeys(GATEWAY));

        // the last step names it and puts it in a room
        MatchControllerSetNameFragment naming = shown(activity, MatchControllerSetNameFragment.class);
        // The room row is the presenter's PosSetNameInfo; waiting for it means the row exists
        // before it is clicked.
        await(() -> naming.items.contains(naming.presenter.getPosSetNameInfo()));
        naming.recyclerView.measure(0, 0);
        naming.recyclerView.layout(0, 0, 1080, 1920);
        ((AddDeviceSerNameSelectBinder.SetNameListBinder) naming.recyclerView.findViewHolderForAdapterPosition(
                rowOf(naming.items, PosSetNameInfo.class))).contentLayout.performClick();
        ShadowLooper.idleMainLooper();
        // The room picker is a dialog fragment added under the tag position_select.
        PositionSelectDialog rooms = (PositionSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("position_select");
        rooms.currentRoomView.measure(0, 0);
        rooms.currentRoomView.layout(0, 0, 1080, 1920);
        // roomContainer holds one child per room; the loop clicks the one whose name text is
        // Bedroom.
        LinearLayout roomRows = ((RoomSelectViewBinder.RoomListHolder) rooms.currentRoomView.findViewHolderForAdapterPosition(0)).roomContainer;
        for (int i = 0; i < roomRows.getChildCount(); i++) {
            if (((TextView) roomRows.getChildAt(i).findViewById(com.drabevan.module.position.R.id.tv_room_name)).getText().toString().equals("Bedroom")) {
                roomRows.getChildAt(i).performClick();
            }
        }
        // The picked room shows up in the presenter's PosSetNameInfo.
        assertEquals("Bedroom", naming.presenter.getPosSetNameInfo().getName());
        ((AddDeviceSerNameEditBinder.SetNameListHolder) naming.recyclerView.findViewHolderForAdapterPosition(
                rowOf(naming.items, ItemInfo.class))).editText.setText("Bedroom TV");
        // The title bar's right button saves the remote; the activity finishes after that.
        naming.titleBar.getTvRight().performClick();
        await(() -> activity.isFinishing());
        List<JSONObject> added = user.cloud.irMatch.addedRemotes(GATEWAY);
        assertEquals(1, added.size());
        // The added remote is the candidate that made the appliance respond, tv-200, under brand
        // 31.
        assertEquals("tv-200", added.get(0).getString("controllerId"));
        assertEquals(31, added.get(0).getIntValue("brandId"));
        String remote = added.get(0).getString("did");
        // The cloud keeps the new remote in Bedroom, the position created above.
        assertEquals(bedroom, SignedInHome.cloudPosition(remote));

        // the home's device list shows it under its name
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SimpleFragmentActivity.class);
        // SimpleFragmentActivity hosts the fragment class named in EXTRA_CLASS_NAME, here given
        // the home's id as object.
        intent.putExtra(SimpleFragmentActivity.EXTRA_CLASS_NAME, DeviceListPageFragment.class.getName());
        intent.putExtra("object", user.homeId);
        SimpleFragmentActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup()).get();
        // The hosted device list is the manager's only fragment at this point, so it is taken at
        // index 0.
        DeviceListPageFragment devices = (DeviceListPageFragment) host.getSupportFragmentManager().getFragments().get(0);
        await(() -> devices.items.size() == 1);
        devices.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        devices.recyclerView.layout(0, 0, 1080, 1920);
        DeviceListWrapItemViewBinder.ViewHolder row = (DeviceListWrapItemViewBinder.ViewHolder) devices.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Bedroom TV", row.name.getText().toString());

        // the gateway's remote list shows it so, and its row opens the TV's page
        Intent page = tapTheRemotesRow("Bedroom TV");
        // The row starts the remote's control page with its did and the TV category's model.
        assertEquals(MeldaDorCtrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(remote, page.getStringExtra("did"));
        assertEquals("virtual.ir.tv", page.getStringExtra("model"));
    }

    /** Bedroom picked on the last step, then a room added there, then Bedroom again: the remote is saved in the Bedroom. */
    @Test
    public void theRoomPickedAgainAfterAddingARoomIsTheOneSaved() throws Exception {
        // One category gives two type rows: TV at 0 and custom at 1, which leads straight to
        // naming.
        user.cloud.irMatch.addCategory(2, "TV", "device_tv", "virtual.ir.tv");
        String bedroom = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Bedroom", user.homeId, "", false, cb))).getString("positionId");
        MatchRemoteControllerActivity activity = openMatch();
        MatchMeldaDorTypeFragment types = shown(activity, MatchMeldaDorTypeFragment.class);
        await(() -> types.items.size() == 2);
        tap(types.getView().findViewById(R.id.rv_list), 1);
        MatchControllerSetNameFragment naming = shown(activity, MatchControllerSetNameFragment.class);
        await(() -> naming.items.contains(naming.presenter.getPosSetNameInfo()));
        // Three rounds: 0 picks Bedroom, 1 creates the Attic through the add-room page and picks
        // nothing, 2 picks Bedroom again. The check after each pick confirms that the first room
        // child is Bedroom.
        for (int step = 0; step < 3; step++) {
            naming.recyclerView.measure(0, 0);
            naming.recyclerView.layout(0, 0, 1080, 1920);
            ((AddDeviceSerNameSelectBinder.SetNameListBinder) naming.recyclerView.findViewHolderForAdapterPosition(
                    rowOf(naming.items, PosSetNameInfo.class))).contentLayout.performClick();
            ShadowLooper.idleMainLooper();
            PositionSelectDialog rooms = (PositionSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("position_select");
            if (step == 1) {
                // the add-room page makes the Attic
                rooms.addRoomView.performClick();
                PositionCreateActivity add = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionCreateActivity.class,
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
                // The title row opens a name dialog; Attic is entered and confirmed, then the
                // title bar's right button saves it.
                add.titleLayout.performClick();
                ClearableEditDialog name = (ClearableEditDialog) ShadowDialog.getLatestDialog();
                name.editText.setText("Attic");
                name.rightButton.performClick();
                add.titleBar.getTvRight().performClick();
                await(add::isFinishing);
                // Skips picking a room in this round; the picker opened in this round is not used
                // again.
                continue;
            }
            rooms.currentRoomView.measure(0, 0);
            rooms.currentRoomView.layout(0, 0, 1080, 1920);
            ((RoomSelectViewBinder.RoomListHolder) rooms.currentRoomView.findViewHolderForAdapterPosition(0)).roomContainer.getChildAt(0).performClick();
            assertEquals("Bedroom", naming.presenter.getPosSetNameInfo().getName());
        }
        naming.titleBar.getTvRight().performClick();
        await(() -> activity.isFinishing());
        // The saved room is Bedroom's id, not the Attic's.
        assertEquals(bedroom, SignedInHome.cloudPosition(user.cloud.irMatch.addedRemotes(GATEWAY).get(0).getString("did")));
    }

    /**
     * The type page's custom type makes a custom remote, named on the last step; on its page (its
     * row opens it) the custom keys learn a key through the gateway, which the page then sends.
     */
    @Test
    public void makesACustomRemoteWhoseLearnedKeyIsSent() throws Exception {
        user.cloud.irMatch.addCategory(2, "TV", "device_tv", "virtual.ir.tv");
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Study", user.homeId, "", false, cb));
        MatchRemoteControllerActivity activity = openMatch();
        MatchMeldaDorTypeFragment types = shown(activity, MatchMeldaDorTypeFragment.class);
        await(() -> types.items.size() == 2);
        tap(types.getView().findViewById(R.id.rv_list), 1);
        MatchControllerSetNameFragment naming = shown(activity, MatchControllerSetNameFragment.class);
        await(() -> naming.items.contains(naming.presenter.getPosSetNameInfo()));
        // Saved with the default name and room; the remote's row is later found by the
        // custom_controller_type string, so that is its default name.
        naming.titleBar.getTvRight().performClick();
        await(() -> activity.isFinishing());
        String remote = user.cloud.irMatch.addedRemotes(GATEWAY).get(0).getString("did");

        MeldaDorCtrlActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(MeldaDorCtrlActivity.class,
                tapTheRemotesRow(activity.getString(R.string.custom_controller_type))).setup()).get();
        CustomCtrlFragment keys = (CustomCtrlFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content);
        // Waits until the page shows its empty view and has loaded its gateway id.
        await(() -> keys.mNoDataView.getVisibility() == View.VISIBLE && keys.parentDeviceId != null);
        // The empty view's button starts the custom keys page, whose right button then starts the
        // learning page.
        keys.mNoDataView.emptyButton.performClick();
        CustomControllerSettingActivity keysPage = testsupport.OpenedPages.track(Robolectric.buildActivity(
                CustomControllerSettingActivity.class, shadowOf(page).getNextStartedActivity()).setup()).get();
        ((CustomControllerSettingFragment) keysPage.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content)).mBtnRight.performClick();
        Intent learning = shadowOf(keysPage).getNextStartedActivity();
        IrLearnWaitingActivity learn = testsupport.OpenedPages.track(Robolectric.buildActivity(IrLearnWaitingActivity.class, learning).setup()).get();
        // Waits until the cloud reports the gateway as learning before a code is heard.
        await(() -> user.cloud.irLearn.learning(GATEWAY));
        user.cloud.irLearn.heard(GATEWAY, "AAEC", "38000", 4);
        // Advances the main looper's clock two seconds so that work posted with a delay runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> learn.nameDialog != null);
        learn.nameDialog.editText.setText("Mute");
        learn.nameDialog.rightButton.performClick();
        await(learn::isFinishing);
        // Hands the keys page the result code and intent the learning page set when it finished,
        // as if it had returned to it.
        shadowOf(keysPage).receiveResult(learning, shadowOf(learn).getResultCode(), shadowOf(learn).getResultIntent());

        // the remote's page lists the learned key; a tap sends it
        await(() -> keys.items.size() == 1);
        keys.mCustomRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        keys.mCustomRecyclerView.layout(0, 0, 1080, 1920);
        keys.mCustomRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> !user.cloud.irMatch.sentKeys(remote).isEmpty());
        // The only key sent for the remote is the learned key's id.
        assertEquals(Collections.singletonList(((KeyInfo) keys.items.get(0)).getKeyId()), user.cloud.irMatch.sentKeys(remote));
    }

    /** The gateway's remote list, with its one remote named name: the page that remote's row starts. */
    private static Intent tapTheRemotesRow(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The gateway's remote list, opened with the same did and model as the match page.
        SubLrDeviceListActivity list = testsupport.OpenedPages.track(Robolectric.buildActivity(SubLrDeviceListActivity.class, new Intent(
                app, SubLrDeviceListActivity.class).putExtra("did", GATEWAY).putExtra("model", MODEL)).setup()).get();
        ShadowLooper.idleMainLooper();
        SubMeldaDorListFragment remotes = (SubMeldaDorListFragment) list.getSupportFragmentManager().findFragmentById(
                com.drabevan.module.camera.R.id.fl_container);
        // Exactly one remote is expected, and the name it must show is the name passed in.
        await(() -> remotes.deviceList.size() == 1);
        assertEquals(name, remotes.deviceList.get(0).getDeviceName());
        ShadowLooper.idleMainLooper();
        // The remote is deviceList's entry 0, but its row is at adapter position 1; the click goes
        // to ll_remote_content inside that row.
        tap(remotes.mIrListView, 1, R.id.ll_remote_content);
        // Returns the intent the tapped row started; the page itself is not built.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The index of the first row of type. */
    private static int rowOf(List<?> rows, Class<?> type) {
        int row = 0;
        // Linear scan from row 0; if no row is of type, rows.get runs past the end and throws
        // IndexOutOfBoundsException.
        while (!type.isInstance(rows.get(row))) {
            row++;
        }
        return row;
    }

    @Test
    public void matchesASetTopBoxOfTheOperatorOfThePickedRegion() throws Exception {
        user.cloud.irMatch.addCategory(1, "Set-top box", "device_stb", "virtual.ir.stb");
        // Each area is added under its parent's code, with null for the top list; Shenzhen is
        // under Guangdong and Nanshan under Shenzhen.
        user.cloud.irMatch.addArea("0", null, "44", "Guangdong");
        // listed under its letter after Guangdong
        user.cloud.irMatch.addArea("0", null, "63", "Qinghai");
        user.cloud.irMatch.addArea("1", "44", "4403", "Shenzhen");
        user.cloud.irMatch.addArea("2", "4403", "440305", "Nanshan");
        // Operator 7 belongs to city 4403; its remote stb-7 is tried with key 5, Menu.
        user.cloud.irMatch.addOperator("4403", "Shenzhen", 7, "Tianwei");
        user.cloud.irMatch.addOperatorRemote(7, "stb-7", 5, "Menu");
        MatchRemoteControllerActivity activity = openMatch();

        MatchMeldaDorTypeFragment types = shown(activity, MatchMeldaDorTypeFragment.class);
        await(() -> types.items.size() == 2);
        // Row 0 is the set-top box type.
        tap(types.getView().findViewById(R.id.rv_list), 0);
        // No location permission here: the operators wait for a region; the region row opens the picker.
        SetTopBoxOperatorFragment operators = shown(activity, SetTopBoxOperatorFragment.class);
        // Without a location no region is known yet, so the operators page shows its empty view.
        assertEquals(View.VISIBLE, operators.mNoDataView.getVisibility());
        // Row 1 of the operators page opens the region picker.
        tap(operators.mRecyclerView, 1);
        // In every picker level, row 1 is the first area listed: Guangdong before Qinghai at the
        // top, then Shenzhen, then Nanshan. The check after each tap confirms the pick.
        for (String region : Arrays.asList("Guangdong", "Shenzhen", "Nanshan")) {
            SelectLocationFragment picker = shown(activity, SelectLocationFragment.class);
            // Waits until the list holds more than one row, meaning its areas have loaded.
            await(() -> picker.itemList.size() > 1);
            RecyclerView list = picker.recyclerView;
            tap(list, 1);
            assertEquals(region, picker.locationBinder.getSelectedItem().getName());
        }
        SetTopBoxOperatorFragment back = shown(activity, SetTopBoxOperatorFragment.class);
        // Picking the district returns to the operators page, which then reloads with five rows
        // for the region.
        await(() -> back.itemList.size() == 5);
        // The region is named by joining the three picked names.
        assertEquals("GuangdongShenzhenNanshan", back.locationInfo.getName());
        // Row 3 is Tianwei, the operator of Shenzhen.
        tap(back.mRecyclerView, 3);

        MatchStepFragment step = shown(activity, MatchStepFragment.class);
        await(() -> step.currentNode != null);
        // The first candidate responds, so stb-7 is added without trying any other remote.
        sendAndAnswer(step, true);
        shown(activity, MatchControllerSetNameFragment.class);
        assertEquals(Arrays.asList("stb-7:5"), user.cloud.irMatch.sentKeys(GATEWAY));
        assertEquals("stb-7", user.cloud.irMatch.addedRemotes(GATEWAY).get(0).getString("controllerId"));
    }

    /**
     * CityGeocoder replaces Geocoder for this test only.
     */
    @Test
    @Config(shadows = IrRemoteMatchTest.CityGeocoder.class)
    public void listsTheOperatorsOfThePhonesCity() throws Exception {
        // With the location permission the page locates the phone through LocationUpdateService and
        // asks for the operators of the located city; with location off later, it asks for those of
        // the city located before.
        user.cloud.irMatch.addCategory(1, "Set-top box", "device_stb", "virtual.ir.stb");
        user.cloud.irMatch.addOperator("4403", "Shenzhen", 7, "Tianwei");
        user.cloud.irMatch.addOperator("4401", "Guangzhou", 8, "Pearl");
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and enables GPS, so the page locates the phone instead
        // of waiting for a picked region.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MatchRemoteControllerActivity activity = openMatch();
        MatchMeldaDorTypeFragment types = shown(activity, MatchMeldaDorTypeFragment.class);
        await(() -> types.items.size() == 2);
        tap(types.getView().findViewById(R.id.rv_list), 0);
        SetTopBoxOperatorFragment operators = shown(activity, SetTopBoxOperatorFragment.class);
        try {
            // the page starts the location service; it runs, and the phone gets a fix in Shenzhen
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(LocationUpdateService.class.getName(), started.getComponent().getClassName());
            // create() followed by startCommand(0, 1) runs the service's onStartCommand with no
            // flags and start id 1.
            Robolectric.buildService(LocationUpdateService.class, started).create().startCommand(0, 1);
            // CityGeocoder answers the same way for any fix, so these coordinates only have to be
            // a fix.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.53);
            fix.setLongitude(113.93);
            shadowOf(locationManager).simulateLocation(fix);
            // Five rows, as with a picked region: row 1 holds the located region's name, and row 3
            // holds Shenzhen's operator as a TypedValue2 payload.
            await(() -> operators.itemList.size() == 5);
            assertEquals("GuangdongShenzhenNanshan", ((TypedValue2) operators.itemList.get(1)).getLabel());
            assertEquals("Tianwei", ((OperatorInfo) ((TypedValue2) operators.itemList.get(3)).payload).getName());

            // with location off, the page opened again lists the operators of the city located before
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            // The title bar's left button goes back to the type page, and choosing set-top box
            // again opens a new operators page.
            operators.mTitleBar.getTvLeft().performClick();
            MatchMeldaDorTypeFragment again = shown(activity, MatchMeldaDorTypeFragment.class);
            await(() -> again.items.size() == 2);
            tap(again.getView().findViewById(R.id.rv_list), 0);
            SetTopBoxOperatorFragment cached = shown(activity, SetTopBoxOperatorFragment.class);
            // Comparing with operators ensures a newly shown page is read, not the one left
            // behind.
            await(() -> cached != operators && cached.itemList.size() == 5);
            assertEquals("GuangdongShenzhenNanshan", ((TypedValue2) cached.itemList.get(1)).getLabel());
        } finally {
            // lastAddress is a static field on the service, so it is cleared even if the test
            // fails, and the located city does not reach later tests.
            LocationUpdateService.lastAddress = null;
        }
    }

    /** The geocoder's answer for any fix: Nanshan, Shenzhen, Guangdong. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("Guangdong");
            address.setLocality("Shenzhen");
            address.setSubLocality("Nanshan");
            return Collections.singletonList(address);
        }
    }

    /** The match page as the gateway's remote list starts it. */
    private MatchRemoteControllerActivity openMatch() {
        // start records the activity's intent on the application, and the page is then built from
        // that intent.
        MatchRemoteControllerActivity.start(RuntimeEnvironment.getApplication(), GATEWAY, MODEL, 0, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return testsupport.OpenedPages.track(Robolectric.buildActivity(MatchRemoteControllerActivity.class, intent).setup()).get();
    }

    private static void sendAndAnswer(MatchStepFragment step, boolean responded) throws Exception {
        // The answer buttons show once the key has been sent, so the wait comes before the answer
        // is clicked.
        step.getView().findViewById(R.id.btn_send_key).performClick();
        await(() -> step.answerLayout.getVisibility() == View.VISIBLE);
        step.getView().findViewById(responded ? R.id.btn_responded : R.id.btn_not_responded).performClick();
    }

    private static <T extends Fragment> T shown(MatchRemoteControllerActivity activity, Class<T> type) throws Exception {
        // Page changes finish after the clicks that cause them, so this waits until the container
        // holds a fragment of type, then returns it cast.
        await(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content));
    }

    private static void tap(RecyclerView list, int position) {
        // NO_ID makes the overload click the whole row.
        tap(list, position, View.NO_ID);
    }

    /** Taps the row's view viewId (the row itself for NO_ID). */
    private static void tap(RecyclerView list, int position, int viewId) {
        // EXACTLY specs give the list a 1080 by 1920 size, so rows get holders; a row still off
        // screen would fail the check below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The failure message names the position that had no holder.
        assertTrue("no row " + position, holder != null);
        (viewId == View.NO_ID ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
        // The click's page change runs before any answer the click's request brought, as on a phone:
        // the last region's pick asks for the operators and goes back to their page, which drops an
        // answer that comes while it is off screen.
        ((FragmentActivity) list.getContext()).getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, its clock too (the region list shows after a delay), until done holds. */
    private static void await(BooleanSupplier done) throws Exception {
        // The deadline is 30 s of real time; the looper clock advances separately, 50 ms per
        // round.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // A 20 ms real pause each round lets work off the main thread post its answers before
            // the next check.
            Thread.sleep(20);
        }
    }
}
