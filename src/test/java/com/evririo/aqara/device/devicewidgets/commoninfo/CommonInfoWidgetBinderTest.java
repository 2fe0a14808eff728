/*
 * Tests a scene panel's light row end to end. It publishes a control view config holding ROW and a
 * slot model for config id "4", opens DeviceMainActivity, and taps the row's arrow. It then
 * follows the started intent into CommonNoTitleBarActivity hosting SceneMultiSubDeviceFragment.
 * The pick made in the SingleChoiceDialog is read back through
 * ScenePanelViewModel.querySceneRelated, and a second page built from the same intent is checked
 * for the bound light. laidOut idles the main looper and lays a view out before each read.
 */
package com.evririo.aqara.device.devicewidgets.commoninfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.scenepanel.CommonNoTitleBarActivity;
import com.evririo.aqara.device.devicepage.scenepanel.ScenePanelViewModel;
import com.evririo.aqara.device.devicepage.scenepanel.SceneMultiSubDeviceFragment;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.dialog.SingleChoiceDialog;

/**
 * A scene panel's info row of the device page (show_single_info version 2) whose next page binds
 * lights: it opens the panel's light page, which lists the slot; a tap offers the home's lights,
 * the picked one is bound to the slot in the cloud, and the page opened again shows it in the slot.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoWidgetBinderTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Panel model bound in the home and used as the key of the published view config.
     */
    private static final String MODEL = "lumi.switch.n4acn3";

    /**
     * configIds and types are JSON arrays escaped into strings inside params, each holding "4" to
     * match the published slot model.
     */
    private static final String ROW = "{\"widgetId\":\"show_single_info\",\"version\":\"2\",\"uiElement\":["
            + "{\"key\":\"single_info\",\"title\":\"Lights\",\"nextPage\":{\"action\":\"push_scenePanel_link_light\","
            + "\"params\":{\"configIds\":\"[\\\"4\\\"]\",\"types\":\"[\\\"4\\\"]\"}}}]}";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void lightRowOpensTheLightPageWhichBindsAPickedLight() throws Exception {
        String did = "lumi.158d0005f6a7d1";
        String light = "lumi.158d0005f6a7d2";
        BaseDeviceEntity panel = home.bind(did, MODEL);
        home.bind(light, "lumi.light.cwopcn03");
        home.cloud.scenes.publishSlotModel("4", "lumi.light.cwopcn03");
        // The control page layout nests ROW inside a Links group, which sits inside a Panel group.
        home.cloud.viewConfigs.publish(MODEL, "control", "1",
                "[{\"name\":\"Panel\",\"widgetIds\":[{\"name\":\"Links\",\"widgetIds\":[" + ROW + "]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), panel);
        DeviceMainActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // A one-element array lets the lambda hand the found arrow out, since a lambda cannot
        // assign a local variable.
        View[] arrow = new View[1];
        // The arrow is searched for anywhere in the laid-out decor view; its parent is the view
        // that gets clicked.
        SignedInHome.await(() -> (arrow[0] = laidOut(page.getWindow().getDecorView()).findViewById(R.id.iv_right_arrow)) != null);
        ((View) arrow[0].getParent()).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started page is told apart by the fragment name inside its bundle extra.
        assertEquals(SceneMultiSubDeviceFragment.class.getSimpleName(),
                next.getBundleExtra(CommonNoTitleBarActivity.BUNDLE_KEY).getString("name"));
        CommonNoTitleBarActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonNoTitleBarActivity.class, next).setup()).get();
        RecyclerView slots = host.findViewById(R.id.recyclerview_add);
        // Exactly one slot row, which is tapped to offer the home's lights.
        SignedInHome.await(() -> laidOut(slots).getChildCount() == 1);
        slots.getChildAt(0).performClick();

        SignedInHome.await(() -> ShadowDialog.getLatestDialog() instanceof SingleChoiceDialog);
        RecyclerView choices = ((SingleChoiceDialog) ShadowDialog.getLatestDialog()).recyclerView;
        // the "not related" entry, then the home's light
        assertEquals(2, laidOut(choices).getChildCount());
        // Index 1 is the light, following the order noted above.
        choices.getChildAt(1).performClick();

        SignedInHome.await(() -> {
            // Queries the cloud binding for config "4" on every poll until its first entry's
            // subject is the light.
            List<SceneRelatedBean> bound = new ScenePanelViewModel().querySceneRelated(did, Collections.singletonList("4")).blockingGet();
            return light.equals(bound.get(0).getSubjectId());
        });
        // opened again, the page's row shows the bound light, not "add"
        RecyclerView again = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonNoTitleBarActivity.class, next).setup()).get()
                .findViewById(R.id.recyclerview_add);
        SignedInHome.await(() -> laidOut(again).getChildCount() == 1);
        // A hidden add_group means the row shows a device in place of the add prompt.
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.add_group).getVisibility());
        // The title shows the light's name as the cloud holds it.
        assertEquals(home.cloud.devices.name(light),
                ((TextView) again.getChildAt(0).findViewById(R.id.device_title)).getText().toString());
    }

    private static <V extends View> V laidOut(V view) {
        // Idling first lets posted adapter updates land. The fixed 1080 by 1920 layout then makes
        // RecyclerViews create their rows. The same view is returned for chaining.
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
