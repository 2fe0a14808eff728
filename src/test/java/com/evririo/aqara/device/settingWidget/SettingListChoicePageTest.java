/*
 * Tests the settings list's single-select rows under Robolectric. The static tapRow publishes a
 * one-row "detail" configuration for the model to the rule's cloud and starts
 * CommonLifeHelperListActivity with SettingPageListViewFragment. It waits for the row and, when
 * asked, for the device's value, then clicks the row and returns the host activity. The row's
 * nextPage action decides which page is then on top. Each test casts that page to the expected
 * fragment, checks its rows, makes a choice, and polls the cloud until the device's value for the
 * data key is the chosen one. Activities opened by tapRow are tracked in OpenedPages and closed
 * after each test; CameraSettingPagesTest reuses tapRow and closeOpened.
 */
package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.device.settingpage.view.MultiChooseFragment;
import com.evririo.aqara.device.settingpage.view.PanelPageFragment;
import com.evririo.aqara.device.settingWidget.viewBinder.PanelPageBean;
import androidx.recyclerview.widget.RecyclerView;
import com.evririo.aqara.device.settingpage.view.SingleChooseFragment;
import com.evririo.aqara.device.settingpage.view.SingleChooseProFragment;
import com.evririo.aqara.ifttt.sceneeditpage.view.ButtonItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.widget.item.ActionItemBean;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * A device's settings list (its "detail" configuration as the cloud publishes it) with a single
 * select row: a tap opens the page the row's next page names (PageRouter's SINGLE_SELECT: the
 * choices of the row's element under the row's title; the standby time page; the push single
 * select, multi select and change-device grid pages), and choosing one writes it to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingListChoicePageTest {

    /**
     * The plug's id and model; the model keys the configuration that tapRow publishes.
     */
    private static final String DID = "lumi.158d0001a2b3c4";
    private static final String MODEL = "lumi.plug.maeu01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The settings lists tapRow opened (they load and take pushes): closed after each test. */
    @org.junit.After
    public void closePages() {
        closeOpened();
    }

    /**
     * Package-level and static so the camera tests, which also open pages through tapRow, close
     * them the same way.
     */
    static void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void aSingleSelectRowOpensItsChoicesAndWritesTheChosenOne() throws Exception {
        // Nothing is reported for power_on_state here, and the two-argument tapRow does not wait
        // for a value.
        home.bind(DID, MODEL);
        SupportActivity host = tapRow("power_on_state", "{\"dataKey\":\"power_on_state\",\"title\":{\"default\":\"Power-on state\"},"
                + "\"valueList\":[{\"name\":\"Off\",\"value\":\"0\"},{\"name\":\"On\",\"value\":\"1\"}],"
                + "\"nextPage\":{\"action\":\"single_select\"}}");

        // A "single_select" next page opens SingleChooseProFragment, titled by the element's
        // default title, with one item per valueList entry in order.
        SingleChooseProFragment page = (SingleChooseProFragment) host.getTopFragment();
        assertEquals("Power-on state", page.getChooseEntity().title);
        assertEquals(2, page.mShowItems.size());
        ActionItemBean off = (ActionItemBean) page.mShowItems.get(0);
        ActionItemBean on = (ActionItemBean) page.mShowItems.get(1);
        assertEquals("Off", off.getTitle());
        assertEquals("On", on.getTitle());

        // Chooses the "On" item; the value written is its "1", not its name.
        page.onItemClickListener(page.getView(), "", on);
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "power_on_state")));
    }

    @Test
    public void theStandbyTimeRowShowsItsTimesAndWritesTheTappedOne() throws Exception {
        home.bind(DID, MODEL);
        // 60 matches the "1 min" entry, so that row should open selected.
        home.report(DID, "standby_time", "60");
        // the page selects the time the list holds for the device when it opens: tapped once the list has read it
        SupportActivity host = tapRow(home, DID, MODEL, "standby_time", "{\"dataKey\":\"standby_time\",\"title\":{\"default\":\"Standby time\"},"
                + "\"valueList\":[{\"name\":\"30 s\",\"value\":\"30\"},{\"name\":\"1 min\",\"value\":\"60\"},"
                + "{\"name\":\"Custom\",\"value\":\"\"}],"
                + "\"nextPage\":{\"action\":\"setting_standby_time\"}}", true);

        StandyTimeFragment page = (StandyTimeFragment) host.getTopFragment();
        // the list lays its rows out: the leading spacer row and the three times
        page.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.getRecyclerView().layout(0, 0, 1080, 1920);
        // Four children: the spacer at 0, then "30 s", "1 min" and "Custom" at 1 to 3, so each
        // item index is one past its valueList index.
        assertEquals(4, page.getRecyclerView().getChildCount());
        assertTrue(page.getMShowItems().get(0) instanceof ButtonItemBean);
        LifeHelperItemViewBean halfMinute = (LifeHelperItemViewBean) page.getMShowItems().get(1);
        LifeHelperItemViewBean minute = (LifeHelperItemViewBean) page.getMShowItems().get(2);
        assertEquals("30 s", halfMinute.getLeftMainInfo());
        assertTrue(minute.isSelected());

        // The page's click handler takes a View, so the test hands it a new View tagged with the
        // 30 s row.
        View tapped = new View(page.getContext());
        tapped.setTag(halfMinute);
        page.onItemClickListener(tapped);
        SignedInHome.await(() -> "30".equals(home.cloud.devices.value(DID, "standby_time")));
    }

    /** A standby time the list does not hold shows under the custom row in minutes. */
    @Test
    public void aStandbyTimeOffTheListShowsUnderCustomInMinutes() throws Exception {
        // 120 s is not in this list (only 30 s is), so it shows under Custom as 120 / 60 = 2
        // followed by the minutes string.
        StandyTimeFragment page = standbyTimePageFor("120");
        assertEquals("2" + page.getString(R.string.minutes_full), customRow(page).getLeftSubInfo());
    }

    /** One that is not whole minutes shows in minutes and seconds. */
    @Test
    public void aStandbyTimeOffTheListShowsUnderCustomInMinutesAndSeconds() throws Exception {
        // 90 s is 1 minute and 30 seconds, shown as "1min30s".
        StandyTimeFragment page = standbyTimePageFor("90");
        assertEquals("1min30s", customRow(page).getLeftSubInfo());
    }

    /** The standby time page of a device that reported the given standby time (off its list of 30 s). */
    private StandyTimeFragment standbyTimePageFor(String seconds) throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "standby_time", seconds);
        // withValue true makes the page open only after the list holds the reported time, which
        // decides the custom row's text.
        SupportActivity host = tapRow(home, DID, MODEL, "standby_time", "{\"dataKey\":\"standby_time\",\"title\":{\"default\":\"Standby time\"},"
                + "\"valueList\":[{\"name\":\"30 s\",\"value\":\"30\"},{\"name\":\"Custom\",\"value\":\"\"}],"
                + "\"nextPage\":{\"action\":\"setting_standby_time\"}}", true);
        return (StandyTimeFragment) host.getTopFragment();
    }

    private static LifeHelperItemViewBean customRow(StandyTimeFragment page) {
        // Index 2 is the Custom row: 0 is the leading spacer and 1 is "30 s".
        return (LifeHelperItemViewBean) page.getMShowItems().get(2);
    }

    @Test
    public void aPushSingleSelectRowWritesTheTappedChoiceAtOnce() throws Exception {
        home.bind(DID, MODEL);
        // Reported as "0", so the awaited "1" can only come from the tap.
        home.report(DID, "power_on_state", "0");
        SupportActivity host = tapRow("power_on_state", "{\"dataKey\":\"power_on_state\",\"title\":{\"default\":\"Power-on state\"},"
                + "\"valueList\":[{\"name\":\"Off\",\"value\":\"0\"},{\"name\":\"On\",\"value\":\"1\"}],"
                + "\"nextPage\":{\"action\":\"push_device_single_select_loading\"}}");

        SingleChooseFragment page = (SingleChooseFragment) host.getTopFragment();
        // The page builds its items after opening; the test waits until both exist and the first
        // shows its divider before acting.
        SignedInHome.await(() -> page.getMShowItems().size() == 2 && ((ActionItemBean) page.getMShowItems().get(0)).isShowDivider());
        ActionItemBean on = (ActionItemBean) page.getMShowItems().get(1);
        assertEquals("On", on.getTitle());
        // Measured and laid out so the RecyclerView binds the view holders to click.
        page.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.getRecyclerView().layout(0, 0, 1080, 1920);
        // Position 1 is "On"; clicking it writes straight away, with no save step.
        page.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "power_on_state")));
    }

    @Test
    public void aMultiSelectRowSavesTheCheckedChoice() throws Exception {
        home.bind(DID, MODEL);
        SupportActivity host = tapRow("power_on_state", "{\"dataKey\":\"power_on_state\",\"title\":{\"default\":\"Power-on state\"},"
                + "\"valueList\":[{\"name\":\"Off\",\"value\":\"0\"},{\"name\":\"On\",\"value\":\"1\"}],"
                + "\"nextPage\":{\"action\":\"multi_select\"}}");

        MultiChooseFragment page = (MultiChooseFragment) host.getTopFragment();
        assertEquals(2, page.getMShowItems().size());
        ActionItemBean on = (ActionItemBean) page.getMShowItems().get(1);
        // Checking "On" writes nothing by itself; the title bar's right click saves it.
        page.onItemClickListener(page.getView(), "", on);
        page.onRightClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "power_on_state")));
    }

    @Test
    public void aChangeDevicePageRowShowsItsChoicesAndWritesTheTappedOne() throws Exception {
        home.bind(DID, MODEL);
        SupportActivity host = tapRow("power_on_state", "{\"dataKey\":\"power_on_state\",\"title\":{\"default\":\"Power-on state\"},"
                + "\"valueList\":[{\"name\":\"Off\",\"value\":\"0\",\"icon\":\"off.png\"},"
                + "{\"name\":\"On\",\"value\":\"1\",\"icon\":\"on.png\"}],"
                + "\"nextPage\":{\"action\":\"change_device_page\"}}");

        // change_device_page opens PanelPageFragment, whose choices are PanelPageBean items in a
        // grid.
        PanelPageFragment page = (PanelPageFragment) host.getTopFragment();
        // Runs posted work before waiting for the two items.
        ShadowLooper.idleMainLooper();
        SignedInHome.await(() -> page.getMShowItems().size() == 2);
        assertEquals("On", ((PanelPageBean) page.getMShowItems().get(1)).getName());
        RecyclerView grid = page.getView().findViewById(com.evririo.aqara.R.id.rv_items);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The click goes to the item's iv_bg view, whose id comes from the other R class, not to
        // the item view itself.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(com.evririo.aqarahome.R.id.iv_bg).performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "power_on_state")));
    }

    /**
     * Publishes the model's settings list with the one single select element, opens the list as
     * SettingPageActivity opens it for a list-style model, and taps the element's row.
     */
    private SupportActivity tapRow(String dataKey, String element) throws Exception {
        // The two-argument form never waits for the device's value.
        return tapRow(home, DID, MODEL, dataKey, element, false);
    }

    /** As above for the device did of model; with withValue, the row is tapped once the device's value of dataKey is read. */
    static SupportActivity tapRow(SignedInHome home, String did, String model, String dataKey, String element,
            boolean withValue) throws Exception {
        // Publishes version "1" of the model's "detail" configuration: one setting_list_section
        // holding one setting_single_select widget whose uiElement array is the given element.
        home.cloud.viewConfigs.publish(model, "detail", "1",
                "[{\"widgetId\":\"setting_list_section\",\"widgetIds\":[{\"widgetId\":\"setting_single_select\","
                        + "\"uiElement\":[" + element + "]}]}]");
        // The bean carries did and model to the settings list.
        SettingPageDataBean bean = new SettingPageDataBean();
        bean.setDid(did);
        bean.setModel(model);
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this start is only recorded; getNextStartedActivity returns its
        // intent, and buildActivity(...).setup() creates, starts and resumes the activity.
        CommonLifeHelperListActivity.startWithData(app, SettingPageListViewFragment.class, bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<CommonLifeHelperListActivity> controller =
                Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup();
        // Tracked so closePages can tear it down after the test.
        testsupport.OpenedPages.track(controller);
        CommonLifeHelperListActivity host = controller.get();
        // Lets the activity's fragment transaction finish so the top fragment is the settings
        // list.
        ShadowLooper.idleMainLooper();
        SettingPageListViewFragment list = (SettingPageListViewFragment) ((SupportActivity) host).getTopFragment();
        // row returns null until the list has built the row, so the wait keeps polling; with
        // withValue it also needs the device's value for dataKey in the list's data map.
        SignedInHome.await(() -> row(list, dataKey) != null
                && (!withValue || list.getMBaseDeviceInfo().getDeviceDatakeyDataMap().get(dataKey) != null));
        LifeHelperItemViewBean row = row(list, dataKey);
        // Clicks with the row's action, which equals dataKey by the way row found it.
        list.onItemClickListener(list.getView(), row.getAction(), row);
        // Runs the click's posted work so the next page is on top when the caller reads it.
        ShadowLooper.idleMainLooper();
        return (SupportActivity) host;
    }

    private static LifeHelperItemViewBean row(SettingPageListViewFragment list, String dataKey) {
        // Linear scan for the first LifeHelperItemViewBean whose action equals dataKey; other item
        // types are skipped.
        for (Object item : list.mShowItems) {
            if (item instanceof LifeHelperItemViewBean && dataKey.equals(((LifeHelperItemViewBean) item).getAction())) {
                return (LifeHelperItemViewBean) item;
            }
        }
        // Null when no row matches yet, which keeps the callers' waits polling.
        return null;
    }

    /** Choices that have no icon are listed by their names. */
    @Test
    public void aChangeDevicePageRowListsChoicesWithoutIcons() throws Exception {
        home.bind(DID, MODEL);
        SupportActivity host = tapRow("power_on_state", "{\"dataKey\":\"power_on_state\",\"title\":{\"default\":\"Power-on state\"},"
                + "\"valueList\":[{\"name\":\"Off\",\"value\":\"0\"},{\"name\":\"On\",\"value\":\"1\"}],"
                + "\"nextPage\":{\"action\":\"change_device_page\"}}");

        // Same page as the one with icons; here the names alone fill the two items.
        PanelPageFragment page = (PanelPageFragment) host.getTopFragment();
        ShadowLooper.idleMainLooper();
        SignedInHome.await(() -> page.getMShowItems().size() == 2);
        assertEquals("On", ((PanelPageBean) page.getMShowItems().get(1)).getName());
    }
}
