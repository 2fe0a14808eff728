/*
 * Checks three device hub rows by putting one item in a MultiTypeAdapter that registers a binder
 * for each row bean, with every binder sharing a DeviceViewModel that holds the bound device.
 * row() lays the adapter out in a RecyclerView on a fresh activity and returns the single row
 * view. The tests then read that row's views, click it, and check either the intent that was
 * started or the value the cloud holds for the device through home. Each test binds its own did,
 * so values written by one test never match another's lookups.
 */
package com.evririo.aqara.device.devicepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.countdown.CountDownBean;
import com.evririo.aqara.device.devicepage.countdown.CountDownEntity;
import com.evririo.aqara.device.devicepage.countdown.DeviceCountDownActivity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.devicewidgets.topimgbottombut.TopImageBottomButtonBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;
import n.v.c.m.f3.topimagebottombutton.TopImageBottomButtonBean;
import n.v.c.m.f3.value.ValueListWidget;
import n.v.c.m.f3.value.WidgetTimerViewBinder;

/**
 * Three rows of the device control hub, each in a list registered as the hub's row holder does
 * (ViewHolder): the count-down row, the "top image, title, bottom button" row and the value-list row.
 */
@RunWith(RobolectricTestRunner.class)
public class HubCountDownAndButtonRowsTest {

    /**
     * Smoke sensor model, used only by the top-image test, whose widget reads the smoke_status
     * data key.
     */
    private static final String MODEL = "lumi.sensor_smoke.acn03";

    /**
     * Signs in and creates a home before each test; bind, cloud and await in the tests all go
     * through it.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    private Activity activity;

    /**
     * Set by row(); stays null when a test fails before building a row, which is why closeHost
     * checks it.
     */
    private org.robolectric.android.controller.ActivityController<Activity> host;

    /** The host of the row, closed after the test. */
    @org.junit.After
    public void closeHost() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    /** The row the hub's list shows for the one item. */
    private View row(DeviceViewModel viewModel, Object item) {
        // All three binders are registered so any of the three bean types passed as item finds its
        // row layout.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(CountDownBean.class, new CountDownBean.CountDownBeanViewBinder(viewModel));
        adapter.register(TopImageBottomButtonBean.class, new TopImageBottomButtonBinder(viewModel));
        adapter.register(ValueListWidget.class, new WidgetTimerViewBinder(viewModel));
        adapter.setItems(Collections.singletonList(item));
        // setup() takes the activity to resumed, so it can host the list and shadowOf(activity)
        // can record the activities a click starts.
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs posted work such as the adapter's change notification before the list is measured.
        ShadowLooper.idleMainLooper();
        // A RecyclerView creates child views only during layout; without this exact 1080x1920
        // pass, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private DeviceViewModel viewModelOf(BaseDeviceEntity device) {
        // The binders read the device from viewModel.device, for example its did for the
        // count-down page's extra.
        DeviceViewModel viewModel = new DeviceViewModel(RuntimeEnvironment.getApplication());
        viewModel.device.setValue(device);
        return viewModel;
    }

    /** The count-down row shows the running count-down; a tap opens the device's count-down page. */
    @Test
    public void countDownRowShowsTheCountDownAndOpensItsPage() throws Exception {
        String did = "lumi.158d0002c3d4f1";
        DeviceViewModel viewModel = viewModelOf(home.bind(did, "lumi.ctrl_neutral2.aq1"));
        CountDownEntity countDown = new CountDownEntity();
        countDown.setState(CountDownEntity.STATE_RUNNING);
        countDown.setActionTo("0");
        // 30 * 60 * 1000 = 1,800,000 ms, thirty minutes; running with actionTo "0" gives a
        // description starting "Turns off in", as checked below.
        countDown.setRemainingTime(30 * 60 * 1000);

        View row = row(viewModel, new CountDownBean(countDown));
        assertEquals("Count-down", ((TextView) row.findViewById(R.id.tv_left_main_info)).getText().toString());
        // Compared with getTaskDesc() itself, so the test does not depend on how the remaining
        // time is formatted.
        assertEquals(countDown.getTaskDesc(), ((TextView) row.findViewById(R.id.tv_right_info)).getText().toString());
        assertEquals(true, countDown.getTaskDesc().startsWith("Turns off in"));

        row.performClick();
        // Null if the click started nothing, in which case getComponent() below throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceCountDownActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(did, started.getStringExtra("did"));
    }

