package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.ifttt.sceneeditpage.view.ButtonItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The standby time row of a device's settings list opens its page: the page lists the row's
 * times under its leading spacer row, marks the device's time, and a tapped time is written.
 */
@RunWith(RobolectricTestRunner.class)
public class StandbyTimePageTest {

    private static final String DID = "lumi.158d0001a2b3c6";
    private static final String MODEL = "lumi.plug.maeu01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theStandbyTimeRowShowsItsTimesAndWritesTheTappedOne() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "standby_time", "60");
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"standby_time\",\"title\":{\"default\":\"Standby time\"},"
                        + "\"valueList\":[{\"name\":\"30 s\",\"value\":\"30\"},{\"name\":\"1 min\",\"value\":\"60\"},"
                        + "{\"name\":\"Custom\",\"value\":\"\"}],"
                        + "\"nextPage\":{\"action\":\"setting_standby_time\"}}]}]}]");
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(DID);
        bean.setModel(MODEL);
        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonLifeHelperListActivity host = Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        SettingPageListViewFragment list = (SettingPageListViewFragment) ((SupportActivity) host).getTopFragment();
        SignedInHome.await(() -> row(list) != null);
        LifeHelperItemViewBean row = row(list);
        list.onItemClickListener(list.getView(), row.getAction(), row);
        ShadowLooper.idleMainLooper();

        StandyTimeFragment page = (StandyTimeFragment) ((SupportActivity) host).getTopFragment();
        // the list lays its rows out: the leading spacer row and the three times
        page.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.getRecyclerView().layout(0, 0, 1080, 1920);
        assertEquals(4, page.getRecyclerView().getChildCount());
        assertTrue(page.getMShowItems().get(0) instanceof ButtonItemBean);
        LifeHelperItemViewBean halfMinute = (LifeHelperItemViewBean) page.getMShowItems().get(1);
        LifeHelperItemViewBean minute = (LifeHelperItemViewBean) page.getMShowItems().get(2);
        assertEquals("30 s", halfMinute.getLeftMainInfo());
        assertTrue(minute.isSelected());

        View tapped = new View(page.getContext());
        tapped.setTag(halfMinute);
        page.onItemClickListener(tapped);
        SignedInHome.await(() -> "30".equals(home.cloud.devices.value(DID, "standby_time")));
    }

    private static LifeHelperItemViewBean row(SettingPageListViewFragment list) {
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && "standby_time".equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }
}
