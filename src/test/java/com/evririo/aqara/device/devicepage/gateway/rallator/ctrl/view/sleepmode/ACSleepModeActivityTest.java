/*
 * Checks the AC companion's sleep mode page as its info row opens it, against a BoundDevice rule
 * whose cloud stores the device's values. tapTheRow() binds the row the way the device page's list
 * does and taps it, and open() builds whichever sleep mode page that tap started. The first test
 * waits for the default night, taps the first temperature bar at its top, turns the switch on and
 * saves, then reopens the page and checks what it shows. The second test reports a night that ends
 * after midnight and checks how its 23:30 point is saved. sleep_func_cfg is a list whose first
 * value is the switch state, followed by pairs of a cron time and a setting.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode;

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
import com.evririo.aqara.device.devicewidgets.offlineinfo.OfflineWidgetViewBinder;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import n.v.c.m.f3.infowidget.InfoWidgetBean;

/**
 * The AC companion's sleep mode, opened by its info row: it shows the device's night (here the
 * default one), and a temperature dragged and the switch turned on are saved to the device's
 * sleep_func_cfg, which the page opened again shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ACSleepModeActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Pages left open would keep loading and taking events into the next test.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * The device id is used for the rule and for every sleep_func_cfg read.
     */
    private static final String DID = "lumi.158d0000ac5e01";

    @Rule
    public final BoundDevice device = new BoundDevice(DID, "lumi.acpartner.v3");

    @Test
    public void rowOpensTheSleepModeWhoseEditIsSaved() throws Exception {
        // The row is kept so that the test can tap it again to reopen the page.
        RecyclerView.ViewHolder row = tapTheRow();

        ACSleepModeActivity page = open();
        TemperatureSeekBarWrapper first = page.findViewById(R.id.seek_bar_1);
        // The touch below is given in view coordinates, so the test waits until the bar has a
        // height and shows its first temperature.
        BoundDevice.await(() -> "26°C".equals(first.tipsText.getText().toString()) && first.seekBar.getHeight() > 0);
        assertEquals("23:00", ((TextView) page.findViewById(R.id.time_1)).getText().toString());
        // a tap at the top of the first bar: its highest temperature
        first.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // An UP event at the same point ends the tap.
        first.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
        page.openSwitch.performClick();
        // The title bar's right button saves the page.
        page.findViewById(R.id.tv_title_bar_right).performClick();

        BoundDevice.await(() -> device.cloud.devices.value(DID, "sleep_func_cfg") != null);
        String saved = device.cloud.devices.value(DID, "sleep_func_cfg");
        // The leading 1 is the switch turned on. The first point runs at 23:00 Monday to Friday,
        // and the midnight point runs a weekday later (days 2 to 6), because the night has crossed
        // midnight.
        assertTrue(saved, saved.startsWith("[1,[\"0 23 * * 1,2,3,4,5\",\"11001e01\"],[\"0 0 * * 2,3,4,5,6\",\"11001c01\"]"));
        row.itemView.performClick();
        ACSleepModeActivity again = open();
        TemperatureSeekBarWrapper shown = again.findViewById(R.id.seek_bar_1);
        // The reopened page reads the saved value back and shows the dragged temperature.
        BoundDevice.await(() -> "30°C".equals(shown.tipsText.getText().toString()));
        assertTrue(again.openSwitch.isChecked());
    }

    /** A night from 22:00 to 00:30 saved: its point an hour before the end, 23:30, stays on the night's own weekdays. */
    @Test
    public void aNightEndingAfterMidnightKeepsItsLastHourOnItsWeekdays() throws Exception {
        // The night is off (leading 0) and has points at 22:00, 23:00, 23:30 and 00:30. Only the
        // last point has its weekdays shifted past midnight.
        device.report("sleep_func_cfg", "[0,[\"0 22 * * 1,2,3,4,5\",\"11001a01\"],[\"0 23 * * 1,2,3,4,5\",\"11001a01\"],"
                + "[\"30 23 * * 1,2,3,4,5\",\"11001a01\"],[\"30 0 * * 2,3,4,5,6\",\"11001a01\"]]");
        tapTheRow();

        ACSleepModeActivity page = open();
        // The page is edited only once it shows the reported start time.
        BoundDevice.await(() -> "22:00".equals(((TextView) page.findViewById(R.id.time_1)).getText().toString()));
        page.openSwitch.performClick();
        page.findViewById(R.id.tv_title_bar_right).performClick();

        // A value that starts with "[1," is the save with the switch on, not the reported value.
        BoundDevice.await(() -> device.cloud.devices.value(DID, "sleep_func_cfg").startsWith("[1,"));
        String saved = device.cloud.devices.value(DID, "sleep_func_cfg");
        // The point an hour before the 00:30 end keeps Monday to Friday rather than taking the
        // shifted days.
        assertTrue(saved, saved.contains("[\"30 23 * * 1,2,3,4,5\","));
    }

    /** The sleep mode row as the device page's list binds it, tapped. */
    private RecyclerView.ViewHolder tapTheRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceViewModel viewModel = new DeviceViewModel(app);
        viewModel.device.setValue(device.entity());
        PelraRoEntity widget = new PelraRoEntity();
        widget.uiElement = JSON.parseArray("[{\"title\":\"Sleep mode\",\"nextPage\":{\"action\":\"push_ac_p3_sleep_mode\"}}]");
        // One info bean bound through OfflineWidgetViewBinder stands for the row, so the tap goes
        // through that binder's click handling.
        MultiTypeAdapter rows = new MultiTypeAdapter(Collections.singletonList(new InfoWidgetBean(widget)));
        rows.register(InfoWidgetBean.class, new OfflineWidgetViewBinder(viewModel));
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(app), rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        // The tap starts the sleep mode page, and open() picks up its intent.
        row.itemView.performClick();
        return row;
    }

    /**
     * Reads the application's next started intent, so it must follow a row tap.
     */
    private static ACSleepModeActivity open() {
        return testsupport.OpenedPages.track(Robolectric.buildActivity(ACSleepModeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
    }
}
