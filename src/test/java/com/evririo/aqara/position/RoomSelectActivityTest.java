/*
 * Drives the room picker end to end against the signed-in user's cloud: two rooms are created, the
 * home is loaded, and the page is built from the intent that RoomSelectActivity.start records. The
 * origin room id is added to that intent before the activity is built, so the marked row can be
 * checked. Rows are read by forcing a measure and layout of the list, because the test has no real
 * drawing pass to create row views.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.loadedHome;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.requests.PositionApi;
import testsupport.SignedInUser;

/**
 * Choosing a room of a home: the screen lists the home's rooms as the cloud holds them, the room
 * given as the origin marked, and a tap hands the tapped room back as the "roomEntity" result.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSelectActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void listsTheRoomsAndReturnsTheTappedOne() throws Exception {
        String homeId = createHome("Lake house");
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Den", homeId, "", false, cb));
        // createRoom replies with JSON whose positionId is the new room's id. Only Kitchen's id is
        // kept, because it is both the origin and the expected result.
        String kitchen = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Kitchen", homeId, "", false, cb))).getString("positionId");

        Application app = RuntimeEnvironment.getApplication();
        RoomSelectActivity.start(app, loadedHome(homeId), RoomSelectActivity.DEFAULT_MODE);
        // Under Robolectric, start only records the launch, so the intent is taken from the
        // application's shadow and built into an activity by hand.
        Intent page = shadowOf(app).getNextStartedActivity();
        page.putExtra(RoomSelectActivity.EXTRA_ORIGIN_ROOM_ID, kitchen);
        RoomSelectActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(RoomSelectActivity.class, page).setup()).get();
        RecyclerView rooms = activity.findViewById(R.id.rv_simple_list);
        // rows lays the list out before reading it, so each check passed to await sees rows bound
        // since the last one. Two rows means both rooms arrived.
        await(() -> rows(rooms).size() == 2);
        assertEquals(Arrays.asList("Den", "Kitchen"), rows(rooms));
        // the room it was in is marked
        assertEquals(View.GONE, rooms.getChildAt(0).findViewById(R.id.iv_simple_selected).getVisibility());
        // Child 1 is Kitchen because the rows follow creation order, as the previous assertion
        // showed.
        assertEquals(View.VISIBLE, rooms.getChildAt(1).findViewById(R.id.iv_simple_selected).getVisibility());

        rooms.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RoomsEntity chosen = shadowOf(activity).getResultIntent().getParcelableExtra("roomEntity");
        assertEquals(kitchen, chosen.getRoomId());
        assertEquals("Kitchen", chosen.getRoomName());
    }

    /**
     * Both rows fit in the 1080 by 1920 pixel bounds, so child index equals adapter position here.
     * A list longer than that area would leave rows out of the result.
     */
    private static List<String> rows(RecyclerView rooms) {
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rooms.getChildCount(); i++) {
            names.add(((TextView) rooms.getChildAt(i).findViewById(R.id.tv_simple_title)).getText().toString());
        }
        return names;
    }
}
