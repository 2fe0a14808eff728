/*
 * Covers the add-room flow started through the IPosition service that ARouter provides, then
 * checks the result on the room manager page. addRoom starts the create page and takes a callback
 * that later receives the created room. The test publishes a recommended-room config, pre-creates
 * Kitchen so that only Attic remains recommended, and names the room through the title dialog. It
 * picks a wallpaper by clicking the wallpaper row and faking the wallpaper page's result, then
 * saves from the title bar. The room manager for the same home is opened afterwards, and its
 * adapter data must hold the new room with that wallpaper as background.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.room.RoomManagerFragment;
import com.evririo.aqara.position.binder.WallPaperBean;
import com.evririo.aqara.position.entity.RecommendPositionEntity;
import com.evririo.aqara.position.positionsetting.WallpaperSettingActivity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.PositionApi;
import app.ui.dialog.ClearableEditDialog;
import me.drakeet.multitype.MultiTypeAdapter;
import kotlin.Unit;
import position.common.RoutePaths;
import testsupport.SignedInUser;

/**
 * Rooms: the add-room page that the position service opens for a home creates the named room on
 * the cloud and hands it back; the room manager page lists the home's rooms from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionCreateActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void addedRoomIsCreatedAndListed() throws Exception {
        // The config recommends Kitchen and Attic. Because Kitchen is created just below, the page
        // is expected to offer only Attic.
        user.cloud.universalConfigs.publish("recommend_room", "{\"recommendRoomList\":[{\"roomName\":\"Kitchen\"},{\"roomName\":\"Attic\"}]}");
        String homeId = createHome("Lake house");
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Kitchen", homeId, "", false, cb));
        HomeEntity lakeHouse = loadedHome(homeId);
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        AtomicReference<RoomsEntity> created = new AtomicReference<>();
        // The callback returns Unit.INSTANCE because addRoom takes a Kotlin function. The
        // AtomicReference carries the room out of the lambda for the later await.
        position.addRoom(lakeHouse, room -> {
            created.set(room);
            return Unit.INSTANCE;
        });
        // addRoom only starts an intent, which Robolectric records; the create page is built from
        // that intent here.
        Intent page = shadowOf(app).getNextStartedActivity();
        PositionCreateActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionCreateActivity.class, page).setup()).get();
        // the recommended names the home has no room of
        await(() -> recommended(activity).equals(Collections.singletonList("Attic")));
        // Lets pending main-thread work finish before the title is clicked.
        ShadowLooper.idleMainLooper();

        activity.titleLayout.performClick();
        ClearableEditDialog name = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        // The surrounding spaces test trimming: the page must show "Den", as the next assertion
        // checks.
        name.editText.setText(" Den ");
        name.rightButton.performClick();
        assertEquals("Den", activity.familyNameView.getText().toString());
        // the wallpaper picked on the wallpaper page goes out with the room
        RecyclerView rows = activity.recommendRoomView;
        // A RecyclerView creates no view holders until it is measured and laid out. A fixed 1080
        // by 1920 size gives the rows room, so findViewHolderForAdapterPosition returns a holder
        // to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<?> items = ((MultiTypeAdapter) rows.getAdapter()).getItems();
        // Clicks every WallPaperBean row, and each click is expected to open the wallpaper page.
        // Only the next started intent is checked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof WallPaperBean) {
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent wallpapers = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSettingActivity.class.getName(), wallpapers.getComponent().getClassName());
        // Delivers the result to the create page as if the wallpaper page had returned this URL
        // under "url".
        shadowOf(activity).receiveResult(wallpapers, Activity.RESULT_OK, new Intent().putExtra("url", "https://example.org/wp/den.jpg"));
        // The title bar's right text saves the room. This must fire the addRoom callback and
        // finish the page.
        activity.titleBar.getTvRight().performClick();
        await(() -> created.get() != null);
        assertEquals("Den", created.get().getRoomName());
        assertTrue(activity.isFinishing());

        // The room manager of the home lists the cloud's rooms.
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .withParcelable(RoomManagerFragment.EXTRA_HOME_KEY, lakeHouse)
                .withString("extra_path", RoutePaths.roomManagerFragment)
                .navigation(app);
        Intent manager = shadowOf(app).getNextStartedActivity();
        PositionActivity rooms = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, manager).setup()).get();
        RoomManagerFragment fragment = find(rooms, RoomManagerFragment.class);
        // The room list loads asynchronously, so it is polled until the new room appears.
        await(() -> roomNames(fragment.getView()).contains("Den"));
        // The stored background must equal the faked wallpaper URL, showing it was sent along with
        // the room.
        assertEquals("https://example.org/wp/den.jpg", roomBackground(fragment.getView(), "Den"));
    }

    /**
     * Reads the adapter's items directly and keeps only recommendation names, skipping other item
     * types such as WallPaperBean.
     */
    private static List<String> recommended(PositionCreateActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) activity.recommendRoomView.getAdapter()).getItems()) {
            if (item instanceof RecommendPositionEntity) {
                names.add(((RecommendPositionEntity) item).roomName);
            }
        }
        return names;
    }

    /**
     * Returns an empty list while there is no RecyclerView or its adapter isn't a
     * BaseQuickAdapter, so the await keeps polling instead of failing. Rows whose data isn't a
     * RoomsEntity add null.
     */
    private static List<String> roomNames(View view) {
        List<String> names = new ArrayList<>();
        RecyclerView list = findList(view);
        if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                names.add(((com.drabevan.module.position.model.entity.result.PositionViewBean<?>) item).getData() instanceof RoomsEntity
                        ? ((RoomsEntity) ((com.drabevan.module.position.model.entity.result.PositionViewBean<?>) item).getData()).getRoomName() : null);
            }
        }
        return names;
    }

    /**
     * Casts without checks, so it must only be called once roomNames has found the room. It
     * returns null if no room has this name.
     */
    private static String roomBackground(View view, String name) {
        for (Object item : ((BaseQuickAdapter<?, ?>) findList(view).getAdapter()).getData()) {
            Object data = ((com.drabevan.module.position.model.entity.result.PositionViewBean<?>) item).getData();
            if (data instanceof RoomsEntity && name.equals(((RoomsEntity) data).getRoomName())) {
                return ((RoomsEntity) data).getBackground();
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order that returns the view itself if it is a RecyclerView, or
     * else the first one found below it; null if there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
