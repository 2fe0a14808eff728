package com.evririo.aqara.device.devicepage.subdevice.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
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
        ProfileEditListFragment list = openList("lumi.158d000bb1c2d3", "Waves", "Glow");
        SupportActivity activity = (SupportActivity) list.getActivity();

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

    /**
     * Two profiles listed, each row as tall as its content: a row slid open shows its delete, and a
     * tap on it deletes that profile, on the cloud and in the list.
     */
    @Test
    public void rowsDeleteRemovesTheProfile() throws Exception {
        String did = "lumi.158d000bb1c2d5";
        ProfileEditListFragment list = openList(did, "Waves", "Glow");
        // once the row's arrow shows its picture
        SignedInHome.await(() -> list.mSlideRecyclerView.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) list.mSlideRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_right)).getDrawable() != null);
        View row = slideOpen(list.mSlideRecyclerView, 0);
        View arrow = row.findViewById(R.id.iv_right);
        // the row is as tall as its icon and titles, its arrow at its art's own size (24dp)
        int arrowSize = Math.round(24 * row.getResources().getDisplayMetrics().density);
        assertEquals(arrowSize, arrow.getWidth());
        assertEquals(arrowSize, arrow.getHeight());
        assertEquals(Math.max(row.findViewById(R.id.iv_icon).getHeight(), ((View) row.findViewById(R.id.tv_title).getParent()).getHeight()),
                row.getHeight());
        // the row's second line counts the profile's one light state
        assertTrue(((TextView) row.findViewById(R.id.tv_sub_title2)).getText().toString().contains("1"));

        tap(list.mSlideRecyclerView, row.findViewById(R.id.delete_slide_item));
        SignedInHome.await(() -> list.items.size() == 1 && home.cloud.customActions.of(did).size() == 1);
        assertEquals("Glow", ((ProfilesEntity.DefaultCustomActionsBean) list.items.get(0)).getCustomName());
        assertEquals("Glow", home.cloud.customActions.of(did).get(0).getString("customName"));
    }

    /** A row let go past half its menu and touched again while it still slides: it is left open, not part way. */
    @Test
    public void aRowTouchedWhileItSlidesOpenIsLeftOpen() throws Exception {
        ProfileEditListFragment list = openList("lumi.158d000bb1c2d6", "Waves", "Glow");
        RecyclerView rows = list.mSlideRecyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        ViewGroup row = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        int menuWidth = row.getChildAt(row.getChildCount() - 1).getWidth();
        float y = row.getTop() + row.getHeight() / 2f;
        float released = 1000 - menuWidth * 3 / 4f;
        // dragged three quarters of the menu and let go, then touched again at once
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN};
        float[] xs = {1000, released, released, released, released};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, actions[i], xs[i], y, 0));
        }
        assertEquals(menuWidth, row.getScrollX());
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

    /** The driver's page, its edit button tapped: the profile list once it shows the named profiles. */
    private ProfileEditListFragment openList(String did, String... profiles) throws Exception {
        openDynamicTab(did, profiles).mBtnEdit.performClick();
        SupportActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(LightProfilesManagerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        ProfileEditListFragment list = (ProfileEditListFragment) activity.getTopFragment();
        SignedInHome.await(() -> list.items.size() == profiles.length);
        return list;
    }

    /** A finger drags the row at position leftwards across the list, which opens its slide menu; answers the row. */
    private static View slideOpen(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {1000, 900, 100, 100};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, actions[i], xs[i], y, 0));
        }
        return row;
    }

    /** A finger taps the list where the view shows (its rows' slide included). */
    private static void tap(View list, View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (View v = view; v != list; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX();
            y += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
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