    /**
     * Built by the config parser from a "show_top_image_title_bottom_button" widget: image and title
     * follow the reported smoke state; the button writes the self-test.
     */
    @Test
    public void topImageRowShowsTheStateAndItsButtonWritesTheDevice() throws Exception {
        String did = "lumi.158d0002c3d4f2";
        BaseDeviceEntity device = home.bind(did, MODEL);
        // Put in before the view model is built; value "1" picks the valueList entry "Smoke
        // detected" with icon "smoke_alarm".
        device.deviceDatakeyDataMap.put("smoke_status", new WidgetData("smoke_status", "1"));
        DeviceViewModel viewModel = viewModelOf(device);
        PelraRoEntity widget = JSON.parseObject("{\"widgetId\":\"show_top_image_title_bottom_button\",\"version\":\"0\","
                + "\"uiElement\":[{\"key\":\"state\",\"dataKey\":\"smoke_status\",\"title\":\"${smoke_status}\",\"valueList\":["
                + "{\"value\":\"0\",\"name\":\"No smoke\",\"icon\":\"smoke_normal\"},"
                + "{\"value\":\"1\",\"name\":\"Smoke detected\",\"icon\":\"smoke_alarm\"}]},"
                + "{\"key\":\"button\",\"dataKey\":\"selftest\",\"title\":\"Self-test\",\"value\":\"1\"}]}", PelraRoEntity.class);
        // createWidget chooses the bean class from widgetId; the row only binds because that class
        // is registered in row().
        BaseWidgetBean bean = BaseWidgetBean.Companion.createWidget(widget);

        View row = row(viewModel, bean);
        assertEquals("Smoke detected", ((TextView) row.findViewById(R.id.tv_top_title)).getText().toString());
        // The icon is checked through the url tag the binder sets, not through the drawable.
        assertEquals("smoke_alarm", row.findViewById(R.id.iv_top_image).getTag(R.id.iv_url_tag));
        TextView button = row.findViewById(R.id.tv_bottom_button);
        assertEquals("Self-test", button.getText().toString());

        button.performClick();
        // The write is asynchronous: await polls until the cloud holds any value, then the
        // button's configured value "1" is checked.
        SignedInHome.await(() -> home.cloud.devices.value(did, "selftest") != null);
        assertEquals("1", home.cloud.devices.value(did, "selftest"));
    }

    /** The value-list row shows the values the device offers; a tap on one sets it. */
    @Test
    public void valueListRowShowsTheOfferedValuesAndSetsTheTappedOne() throws Exception {
        String did = "lumi.158d0002c3d4f3";
        DeviceViewModel viewModel = viewModelOf(home.bind(did, "lumi.fan.aq1"));
        ValueListWidget bean = new ValueListWidget(JSON.parseObject("{\"widgetId\":\"config_mutable_list\",\"version\":\"0\","
                + "\"uiElement\":[{\"key\":\"timer\",\"dataKey\":\"off_timer\"}]}", PelraRoEntity.class));
        // Empty current value; only the offered valueList matters here.
        WidgetData offered = new WidgetData("off_timer", "");
        offered.valueList = JSON.parseArray("[{\"value\":\"30\",\"name\":\"30 min\"},{\"value\":\"60\",\"name\":\"1 h\"}]");
        // The data key matches the uiElement's dataKey, so this fills the widget and unhides it,
        // as asserted next.
        bean.needUpdateByAttr("off_timer", offered);
        assertEquals(false, bean.isViewHidden());

        // Grid children follow valueList order: child 0 is "30 min", child 1 is "1 h".
        ViewGroup grid = row(viewModel, bean).findViewById(R.id.container_crg);
        assertEquals("30 min", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_hint)).getText().toString());
        assertEquals("1 h", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_hint)).getText().toString());

        // Tapping child 1 writes its value "60", not its name, to off_timer.
        grid.getChildAt(1).performClick();
        SignedInHome.await(() -> home.cloud.devices.value(did, "off_timer") != null);
        assertEquals("60", home.cloud.devices.value(did, "off_timer"));
    }
}
