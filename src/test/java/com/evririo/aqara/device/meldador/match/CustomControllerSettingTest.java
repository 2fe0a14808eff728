/*
 * Robolectric tests of the page that lists, renames, deletes and adds the keys learned for one IR
 * remote. Each test first learns keys in the signed-in user's cloud by posting key-add bodies. It
 * then opens CustomControllerSettingActivity with the remote's did, a model and the gateway as
 * parentId, and drives the CustomControllerSettingFragment shown in fl_meldador_content. Outside
 * edit mode the left bottom button enters edit mode and the right one starts the learning page; in
 * edit mode they rename and delete the selected keys. Results are read back from the fragment's
 * itemList and views and from the key names the cloud holds for the remote.
 */
package com.evririo.aqara.device.meldador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.KeyInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import com.evririo.aqara.device.meldador.learn.IrLearnWaitingActivity;

import java.util.Arrays;
import java.util.Collections;

import app.device.util2.FastClickHelper;
import app.ui.dialog.ClearableEditDialog;
import cloud.standin.IrKeyState;
import testsupport.SignedInUser;

/**
 * The custom keys page of a virtual IR remote, opened as its settings page's "custom keys" row opens
 * it (CustomControllerSettingActivity with the device's extras): it lists the keys learned for the
 * remote, and in edit mode renaming the one selected key or deleting the selected keys changes them in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomControllerSettingTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Runs after every test, so a page left open by one test cannot go on loading or taking
        // events while the next one runs.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Passed as parentId; REMOTE is the did that keys are learned under and that every cloud check
     * reads.
     */
    private static final String GATEWAY = "lumi.gateway.aqcn02";
    private static final String REMOTE = "ir.1234567890";

    /**
     * Gives each test a signed-in user whose cloud (user.cloud.irKeys) the assertions read back.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void listsAndDeletesLearnedKeys() throws Exception {
        // Learned in this order; the page is expected to list Power at position 0, ahead of Mute.
        learn(REMOTE, "k1", "Power");
        learn(REMOTE, "k2", "Mute");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomControllerSettingActivity.class);
        intent.putExtra("did", REMOTE);
        intent.putExtra("model", "virtual.ir.default");
        intent.putExtra("parentId", GATEWAY);
        // setup() takes the activity through create, start and resume; track registers it for
        // closePages.
        CustomControllerSettingActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CustomControllerSettingActivity.class, intent).setup()).get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content);
        assertNotNull(shown);
        CustomControllerSettingFragment page = (CustomControllerSettingFragment) shown;
        // The key list loads after the page opens, so this waits until both learned keys are in
        // itemList.
        SignedInUser.await(() -> page.itemList.size() == 2);
        assertEquals("Power", ((KeyInfo) page.itemList.get(0)).getKeyName());

        // Not yet in edit mode, so this click enters edit mode rather than renaming.
        page.mBtnLeft.performClick();
        // Runs the main-thread work the click posted before the buttons' states are checked.
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.mCustomBtnListView;
        // in edit mode rename takes one selected key, delete one or more
        assertButtons(page, false, false);
        // Trace: one key selected enables both buttons; a second one disables rename only; tapping
        // the second again deselects it and restores one selection.
        key(list, 0).performClick();
        assertButtons(page, true, true);
        key(list, 1).performClick();
        assertButtons(page, false, true);
        key(list, 1).performClick();
        assertButtons(page, true, true);
        // finish leaves edit mode and drops the selection
        page.mTitleBar.getTvRight().performClick();
        // After finish, the left button enters edit mode again; tap waits out the click interval
        // so this click is not dropped as a repeat.
        tap(page.mBtnLeft);
        assertButtons(page, false, false);

        // Selecting Power alone makes the left button rename it, through the dialog it opens.
        key(list, 0).performClick();
        tap(page.mBtnLeft);
        ClearableEditDialog rename = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("Power off");
        rename.rightButton.performClick();
        // The renamed key keeps its place in the cloud, ahead of Mute.
        SignedInUser.await(() -> user.cloud.irKeys.keyNames(REMOTE).equals(Arrays.asList("Power off", "Mute")));
        // Power off is still the only selected key, so delete leaves just Mute, both in the cloud
        // and in itemList.
        tap(page.mBtnRight);
        SignedInUser.await(() -> user.cloud.irKeys.keyNames(REMOTE).equals(Collections.singletonList("Mute"))
                && page.itemList.size() == 1);
    }

    /** A bottom button's tap, one a tap right after another would be dropped. */
    private static void tap(android.view.View button) throws InterruptedException {
        // Sleeps past FastClickHelper's interval with 100 ms to spare, then runs pending
        // main-thread work before the click.
        Thread.sleep(FastClickHelper.CLICK_INTERVAL + 100);
        ShadowLooper.idleMainLooper();
        button.performClick();
    }

    /** The key at position, laid out. */
    private static android.view.View key(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is measured with UNSPECIFIED specs and laid out in a 1080 by 1920 box first.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Rename is mBtnLeft and delete is mBtnRight; both enabled states are checked together.
     */
    private static void assertButtons(CustomControllerSettingFragment page, boolean rename, boolean delete) {
        assertEquals(rename, page.mBtnLeft.isEnabled());
        assertEquals(delete, page.mBtnRight.isEnabled());
    }

    /** Add starts the learning page; the key it returns (its result) joins the page's keys. */
    @Test
    public void aLearnedKeyJoinsTheList() throws Exception {
        learn(REMOTE, "k1", "Power");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomControllerSettingActivity.class);
        intent.putExtra("did", REMOTE);
        intent.putExtra("model", "virtual.ir.default");
        intent.putExtra("parentId", GATEWAY);
        ActivityController<CustomControllerSettingActivity> controller = Robolectric.buildActivity(CustomControllerSettingActivity.class, intent).setup();
        CustomControllerSettingActivity activity = controller.get();
        CustomControllerSettingFragment page = (CustomControllerSettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content);
        SignedInUser.await(() -> page.itemList.size() == 1);

        // Outside edit mode the right button starts the learning page.
        page.mBtnRight.performClick();
        // Only the intent is recorded; the learning page itself is never built in this test.
        Intent learning = shadowOf(activity).getNextStartedActivity();
        assertEquals(IrLearnWaitingActivity.class.getName(), learning.getComponent().getClassName());
        // Hands the page the result the learning page returns on success, with the key's id, code,
        // length and name, as if the started page had finished.
        shadowOf(activity).receiveResult(learning, Activity.RESULT_OK, new Intent()
                .putExtra("keyId", "k2").putExtra("ircode", "AAEC").putExtra("len", 4).putExtra("name", "Mute"));
        // Lets the result's handling run on the main looper before itemList is read.
        ShadowLooper.idleMainLooper();
        // The learned key is added after Power, at index 1, with its code taken from the result.
        assertEquals(2, page.itemList.size());
        assertEquals("Mute", ((KeyInfo) page.itemList.get(1)).getKeyName());
        assertEquals("AAEC", ((KeyInfo) page.itemList.get(1)).getIrcode());
        // This page is not tracked by OpenedPages, so the test takes it through pause, stop and
        // destroy itself.
        controller.pause().stop().destroy();
    }

    /** A key learned for the remote, as the learning page saves it (key/add). */
    public static void learn(String remote, String keyId, String name) throws Exception {
        // Every key learned here gets the same ircode and len; only keyId and keyName differ.
        JSONObject key = new JSONObject();
        key.put("keyId", keyId);
        key.put("keyName", name);
        key.put("ircode", "AAEC");
        key.put("len", 4);
        // The key-add body holds the remote's did and an irCodeInfos array, here with a single
        // key.
        JSONObject body = new JSONObject();
        body.put("did", remote);
        body.put("irCodeInfos", new JSONArray(Arrays.asList(key)));
        SignedInUser.post(IrKeyState.KEY_ADD, body);
    }

    /** Deleting every key in edit mode shows the empty page with its add-key prompt. */
    @Test
    public void deletingTheLastKeyShowsTheEmptyPage() throws Exception {
        learn(REMOTE, "k1", "Power");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomControllerSettingActivity.class);
        intent.putExtra("did", REMOTE);
        intent.putExtra("model", "virtual.ir.default");
        intent.putExtra("parentId", GATEWAY);
        CustomControllerSettingActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CustomControllerSettingActivity.class, intent).setup()).get();
        CustomControllerSettingFragment page = (CustomControllerSettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content);
        SignedInUser.await(() -> page.itemList.size() == 1);

        page.mBtnLeft.performClick();
        ShadowLooper.idleMainLooper();
        // Selects the only key so that delete removes every key.
        key(page.mCustomBtnListView, 0).performClick();
        tap(page.mBtnRight);
        // Waits for the deletion to reach both the cloud and the page's list.
        SignedInUser.await(() -> user.cloud.irKeys.keyNames(REMOTE).isEmpty() && page.itemList.isEmpty());
        // Runs the work that follows the emptied list before the empty view's visibility is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, page.noDataView.getVisibility());
    }
}
