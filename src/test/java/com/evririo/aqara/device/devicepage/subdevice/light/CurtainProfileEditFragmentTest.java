package com.evririo.aqara.device.devicepage.subdevice.light;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A curtain's profile editor, opened in the profiles host with a curtain page key: a new profile
 * (position 50, 10 minutes) named in the name dialog is saved to the cloud as a scene_mode custom
 * action, and opening that profile for editing reads its position and duration back.
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainProfileEditFragmentTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void newProfileIsSavedAndReadBack() throws Exception {
        String did = "lumi.158d0009c0d1e2";
        home.bind(did, "lumi.curtain.hagl04");

        CurtainProfileEditFragment add = open(did, ProfilesManageParams.MODE_ADD, "profiles_add_curtain_percent", null);
        assertEquals("Add profile", add.mTitleBar.getTextCenter());
        add.mCellProfileName.performClick();
        add.nameDialog.getEditText().setText("Evening");
        add.nameDialog.rightButton.performClick();
        add.mTitleBar.getTvRight().performClick();

        SignedInHome.await(() -> home.cloud.customActions.of(did).size() == 1);
        JSONObject saved = home.cloud.customActions.of(did).get(0);
        assertEquals("Evening", saved.getString("customName"));
        assertEquals("scene_mode", saved.getString("type"));
        SignedInHome.await(() -> add.getActivity() == null || add.getActivity().isFinishing());

        ProfilesEntity.DefaultCustomActionsBean stored = new ProfilesEntity.DefaultCustomActionsBean();
        stored.setActionType(saved.getString("actionType"));
        stored.setCustomName(saved.getString("customName"));
        stored.setCustomActionId(saved.getString("customActionId"));
        stored.setValue(saved.getString("value"));
        CurtainProfileEditFragment edit = open(did, ProfilesManageParams.MODE_EDIT, "profiles_curtain_percent", stored);
        assertEquals("Evening", edit.mTitleBar.getTextCenter());
        assertEquals(50, edit.brightness);
        assertEquals(600, edit.duration);
    }

    private static CurtainProfileEditFragment open(String did, int mode, String page, ProfilesEntity.DefaultCustomActionsBean profile) {
        ProfilesManageParams params = new ProfilesManageParams.Builder()
                .setDid(did).setModel("lumi.curtain.hagl04").setMode(mode).setNextPage(page).setPreBean(profile)
                .setAttrs("{\"attrCurtainScene\":\"curtain_scene\",\"curtainType\":\"0\"}")
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightProfilesManagerActivity.class)
                .putExtra(LightProfilesManagerActivity.EXTRA_PARAMS, params);
        LightProfilesManagerActivity activity = Robolectric.buildActivity(LightProfilesManagerActivity.class, intent).setup().get();
        List<?> fragments = activity.getSupportFragmentManager().getFragments();
        return (CurtainProfileEditFragment) fragments.get(0);
    }
}
