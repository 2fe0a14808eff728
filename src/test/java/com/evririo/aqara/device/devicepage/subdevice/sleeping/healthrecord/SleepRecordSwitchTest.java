package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The sleep record page switched to the week while its day records are still on their way: the
 * pages get no answer of the day's load (whose history step would read the week's range), only the
 * week's, with its heart rate.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordSwitchTest {

    private static final String DID = "lumi.158d0003a1b2c4";
    private static final long HOUR = 3600_000L;

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void aWeekSwitchDuringTheDaysLoadGetsOnlyTheWeeksAnswer() throws Exception {
        BaseDeviceEntity device = home.bind(DID, "lumi.lunar.acn01");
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
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (!weekAnswered && answers.stream().anyMatch(ids -> ids.contains("0.8.85"))) {
                weekAnswered = true;
                end = Math.min(end, System.currentTimeMillis() + 2000);
            }
        }

        assertTrue(answers.toString(), !answers.isEmpty()
                && answers.stream().allMatch(ids -> ids.contains("0.8.85") && ids.contains("0.513.85")));
    }

    /** The device page's sleep record card, tapped on its history entry: the page it opens. */
    private SleepingActivity openHistoryPage(BaseDeviceEntity device) {
        DeviceViewModel viewModel = new DeviceViewModel(RuntimeEnvironment.getApplication());
        viewModel.device.setValue(device);
        BaseWidgetBean bean = BaseWidgetBean.Companion.createWidget(JSON.parseObject(
                "{\"widgetId\":\"sleep_record_info\",\"version\":\"0\",\"uiElement\":[]}", PelraRoEntity.class), "0");
        bean.setDeviceViewModel(viewModel);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(SleepingRecordBean.class, new SleepingRecordViewBinder(viewModel));
        adapter.setItems(Collections.singletonList(bean));
        Activity devicePage = Robolectric.buildActivity(Activity.class).setup().get();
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
        return Robolectric.buildActivity(SleepingActivity.class, started).setup().get();
    }
}
