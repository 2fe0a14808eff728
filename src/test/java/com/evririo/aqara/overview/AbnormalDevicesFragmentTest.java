/*
 * Robolectric tests that bind devices into a signed-in home, mark one of them offline in the
 * home's cloud statistics, open the abnormal-devices page inside a SimpleFragmentActivity, and
 * check what it lists. openOfflineList loads the home's positions, sets the current home, hosts
 * the fragment and calls onRefresh. awaitView then lays the window out at 1080x1920, again and
 * again, until find's depth-first search reaches a TextView with the wanted text. The first test
 * climbs from the found row to its clickable container and checks the device page intent. The
 * second test drives the rename dialog's Cancel and Confirm buttons.
 */
package com.evririo.aqara.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.SimpleFragmentActivity;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.PositionApi;
import app.camera.p2p.CastHelper;
import app.device.DeviceRepository;
import app.home.ui.PositionManager;
import cloud.standin.DeviceState;
import position.callback.PositionRepository2;

/**
 * The overview's list of abnormal devices (AbnormalDevicesFragment.newInstance with the statistics
 * key and title; nothing in the tree opens it, so it is hosted as a fragment page of the app is):
 * a pull to refresh lists the home's offline devices under their rooms, and a tap on one opens its
 * device page.
 */
@RunWith(RobolectricTestRunner.class)
public class AbnormalDevicesFragmentTest {

