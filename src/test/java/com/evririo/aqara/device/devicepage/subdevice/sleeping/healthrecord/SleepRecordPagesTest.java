/*
 * Opens the sleep monitor's record page the way the device page's record card opens it, with
 * readings put into a fake resource history first. The day test checks that the night's stage
 * values and the heart-rate highest, lowest and average show. The week test clicks the week radio
 * and checks the average score, the heart rate and the Monday-to-Sunday date row. The third test
 * holds the cloud while the day loads and switches to the week, then requires every answer that
 * arrives to be the week's. Helpers find the visible child page, lay it out and collect its texts.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drabevan.external.utils.FormatUtils;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.sleeping.SleepingActivity;
import com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel.SleepingRecordViewModel;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.sleeping.SleepingRecordBean;
import com.evririo.aqara.device.devicewidgets.sleeping.SleepingRecordViewBinder;
import com.evririo.aqara.device.lock.bean.LogEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import sleep.data.SleepTextFormatter;

/**
 * The sleep monitor's record pages, opened from the device page's sleep record card: the record
 * page loads the belt's records from the cloud and shows the day page (the night's stages), and
 * its week radio shows the week page (the week's sleep quality and averages).
 */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordPagesTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Closing the pages after each test stops a later test from seeing their loads and events.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * One device id is shared by the three tests, and each test binds it afresh through the rule.
     */
    private static final String DID = "lumi.158d0003a1b2c3";
    /**
     * HOUR is in milliseconds and offsets the reported instants from the start of a day or week.
     */
    private static final long HOUR = 3600_000L;

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void dayPageShowsTheNightsStagesAndHeartRate() throws Exception {
        BaseDeviceEntity device = home.bind(DID, "lumi.lunar.acn01");
        // The page opens on yesterday; the belt reported the night's stages that morning.
        long yesterday = FormatUtils.INSTANCE.getDayRange(System.currentTimeMillis() - 24 * HOUR)[0];
        // This reading is put at 8 o'clock on yesterday's day, inside the range that the day page
        // queries.
        home.cloud.resourceHistory.report(DID, "13.21.85", yesterday + 8 * HOUR,
                "{\"0.516.85\":\"120\",\"0.517.85\":\"300\",\"0.515.85\":\"30\",\"0.520.85\":\"45\",\"0.519.85\":\"2\"}");
        // and its heart rate: 60 and 70 bpm in the 2 o'clock hour, 58 in the 4 o'clock hour
        home.cloud.resourceHistory.report(DID, "0.8.85", yesterday + 2 * HOUR + 600_000, "60");
        // The two readings in the 2 o'clock hour are 60 and 70. The page's highest value of 65 is
        // their mean and neither reading, and the lowest value is 58, from the 4 o'clock hour.
        home.cloud.resourceHistory.report(DID, "0.8.85", yesterday + 2 * HOUR + 2_400_000, "70");
        home.cloud.resourceHistory.report(DID, "0.8.85", yesterday + 4 * HOUR + 1_200_000, "58");

        SleepingActivity activity = openHistoryPage(device);
        Fragment day = child(activity, SleepHealthRecordDayFragment.class);
        // The wait holds until both the stage label and the highest heart rate appear, because
        // they can be drawn at different times. The page is laid out again on each poll so that
        // newly bound rows have text.
        SignedInHome.await(() -> texts(laidOut(day)).contains("深睡眠") && texts(laidOut(day)).contains("65\n最高(bpm)"));
        List<String> shown = texts(laidOut(day));
        assertTrue(shown.toString(), shown.contains("58\n最低(bpm)"));
        assertTrue(shown.toString(), shown.contains("62\n平均(bpm)"));
        // The durations are formatted with the app's own formatter, so the check doesn't hard-code
        // the unit text.
        assertTrue(shown.toString(), shown.contains(SleepTextFormatter.formatDuration(activity, "120", "")));
        assertTrue(shown.toString(), shown.contains(SleepTextFormatter.formatDuration(activity, "300", "")));
        assertTrue(shown.toString(), shown.contains("2" + activity.getString(R.string.view_time)));
    }

    @Test
    public void weekPageShowsTheWeeksSleepQuality() throws Exception {
        BaseDeviceEntity device = home.bind(DID, "lumi.lunar.acn01");
        // the week's first night: the week runs from midday of its first day
        long night = FormatUtils.INSTANCE.getTimeOfWeekDay(new Date(), 0) + 13 * HOUR;
        // The two scores of 80 and 90 give the average score of 85 that the page is expected to
        // show.
        home.cloud.resourceHistory.report(DID, "0.513.85", night, "80");
        home.cloud.resourceHistory.report(DID, "0.513.85", night + 60_000, "90");
        home.cloud.resourceHistory.report(DID, "0.8.85", night, "62");

        SleepingActivity activity = openHistoryPage(device);
        View radio = activity.findViewById(R.id.date_radio);
        ((ViewGroup) radio).getChildAt(1).performClick();
        Fragment week = child(activity, SleepHealthRecordWeekMonthFragment.class);
        // the score and the heart rate come in separate answers
        SignedInHome.await(() -> texts(laidOut(week)).contains("85\n平均得分")
                && texts(laidOut(week)).contains("62" + activity.getString(R.string.view_Time_min)));
        List<String> shown = texts(laidOut(week));
        assertTrue(shown.toString(), shown.contains("2\t天"));
        assertTrue(shown.toString(), shown.contains(SleepTextFormatter.getScoreLabel(activity, 85) + "\n睡眠质量"));
        assertTrue(shown.toString(), shown.contains("62" + activity.getString(R.string.view_Time_min)));
        // the date row names the shown week, Monday to Sunday
        SleepRecordDataFragment data = (SleepRecordDataFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(page -> page instanceof SleepRecordDataFragment).findFirst().get();
        // with(DayOfWeek.MONDAY) moves to the Monday of the same Monday-to-Sunday week in the
        // system zone, and six days later is its Sunday. The date row joins the two dates as
        // "MM/dd~MM/dd".
        LocalDate monday = Instant.ofEpochMilli(data.getTimeByWeek())
                .atZone(ZoneId.systemDefault()).toLocalDate().with(DayOfWeek.MONDAY);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM/dd");
        assertEquals(monday.format(day) + "~" + monday.plusDays(6).format(day),
                ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aWeekSwitchDuringTheDaysLoadGetsOnlyTheWeeksAnswer() throws Exception {
        BaseDeviceEntity device = home.bind(DID, "lumi.lunar.acn01");
        // The readings go at the later of the week's first day plus 13 hours and half an hour ago.
        long night = Math.max(FormatUtils.INSTANCE.getTimeOfWeekDay(new Date(), 0) + 13 * HOUR,
                System.currentTimeMillis() - HOUR / 2);
        home.cloud.resourceHistory.report(DID, "0.513.85", night, "80");
        home.cloud.resourceHistory.report(DID, "0.8.85", night, "62");

        List<List<String>> answers = new ArrayList<>();
        // The cloud answers no sleep record until the user has switched to the week.
        synchronized (home.cloud.resourceHistory) {
            SleepingActivity activity = openHistoryPage(device);
            new ViewModelProvider(activity).get(SleepingRecordViewModel.class).getSleepHistoryLogLiveData()
                    .observeForever(res -> {
                        // Only finished answers are recorded; loading states carry no data to
                        // check.
                        if (!res.isLoading()) {
                            List<String> ids = new ArrayList<>();
                            for (LogEntity log : res.data) {
                                ids.add(log.resourceId);
                            }
                            answers.add(ids);
                        }
                    });
            ((ViewGroup) activity.findViewById(R.id.date_radio)).getChildAt(1).performClick();
        }
        // Every answer is taken as it comes (a late one too), until the week's has come and 2 s more.
        long end = System.currentTimeMillis() + 30_000;
        boolean weekAnswered = false;
        // The loop drives the main looper for at most 30 s. Once an answer with the week's
        // heart-rate reading arrives, the deadline shrinks to 2 s later, so a late day answer
        // would still be caught.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (!weekAnswered && answers.stream().anyMatch(ids -> ids.contains("0.8.85"))) {
                weekAnswered = true;
                end = Math.min(end, System.currentTimeMillis() + 2000);
            }
        }

        // The assertion needs at least one answer and every answer to hold both readings, so the
        // day's answer must never reach the live data.
        assertTrue(answers.toString(), !answers.isEmpty()
                && answers.stream().allMatch(ids -> ids.contains("0.8.85") && ids.contains("0.513.85")));
    }

    /** The device page's sleep record card, tapped on its history entry: the page it opens. */
    private SleepingActivity openHistoryPage(BaseDeviceEntity device) {
        // A bare view model carrying the device is enough for the record card's binder.
        DeviceViewModel viewModel = new DeviceViewModel(RuntimeEnvironment.getApplication());
        viewModel.device.setValue(device);
        // The card is built from a widget description with the id "sleep_record_info" and no UI
        // elements, the way the device page creates its widgets.
        BaseWidgetBean bean = BaseWidgetBean.Companion.createWidget(JSON.parseObject(
                "{\"widgetId\":\"sleep_record_info\",\"version\":\"0\",\"uiElement\":[]}", PelraRoEntity.class), "0");
        bean.setDeviceViewModel(viewModel);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(SleepingRecordBean.class, new SleepingRecordViewBinder(viewModel));
        adapter.setItems(Collections.singletonList(bean));
        // The card is hosted in a plain activity's list. The fixed measure and layout below make
        // the list bind the card's row, so its history entry can be clicked.
        Activity devicePage = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(devicePage);
        list.setLayoutManager(new LinearLayoutManager(devicePage));
        list.setAdapter(adapter);
        devicePage.setContentView(list);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.layout_sleep_history).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This checks that the card really started SleepingActivity before the activity is built
        // from the same intent.
        assertEquals(SleepingActivity.class.getName(), started.getComponent().getClassName());
        return testsupport.OpenedPages.track(Robolectric.buildActivity(SleepingActivity.class, started).setup()).get();
    }

    private static <T extends Fragment> T child(SleepingActivity activity, Class<T> type) throws Exception {
        // The record page adds its child pages after loading, so the test waits until find sees
        // one.
        SignedInHome.await(() -> find(activity, type) != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(SleepingActivity activity, Class<T> type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof SleepRecordDataFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    // The day and week pages can both sit in the child manager, so a hidden page,
                    // or one without a view yet, is skipped. The first visible match is returned,
                    // and null is returned when there is none.
                    if (type.isInstance(child) && !child.isHidden() && child.getView() != null) {
                        return type.cast(child);
                    }
                }
            }
        }
        return null;
    }

    private static View laidOut(Fragment page) {
        View view = page.getView();
        // The view is laid out at 1080×4000, tall enough for its rows to be bound before their
        // texts are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /**
     * texts walks the tree depth-first, in child order, and keeps each TextView's text, empty
     * texts included. Views that are neither a TextView nor a group add nothing.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
