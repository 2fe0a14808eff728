/*
 * Tests the home page card settings page reached from the device settings page, against the fake
 * cloud of the SignedInHome rule. openCards starts the settings page through the IDeviceSettings
 * service, waits for the row that opens DeviceHomePageSettingAcitivty, taps it, and builds that
 * page from the started intent. Both controllers are kept in fields that close() tears down. shown
 * waits until a fragment of the given class has a view: one-block devices are taken straight to
 * the card fragment, two-channel devices go through the list first. Card rows are tapped after a
 * manual layout, and the cloud's blocks are read back with IftttApi.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import org.robolectric.shadows.ShadowActivity;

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
import com.evririo.aqara.main.repository.MainPageConfigEntity;
import com.evririo.aqara.main.repository.MainPageRepository;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
        // cards stays null when a test fails before openCards has built the card page.
        if (cards != null) {
            cards.pause().stop().destroy();
        }
        settings.pause().stop().destroy();
    }

    @Test
    public void theCardRowShowsTheServiceAndWritesShowAndNameToTheCloud() throws Exception {
        home.bind(DID, MODEL);
        // Empties the home's cards in the cloud, so the check after the switch proves that the
        // switch added this device.
        clearHomeCards();
        // The cloud keeps home cards per user and per home, so the user id is needed for cardsOf.
        String user = AccountManager.Companion.getInstance().getUserId();
        openCards(DID, MODEL);
        HomePageServiceSettingFragment card = shown(HomePageServiceSettingFragment.class);
        // The opened card is this device's, and its name row starts at the model, which is the
        // name bind leaves.
        assertEquals(DID, card.alarmEditEntity.getSubjectId());
        assertEquals(MODEL, card.nameBean.getRightString());

        tapShowSwitch(card);
        SignedInHome.await(() -> home.cloud.homeCards.cardsOf(user, home.homeId).contains(DID));

        rename(card, "Desk plug");
        // Block 0 is this device's only block.
        SignedInHome.await(() -> "Desk plug".equals(cloudBlockName(DID, 0)));
    }

    /** Switched on and then off, the card leaves the home page in the cloud. */
    @Test
    public void theCardSwitchedOffLeavesTheHomePage() throws Exception {
        home.bind(DID, MODEL);
        String user = AccountManager.Companion.getInstance().getUserId();
        openCards(DID, MODEL);
        HomePageServiceSettingFragment card = shown(HomePageServiceSettingFragment.class);
        // Row 1 is the show-on-home switch, the same row tapShowSwitch taps.
        SettingPageBean show = (SettingPageBean) card.items.get(1);
        // The first round taps and waits for the on value; the second taps and waits for the off
        // value. Waiting for the loading state to end before the next tap keeps the two requests
        // from overlapping.
        for (String state : new String[]{show.getOnValue(), show.getOffValue()}) {
            tapShowSwitch(card);
            SignedInHome.await(() -> {
                ShadowLooper.idleMainLooper();
                return state.equals(show.getRightString()) && !"loading".equals(show.getLoadingState());
            });
        }
        // There is no clear beforehand here: the check is only that the device is absent after the
        // switch is turned off.
        assertFalse(home.cloud.homeCards.cardsOf(user, home.homeId).contains(DID));
    }

    /**
     * A device with values of two channels has two blocks: the page lists them, a tap opens the
     * second one's card, and its new name is the second block's in the cloud, the first keeps its.
     */
    @Test
    public void twoBlocksAreListedAndTheOneOpenedIsRenamed() throws Exception {
        String did = "lumi.158d0001a2b3c5";
        String model = "lumi.relay.c2acn01";
        bindTwoChannels(did, model);
        openCards(did, model);
        HomePageSettingListFragment list = shown(HomePageSettingListFragment.class);
        list.mRecyclerView.measure(0, 0);
        list.mRecyclerView.layout(0, 0, 1080, 1920);
        assertEquals(4, list.adapter.getItemCount()); // spacer, a row each block, spacer
        // Position 2 is the second block's row, after the spacer and the first block's row.
        list.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        HomePageServiceSettingFragment card = shown(HomePageServiceSettingFragment.class);
        // The second block's card has index 2.
        assertEquals(2, card.alarmEditEntity.getIndex());

        rename(card, "Right relay");
        // The renamed block sits at position 1 of the cloud's blocks array; position 0 keeps the
        // model as its name.
        SignedInHome.await(() -> "Right relay".equals(cloudBlockName(did, 1)));
        assertEquals(model, cloudBlockName(did, 0));
    }

    /**
     * The second channel's card switched on from its block's page is on the home page as the
     * app reads the home's cards.
     */
    @Test
    public void theSecondChannelsCardSwitchedOnIsOnTheHomePage() throws Exception {
        String did = "lumi.158d0001a2b3c5";
        String model = "lumi.relay.c2acn01";
        bindTwoChannels(did, model);
        // Cleared after binding, so afterwards the only card is the one switched on here.
        clearHomeCards();
        openCards(did, model);
        HomePageSettingListFragment list = shown(HomePageSettingListFragment.class);
        list.mRecyclerView.measure(0, 0);
        list.mRecyclerView.layout(0, 0, 1080, 1920);
        list.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        HomePageServiceSettingFragment card = shown(HomePageServiceSettingFragment.class);
        tapShowSwitch(card);
        MainPageRepository cards = new MainPageRepository(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            shown.clear();
            // Each card is written as subject id, "#", then index, so the single expected entry is
            // the did followed by "#2".
            for (MainPageConfigEntity config : cards.loadDataByNetwork(home.homeId).blockingGet()) {
                shown.add(config.getSubjectId() + "#" + config.getIndex());
            }
            // Waits until the cloud returns at least one card; the assertion then requires exactly
            // this one.
            return !shown.isEmpty();
        });
        assertEquals(Collections.singletonList(did + "#2"), shown);
    }

    /**
     * The card's icon row: the picker offers the icons of the card's category (a plug's); the picked one is
     * the block's icon in the cloud and the row and the card's preview show it.
     */
    @Test
    public void theIconPickedForTheCardIsSavedAndShown() throws Exception {
        home.bind(DID, MODEL);
        openCards(DID, MODEL);
        HomePageServiceSettingFragment card = shown(HomePageServiceSettingFragment.class);
        // The icon row is wherever iconBean sits in items.
        int iconRow = card.items.indexOf(card.iconBean);
        card.mSettingListView.measure(0, 0);
        card.mSettingListView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) card.mSettingListView.findViewHolderForAdapterPosition(iconRow)).cell.performClick();
        // The icon row starts the picker for a result. The request's intent is kept both to build
        // the picker and to route its answer back.
        ShadowActivity.IntentForResult started = shadowOf(cards.get()).getNextStartedActivityForResult();
        ActivityController<ChangeIconActivity> picker = Robolectric.buildActivity(ChangeIconActivity.class, started.intent).setup();
        // The picker's grid is the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        int fan = 0;
        // Steps to the grid position whose item is the "ctrl_fan" icon name.
        while (!"ctrl_fan".equals(grid.getAdapter().getItem(fan))) {
            fan++;
        }
        grid.performItemClick(null, fan, fan);
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            // Picking an item finishes the picker with a result; the wait ends once it is
            // finishing.
            return picker.get().isFinishing();
        });
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed back to the card page here.
        shadowOf(cards.get()).receiveResult(started.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        // The row's bean and block 0's iconId in the cloud must both hold the picked name.
        assertEquals("ctrl_fan", card.iconBean.getIconName());
        assertEquals("ctrl_fan", JSONObject.parseObject(SignedInHome.<String>call(cb -> IftttApi.querySubjectBlocks(DID, "shortcut", false, "", cb)))
                .getJSONArray("blocks").getJSONObject(0).getString("iconId"));
    }

    private void clearHomeCards() throws Exception {
        JSONObject none = new JSONObject();
        // BLOCK_ASSIGN with an empty blocks array for this home's panel leaves the home with no
        // cards.
        none.put("panelId", home.homeId);
        none.put("blocks", new JSONArray());
        SignedInHome.post(HomeCardState.BLOCK_ASSIGN, none);
    }

    private void bindTwoChannels(String did, String model) throws Exception {
        home.bind(did, model);
        // Channel 0 and channel 1 each report a status value.
        home.report(did, "ctrl_ch0_status", "1");
        home.report(did, "ctrl_ch1_status", "0");
    }

    /** Taps the card's show-on-home switch (its second row). */
    private static void tapShowSwitch(HomePageServiceSettingFragment card) {
        card.mSettingListView.measure(0, 0);
        card.mSettingListView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) card.mSettingListView.findViewHolderForAdapterPosition(1)).cell.ivRight.performClick();
    }

    /** Opens the device's settings as the device page does and taps its home page card row. */
    private void openCards(String did, String model) throws Exception {
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        Application app = RuntimeEnvironment.getApplication();
        IDeviceSettings opener = ARouter.getInstance().navigation(IDeviceSettings.class);
        opener.init(app);
        opener.openSettingPageWithoutParent(model, did, model, "");
        // The settings page is built from the next intent the application started.
        settings = Robolectric.buildActivity(SettingPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SettingPageActivity page = settings.get();
        // A one-element array lets the wait's lambda report the row it finds.
        int[] row = {-1};
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < page.items.size(); i++) {
                Object item = page.items.get(i);
                // The card row is the SettingPageBean whose click target is the card page's class
                // name.
                if (item instanceof SettingPageBean && DeviceHomePageSettingAcitivty.class.getName()
                        .equals(((SettingPageBean) item).getClickPerformInfo())) {
                    row[0] = i;
                }
            }
            // The wait also needs the page's service list filled before the row is tapped.
            return row[0] >= 0 && !page.serviceList.isEmpty();
        });
        page.recyclerView.scrollToPosition(row[0]);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(row[0])).cell.performClick();
        Intent started;
        do {
            // Other starts are skipped until the card page's intent comes up.
            started = shadowOf(app).getNextStartedActivity();
        } while (!DeviceHomePageSettingAcitivty.class.getName().equals(started.getComponent().getClassName()));
        cards = Robolectric.buildActivity(DeviceHomePageSettingAcitivty.class, started).setup();
    }

    /** The page of that class the screen shows, once its view is there. */
    private <T extends Fragment> T shown(Class<T> page) throws Exception {
        Fragment[] found = new Fragment[1];
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            for (Fragment shown : cards.get().getSupportFragmentManager().getFragments()) {
                // Only a fragment of the requested class whose view exists counts, since callers
                // read its views.
                if (page.isInstance(shown) && shown.getView() != null) {
                    found[0] = shown;
                }
            }
            return found[0] != null;
        });
        return page.cast(found[0]);
    }

    /** Renames the card through its name row's dialog. */
    private static void rename(HomePageServiceSettingFragment card, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        // looked up after the looper ran: the card's overview answer can put a row before the name row
        int nameRow = card.items.indexOf(card.nameBean);
        card.mSettingListView.measure(0, 0);
        card.mSettingListView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) card.mSettingListView.findViewHolderForAdapterPosition(nameRow)).cell.performClick();
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(name);
        Thread.sleep(FastClickHelper.CLICK_INTERVAL); // typing takes longer than a double tap
        dialog.rightButton.performClick();
    }

    private static String cloudBlockName(String did, int block) {
        try {
            // Reads the device's "shortcut" blocks from the cloud and returns the name of the
            // block at the given position.
            return JSONObject.parseObject(SignedInHome.<String>call(cb -> IftttApi.querySubjectBlocks(did, "shortcut", false, "", cb)))
                    .getJSONArray("blocks").getJSONObject(block).getString("name");
        } catch (Exception e) {
            // Failures become an unchecked AssertionError, so the method needs no throws clause
            // and can be called inside the wait lambdas.
            throw new AssertionError(e);
        }
    }
}
