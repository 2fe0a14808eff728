package com.evririo.aqara.common.ui.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.light.LightProfilesManagerActivity;
import com.evririo.aqara.device.lock.moresettingpage.ProfilesActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import app.device.util2.FastClickHelper;
import cloud.standin.CustomActionState;
import testsupport.SignedInUser;

/**
 * A colour-temperature light's profile list (opened by the profile row's edit button) and the
 * profile page its add button opens: a named profile is saved to the cloud, and the list then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesPagesTest {

    private static final String DID = "lumi.158d000ab0c1d2";
    private static final String MODEL = "lumi.light.cwopcn02";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void anEmptyListAddsAProfileThatTheCloudKeeps() throws Exception {
        home.bind(DID, MODEL);
        ProfilesEditFragment list = openList();
        // the button is visible in its layout (its empty page is not): the page shows it, with its action, once the cloud answered no profiles
        SignedInHome.await(() -> list.noDataView.emptyButton.isShown());

        ActivityController<?> listPage = opened;
        list.noDataView.emptyButton.performClick();
        ProfilesSettingFragment add = (ProfilesSettingFragment) open();
        Activity addPage = add.getActivity();
        assertEquals("Add profile", add.titleBar.getTextCenter());
        // without a name nothing is saved, and an empty name is refused
        add.titleBar.getTvRight().performClick();
        assertEquals(add.getString(com.evririo.aqara.R.string.name_can_not_null), ShadowToast.getTextOfLatestToast());
        add.getView().findViewById(com.evririo.aqara.R.id.fl_edit_name).performClick();
        ShadowToast.reset();
        add.renameDialog.getEditText().setText("");
        add.renameDialog.rightButton.performClick();
        assertEquals(add.getString(com.evririo.aqara.R.string.name_can_not_null), ShadowToast.getTextOfLatestToast());
        add.renameDialog.getEditText().setText("Night");
        add.renameDialog.rightButton.performClick();
        FastClickHelper.LAST_CLICK_TIMES.clear(); // past the title bar's double-click guard
        add.titleBar.getTvRight().performClick();

        SignedInHome.await(() -> home.cloud.customActions.of(DID).size() == 1);
        JSONObject saved = home.cloud.customActions.of(DID).get(0);
        assertEquals("Night", saved.getString("customName"));
        assertTrue(saved.getString("value").contains("colour_temperature"));

        // the profile page closes; back on the list, it shows the new profile
        SignedInHome.await(addPage::isFinishing);
        listPage.pause().resume();
        SignedInHome.await(() -> list.customActions.size() == 1);
        assertEquals(View.GONE, list.noDataView.getVisibility());
        list.sceneListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.sceneListView.layout(0, 0, 1080, 1920);
        assertEquals("Night", ((TextView) list.sceneListView.getChildAt(0).findViewById(com.evririo.aqara.R.id.tv_profiles)).getText().toString());

        // pulled down, the list shows the profiles added meanwhile; four are the most: a fifth is refused with a dialog
        for (int i = 0; i < 3; i++) {
            JSONObject more = new JSONObject(new LinkedHashMap<>(saved));
            more.remove("customActionId");
            SignedInUser.post(CustomActionState.SET, more);
        }
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(list.refreshLayout)).onRefresh();
        SignedInHome.await(() -> list.customActions.size() == 4);
        list.onRightClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Left before its load answered, the list page takes the answer without a crash. */
    @Test
    public void aListLeftBeforeItsLoadAnsweredTakesTheAnswer() throws Exception {
        home.bind(DID, MODEL);
        LightProfilesManagerActivity.startProfileList(RuntimeEnvironment.getApplication(), DID, MODEL,
                "{\"colorType\":\"3\"}", null, 2700, 6500);
        ActivityController<ProfilesActivity> page = testsupport.OpenedPages.track(Robolectric.buildActivity(ProfilesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start());
        ProfilesEditFragment list = (ProfilesEditFragment) page.get().getSupportFragmentManager().findFragmentByTag(ProfilesActivity.fragmentTag);
        page.stop().destroy();
        okhttp3.Dispatcher calls = app.account.HttpManager.getInstance().client.dispatcher();
        SignedInHome.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(list.customActions.isEmpty());
    }

    private static ProfilesEditFragment openList() {
        LightProfilesManagerActivity.startProfileList(RuntimeEnvironment.getApplication(), DID, MODEL,
                "{\"colorType\":\"3\"}", null, 2700, 6500);
        return (ProfilesEditFragment) open();
    }

    /** The page opened last. */
    private static ActivityController<ProfilesActivity> opened;

    private static Object open() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfilesActivity.class.getName(), next.getComponent().getClassName());
        opened = testsupport.OpenedPages.track(Robolectric.buildActivity(ProfilesActivity.class, next).setup());
        ProfilesActivity activity = opened.get();
        return activity.getSupportFragmentManager().findFragmentByTag(ProfilesActivity.fragmentTag);
    }

    /** Turned (the page made again from its saved state), the page shows its list once. */
    @Test
    public void aTurnedPageShowsItsListOnce() throws Exception {
        home.bind(DID, MODEL);
        ProfilesEditFragment list = openList();
        // both of the page's first loads (at view creation and at resume) have answered
        okhttp3.Dispatcher calls = app.account.HttpManager.getInstance().client.dispatcher();
        SignedInHome.await(() -> list.noDataView.emptyButton.isShown() && java.util.stream.Stream.concat(calls.runningCalls().stream(),
                calls.queuedCalls().stream()).noneMatch(call -> call.request().url().encodedPath().endsWith("custom/action/query")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        opened.recreate();
        assertEquals(1, opened.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> ProfilesActivity.fragmentTag.equals(fragment.getTag())).count());
    }
}
