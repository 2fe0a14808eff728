/*
 * Drives the main screen's home tab against the signed-in home's cloud. Each test binds devices
 * and reports their values. homeTab then posts the home page's service ids, refreshes the home
 * list, selects the home and opens the main screen, and waits until the tab's rows settle with the
 * last requested card present. tap lays the tab's list out, clicks one card and returns whatever
 * fragment sits in the main panel container. The assertions then read that panel, the card row or
 * the device values the cloud recorded. The FM test goes on through the FM main page and the radio
 * list page and checks the kept radios after returning.
 */
package com.evririo.aqara.service.mainpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.charts.curvechart.SingleCurveChartFragment;
import com.evririo.aqara.device.devicepage.gateway.fm.view.GatewayFMCollectionActivity;
import com.evririo.aqara.device.devicepage.gateway.fm.view.GatewayFMMainActivity;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.subpage.FMPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.LeftRightCurtainPanelFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.StandInCatalogue;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.camera.p2p.FmRadioManager;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import app.net.scene.ApiResult;
import cloud.standin.HomeCardState;
import position.callback.PositionRepository2;
import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The home tab's cards, as the cloud answers the home page's services: each card has its device's
 * service type, online state and reported values, so a tap opens its panel or switches it; a
 * gateway's FM card opens the FM page, which lists the radios kept as favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    /**
     * Device ids bound in the home; the FM card's service id is GATEWAY followed by ".fm", as the
     * FM test builds it.
     */
    private static final String CURTAIN = "lumi.158d00c0a001";
    private static final String SENSOR = "lumi.158d00c0a002";
    private static final String PLUG = "lumi.158d00c0a003";
    private static final String GATEWAY = "lumi.158d00c0a004";

    /**
     * Supplies the signed-in home whose homeId, bind, report and cloud records the tests use.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Set by homeTab; tap reads its panel state and fragment manager, and the FM test reads its
     * started activities, so homeTab must run before either.
     */
    private MainActivity main;

    @After
    public void leave() {
        // Runs after every test so the pages it opened, the selected home and the radio catalogue
        // do not carry into the next test.
        OpenedPages.closeAll();
        PositionManager.getDefault().setCurrentHome(null);
        StandInCatalogue.clear();
    }

    /** The home tab once it shows the cards of the services on the home page, as the home page's editor saved them. */
    private ServiceControlFragment homeTab(String... serviceIds) throws Exception {
        JSONObject assign = new JSONObject();
        assign.put("panelId", home.homeId);
        // The cast makes Arrays.asList return a List<Object>, the type JSONArray's list
        // constructor takes; the ids keep the order they were passed in.
        assign.put("serviceIds", new JSONArray(Arrays.asList((Object[]) serviceIds)));
        SignedInUser.post(HomeCardState.SERVICE_BLOCK_ASSIGN, assign);
        // Loads up to 50 positions and blocks until the load ends, so the home list is filled
        // before the home is selected.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        main = SignedInUser.openMainScreen();
        ServiceControlFragment page = (ServiceControlFragment) main.pages.get(0);
        // The tab may first show cached blocks, so the wait needs a successful cloud answer and
        // the card of the last id. With ids CURTAIN, SENSOR, PLUG it waits for the PLUG card,
        // while awaitSettled also watches dataList for further changes.
        SignedInUser.awaitSettled(page.dataList, () -> {
            ApiResult<ServiceEntity> blocks = page.presenter.getViewModel().serviceResult.getValue();
            return blocks != null && blocks.getType() == ApiResult.TYPE_SUCCESS && card(page, serviceIds[serviceIds.length - 1]) != null;
        });
        return page;
    }

    /** The card of the service as the home tab shows it, or null. */
    private static BlockDetailWrapEntity card(ServiceControlFragment page, String serviceId) {
        // Skips fake rows and any row that is not a BlockDetailWrapEntity; if two rows share the
        // service id, the first one wins.
        for (Object row : page.dataList) {
            if (row instanceof BlockDetailWrapEntity && !((BlockDetailWrapEntity) row).isFake()
                    && serviceId.equals(((BlockDetailWrapEntity) row).getBlockDetailEntity().getServiceId())) {
                return (BlockDetailWrapEntity) row;
            }
        }
        return null;
    }

    /** Taps the service's card; answers the panel it opens over the main screen (null for none). */
    private Fragment tap(ServiceControlFragment page, String serviceId) throws Exception {
        // Clears the previous panel state so the fragment read at the end belongs to this tap.
        main.resetPanelState();
        ShadowLooper.idleMainLooper();
        // Robolectric idles the looper without waiting in real time, so the gap between taps is
        // made with a real sleep.
        Thread.sleep(600); // taps closer than the page's fast-click interval are dropped
        // Lays the list out 1080 by 5000 pixels so the cards get view holders;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 5000);
        // If the card is absent, card returns null and indexOf gives -1, so there is no holder and
        // the click throws a NullPointerException.
        page.recyclerView.findViewHolderForAdapterPosition(page.dataList.indexOf(card(page, serviceId))).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Null when the tap opened no panel, as the plug's switch tap does in the first test.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_panel_container);
    }

    @Test
    public void cardsOpenTheirPanelsAndThePlugSwitches() throws Exception {
        home.bind(CURTAIN, "lumi.curtain.hagl04");
        home.report(CURTAIN, "curtain_level", "40");
        home.bind(SENSOR, "lumi.sensor_ht.agl02");
        home.report(SENSOR, "temperature_value", "2150");
        home.report(SENSOR, "humidity_value", "4800");
        // Adds one history point at getDayStart(now, -1) plus nine hours (9 * 3600000 ms), the
        // single entry the sensor's chart must later show.
        home.cloud.resourceHistory.report(SENSOR, "temperature_value", DateUtils3.getDayStart(new Date().getTime(), -1) + 9 * 3600_000L, "2150");
        home.bind(PLUG, "lumi.plug.maeu01");
        home.report(PLUG, "on_off", "0");
        // The plug is listed last, so homeTab returns only once the plug card exists.
        ServiceControlFragment page = homeTab(CURTAIN, SENSOR, PLUG);

        Fragment curtain = tap(page, CURTAIN);
        assertTrue(curtain instanceof LeftRightCurtainPanelFragment);
        // The curtain panel's progress text is the reported level "40" followed by the
        // humidity_suffix string.
        assertEquals("40" + curtain.getString(R.string.humidity_suffix), ((LeftRightCurtainPanelFragment) curtain).progressText.getText().toString());

        // The reported humidity value 4800 shows on the sensor card as "48 %".
        assertTrue(card(page, SENSOR).getStyledInfo().toString().contains("48 %"));
        SingleCurveChartFragment chart = (SingleCurveChartFragment) tap(page, SENSOR);
        // The chart fills in later, so the test waits for exactly one entry and checks that it
        // holds the reported 2150.
        SignedInUser.await(() -> chart.chart.getData() != null && chart.chart.getData().getEntryCount() == 1);
        assertEquals(2150f, chart.chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        // The plug's tap opens no panel and switches the plug instead, so the cloud's on_off goes
        // from the reported 0 to 1 and the card then turns active.
        assertNull(tap(page, PLUG));
        SignedInUser.await(() -> "1".equals(home.cloud.devices.value(PLUG, "on_off")));
        SignedInUser.await(() -> card(page, PLUG).isActive());
    }

    /**
     * Builds a Radio from its id and name, with a rate-64 AAC url made from the id: id 2011 gives
     * live/2011/64.m3u8.
     */
    private static Radio radio(long id, String name) {
        Radio radio = new Radio();
        radio.setDataId(id);
        radio.setRadioName(name);
        radio.setRate64AacUrl("live/" + id + "/64.m3u8");
        return radio;
    }

    /** The rows of the FM page's kept radios. */
    private static String kept(GatewayFMMainActivity fm) {
        // Appends each row's text followed by '|', so two kept rows give "Radio One|Radio Two|" in
        // the page's order; every child of collectedRows is cast to TextView.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < fm.collectedRows.getChildCount(); i++) {
            rows.append(((TextView) fm.collectedRows.getChildAt(i)).getText()).append('|');
        }
        return rows.toString();
    }

    @Test
    public void gatewaysFmCardOpensTheFmPageThatShowsTheKeptRadios() throws Exception {
        StandInCatalogue.clear();
        StandInCatalogue.addRadio(radio(2011, "Radio One"), 1, 11);
        StandInCatalogue.addRadio(radio(2012, "Radio Two"), 1, 11);
        home.bind(GATEWAY, "lumi.gateway.aqhm01");
        // Puts both the gateway's own service and its FM service on the home page; the FM service
        // is last, so homeTab waits for its card.
        ServiceControlFragment page = homeTab(GATEWAY, GATEWAY + ".fm");

        FMPanelFragment panel = (FMPanelFragment) tap(page, GATEWAY + ".fm");
        // The favourites block must be visible before it is clicked. Its click starts
        // GatewayFMMainActivity from the main screen, and the test builds that activity from the
        // recorded intent.
        assertEquals(View.VISIBLE, panel.favLayout.getVisibility());
        panel.favLayout.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GatewayFMMainActivity.class.getName(), opened.getComponent().getClassName());
        // Tracking the controller lets leave() close the page if the test fails before the page's
        // own pause and stop.
        ActivityController<GatewayFMMainActivity> fmPage = OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class, opened).setup());
        GatewayFMMainActivity fm = fmPage.get();
        // Waits until FmRadioManager has a play history before the page's controls are used.
        SignedInUser.await(() -> FmRadioManager.getCurrentInstance().getPlayHistory() != null);
        // Takes the add control as the third child of collectedRows' parent, so this lookup
        // depends on that layout's child order; its text is then checked against gateway_fm_add.
        TextView add = (TextView) ((android.view.ViewGroup) fm.collectedRows.getParent()).getChildAt(2);
        assertEquals(fm.getString(R.string.gateway_fm_add), add.getText().toString());
        add.performClick();
        // The FM page is paused and stopped but not destroyed, so it can be restarted after the
        // radio list closes.
        fmPage.pause().stop();

        // The add click started the radio list page, which is built here from the FM page's next
        // started intent.
        ActivityController<GatewayFMCollectionActivity> list = OpenedPages.track(Robolectric.buildActivity(GatewayFMCollectionActivity.class, shadowOf(fm).getNextStartedActivity()).setup());
        GatewayFMCollectionActivity radios = list.get();
        SignedInUser.await(() -> radios.listAdapter.getItemCount() == 4);
        // Tapping row 1 plays that radio: the gateway's "14.12.85" value becomes JSON whose id is
        // 2011, the first radio added.
        row(radios, 1).performClick();
        SignedInUser.await(() -> home.cloud.devices.value(GATEWAY, "14.12.85") != null
                && JSONObject.parseObject(home.cloud.devices.value(GATEWAY, "14.12.85")).getLongValue("id") == 2011);
        // Each favourite tap adds one channel id for the gateway on the cloud. The test waits for
        // a count of 1 before the second tap so the two additions happen one after the other.
        row(radios, 1).findViewById(R.id.iv_fm_fav_view).performClick();
        SignedInUser.await(() -> home.cloud.fmChannels.channelIds(GATEWAY).size() == 1);
        row(radios, 2).findViewById(R.id.iv_fm_fav_view).performClick();
        SignedInUser.await(() -> home.cloud.fmChannels.channelIds(GATEWAY).size() == 2);
        // The list page is destroyed before the FM page comes back.
        list.pause().stop().destroy();

        fmPage.restart().resume();
        // the page redraws once the gateway's channels are fetched again
        SignedInUser.await(() -> fm.collectedRows.getChildCount() == 2);
        // The joined rows are the assertion message, so a failure shows what the page kept; both
        // names must appear with their '|', in either order.
        assertTrue(kept(fm), kept(fm).contains("Radio One|") && kept(fm).contains("Radio Two|"));
    }

    private static View row(GatewayFMCollectionActivity radios, int position) {
        // Measures the list at exactly 1080 by 1920 and lays it out so the rows on that area get
        // view holders; a position outside it gives a null holder, and the itemView read throws.
        radios.collectionRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        radios.collectionRecyclerView.layout(0, 0, 1080, 1920);
        return radios.collectionRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
