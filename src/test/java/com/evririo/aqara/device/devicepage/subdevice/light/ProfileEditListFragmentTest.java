package com.evririo.aqara.device.devicepage.subdevice.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.DeviceApi;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * A constant-current light driver's dynamic profiles on its device page (as the device list opens
 * it): the edit button lists them for editing, and a tile tapped applies one on the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditListFragmentTest {

    private static final String MODEL = "lumi.light.cbacn1";
    private static final String SEQUENCE = "{\"endAction\":\"00\",\"cycles\":2,\"queues\":"
            + "[{\"light_level\":\"20\",\"duration\":\"5000\",\"transition_time\":\"1000\"}]}";

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The edit button lists the two profiles; add makes a third, and a tapped one opens for editing. */
    @Test
    public void editButtonListsTheProfiles() throws Exception {
        String did = "lumi.158d000bb1c2d3";
        ConstantCurrentDriverFragment page = openDynamicTab(did, "Waves", "Glow");
        page.mBtnEdit.performClick();
        SupportActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(LightProfilesManagerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        ProfileEditListFragment list = (ProfileEditListFragment) activity.getTopFragment();
        SignedInHome.await(() -> list.items.size() == 2);

        list.mTitleBar.ivRight.performClick();
        ShadowLooper.idleMainLooper();
        DynamicProfileEditFragment create = (DynamicProfileEditFragment) activity.getTopFragment();
        assertEquals(ProfilesManageParams.MODE_ADD, create.entryMode);
        DynamicProfileEditFragmentTest.click(create.mSlideRecyclerView, create.items.indexOf(create.nameItem));
        create.editDialog.getEditText().setText("Dusk");
        create.editDialog.rightButton.performClick();
        DynamicProfileEditFragmentTest.click(create.mSlideRecyclerView, create.items.indexOf(create.addItem));
        create.mTitleBar.getTvRight().performClick();
        SignedInHome.await(() -> list.items.size() == 3 && activity.getTopFragment() == list);

        DynamicProfileEditFragmentTest.click(list.mSlideRecyclerView, 0);
        DynamicProfileEditFragment edit = (DynamicProfileEditFragment) activity.getTopFragment();
        assertEquals(ProfilesManageParams.MODE_EDIT, edit.entryMode);
        assertEquals("Waves", edit.customName);
        assertEquals(1, edit.queueEntities.size());
    }

    /** A dynamic tile tapped on the page: the driver takes the profile's sequence. */
    @Test
    public void dynamicTileReachesTheDriver() throws Exception {
        String did = "lumi.158d000bb1c2d4";
        ConstantCurrentDriverFragment page = openDynamicTab(did, "Waves");

        DynamicProfileEditFragmentTest.click(page.mRecyclerView, 0);
        SignedInHome.await(() -> home.cloud.devices.value(did, "scene_set") != null);
        assertEquals(JSON.parseObject(SEQUENCE), JSON.parseObject(home.cloud.devices.value(did, "scene_set")));
    }

    /** The driver's page with the named dynamic profiles saved, on its dynamic tab once their tiles show. */
    private ConstantCurrentDriverFragment openDynamicTab(String did, String... profiles) throws Exception {
        DeviceActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(did, MODEL))).setup()).get();
        for (String name : profiles) {
            SignedInHome.<String>call(cb -> DeviceApi.setCustomAction("1", name, "scenario_a", MODEL, did, null,
                    "{\"scene_set\":" + SEQUENCE + "}", "dynamic_scene_mode", null, 0, null, cb));
        }
        ConstantCurrentDriverFragment page = (ConstantCurrentDriverFragment) activity.currentFragment;
        SignedInHome.await(() -> page.mBtnDynamic != null);
        page.mBtnDynamic.performClick();
        // the profiles, then the add tile
        SignedInHome.await(() -> page.profileItems.size() == profiles.length + 1
                && "dynamic_scene_mode".equals(((ProfilesEntity.DefaultCustomActionsBean) page.profileItems.get(0)).getActionId()));
        return page;
    }
}
