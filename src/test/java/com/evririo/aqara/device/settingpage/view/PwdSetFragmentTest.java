package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.TCodeEditText;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.devicepage.subdevice.camera.pwd.SetPwdFragment;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.device.settingwidget.PageRouter;
import app.device.util2.AesUtils;
import app.ui.widget.item.ActionItemBean;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * The password page of a panel switch, opened as its settings list opens the row whose next page
 * is PageRouter's SECURITY_SETTING: it reads the device's install code and password (none yet),
 * offers to set one; the six digits typed twice are stored on the device encrypted with the
 * install code, read back, and the page then offers to turn the password off or change it.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdSetFragmentTest {

    private static final String DID = "lumi.158d0001a2b3c4";
    private static final String MODEL = "lumi.switch.n4acn4";
    private static final String INSTALL_CODE = "00112233445566778899aabbccddeeff";

    @Rule
    public final BoundDevice device = new BoundDevice(DID, MODEL);

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void setsThePasswordOnTheDevice() throws Exception {
        device.report("installcode", INSTALL_CODE);

        // the device's settings list, as SettingPageActivity opens it for a list-style model
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(DID);
        bean.setModel(MODEL);
        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonLifeHelperListActivity host = MoreSettingPagesTest.keep(Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup());
        ShadowLooper.idleMainLooper();

        // its security row: the device with the row's element, as insertMoreDeviceDetail hands it on
        BaseDeviceEntity entity = device.entity();
        entity.setData(JSON.parseObject("{\"dataKey\":\"user_password\",\"nextPage\":{\"action\":\""
                + PageRouter.INSTANCE.getSecuritySetting() + "\",\"params\":\"{\\\"type\\\":\\\"0\\\",\\\"options\\\":\\\"6\\\"}\"}}"));
        PageRouter.INSTANCE.openFragmentPage(host, PageRouter.INSTANCE.getSecuritySetting(), entity);
        ShadowLooper.idleMainLooper();
        PwdSetFragment page = (PwdSetFragment) ((SupportActivity) host).getTopFragment();
        BoundDevice.await(() -> !page.mShowItems.isEmpty());
        ActionItemBean setRow = (ActionItemBean) page.mShowItems.get(0);
        assertEquals(host.getString(R.string.camera_set_pwd), setRow.title);

        // with no password yet, the modify row only asks for one to be set first
        page.onItemClickListener(page.getView(), "", (ActionItemBean) page.mShowItems.get(1));
        ShadowLooper.idleMainLooper();
        assertSame(page, ((SupportActivity) host).getTopFragment());
        assertEquals(host.getString(R.string.plz_open_pwd), ShadowToast.getTextOfLatestToast());

        page.onItemClickListener(page.getView(), "", setRow);
        ShadowLooper.idleMainLooper();
        SetPwdFragment entry = (SetPwdFragment) ((SupportActivity) host).getTopFragment();
        type(entry, "123456");
        type(entry, "123456");

        String sealed = Hex.toHexString(AesUtils.instance.encryptEcb("123456".getBytes(), Hex.decode(INSTALL_CODE)));
        BoundDevice.await(() -> sealed.equals(device.cloud.devices.value(DID, "user_password")));
        // read back after the device had its time to take it (10 s), the page shows it on
        BoundDevice.await(() -> page.getCurState() == 1);
        assertEquals(host.getString(R.string.title_close_pw), ((ActionItemBean) page.mShowItems.get(0)).title);

        // with the password on, the modify row opens the entry of a new one
        ActionItemBean modify = (ActionItemBean) page.mShowItems.get(1);
        assertEquals(host.getString(R.string.title_modify_pw), modify.title);
        Object before = ((SupportActivity) host).getTopFragment();
        page.onItemClickListener(page.getView(), "", modify);
        ShadowLooper.idleMainLooper();
        Object opened = ((SupportActivity) host).getTopFragment();
        assertNotSame(before, opened);
        assertTrue(opened instanceof SetPwdFragment);
    }

    private static void type(SetPwdFragment entry, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            TCodeEditText box = entry.codeEditTexts.get(i);
            box.setText(digits.substring(i, i + 1));
            ShadowLooper.idleMainLooper();
        }
    }
}
