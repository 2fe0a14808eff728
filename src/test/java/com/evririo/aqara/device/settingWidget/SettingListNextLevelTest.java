package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A row of a device's settings list whose next page is the next level of the list
 * (PageRouter's NEXT_WIDGET_PAGE): a tap opens the row's child widgets as one more settings list
 * of the same device, under the row's title, with the values the device holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingListNextLevelTest {

    private static final String DID = "lumi.158d0001c4d5e7";
    private static final String MODEL = "lumi.plug.maeu01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    private ActivityController<CommonLifeHelperListActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theNextLevelRowOpensItsChildRowsWithTheDeviceValues() throws Exception {
        home.bind(DID, MODEL);
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"more_level\",\"title\":{\"default\":\"Indicator\"},"
                        + "\"nextPage\":{\"action\":\"next_widget_page\"}}],"
                        + "\"widgetIds\":[{\"widgetId\":\"setting_switch\","
                        + "\"uiElement\":[{\"dataKey\":\"led_disabled_night\",\"title\":{\"default\":\"Night light\"}}]}]}]}]");
        home.report(DID, "led_disabled_night", "1");
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(DID);
        bean.setModel(MODEL);
        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        controller = Robolectric.buildActivity(CommonLifeHelperListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        SupportActivity host = (SupportActivity) controller.get();
        SettingPageListViewFragment list = (SettingPageListViewFragment) host.getTopFragment();
        SignedInHome.await(() -> row(list, "more_level") != null);
        LifeHelperItemViewBean more = row(list, "more_level");
        list.onItemClickListener(list.getView(), more.getAction(), more);
        ShadowLooper.idleMainLooper();

        NextWidgetPageFragment next = (NextWidgetPageFragment) host.getTopFragment();
        SignedInHome.await(() -> row(next, "led_disabled_night") != null && row(next, "led_disabled_night").isChecked());
        assertEquals("Indicator", next.getTitleBar().tvCenter.getText().toString());
        assertEquals("Night light", row(next, "led_disabled_night").getLeftMainInfo());
    }

    private static LifeHelperItemViewBean row(SettingPageViewBaseFragment list, String dataKey) {
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && dataKey.equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }
}
