package com.evririo.aqara.device.devicepage.scenepanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.scenepanel.view.RelatedSceneEmptyEntity;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.empty.state.EmptyState;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;

/**
 * The scene panel's pages with more or fewer rows than they show at once, in CommonNoTitleBarActivity
 * as the panel's widgets start them. Kept apart from CommonNoTitleBarActivityTest: run before its
 * sensor-binding test, they left that test's list undrawn in a clean-clone run.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePanelPagesTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The current home the test selects stays in the process-wide PositionManager: cleared after it. */
    @org.junit.After
    public void forgetTheHome() {
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    /**
     * With no scene related, the related-scene page shows the empty block; with more scenes than a
     * page, it lists the first page and, scrolled to the end, the next one.
     */
    @Test
    public void relatedScenePageLoadsTheNextPageAtTheEnd() throws Exception {
        String did = "lumi.158d0005f6a7bb";
        BaseDeviceEntity panel = home.bind(did, "lumi.switch.n4acn4");
        for (int i = 0; i < 3; i++) {
            home.createScene("Scene " + i);
        }
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        int pageSize = IFTTTViewModel.pageSize;
        IFTTTViewModel.pageSize = 2;
        try {
            CommonNoTitleBarActivity activity = open(RelatedSceneFragment.class, panel, new Bundle());
            RelatedSceneFragment page = (RelatedSceneFragment) activity.getSupportFragmentManager().getFragments().get(0);
            SignedInHome.await(() -> count(page.mShowItems, SceneEntity.class) == 2);
            assertEquals(1, count(page.mShowItems, RelatedSceneEmptyEntity.class));
            page.scroll2TheBottom();
            SignedInHome.await(() -> count(page.mShowItems, SceneEntity.class) == 3);
        } finally {
            IFTTTViewModel.pageSize = pageSize;
        }
    }

    /** With no sensor of the slot's model in the home, the panel's sensor page shows its empty row. */
    @Test
    public void subDevicePageWithNoSensorShowsTheEmptyRow() throws Exception {
        home.cloud.scenes.publishSlotModel("1", "lumi.sensor_ht.agl02");
        Bundle bundle = new Bundle();
        bundle.putString(SceneSubDeviceFragment.DATA_KEY, "device:1");
        bundle.putString(SceneSubDeviceFragment.TYPES, "[\"1\"]");
        CommonNoTitleBarActivity activity = open(SceneSubDeviceFragment.class, home.bind("lumi.158d0005f6a7bc", "lumi.switch.n4acn4"), bundle);
        SceneSubDeviceFragment page = (SceneSubDeviceFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SignedInHome.await(() -> page.getMAdapter().getItems().size() == 1 && page.getMAdapter().getItems().get(0) instanceof EmptyState);
        assertEquals(page.getString(R.string.device_empty_sensor), ((EmptyState) page.getMAdapter().getItems().get(0)).getTitle());
    }

    private static int count(List<?> items, Class<?> type) {
        int found = 0;
        for (Object item : items) {
            if (type.isInstance(item)) {
                found++;
            }
        }
        return found;
    }

    /** Opens the panel's page the way its device page does (the page's simple name and a bundle with the panel). */
    private static CommonNoTitleBarActivity open(Class<?> page, BaseDeviceEntity panel, Bundle bundle) {
        bundle.putParcelable("device_info", panel);
        CommonNoTitleBarActivity.start(RuntimeEnvironment.getApplication(), page.getSimpleName(), bundle);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(CommonNoTitleBarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
    }
}
