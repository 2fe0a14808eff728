package com.evririo.aqara.device.devicepage.subdevice.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A light driver's static profile editor, opened as the driver's page opens it: a long press on a
 * profile (startProfileAction, mode 1, with the profile) edits that profile, showing its name and
 * brightness, which its save keeps; opened to add (mode 0, no profile) it starts a new one at half
 * brightness.
 */
@RunWith(RobolectricTestRunner.class)
public class LightProfilesManagerActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void staticEditorEditsTheGivenProfileOrStartsANewOne() throws Exception {
        String did = "lumi.158d0008b9c0d1";
        home.bind(did, "lumi.light.eicn02");
        ProfilesEntity.DefaultCustomActionsBean reading = new ProfilesEntity.DefaultCustomActionsBean();
        reading.setActionType("1");
        reading.setCustomName("Reading");
        reading.setValue("{\"light_level\":\"70\"}");

        StaticProfileEditFragment edit = open(did, 1, reading);
        assertEquals("Reading", edit.mTitleBar.getTextCenter());
        assertEquals(70, edit.brightness);
        assertEquals(android.view.View.VISIBLE, edit.mBtnDelete.getVisibility());
        // renamed and saved, the profile keeps its brightness and takes the name
        edit.mCellProfileName.performClick();
        edit.nameDialog.getEditText().setText("Study");
        edit.nameDialog.rightButton.performClick();
        edit.mTitleBar.getTvRight().performClick();
        SignedInHome.await(() -> home.cloud.customActions.of(did).size() == 1);
        assertEquals(70, JSON.parseObject(home.cloud.customActions.of(did).get(0).getString("value")).getIntValue("light_level"));
        assertEquals("Study", home.cloud.customActions.of(did).get(0).getString("customName"));

        StaticProfileEditFragment create = open(did, 0, null);
        assertEquals("Add profile", create.mTitleBar.getTextCenter());
        assertEquals(50, create.brightness);
        // save waits for a name
        assertEquals(false, create.mTitleBar.getTvRight().isEnabled());

        // the light's own profile (action type 0) can't be changed or deleted
        reading.setActionType("0");
        StaticProfileEditFragment preset = open(did, 1, reading);
        assertEquals(android.view.View.GONE, preset.mBtnDelete.getVisibility());
        assertEquals(android.view.View.GONE, preset.mTitleBar.getTvRight().getVisibility());
    }

    private StaticProfileEditFragment open(String did, int mode, ProfilesEntity.DefaultCustomActionsBean profile) {
        LightProfilesManagerActivity.startProfileAction(RuntimeEnvironment.getApplication(), did, "lumi.light.eicn02",
                mode, "profiles_vertical_slider", profile);
        LightProfilesManagerActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(LightProfilesManagerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        return (StaticProfileEditFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }
}
