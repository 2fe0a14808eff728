package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.device.settingpage.view.SingleChooseProFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.widget.item.ActionItemBean;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * A device's settings list (its "detail" configuration as the cloud publishes it) with a single
 * select row whose next page is PageRouter's SINGLE_SELECT: a tap opens the choices of the row's
 * element under the row's title, and choosing one writes it to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingListChoicePageTest {

    private static final String DID = "lumi.158d0001a2b3c4";
    private static final String MODEL = "lumi.plug.maeu01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void aSingleSelectRowOpensItsChoicesAndWritesTheChosenOne() throws Exception {
        home.bind(DID, MODEL);
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"power_on_state\",\"title\":{\"default\":\"Power-on state\"},"
                        + "\"valueList\":[{\"name\":\"Off\",\"value\":\"0\"},{\"name\":\"On\",\"value\":\"1\"}],"
                        + "\"nextPage\":{\"action\":\"single_select\"}}]}]}]");

        // the device's settings list, as SettingPageActivity opens it for a list-style model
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
        assertEquals("Power-on state", row.getTitle());

        list.onItemClickListener(list.getView(), row.getAction(), row);
        ShadowLooper.idleMainLooper();
        SingleChooseProFragment page = (SingleChooseProFragment) ((SupportActivity) host).getTopFragment();
        assertEquals("Power-on state", page.getChooseEntity().title);
        assertEquals(2, page.mShowItems.size());
        ActionItemBean off = (ActionItemBean) page.mShowItems.get(0);
        ActionItemBean on = (ActionItemBean) page.mShowItems.get(1);
        assertEquals("Off", off.getTitle());
        assertEquals("On", on.getTitle());

        page.onItemClickListener(page.getView(), "", on);
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "power_on_state")));
    }

    private static LifeHelperItemViewBean row(SettingPageListViewFragment list) {
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && "power_on_state".equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }
}
