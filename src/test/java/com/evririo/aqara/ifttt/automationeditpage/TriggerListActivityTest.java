/*
 * Opens TriggerListActivity on the home of the SignedInHome rule after loading the homes and
 * selecting that one. Devices are bound and trigger definitions published before the page opens,
 * so that the device rows come from that state. The test waits on the page's listItems for either
 * a device ActionEntity or an EmptyBean, then reads the header entries and the row views of the
 * laid-out list. The last test drives the page's FilterPopupWindow by tapping its room labels, its
 * mask and its confirm button.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionListBinder;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import app.ifttt.actionlist.ActionItem;
import app.main.servicecard.EmptyBean;
import app.popup.FilterPopupWindow;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * Adding a trigger to an automation: the list shows the timing, automation and security guard
 * entries and the devices of the current home that can trigger (those whose model has trigger
 * conditions), and a device opens the page of its conditions; a home without such devices shows
 * the empty row. A room tapped in the filter panel counts only once the panel is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerListActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theHomesTriggerDevicesAreListedAndOneOpensItsConditions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fetches the first page of homes (offset 0, up to 50) and blocks on it, so
        // PositionManager knows the home before it is selected.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        // Only the switch model gets a trigger definition, so the plug is expected to be left out
        // and the device list holds one row.
        home.bind("lumi.158d0001", "lumi.sensor_switch.v2");
        home.bind("lumi.158d0002", "lumi.plug.v1");
        home.cloud.triggerDefinitions.publish("lumi.sensor_switch.v2", "TD.lumi.sensor_switch.single_click", "Single press", null);

        TriggerListActivity.startForGroup(app, "linkage-1", new ArrayList<>());
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        TriggerListActivity page = OpenedPages.track(Robolectric.buildActivity(TriggerListActivity.class, intent)).setup().get();
        // Before the devices load, the list can hold a different single item, so the wait also
        // checks the type of that item.
        SignedInUser.await(() -> page.listItems.size() == 1 && page.listItems.get(0) instanceof ActionEntity);
        assertEquals("lumi.158d0001", ((ActionEntity) page.listItems.get(0)).getSubjectId());
        List<String> headers = new ArrayList<>();
        // The first header item is itself a list of ActionItem entries, and only their first three
        // icon ids are compared, in order.
        for (Object header : (List<?>) page.headerItems.get(0)) {
            headers.add(((ActionItem) header).iconId);
        }
        assertEquals(Arrays.asList("app.ifttt.v1", "app.timer.v1", "app.ifttt.alert_home"), headers.subList(0, 3));
        assertEquals(page.getString(R.string.if_str), page.titleBar.getTvCenter().getText().toString());

        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the device's row is titled with its name
        assertEquals("lumi.sensor_switch.v2", ((IFTTTActionListBinder.ViewHolder) list.findViewHolderForAdapterPosition(0))
                .cell.getTvCellLeft().getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The device row starts TriggerBuildActivity with the device id in "appID" and its model
        // in "appType".
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(TriggerBuildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lumi.158d0001", next.getStringExtra("appID"));
        assertEquals("lumi.sensor_switch.v2", next.getStringExtra("appType"));
    }

    @Test
    public void aHomeWithoutTriggerDevicesShowsTheEmptyRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        // The plug's model has no published trigger definitions, so no device qualifies and the
        // list falls back to the empty row.
        home.bind("lumi.158d0002", "lumi.plug.v1");

        TriggerListActivity.startForGroup(app, "linkage-1", new ArrayList<>());
        TriggerListActivity page = OpenedPages.track(Robolectric.buildActivity(TriggerListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity())).setup().get();
        SignedInUser.await(() -> page.listItems.size() == 1 && page.listItems.get(0) instanceof EmptyBean);
    }

    /**
     * Finds the child label whose text equals the given text, or returns null so that awaits can
     * poll until the label appears. contentEquals compares against the CharSequence from getText.
     */
    private static android.view.View label(com.donkingliang.labels.LabelsView labels, String text) {
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (text.contentEquals(((android.widget.TextView) labels.getChildAt(i)).getText())) {
                return labels.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aRoomPickedInTheFilterButNotConfirmedIsNotApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The room is created in the home before the homes are fetched and the page opens, so
        // "Den" is among the filter's rooms.
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb));
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        home.bind("lumi.158d0001", "lumi.sensor_switch.v2");
        home.cloud.triggerDefinitions.publish("lumi.sensor_switch.v2", "TD.lumi.sensor_switch.single_click", "Single press", null);

        TriggerListActivity.startForGroup(app, "linkage-1", new ArrayList<>());
        TriggerListActivity page = OpenedPages.track(Robolectric.buildActivity(TriggerListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity())).setup().get();
        SignedInUser.await(() -> page.listItems.size() == 1 && page.listItems.get(0) instanceof ActionEntity);
        FilterPopupWindow filter = page.popupWindow;

        // the filter opens (as a tap on it does once the app bar has collapsed); Den is tapped, then
        // the panel is closed without confirming
        page.onFilterClick(page.filterView);
        // The room labels fill in after the filter opens, so the test polls for "Den" before
        // tapping it.
        SignedInUser.await(() -> label(filter.roomLabels, "Den") != null);
        android.view.View tapped = label(filter.roomLabels, "Den");
        tapped.performClick();
        // Tapping the mask closes the panel without confirming the tapped room.
        filter.maskView.performClick();
        SignedInUser.await(() -> !filter.isShowing());

        // reopened, it reloads the rooms and shows none picked, and confirming keeps the whole home
        page.onFilterClick(page.filterView);
        // Waiting for a Den label other than the tapped view shows that the labels were rebuilt on
        // reopening.
        SignedInUser.await(() -> label(filter.roomLabels, "Den") != null && label(filter.roomLabels, "Den") != tapped);
        assertFalse(label(filter.roomLabels, "Den").isSelected());
        filter.confirmButton.performClick();
        SignedInUser.await(() -> !filter.isShowing());
        // With no room applied, the filter text shows the device list title, covering the whole
        // home.
        assertEquals(page.getString(R.string.device_list), page.filterConditionView.getText().toString());
    }
}
