/*
 * Drives the hub alert settings page through a Robolectric activity. Each test seeds the alert
 * options and the hub's saved state in the BoundDevice rule's cloud, then opens the page by
 * resolving its ARouter route into an intent. It then reads rows or taps views and waits for the
 * values the page writes back under DID. BoundDevice.await lets the page's asynchronous loads and
 * writes finish before anything is asserted. The helpers find rows by action and views by resource
 * name, so the tests don't depend on row order or generated R fields.
 */
package com.drabevan.module.camera.lg.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.model.entity.LifeHelperItemViewBean;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.module.camera.lg.settingpage.CameraSettingActivity;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import camera.volume.VolumeItem;
import cloud.standin.HubAlertState;
import me.yokeyword.fragmentation.ISupportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The LG hub's alert settings, opened the way the camera page's hub action opens them (the
 * /camera/LGCameraMoreSettingActivity route with extra_path /camera/LGHubAlertSettingFragment):
 * the page shows its rows, and sliding the volume writes it to the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHubAlertSettingFragmentTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Bound by the rule, sent as the route's did extra, and the key under which every cloud value
     * is read back.
     */
    private static final String DID = "lumi.54ef44100000a1";
    /**
     * Keys the alert options set in sirenSaved, so the page's options for this model carry the
     * Bell and Siren names.
     */
    private static final String MODEL = "lumi.gateway.lgacn01";

    /**
     * Binds DID as MODEL for each test and exposes home.cloud, whose device values the assertions
     * read.
     */
    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    @Test
    public void showsTheRowsAndWritesTheVolumeToTheHub() throws Exception {
        // Runs before open so the page's first load already finds the options and the saved state.
        sirenSaved();
        DeviceHubAlertSettingFragment page = open();
        // Labels are compared with string resources looked up by name, so they match whatever
        // locale the test app resolves.
        assertEquals(text("camera_gateway_hub_function_sustaining_time"),
                row(page, page.getFUNCTION_ALERT_SUSTAINING_TIME()).getLeftMainInfo());
        assertEquals(text("camera_gateway_hub_function_alert_sound"),
                row(page, page.getFUNCTION_ALERT_SOUND()).getLeftMainInfo());

        // once the hub's saved settings have shown
        BoundDevice.await(() -> "Siren".equals(row(page, page.getFUNCTION_ALERT_SOUND()).getRightTvString()));
        // the saved 60 s shown in minutes
        assertEquals("1" + text("camera_minutes"), row(page, page.getFUNCTION_ALERT_SUSTAINING_TIME()).getRightTvString());
        // volumeBar lays the list out first, because the seek bar only exists once its view holder
        // is bound.
        SeekBar seekBar = volumeBar(page);
        seekBar.setProgress(70);
        // setProgress alone writes nothing to the hub; the page acts in onStopTrackingTouch, so
        // the listener's stop callback is called as a finished drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // The write is asynchronous and stored as text: progress 70 is read back as "70".
        BoundDevice.await(() -> "70".equals(home.cloud.devices.value(DID, "alarm_bell_volume")));
        assertEquals("1", home.cloud.devices.value(DID, "alarm_status"));
        // with the hub's saved sound
        assertEquals("2", home.cloud.devices.value(DID, "alarm_bell_index"));
    }

    /**
     * The hub's sound list, as the alert page's sound row starts it (its route with the rows as
     * JSON): tapping a sound sounds it on the hub at the page's volume, and leaving stops it.
     */
    @Test
    public void theSoundListPlaysTheTappedSoundAndStopsOnLeaving() throws Exception {
        sirenSaved();
        DeviceHubAlertSettingFragment page = open();
        // the sound row names the hub's saved sound
        BoundDevice.await(() -> "Siren".equals(row(page, page.getFUNCTION_ALERT_SOUND()).getRightTvString()));
        // Builds the rows the alert page hands the sound list: name, sound index as data, view
        // type 102 and the sound row's action on each.
        List<LifeHelperItemViewBean> rows = new ArrayList<>();
        for (String[] sound : new String[][]{{"Bell", "1"}, {"Siren", "2"}}) {
            LifeHelperItemViewBean row = new LifeHelperItemViewBean();
            row.setLeftMainInfo(sound[0]);
            row.setData(Integer.valueOf(sound[1]));
            row.setViewType(102);
            row.setAction(page.getFUNCTION_ALERT_SOUND());
            rows.add(row);
        }
        // The list gets its rows as JSON in the data extra; the volume extra 60 is the value the
        // tap below is expected to write, not the saved 50.
        ISupportFragment route = (ISupportFragment) ARouter.getInstance().build("/camera/LGDeviceHubMusicChooseFragment")
                .withString("title", "Alert sound")
                .withString("did", DID)
                .withInt("index", 1)
                .withInt("volume", 60)
                .withString("data", JsonsKt.toJson(rows))
                .navigation();
        // start pushes the list onto the page's fragment stack; idling the main looper runs the
        // transaction and creates the list's views.
        page.start(route);
        ShadowLooper.idleMainLooper();
        HubMusicListChooseFragment sounds = (HubMusicListChooseFragment) route;
        // Both rows survived the JSON round trip.
        assertEquals(2, sounds.getData().size());

        RecyclerView list = sounds.getView().findViewById(id("rv_items"));
        // measure(0, 0) passes UNSPECIFIED specs; the 1080x1920 layout then binds holders, without
        // which findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is Siren, sound index 2.
        View siren = list.findViewHolderForAdapterPosition(1).itemView;
        // Calls the adapter's click listener directly with that row's view, as a tap on the row
        // would.
        sounds.getMAdapter().getOnItemClickListener().onItemClick(sounds.getMAdapter(), siren, 1);
        BoundDevice.await(() -> "1".equals(home.cloud.devices.value(DID, "alarm_status")));
        // The rows come back from their JSON through Gson, so the index is written as a number
        // in its decimal form.
        assertEquals(2.0, Double.parseDouble(home.cloud.devices.value(DID, "alarm_bell_index")), 0.0);
        assertEquals("60", home.cloud.devices.value(DID, "alarm_bell_volume"));

        // Leaving the list writes alarm_status 0.
        sounds.onBackPressedSupport();
        BoundDevice.await(() -> "0".equals(home.cloud.devices.value(DID, "alarm_status")));
    }

    /** A sound chosen on the list the sound row opens comes back to the alert page's row. */
    @Test
    public void theChosenSoundShowsOnTheAlertPage() throws Exception {
        sirenSaved();
        DeviceHubAlertSettingFragment page = open();
        BoundDevice.await(() -> "Siren".equals(row(page, page.getFUNCTION_ALERT_SOUND()).getRightTvString()));
        // as the sound row's tap does
        page.showSoundPage();
        ShadowLooper.idleMainLooper();
        HubMusicListChooseFragment sounds = null;
        // The last match wins; if no list is shown, sounds stays null and the loop below fails.
        for (Fragment fragment : page.getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HubMusicListChooseFragment) {
                sounds = (HubMusicListChooseFragment) fragment;
            }
        }
        // the hub's saved sound is the one marked
        for (Object sound : sounds.getData()) {
            // Each row's selected flag must equal whether it is Siren, so only the saved sound is
            // marked.
            assertEquals("Siren".equals(((LifeHelperItemViewBean) sound).getLeftMainInfo()), ((LifeHelperItemViewBean) sound).isSelected());
        }
        RecyclerView list = sounds.getView().findViewById(id("rv_items"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 0 is Bell.
        sounds.getMAdapter().getOnItemClickListener().onItemClick(sounds.getMAdapter(), list.findViewHolderForAdapterPosition(0).itemView, 0);
        // Back through the activity pops the list, and the chosen sound reaches the page's row.
        page.getActivity().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Bell", row(page, page.getFUNCTION_ALERT_SOUND()).getRightTvString());
    }

    /** The hub saved sound 2, which the model's options name "Siren". */
    private void sirenSaved() throws Exception {
        // Empty delay and sustaining-time lists; the sound map is given as a JSON string mapping
        // Bell to 1 and Siren to 2.
        JSONObject options = new JSONObject();
        options.put("alertDelay", new JSONArray());
        options.put("alertSusTime", new JSONArray());
        options.put("sound", "{\"Bell\":1,\"Siren\":2}");
        home.cloud.hubAlerts.setOptions(MODEL, options);
        // delaySusTime 60 is the value the first test expects shown as "1" plus the minutes text.
        JSONObject saved = new JSONObject();
        saved.put("did", DID);
        saved.put("sound", 2);
        saved.put("volume", 50);
        saved.put("delaySusTime", 60);
        // Posted under HubAlertState.ALERT_EDIT, where the page's load of the saved state finds
        // it.
        BoundDevice.post(HubAlertState.ALERT_EDIT, saved);
    }

    private DeviceHubAlertSettingFragment open() {
        Application app = RuntimeEnvironment.getApplication();
        // extra_path selects which fragment CameraSettingActivity shows.
        Postcard route = ARouter.getInstance().build("/camera/LGCameraMoreSettingActivity")
                .withString("extra_path", "/camera/LGHubAlertSettingFragment")
                .withString("did", DID)
                .withString("model", MODEL);
        // completion resolves the path to its destination class without navigating, so the intent
        // can be built and started under Robolectric.
        LogisticsCenter.completion(route);
        Intent started = new Intent(app, route.getDestination()).putExtras(route.getExtras());
        // setup runs create, start and resume; track registers the activity for closePagesOpened.
        CameraSettingActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CameraSettingActivity.class, started).setup()).get();
        // Lets the fragment transaction run before the fragments are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceHubAlertSettingFragment) {
                return (DeviceHubAlertSettingFragment) fragment;
            }
        }
        // Reached when extra_path did not bring up this page.
        throw new AssertionError("the hub alert page is not shown");
    }

    /**
     * Matches by checkAction on the row's action rather than by position; items of other types,
     * such as VolumeItem, are skipped and the first match is returned.
     */
    private static LifeHelperItemViewBean row(DeviceHubAlertSettingFragment page, String action) {
        for (Object item : page.getData()) {
            if (item instanceof LifeHelperItemViewBean && ((LifeHelperItemViewBean) item).checkAction(action)) {
                return (LifeHelperItemViewBean) item;
            }
        }
        throw new AssertionError("no row " + action);
    }

    private static SeekBar volumeBar(DeviceHubAlertSettingFragment page) {
        RecyclerView list = page.getView().findViewById(id("rv_items"));
        // position ends at the last VolumeItem; if there is none it stays -1, no holder is found
        // and itemView throws.
        int position = -1;
        for (int i = 0; i < page.getData().size(); i++) {
            if (page.getData().get(i) instanceof VolumeItem) {
                position = i;
            }
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return row.findViewById(id("seek_bar"));
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString then throws.
     */
    private static String text(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /**
     * Returns 0 for an unknown name, so findViewById finds no view.
     */
    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