    /**
     * Supplies the home id and the cloud state that each test binds devices into and marks
     * offline.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @After
    public void forgetPageConfig() {
        // Runs the same cache clear that the first test makes right after caching the support
        // list, so the next test starts without it.
        CastHelper.clearConfigCache();
    }

    @Test
    public void offlineDeviceIsListedAndOpensItsPage() throws Exception {
        // SignedInHome.call waits for createRoom's callback string, and that string's positionId
        // is the room both devices are bound into.
        String den = JSONObject.parseObject(SignedInHome.<String>call(
                cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        bind("lumi.158d0001c0ffee", "lumi.plug", den);
        // This sensor shares the room but is never dropped off, so the check below expects it to
        // be absent.
        bind("lumi.158d0001beef00", "lumi.sensor_wleak.aq1", den);
        // Only the plug goes offline, so the title's count below is 1.
        home.cloud.abnormalStatistics.dropOff("lumi.158d0001c0ffee");
        // the cloud serves the model's page as the control template (the support list the app caches)
        DeviceRepository.cacheSupportConfigUiList("{\"appView\":{\"lumi.plug\":[\"control\"]}}");
        CastHelper.clearConfigCache();

        SimpleFragmentActivity host = openOfflineList();
        // Blocks until a TextView showing the plug's model is laid out, and answers that TextView
        // rather than its row.
        View row = awaitView(host, "lumi.plug");
        assertFalse(shows(host.getWindow().getDecorView(), "lumi.sensor_wleak.aq1"));
        // under its room's title
        assertTrue(shows(host.getWindow().getDecorView(), "Den"));
        // the title counts the offline devices
        assertTrue(shows(host.getWindow().getDecorView(), host.getString(R.string.overview_abnormally_quantity, "1")));

        // The click handler sits on the ll_device_content ancestor, so the loop climbs to it. That
        // ancestor must exist, because past the view tree's root the parent is not a View and the
        // cast throws.
        while (row.getId() != R.id.ll_device_content) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Robolectric records the started intent instead of launching it, so the click's target is
        // read from the application shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceMainActivity.class.getName(), started.getComponent().getClassName());
        // The device page receives the tapped entity as a parcelable extra, and its did must be
        // the offline plug's.
        BaseDeviceEntity device = started.getParcelableExtra(DeviceMainActivity.EXTRA_DEVICE);
        assertEquals("lumi.158d0001c0ffee", device.getDid());
    }

    /** A row's rename: the dialog's Confirm renames the device, its Cancel leaves the name. */
    @Test
    public void theRenameDialogsConfirmRenamesTheDevice() throws Exception {
        String den = JSONObject.parseObject(SignedInHome.<String>call(
                cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        bind("lumi.158d0001c0ff01", "lumi.plug", den);
        // Takes this test's single device offline so that it gets a row with a rename control.
        home.cloud.abnormalStatistics.dropOff("lumi.158d0001c0ff01");
        SimpleFragmentActivity host = openOfflineList();
        View row = awaitView(host, "lumi.plug");
        while (row.getId() != R.id.ll_device_content) {
            row = (View) row.getParent();
        }
        // The rename control is a sibling of ll_device_content, so it is searched from the row's
        // parent.
        View rename = ((View) row.getParent()).findViewById(R.id.tv_device_rename);

        // The first dialog types a name and then cancels, so "Hall plug" must never reach the
        // list. The check below confirms this.
        rename.performClick();
        app.ui.dialog.ClearableEditDialog dialog = (app.ui.dialog.ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("Hall plug");
        // The left button is the one labelled Cancel, and the right button is the one labelled
        // Confirm.
        assertEquals(host.getString(android.R.string.cancel), dialog.leftButton.getText().toString());
        dialog.leftButton.performClick();
        assertFalse(dialog.isShowing());
        // A second tap opens a fresh dialog, which is fetched again as the latest one.
        rename.performClick();
        dialog = (app.ui.dialog.ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("Desk plug");
        assertEquals(host.getString(R.string.confirm), dialog.rightButton.getText().toString());
        dialog.rightButton.performClick();
        // The new name shows only after Confirm has renamed the device and the list has been
        // redrawn.
        awaitView(host, "Desk plug");
        assertFalse(shows(host.getWindow().getDecorView(), "Hall plug"));
    }

    /** Loads the home's devices and opens the list of its offline ones. */
    private SimpleFragmentActivity openOfflineList() {
        // Loads the first page of positions, offset 0 with up to 50 entries, and blocks, so the
        // repository holds the bound devices before the page opens.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        // The fragment lists the devices of the current home, so this home must be set first.
        PositionManager.getDefault().setCurrentHomeId(home.homeId);
        // Registered pages are the ones closePagesOpened shuts after the test.
        SimpleFragmentActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class).setup()).get();
        AbnormalDevicesFragment page = AbnormalDevicesFragment.newInstance("AbnormalDevice", "Offline");
        host.loadRootFragment(R.id.fl_container, page);
        // Idling the main looper commits the fragment transaction and creates its views before
        // onRefresh runs.
        ShadowLooper.idleMainLooper();
        // Calls onRefresh directly in place of a pull-to-refresh gesture.
        page.onRefresh();
        return host;
    }

    /**
     * Posts a GATEWAY_BIND body of the form {"dids":[{"did","model","positionId"}]} holding one
     * device, and waits for the cloud to answer.
     */
    private void bind(String did, String model, String positionId) throws Exception {
        JSONObject device = new JSONObject();
        device.put("did", did);
        device.put("model", model);
        device.put("positionId", positionId);
        JSONObject bind = new JSONObject();
        bind.put("dids", new JSONArray().fluentAdd(device));
        SignedInHome.post(DeviceState.GATEWAY_BIND, bind);
    }

    /** Lays the page out until a text shows; answers its view. */
    private static View awaitView(SimpleFragmentActivity activity, String text) throws InterruptedException {
        // A one-slot array lets the polling lambda hand back the view it found.
        View[] found = new View[1];
        SignedInHome.await(() -> {
            View root = activity.getWindow().getDecorView();
            // Measuring and laying out at exactly 1080x1920 makes lists create their rows. Text in
            // rows that never get laid out cannot be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            found[0] = find(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View v, String text) {
        // contentEquals matches the whole text exactly, and the search returns the first match in
        // child order, depth first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
