package app.device.configview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.configview.widget.DoubleSliderSeekBarViewHolder;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.PageDetailBean;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The double slider row of a curtain's control page ("config_double_slider" in the template): it
 * shows its title and the curtain's position, and a tap on the slider sends the new position to
 * the curtain through the page's view model.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleSliderRowTest {

    private static final String DID = "lumi.158d0000c0a1b2";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void tapOnTheSliderSendsThePosition() throws Exception {
        String model = "lumi.curtain.hagl04";
        BaseDeviceEntity device = home.bind(DID, model);
        home.cloud.viewConfigs.publish(model, "control", "1",
                "[{\"name\":\"Control\",\"widgetIds\":[{\"name\":\"Curtain\",\"widgetIds\":["
                        + "{\"widgetId\":\"config_double_slider\",\"version\":\"0\",\"uiElement\":[{\"dataKey\":"
                        + "\"curtain_level\",\"title\":\"Position\",\"minValue\":\"0\",\"maxValue\":\"100\"}]}]}]}]");
        DeviceMainActivity.start(RuntimeEnvironment.getApplication(), device);
        DeviceMainActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // the page lays out a cached template first (a row stored by an earlier page of the model)
        // and lays the cloud's one out again: take the rows of the cloud's answer
        SignedInHome.await(() -> activity.configViewModel.getConfigLiveData().getValue() != null
                && activity.configViewModel.getConfigLiveData().getValue().isSuccess());
        assertEquals(View.VISIBLE, activity.mSingleFragmentContainer.getVisibility());
        PageDetailBean page = (PageDetailBean) activity.viewModel.getGroupedDevices().getValue().get("0").get(0);
        RangeWidget bean = (RangeWidget) page.getChildBeans().get(0);
        // the device reports its position, as the control page hands it to its rows
        bean.needUpdateByAttr("curtain_level", "40");

        // the row as the control hub lays it out
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter(new Items(java.util.Collections.singletonList(bean)));
        adapter.register(RangeWidget.class, new DoubleSliderSeekBarBinder(activity.viewModel));
        list.setAdapter(adapter);
        activity.mSingleFragmentContainer.addView(list);
        shadowOf(activity.getMainLooper()).idle();

        DoubleSliderSeekBarViewHolder row = (DoubleSliderSeekBarViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Position", row.getTitle().getText().toString());
        assertEquals(40, row.getSeekBarView().getProgress());

        SeekBar bar = row.getSeekBarView().findViewById(com.evririo.aqara.R.id.seek_bar_right);
        float x = bar.getWidth() * 0.8f;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        int sent = row.getSeekBarView().getProgress();
        assertNotEquals(40, sent);

        SignedInHome.await(() -> home.cloud.devices.value(DID, "curtain_level") != null);
        assertEquals(String.valueOf(sent), home.cloud.devices.value(DID, "curtain_level"));
    }
}
