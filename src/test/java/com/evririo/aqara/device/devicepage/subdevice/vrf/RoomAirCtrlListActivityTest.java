/*
 * Drives the VRF gateway's units page under Robolectric against the signed-in test home. Each test
 * binds GW, seeds unit aliases through ResourceApi, and calls a static starter. It then builds the
 * activity from the intent that the starter queued on the application. Rows are read from the
 * laid-out RecyclerView through shown, find and rowOf, and cloud writes are read back through
 * home.cloud. The scene and automation tests register this instance on the default EventBus around
 * the confirm click, so onActionBuilt collects each ActionItemState into built.
 */
package com.evririo.aqara.device.devicepage.subdevice.vrf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.ctrlac.HvacControlActivity;

import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ACStatusActionFragment;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.IFTTTDetailBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ifttt.actionbuild.ActionItemState;
import app.api.requests.ResourceApi;
import app.device.roomaircontrol.scene.SlideRvAdapter;
import app.ui.dialog.ClearableEditDialog;
import testsupport.SignedInUser;

/**
 * The VRF gateway's indoor units page, opened with its own starter: it lists the units whose names
 * the cloud holds, and renaming a unit from its row's menu writes the new name to the cloud and
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAirCtrlListActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Gateway id bound in every test; the control and setting intents are expected to carry it as
     * their did extra.
     */
    private static final String GW = "lumi.158d00vrf0001";
    /**
     * Model passed with GW to home.bind, to startForDevice and as the action entities' subject
     * model.
     */
    private static final String MODEL = "lumi.airrtc.vrfegl01";

    /**
     * JUnit requires a rule field to be public; home.cloud is where the assertions read back
     * names, rooms and device values.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void listsTheUnitsAndRenamesOneInTheCloud() throws Exception {
        // Binding comes first; the two alias calls then name units of this gateway, which is what
        // puts them in the list.
        home.bind(GW, MODEL);
        // SignedInUser.call turns the callback API into a call that returns its result, so the
        // alias is stored before the page starts.
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2001", "Living room AC", null, cb));
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2002", "Study AC", null, cb));

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not launch started activities: startForDevice only queues an intent,
        // which the next lines take and build by hand.
        RoomAirCtrlListActivity.startForDevice(app, GW, MODEL, "VRF gateway");
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup drives create, start and resume and makes the page visible; track hands the page
        // to closePages.
        RoomAirCtrlListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(RoomAirCtrlListActivity.class, started).setup()).get();
        RecyclerView list = page.findViewById(R.id.slide_recycler_view);
        // Names arrive after setup, so both rows are awaited; shown lays the list out again on
        // each poll so newly bound rows become children.
        SignedInHome.await(() -> shown(list, "Living room AC") != null && shown(list, "Study AC") != null);

        // rowOf climbs from the name's TextView to the RecyclerView child, which is the row
        // holding the slide menu items.
        View row = rowOf(list, shown(list, "Study AC"));
        // performClick fires the listener even though the slide menu was never swiped open.
        row.findViewById(R.id.rename_slide_item).performClick();
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        // The dialog starts filled with the unit's current name.
        assertEquals("Study AC", dialog.getInputText());
        dialog.editText.setText("Bedroom AC");
        dialog.rightButton.performClick();

        // The cloud alias of unit 8.0.2002 is checked first; the list is then awaited separately,
        // since its refresh comes later.
        SignedInHome.await(() -> "Bedroom AC".equals(home.cloud.resourceAliases.name(GW, "8.0.2002")));
        SignedInHome.await(() -> shown(list, "Bedroom AC") != null);
        // The other unit keeps its name, so the rename touched only 8.0.2002.
        assertTrue(shown(list, "Living room AC") != null);

        // a blank name is refused
        rowOf(list, shown(list, "Bedroom AC")).findViewById(R.id.rename_slide_item).performClick();
        // Three spaces count as blank: the expected result is the character-limit toast, not a
        // write.
        dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("   ");
        dialog.rightButton.performClick();
        // The expected text comes from the page's own string resource, so the check does not
        // depend on the locale.
        assertEquals(page.getString(R.string.accessory_dialog_limit_character), ShadowToast.getTextOfLatestToast());
    }

    /** A gateway with no unit named yet: its list shows the empty hint. */
    @Test
    public void aGatewayWithNoUnitShowsTheEmptyHint() throws Exception {
        home.bind(GW, MODEL);
        Application app = RuntimeEnvironment.getApplication();
        // As in the first test, the intent is taken from the application's queue and built by
        // hand.
        RoomAirCtrlListActivity.startForDevice(app, GW, MODEL, "VRF gateway");
        RoomAirCtrlListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(RoomAirCtrlListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        RecyclerView list = page.findViewById(R.id.slide_recycler_view);
        // The hint is found as a TextView inside the list, because shown searches only the
        // RecyclerView's subtree.
        SignedInHome.await(() -> shown(list, page.getString(R.string.no_room_air_ctrl)) != null);
    }

    /**
     * A unit's row opens the unit's control page and its row menu's setting opens the unit's
     * settings page, both for the gateway's unit: pages the app has registered (an unregistered page can't be started).
     */
    @Test
    public void aUnitOpensItsRegisteredControlAndSettingPages() throws Exception {
        home.bind(GW, MODEL);
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2001", "Living room AC", null, cb));

        Application app = RuntimeEnvironment.getApplication();
        RoomAirCtrlListActivity.startForDevice(app, GW, MODEL, "VRF gateway");
        Intent started = shadowOf(app).getNextStartedActivity();
        // Built without track, so the test drives the controller to destroy itself at the end.
        org.robolectric.android.controller.ActivityController<RoomAirCtrlListActivity> controller =
                Robolectric.buildActivity(RoomAirCtrlListActivity.class, started).setup();
        RecyclerView list = controller.get().findViewById(R.id.slide_recycler_view);
        SignedInHome.await(() -> shown(list, "Living room AC") != null);
        View row = rowOf(list, shown(list, "Living room AC"));

        // A plain tap on the row, not on a menu item, starts the control page.
        row.performClick();
        Intent control = shadowOf(app).getNextStartedActivity();
        assertEquals(HvacControlActivity.class.getName(), control.getComponent().getClassName());
        // did carries the gateway and attr carries the unit key, for both pages.
        assertEquals(GW, control.getStringExtra("did"));
        assertEquals("8.0.2001", control.getStringExtra("attr"));
        // resolveActivity returns null when the manifest does not declare the activity, so a
        // non-null result proves it is registered; the class name is the failure message.
        assertNotNull(control.getComponent().getClassName(), app.getPackageManager().resolveActivity(control, 0));
        row.findViewById(R.id.setting_slide_item).performClick();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomAirCtrlMoreSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(GW, setting.getStringExtra("did"));
        assertEquals("8.0.2001", setting.getStringExtra("attr"));
        assertNotNull(setting.getComponent().getClassName(), app.getPackageManager().resolveActivity(setting, 0));
        // Pause, stop and destroy end this page's lifecycle, since closePages does not know about
        // it.
        controller.pause().stop().destroy();
    }

    /**
     * A unit's settings page, opened from its row menu: it shows the unit's name and room; renaming
     * it and moving it to a room chosen on the room list write both to the unit's alias in the
     * cloud, and the units page shows the new name.
     */
    @Test
    public void aUnitsSettingsRenameAndMoveIt() throws Exception {
        home.bind(GW, MODEL);
        // Creates a Study room in the test home and keeps its positionId, which the room check
        // near the end compares against.
        String study = com.alibaba.fastjson.JSONObject.parseObject(SignedInUser.<String>call(cb -> app.api.requests.PositionApi
                .createRoom("Study", home.homeId, "", false, cb))).getString("positionId");
        // blockingGet holds the test until the home's positions are fetched, before any page that
        // lists rooms is opened.
        position.callback.PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        app.home.ui.PositionManager.getDefault().setCurrentHomeId(home.homeId);
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2001", "Living room AC", null, cb));
        Application app = RuntimeEnvironment.getApplication();
        RoomAirCtrlListActivity.startForDevice(app, GW, MODEL, "VRF gateway");
        RoomAirCtrlListActivity list = testsupport.OpenedPages.track(Robolectric.buildActivity(RoomAirCtrlListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        RecyclerView rows = list.findViewById(R.id.slide_recycler_view);
        SignedInHome.await(() -> shown(rows, "Living room AC") != null);
        rowOf(rows, shown(rows, "Living room AC")).findViewById(R.id.setting_slide_item).performClick();
        // The settings intent queued by the row menu builds the settings page, whose name cell
        // shows the alias set above.
        RoomAirCtrlMoreSettingActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(
                RoomAirCtrlMoreSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        assertEquals("Living room AC", page.nameCell.getTvCellRight().getText().toString());

        page.nameCell.performClick();
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("Den AC");
        dialog.rightButton.performClick();
        // The new name reaches the cloud alias of unit 8.0.2001.
        SignedInHome.await(() -> "Den AC".equals(home.cloud.resourceAliases.name(GW, "8.0.2001")));
        // The units page stays open behind the settings page and shows the new name.
        SignedInHome.await(() -> shown(rows, "Den AC") != null);

        page.roomCell.performClick();
        // The room cell starts the room list from the settings page, so the intent is taken from
        // that page's queue, not the application's.
        Intent choose = shadowOf(page).getNextStartedActivity();
        com.evririo.aqara.position.RoomSelectActivity rooms = testsupport.OpenedPages.track(Robolectric.buildActivity(
                com.evririo.aqara.position.RoomSelectActivity.class, choose).setup()).get();
        SignedInHome.await(() -> shown(rooms.findViewById(R.id.rv_simple_list), "Study") != null);
        rowOf(rooms.findViewById(R.id.rv_simple_list), shown(rooms.findViewById(R.id.rv_simple_list), "Study")).performClick();
        // Robolectric does not pass results between activities built by hand, so the room list's
        // result code and intent are delivered to the settings page explicitly.
        shadowOf(page).receiveResult(choose, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        // The room write sets the alias's room to Study's id and, as checked next, leaves the name
        // Den AC in place.
        SignedInHome.await(() -> study.equals(home.cloud.resourceAliases.room(GW, "8.0.2001")));
        assertEquals("Den AC", home.cloud.resourceAliases.name(GW, "8.0.2001"));
        SignedInHome.await(() -> "Study".equals(page.roomCell.getTvCellRight().getText().toString()));
    }

    /**
     * Actions posted while this instance is registered, in arrival order; JUnit makes a new
     * instance per test, so each test starts with an empty list.
     */
    public final java.util.List<ActionItemState> built = new java.util.ArrayList<>();

    /**
     * EventBus calls this only while the instance is registered, which the tests do just around a
     * confirm click.
     */
    @Subscribe
    public void onActionBuilt(ActionItemState state) {
        built.add(state);
    }

    /**
     * A scene's AC control action of the VRF gateway: the picked unit, confirmed, opens the AC
     * status page, and its confirmed status goes back to the scene editor as the unit's action.
     */
    @Test
    public void aUnitsAcStatusGoesBackToTheScene() throws Exception {
        home.bind(GW, MODEL);
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2001", "Living room AC", null, cb));
        // The action being built: the gateway as subject, then params in order PD.resIndex and
        // PD.status, which the assertions later read as index 0 and 1.
        ActionEntity action = new ActionEntity();
        action.setSubjectId(GW);
        action.setSubjectModel(MODEL);
        action.setActionDefinitionId("AD.lumi.airrtc.hvac_ctrl");
        action.setActionName("Set AC");
        for (String id : new String[]{"PD.resIndex", "PD.status"}) {
            ActionParams param = new ActionParams();
            param.setParamId(id);
            action.getParams().add(param);
        }

        Application app = RuntimeEnvironment.getApplication();
        // Starts the units page in action mode with the entity above; the built page is again a
        // controller that the test destroys itself.
        RoomAirCtrlListActivity.startForAction(app, 1, -1, null, action, true, false);
        org.robolectric.android.controller.ActivityController<RoomAirCtrlListActivity> controller =
                Robolectric.buildActivity(RoomAirCtrlListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecyclerView list = controller.get().findViewById(R.id.slide_recycler_view);
        SignedInHome.await(() -> shown(list, "Living room AC") != null);
        rowOf(list, shown(list, "Living room AC")).performClick();
        // the picked unit is ticked
        SlideRvAdapter.SlideViewHolder picked = (SlideRvAdapter.SlideViewHolder) list.getChildViewHolder(rowOf(list, shown(list, "Living room AC")));
        // Robolectric's drawable shadow gives the resource the drawable was created from, which is
        // how the tick is told apart.
        assertEquals(R.mipmap.checkbox_selected, shadowOf(picked.cell.getIvCellRight().getDrawable()).getCreatedFromResId());
        ((com.evririo.aqara.common.ui.titlebar.TitleBar) controller.get().findViewById(com.evririo.aqarahome.R.id.title_bar)).getTvRight().performClick();

        // Confirming the pick in the title bar queues the AC status page.
        Intent status = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<IFTTTDetailBuildActivity> statusPage =
                Robolectric.buildActivity(IFTTTDetailBuildActivity.class, status).setup();
        // Idling the main looper lets the fragment transaction commit, so the fragment can be
        // found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ACStatusActionFragment ac = (ACStatusActionFragment) statusPage.get().getSupportFragmentManager()
                .findFragmentByTag(IFTTTDetailBuildActivity.TAG);
        // Registration covers only this confirm, so built holds just its action; the finally block
        // unregisters even if the click throws.
        EventBus.getDefault().register(this);
        try {
            ac.titleBar.getTvRight().performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // One action: param 0 is the picked unit key, and param 1 is the fragment's default AC
        // status as a string, since the status was confirmed without changes.
        assertEquals(1, built.size());
        assertEquals("8.0.2001", built.get(0).entity.getParams().get(0).getValue());
        assertEquals(String.valueOf(ACStatusActionFragment.DEFAULT_STATUS_AC), built.get(0).entity.getParams().get(1).getValue());
        // After the action is confirmed, the scene editor is the next page started.
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        statusPage.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /**
     * An automation's action that turns units on, several of which may be picked: select all ticks every
     * unit and then reads "cancel select all", which clears them; confirm is dimmed and inert until
     * a unit is picked, and sends the picked units only.
     */
    @Test
    public void selectAllPicksAndClearsTheUnitsAndConfirmSendsThePickedOnes() throws Exception {
        home.bind(GW, MODEL);
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2001", "Living room AC", null, cb));
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2002", "Study AC", null, cb));
        ActionEntity action = new ActionEntity();
        action.setSubjectId(GW);
        action.setSubjectModel(MODEL);
        action.setActionDefinitionId("AD.lumi.airrtc.hvac_on");
        ActionParams unit = new ActionParams();
        unit.setParamId("PD.resIndex");
        action.getParams().add(unit);

        Application app = RuntimeEnvironment.getApplication();
        // StatesListActivity is built and then held as RoomAirCtrlListActivity, so it is a
        // subclass of the units page.
        StatesListActivity.launchForAction(app, 1, -1, null, action, false, false);
        RoomAirCtrlListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(StatesListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        RecyclerView list = page.findViewById(R.id.slide_recycler_view);
        SignedInHome.await(() -> shown(list, "Living room AC") != null && shown(list, "Study AC") != null);
        View selectAll = page.findViewById(R.id.layout_select_all);
        TextView tip = page.findViewById(R.id.tv_select_all_tip);
        TextView confirm = ((com.evririo.aqara.common.ui.titlebar.TitleBar) page.findViewById(com.evririo.aqarahome.R.id.title_bar)).getTvRight();
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        // Nothing is picked yet, so confirm is not clickable.
        assertFalse(confirm.isClickable());

        // The first tap ticks both units and turns the tip into cancel select all; the second tap
        // clears them and turns it back.
        selectAll.performClick();
        assertTrue(ticked(list, "Living room AC") && ticked(list, "Study AC"));
        assertEquals(page.getString(R.string.cancel_select_all), tip.getText().toString());
        assertTrue(confirm.isClickable());
        selectAll.performClick();
        assertFalse(ticked(list, "Living room AC") || ticked(list, "Study AC"));
        assertEquals(page.getString(R.string.select_all), tip.getText().toString());
        assertFalse(confirm.isClickable());

        rowOf(list, shown(list, "Living room AC")).performClick();
        // A second tap on the same row unticks it, so confirm stays inert.
        rowOf(list, shown(list, "Living room AC")).performClick();
        assertFalse(confirm.isClickable());
        rowOf(list, shown(list, "Study AC")).performClick();
        // Study AC alone is one of two units, so the tip still offers select all.
        assertEquals(page.getString(R.string.select_all), tip.getText().toString());
        assertTrue(confirm.isClickable());
        EventBus.getDefault().register(this);
        try {
            confirm.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, built.size());
        // Only Study AC was picked, so the single action carries 8.0.2002 and not the other unit.
        assertEquals("8.0.2002", built.get(0).entity.getParams().get(0).getValue());
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Editing an action whose saved unit is the gateway's only one: all are picked, so the tip reads "cancel select all". */
    @Test
    public void anEditedActionWithEveryUnitSavedReadsCancelSelectAll() throws Exception {
        home.bind(GW, MODEL);
        SignedInUser.<String>call(cb -> ResourceApi.setResourceAlias(GW, "8.0.2001", "Living room AC", null, cb));
        ActionEntity action = new ActionEntity();
        action.setSubjectId(GW);
        action.setSubjectModel(MODEL);
        action.setActionDefinitionId("AD.lumi.airrtc.hvac_on");
        ActionParams unit = new ActionParams();
        unit.setParamId("PD.resIndex");
        unit.setValue("8.0.2001");
        action.getParams().add(unit);

        Application app = RuntimeEnvironment.getApplication();
        // The saved key 8.0.2001 is passed in with an action whose PD.resIndex already holds it.
        StatesListActivity.launchForAction(app, 1, 0, "8.0.2001", action, false, false);
        RoomAirCtrlListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(StatesListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        RecyclerView list = page.findViewById(R.id.slide_recycler_view);
        SignedInHome.await(() -> shown(list, "Living room AC") != null);
        assertTrue(ticked(list, "Living room AC"));
        assertEquals(page.getString(R.string.cancel_select_all), ((TextView) page.findViewById(R.id.tv_select_all_tip)).getText().toString());
    }

    private static boolean ticked(RecyclerView list, String unit) {
        // The unit must be shown, because otherwise rowOf gets null and fails. The holder cast
        // assumes every row comes from SlideRvAdapter.
        SlideRvAdapter.SlideViewHolder row = (SlideRvAdapter.SlideViewHolder) list.getChildViewHolder(rowOf(list, shown(list, unit)));
        android.graphics.drawable.Drawable mark = row.cell.getIvCellRight().getDrawable();
        // A row with no drawable counts as unticked.
        return mark != null && shadowOf(mark).getCreatedFromResId() == R.mipmap.checkbox_selected;
    }

    /** The list's text view that shows text, after laying the list out; null when none. */
    private static TextView shown(RecyclerView list, String text) {
        // Exact 1080 by 1920 specs force a full layout pass, and a RecyclerView adds rows for
        // adapter changes only during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return find(list, text);
    }

    /**
     * Depth-first over the tree, children in index order, so the first match wins. contentEquals
     * compares characters, so styled or non-String text still matches. text must not be null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowOf(RecyclerView list, View view) {
        // Stops at the direct child of list; a view that is already such a child is returned as
        // is. The view must lie inside list, or the climb passes the root and fails.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }
}
