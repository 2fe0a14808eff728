/*
 * Starts the app as from the launcher after two homes are made through SignedInUser, then checks
 * which home the first tab, a ServiceControlFragment, names in its title bar and shows in its
 * cards. start() removes the PositionSupportService entry from ARouter's provider registry before
 * each launch, and the restart test closes every tracked page with OpenedPages.closeAll first.
 * Homes, devices and cards are written to the cloud with SignedInUser.post. The pages load them
 * asynchronously, so each check is polled with await.
 */
package com.evririo.aqara.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;
import static testsupport.SignedInUser.createHome;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.position.PositionSupportService;
import com.evririo.aqara.R;
import com.evririo.aqara.position.PositionChooseDialogFragment;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.home.ui.PositionManager;
import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The app started from its launcher by a signed-in user with two homes: the home tab names one of
 * them without a tap, a home picked in the main screen's drawer is the one it shows, and the home
 * chosen last is the one named after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void homeTabNamesAHomeOfTheUser() throws Exception {
        createHome("Orchard Barn");
        createHome("River Flat");
        ServiceControlFragment home = homeTab(start());
        await(() -> Arrays.asList("Orchard Barn", "River Flat").contains(title(home)));
        // and loads that home's cards
        await(() -> PositionManager.getDefault().getCurrentPositionValue().equals(home.presenter.homeId));
    }

    @Test
    public void chosenSecondHomeIsShownAfterARestart() throws Exception {
        createHome("Orchard Barn");
        createHome("River Flat");
        ServiceControlFragment home = homeTab(start());
        // The first home made is the one shown before any choice, and the switch below depends on
        // that start.
        await(() -> "Orchard Barn".equals(title(home)));
        // Calls the title's click handler directly with no view; it adds the chooser as a child
        // fragment under ServiceControlFragment.TAG, which the lookup below depends on.
        home.onCenterTextClick(null);
        ShadowLooper.idleMainLooper();
        PositionChooseDialogFragment chooser = (PositionChooseDialogFragment) home.getChildFragmentManager()
                .findFragmentByTag(ServiceControlFragment.TAG);
        // The chooser's home list fills asynchronously, so the row is polled for before it is
        // clicked; row() lays the list out on each try so that newly bound rows exist as children.
        await(() -> row(chooser.homeRecyclerView, "River Flat") != null);
        row(chooser.homeRecyclerView, "River Flat").performClick();
        // Picking a home loads its rooms, and tapping the single room row completes the choice;
        // laidOut makes getChildCount reflect the adapter.
        await(() -> chooser.roomItems.size() == 1 && laidOut(chooser.roomRecyclerView).getChildCount() == 1);
        chooser.roomRecyclerView.getChildAt(0).performClick();
        await(() -> "River Flat".equals(title(home)));

        // With every tracked page closed, the restarted tab can learn the choice only from state
        // kept outside those pages.
        OpenedPages.closeAll();
        ServiceControlFragment restarted = homeTab(start());
        await(() -> "River Flat".equals(title(restarted)));
    }

    @Test
    public void secondHomePickedInTheDrawerIsShownOnTheHomeTab() throws Exception {
        String barn = createHome("Orchard Barn");
        String flat = createHome("River Flat");
        // Each home gets one device card, so the switch can be seen in the card list as well as in
        // the title.
        showCard(barn, "lumi.158d00c0a101", "lumi.light.aqcn02");
        showCard(flat, "lumi.158d00c0a102", "lumi.curtain.hagl04");
        MainActivity main = start();
        ServiceControlFragment home = homeTab(main);
        await(() -> "Orchard Barn".equals(title(home)) && showsCard(home, "lumi.158d00c0a101"));
        main.toggleDrawer(true);
        ShadowLooper.idleMainLooper();
        // The drawer position is found by name in main.homes, because the order of the two homes
        // in the drawer is not set by the test.
        int flatRow = main.homes.stream().map(h -> h.getHomeName()).collect(java.util.stream.Collectors.toList()).indexOf("River Flat");
        // Goes straight to the drawer's item click listener, with a null view and the position
        // used as the id.
        main.positionDrawer.performItemClick(null, flatRow, flatRow);
        // The old home's card must also be gone, so a list that only added the new card would not
        // pass.
        await(() -> "River Flat".equals(title(home)) && showsCard(home, "lumi.158d00c0a102")
                && !showsCard(home, "lumi.158d00c0a101"));
    }

    /** Binds the device in the home and puts its card on the home's page, as the card editor does. */
    private static void showCard(String homeId, String did, String model) throws Exception {
        // The bind request lists one device with its did, its model and the home id as positionId;
        // the second request assigns that did as a service id on the home's panel.
        com.alibaba.fastjson.JSONObject device = new com.alibaba.fastjson.JSONObject();
        device.put("did", did);
        device.put("model", model);
        device.put("positionId", homeId);
        com.alibaba.fastjson.JSONObject bind = new com.alibaba.fastjson.JSONObject();
        bind.put("dids", Arrays.asList(device));
        SignedInUser.post(cloud.standin.DeviceState.GATEWAY_BIND, bind);
        com.alibaba.fastjson.JSONObject assign = new com.alibaba.fastjson.JSONObject();
        assign.put("panelId", homeId);
        assign.put("serviceIds", Arrays.asList(did));
        SignedInUser.post(cloud.standin.HomeCardState.SERVICE_BLOCK_ASSIGN, assign);
    }

    private static boolean showsCard(ServiceControlFragment home, String did) {
        // Rows of other types and fake wrappers are skipped; only a real card whose service id
        // equals the did counts.
        for (Object row : home.dataList) {
            if (row instanceof com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity
                    && !((com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity) row).isFake()
                    && did.equals(((com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity) row).getBlockDetailEntity().getServiceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new process (the position service is made anew, as at a process start) starts the launcher
     * activity, which moves on to the main screen.
     */
    private static MainActivity start() throws Exception {
        // Removing the entry from the Warehouse providers map drops the cached service instance.
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).remove(PositionSupportService.class);
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent, so the splash starts exactly as a launcher tap
        // would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = OpenedPages.track(Robolectric.buildActivity(SplashActivity.class, launch)).setup().get();
        ShadowLooper.idleMainLooper();
        // The splash may start the main screen from itself or from the application, so both
        // shadows are checked.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the splash sent, and tracked so that OpenedPages.closeAll can
        // close it.
        return OpenedPages.track(Robolectric.buildActivity(MainActivity.class, next)).setup().get();
    }

    private static ServiceControlFragment homeTab(MainActivity main) {
        // Page 0 is the home tab, and the cast fails if the page order changes.
        return (ServiceControlFragment) main.pages.get(0);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080 by 1920 specs give a RecyclerView that has no window a full-screen size, so
        // it lays out and binds its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(RecyclerView list, String name) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_filter_name);
            // Rows without the name view are skipped, and contentEquals compares the label's
            // CharSequence directly.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String title(ServiceControlFragment home) {
        // The centre text of the title bar holds the name of the home the tab shows.
        return home.titleBar.getTvCenter().getText().toString();
    }
}
