package com.evririo.aqara.device.settingpage.view.homepagesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.SettingPageBeanViewBinder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cloud.standin.HomeCardState;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.account.AccountManager;

import position.callback.PositionRepository2;

import app.api.requests.IftttApi;
import app.device.util2.FastClickHelper;
import app.ui.dialog.ClearableEditDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device settings row "home page card setting": it opens the device's service card with its
 * name; switching "show on home page" on puts the card on the home's shortcut page in the cloud,
 * and renaming the card renames its block there.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomePageSettingAcitivtyTest {

    private static final String DID = "lumi.158d0001a2b3c4";
    private static final String MODEL = "lumi.plug.v1";

    @Rule
    public final SignedInHome home = new SignedInHome();

    private ActivityController<SettingPageActivity> settings;
    private ActivityController<DeviceHomePageSettingAcitivty> cards;

    @After
    public void close() {
        if (cards != null) {
            cards.pause().stop().destroy();
        }
        settings.pause().stop().destroy();
    }

    @Test
    public void theCardRowShowsTheServiceAndWritesShowAndNameToTheCloud() throws Exception {
        home.bind(DID, MODEL);
        JSONObject none = new JSONObject();
        none.put("panelId", home.homeId);
        none.put("blocks", new JSONArray());
        SignedInHome.post(HomeCardState.BLOCK_ASSIGN, none);
        String user = AccountManager.Companion.getInstance().getUserId();
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        Application app = RuntimeEnvironment.getApplication();
        IDeviceSettings opener = ARouter.getInstance().navigation(IDeviceSettings.class);
        opener.init(app);
        opener.openSettingPageWithoutParent(MODEL, DID, MODEL, "");
        settings = Robolectric.buildActivity(SettingPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SettingPageActivity page = settings.get();
        int[] row = {-1};
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < page.items.size(); i++) {
                Object item = page.items.get(i);
                if (item instanceof SettingPageBean && DeviceHomePageSettingAcitivty.class.getName()
                        .equals(((SettingPageBean) item).getClickPerformInfo())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0 && !page.serviceList.isEmpty();
        });
        page.recyclerView.scrollToPosition(row[0]);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(row[0])).cell.performClick();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!DeviceHomePageSettingAcitivty.class.getName().equals(started.getComponent().getClassName()));
        cards = Robolectric.buildActivity(DeviceHomePageSettingAcitivty.class, started).setup();
        HomePageServiceSettingFragment[] card = new HomePageServiceSettingFragment[1];
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            for (Fragment shown : cards.get().getSupportFragmentManager().getFragments()) {
                if (shown instanceof HomePageServiceSettingFragment && shown.getView() != null) {
                    card[0] = (HomePageServiceSettingFragment) shown;
                }
            }
            return card[0] != null;
        });
        assertEquals(DID, card[0].alarmEditEntity.getSubjectId());
        assertEquals(MODEL, card[0].nameBean.getRightString());

        card[0].mSettingListView.measure(0, 0);
        card[0].mSettingListView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) card[0].mSettingListView.findViewHolderForAdapterPosition(1)).cell.ivRight.performClick();
        SignedInHome.await(() -> home.cloud.homeCards.cardsOf(user, home.homeId).contains(DID));

        int nameRow = card[0].items.indexOf(card[0].nameBean);
        ShadowLooper.idleMainLooper();
        card[0].mSettingListView.measure(0, 0);
        card[0].mSettingListView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) card[0].mSettingListView.findViewHolderForAdapterPosition(nameRow)).cell.performClick();
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("Desk plug");
        Thread.sleep(FastClickHelper.CLICK_INTERVAL); // typing takes longer than a double tap
        dialog.rightButton.performClick();
        SignedInHome.await(() -> "Desk plug".equals(cloudBlockName()));
    }

    private static String cloudBlockName() {
        try {
            return JSONObject.parseObject(SignedInHome.<String>call(cb -> IftttApi.querySubjectBlocks(DID, "shortcut", false, "", cb)))
                    .getJSONArray("blocks").getJSONObject(0).getString("name");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
