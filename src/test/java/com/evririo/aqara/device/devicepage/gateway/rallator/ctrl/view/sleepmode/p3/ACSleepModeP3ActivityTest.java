/*
 * Checks the P3 AC companion's sleep mode page against a device that reports its control range.
 * Its single test binds the row through CommonWidgetViewBinder and taps it, then opens the page
 * that tap started. It then waits for the default night, taps the first bar at its top, turns the
 * switch on and saves. Finally it reopens the page from the same row and checks the dragged
 * temperature and the switch. Each saved point pairs a cron time with a text setting.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek.TemperatureSeekBarWrapper;
import com.evririo.aqara.device.devicewidgets.CommonWidgetBean;
import com.evririo.aqara.device.devicewidgets.CommonWidgetViewBinder;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The P3 AC companion's sleep mode, opened by its row: it shows the default night in the device's
 * temperatures (16 to 30 in cool mode, with speed, swing and light), and the first section's
 * temperature dragged and the switch turned on are saved to sleep_func_cfg, which the page opened
 * again shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ACSleepModeP3ActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Pages left open would keep loading and taking events into the next test.
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d0000ac5e02";

    /**
     * The model differs from the non-P3 test's, and here the row opens the P3 page.
     */
    @Rule
    public final BoundDevice device = new BoundDevice(DID, "lumi.acpartner.mcn02");

    @Test
    public void rowOpensTheSleepModeWhoseEditIsSaved() throws Exception {
        // Mode 0 allows the temperatures 16, 26, 27, 28 and 30, with speeds, swing and light each
        // 0 or 1. The page builds its default night from these values.
        device.report("ac_ctr_range", "{\"models\":[{\"mode\":0,\"temps\":[16,26,27,28,30],\"speeds\":[0,1],"
                + "\"directs\":[0,1],\"light\":[0,1],\"disS\":0,\"disD\":0,\"disL\":0}]}");
        Application app = RuntimeEnvironment.getApplication();
        DeviceViewModel viewModel = new DeviceViewModel(app);
        viewModel.device.setValue(device.entity());
        PelraRoEntity widget = new PelraRoEntity();
        widget.uiElement = JSON.parseArray("[{\"title\":\"Sleep mode\",\"nextPage\":{\"action\":\"push_ac_p3_sleep_mode\"}}]");
        // the row as the device page's list binds it
        MultiTypeAdapter rows = new MultiTypeAdapter(Collections.singletonList(new CommonWidgetBean(widget)));
        rows.register(CommonWidgetBean.class, new CommonWidgetViewBinder(viewModel));
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(app), rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        // The tap starts the P3 page, and open() picks up its intent.
        row.itemView.performClick();

        ACSleepModeP3Activity page = open();
        TemperatureSeekBarWrapper first = page.findViewById(R.id.seek_bar_1);
        // The touch below is given in view coordinates, so the test waits until the bar has a
        // height and shows 26°C.
        BoundDevice.await(() -> "26°C".equals(first.tipsText.getText().toString()) && first.seekBar.getHeight() > 0);
        // The third section's time is the night's end, 06:30.
        assertEquals("06:30", ((TextView) page.findViewById(R.id.time_3)).getText().toString());
        first.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // A DOWN and an UP at the bar's top are one tap, which picks the highest temperature.
        first.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
        page.openSwitch.performClick();
        page.findViewById(R.id.tv_title_bar_right).performClick();

        BoundDevice.await(() -> device.cloud.devices.value(DID, "sleep_func_cfg") != null);
        String saved = device.cloud.devices.value(DID, "sleep_func_cfg");
        // The points run every day. The 06:30 end point takes each weekday shifted by one because
        // it falls after midnight. The first point's setting now holds 30, the highest allowed
        // temperature.
        assertTrue(saved, saved.startsWith("[1,[\"0 23 * * 1,2,3,4,5,6,0\",\"M0_T30_S1_D0_L1\"],"
                + "[\"30 23 * * 1,2,3,4,5,6,0\",\"M0_T28_S1_D0_L1\"],[\"30 6 * * 2,3,4,5,6,0,1\",\"M0_T27_S1_D0_L1\"]"));
        row.itemView.performClick();
        ACSleepModeP3Activity again = open();
        TemperatureSeekBarWrapper shown = again.findViewById(R.id.seek_bar_1);
        // The reopened page reads the saved value back and shows 30°C.
        BoundDevice.await(() -> "30°C".equals(shown.tipsText.getText().toString()));
        assertTrue(again.openSwitch.isChecked());
    }

    /**
     * Reads the application's next started intent, so it must follow a row tap.
     */
    private static ACSleepModeP3Activity open() {
        return testsupport.OpenedPages.track(Robolectric.buildActivity(ACSleepModeP3Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
    }
}
