/*
 * Tests the home page fragment's cards on the main screen against the signed-in home's cloud.
 * homePage refreshes the home list, selects the home, builds the main screen and waits for a
 * settled, successful load. The card tests then build a block by hand, give it to the page through
 * onBlocksLoaded and click its laid-out row, and check what the cloud recorded or which activity
 * was started. The rename test opens the home alert's pages from the application and waits for the
 * page's own reload before resuming the main screen.
 */
package com.evririo.aqara.service.mainpage.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.HomeAlertEditPageFragment;
import com.evririo.aqara.ifttt.homealert.HomeAlertPages;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

import app.blockstate.BlockStateHelper;
import app.home.core.ifttt.data.dao.IftttRepository;
import cloud.standin.SceneState;
import app.account.HttpManager;
import app.home.ui.PositionManager;
import app.ifttt.callback.HomeAlertActionKeys;
import app.net.scene.ApiResult;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * Renamed on the alert's settings page, the home alert shows its new name on the home page when
 * the user comes back to it: the rename makes the home page load its blocks again, and the page
 * shows the blocks it last loaded when it shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlFragmentTest {

    /**
     * Supplies the signed-in home whose homeId, bind, createScene and cloud records the tests use.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Set by homePage and destroyed in leave. The rename test keeps its controller in a local of
     * the same name, so leave does not see that one and the test destroys it itself.
     */
    private ActivityController<MainActivity> main;

    @After
    public void leave() {
        // Null when a test never called homePage.
        if (main != null) main.pause().stop().destroy();
        PositionManager.getDefault().setCurrentHome(null);
    }

    /**
     * The home page of the home on the main screen, once it shows the home's blocks as the cloud
     * answered them (its cached blocks may show first) and no other load rebuilds its rows.
     */
    private ServiceControlFragment homePage() throws Exception {
        // Blocks until up to 50 positions are loaded, so the home list is filled before the home
        // is selected.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceControlFragment page = (ServiceControlFragment) main.get().pages.get(0);
        // Besides a successful answer, the wait needs at least four rows, and awaitSettled also
        // watches dataList until it stops changing.
        SignedInUser.awaitSettled(page.dataList, () -> {
            ApiResult<ServiceEntity> blocks = page.presenter.getViewModel().serviceResult.getValue();
            return page.dataList.size() >= 4 && blocks != null && blocks.getType() == ApiResult.TYPE_SUCCESS;
        });
        return page;
    }

    /** The page's control card of the block, shown as the page shows the blocks it loaded, laid out. */
    private static View card(ServiceControlFragment page, String serviceType, String subjectId, String... attrs) {
        // Wraps the hand-built block as the page would and passes it as the third list of
        // onBlocksLoaded with an empty second list. magnetCardShowsTheDoorOpen shows that the
        // second list feeds the info section. The row is then laid out and returned.
        BlockDetailWrapEntity wrap = BlockStateHelper.createBlockDetailWrap(block(serviceType, subjectId, attrs), page.getActivity());
        page.onBlocksLoaded(1, new ArrayList<>(), new ArrayList<>(Collections.singletonList(wrap)));
        return row(page, page.dataList.indexOf(wrap));
    }

    private static BlockDetailEntity block(String serviceType, String subjectId, String... attrs) {
        // Service id, subject id and name are all set to subjectId, and the state is set to 1.
        BlockDetailEntity block = new BlockDetailEntity();
        block.setServiceType(serviceType);
        block.setSubjectId(subjectId);
        block.setServiceId(subjectId);
        block.setName(subjectId);
        block.setState(1);
        List<BlockDetailAttrsEntity> list = new ArrayList<>();
        // attrs are read as name, value pairs: "on_off", "0" gives one attribute on_off with value
        // 0. An odd count makes attrs[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attrs.length; i += 2) {
            BlockDetailAttrsEntity attr = new BlockDetailAttrsEntity();
            attr.setAttr(attrs[i]);
            attr.setValue(attrs[i + 1]);
            list.add(attr);
        }
        block.setAttrs(list);
        return block;
    }

    private static View row(ServiceControlFragment page, int position) {
        // Runs posted work first so the adapter has bound the new rows before the layout.
        ShadowLooper.idleMainLooper();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 5000);
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A door sensor's info card shows the door's state. */
    @Test
    public void magnetCardShowsTheDoorOpen() throws Exception {
        home.bind("lumi.magnet1", "lumi.sensor_magnet.v2");
        ServiceControlFragment page = homePage();
        BlockDetailWrapEntity door = BlockStateHelper.createBlockDetailWrap(block("S_SENSOR_MAGNET", "lumi.magnet1", "magnet_status", "1"), page.getActivity());
        // The door block goes in the info list, so it is shown inside the page's info section row
        // and not as a row of its own.
        page.onBlocksLoaded(1, new ArrayList<>(Collections.singletonList(door)), new ArrayList<>());
        RecyclerView infos = row(page, page.dataList.indexOf(page.infoBlockList)).findViewById(R.id.rv_info_service);
        // The nested list is measured and laid out at 1080 by 600 so its first child exists; the
        // test expects "Open" for magnet_status 1.
        infos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        infos.layout(0, 0, 1080, 600);
        assertEquals("Open", ((TextView) infos.getChildAt(0).findViewById(R.id.tv_main_info)).getText().toString());
    }

    @Test
    public void plugCardsSwitchTurnsThePlugOn() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        ServiceControlFragment page = homePage();
        card(page, "S_PLUG", "lumi.plug1", "on_off", "0").findViewById(R.id.iv_switch).performClick();
        // Checks the write the switch sent for the block's service: from the card's on_off 0, the
        // click writes 1.
        SignedInUser.await(() -> "1".equals(home.cloud.serviceWrites.valueOf("lumi.plug1", "on_off")));
    }

    @Test
    public void sceneCardRunsTheScene() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        // createScene returns the scene id, which becomes the block's subject and service id.
        String scene = home.createScene("Movie");
        ServiceControlFragment page = homePage();
        card(page, "S_SCENE", scene).performClick();
        // Keeps the row at index 3 and waits until its running status is 2.
        BlockDetailWrapEntity shown = (BlockDetailWrapEntity) page.dataList.get(3);
        SignedInUser.await(() -> shown.getRunningStatus() == 2);
    }

    @Test
    public void automationCardSwitchesTheAutomationOff() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        JSONObject body = new JSONObject();
        body.put("positionId", home.homeId);
        body.put("name", "Night light");
        // Creates the automation on the cloud and uses its linkageId as the card's subject. The
        // card's ifttt_status 1 shows it enabled, and the click must bring the cloud's enable to
        // 0.
        String linkage = JSONObject.parseObject(SignedInUser.post(SceneState.LINKAGE_CREATE, body)).getString("linkageId");
        ServiceControlFragment page = homePage();
        card(page, "S_IFTTT", linkage, "ifttt_status", "1").performClick();
        SignedInUser.await(() -> enableOf(linkage) == 0);
    }

    /** The automation's enable as the cloud answers its detail. */
    private static int enableOf(String linkage) {
        try {
            // Fetches the linkage detail through HttpManager and parses the answer as JSON.
            // fastjson's getIntValue gives 0 for an absent field, so an absent enable would also
            // end the caller's wait.
            return JSONObject.parseObject(SignedInUser.<String>call(cb -> HttpManager.getInstance().getWithParams(
                    SceneState.LINKAGE_DETAIL, Collections.<String, Object>singletonMap("linkageId", linkage), cb))).getIntValue("enable");
        } catch (Exception e) {
            // Wraps any failure in an AssertionError so the wait's lambda needs no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void deviceCardsLongPressOpensItsCardSettings() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        ServiceControlFragment page = homePage();
        // A long press starts the card settings activity. The test builds it from that intent and
        // idles the looper so its setup work runs.
        card(page, "S_PLUG", "lumi.plug1", "on_off", "0").performLongClick();
        android.content.Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DeviceHomePageSettingAcitivty.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(DeviceHomePageSettingAcitivty.class, opened).setup();
        ShadowLooper.idleMainLooper();
    }

    /** The alert's row as the page shows it: a new row each time the page shows blocks it loaded. */
    private static BlockDetailWrapEntity alertRow(ServiceControlFragment page) {
        // Searches the page's rows and then the info section's blocks, since the alert can sit in
        // either; infoBlockList may be null and is then skipped.
        List<Object> rows = new ArrayList<>(page.dataList);
        if (page.infoBlockList != null) rows.addAll(page.infoBlockList.blocks);
        for (Object row : rows) {
            if (row instanceof BlockDetailWrapEntity && !((BlockDetailWrapEntity) row).isFake()
                    && "home_alert".equals(((BlockDetailWrapEntity) row).getBlockDetailEntity().getServiceType())) {
                return (BlockDetailWrapEntity) row;
            }
        }
        return null;
    }

    private static String alertName(ServiceControlFragment page) {
        BlockDetailWrapEntity row = alertRow(page);
        // Null while no alert row is shown.
        return row == null ? null : row.getBlockDetailEntity().getHomeAlertInfoEntity().getName();
    }

    /** The home page's last load of its blocks (kept for its next showing) holds the alert name. */
    private static boolean loaded(ServiceControlFragment page, String name) {
        ApiResult<ServiceEntity> blocks = page.presenter.getViewModel().serviceResult.getValue();
        // True once the view model's last result has data whose service content contains the name
        // as text; a null result or null data counts as not loaded.
        return blocks != null && blocks.data != null && blocks.data.getServiceContent().contains(name);
    }

    @Test
    public void renamedAlertShowsOnTheHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home.bind("lumi.plug1", "lumi.plug.v1");
        // Same steps as homePage, but without the settled-rows wait: this test waits only for a
        // load whose content holds the alert's name.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Intruder alert");
        alert.setPositionId(home.homeId);
        alert.setAlarm(true);
        // Creates the alert on the cloud and blocks until done, before the main screen opens.
        IftttRepository.getInstance(app).createAutomation(alert).blockingGet();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceControlFragment page = (ServiceControlFragment) main.get().pages.get(0);
        SignedInUser.await(() -> loaded(page, "Intruder alert"));
        // The main screen stays paused while the alert pages are in front and is resumed only
        // after the rename's reload.
        main.pause();
        HomeAlertActivity.start(app);
        // HomeAlertActivity.start is called with the application, so the started intent is read
        // from the application's shadow.
        HomeAlertActivity<?> alertPage = Robolectric.buildActivity(HomeAlertActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SignedInUser.await(() -> "Intruder alert".equals(alertPage.getHomeAlertInfoEntity().getName()));
        // Opens the settings from the log page's setting icon; the looper runs that transaction
        // before the settings fragment is looked up.
        HomeAlertPages.log(alertPage).getView().findViewById(R.id.iv_home_alert_setting).performClick();
        ShadowLooper.idleMainLooper();
        HomeAlertEditPageFragment<?> settings = alertPage.findFragment(HomeAlertEditPageFragment.class);
        HomeAlertPages.tap(settings.mRecycleView, settings.findItemByAction(HomeAlertActionKeys.changeHomeAlertName));
        settings.getRenameDialog().editText.setText("Burglar alert");
        // Captured before the confirm, so the wait below can tell when the page has shown a
        // rebuilt row.
        BlockDetailWrapEntity shown = alertRow(page);
        settings.getRenameDialog().rightButton.performClick();
        // The rename's reload shows the blocks the page had kept (each showing checks the home's
        // devices first, so a later showing could come before it): the page is back once it has.
        SignedInUser.await(() -> loaded(page, "Burglar alert") && alertRow(page) != shown);
        main.resume();
        // After the resume, the page's alert row carries the new name.
        SignedInUser.await(() -> "Burglar alert".equals(alertName(page)));
        main.pause().stop().destroy();
    }
}
