/*
 * Exercises an IR gateway's remote list. Each test first adds one remote to the signed-in user's
 * cloud through IftttRepository.addController, then opens SubLrDeviceListActivity for the gateway
 * and reads its SubMeldaDorListFragment. The tests act on the remote's row through row and tap,
 * which lay the RecyclerView out and run the main looper. They then check both the fragment's
 * fields (deviceList, mEmptyLayout, renameDialog) and the fake cloud's irMatch records. Opened
 * pages are closed after each test and the home set in PositionManager is cleared, because both
 * would otherwise outlive the test.
 */
package com.evririo.aqara.device.meldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.SubLrDeviceListActivity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.MeldaDorInfoEntity;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;
import com.evririo.aqara.device.meldador.match.MatchRemoteControllerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.api.requests.IftttRepository;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * The remote list of an IR gateway (its SubLrDeviceListActivity): a row's slide menu renames or
 * deletes the remote in the cloud, and the add button opens the remote match for the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class SubMeldaDorListFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    /** The current home the test sets stays in the process-wide PositionManager: cleared after it. */
    @org.junit.After
    public void forgetTheHome() {
        // Null clears the home that addOpensTheMatchForTheGateway sets by id, so a later test
        // starts without one.
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    /**
     * Used as the page's did extra, as the remote's parentId and as the expected did of the match
     * page, so all three name the same gateway.
     */
    private static final String GATEWAY = "lumi.ir.0001";
    private static final String MODEL = "lumi.acpartner.v3";

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void renamesARemote() throws Exception {
        SubMeldaDorListFragment list = openListWithOneRemote();
        // a name with an emoji is refused
        tap(list.mIrListView, R.id.tv_remote_rename);
        list.renameDialog.editText.setText("TV \uD83D\uDCFA");
        list.renameDialog.rightButton.performClick();
        // The refusal shows only the character limit toast; the second attempt below uses plain
        // text.
        assertEquals(list.getString(R.string.accessory_dialog_limit_character), ShadowToast.getTextOfLatestToast());

        tap(list.mIrListView, R.id.tv_remote_rename);
        list.renameDialog.editText.setText("Bedroom TV");
        list.renameDialog.rightButton.performClick();
        // The row is found again on each poll, since the list rebinds it once the cloud rename
        // answers.
        SignedInUser.await(() -> "Bedroom TV".equals(((TextView) row(list.mIrListView).findViewById(R.id.tv_remote_name)).getText().toString()));
        // The fake cloud keeps the remote's record, and its name field now holds the new name.
        assertEquals("Bedroom TV", user.cloud.irMatch.addedRemotes(GATEWAY).get(0).getString("name"));
    }

    @Test
    public void deletesARemote() throws Exception {
        SubMeldaDorListFragment list = openListWithOneRemote();
        // cancelled, the question closes and the remote stays
        tap(list.mIrListView, R.id.tv_remote_delete);
        // tap has already run the looper, so the confirm dialog exists and is the latest one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(confirm.isShowing());
        // Cancelling leaves deviceList holding the one remote.
        assertEquals(1, list.deviceList.size());

        tap(list.mIrListView, R.id.tv_remote_delete);
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_right).performClick();
        // With its only remote gone, the list switches to its empty layout.
        SignedInUser.await(() -> list.mEmptyLayout.getVisibility() == View.VISIBLE);
        assertTrue(user.cloud.irMatch.addedRemotes(GATEWAY).isEmpty());
    }

    /** Pulled down after its remote was deleted elsewhere, the list shows its empty page: no stale row stays. */
    @Test
    public void aRefreshWithNoRemoteLeftShowsTheEmptyPage() throws Exception {
        SubMeldaDorListFragment list = openListWithOneRemote();
        String remote = list.deviceList.get(0).getDid();
        // Deleted directly through the repository, so the fragment's deviceList still holds the
        // stale entry until the refresh.
        SignedInUser.<String>call(cb -> IftttRepository.deleteController(remote, cb));
        // Calls the listener directly in place of a pull gesture.
        list.refreshListener.onRefresh();
        SignedInUser.await(() -> list.mEmptyLayout.getVisibility() == View.VISIBLE);
        assertTrue(list.deviceList.isEmpty());
    }

    /** In the user's home, the list's add button opens the remote match for the gateway. */
    @Test
    public void addOpensTheMatchForTheGateway() throws Exception {
        // The add button needs a current home. The test creates the home, fetches the home page
        // into the repository, sets the home's id and waits for PositionManager to report ready,
        // all before the list opens.
        String homeId = SignedInUser.createHome("Home");
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().setCurrentHomeId(homeId);
        SignedInUser.await(() -> PositionManager.getDefault().isPositionReady());
        SubMeldaDorListFragment list = openListWithOneRemote();
        list.mBottomLayout.performClick();
        Intent match = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatchRemoteControllerActivity.class.getName(), match.getComponent().getClassName());
        // The match page gets the gateway's did, not the remote's.
        assertEquals(GATEWAY, match.getStringExtra("did"));
    }

    /** A light remote's row opens the light's page, whose power key the gateway sends for the remote. */
    @Test
    public void aLightRemotesRowOpensItsPageWhoseKeyIsSent() throws Exception {
        // Registers category 8 with the virtual.ir.light model, so that a remote of this category
        // opens the light page.
        user.cloud.irMatch.addCategory(8, "Light", "device_light", "virtual.ir.light");
        SubMeldaDorListFragment list = openListWithOneRemote(8);
        tap(list.mIrListView, R.id.ll_remote_content);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MeldaDorCtrlActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(MeldaDorCtrlActivity.class, started).setup()).get();
        // Runs the pending fragment transaction so that the light page's fragment and its key view
        // exist.
        ShadowLooper.idleMainLooper();
        View power = page.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content).getView().findViewById(R.id.key_view_0);
        long now = SystemClock.uptimeMillis();
        // A touch down alone sends the key; no up event or click follows.
        power.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        String remote = list.deviceList.get(0).getDid();
        SignedInUser.await(() -> !user.cloud.irMatch.sentKeys(remote).isEmpty());
        // The keys are looked up by the did the cloud gave the remote on add, read back from
        // deviceList.
        assertEquals(Collections.singletonList("1"), user.cloud.irMatch.sentKeys(remote));
    }

    private SubMeldaDorListFragment openListWithOneRemote() throws Exception {
        // Category 2 is the appliance type for tests that don't depend on the remote's kind.
        return openListWithOneRemote(2);
    }

    /** The gateway's list with one remote of the appliance type categoryId. */
    private SubMeldaDorListFragment openListWithOneRemote(int categoryId) throws Exception {
        MeldaDorInfoEntity remote = new MeldaDorInfoEntity();
        remote.parentId = GATEWAY;
        remote.name = "TV";
        remote.categoryId = categoryId;
        remote.controllerId = "tv-100";
        // call waits for the repository callback, so the remote exists in the cloud before the
        // page loads.
        SignedInUser.<String>call(cb -> IftttRepository.addController(remote, cb));
        SubLrDeviceListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(SubLrDeviceListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SubLrDeviceListActivity.class).putExtra("did", GATEWAY).putExtra("model", MODEL)).setup()).get();
        // Commits the activity's fragment transaction so that findFragmentById finds the list.
        ShadowLooper.idleMainLooper();
        SubMeldaDorListFragment list = (SubMeldaDorListFragment) page.getSupportFragmentManager().findFragmentById(
                com.drabevan.module.camera.R.id.fl_container);
        // Waits for the cloud load: one remote in deviceList and three adapter items, among them
        // the remote's row.
        SignedInUser.await(() -> list.deviceList.size() == 1 && list.items.size() == 3);
        return list;
    }

    /** The remote's row (after the list's top spacer), laid out. */
    private static View row(RecyclerView list) {
        // Exact specs of 1080 by 1920 give the RecyclerView room to create and bind the holder at
        // adapter position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition finds no holder for a position that was never laid out,
        // which is why the layout comes first.
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private static void tap(RecyclerView list, int viewId) {
        // Running the main looper after the click lets posted work, such as opening a dialog or a
        // toast, finish before the test reads it.
        row(list).findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }
}
