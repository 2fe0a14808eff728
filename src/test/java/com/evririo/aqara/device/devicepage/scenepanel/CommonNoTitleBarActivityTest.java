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
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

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

        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", panel);
        CommonNoTitleBarActivity.start(RuntimeEnvironment.getApplication(), RelatedSceneFragment.class.getSimpleName(), bundle);
        CommonNoTitleBarActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonNoTitleBarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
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
        home.cloud.scenes.publishSlotModel("1", "lumi.sensor_ht.agl02");

        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", panel);
        bundle.putString(SceneSubDeviceFragment.DATA_KEY, "device:1");
        bundle.putString(SceneSubDeviceFragment.TYPES, "[\"1\"]");
        CommonNoTitleBarActivity.start(RuntimeEnvironment.getApplication(), SceneSubDeviceFragment.class.getSimpleName(), bundle);
        CommonNoTitleBarActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonNoTitleBarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        SceneSubDeviceFragment page = (SceneSubDeviceFragment) activity.getSupportFragmentManager().getFragments().get(0);

        View[] row = new View[1];
        SignedInHome.await(() -> (row[0] = findRow(page.getRecyclerView(), sensor)) != null);
        LifeHelperItemViewBean bean = (LifeHelperItemViewBean) row[0].getTag();
        row[0].performClick();

        SignedInHome.await(() -> bean.isShowDivider() && !page.isLoading());
        List<SceneRelatedBean> slots = new ScenePanelViewModel().querySceneRelated(did, Collections.singletonList("1")).blockingGet();
        assertEquals(sensor, slots.get(0).getSubjectId());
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
}
