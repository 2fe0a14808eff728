/*
 * Tests the service picker activity with one bound plug in the signed-in home. The first test goes
 * through the main screen: it enters edit mode, taps the add icon at row 4, ticks the plug,
 * confirms and saves the home page. It then checks both the page's card rows and the cloud's page
 * services. The other two tests start the picker from a bare Activity. One checks that a recreated
 * picker keeps a single filter fragment. The other checks that the host's filter callback switches
 * the picker to its auto-filter fragment.
 */
package com.evririo.aqara.service.servicefilterpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.home.ui.PositionManager;
import app.net.scene.ApiResult;
import app.service.blockpicker.ServiceFilterItem;
import org.robolectric.RuntimeEnvironment;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * The service picker, opened from the home page's edit mode by the control section's add block,
 * lists the home's controllable services; the ticked ones join the home page's control section,
 * which the page's save puts on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFilterPageActivityTest {

    /**
     * Supplies the signed-in home whose homeId, bind and cloud records the tests use.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @After
    public void leave() {
        // Clears the selected home, which the first test sets.
        PositionManager.getDefault().setCurrentHome(null);
    }

    /**
     * Service ids of the non-fake card rows in row order; with only the plug added, the result is
     * [lumi.plug1].
     */
    private static List<String> controlServices(ServiceControlFragment page) {
        List<String> ids = new ArrayList<>();
        for (Object row : page.dataList) {
            if (row instanceof BlockDetailWrapEntity && !((BlockDetailWrapEntity) row).isFake()) {
                ids.add(((BlockDetailWrapEntity) row).getBlockDetailEntity().getServiceId());
            }
        }
        return ids;
    }

    @Test
    public void tickedServiceJoinsTheHomePagesControls() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        // Blocks until up to 50 positions are loaded, so the home list is filled before the home
        // is selected.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        // Tracked so closePagesOpened closes the main screen if the test fails before its own
        // teardown.
        ActivityController<MainActivity> main = testsupport.OpenedPages.track(Robolectric.buildActivity(MainActivity.class).setup());
        ServiceControlFragment page = (ServiceControlFragment) main.get().pages.get(0);
        // its cached blocks may show first: the cloud's answer then rebuilds the rows (and drops a service added before it)
        SignedInUser.awaitSettled(page.dataList, () -> {
            ApiResult<ServiceEntity> blocks = page.presenter.getViewModel().serviceResult.getValue();
            return page.dataList.size() >= 4 && blocks != null && blocks.getType() == ApiResult.TYPE_SUCCESS;
        });
        // Puts the page in edit mode; after the looper runs and the list is laid out, the row at
        // adapter position 4 holds the add icon.
        page.onSecondRightClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = page.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_add).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ServiceFilterPageActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ServiceFilterPageActivity> picker = testsupport.OpenedPages.track(Robolectric.buildActivity(ServiceFilterPageActivity.class, opened).setup());
        ServiceFilterFragment filter = picker.get().filterFragment;
        RecyclerView services = filter.getView().findViewById(R.id.rv_service);
        // Waits until the filter lists one item, matching the home's single bound plug.
        SignedInUser.await(() -> filter.items.size() == 1);
        services.measure(0, 0);
        services.layout(0, 0, 1080, 1920);
        // Tapping the row ticks the plug. The title bar's right button confirms, which finishes
        // the picker, and the page receives the choice once the looper runs.
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((TitleBar) filter.getView().findViewById(com.evririo.aqarahome.R.id.title_bar)).tvRight.performClick();
        assertTrue(picker.get().isFinishing());
        ShadowLooper.idleMainLooper();

        // Before saving, the plug is the page's only control card.
        assertEquals(Collections.singletonList("lumi.plug1"), controlServices(page));

        // The page's right title button saves. The wait ends once the cloud records any service
        // for the home, and that record must be exactly the plug.
        page.titleBar.getTvRight().performClick();
        SignedInUser.await(() -> !home.cloud.homeCards.pageServicesOf(home.homeId).isEmpty());
        assertEquals(Collections.singletonList("lumi.plug1"), home.cloud.homeCards.pageServicesOf(home.homeId));
        picker.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void aRecreatedPickerKeepsOneFilterPage() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        // A bare Activity is the caller; start records its intent there, and the picker is built
        // from it. The empty list and UI_TYPE_CREATE are passed as they stand.
        Activity caller = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        ServiceFilterPageActivity.start(caller, new ArrayList<>(), home.homeId, ServiceFilterPageActivity.UI_TYPE_CREATE);
        ActivityController<ServiceFilterPageActivity> picker = testsupport.OpenedPages.track(Robolectric.buildActivity(ServiceFilterPageActivity.class, shadowOf(caller).getNextStartedActivity()).setup());
        SignedInUser.await(() -> picker.get().filterFragment.items.size() == 1);

        // recreate rebuilds the activity from saved state, so the fragment manager restores its
        // fragments. Exactly one ServiceFilterFragment must remain, and it must be both the new
        // activity's filterFragment and its current fragment.
        picker.recreate();
        ShadowLooper.idleMainLooper();
        ServiceFilterPageActivity again = picker.get();
        int filters = 0;
        for (androidx.fragment.app.Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceFilterFragment) filters++;
        }
        assertEquals(1, filters);
        assertSame(again.filterFragment, again.currentFragment);
        // The restored filter loads its items again, back to one.
        SignedInUser.await(() -> again.filterFragment.items.size() == 1);
        picker.pause().stop().destroy();
    }

    /**
     * The host's filter callback (no filter in the tree calls it) shows the chosen services in the
     * auto-filter page; a tap on a row ticks its service.
     */
    @Test
    public void chosenFilterShowsItsServicesInTheAutoFilter() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        Activity caller = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        ServiceFilterPageActivity.start(caller, new ArrayList<>(), home.homeId, ServiceFilterPageActivity.UI_TYPE_CREATE);
        ActivityController<ServiceFilterPageActivity> picker = testsupport.OpenedPages.track(Robolectric.buildActivity(ServiceFilterPageActivity.class, shadowOf(caller).getNextStartedActivity()).setup());
        ServiceFilterFragment filter = picker.get().filterFragment;
        SignedInUser.await(() -> filter.items.size() == 1);
        // The first item's data is the plug's block; it is passed back through the callback as the
        // chosen services, with an empty second list.
        BlockDetailEntity plug = (BlockDetailEntity) ((ServiceFilterItem) filter.items.get(0)).getData();

        picker.get().onFilterSelected(new ArrayList<>(Collections.singletonList(plug)), new ArrayList<>());
        ShadowLooper.idleMainLooper();
        ServiceAutoFilterFragment auto = picker.get().autoFilterFragment;
        // After the callback, the auto-filter is the current fragment and visible, and the filter
        // fragment is hidden.
        assertSame(auto, picker.get().currentFragment);
        assertTrue(filter.isHidden() && auto.isVisible());
        RecyclerView rows = auto.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Expects resetViewCreated to answer the ticked service ids, only lumi.plug1 after the one
        // tap.
        assertEquals(Collections.singletonList("lumi.plug1"), auto.resetViewCreated());
        picker.pause().stop().destroy();
    }
}
