package com.evririo.aqara.device.devicepage.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.device.DeviceRepository;
import app.ui.widget.item.ActionItemBean;

/**
 * The count-down page of a two-channel switch, opened as the device page's count-down button opens
 * it (DeviceCountDownActivity.start with did, model and the device).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCountDownActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The list polls every minute on RxJava's computation scheduler, also after a test ends: end its polls with the test. */
    @After
    public void endPolling() {
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    /**
     * A count-down running on the left channel shows what it will do and the time left; the right
     * channel shows none.
     */
    @Test
    public void listShowsTheRunningCountDown() throws Exception {
        String did = "lumi.158d0002c3d4e5";
        String model = "lumi.ctrl_neutral2.aq1";
        BaseDeviceEntity device = home.bind(did, model);
        JSONObject switchOff = new JSONObject();
        switchOff.put("ctrl_ch0_status", "0");
        List<String> started = new ArrayList<>();
        DeviceRepository.getInstance().queryWithObject(1, 2 * 3600 * 1000, did, model,
                "ctrl_ch0_status", switchOff).subscribe(answer -> started.add(answer));
        SignedInHome.await(() -> !started.isEmpty());

        DeviceCountDownActivity.start(RuntimeEnvironment.getApplication(), did, model, device);
        DeviceCountDownActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceCountDownActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup()).get();
        DeviceCountDownListFragment list = (DeviceCountDownListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ActionItemBean left = list.itemMap.get("ctrl_ch0_status");
        ActionItemBean right = list.itemMap.get("ctrl_ch1_status");
        SignedInHome.await(() -> left.getCaption().startsWith("Turns off in"));
        assertTrue(left.getCaption(), left.getCaption().matches("Turns off in (1:5\\d:\\d\\d|2:00:00)"));
        assertEquals("Not set", right.getCaption());

        // the left channel's set page takes the running count-down's action: switching off
        SignedInHome.await(() -> list.mRecycleView.findViewWithTag(left) != null);
        list.mRecycleView.findViewWithTag(left).performClick();
        SignedInHome.await(() -> activity.getSupportFragmentManager().getFragments().size() > 1);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        DeviceCountDownSetFragment set = (DeviceCountDownSetFragment) pages.get(pages.size() - 1);
        SignedInHome.await(() -> set.countDownState == 1 && !set.isOpenAction);
    }

    /**
     * A channel's row opens its set page; a quick time and start set a count-down on that channel
     * in the cloud, which switches the channel on (it is off now); cancel removes it.
     */
    @Test
    public void setPageStartsACountDownOnTheChosenChannel() throws Exception {
        String did = "lumi.158d0002c3d4e6";
        String model = "lumi.ctrl_neutral2.aq1";
        BaseDeviceEntity device = home.bind(did, model);
        home.report(did, "ctrl_ch1_status", "0");
        DeviceCountDownActivity.start(RuntimeEnvironment.getApplication(), did, model, device);
        DeviceCountDownActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceCountDownActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup()).get();
        DeviceCountDownListFragment list = (DeviceCountDownListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SignedInHome.await(() -> list.mRecycleView.findViewWithTag(list.itemMap.get("ctrl_ch1_status")) != null);

        list.mRecycleView.findViewWithTag(list.itemMap.get("ctrl_ch1_status")).performClick();
        SignedInHome.await(() -> activity.getSupportFragmentManager().getFragments().size() > 1);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        DeviceCountDownSetFragment set = (DeviceCountDownSetFragment) pages.get(pages.size() - 1);
        // the page has read the count-down (none) and the switch (off): it offers to switch it on
        SignedInHome.await(() -> set.isOpenAction && !set.isOn && set.countDownState == 0);
        set.getView().findViewById(R.id.tv_time_choice_2).performClick();
        ShadowLooper.idleMainLooper();
        // and one hour on the hour wheel
        set.mWheelViewHour.setCurrentItem(1);
        set.getView().findViewById(R.id.btn_confirm).performClick();

        SignedInHome.await(() -> set.countDownState == 1);

        List<JSONArray> answer = new ArrayList<>();
        DeviceRepository.getInstance().queryJsonArray(did, "ctrl_ch1_status").subscribe(result -> answer.add(result));
        SignedInHome.await(() -> !answer.isEmpty());
        JSONObject countDown = answer.get(0).getJSONObject(0);
        assertEquals(90 * 60 * 1000, countDown.getIntValue("countdown"));
        assertEquals("1", countDown.getJSONObject("actions").getString("ctrl_ch1_status"));

        // cancel ends it in the cloud
        set.getView().findViewById(R.id.btn_cancel).performClick();
        SignedInHome.await(() -> set.countDownState == 0);
        List<JSONArray> after = new ArrayList<>();
        DeviceRepository.getInstance().queryJsonArray(did, "ctrl_ch1_status").subscribe(result -> after.add(result));
        SignedInHome.await(() -> !after.isEmpty());
        assertTrue(after.get(0).isEmpty());
    }

    /**
     * On a channel's set page the 10 minutes choice enables Start, which starts the count-down;
     * back returns to the list (the activity's root page), which shows it at once.
     */
    @Test
    public void backOnTheSetPageReturnsToTheList() throws Exception {
        String did = "lumi.158d0002c3d4ea";
        String model = "lumi.ctrl_neutral2.aq1";
        DeviceCountDownActivity.start(RuntimeEnvironment.getApplication(), did, model, home.bind(did, model));
        org.robolectric.android.controller.ActivityController<DeviceCountDownActivity> controller = Robolectric.buildActivity(
                DeviceCountDownActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        DeviceCountDownActivity activity = controller.get();
        DeviceCountDownListFragment list = (DeviceCountDownListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SignedInHome.await(() -> list.mRecycleView.findViewWithTag(list.itemMap.get("ctrl_ch0_status")) != null);
        list.mRecycleView.findViewWithTag(list.itemMap.get("ctrl_ch0_status")).performClick();
        SignedInHome.await(() -> activity.getTopFragment() instanceof DeviceCountDownSetFragment);
        DeviceCountDownSetFragment set = (DeviceCountDownSetFragment) activity.getTopFragment();
        SignedInHome.await(() -> set.isOpenAction);
        set.mTimeChoice1.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(set.mStartBtn.isEnabled());
        set.mStartBtn.performClick();
        SignedInHome.await(() -> set.countDownState == 1);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertFalse(activity.isFinishing());
        org.junit.Assert.assertSame(list, activity.getTopFragment());
        SignedInHome.await(() -> list.itemMap.get("ctrl_ch0_status").getCaption().matches("Turns on in (10:00|09:\\d\\d)"));
        controller.pause().stop().destroy();
    }

    /**
     * The rows follow the model: three channels for the three-way switches, up/down for the US
     * two-way ones, none but the header for a model without channels.
     */
    @Test
    public void channelRowsFollowTheModel() throws Exception {
        DeviceCountDownListFragment three = open("lumi.158d0002c3d4e7", "lumi.switch.l3acn3");
        assertEquals(4, three.mShowItems.size());
        assertEquals(three.getString(R.string.ctrl_switch) + "3", three.itemMap.get("ctrl_ch2_status").getTitle());

        DeviceCountDownListFragment upDown = open("lumi.158d0002c3d4e8", "lumi.switch.b2laus01");
        assertEquals(3, upDown.mShowItems.size());
        assertEquals(upDown.getString(R.string.ctrl_ln_double_up_title), upDown.itemMap.get("ctrl_ch0_status").getTitle());

        DeviceCountDownListFragment none = open("lumi.158d0002c3d4e9", "lumi.plug.v1");
        assertEquals(1, none.mShowItems.size());
        assertTrue(none.itemMap.isEmpty());

        // a device page row's count-down names its channels and their kind (1: up and down)
        home.bind("lumi.158d0002c3d4ea", "lumi.plug.v1");
        DeviceCountDownActivity.startWithAttrs(RuntimeEnvironment.getApplication(), "lumi.158d0002c3d4ea", "lumi.plug.v1",
                "[\"ctrl_ch0_status\",\"ctrl_ch1_status\"]", "1");
        DeviceCountDownListFragment named = (DeviceCountDownListFragment) testsupport.OpenedPages.track(Robolectric.buildActivity(
                DeviceCountDownActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup())
                .get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, named.mShowItems.size());
        assertEquals(named.getString(R.string.ctrl_ln_double_down_title), named.itemMap.get("ctrl_ch1_status").getTitle());
    }

    private DeviceCountDownListFragment open(String did, String model) throws Exception {
        DeviceCountDownActivity.start(RuntimeEnvironment.getApplication(), did, model, home.bind(did, model));
        DeviceCountDownActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceCountDownActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup()).get();
        return (DeviceCountDownListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }
}
