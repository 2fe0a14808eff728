/*
 * Checks the colour-temperature light's control row from the cloud-published control template down
 * to the brightness the cloud receives. The test binds the light, publishes a one-row template and
 * opens the device page, and it takes the row's bean from the page's view model. It binds that
 * bean alone into a RecyclerView in a second activity, using the page's own view model, then
 * checks the hint text before and after a touch on the ring. Attribute values are fed into the
 * bean directly, and the new brightness is read back from the cloud.
 */
package com.evririo.aqara.device.devicepage.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.light.LightControlAdapter;
import app.device.light.LightControlWidget;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The colour-temperature light's control row of the device page (a "config_color_plate" widget of
 * the model's control template): it shows the light's brightness and colour temperature, and
 * turning the brightness ring sends the new brightness to the light through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class LightControlRowTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Runs after every test, so activities started here cannot take events or loads meant for
        // a later test.
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d0001c0ffe1";

    private static final String MODEL = "lumi.light.cwopcn02";

    /**
     * Each uiElement maps a row key to the data key the bean reads, and the colour temperature
     * range is 2700 to 6500; the test below addresses the bean by these data keys.
     */
    private static final String ROW = "{\"widgetId\":\"config_color_plate\",\"version\":\"0\",\"uiElement\":["
            + "{\"key\":\"color_temp\",\"dataKey\":\"color_temperature\",\"minValue\":\"2700\",\"maxValue\":\"6500\"},"
            + "{\"key\":\"brightness\",\"dataKey\":\"light_level\"},"
            + "{\"key\":\"switch_status\",\"dataKey\":\"power_status\"}]}";

    /**
     * Gives each test a signed-in home, and through home.cloud the values the cloud holds for its
     * devices.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void turningTheRingSendsTheBrightness() throws Exception {
        BaseDeviceEntity device = home.bind(DID, MODEL);
        // The layout has one group holding one section, which holds the single ROW widget; the
        // lookups below rely on that shape.
        home.cloud.viewConfigs.publish(MODEL, "control", "1",
                "[{\"name\":\"Light\",\"widgetIds\":[{\"name\":\"Control\",\"widgetIds\":[" + ROW + "]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // The page loads its grouped widgets in the background, so they are read only once they
        // exist.
        SignedInHome.await(() -> page.viewModel.getGroupedDevices().getValue() != null);
        // Group key "0" is the first group and index 0 its only section; its first child bean is
        // the ROW widget.
        PageDetailBean control = (PageDetailBean) page.viewModel.getGroupedDevices().getValue().get("0").get(0);
        LightControlWidget bean = (LightControlWidget) control.getChildBeans().get(0);
        // the light reports: on, 40 %, 250 mired (4000 K)
        bean.needUpdateByAttr("power_status", "1");
        bean.needUpdateByAttr("light_level", "40");
        bean.needUpdateByAttr("color_temperature", "250");

        // A plain activity hosts the row, so the row is bound in isolation from the device page's
        // own list.
        Activity host = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The adapter gets the device page's view model, so a brightness change the row makes goes
        // out through that page's send path.
        adapter.register(LightControlWidget.class, new LightControlAdapter(page.viewModel));
        Items items = new Items();
        items.add(bean);
        adapter.setItems(items);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Runs the pending layout and binding, without which the row's view holder would not exist
        // yet.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView hint = row.itemView.findViewById(R.id.tv_hint);
        // 40 is the reported level; 4000 is 1,000,000 divided by the reported 250.
        assertEquals(host.getString(R.string.light_luminance) + " 40" + host.getString(R.string.humidity_suffix)
                + " | " + host.getString(R.string.color_temperature) + "：4000"
                + host.getString(R.string.color_temperature_suffix), hint.getText().toString());

        // a touch on the ring at three o'clock: a quarter of the ring
        ColorPickerView picker = row.itemView.findViewById(R.id.color_picker_view);
        // The touch point is 0.45 of the view's width right of centre at mid height, which places
        // it on the ring's right side.
        float x = picker.getWidth() / 2f + picker.getWidth() * 0.45f;
        float y = picker.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The send runs in the background; the test waits until the cloud holds any brightness
        // before comparing it.
        SignedInHome.await(() -> home.cloud.devices.value(DID, "light_level") != null);
        // A quarter turn of the ring is expected to give 25.
        assertEquals("25", home.cloud.devices.value(DID, "light_level"));
        // The hint follows the sent brightness, while the colour temperature part stays at 4000.
        assertEquals(host.getString(R.string.light_luminance) + " 25" + host.getString(R.string.humidity_suffix)
                + " | " + host.getString(R.string.color_temperature) + "：4000"
                + host.getString(R.string.color_temperature_suffix), hint.getText().toString());
    }
}
