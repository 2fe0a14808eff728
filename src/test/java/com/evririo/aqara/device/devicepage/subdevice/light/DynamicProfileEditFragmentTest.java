/*
 * Tests a light's dynamic profile editor hosted in LightProfilesManagerActivity, which open starts
 * in add mode on the dynamic brightness page. Rows are tapped through click, which lays the list
 * out and clicks the row's first view that has a click listener. Sub-pages such as the cycle list
 * are pushed on the host's fragment stack and read with getTopFragment. After saving, a
 * SequenceSetLoadingFragment waits for a DynamicSqeResultEvent on the default EventBus before the
 * host finishes. The copy test seeds the cloud through DeviceApi.setCustomAction before the editor
 * opens.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.DynamicSqeResultEvent;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;

import org.greenrobot.eventbus.EventBus;
import app.api.requests.DeviceApi;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A light's dynamic profile editor, opened in the profiles host for the dynamic brightness page: a
 * named profile with one light state, set to one cycle on the cycle row's page and with the
 * picked icon, is saved to the cloud as a new_dynamic_scene_mode custom action; the page then waits for the device to take the sequence and closes when it reports done.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicProfileEditFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        // Closes the host activities that open registered with track.
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void newDynamicProfileIsSavedAndTheDeviceTakesIt() throws Exception {
        // A did of its own keeps this test's custom actions apart from the copy test's.
        String did = "lumi.158d000aa1b2c3";
        String model = "lumi.light.aqcn02";
        home.bind(did, model);
        LightProfilesManagerActivity activity = open(did, model);
        // The host shows the editor as its first fragment.
        DynamicProfileEditFragment page = (DynamicProfileEditFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // Rows are found by their item object, since their positions depend on which rows the page
        // builds.
        click(page.mSlideRecyclerView, page.items.indexOf(page.nameItem));
        page.editDialog.getEditText().setText("Sunrise");
        page.editDialog.rightButton.performClick();
        // Each tap on the add row appends one light state to queueEntities.
        click(page.mSlideRecyclerView, page.items.indexOf(page.addItem));
        assertEquals(1, page.queueEntities.size());
        // the cycle row's page: "once" saved back sets the profile to one cycle
        click(page.mSlideRecyclerView, page.items.indexOf(page.cyclicItem));
        // The cycle row pushes an ExtraInfoListFragment, which becomes the host's top fragment.
        ExtraInfoListFragment cycle = (ExtraInfoListFragment) ((SupportActivity) activity).getTopFragment();
        // Picking position 2 and saving with the title bar's right button leaves the editor with
        // one cycle.
        click(cycle.mRecycleView, 2);
        cycle.mTitleBar.getTvRight().performClick();
        // Lets the result of the popped page reach the editor before cycles is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.cycles);
        // the icon picked on the icon row's page
        click(page.mSlideRecyclerView, page.items.indexOf(page.iconItem));
        // The icon row's request is answered by hand with an iconId extra, as the icon picker
        // returns it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("iconId", "scenario_c"));
        page.mTitleBar.getTvRight().performClick();

        SignedInHome.await(() -> home.cloud.customActions.of(did).size() == 1);
        JSONObject saved = home.cloud.customActions.of(did).get(0);
        assertEquals("Sunrise", saved.getString("customName"));
        assertEquals("new_dynamic_scene_mode", saved.getString("type"));
        assertEquals("scenario_c", saved.getString("icon"));
        // The saved value is a JSON array whose first element carries the queues and the cycle
        // count.
        JSONObject sequence = JSONArray.parseArray(saved.getString("value")).getJSONObject(0);
        assertEquals(1, sequence.getJSONArray("queues").size());
        assertEquals(1, sequence.getIntValue("cycles"));

        // After saving, the page pushes the loading fragment asynchronously, so the test waits for
        // it to reach the top.
        SignedInHome.await(() -> ((SupportActivity) activity).getTopFragment() instanceof SequenceSetLoadingFragment);
        SequenceSetLoadingFragment waiting = (SequenceSetLoadingFragment) ((SupportActivity) activity).getTopFragment();
        // The event carries the did and the action id taken from the loading page itself, so it
        // matches the sequence that page is waiting for.
        EventBus.getDefault().post(new DynamicSqeResultEvent(did, waiting.getActionId(), "1"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** The copy row's dialog lists the light's saved dynamic profiles; the chosen one's states and cycles are taken over. */
    @Test
    public void copyTakesOverAnExistingProfile() throws Exception {
        String did = "lumi.158d000aa1b2c4";
        String model = "lumi.light.aqcn02";
        home.bind(did, model);
        // Two states and 3 cycles: exactly what the copy is checked to take over at the end.
        String states = "[{\"mode\":0,\"endAction\":\"00\",\"cycles\":3,\"queues\":["
                + "{\"light_level\":\"20\",\"duration\":\"5000\",\"transition_time\":\"1000\"},"
                + "{\"light_level\":\"80\",\"duration\":\"5000\",\"transition_time\":\"1000\"}]}]";
        // Saved as a new_dynamic_scene_mode action before the editor opens, so the copy dialog has
        // one profile to list.
        SignedInHome.<String>call(cb -> DeviceApi.setCustomAction("1", "Waves", "scenario_a", model, did, null,
                states, "new_dynamic_scene_mode", null, 0, null, cb));
        DynamicProfileEditFragment page = (DynamicProfileEditFragment) open(did, model).getSupportFragmentManager().getFragments().get(0);

        click(page.mSlideRecyclerView, page.items.indexOf(page.copyItem));
        // The dialog is found by its tag, which is its class name.
        ExistedDynamicChooseDialogFragment dialog = (ExistedDynamicChooseDialogFragment) page.getFragmentManager()
                .findFragmentByTag(ExistedDynamicChooseDialogFragment.class.getName());
        // The dialog loads its list asynchronously, so the test waits until the one seeded profile
        // appears.
        SignedInHome.await(() -> dialog.dataList.size() == 1);
        // The take-over button stays disabled until a profile is chosen.
        assertFalse(dialog.mTvRecord.isEnabled());
        click(dialog.mRecyclerView, 0);
        assertTrue(dialog.mTvRecord.isEnabled());
        dialog.mTvRecord.performClick();
        ShadowLooper.idleMainLooper();
        // Taking over copies both seeded states and their 3 cycles into the editor.
        assertEquals(2, page.queueEntities.size());
        assertEquals(3, page.cycles);
    }

    private LightProfilesManagerActivity open(String did, String model) {
        ProfilesManageParams params = new ProfilesManageParams.Builder()
                .setDid(did).setModel(model).setMode(ProfilesManageParams.MODE_ADD)
                .setNextPage(LightProfilesManagerActivity.PAGE_DYNAMIC_BRIGHTNESS).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightProfilesManagerActivity.class)
                .putExtra(LightProfilesManagerActivity.EXTRA_PARAMS, params);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(LightProfilesManagerActivity.class, intent).setup()).get();
    }

    /** Taps the row at position as a finger does: the first clickable view of the row. */
    static void click(RecyclerView list, int position) {
        // An exact 1080x6000 size lays out enough rows for view holders to exist at the positions
        // the tests tap, including rows far down the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // The row must contain a view with a click listener; otherwise clickable returns null and
        // this call throws.
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
        // Runs what the click posted, such as a pushed page or a dialog, before the caller looks
        // for it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first in child order and returns the view itself if it has listeners,
     * otherwise the first such descendant, or null when there is none.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
