package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.room.RoomManagerFragment;
import com.evririo.aqara.R;
import com.evririo.aqara.position.view.LocationSelectFragment;
import com.evririo.aqara.service.bean.HomeEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.home.ui.PositionManager;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import testsupport.SignedInUser;

/**
 * A home's settings, opened the way the app opens them (the position service's openHomeSetting
 * with a home of the loaded list): the page shows the home, renames it and deletes it on the
 * cloud, its rooms cell opens the home's room manager with its rooms, and its address cell opens the address picker for
 * that home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void closeSettings() {
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    @Test
    public void homeSettingsRenameAddressAndDelete() throws Exception {
        createHome("Flat");
        String lakeHouseId = createHome("Lake house");
        SignedInUser.<String>call(cb -> app.api.requests.PositionApi.createRoom("Den", lakeHouseId, "", false, cb));
        HomeEntity lakeHouse = loadedHome(lakeHouseId);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();

        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        position.openHomeSetting(lakeHouse);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), page.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(PositionActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();
        HomeSettingFragment settings = find(activity, HomeSettingFragment.class);
        assertEquals("Lake house", settings.mNameCell.getTvCellRight().getText().toString());

        // Rename: the dialog's name goes to the cloud and into the cell.
        settings.mNameCell.performClick();
        ClearableEditDialog rename = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("  Cabin ");
        rename.rightButton.performClick();
        await(() -> "Cabin".equals(cloudHomeName(lakeHouse.getHomeId())));
        await(() -> "Cabin".equals(settings.mNameCell.getTvCellRight().getText().toString()));

        // Rooms: the cell opens the home's room manager, which lists its rooms.
        settings.mRoomManageCell.performClick();
        Intent roomPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), roomPage.getComponent().getClassName());
        PositionActivity roomManager = Robolectric.buildActivity(PositionActivity.class, roomPage).setup().get();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView rooms = find(roomManager, RoomManagerFragment.class).getView()
                .findViewById(com.drabevan.module.position.R.id.rv_items);
        await(() -> rooms.getAdapter().getItemCount() == 1);

        // Address: the picker opens for the selected home and shows its first page.
        settings.mHomeAddressCell.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeAddressSelectActivity.class.getName(), picker.getComponent().getClassName());
        HomeAddressSelectActivity address = Robolectric.buildActivity(HomeAddressSelectActivity.class, picker).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(address, LocationSelectFragment.class));

        // Delete: confirmed in the dialog, the home is gone from the cloud.
        activity.findViewById(com.evririo.aqarahome.R.id.tv_delete).performClick();
        CustomAlertDialog confirm = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_right).performClick();
        await(() -> cloudHomeName(lakeHouse.getHomeId()) == null);
        assertFalse(confirm.isShowing());
    }

    /** A delete the cloud refuses (the home is gone from it meanwhile): the refusal shows and the page stays. */
    @Test
    public void refusedDeleteShowsWhyAndStays() throws Exception {
        createHome("Flat");
        String lakeHouseId = createHome("Lake house");
        HomeEntity lakeHouse = loadedHome(lakeHouseId);
        Application application = org.robolectric.RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(application);
        position.openHomeSetting(lakeHouse);
        FragmentActivity activity = Robolectric.buildActivity(PositionActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        SignedInUser.<String>call(cb -> app.api.requests.PositionApi.deletePosition(lakeHouseId, cb));

        activity.findViewById(com.evririo.aqarahome.R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(lakeHouseId));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addressCellPicksACityForTheHome() throws Exception {
        String bavaria = user.cloud.locations.add(user.cloud.locations.add(null, "Germany", "GMT+01:00", "Berlin"), "Bavaria", "GMT+01:00", "Berlin");
        String nuremberg = user.cloud.locations.add(bavaria, "Nuremberg", "GMT+01:00", "Berlin");
        String munich = user.cloud.locations.add(bavaria, "Munich", "GMT+01:00", "Berlin");
        HomeSettingFragment settings = settingsOfAHomeAt(createHome("Flat"), nuremberg);
        FragmentActivity activity = settings.getActivity();

        // The picker opens on the home's address (Nuremberg) from its country; walking down to another city and picking it sets the home's address.
        settings.mHomeAddressCell.performClick();
        HomeAddressSelectActivity picker = Robolectric.buildActivity(HomeAddressSelectActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        for (String name : new String[]{"Germany", "Bavaria", "Munich"}) {
            locationRow(picker, name).performClick();
        }
        await(picker::isFinishing);
        JSONArray homes = JSONObject.parseObject(SignedInUser.<String>call(cb -> app.api.requests.PositionApi.getPositions(0, 50, null, cb))).getJSONArray("homes");
        assertEquals(munich, homes.getJSONObject(0).getString("locationId"));
        assertEquals("Munich Bavaria", settings.mHomeAddressCell.getTvCellRight().getText().toString());
    }

    @Test
    public void summerTimeSwitchIsSavedForTheHome() throws Exception {
        // China, the default region, has no summer time: the home is in a region that has.
        app.locale.RegionHelper.saveCountryCode(org.robolectric.RuntimeEnvironment.getApplication(), "US");
        app.locale.RegionHelper.currentCountry = null;
        try {
            String newYork = user.cloud.locations.add(user.cloud.locations.add(null, "United States", "GMT-05:00", "New York"), "New York", "GMT-05:00", "New York");
            user.cloud.locations.summerTime(newYork, "GMT-04:00", "03-09 02:00", "11-02 02:00");
            String homeId = createHome("Flat");
            HomeSettingFragment settings = settingsOfAHomeAt(homeId, newYork);

            // The home's city has summer time, so the switch shows, off as saved; turning it on saves it for the home.
            // The cell shows from the layout; it becomes the home's switch once the home's address has loaded.
            await(() -> settings.locationEntity != null);
            assertEquals(android.view.View.VISIBLE, settings.mHomeTimezoneAdjustAutomationCell.getVisibility());
            assertFalse(settings.mHomeTimezoneAdjustAutomationCell.getIvCellRightSelected());
            settings.mHomeTimezoneAdjustAutomationCell.getIvCellRight().performClick();
            await(() -> cloudSummerSwitch(homeId) == 1);
        } finally {
            app.locale.RegionHelper.saveCountryCode(org.robolectric.RuntimeEnvironment.getApplication(), "CN");
            app.locale.RegionHelper.currentCountry = null;
        }
    }

    /**
     * In China (the default region), a new home has no address: leaving its settings asks for it, and its address picker
     * (with no sign-in page over it) finds the device's location on the cloud as "My location", which leads to its city.
     */
    @Test
    public void myLocationSetsTheAddressOfANewHome() throws Exception {
        String shanghai = user.cloud.locations.add(user.cloud.locations.add(null, "China", "GMT+08:00", "Shanghai"), "Shanghai", "GMT+08:00", "Shanghai");
        String tokyo = user.cloud.locations.add(user.cloud.locations.add(null, "Japan", "GMT+09:00", "Tokyo"), "Tokyo", "GMT+09:00", "Tokyo");
        user.cloud.locations.coordinates(shanghai, 31.23, 121.47);
        user.cloud.locations.coordinates(tokyo, 35.68, 139.69);
        String homeId = createHome("Flat");
        Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // the phone's location is on, allowed, and near Shanghai
        shadowOf(application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locationManager = (android.location.LocationManager) application.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.0);
        fix.setLongitude(121.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        // main screen → home title → manage homes → the new home → its settings
        com.evririo.aqara.service.mainpage.view.ServiceControlFragment home =
                (com.evririo.aqara.service.mainpage.view.ServiceControlFragment) openMainScreen().pages.get(0);
        home.onCenterTextClick(null);
        ShadowLooper.idleMainLooper();
        shadowOf(application).clearNextStartedActivities();
        home.getChildFragmentManager().findFragmentByTag(com.evririo.aqara.service.mainpage.view.ServiceControlFragment.TAG)
                .getView().findViewById(R.id.tv_home_manage).performClick();
        org.robolectric.android.controller.ActivityController<PositionActivity> page = testsupport.OpenedPages.track(
                Robolectric.buildActivity(PositionActivity.class, shadowOf(application).getNextStartedActivity()).setup());
        androidx.recyclerview.widget.RecyclerView homes = find(page.get(), com.drabevan.module.position.ui.fragment.home.HomeManagerFragment.class).getMRecyclerView();
        android.view.View[] flat = {null};
        await(() -> (flat[0] = row(homes, com.drabevan.module.position.R.id.tv_home_name, "Flat")) != null);
        flat[0].performClick();
        ShadowLooper.idleMainLooper();
        HomeSettingFragment settings = find(page.get(), HomeSettingFragment.class);

        // leaving the home without an address asks for its location first
        settings.mTitleBar.findViewById(R.id.iv_title_bar_left).performClick();
        assertEquals("Set the home's location first", ShadowToast.getTextOfLatestToast());

        settings.mHomeAddressCell.performClick();
        page.pause();
        HomeAddressSelectActivity picker = testsupport.OpenedPages.track(Robolectric.buildActivity(HomeAddressSelectActivity.class,
                shadowOf(application).getNextStartedActivity()).setup()).get();
        // "My location" offers the country of the place found near the phone, then its city
        android.view.View[] myLocation = {null};
        await(() -> (myLocation[0] = row(find(picker, LocationSelectFragment.class).getView().findViewById(R.id.recyclerview), R.id.content_cell, "China")) != null);
        for (Intent started = shadowOf(application).getNextStartedActivity(); started != null; started = shadowOf(application).getNextStartedActivity()) {
            assertFalse("no sign-in page over the picker", com.drabevan.module.login.ui.activity.LoginWrapperActivity.class.getName()
                    .equals(started.getComponent().getClassName()));
        }
        myLocation[0].findViewById(R.id.content_cell).performClick();
        locationRow(picker, "Shanghai").performClick();
        await(picker::isFinishing);

        // the cloud's home is in Shanghai with its time zone, and so are the settings, back in front
        JSONObject flatOnCloud = null;
        JSONArray cloudHomes = JSONObject.parseObject(SignedInUser.<String>call(cb -> app.api.requests.PositionApi.getPositions(0, 50, null, cb))).getJSONArray("homes");
        for (int i = 0; i < cloudHomes.size(); i++) {
            if (homeId.equals(cloudHomes.getJSONObject(i).getString("homeId"))) {
                flatOnCloud = cloudHomes.getJSONObject(i);
            }
        }
        assertEquals(shanghai, flatOnCloud.getString("locationId"));
        assertEquals("GMT+08:00", flatOnCloud.getString("timeZone"));
        page.resume();
        await(() -> "Shanghai".equals(settings.mHomeAddressCell.getTvCellRight().getText().toString()));
        assertEquals("GMT+08:00", settings.mTvTimeZone.getText().toString());
    }

    /** The picker's row of the location name, once it shows. */
    private static android.view.View locationRow(HomeAddressSelectActivity picker, String name) throws Exception {
        android.view.View[] row = {null};
        await(() -> {
            androidx.recyclerview.widget.RecyclerView list = find(picker, LocationSelectFragment.class).getView().findViewById(R.id.recyclerview);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                Object tag = list.getChildAt(i).getTag();
                if (tag instanceof com.evririo.aqara.position.entity.LocationEntity
                        && name.equals(((com.evririo.aqara.position.entity.LocationEntity) tag).getName())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The row of list whose view viewId shows text, laid out as on a phone; null while there is none. */
    private static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int viewId, String text) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View view = list.getChildAt(i).findViewById(viewId);
            android.widget.TextView label = view instanceof com.evririo.aqara.common.ui.cell.CommonCell
                    ? ((com.evririo.aqara.common.ui.cell.CommonCell) view).getTvCellLeft() : (android.widget.TextView) view;
            if (label != null && text.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The settings of the home, placed at the location first, opened as the position service opens them. */
    private static HomeSettingFragment settingsOfAHomeAt(String homeId, String locationId) throws Exception {
        com.evririo.aqara.position.entity.LocationEntity location = new com.evririo.aqara.position.entity.LocationEntity();
        location.setLocationId(locationId);
        SignedInUser.<String>call(cb -> app.api.requests.PositionApi.saveLocation(homeId, location, 0, cb));
        HomeEntity home = loadedHome(homeId);
        Application application = org.robolectric.RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(application);
        position.openHomeSetting(home);
        FragmentActivity activity = Robolectric.buildActivity(PositionActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return find(activity, HomeSettingFragment.class);
    }

    /** The summer-time switch the cloud holds for the home. */
    private static int cloudSummerSwitch(String homeId) {
        try {
            JSONArray homes = JSONObject.parseObject(SignedInUser.<String>call(cb -> app.api.requests.PositionApi.getPositions(0, 50, null, cb))).getJSONArray("homes");
            for (int i = 0; i < homes.size(); i++) {
                if (homeId.equals(homes.getJSONObject(i).getString("homeId"))) {
                    return homes.getJSONObject(i).getIntValue("summerTimeZoneAutoSwitch");
                }
            }
            return -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
