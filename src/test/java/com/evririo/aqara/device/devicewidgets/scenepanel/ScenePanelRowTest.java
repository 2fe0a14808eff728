/*
 * Tests the scene panel's row on the device page. A control config holding one
 * config_mutable_state_list row is published and the device page is opened from the intent the app
 * starts. The row bean is taken from the first grouped page and bound with ScenePanelAdapter in a
 * list added to that same page activity. The outer list and then the inner scene list are measured
 * and laid out by hand, and the test checks the row's texts and scene order. It then checks that
 * tapping a scene writes to scene_button and that the top icon starts the related-scene page for
 * this device.
 */
package com.evririo.aqara.device.devicewidgets.scenepanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicegroup.DeviceGroup;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.scenepanel.CommonNoTitleBarActivity;
import com.evririo.aqara.device.devicepage.scenepanel.RelatedSceneFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pelraro.scenepanel.ScenePanelAdapter;
import app.pelraro.scenepanel.ScenePanelWidgetBean;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The scene panel's row of the device page (config_mutable_state_list): it lists the scenes bound
 * to the panel's buttons with the panel's state; tapping a scene sends its button to the panel,
 * and the top button opens the related-scene page for the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePanelRowTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Also compared with the device carried in the related-scene page's extras.
     */
    private static final String DID = "lumi.158d0005f6a7c1";

    private static final String MODEL = "lumi.switch.n4acn4";

    /**
     * Movie night (configId 2) is listed before Good morning (configId 1). bottom_state_button
     * maps values "0" to "3" to state labels, and the test expects "Synced", the label for "1".
     */
    private static final String ROW = "{\"widgetId\":\"config_mutable_state_list\",\"version\":\"0\",\"uiElement\":["
            + "{\"key\":\"top_button\",\"nextPage\":{\"action\":\"push_scenePanel_relate_page\"}},"
            + "{\"key\":\"mutable_list\",\"dataKey\":\"scene_button\",\"title\":\"Scenes\",\"desc\":\"Tap to run\","
            + "\"nextPage\":{\"action\":\"push_scenePanel_relate_page_or_send_scenePane_scene\"},\"valueList\":["
            + "{\"params\":\"{\\\"configId\\\":2,\\\"name\\\":\\\"Movie night\\\",\\\"subjectId\\\":\\\"AL.1\\\",\\\"subjectType\\\":1,\\\"configValue\\\":1,\\\"state\\\":1}\"},"
            + "{\"params\":\"{\\\"configId\\\":1,\\\"name\\\":\\\"Good morning\\\",\\\"subjectId\\\":\\\"AL.2\\\",\\\"subjectType\\\":1,\\\"configValue\\\":1,\\\"state\\\":0}\"}]},"
            + "{\"key\":\"bottom_state_button\",\"valueList\":[{\"value\":\"0\",\"name\":\"No scenes\"},"
            + "{\"value\":\"1\",\"name\":\"Synced\"},{\"value\":\"2\",\"name\":\"Not synced\"},{\"value\":\"3\",\"name\":\"Syncing\"}]}]}";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void tappingASceneSendsItsButtonAndTheTopButtonOpensTheRelatePage() throws Exception {
        BaseDeviceEntity device = home.bind(DID, MODEL);
        home.cloud.viewConfigs.publish(MODEL, "control", "1",
                "[{\"name\":\"Panel\",\"widgetIds\":[{\"name\":\"Scenes\",\"widgetIds\":[" + ROW + "]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> activity.viewModel.getGroupedDevices().getValue() != null);
        // Key "0" holds the page's groups; the first is the PageDetailBean whose first child is
        // this row.
        List<DeviceGroup> pages = activity.viewModel.getGroupedDevices().getValue().get("0");
        ScenePanelWidgetBean bean = (ScenePanelWidgetBean) ((PageDetailBean) pages.get(0)).getChildBeans().get(0);

        // the hub's list: the bean's row binder in a MultiTypeAdapter
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter(new Items(java.util.Collections.singletonList(bean)));
        adapter.register(ScenePanelWidgetBean.class, new ScenePanelAdapter(activity.viewModel));
        list.setAdapter(adapter);
        // The list is added to the device page itself, with a fixed 1080x1920 size, so the row's
        // views belong to that activity.
        activity.addContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        // Laying out by hand creates the holder at position 0 without running the looper.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The holder is cast to this package's ViewHolder to reach the row's views through its
        // getters.
        ViewHolder row = (ViewHolder) list.findViewHolderForAdapterPosition(0);
        // The inner scene list is laid out separately so its children exist; AT_MOST lets it take
        // its content height, up to 1920.
        row.getRvScenes().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.getRvScenes().layout(0, 0, 1080, row.getRvScenes().getMeasuredHeight());

        assertEquals("Scenes", row.getTvTitle().getText().toString());
        assertEquals("Tap to run", row.getTvDesc().getText().toString());
        assertEquals("Synced", row.getTvState().getText().toString());
        // the scenes in the order of the panel's buttons
        assertEquals(2, row.getRvScenes().getChildCount());
        assertEquals("Good morning", ((android.widget.TextView) row.getRvScenes().getChildAt(0)).getText().toString());
        View movieNight = row.getRvScenes().getChildAt(1);
        assertEquals("Movie night", ((android.widget.TextView) movieNight).getText().toString());

        movieNight.performClick();
        SignedInHome.await(() -> home.cloud.devices.value(DID, "scene_button") != null);
        // "2" is Movie night's configId; both scenes have configValue 1, so this shows the
        // configId is what gets sent.
        assertEquals("2", home.cloud.devices.value(DID, "scene_button"));

        row.getIvTop().performClick();
        // The shadow application records started intents, so the top icon's launch can be read
        // back without running it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonNoTitleBarActivity.class.getName(), next.getComponent().getClassName());
        // The related page's fragment name and the device travel in the bundle stored under
        // BUNDLE_KEY.
        Bundle extras = next.getBundleExtra(CommonNoTitleBarActivity.BUNDLE_KEY);
        assertEquals(RelatedSceneFragment.class.getSimpleName(), extras.getString("name"));
        assertEquals(DID, ((BaseDeviceEntity) extras.getParcelable("device_info")).getDid());
    }
}
