/*
 * Tests the sleep monitor's record card without opening a device page. Reported values are put
 * straight into a device entity's data map, and a new DeviceViewModel holds that device. The
 * widget bean is created from a sleep_record_info widget JSON. The bean and
 * SleepingRecordViewBinder share this view model, and the card is laid out in a plain activity.
 * The test checks duration, turnovers and the detail cells, then that the rating dialog writes to
 * the fake cloud and the entry hides.
 */
package com.evririo.aqara.device.devicewidgets.sleeping;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.ui.dialog.BottomRatingDialog;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The sleep monitor's record card of the device control hub, in a list registered as the hub's row
 * holder does: it shows last night's sleep the device reported, and the self-rating it asks for is
 * written to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepingRecordRowTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d0003a1b2c3";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void showsLastNightsSleepAndWritesTheRating() throws Exception {
        BaseDeviceEntity device = home.bind(DID, "lumi.lunar.acn01");
        // Every value carries this same current time.
        long now = System.currentTimeMillis();
        put(device, "4.1.85", "1", now);
        // 450 read as minutes gives the duration asserted below: 450 / 60 = 7 hours with 30
        // minutes left over.
        put(device, "0.514.85", "450", now);
        put(device, "0.513.85", "86", now);
        put(device, "14.9.85", "3", now);
        put(device, "14.52.85", "255", now);
        // This value is a JSON object of four entries, one per detail cell asserted below.
        put(device, "13.21.85", "{\"0.516.85\":\"120\",\"0.517.85\":\"300\",\"0.515.85\":\"30\",\"0.519.85\":\"2\"}", now);
        DeviceViewModel viewModel = new DeviceViewModel(RuntimeEnvironment.getApplication());
        // The view model is built directly and given the device, so the binder reads the values
        // put above.
        viewModel.device.setValue(device);
        // As the device page builds it from the control layout's "sleep_record_info" widget.
        BaseWidgetBean bean = BaseWidgetBean.Companion.createWidget(JSON.parseObject(
                "{\"widgetId\":\"sleep_record_info\",\"version\":\"0\",\"uiElement\":[]}", PelraRoEntity.class), "0");
        // The bean is linked to the same view model that the binder receives.
        bean.setDeviceViewModel(viewModel);

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // MultiTypeAdapter matches items by class, so createWidget must yield a SleepingRecordBean
        // for this binder to bind it.
        adapter.register(SleepingRecordBean.class, new SleepingRecordViewBinder(viewModel));
        adapter.setItems(Collections.singletonList(bean));
        Activity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the posted binding work before the card is laid out by hand.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);

        // Unit words come from resources, so the expected texts follow whatever strings the app
        // supplies.
        String hour = activity.getString(R.string.hour_long);
        String minutes = activity.getString(R.string.minutes_full);
        assertEquals("7" + hour + "30" + minutes, text(row, R.id.tv_sleep_duration_value));
        assertEquals("3 " + activity.getString(R.string.home_chart_times), text(row, R.id.tv_turn_over_time));
        assertEquals(View.GONE, row.findViewById(R.id.layout_empty).getVisibility());
        RecyclerView cells = row.findViewById(R.id.recordList);
        // The inner cell list is laid out separately so its children exist to read.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cells.layout(0, 0, 1080, cells.getMeasuredHeight());
        assertEquals(4, cells.getAdapter().getItemCount());
        // Cell 0 shows 300 minutes as 5 hours 0 minutes; cell 3 shows the count 2 with its unit.
        assertEquals("5" + hour + "0" + minutes, text(cells.getChildAt(0), R.id.tv_data));
        assertEquals("2" + activity.getString(R.string.view_time), text(cells.getChildAt(3), R.id.tv_data));

        // Not rated yet today: the rating entry shows; rating 4 of 5 stars writes "1" to the device.
        TextView rating = row.findViewById(R.id.tv_sleep_rating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        rating.performClick();
        // Tapping the entry shows the rating dialog, which is the latest dialog shown.
        BottomRatingDialog dialog = (BottomRatingDialog) ShadowDialog.getLatestDialog();
        dialog.getBar_rating().setRating(4f);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The write reaches the cloud asynchronously, hence the wait.
        SignedInHome.await(() -> home.cloud.devices.value(DID, "14.52.85") != null);
        assertEquals("1", home.cloud.devices.value(DID, "14.52.85"));
        // The entry hides only after the write, so this waits as well instead of asserting at
        // once.
        SignedInHome.await(() -> rating.getVisibility() == View.GONE);
    }

    /**
     * Overwrites any earlier entry under the same key in the device's data map.
     */
    private static void put(BaseDeviceEntity device, String key, String value, long time) {
        device.getDeviceDatakeyDataMap().put(key, new WidgetData(key, value, time));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
