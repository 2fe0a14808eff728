/*
 * Tests the edit page of a configured guard under Robolectric. A guard with a single door-sensor
 * trigger is stored through SecurityApi, and SecurityMainActivity is built from the intent that
 * start records. Once the SecurityEditFragment lists the trigger row, the test lays the list out
 * and checks the row text. It then deletes the row with its slide item, clicks Save and reads the
 * conditions back from the user's cloud store.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.security.repository.SecurityApi;
import testsupport.SignedInUser;

/**
 * A configured guard opens (as the home alert's edit list starts it, not in create mode) on its
 * edit page, which reads the guard from the cloud and lists its trigger devices; a trigger slid
 * away and Save write the guard back without it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityMainActivityTest {

    /**
     * Closes the pages registered through OpenedPages.track after each test.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * Signs a user in for the test; its cloud.security store holds the guard that Save writes.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void editsAConfiguredGuard() throws Exception {
        IftttTestHome.chooseNewHome("Lake house");
        // Empty actions leave the trigger as the only listed row, so the count of 1 awaited below
        // is that trigger.
        SecurityInfo guard = JSON.parseObject("{\"linkageId\":\"L.home.1\",\"name\":\"Home guard\","
                + "\"conditions\":{\"relation\":1,\"content\":[{\"subjectId\":\"lumi.door.1\","
                + "\"subjectModel\":\"lumi.sensor_magnet.v2\",\"subjectName\":\"Front door\","
                + "\"triggerDefinitionId\":\"TD.lumi.sensor_magnet.open\",\"triggerName\":\"Opened\"}]},"
                + "\"actions\":{\"content\":[]}}", SecurityInfo.class);
        SignedInUser.<String>call(cb -> SecurityApi.saveOrSecurityDetails(guard, cb));

        // The name passed here is expected on the page's title bar.
        SecurityMainActivity.start(RuntimeEnvironment.getApplication(), "L.home.1", "G.1", "Home guard", false, true, false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SecurityMainActivity page = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class, started)).setup().get();
        SecurityEditFragment edit = page.findFragment(SecurityEditFragment.class);
        assertEquals("Home guard", edit.titleBar.tvCenter.getText().toString());

        // The guard is read asynchronously, so the test waits until the adapter holds the one
        // trigger row.
        SignedInUser.await(() -> edit.recyclerView.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes UNSPECIFIED specs; the layout creates the child views, so
        // getChildAt(0) is the trigger row.
        edit.recyclerView.measure(0, 0);
        edit.recyclerView.layout(0, 0, 1080, 1920);
        View row = edit.recyclerView.getChildAt(0);
        // the row names the trigger's condition
        TextView shown = row.findViewById(R.id.tv_left_center_main_info);
        // The row may show its text in the centred view; when that view is hidden, the test reads
        // the commonui left main view.
        if (shown.getVisibility() != View.VISIBLE) {
            shown = row.findViewById(com.drabevan.commonui.R.id.tv_left_main_info);
        }
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("Opened"));
        // Deleting takes the row out at once, before any save.
        row.findViewById(R.id.delete_slide_item).performClick();
        assertEquals(0, edit.recyclerView.getAdapter().getItemCount());

        edit.titleBar.tvRight.performClick();
        // After the page finishes, the saved guard is expected to have an empty conditions list.
        SignedInUser.await(page::isFinishing);
        JSONObject saved = user.cloud.security.guard("L.home.1");
        assertTrue(saved.getJSONObject("conditions").getJSONArray("content").isEmpty());
    }
}
