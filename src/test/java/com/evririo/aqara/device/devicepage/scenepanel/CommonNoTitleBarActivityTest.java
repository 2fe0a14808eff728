package com.evririo.aqara.device.devicepage.scenepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.CommonFailFragment;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.scenepanel.view.RelatedSceneEmptyEntity;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.requests.DeviceApi;
import app.empty.state.EmptyState;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;

/**
 * The scene panel's pages, in CommonNoTitleBarActivity as the panel's widgets start it (the page's
 * simple name and a bundle with the panel device).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonNoTitleBarActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The current home the first test selects stays in the process-wide PositionManager: cleared as the list page tests clear it. */
    @org.junit.After
    public void forgetTheHome() {
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    /**
     * The related-scene page lists the home's scenes with the one bound to the panel's first
     * button ticked; unticking it and saving frees that button in the cloud, and the page moves on
     * to its success page.
     */
    @Test
    public void relatedScenePageUnbindsAnUntickedScene() throws Exception {
        String did = "lumi.158d0005f6a7b8";
        BaseDeviceEntity panel = home.bind(did, "lumi.switch.n4acn4");
        String sceneId = home.createScene("Movie night");
        SceneRelatedBean bound = new SceneRelatedBean();
        bound.setConfigId(1);
        bound.setSubjectId(sceneId);
        bound.setSubjectType(1);
        DeviceApi.configScenePanel(did, Collections.singletonList(bound)).blockingFirst();
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);

        CommonNoTitleBarActivity activity = openRelatedScenes(panel);
        RelatedSceneFragment page = (RelatedSceneFragment) activity.getSupportFragmentManager().getFragments().get(0);

        List<CheckBox> ticks = new ArrayList<>();
        SignedInHome.await(() -> {
            ticks.clear();
            findTicks(page.getView(), ticks);
            return !ticks.isEmpty();
        });
        assertEquals(1, ticks.size());
        assertTrue(ticks.get(0).isChecked());
        ticks.get(0).performClick();
        page.mTitleBar.getTvRight().performClick();

        SignedInHome.await(() -> lastPage(activity) instanceof CommonFailFragment);
        List<SceneRelatedBean> slots = new ArrayList<>();
        new ScenePanelViewModel().querySceneRelated(did, Collections.singletonList("1"))
                .subscribe(found -> slots.addAll(found));
        SignedInHome.await(() -> !slots.isEmpty());
        assertEquals(Integer.valueOf(2), slots.get(0).getSubjectType());
        assertEquals(null, slots.get(0).getSubjectId());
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
            CommonNoTitleBarActivity activity = openRelatedScenes(panel);
            RelatedSceneFragment page = (RelatedSceneFragment) activity.getSupportFragmentManager().getFragments().get(0);
            SignedInHome.await(() -> count(page.mShowItems, SceneEntity.class) == 2);
            assertEquals(1, count(page.mShowItems, RelatedSceneEmptyEntity.class));
            page.scroll2TheBottom();
            SignedInHome.await(() -> count(page.mShowItems, SceneEntity.class) == 3);
        } finally {
            IFTTTViewModel.pageSize = pageSize;
        }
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

    /** With no sensor of the slot's model in the home, the panel's sensor page shows its empty row. */
    @Test
    public void subDevicePageWithNoSensorShowsTheEmptyRow() throws Exception {
        SceneSubDeviceFragment page = openSubDevicePage(home.bind("lumi.158d0005f6a7bc", "lumi.switch.n4acn4"));
        SignedInHome.await(() -> page.getMAdapter().getItems().size() == 1 && page.getMAdapter().getItems().get(0) instanceof EmptyState);
        assertEquals(page.getString(R.string.device_empty_sensor), ((EmptyState) page.getMAdapter().getItems().get(0)).getTitle());
    }

    /**
     * The panel's sensor page, opened as its temperature and humidity row opens it, lists the
     * home's sensors that the slot takes; picking one binds it to the slot in the cloud and the
     * page marks it.
     */
    @Test
    public void subDevicePageBindsAPickedSensor() throws Exception {
        String did = "lumi.158d0005f6a7b9";
        String sensor = "lumi.158d0005f6a7ba";
        BaseDeviceEntity panel = home.bind(did, "lumi.switch.n4acn4");
        home.bind(sensor, "lumi.sensor_ht.agl02");
        SceneSubDeviceFragment page = openSubDevicePage(panel);

        View[] row = new View[1];
        SignedInHome.await(() -> (row[0] = findRow(laidOut(page.getRecyclerView()), sensor)) != null);
        LifeHelperItemViewBean bean = (LifeHelperItemViewBean) row[0].getTag();
        row[0].performClick();

        SignedInHome.await(() -> bean.isShowDivider() && !page.isLoading());
        List<SceneRelatedBean> slots = new ScenePanelViewModel().querySceneRelated(did, Collections.singletonList("1")).blockingGet();
        assertEquals(sensor, slots.get(0).getSubjectId());
    }

    /** The panel's sensor page for its first slot, which takes the home's temperature and humidity sensors. */
    private SceneSubDeviceFragment openSubDevicePage(BaseDeviceEntity panel) throws Exception {
        home.cloud.scenes.publishSlotModel("1", "lumi.sensor_ht.agl02");
        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", panel);
        bundle.putString(SceneSubDeviceFragment.DATA_KEY, "device:1");
        bundle.putString(SceneSubDeviceFragment.TYPES, "[\"1\"]");
        CommonNoTitleBarActivity.start(RuntimeEnvironment.getApplication(), SceneSubDeviceFragment.class.getSimpleName(), bundle);
        CommonNoTitleBarActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonNoTitleBarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        return (SceneSubDeviceFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The list laid out as its next frame lays it out: after a long run of tests the frames of the
     * main looper can lag behind, and the rows the page has set are not drawn yet.
     */
    private static ViewGroup laidOut(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    /** The row of the page's list that shows the device did. */
    private static View findRow(ViewGroup list, String did) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object bean = list.getChildAt(i).getTag();
            if (bean instanceof LifeHelperItemViewBean && ((LifeHelperItemViewBean) bean).getData() instanceof SceneRelateSubDeviceBean
                    && did.equals(((SceneRelateSubDeviceBean) ((LifeHelperItemViewBean) bean).getData()).getDid())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The scene rows' tick boxes (a row's box carries its scene). */
    private static void findTicks(View view, List<CheckBox> ticks) {
        if (view instanceof CheckBox && view.getTag() != null
                && view.getTag().getClass().getSimpleName().equals("SceneEntity")) {
            ticks.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findTicks(((ViewGroup) view).getChildAt(i), ticks);
            }
        }
    }

    private static Fragment lastPage(CommonNoTitleBarActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /** Opens the related-scene page of the panel the way its device page does. */
    private static CommonNoTitleBarActivity openRelatedScenes(BaseDeviceEntity panel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", panel);
        CommonNoTitleBarActivity.start(RuntimeEnvironment.getApplication(), RelatedSceneFragment.class.getSimpleName(), bundle);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(CommonNoTitleBarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
    }
}
