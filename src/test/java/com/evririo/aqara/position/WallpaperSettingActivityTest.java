/*
 * Follows a home's background from its settings page to the wallpaper page and back. A home with
 * one room is created, the settings page is opened through IPosition, and its background row
 * starts WallpaperSettingActivity, which is built from the recorded intent. The test picks the
 * second offered wallpaper on the home's page and the first on the room's, then saves. It checks
 * both picks on the cloud, the activity result, and the selected home once the result is handed
 * back to the settings page.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.ui.PositionActivity;
import com.evririo.aqara.position.positionsetting.WallpaperSettingActivity;
import com.evririo.aqara.service.bean.HomeEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import testsupport.SignedInUser;

/**
 * The wallpaper page, opened from a home's settings: it lists the wallpapers the cloud offers, one
 * page for the home and one for each room, and saving puts the picked wallpapers on the home and the room.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * PositionManager is shared across tests, so its current and selected homes are cleared and
     * later tests start without this one.
     */
    @After
    public void closeSettings() {
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    @Test
    public void pickedWallpaperIsSavedForTheHome() throws Exception {
        // Two wallpapers in order: adapter position 0 is the first and position 1 the second,
        // which the picks below rely on.
        user.cloud.wallpapers.offer("https://example.org/wp/sea.jpg", "https://example.org/wp/forest.jpg");
        String homeId = createHome("Lake house");
        String den = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Den", homeId, "", false, cb))).getString("positionId");
        HomeEntity home = loadedHome(homeId);
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        position.openHomeSetting(home);
        FragmentActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        // Lets the settings fragment be added before find looks for it.
        ShadowLooper.idleMainLooper();

        find(settings, HomeSettingFragment.class).mBgSettingView.performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperSettingActivity.class.getName(), page.getComponent().getClassName());
        WallpaperSettingActivity wallpapers = testsupport.OpenedPages.track(Robolectric.buildActivity(WallpaperSettingActivity.class, page).setup()).get();
        // Once the second row is bound, both offered wallpapers have loaded into the list.
        await(() -> wallpapers.mRecyclerView.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, wallpapers.mRecyclerView.getAdapter().getItemCount());
        // the home and its room
        assertEquals(2, wallpapers.fragments.size());

        // The pager starts on the home's page, so this pick, the second wallpaper, goes to the
        // home.
        wallpapers.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the room's page takes a wallpaper of its own
        wallpapers.mVpRoomWallpaper.setCurrentItem(1, false);
        // The pager builds the room's page only after a measure, layout and looper pass, so these
        // run inside the condition. It holds once page 1 is the Den room and the list has a first
        // row to tap.
        await(() -> {
            wallpapers.mVpRoomWallpaper.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            wallpapers.mVpRoomWallpaper.layout(0, 0, 1080, 1080);
            ShadowLooper.idleMainLooper();
            return den.equals(wallpapers.fragments.get(1).getPositionId())
                    && wallpapers.mRecyclerView.findViewHolderForAdapterPosition(0) != null;
        });
        wallpapers.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Saving is done with the title bar's right text.
        wallpapers.mTitleBar.getTvRight().performClick();
        await(() -> "https://example.org/wp/forest.jpg".equals(user.cloud.wallpapers.wallpaperOf(homeId)));
        assertEquals("https://example.org/wp/sea.jpg", user.cloud.wallpapers.wallpaperOf(den));
        await(wallpapers::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wallpapers).getResultCode());
        // The result carries the home's wallpaper under url, not the room's.
        assertEquals("https://example.org/wp/forest.jpg", shadowOf(wallpapers).getResultIntent().getStringExtra("url"));
        // the settings page takes the picked wallpaper as the home's background
        shadowOf(settings).receiveResult(page, shadowOf(wallpapers).getResultCode(), shadowOf(wallpapers).getResultIntent());
        // After receiveResult hands the result to the settings page, the selected home's
        // background is the picked wallpaper.
        assertEquals("https://example.org/wp/forest.jpg", PositionManager.getDefault().getSelectedHome().getBackground());
    }
}
