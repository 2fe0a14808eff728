package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A device's settings list shows the values the device holds: its switch row is on when the
 * device reported the switch's data key on, and the list does not show the device as offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingListCurrentValuesTest {

    private static final String DID = "lumi.158d0001c4d5e6";
    private static final String MODEL = "lumi.plug.maeu01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theSwitchRowShowsTheReportedValue() throws Exception {
        home.bind(DID, MODEL);
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_switch\","
                        + "\"uiElement\":[{\"dataKey\":\"led_disabled_night\",\"title\":{\"default\":\"Indicator light\"}}]}]}]");
        home.report(DID, "led_disabled_night", "1");

        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(DID);
        bean.setModel(MODEL);
        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        CommonLifeHelperListActivity host = Robolectric.buildActivity(CommonLifeHelperListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        SettingPageListViewFragment list = (SettingPageListViewFragment) ((SupportActivity) host).getTopFragment();
        SignedInHome.await(() -> row(list) != null && row(list).isChecked());
        assertFalse(list.getTitleBar().isDeviceOfflineShown());
    }

    private static LifeHelperItemViewBean row(SettingPageListViewFragment list) {
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && "led_disabled_night".equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }
}
