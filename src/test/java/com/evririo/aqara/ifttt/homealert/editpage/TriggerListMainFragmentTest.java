/*
 * Drives the trigger list that the "add" row of a new automation opens, against the fake cloud of
 * the SignedInHome rule. openTriggerList sets up a home with two bound devices, only one of them
 * with trigger definitions, and then starts the editor; triggerList builds that editor, taps its
 * add row and waits for the "all" tab. The tests then check the device rows and the room tabs
 * picked from the "more" dialog. They also pick a timer, home security's Arm, and a weather city.
 * savedCondition posts a push action, saves the automation under a name and reads its condition
 * back from the cloud. openCityPicker reaches the weather page from the main screen's empty
 * automation tab and keeps the weather activity, the picker and the list in fields so cities() and
 * the tests can use them.
 */
package com.evririo.aqara.ifttt.homealert.editpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationeditpage.PositionShowDialog;
import com.evririo.aqara.ifttt.automationeditpage.fragment.TriggerListFragment;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.automationpage.AutomationListFragment;
import com.evririo.aqara.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import me.drakeet.multitype.MultiTypeAdapter;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

import android.app.Dialog;
import app.automation.listener.IftttCellItem;
import app.device.util2.FastClickHelper;
import app.ifttt.actionbuild.ActionItemState;
import app.ui.dialog.ClearableEditDialog;
import app.ui.widget.item.ActionItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabevan.module.position.model.entity.result.AddressInfo;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.address.AddressListFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.homealert.HomeAlertAutomationSettingActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.weather.AutomationWeatherActivity;
import com.evririo.aqara.ifttt.weather.WeatherFragment;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "add" row under the conditions of a new automation opens the trigger list of the home by
 * room: its "all" page lists the home's devices that can trigger (those whose model has
 * conditions on the cloud). An automation's list also offers the timer, home security and outdoor
 * weather entries: a timer saved there, "Arm" picked from home security, show under "if", and a city
 * picked in the weather's city picker is the condition's city (and, set there, the address of a home
 * that had none).
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerListMainFragmentTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * The rule supplies the signed-in home's id, device binding and the fake cloud's definition
     * and location tables.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The weather condition's pages that openCityPicker opened. */
    private TriggerListMainFragment<?> rooms;
    /**
     * weather is kept so the picker's result can be handed back to it later.
     */
    private AutomationWeatherActivity weather;
    private FragmentActivity picker;

    /**
     * The trigger list is added on top of the edit page, so the fragments are scanned; null means
     * it is not shown yet.
     */
    private static TriggerListMainFragment<?> shown(AutomationEditPage editor) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TriggerListMainFragment) {
                return (TriggerListMainFragment<?>) fragment;
            }
        }
        return null;
    }

    /** Opens the trigger list the way the "add" row under a new automation's conditions does. */
    private TriggerListMainFragment<?> openTriggerList(Application app) throws Exception {
        // The home page is loaded first so PositionManager knows the home before it is selected.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        // Two devices are bound, but only the switch's model gets a trigger definition, so the
        // "all" tab is expected to list only the switch.
        home.bind("lumi.158d0001", "lumi.sensor_switch.v2");
        home.bind("lumi.158d0002", "lumi.plug.v1");
        home.cloud.triggerDefinitions.publish("lumi.sensor_switch.v2", "TD.lumi.sensor_switch.single_click", "Single press", null);

        AutomationEditPage.startCreate(app, home.homeId);
        // The list counts as loaded once the "all" tab has device rows.
        return triggerList(app, all -> !all.otherItems.isEmpty());
    }

    /** The trigger list, once loaded, of the new automation whose editor was started last, opened by its "add" row. */
    private static TriggerListMainFragment<?> triggerList(Application app, java.util.function.Predicate<TriggerListFragment> loaded) throws Exception {
        // The editor is built from the last queued start intent, so a caller must start the editor
        // just before calling this.
        AutomationEditPage editor = OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage) editor.getSupportFragmentManager().getFragments().get(0);
        RecyclerView content = page.getView().findViewById(R.id.rv_automation_content);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The presenter's add-trigger item appears only after the editor's content loads, so
            // the test polls for it.
            return ((MultiTypeAdapter) content.getAdapter()).getItems().contains(((app.ifttt.automation.ui.AutomationEditPresenter) page.presenter).addTriggerItem);
        });
        // Measuring and laying out the list makes its view holders exist, so the add row's holder
        // can be found.
        content.measure(0, 0);
        content.layout(0, 0, 1080, 1920);
        // The add row's index is looked up instead of fixed, because the rows above it depend on
        // the loaded content.
        int add = ((MultiTypeAdapter) content.getAdapter()).getItems().indexOf(((app.ifttt.automation.ui.AutomationEditPresenter) page.presenter).addTriggerItem);
        content.findViewHolderForAdapterPosition(add).itemView.performClick();

        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            TriggerListMainFragment<?> shown = shown(editor);
            // The first tab's fragment must exist and pass the caller's predicate before the list
            // is returned.
            return shown != null && !shown.mFragments.isEmpty() && loaded.test((TriggerListFragment) shown.mFragments.get(0));
        });
        return shown(editor);
    }

    @Test
    public void addConditionListsTheHomesTriggerDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TriggerListMainFragment<?> rooms = openTriggerList(app);
        assertEquals(app.getString(R.string.all), rooms.mTabNames.get(0));
        TriggerListFragment all = (TriggerListFragment) rooms.mFragments.get(0);
        // The plug's model has no trigger definition, so exactly one device row is listed.
        assertEquals(1, all.otherItems.size());
        assertEquals("lumi.158d0001", all.otherItems.get(0).getTriggerEntity().getSubjectId());
    }

    @Test
    public void moreButtonPicksARoomTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The room is created on the cloud before the list opens; its positionId is read from the
        // JSON answer.
        String den = JSONObject.parseObject(SignedInHome.<String>call(
                cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        TriggerListMainFragment<?> rooms = openTriggerList(app);
        rooms.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lives in the activity's platform fragment manager, tagged with its simple
        // class name.
        PositionShowDialog dialog = (PositionShowDialog) rooms.requireActivity().getFragmentManager()
                .findFragmentByTag(PositionShowDialog.class.getSimpleName());
        // the dialog reloads the home's rooms from the cloud, and the tabs follow its list
        View[] room = new View[1];
        // The room names are TextViews in the flow layout, and the poll scans them until "Den"
        // appears after the reload.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup names = dialog.getView().findViewById(R.id.flow_layout);
            for (int i = 0; i < names.getChildCount(); i++) {
                if ("Den".contentEquals(((TextView) names.getChildAt(i)).getText())) {
                    room[0] = names.getChildAt(i);
                }
            }
            return room[0] != null;
        });
        room[0].performClick();
        // Picking Den sets the current position id and moves the pager to Den's tab, and the
        // dialog then closes.
        assertEquals(den, rooms.mCurPositionId);
        assertEquals("Den", rooms.mTabNames.get(rooms.mPager.getCurrentItem()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    /** Taps the "all" tab's row at index (a fixed entry opens its page). */
    private static void tapEntry(TriggerListMainFragment<?> rooms, int index) {
        // Only the "all" tab is used; its list is laid out before the row's view holder is looked
        // up.
        TriggerListFragment all = (TriggerListFragment) rooms.mFragments.get(0);
        all.recyclerView.measure(0, 0);
        all.recyclerView.layout(0, 0, 1080, 1920);
        all.recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The edit page under the trigger list is read, and only cells with a trigger entity are kept,
     * which are the "if" rows.
     */
    private static List<String> ifRows(TriggerListMainFragment<?> rooms) {
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage) rooms.getPreFragment();
        List<String> titles = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) ((RecyclerView) page.getView().findViewById(R.id.rv_automation_content)).getAdapter()).getItems()) {
            if (item instanceof IftttCellItem && ((IftttCellItem) item).getTriggerEntity() != null) {
                titles.add(((IftttCellItem) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void aTimerPickedFromTheListIsSavedAsTheCondition() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        TriggerListMainFragment<?> rooms = openTriggerList(application);
        TriggerListFragment all = (TriggerListFragment) rooms.mFragments.get(0);
        // The timer, security and weather entries are all expected in the "all" tab.
        assertTrue(all.items.contains(all.timerItem) && all.items.contains(all.securityItem) && all.items.contains(all.weatherItem));

        tapEntry(rooms, all.items.indexOf(all.timerItem));
        TimerSettingActivity timer = OpenedPages.track(Robolectric.buildActivity(
                TimerSettingActivity.class, shadowOf(application).getNextStartedActivity())).setup().get();
        // Repeat is set to workdays, and the start time picker is set to indices 7 and 30 and
        // confirmed; the right title button then saves the timer.
        timer.timerSettingFragment.cellRepeat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        timer.chooseRepeatDayFragment.cellWorkDay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        timer.timerSettingFragment.cellStartTime.performClick();
        timer.timerSettingFragment.timePickerDialog.setFirstIndexAlt(7);
        timer.timerSettingFragment.timePickerDialog.setSecondIndexAlt(30);
        timer.timerSettingFragment.timePickerDialog.onConfirm();
        timer.titleBar.getTvRight().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row shows weekdays 1 to 5 formatted by FastClickHelper, followed by 07:30, matching
        // the picks.
        assertEquals("[" + FastClickHelper.formatWeekdays(application, "1,2,3,4,5") + " 07:30]", ifRows(rooms).toString());
        TriggerEntity condition = savedCondition(rooms, "Workday alarm");
        assertEquals("app.timer.v1", condition.getSubjectModel());
        // The stored value reads minute 30, hour 7, any day and month, on weekdays 1 to 5, the
        // same picks again.
        assertEquals("30 7 * * 1,2,3,4,5", condition.getParams().get(0).getValue());
    }

    /** Saves the new automation of rooms' editor, with a push as its action, under name: answers its condition as the cloud holds it. */
    private TriggerEntity savedCondition(TriggerListMainFragment<?> rooms, String name) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        push.setActionName("Tell me");
        // The automation needs an action before it can be saved, so a push action is posted the
        // way a picked action arrives.
        EventBus.getDefault().post(new ActionItemState(push));
        shadowOf(Looper.getMainLooper()).idle();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage) rooms.getPreFragment();
        ((TitleBar) page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar)).tvRight.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ClearableEditDialog) dialog).getEditText().setText(name);
        dialog.findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        app.home.core.ifttt.data.dao.IftttRepository automations = app.home.core.ifttt.data.dao.IftttRepository.getInstance(application);
        // The save answers asynchronously, so the automation page of the home is fetched again on
        // each poll until it has an entry.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !automations.fetchAutomationPage(home.homeId, 0, "", "", "", 50).blockingGet().getData().second.isEmpty();
        });
        com.evririo.aqara.ifttt.automationpage.AutomationEntity automation = automations.fetchAutomationPage(home.homeId, 0, "", "", "", 50).blockingGet().getData().second.get(0);
        assertEquals(name, automation.getName());
        // The linkage group id of the saved automation is the id the detail fetch takes; its first
        // condition is returned.
        String saved = automation.getLinkageGroupId();
        return SignedInUser.<AutomationEditEntity>call(
                cb -> app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationDetail(saved, cb)).getConditions().getContent().get(0);
    }

    @Test
    public void armPickedFromHomeSecurityShowsUnderIf() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Arm and Disarm are published for the home-security model before the list opens, so its
        // setting page has them to show.
        home.cloud.triggerDefinitions.publish("app.ifttt.alert_home", "TD.app.ifttt.alert_home.arm", "Arm", null);
        home.cloud.triggerDefinitions.publish("app.ifttt.alert_home", "TD.app.ifttt.alert_home.disarm", "Disarm", null);
        TriggerListMainFragment<?> rooms = openTriggerList(application);
        TriggerListFragment all = (TriggerListFragment) rooms.mFragments.get(0);

        tapEntry(rooms, all.items.indexOf(all.securityItem));
        HomeAlertAutomationSettingActivity guard = OpenedPages.track(Robolectric.buildActivity(
                HomeAlertAutomationSettingActivity.class, shadowOf(application).getNextStartedActivity())).setup().get();
        // The test waits for the setting page's three items; row 0 is tapped, and the next assert
        // expects it to be Arm.
        SignedInUser.await(() -> guard.items.size() == 3);
        guard.listView.measure(0, 0);
        guard.listView.layout(0, 0, 1080, 1920);
        guard.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Arm]", ifRows(rooms).toString());
        // The setting page finishes once a choice is picked.
        assertTrue(guard.isFinishing());
    }

    /**
     * Germany (Berlin, Munich) and France on the cloud; from the empty automation tab's create button, the new automation's
     * condition list, its outdoor weather entry and a rain condition that names a city: opens its city picker.
     * Answers Munich's id.
     */
    private String openCityPicker(Application application) throws Exception {
        // Germany holds Berlin and Munich, and France stands alone, so the picker has a country
        // page and a city page.
        String germany = home.cloud.locations.add(null, "Germany", "GMT+01:00", "Berlin");
        home.cloud.locations.add(germany, "Berlin", "GMT+01:00", "Berlin");
        String munich = home.cloud.locations.add(germany, "Munich", "GMT+01:00", "Berlin");
        home.cloud.locations.add(null, "France", "GMT+01:00", "Paris");
        // The rain definition carries a PD.cityId param with an empty value, which makes the
        // weather flow open the city picker.
        JSONObject city = new JSONObject();
        city.put("paramId", "PD.cityId");
        city.put("value", "");
        com.alibaba.fastjson.JSONArray params = new com.alibaba.fastjson.JSONArray();
        params.add(city);
        home.cloud.subjectModels.publish("app.weather", "app.weather.rain", "Rain");
        home.cloud.triggerDefinitions.publish("app.weather.rain", "TD.app.weather.rain", "It rains", params);
        MainActivity main = SignedInUser.openMainScreen();
        main.viewPager.setCurrentItem(2);
        AutomationListFragment automations = (AutomationListFragment) main.pages.get(2);
        // State code 2 with a row at position 0 is the empty automation tab whose button creates
        // an automation.
        SignedInUser.await(() -> automations.adapter.getStateCode() == 2 && automations.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((com.evririo.aqara.common.ui.adapter.NoDataBinder.NoDataHolder) automations.recyclerView
                .findViewHolderForAdapterPosition(0)).noDataView.emptyButton.performClick();
        // This time the list counts as loaded once the weather entry is present.
        rooms = triggerList(application, all -> all.items.contains(all.weatherItem));
        TriggerListFragment all = (TriggerListFragment) rooms.mFragments.get(0);

        tapEntry(rooms, all.items.indexOf(all.weatherItem));
        weather = OpenedPages.track(Robolectric.buildActivity(
                AutomationWeatherActivity.class, shadowOf(application).getNextStartedActivity())).setup().get();
        WeatherFragment models = (WeatherFragment) weather.getSupportFragmentManager().getFragments().get(0);
        // The model "Rain" is tapped first, then the definition "It rains"; each row is found by
        // polling because the list refills after each tap.
        for (String title : new String[]{"Rain", "It rains"}) {
            int[] row = {-1};
            SignedInUser.await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < models.mShowItems.size(); i++) {
                    if (models.mShowItems.get(i) instanceof ActionItemBean
                            && title.equals(((ActionItemBean) models.mShowItems.get(i)).title)) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            });
            models.mRecycleView.measure(0, 0);
            models.mRecycleView.layout(0, 0, 1080, 1920);
            models.mRecycleView.findViewHolderForAdapterPosition(row[0]).itemView.performClick();
        }
        // peekNextStartedActivityForResult leaves the request queued, so the test can later take
        // it with getNextStartedActivityForResult and hand the picker's result back.
        picker = OpenedPages.track(Robolectric.buildActivity(PositionActivity.class,
                shadowOf(weather).peekNextStartedActivityForResult().intent)).setup().get();
        return munich;
    }

    /** The locations the picker's page (0 the first) lists, once it lists some; the one named tap is tapped. */
    private List<String> cities(int page, String tap) throws Exception {
        // Each poll idles 100 ms, keeps only AddressListFragments as the picker's pages, and takes
        // the first RecyclerView of the requested page.
        List<String> shown = new ArrayList<>();
        RecyclerView[] list = {null};
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            shown.clear();
            List<Fragment> pages = new ArrayList<>(picker.getSupportFragmentManager().getFragments());
            pages.removeIf(fragment -> !(fragment instanceof AddressListFragment));
            list[0] = pages.size() > page ? firstList(pages.get(page).getView()) : null;
            for (Object row : list[0] == null ? new ArrayList<>() : ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData()) {
                AddressInfo address = (AddressInfo) row;
                // Title rows and rows without a location are skipped, so only place names are
                // collected.
                if (!address.isTitle() && address.getLocation() != null) {
                    shown.add(address.getLocation().getName());
                }
            }
            return !shown.isEmpty();
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (((AddressInfo) rows.get(i)).getLocation() != null && tap.equals(((AddressInfo) rows.get(i)).getLocation().getName())) {
                list[0].findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shown;
            }
        }
        // The test fails when the named place is not in the listed data.
        throw new AssertionError(tap + " not shown in " + shown);
    }

    /** The home as the cloud lists it. */
    private JSONObject cloudHome() throws Exception {
        // The first home in the positions answer is the signed-in home.
        return JSONObject.parseObject(SignedInUser.<String>call(cb -> PositionApi.getPositions(0, 50, null, cb))).getJSONArray("homes").getJSONObject(0);
    }

    @Test
    public void aWeatherCitySetForTheHomeIsTheHomesAddressAndTheConditionsCity() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String munich = openCityPicker(application);
        // France is listed before Germany, even though Germany was added first.
        assertEquals("[France, Germany]", cities(0, "Germany").toString());
        // under a country, the country as a whole comes first
        assertEquals("[Germany, Berlin, Munich]", cities(1, "Munich").toString());
        // the home has no address yet: Set gives it the picked one
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return picker.isFinishing();
        });
        // The home takes Munich's id as its location, and Berlin, the time zone city Munich was
        // added with.
        assertEquals(munich, cloudHome().getString("locationId"));
        assertEquals("Berlin", cloudHome().getString("timeZoneCity"));

        // The picker's result code and intent are handed to the weather activity by hand, and the
        // saved condition's param must then hold Munich's id.
        shadowOf(weather).receiveResult(shadowOf(weather).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(munich, savedCondition(rooms, "Rainy days").getParams().get(0).getValue());
    }

    /** A home whose address the app loaded is not asked about: the picked city goes straight back. */
    @Test
    public void aCityPickedForAHomeWithAnAddressIsNotAskedAbout() throws Exception {
        // The home gets Spain as its address before the picker opens, so it already has one.
        String spain = home.cloud.locations.add(null, "Spain", "GMT+01:00", "Madrid");
        com.evririo.aqara.position.entity.LocationEntity at = new com.evririo.aqara.position.entity.LocationEntity();
        at.setLocationId(spain);
        SignedInUser.<String>call(cb -> PositionApi.saveLocation(home.homeId, at, 0, cb));
        openCityPicker(RuntimeEnvironment.getApplication());
        cities(0, "Germany");
        cities(1, "Munich");
        // No dialog appears: the picker finishes right after Munich is tapped, and the home's
        // location stays Spain.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return picker.isFinishing();
        });
        assertEquals(spain, cloudHome().getString("locationId"));
    }

    /**
     * Depth-first search that answers the first RecyclerView under view, or null if there is none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
