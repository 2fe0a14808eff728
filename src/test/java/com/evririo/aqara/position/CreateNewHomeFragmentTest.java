/*
 * Robolectric test that routes to PositionActivity with extra_path set to the add-home fragment.
 * It builds the activity under a fixed default time zone and drives CreateNewHomeFragment through
 * its name dialog, its back-press prompt and its create button. cloudHomes reads home names back
 * through PositionApi.getPositions, so the test can wait for the new home and then check its
 * summer-time flag.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.home.CreateNewHomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.requests.PositionApi;
import commonui.dialog.edit.ClearableInputDialog;
import position.common.RoutePaths;
import testsupport.SignedInUser;

/**
 * Adding a home on the position pages (RoutePaths.addNewHomeFragment in the position activity):
 * the typed name enables creating (and leaving then asks first), and the home is created on the
 * cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateNewHomeFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void typedHomeIsCreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Navigating with the application context only records the start intent, which the next
        // line picks up.
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .withString("extra_path", RoutePaths.addNewHomeFragment)
                .navigation(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        // The default zone is switched to Asia/Kolkata (+05:30) only while the page is built and
        // restored in finally, so later tests keep the JVM default even if setup throws. The page
        // reads the zone during setup, which is why it shows GMT+05:30.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        PositionActivity activity;
        try {
            activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, page).setup()).get();
        } finally {
            TimeZone.setDefault(zone);
        }
        CreateNewHomeFragment fragment = find(activity, CreateNewHomeFragment.class);
        // the phone's time zone is shown as the home's
        assertEquals("GMT+05:30", ((TextView) fragment.getView().findViewById(R.id.tv_home_time_zone)).getText().toString());
        TextView create = fragment.getView().findViewById(R.id.btn_create_home);
        // Creating stays disabled until a name has been confirmed.
        assertEquals(false, create.isEnabled());

        fragment.getView().findViewById(R.id.home_name_row).performClick();
        ClearableInputDialog name = (ClearableInputDialog) ShadowDialog.getLatestDialog();
        // The typed name ends in a space, yet the cloud must list exactly "Cabin", as the wait
        // below requires.
        name.getEditText().setText("Cabin ");
        // The dialog's right view confirms the name, which enables creating.
        name.rightView.performClick();
        assertEquals(true, create.isEnabled());
        // leaving with a typed name asks first
        assertTrue(fragment.onBackPressedSupport());
        // Dismisses the leave prompt so the page stays open for the create tap.
        ShadowDialog.getLatestDialog().dismiss();
        create.performClick();

        await(() -> cloudHomes().contains("Cabin"));
        // The page finishes itself after the home is created.
        await(activity::isFinishing);
        // the summer-time switch left as the page shows it (on)
        JSONArray homes = JSONObject.parseObject(call(cb -> PositionApi.getPositions(0, 50, null, cb))).getJSONArray("homes");
        // indexOf works only if getPositions returns the homes in the same order on both calls.
        assertEquals(1, homes.getJSONObject(cloudHomes().indexOf("Cabin")).getIntValue("summerTimeZoneAutoSwitch"));
    }

    /**
     * Reads home names in cloud order, from offset 0 and at most 50 of them.
     */
    private static List<String> cloudHomes() {
        try {
            JSONArray homes = JSONObject.parseObject(call(cb -> PositionApi.getPositions(0, 50, null, cb))).getJSONArray("homes");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < homes.size(); i++) {
                names.add(homes.getJSONObject(i).getString("homeName"));
            }
            return names;
        } catch (Exception e) {
            // Rethrown unchecked so that await's lambdas can call this method.
            throw new AssertionError(e);
        }
    }
}
