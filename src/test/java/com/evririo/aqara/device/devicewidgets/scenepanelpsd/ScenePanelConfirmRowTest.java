package com.evririo.aqara.device.devicewidgets.scenepanelpsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.scenepanel.CommonNoTitleBarActivity;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.scenepanel.ScenePanelAdapter;
import app.device.scenepanel.ScenePanelConfirmBean;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The scene panel's password tip row of the device page (config_function_tips): its right button
 * marks the tip shown on the panel and shows the guide over the title bar's right icon; the
 * guide's close button takes the guide away and then opens the password page with the panel;
 * the left button shows the guide and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePanelConfirmRowTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d0005f6a7c2";

    private static final String MODEL = "lumi.switch.n4acn5";

    private static final String ROW = "{\"widgetId\":\"config_function_tips\",\"version\":\"0\",\"uiElement\":["
            + "{\"dataKey\":\"scene_tips\",\"desc\":\"Protect the panel's scenes\",\"hideViewValue\":\"1\","
            + "\"nextPage\":{\"action\":\"pop_scenePanel_tips\"},"
            + "\"valueList\":[{\"value\":\"0\",\"name\":\"Later\"},{\"value\":\"1\",\"name\":\"Set password\"}]}]}";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void rightButtonShowsTheGuideAndOpensThePasswordPage() throws Exception {
        BaseDeviceEntity device = home.bind(DID, MODEL);
        home.cloud.viewConfigs.publish(MODEL, "control", "1",
                "[{\"name\":\"Panel\",\"widgetIds\":[{\"name\":\"Tips\",\"widgetIds\":[" + ROW + "]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        SignedInHome.await(() -> activity.viewModel.getGroupedDevices().getValue() != null);
        ScenePanelConfirmBean bean = (ScenePanelConfirmBean) ((PageDetailBean) activity.viewModel
                .getGroupedDevices().getValue().get("0").get(0)).getChildBeans().get(0);

        // the hub's list: the bean's row binder in a MultiTypeAdapter
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter(new Items(Collections.singletonList(bean)));
        adapter.register(ScenePanelConfirmBean.class, new ScenePanelAdapter(activity.viewModel));
        list.setAdapter(adapter);
        activity.addContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ViewHolder row = (ViewHolder) list.findViewHolderForAdapterPosition(0);

        assertEquals("Protect the panel's scenes", row.getTvMain().getText().toString());
        assertEquals("Later", row.getTvLeft().getText().toString());
        assertEquals("Set password", row.getTvRight().getText().toString());
        assertNull(activity.findViewById(R.id.tv_close));

        row.getTvRight().performClick();
        View close = activity.findViewById(R.id.tv_close);
        assertNotNull(close);
        // the guide shows on its own; the password page waits until it is closed
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the tip is marked shown on the panel
        SignedInHome.await(() -> home.cloud.devices.value(DID, "scene_tips") != null);
        assertEquals("1", home.cloud.devices.value(DID, "scene_tips"));

        close.performClick();
        assertNull(activity.findViewById(R.id.tv_close));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonNoTitleBarActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getBundleExtra(CommonNoTitleBarActivity.BUNDLE_KEY);
        assertEquals("PwdSetFragment", extras.getString("name"));
        assertTrue(extras.getString("object").contains(DID));

        // "Later" shows the guide too but opens no page
        row.getTvLeft().performClick();
        assertNotNull(activity.findViewById(R.id.tv_close));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
