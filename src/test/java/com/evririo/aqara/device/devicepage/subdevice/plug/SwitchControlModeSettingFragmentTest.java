package com.evririo.aqara.device.devicepage.subdevice.plug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.device.settingwidget.PageRouter;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * The switch's control mode page, opened from the device's settings list as its row's next page
 * (PageRouter.openFragmentPage with the device): it selects the mode the device holds, and saving
 * another mode writes it to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchControlModeSettingFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d0008a1b2c3";

    @Rule
    public final BoundDevice device = new BoundDevice(DID, "lumi.plug.maeu01");

    @Test
    public void selectsTheDevicesModeAndSavesAnother() throws Exception {
        device.report(SwitchControlModeSettingFragment.PROP_KEY, "2");
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(DID);
        bean.setModel(device.model);
        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        CommonLifeHelperListActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();
        BaseDeviceEntity entity = device.entity();
        entity.setData(JSON.parseObject("{\"dataKey\":\"" + SwitchControlModeSettingFragment.PROP_KEY
                + "\",\"nextPage\":{\"action\":\"" + PageRouter.SWITCH_CONTROL_MODE + "\"}}"));
        PageRouter.INSTANCE.openFragmentPage(host, PageRouter.SWITCH_CONTROL_MODE, entity);
        ShadowLooper.idleMainLooper();
        SwitchControlModeSettingFragment page = (SwitchControlModeSettingFragment) ((SupportActivity) host).getTopFragment();

        // the device's mode 2 is the second button
        BoundDevice.await(() -> page.needPop && page.index == 1);
        page.buttonList.get(2).performClick();
        ((TitleBar) page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar)).getTvRight().performClick();
        BoundDevice.await(() -> "3".equals(device.cloud.devices.value(DID, SwitchControlModeSettingFragment.PROP_KEY)));
        // saved, the page goes back to the settings list
        BoundDevice.await(() -> host.isFinishing() || ((SupportActivity) host).getTopFragment() != page);
    }
}
