/*
 * Tests under Robolectric that a device's settings list shows and writes the device's values
 * through the SignedInHome rule's cloud. open publishes a switch row on led_disabled_night and a
 * slider row on brightness_level, and reports them as 1 and 40. It then opens the list through
 * start and waits until the switch shows on; other tests publish their own configuration before
 * calling start. Switch taps and slider drags are followed by polling the cloud's stored value,
 * and the refused cases unbind the device first and wait for the title bar's failure state. start
 * stores the activity controller that close tears down, so each test here reaches start, directly
 * or through open.
 */
package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportActivity;
import android.widget.SeekBar;
import app.seekbar.bean.SeekBarViewBean;
import org.robolectric.shadows.ShadowSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.room.ChangeRoomFragment;
import app.api.requests.DeviceApi;
import app.api.requests.PositionApi;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * A device's settings list shows the values the device holds: its switch row is on when the
 * device reported the switch's data key on, and the list does not show the device as offline;
 * tapping the switch writes it off to the device; its slider row shows the device's value and a
 * drag writes the value where it ends, and a drag the cloud refuses puts the slider back; a next-level row opens its child rows as one more list of the device,
 * under the row's title, with the device's values; the room row moves the device to the room picked
 * in the position module's picker, and the list takes the new room; the list keeps the configuration it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingListCurrentValuesTest {

    private static final String DID = "lumi.158d0001c4d5e6";
    private static final String MODEL = "lumi.plug.maeu01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Set by start and torn down after each test.
     */
    private ActivityController<CommonLifeHelperListActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theSwitchRowShowsTheReportedValue() throws Exception {
        SettingPageListViewFragment list = open();
        // open has already waited for the switch to show the reported 1 as on.
        assertFalse(list.getTitleBar().isDeviceOfflineShown());
    }

    @Test
    public void tappingTheSwitchRowWritesItOff() throws Exception {
        SettingPageListViewFragment list = open();
        tapSwitch(list);
        // The switch was reported as 1, so the tap writes "0".
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(DID, "led_disabled_night")));
    }

    /** Refused by the cloud (the plug has left the account), the switch row stops loading and stays on. */
    @Test
    public void aRefusedSwitchStopsLoadingAndStaysOn() throws Exception {
        SettingPageListViewFragment list = open();
        // Unbinds the plug in the cloud first, through the API's callback, so the write that
        // follows is refused.
        SignedInHome.<String>call(cb -> DeviceApi.unbindDevice(DID, cb));
        tapSwitch(list);
        SignedInHome.await(() -> list.getTitleBar().getStateType() == TitleBar.STATE_FAIL);
        // After the failure the row drops its loading flag and keeps the reported on state.
        assertFalse(row(list).loading);
        assertTrue(row(list).isChecked());
    }

    private static void tapSwitch(SettingPageListViewFragment list) {
        // The row's index in mShowItems serves as its adapter position.
        int index = list.mShowItems.indexOf(row(list));
        // measure(0, 0) gives both dimensions an UNSPECIFIED spec; the layout that follows makes
        // the RecyclerView bind the holder whose switch view is clicked.
        list.mRecycleView.measure(0, 0);
        list.mRecycleView.layout(0, 0, 1080, 1920);
        ((LifeHelperViewBinder.ViewHolder) list.mRecycleView.findViewHolderForAdapterPosition(index)).mSwitchView.performClick();
    }

    @Test
    public void theSliderRowShowsTheValueAndWritesWhereTheDragEnds() throws Exception {
        SettingPageListViewFragment list = open();
        dragSliderTo70(list);
        // The stored value becomes the drag's end value, 70.
        SignedInHome.await(() -> "70".equals(home.cloud.devices.value(DID, "brightness_level")));
    }

    /** Refused by the cloud (the plug has left the account), the slider goes back to the device's value. */
    @Test
    public void aRefusedDragPutsTheSliderBack() throws Exception {
        SettingPageListViewFragment list = open();
        SignedInHome.<String>call(cb -> DeviceApi.unbindDevice(DID, cb));
        dragSliderTo70(list);
        SignedInHome.await(() -> list.getTitleBar().getStateType() == TitleBar.STATE_FAIL);
        // The refused write leaves the device at 40, and the wait expects the slider to return
        // there from 70.
        SignedInHome.await(() -> bar(list).getProgress() == 40);
    }

    private static SeekBar bar(SettingPageListViewFragment list) {
        list.mRecycleView.measure(0, 0);
        list.mRecycleView.layout(0, 0, 1080, 1920);
        // Lays the list out and finds the slider row's holder by its index in mShowItems.
        RecyclerView.ViewHolder holder = list.mRecycleView.findViewHolderForAdapterPosition(list.mShowItems.indexOf(slider(list)));
        // The SeekBar is the second child of the slider row's item view.
        return (SeekBar) ((android.view.ViewGroup) holder.itemView).getChildAt(1);
    }

    private static void dragSliderTo70(SettingPageListViewFragment list) throws Exception {
        // Waits until the slider row holds the reported 40, so the drag starts from the device's
        // value.
        SignedInHome.await(() -> slider(list) != null && slider(list).getCurrentValue() == 40);
        SeekBar bar = bar(list);
        assertEquals(40, bar.getProgress());
        // The listener comes from Robolectric's shadow, since SeekBar has no public getter for it.
        SeekBar.OnSeekBarChangeListener drag = ((ShadowSeekBar) org.robolectric.shadow.api.Shadow.extract(bar)).getOnSeekBarChangeListener();
        // setProgress alone reports fromUser false to the listener, so the test then calls
        // onProgressChanged with fromUser true and onStopTrackingTouch, as a finished user drag
        // does.
        bar.setProgress(70);
        drag.onProgressChanged(bar, 70, true);
        drag.onStopTrackingTouch(bar);
    }

    /** The list keeps the configuration it shows in the app's database, for the device's next settings page. */
    @Test
    public void theListKeepsTheConfigurationItShows() throws Exception {
        open();
        // Reads the kept configuration back by the model and the "detail" type that open
        // published.
        androidx.lifecycle.LiveData<com.evririo.aqara.device.configview.bean.ViewConfigInfo> kept = app.device.configdb.ViewConfigRepository
                .getInstance(RuntimeEnvironment.getApplication()).viewConfigDao.getViewConfig(MODEL, "detail");
        // A no-op observer keeps the LiveData active so it delivers the stored row; it is removed
        // once the wait ends.
        androidx.lifecycle.Observer<Object> watch = value -> { };
        kept.observeForever(watch);
        // brightness_level appears only in the configuration open published, so finding it in the
        // kept info ties the stored row to what the list shows.
        SignedInHome.await(() -> kept.getValue() != null && kept.getValue().info.contains("brightness_level"));
        kept.removeObserver(watch);
    }

    @Test
    public void theNextLevelRowOpensItsChildRowsWithTheDeviceValues() throws Exception {
        home.bind(DID, MODEL);
        // The more_level row's next_widget_page action opens its nested widgetIds, here one switch
        // on led_disabled_night, as a further list.
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"more_level\",\"title\":{\"default\":\"Indicator\"},"
                        + "\"nextPage\":{\"action\":\"next_widget_page\"}}],"
                        + "\"widgetIds\":[{\"widgetId\":\"setting_switch\","
                        + "\"uiElement\":[{\"dataKey\":\"led_disabled_night\",\"title\":{\"default\":\"Night light\"}}]}]}]}]");
        // Reported before start, so the child switch should open checked.
        home.report(DID, "led_disabled_night", "1");
        SettingPageListViewFragment list = start();
        SupportActivity host = (SupportActivity) controller.get();
        SignedInHome.await(() -> row(list, "more_level") != null);
        LifeHelperItemViewBean more = row(list, "more_level");
        list.onItemClickListener(list.getView(), more.getAction(), more);
        ShadowLooper.idleMainLooper();

        NextWidgetPageFragment next = (NextWidgetPageFragment) host.getTopFragment();
        // The child page is a NextWidgetPageFragment, which the base-typed row helper also
        // searches.
        SignedInHome.await(() -> row(next, "led_disabled_night") != null && row(next, "led_disabled_night").isChecked());
        // The child list takes the parent row's title, not the child's.
        assertEquals("Indicator", next.getTitleBar().tvCenter.getText().toString());
        assertEquals("Night light", row(next, "led_disabled_night").getLeftMainInfo());
    }

    @Test
    public void theRoomRowMovesTheDeviceAndTheListTakesItsNewRoom() throws Exception {
        home.bind(DID, MODEL);
        // Creates the room "Den" in the signed-in home and keeps its positionId from the JSON
        // reply.
        String den = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        // Loads the first page (offset 0, up to 50) of the home's positions into the repository,
        // blocking, after the room is created.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"positionName\",\"title\":{\"default\":\"Room\"},"
                        + "\"nextPage\":{\"action\":\"position_device\"}}]}]}]");
        SettingPageListViewFragment list = start();
        // Before the move the list's positionId is the home id, so the device starts in the home
        // itself.
        SignedInHome.await(() -> row(list, "positionName") != null && home.homeId.equals(list.getValueFromDataKeys("positionId")));
        list.onItemClickListener(list.getView(), "positionName", row(list, "positionName"));
        ShadowLooper.idleMainLooper();

        // The click only recorded the start of PositionActivity; its intent is taken here and the
        // activity set up.
        ActivityController<PositionActivity> position = Robolectric.buildActivity(PositionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // A one-element array lets the lambda below store the found fragment, since a lambda
        // cannot assign a local variable.
        ChangeRoomFragment[] page = new ChangeRoomFragment[1];
        // The wait repeats until the activity holds a ChangeRoomFragment whose view exists.
        SignedInHome.await(() -> (page[0] = position.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChangeRoomFragment && f.getView() != null)
                .map(f -> (ChangeRoomFragment) f).findFirst().orElse(null)) != null);
        RecyclerView rooms = page[0].getView().findViewById(com.drabevan.module.position.R.id.rv_rooms);
        SignedInHome.await(() -> SignedInHome.roomRow(rooms, "Den") != null);
        SignedInHome.roomRow(rooms, "Den").performClick();
        // First the cloud holds the device in Den; then the list takes the new room's name and id.
        SignedInHome.await(() -> den.equals(SignedInHome.cloudPosition(DID)));
        SignedInHome.await(() -> "Den".equals(list.getValueFromDataKeys("positionName")));
        assertEquals(den, list.getValueFromDataKeys("positionId"));
        // The position activity is closed here; the list's activity is closed by close.
        position.pause().stop().destroy();
    }

    private static SeekBarViewBean slider(SettingPageListViewFragment list) {
        // Returns the first SeekBarViewBean, or null while the list has none, which keeps the
        // waits polling.
        for (Object item : list.mShowItems) {
            if (item instanceof SeekBarViewBean) {
                return (SeekBarViewBean) item;
            }
        }
        return null;
    }

    /** The plug's settings list, opened as a device's settings open it, once its switch row shows on. */
    private SettingPageListViewFragment open() throws Exception {
        home.bind(DID, MODEL);
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_switch\","
                        + "\"uiElement\":[{\"dataKey\":\"led_disabled_night\",\"title\":{\"default\":\"Indicator light\"}}]},"
                        + "{\"widgetId\":\"setting_progress\",\"uiElement\":[{\"dataKey\":\"brightness_level\",\"title\":{\"default\":\"Brightness\"}}]}]}]");
        home.report(DID, "brightness_level", "40");
        home.report(DID, "led_disabled_night", "1");
        SettingPageListViewFragment list = start();
        // Waits for the switch row to show the reported 1 as on before returning.
        SignedInHome.await(() -> row(list) != null && row(list).isChecked());
        return list;
    }

    /** The device's settings list, opened as a device's settings open it. */
    private SettingPageListViewFragment start() {
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(DID);
        bean.setModel(MODEL);
        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        // Robolectric only records the start; its intent goes to buildActivity, and setup creates,
        // starts and resumes the activity, kept in controller for close.
        controller = Robolectric.buildActivity(CommonLifeHelperListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Lets fragment work finish so the top fragment is the settings list.
        ShadowLooper.idleMainLooper();
        return (SettingPageListViewFragment) ((SupportActivity) controller.get()).getTopFragment();
    }

    private static LifeHelperItemViewBean row(SettingPageListViewFragment list) {
        return row(list, "led_disabled_night");
    }

    private static LifeHelperItemViewBean row(SettingPageViewBaseFragment list, String dataKey) {
        // Typed on SettingPageViewBaseFragment so it searches both the list and the next-level
        // page; it returns null when no row's action equals dataKey.
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && dataKey.equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }
}
