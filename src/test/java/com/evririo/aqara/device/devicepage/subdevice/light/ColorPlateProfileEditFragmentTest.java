package com.evririo.aqara.device.devicepage.subdevice.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A light's colour-plate profile editor, opened in the profiles host with a colour page key and the
 * widget whose page it is: a new profile starts from the light's present brightness (read from the
 * cloud) and is saved, named in the name dialog and with the picked icon, as a scene_mode custom
 * action of that brightness.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPlateProfileEditFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void newProfileStartsFromTheLightAndIsSaved() throws Exception {
        String did = "lumi.158d000a1b2c3d";
        home.bind(did, "lumi.light.cwac02");
        home.report(did, "light_level", "40");

        PelraRoEntity widget = new PelraRoEntity();
        widget.uiElement = JSON.parseArray("[{\"nextPage\":{\"action\":\"profiles_brightness\"}}]");
        ProfilesManageParams params = new ProfilesManageParams.Builder()
                .setDid(did).setModel("lumi.light.cwac02").setMode(ProfilesManageParams.MODE_ADD)
                .setNextPage("profiles_brightness").setPelraRoEntity(widget).setSubType("3")
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightProfilesManagerActivity.class)
                .putExtra(LightProfilesManagerActivity.EXTRA_PARAMS, params);
        LightProfilesManagerActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(LightProfilesManagerActivity.class, intent).setup()).get();
        ColorPlateProfileEditFragment edit = (ColorPlateProfileEditFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Add profile", edit.mTitleBar.getTextCenter());
        SignedInHome.await(() -> edit.brightnessPercent == 40);

        edit.mCellProfileName.performClick();
        edit.nameDialog.getEditText().setText("Reading");
        edit.nameDialog.rightButton.performClick();
        // the icon picked on the icon row's page
        ShadowLooper.idleMainLooper();
        edit.mCellProfileIcon.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("iconId", "scenario_c"));
        edit.mTitleBar.getTvRight().performClick();

        SignedInHome.await(() -> home.cloud.customActions.of(did).size() == 1);
        JSONObject saved = home.cloud.customActions.of(did).get(0);
        assertEquals("Reading", saved.getString("customName"));
        assertEquals("scene_mode", saved.getString("type"));
        assertEquals("scenario_c", saved.getString("icon"));
        assertEquals(40, JSON.parseObject(saved.getString("value")).getIntValue("light_level"));
        SignedInHome.await(activity::isFinishing);
    }
}
