/*
 * Drives a device's settings list through the rows whose next page reads the row's element: the
 * relay count, time interval, button name and button icon pages. The helper open publishes a
 * one-row view config for the model, starts the list activity, waits for the row (and, if asked,
 * the device value it needs) and taps it so the next page becomes the host's top fragment. Each
 * test then reads the page's rows, acts on them through tap or the dialogs they open, saves from
 * the title bar, and waits until the cloud holds the value the page wrote.
 */
package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.scenepanel.PanelRelayNumFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.device.settingpage.view.DeviceTimeIntervalFragment;
import com.evririo.aqara.device.settingpage.view.SwitchSettingFragment;
import app.ui.dialog.ClearableEditDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.picker.PickerHostDialog;
import app.ui.picker.TimePickerDialog;
import app.ui.widget.item.ActionItemBean;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Rows of a device's published settings list whose next page reads the row's element (the
 * relay count, button names and time interval pages): the page shows the row's data as the
 * device holds it, and its choice or save writes the new value to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingListFormPagesTest {

    /**
     * Device id and model shared by every test; open publishes its view config under this model,
     * so bind and config must name the same one.
     */
    private static final String DID = "lumi.158d0001a2b3c5";
    private static final String MODEL = "lumi.switch.n3acn3";

    /**
     * Gives each test a signed-in home whose bind, report and cloud set up and read the device's
     * values.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The settings list the test opened loads and takes pushes: closed after it. */
    @org.junit.After
    public void closePages() {
        // Closes every activity open registered with OpenedPages, so no list keeps loading or
        // taking pushes into the next test.
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void theRelayCountRowShowsTheRelaysAndSavesTheCheckedOnes() throws Exception {
        // Here the checked relays are the bits of relay_state: "2" marks the second relay, and
        // tapping the first one adds 1, so the save is expected to write "3".
        home.bind(DID, MODEL);
        // the checked relays are the bits of the next page's key (nDataKey): the second one here
        home.report(DID, "relay_state", "2");
        // the relay page starts from the relays the list has read from the device
        SupportActivity host = open("relay_count", "Relays", "{\"action\":\"keys_num_setting\",\"params\":{\"nDataKey\":\"relay_state\"}}",
                "relay_state");
        // open has already tapped the row, so the relay page is the host's top fragment.
        PanelRelayNumFragment page = (PanelRelayNumFragment) host.getTopFragment();
        assertEquals("Relays", page.getChooseEntity().title);
        assertEquals(3, page.getRelayList().size());
        // The divider flag is what marks a relay as checked: the first relay (bit value 1) is
        // unmarked and the second (bit value 2) is marked, matching the reported "2".
        assertFalse(page.getRelayList().get(0).isShowDivider());
        assertTrue(page.getRelayList().get(1).isShowDivider());

        // Checks the first relay too, so relays one and two are checked and the bits add up to 1 +
        // 2 = 3.
        tap(page, page.getRelayList().get(0));
        page.getTitleBar().rightClickListener.onRightClick();
        // The save runs asynchronously, so the test polls the cloud value instead of asserting it
        // at once.
        SignedInHome.await(() -> "3".equals(home.cloud.devices.value(DID, "relay_state")));
    }

    @Test
    public void theTimeIntervalRowShowsTheDeviceRangeAndSavesAPickedStart() throws Exception {
        home.bind(DID, MODEL);
        // The value carries the start and end as minute-hour fields: "0 22" is read as 22:00 and
        // "30 6" as 6:30, as the assertions below show.
        home.report(DID, "night_time", "1-0 22 * * *-30 6 * * *");
        SupportActivity host = open("night_time", "Night time", "{\"action\":\"setting_time_interval\",\"params\":{\"interval\":\"60\"}}");
        DeviceTimeIntervalFragment page = (DeviceTimeIntervalFragment) host.getTopFragment();
        // The rows are filled after the page opens, so the test waits for at least three; rows 1
        // and 2 are the start and the end.
        SignedInHome.await(() -> page.getMShowItems().size() >= 3);
        LifeHelperItemViewBean start = (LifeHelperItemViewBean) page.getMShowItems().get(1);
        LifeHelperItemViewBean end = (LifeHelperItemViewBean) page.getMShowItems().get(2);
        assertEquals("22:00", start.getData());
        assertEquals("6:30", end.getData());
        // The end's caption carries the next-day string in front of its time.
        assertEquals(page.getString(com.evririo.aqara.R.string.next_day) + "6:30", end.getCaption());

        // Opens the time picker dialog; its pair listener is then given hour "23" and minute "0"
        // as a pick would give them.
        tap(page, start);
        ((TimePickerDialog) ((PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener).onPairPickListener.onPairPick("23", "0");
        // After the pick the start row's caption reads 23:00; only its hour field changes in the
        // saved value below.
        assertEquals("23:00", ((LifeHelperItemViewBean) page.getMShowItems().get(1)).getCaption());
        page.getTitleBar().rightClickListener.onRightClick();
        // Only the start's hour changes: "0 22" becomes "0 23" while the end fields "30 6" stay as
        // they were.
        SignedInHome.await(() -> "1-0 23 * * *-30 6 * * *".equals(home.cloud.devices.value(DID, "night_time")));
    }

    @Test
    public void theButtonNamesRowRenamesAButtonAndSavesItsName() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "relay_count", "1");
        // The stored name value is shown by the page as caption "Lamp" on row 1 and as icon tag
        // "01" on row 2, as the waits here and in the icon test check.
        home.report(DID, "relay_name_1", "014c616d70");
        SupportActivity host = open("relay_count", "Buttons",
                "{\"action\":\"setting_switch_info\",\"params\":{\"nDataKey\":\"[\\\"relay_name_1\\\"]\"}}");
        SwitchSettingFragment page = (SwitchSettingFragment) host.getTopFragment();
        // Waits both for the three rows and for the caption, because the name is filled in only
        // once the device value has been read.
        SignedInHome.await(() -> page.getMShowItems().size() == 3 && "Lamp".equals(((ActionItemBean) page.getMShowItems().get(1)).getCaption()));

        tap(page, (ActionItemBean) page.getMShowItems().get(1));
        // Tapping the name row opens a rename dialog; the right button confirms the text typed
        // into it.
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("Desk");
        dialog.rightButton.performClick();
        page.getTitleBar().rightClickListener.onRightClick();
        // The saved value keeps the leading "01" of the stored one, so a rename leaves the icon
        // part as it was.
        SignedInHome.await(() -> "014465736b".equals(home.cloud.devices.value(DID, "relay_name_1")));
    }

    /** A button's icon row: the picker offers the icons of the row's category; the pick is the row's icon. */
    @Test
    public void theButtonIconRowTakesThePickedIcon() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "relay_count", "1");
        home.report(DID, "relay_name_1", "014c616d70");
        SupportActivity host = open("relay_count", "Buttons",
                "{\"action\":\"setting_switch_info\",\"params\":{\"nDataKey\":\"[\\\"relay_name_1\\\"]\",\"category\":\"S_SENSOR_SWITCH\"}}");
        SwitchSettingFragment page = (SwitchSettingFragment) host.getTopFragment();
        // Row 2 is the icon row; its tag starts as "01", taken from the stored name value.
        SignedInHome.await(() -> page.getMShowItems().size() == 3 && "01".equals(((ActionItemBean) page.getMShowItems().get(2)).getTag()));

        tap(page, (ActionItemBean) page.getMShowItems().get(2));
        // The icon row starts the picker for a result; the test builds that activity itself from
        // the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<ChangeIconActivity> picker = Robolectric.buildActivity(ChangeIconActivity.class, started.intent).setup();
        // The picker's grid is the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        // With category S_SENSOR_SWITCH in the element's params, the first icon offered is
        // "mini_switch".
        assertEquals("mini_switch", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the host, so the page receives the
        // picked icon as it would on return.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The picker was not registered with OpenedPages, so the test tears it down here.
        picker.pause().stop().destroy();
        assertEquals("mini_switch", ((ActionItemBean) page.getMShowItems().get(2)).getTag());
    }

    /** Opens the device's settings list with one row (dataKey, title, nextPage) and taps it. */
    private SupportActivity open(String dataKey, String title, String nextPage) throws Exception {
        // With no valueKey, the row is tapped as soon as it exists, without waiting for any device
        // value.
        return open(dataKey, title, nextPage, null);
    }

    /**
     * As above; with a valueKey, the row is tapped once the list has read the device's value of it
     * (the next page starts from the values the list holds when it opens).
     */
    private SupportActivity open(String dataKey, String title, String nextPage, String valueKey) throws Exception {
        // Publishes a detail config for the model with one section, one single-select widget and
        // one element; nextPage is spliced in as raw JSON, so callers must pass a whole JSON
        // object.
        home.cloud.viewConfigs.publish(MODEL, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[{\"dataKey\":\"" + dataKey + "\",\"title\":{\"default\":\"" + title + "\"}"
                        + ",\"nextPage\":" + nextPage + "}]}]}]");
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(DID);
        bean.setModel(MODEL);
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this only records the start intent; the activity is built from it just
        // below.
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<CommonLifeHelperListActivity> controller =
                Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup();
        // Registered so that closePages shuts it after the test.
        testsupport.OpenedPages.track(controller);
        CommonLifeHelperListActivity host = controller.get();
        // Lets the list fragment attach and begin loading before the test looks for its row.
        ShadowLooper.idleMainLooper();
        SettingPageListViewFragment list = (SettingPageListViewFragment) ((SupportActivity) host).getTopFragment();
        // The row can appear before the device values arrive; with a valueKey the test also waits
        // until the list's device data map holds that key, because the next page starts from the
        // values the list holds.
        SignedInHome.await(() -> row(list, dataKey) != null
                && (valueKey == null || list.getMBaseDeviceInfo().getDeviceDatakeyDataMap().get(valueKey) != null));
        LifeHelperItemViewBean row = row(list, dataKey);
        // Passes the row's action, which row() has matched to the dataKey, as a real tap on that
        // row would.
        list.onItemClickListener(list.getView(), row.getAction(), row);
        // Lets the list push the next page so that it is the host's top fragment when the caller
        // reads it.
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** A tap on the page's row of bean, as its list passes it (the row view carries its bean). */
    private static void tap(BaseSingleLifeHelperListFragment page, ActionItemBean bean) {
        // onItemClickListener reads the bean from the view's tag, so a new view carrying the bean
        // is enough to reach the page's row handling.
        View row = new View(page.getContext());
        row.setTag(bean);
        page.onItemClickListener(row);
        // Lets any dialog, activity start or row change caused by the tap happen before the caller
        // looks for it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first LifeHelperItemViewBean whose action equals dataKey, or null while the list
     * has none; open polls on that null.
     */
    private static LifeHelperItemViewBean row(SettingPageListViewFragment list, String dataKey) {
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && dataKey.equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        return null;
    }

    /** A button with no stored name or icon, renamed: the saved value starts with the two-char default icon id. */
    @Test
    public void aButtonWithNothingStoredSavesItsNameAfterTheDefaultIcon() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "relay_count", "1");
        SupportActivity host = open("relay_count", "Buttons",
                "{\"action\":\"setting_switch_info\",\"params\":{\"nDataKey\":\"[\\\"relay_name_1\\\"]\"}}");
        SwitchSettingFragment page = (SwitchSettingFragment) host.getTopFragment();
        // With nothing stored for the name, the page still builds its three rows, so only their
        // count is awaited.
        SignedInHome.await(() -> page.getMShowItems().size() == 3);

        tap(page, (ActionItemBean) page.getMShowItems().get(1));
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("Desk");
        dialog.rightButton.performClick();
        page.getTitleBar().rightClickListener.onRightClick();
        // Waits only for the value to exist, so that a wrong value fails on the exact comparison
        // below rather than by timing out.
        SignedInHome.await(() -> home.cloud.devices.value(DID, "relay_name_1") != null);
        // The saved value starts with the same "01" as the stored values in the tests above,
        // followed by the same encoded "Desk".
        assertEquals("014465736b", home.cloud.devices.value(DID, "relay_name_1"));
    }
}
