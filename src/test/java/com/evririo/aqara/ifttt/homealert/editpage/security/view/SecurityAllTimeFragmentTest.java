/*
 * Tests drive the 7x24 guard page under Robolectric. Each test stores a guard through SecurityApi
 * as the signed-in user and starts SecurityMainActivity with startAllTimeSecurity. It then builds
 * the recorded intent into an activity and waits until the fragment's items hold the row it needs.
 * Rows are clicked only after the list is measured and laid out, and pages opened from a row are
 * built from a parcelled copy of their intent. After Save, each test waits for the page to finish
 * and checks the guard read back from the user's cloud store.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ring.view.LinkageRingMainActivity;

import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.theme.ui.ConditionChoosePopup;
import org.robolectric.shadows.ShadowLooper;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.security.repository.SecurityApi;
import testsupport.SignedInUser;

/**
 * The 7x24 guard opens on its own page, which reads the guard and lists its alarm actions (the push
 * alert first); the alert picked on the alert row's page enables Save, and Save writes the guard
 * with the new alarm type, as does the alarm length picked on its row. The alarm-action row of a
 * gateway opens the ring page for its result; the ring picked there comes back to the row and goes
 * out with the guard.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityAllTimeFragmentTest {

    /**
     * Runs after each test and closes the pages registered through OpenedPages.track, so
     * activities from one test do not linger into the next.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * Signs a user in for each test; its cloud.security store is where the tests read back the
     * guard that Save wrote.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void changesTheAlarmOfTheAllTimeGuard() throws Exception {
        IftttTestHome.chooseNewHome("Lake house");
        // The stored guard has one action, the push alert with alarm type "1", so a saved "0"
        // shows the pick on the alert page took effect.
        SecurityInfo guard = JSON.parseObject("{\"linkageId\":\"L.24h\",\"name\":\"7x24\","
                + "\"actions\":{\"content\":[{\"subjectId\":\"\",\"subjectModel\":\"app.alert.v1\","
                + "\"actionDefinitionId\":\"AD.app.alert.msg\",\"actionName\":\"Push\","
                + "\"params\":[{\"paramId\":\"PD.alarmType\",\"value\":\"1\",\"originValue\":\"1\"}]}]}}",
                SecurityInfo.class);
        // The guard is stored before the page starts, so the page's read finds this guard.
        SignedInUser.<String>call(cb -> SecurityApi.saveOrSecurityDetails(guard, cb));

        SecurityMainActivity.Companion.startAllTimeSecurity(RuntimeEnvironment.getApplication(), "L.24h");
        // Under Robolectric, starting an activity only records the intent; the test takes that
        // intent and builds the activity itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SecurityMainActivity page = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class, started)).setup().get();
        SecurityAllTimeFragment allTime = page.findFragment(SecurityAllTimeFragment.class);
        // Rows load asynchronously, so the test waits for the alert row; Save starts out disabled
        // before anything is picked.
        SignedInUser.await(() -> actionRow(allTime, "app.alert.v1") >= 0);
        assertFalse(allTime.titleBar.tvRight.isEnabled());

        int row = actionRow(allTime, "app.alert.v1");
        // lay idles the main looper and lays the list out, otherwise
        // findViewHolderForAdapterPosition has no holder for the row.
        lay(allTime.recyclerView).findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActionBuildActivity.class.getName(), opened.getComponent().getClassName());
        // The build page gets a parcelled copy, so its extras arrive rebuilt as another activity
        // would receive them.
        ActionBuildActivity build = OpenedPages.track(Robolectric.buildActivity(ActionBuildActivity.class, parcelled(opened))).setup().get();
        // Picking the first alert option closes the build page and turns Save on; that option is
        // expected to be saved as value "0", replacing the stored "1".
        lay(build.actionListView).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(build.isFinishing());
        assertTrue(allTime.titleBar.tvRight.isEnabled());

        allTime.titleBar.tvRight.performClick();
        // Save writes the guard and closes the page, so finishing is the point at which the cloud
        // copy can be checked.
        SignedInUser.await(page::isFinishing);
        JSONArray actions = user.cloud.security.guard("L.24h").getJSONObject("actions").getJSONArray("content");
        JSONObject alert = actions.getJSONObject(0);
        assertEquals("app.alert.v1", alert.getString("subjectModel"));
        assertEquals("0", alert.getJSONArray("params").getJSONObject(0).getString("value"));
    }

    @Test
    public void theRingPickedOnTheRingPageGoesOutWithTheGuard() throws Exception {
        IftttTestHome.chooseNewHome("Lake house");
        // Besides the alert, the guard holds a gateway alarm whose PD.alarmIndex enum maps "Police
        // car" to 0 and "Siren" to 1, stored as 0.
        SecurityInfo guard = JSON.parseObject("{\"linkageId\":\"L.24h\",\"name\":\"7x24\","
                + "\"actions\":{\"content\":[{\"subjectId\":\"\",\"subjectModel\":\"app.alert.v1\","
                + "\"actionDefinitionId\":\"AD.app.alert.msg\",\"actionName\":\"Push\","
                + "\"params\":[{\"paramId\":\"PD.alarmType\",\"value\":\"0\",\"originValue\":\"0\"}]},"
                + "{\"subjectId\":\"lumi.158d0024\",\"subjectModel\":\"lumi.gateway.v3\","
                + "\"actionDefinitionId\":\"AD.lumi.gateway.alarm\",\"actionName\":\"Sound the alarm\","
                + "\"params\":[{\"paramId\":\"PD.alarmIndex\",\"value\":\"0\",\"paramEnum\":{\"Police car\":0,\"Siren\":1}},"
                + "{\"paramId\":\"PD.alarmVol\",\"value\":\"60\"}]}]}}", SecurityInfo.class);
        SignedInUser.<String>call(cb -> SecurityApi.saveOrSecurityDetails(guard, cb));
        SecurityMainActivity.Companion.startAllTimeSecurity(RuntimeEnvironment.getApplication(), "L.24h");
        SecurityMainActivity page = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        SecurityAllTimeFragment allTime = page.findFragment(SecurityAllTimeFragment.class);
        SignedInUser.await(() -> actionRow(allTime, "lumi.gateway.v3") >= 0);

        int row = actionRow(allTime, "lumi.gateway.v3");
        // Measures and lays out by hand at 1080x1920, like lay but without idling the looper
        // first.
        allTime.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        allTime.recyclerView.layout(0, 0, 1080, 1920);
        allTime.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The gateway row starts the ring page for a result, so the intent is recorded on the
        // guard page's shadow together with its request.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        LinkageRingMainActivity ring = OpenedPages.track(Robolectric.buildActivity(LinkageRingMainActivity.class, parcelled(opened.intent))).setup().get();
        // Gives the ring page a caller, as a page started for a result has.
        shadowOf(ring).setCallingActivity(page.getComponentName());
        // Index 1 of the ring list is "Siren", the enum entry whose value is 1.
        assertEquals("Siren", ring.rings.get(1).getTitle());
        ring.ringList.performItemClick(null, 1, 1);
        ring.titleBar.getTvRight().performClick();
        assertTrue(ring.isFinishing());

        // Robolectric does not deliver the result on its own; receiveResult hands the ring page's
        // result code and intent to the guard page for the request it started.
        shadowOf(page).receiveResult(opened.intent, shadowOf(ring).getResultCode(), shadowOf(ring).getResultIntent());
        // The row keeps the same index after the result and is expected to name the picked ring.
        SecurityCellContentBean ringRow = (SecurityCellContentBean) allTime.getItems().get(row);
        assertTrue(ringRow.getLeftMainInfo(), ringRow.getLeftMainInfo().contains("Siren"));
        allTime.titleBar.tvRight.performClick();
        SignedInUser.await(page::isFinishing);
        JSONArray actions = user.cloud.security.guard("L.24h").getJSONObject("actions").getJSONArray("content");
        // The gateway is expected as the last saved action; its first param, PD.alarmIndex, should
        // change from 0 to "1", the Siren value.
        JSONObject gateway = actions.getJSONObject(actions.size() - 1);
        assertEquals("lumi.158d0024", gateway.getString("subjectId"));
        assertEquals("1", gateway.getJSONArray("params").getJSONObject(0).getString("value"));
    }

    @Test
    public void theAlarmLengthRowSetsHowLongTheAlarmSounds() throws Exception {
        // The alarm-length action starts at "30"; the alert before it puts this action at index 1.
        SecurityAllTimeFragment allTime = open("{\"linkageId\":\"L.24h\",\"name\":\"7x24\",\"actions\":{\"content\":["
                + "{\"subjectId\":\"\",\"subjectModel\":\"app.alert.v1\",\"actionDefinitionId\":\"AD.app.alert.msg\","
                + "\"params\":[{\"paramId\":\"PD.alarmType\",\"value\":\"0\",\"originValue\":\"0\"}]},"
                + "{\"subjectId\":\"\",\"subjectModel\":\"app.alarm.time.model\",\"actionDefinitionId\":\"AD.alarm.time\","
                + "\"params\":[{\"paramId\":\"PD.alarmTime\",\"value\":\"30\",\"originValue\":\"30\"}]}]}}");
        int row = actionRow(allTime, "app.alarm.time.model");
        lay(allTime.recyclerView).findViewHolderForAdapterPosition(row).itemView.performClick();
        // This row opens a ConditionChoosePopup instead of a page, and Robolectric keeps the
        // latest popup window shown.
        ConditionChoosePopup lengths = (ConditionChoosePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(lengths.isShowing());
        // permanent, 10 min, 1 min, 30 s, custom
        lay(lengths.recyclerView).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Index 2 is "1 min" in the list above; it is expected to be saved as "60", a length in
        // seconds, replacing the stored "30".
        assertTrue(allTime.titleBar.tvRight.isEnabled());

        saveAndWait(allTime);
        JSONArray actions = user.cloud.security.guard("L.24h").getJSONObject("actions").getJSONArray("content");
        assertEquals("60", actions.getJSONObject(1).getJSONArray("params").getJSONObject(0).getString("value"));
    }

    /** Saves guardJson as the home's 7x24 guard and opens its page, its rows loaded. */
    private SecurityAllTimeFragment open(String guardJson) throws Exception {
        IftttTestHome.chooseNewHome("Lake house");
        SecurityInfo guard = JSON.parseObject(guardJson, SecurityInfo.class);
        SignedInUser.<String>call(cb -> SecurityApi.saveOrSecurityDetails(guard, cb));
        SecurityMainActivity.Companion.startAllTimeSecurity(RuntimeEnvironment.getApplication(), "L.24h");
        SecurityMainActivity page = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        SecurityAllTimeFragment allTime = page.findFragment(SecurityAllTimeFragment.class);
        // The helper returns only once the alert row is listed, so callers can look up rows
        // straight away.
        SignedInUser.await(() -> actionRow(allTime, "app.alert.v1") >= 0);
        return allTime;
    }

    /**
     * Clicks Save and waits until the host activity is finishing, the sign the tests rely on
     * before reading the saved guard.
     */
    private static void saveAndWait(SecurityAllTimeFragment allTime) throws Exception {
        allTime.titleBar.tvRight.performClick();
        SignedInUser.await(allTime.requireActivity()::isFinishing);
    }

    /**
     * Idles the main looper first so posted adapter updates run, then measures exactly 1080x1920
     * and lays out, so holders exist for the visible positions; returns the list for chaining.
     */
    private static RecyclerView lay(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The intent as the other activity gets it: through a parcel, its extras copies. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading, otherwise the read would begin past the written
        // data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Unparcelled extras need a class loader that can find the app's parcelable beans, such as
        // ActionEntity.
        copy.setExtrasClassLoader(ActionEntity.class.getClassLoader());
        return copy;
    }

    /**
     * Scans the items in order and returns the index of the first cell whose action entity has
     * subjectModel equal to model, or -1 while none is listed; other item types and cells without
     * an entity are skipped, and model must not be null.
     */
    private static int actionRow(SecurityAllTimeFragment page, String model) {
        for (int i = 0; i < page.getItems().size(); i++) {
            Object item = page.getItems().get(i);
            if (item instanceof SecurityCellContentBean && ((SecurityCellContentBean) item).getActionEntity() != null
                    && model.equals(((SecurityCellContentBean) item).getActionEntity().subjectModel)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Nothing is stored for L.24h, yet the page is expected to list the push-alert row; the test
     * passes once that wait returns.
     */
    @Test
    public void aGuardNeverSavedOpensWithThePushAlert() throws Exception {
        IftttTestHome.chooseNewHome("Lake house");
        SecurityMainActivity.Companion.startAllTimeSecurity(RuntimeEnvironment.getApplication(), "L.24h");
        SecurityMainActivity page = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        SecurityAllTimeFragment allTime = page.findFragment(SecurityAllTimeFragment.class);
        SignedInUser.await(() -> actionRow(allTime, "app.alert.v1") >= 0);
    }
}
