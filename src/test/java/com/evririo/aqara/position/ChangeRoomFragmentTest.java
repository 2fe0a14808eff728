/*
 * Robolectric tests of the room-change page. Each test binds a switch into a new home and opens
 * the page through the position service's changePosition, whose callback stores the chosen
 * RoomsEntity. openForSwitch builds the PositionActivity from the intent that the service starts
 * and answers the fragment's room list. roomRow lays that list out and picks a row by its
 * room-name label. The tests then read the cloud through PositionApi to check where the device
 * sits, that a recommended room is created, and that a page left without a choice never gets the
 * callback. The test object itself subscribes to EventBus to catch the room change event.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.room.ChangeRoomFragment;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.HttpManager;
import app.api.requests.PositionApi;
import cloud.standin.DeviceState;
import kotlin.Unit;
import testsupport.SignedInUser;

/**
 * Moving a device to another room, as the position service opens it (changePosition with the
 * device and its position): the page lists the home's rooms, and a tap moves the device there on
 * the cloud and hands the room back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeRoomFragmentTest {

    /**
     * Signs a user in and exposes the user's cloud, where the third test publishes a
     * recommended-room config.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Stays null unless an event arrives while the test is registered on EventBus.
     */
    private PositionInfoChangeEvent roomEvent;

    @Subscribe
    public void onRoomChanged(PositionInfoChangeEvent event) {
        roomEvent = event;
    }

    @Test
    public void tappedRoomGetsTheDevice() throws Exception {
        // A new home per test, so the room lists start from rooms the test itself creates.
        String homeId = createHome("Lake house");
        String den = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Den", homeId, "", false, cb))).getString("positionId");
        // The callback writes the chosen room here, and await polls it until it is set.
        AtomicReference<RoomsEntity> moved = new AtomicReference<>();
        RecyclerView rooms = openForSwitch(homeId, moved);
        await(() -> roomRow(rooms, "Den") != null);

        // The test is subscribed only around the tap, and unsubscribed in finally even when await
        // fails, so it does not keep receiving later tests' events.
        EventBus.getDefault().register(this);
        try {
            roomRow(rooms, "Den").performClick();
            await(() -> moved.get() != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("Den", moved.get().getRoomName());
        // the open pages that show the device's room are told
        assertEquals("Den", roomEvent.getRoomsEntity().getRoomName());
        // The device's first cloud position must now be Den's id.
        String where = SignedInUser.<String>call(cb -> PositionApi.queryDevicePositions("lumi.158d0001", cb));
        assertEquals(den, JSONArray.parseArray(where).getJSONObject(0).getString("positionId"));
    }

    @Test
    public void pageLeftWithoutARoomGetsNoLaterMove() throws Exception {
        String homeId = createHome("Lake house");
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Den", homeId, "", false, cb));
        AtomicReference<RoomsEntity> left = new AtomicReference<>();
        RecyclerView first = openForSwitch(homeId, left);
        await(() -> roomRow(first, "Den") != null);
        // the user goes back without a choice, then moves the device from the page opened again
        testsupport.OpenedPages.closeAll();
        AtomicReference<RoomsEntity> moved = new AtomicReference<>();
        RecyclerView rooms = openForSwitch(homeId, moved);
        await(() -> roomRow(rooms, "Den") != null);

        roomRow(rooms, "Den").performClick();
        await(() -> moved.get() != null);
        // The first page's callback stays unset even after the second page has moved the device.
        assertEquals(null, left.get());
    }

    @Test
    public void tappedRecommendedRoomIsCreatedWithTheDevice() throws Exception {
        // Published before the page opens, so Kitchen shows as a row while the home has no rooms
        // yet.
        user.cloud.universalConfigs.publish("recommend_room", "{\"recommendRoomList\":[{\"roomName\":\"Kitchen\"}]}");
        String homeId = createHome("Lake house");
        AtomicReference<RoomsEntity> moved = new AtomicReference<>();
        RecyclerView rooms = openForSwitch(homeId, moved);
        await(() -> roomRow(rooms, "Kitchen") != null);

        roomRow(rooms, "Kitchen").performClick();
        await(() -> moved.get() != null);
        // The home had no rooms before, so the first room listed is the one the tap created.
        JSONArray created = JSONArray.parseArray(SignedInUser.<String>call(cb -> PositionApi.getRooms(homeId, cb)));
        assertEquals("Kitchen", created.getJSONObject(0).getString("roomName"));
        String where = SignedInUser.<String>call(cb -> PositionApi.queryDevicePositions("lumi.158d0001", cb));
        // The device's cloud position is the new room's roomId.
        assertEquals(created.getJSONObject(0).getString("roomId"),
                JSONArray.parseArray(where).getJSONObject(0).getString("positionId"));
    }

    /** Binds a switch to the home and opens its room page as the position service does; answers its room list. */
    private static RecyclerView openForSwitch(String homeId, AtomicReference<RoomsEntity> moved) throws Exception {
        // The switch is bound with the home id itself as its position, not with a room.
        JSONObject device = new JSONObject();
        device.put("did", "lumi.158d0001");
        device.put("model", "lumi.sensor_switch.v2");
        device.put("positionId", homeId);
        JSONObject bind = new JSONObject();
        bind.put("dids", new JSONArray().fluentAdd(device));
        SignedInUser.<String>call(cb -> HttpManager.getInstance().postJsonObject(DeviceState.GATEWAY_BIND, bind, cb));
        loadedHome(homeId);

        Application app = RuntimeEnvironment.getApplication();
        // ARouter resolves the IPosition service, which is initialised with the application before
        // changePosition is called.
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        // The callback is a Kotlin function, so it returns Unit.INSTANCE.
        position.changePosition("lumi.158d0001", homeId, room -> {
            moved.set(room);
            return Unit.INSTANCE;
        });
        // changePosition starts the page, and Robolectric only records the intent, so the activity
        // is built from that intent here.
        Intent page = shadowOf(app).getNextStartedActivity();
        PositionActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, page).setup()).get();
        return find(activity, ChangeRoomFragment.class).getView().findViewById(R.id.rv_rooms);
    }

    private static View roomRow(RecyclerView rooms, String name) {
        // Lays the list out so RecyclerView creates its row views. Only rows within 1920 pixels
        // exist and can be found.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            TextView label = rooms.getChildAt(i).findViewById(R.id.tv_room_name);
            // Rows without a tv_room_name label are skipped, and a row matches only on the exact
            // room name.
            if (label != null && name.contentEquals(label.getText())) {
                return rooms.getChildAt(i);
            }
        }
        return null;
    }
}
