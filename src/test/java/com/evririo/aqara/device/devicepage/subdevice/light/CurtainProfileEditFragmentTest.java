/*
 * Tests the curtain profile editor hosted in LightProfilesManagerActivity. open builds the params
 * with a mode, a page key, an optional stored profile and the curtain attrs, launches the host and
 * returns its first fragment. The add tests fill in the name dialog, the duration picker and the
 * icon picker, then save with the title bar's right button into home.cloud.customActions. The
 * first test rebuilds the saved action as a stored bean and reopens it in edit mode to read the
 * values back, then deletes it. Tracked pages are closed after each test.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A curtain's profile editor, opened in the profiles host with a curtain page key: a new profile
 * (position 50, 10 minutes) named in the name dialog is saved to the cloud as a scene_mode custom
 * action, and opening that profile for editing reads its position and duration back.
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainProfileEditFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Closes the host activities that open registered with track.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Supplies bind, the per-did custom action lists in home.cloud, and await.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void newProfileIsSavedAndReadBack() throws Exception {
        // Each test binds a did of its own, so the cloud's custom action lists of different tests
        // never mix.
        String did = "lumi.158d0009c0d1e2";
        home.bind(did, "lumi.curtain.hagl04");

        // New profiles open with the "profiles_add_curtain_percent" key; the reopened profile uses
        // "profiles_curtain_percent".
        CurtainProfileEditFragment add = open(did, ProfilesManageParams.MODE_ADD, "profiles_add_curtain_percent", null);
        assertEquals("Add profile", add.mTitleBar.getTextCenter());
        add.mCellProfileName.performClick();
        add.nameDialog.getEditText().setText("Evening");
        add.nameDialog.rightButton.performClick();
        // 1 h 30 min picked on the duration row
        shadowOf(Looper.getMainLooper()).idle();
        add.mCellDuration.performClick();
        // The indexes are hours and minutes: read back below, 1 and 30 give 1×3600 + 30×60 = 5400
        // seconds.
        add.durationPicker.setFirstIndexAlt(1);
        add.durationPicker.setSecondIndexAlt(30);
        add.durationPicker.onConfirm();
        // The title bar's right button saves the profile; the cloud write is asynchronous, hence
        // the await that follows.
        add.mTitleBar.getTvRight().performClick();

        SignedInHome.await(() -> home.cloud.customActions.of(did).size() == 1);
        JSONObject saved = home.cloud.customActions.of(did).get(0);
        assertEquals("Evening", saved.getString("customName"));
        assertEquals("scene_mode", saved.getString("type"));
        // After saving, the fragment may already be detached, so a null activity also counts as
        // done.
        SignedInHome.await(() -> add.getActivity() == null || add.getActivity().isFinishing());

        // The saved JSON is copied into the bean that edit mode expects as preBean, field by
        // field: action type, name, id and value.
        ProfilesEntity.DefaultCustomActionsBean stored = new ProfilesEntity.DefaultCustomActionsBean();
        stored.setActionType(saved.getString("actionType"));
        stored.setCustomName(saved.getString("customName"));
        stored.setCustomActionId(saved.getString("customActionId"));
        stored.setValue(saved.getString("value"));
        CurtainProfileEditFragment edit = open(did, ProfilesManageParams.MODE_EDIT, "profiles_curtain_percent", stored);
        assertEquals("Evening", edit.mTitleBar.getTextCenter());
        // The brightness field holds the curtain position; a new profile is saved at 50, and 50 is
        // read back from the value.
        assertEquals(50, edit.brightness);
        assertEquals(5400, edit.duration);
        // The duration cell shows hours and minutes with the app's unit strings, trimmed as the
        // page trims them.
        assertEquals(("1" + edit.getString(R.string.hour_with_space) + "30" + edit.getString(R.string.min_with_space)).trim(),
                edit.mCellDuration.getTvCellRight().getText().toString());

        // deleted, it is gone from the cloud
        edit.getView().findViewById(R.id.btn_delete).performClick();
        // The delete button's confirmation is the latest dialog, and tv_dialog_right confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        SignedInHome.await(() -> home.cloud.customActions.of(did).isEmpty());
    }

    /** A duration changed on its own is an unsaved change: back asks before leaving. */
    @Test
    public void changedDurationAsksBeforeLeaving() throws Exception {
        String did = "lumi.158d0009c0d1e4";
        home.bind(did, "lumi.curtain.hagl04");
        CurtainProfileEditFragment add = open(did, ProfilesManageParams.MODE_ADD, "profiles_add_curtain_percent", null);
        // Only the duration is changed, with no name set, so this case is about the duration
        // alone.
        add.mCellDuration.performClick();
        add.durationPicker.setFirstIndexAlt(1);
        add.durationPicker.setSecondIndexAlt(30);
        add.durationPicker.onConfirm();

        add.getActivity().onBackPressed();
        // exitDialog stays null if the editor never created it, hence the null check before
        // isShowing.
        assertTrue(add.exitDialog != null && add.exitDialog.isShowing());
        assertFalse(add.getActivity().isFinishing());
    }

    /**
     * The icon row opens the picker with the profile icons (the local scenario icons); the one
     * picked goes back to the editor and is saved with the profile.
     */
    @Test
    public void pickedIconIsSavedWithTheProfile() throws Exception {
        String did = "lumi.158d0009c0d1e3";
        home.bind(did, "lumi.curtain.hagl04");
        CurtainProfileEditFragment add = open(did, ProfilesManageParams.MODE_ADD, "profiles_add_curtain_percent", null);
        add.mCellProfileName.performClick();
        add.nameDialog.getEditText().setText("Night");
        add.nameDialog.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The icon row starts ChangeIconActivity for a result; Robolectric only records this, so
        // the picker is built by hand below.
        add.mCellProfileIcon.performClick();
        ShadowActivity host = shadowOf(add.getActivity());
        ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
        ActivityController<ChangeIconActivity> picker = Robolectric.buildActivity(ChangeIconActivity.class, started.intent).setup();
        // The picker's grid is the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(10, grid.getCount());
        assertEquals("scenario_c", grid.getAdapter().getItem(2));
        ImageView cell = (ImageView) grid.getAdapter().getView(2, null, grid);
        // The cell at position 2 draws the scenario_c mipmap that matches its item.
        assertEquals(R.mipmap.scenario_c, shadowOf(cell.getDrawable()).getCreatedFromResId());
        // Passing a null view is enough to run the grid's item listener, which sets the picker's
        // result intent.
        grid.performItemClick(null, 2, 2);
        // The picker's result is delivered to the host by hand, since Robolectric does not return
        // it by itself.
        host.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        add.mTitleBar.getTvRight().performClick();

        SignedInHome.await(() -> home.cloud.customActions.of(did).size() == 1);
        assertEquals("scenario_c", home.cloud.customActions.of(did).get(0).getString("icon"));
    }

    /**
     * setAttrs passes the curtain attributes as JSON text; the page key chooses which fragment the
     * host shows first.
     */
    private CurtainProfileEditFragment open(String did, int mode, String page, ProfilesEntity.DefaultCustomActionsBean profile) {
        ProfilesManageParams params = new ProfilesManageParams.Builder()
                .setDid(did).setModel("lumi.curtain.hagl04").setMode(mode).setNextPage(page).setPreBean(profile)
                .setAttrs("{\"attrCurtainScene\":\"curtain_scene\",\"curtainType\":\"0\"}")
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightProfilesManagerActivity.class)
                .putExtra(LightProfilesManagerActivity.EXTRA_PARAMS, params);
        LightProfilesManagerActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(LightProfilesManagerActivity.class, intent).setup()).get();
        List<?> fragments = activity.getSupportFragmentManager().getFragments();
        return (CurtainProfileEditFragment) fragments.get(0);
    }
}
