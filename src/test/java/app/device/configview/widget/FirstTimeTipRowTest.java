/*
 * Binds a curtain and publishes a control template with a single first-time tip row. It then opens
 * DeviceMainActivity and binds that row's bean into a RecyclerView through FirstTimeTipBinder.
 * Next it taps the setting action and reads the intent that was started, and finally taps ignore
 * and checks the bean's hidden state.
 */
package app.device.configview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.configview.widget.FirstTimeTipViewHolder;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.view.CurtainSettingGuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The first-time tip row of a curtain's control page ("config_function_tips_first_time"): its
 * setting action opens the curtain's range setting page, its ignore action hides the tip for good.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeTipRowTest {

    /**
     * The same device id is used for binding and for checking the device extra of the range page
     * that gets started.
     */
    private static final String DID = "lumi.158d0000c0a1b3";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void settingOpensTheRangePageAndIgnoreHidesTheTip() throws Exception {
        String model = "lumi.curtain.acn003";
        BaseDeviceEntity device = home.bind(DID, model);
        // The template holds one group with one widget, so the page's first child bean is this tip
        // row. Its desc is the text the row must show, and its nextPage action is what the setting
        // tap follows.
        home.cloud.viewConfigs.publish(model, "control", "1",
                "[{\"name\":\"Control\",\"widgetIds\":[{\"name\":\"Curtain\",\"widgetIds\":["
                        + "{\"widgetId\":\"config_function_tips_first_time\",\"version\":\"0\",\"uiElement\":[{\"dataKey\":"
                        + "\"range_tip\",\"desc\":\"Set the travel range\",\"icon\":{\"default\":\"\"},"
                        + "\"nextPage\":{\"action\":\"forming_settig_guide\"},"
                        + "\"valueList\":[{\"name\":\"Ignore\"},{\"name\":\"Set\"}]}]}]}]}]");
        // start only launches an intent, which Robolectric records. buildActivity is then given
        // that intent, so the activity sees the same device extras it would get in the app.
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // the page lays out a cached template first (a row stored by an earlier page of the model)
        // and lays the cloud's one out again: take the rows of the cloud's answer
        SignedInHome.await(() -> activity.configViewModel.getConfigLiveData().getValue() != null
                && activity.configViewModel.getConfigLiveData().getValue().isSuccess());
        assertEquals(View.VISIBLE, activity.mSingleFragmentContainer.getVisibility());
        // Group key "0" holds the page bean, and its first child is the tip widget parsed from the
        // published template.
        PageDetailBean page = (PageDetailBean) activity.viewModel.getGroupedDevices().getValue().get("0").get(0);
        SharedVisibilityWidget bean = (SharedVisibilityWidget) page.getChildBeans().get(0);

        // the row as the control hub lays it out
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Registering the binder on the widget class lets the adapter pick FirstTimeTipBinder for
        // the bean. Adding the list to the visible container and idling the looper lays it out, so
        // the holder at position 0 exists.
        MultiTypeAdapter adapter = new MultiTypeAdapter(new Items(java.util.Collections.singletonList(bean)));
        adapter.register(SharedVisibilityWidget.class, new FirstTimeTipBinder(activity.viewModel));
        list.setAdapter(adapter);
        activity.mSingleFragmentContainer.addView(list);
        shadowOf(activity.getMainLooper()).idle();
        FirstTimeTipViewHolder row = (FirstTimeTipViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Set the travel range", row.getTvTip().getText().toString());

        row.getTvSetting().performClick();
        // getNextStartedActivity takes the intent that the setting click started. Its device_info
        // extra must carry the bound device, so that the range page opens for this curtain.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CurtainSettingGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DID, ((BaseDeviceEntity) next.getParcelableExtra("device_info")).getDid());

        // ignored, the tip stays hidden when the page reads it again
        row.getTvIgnore().performClick();
        // refreshHiddenState runs before isViewHidden, so the flag comes from a fresh read after
        // the ignore click.
        bean.refreshHiddenState();
        assertTrue(bean.isViewHidden());
    }
}
