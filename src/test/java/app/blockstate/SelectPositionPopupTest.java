/*
 * Shows the room popup over a bare activity with two rooms and the second one preselected, then
 * checks the rows and what a tap does. The activity goes through OpenedPages so that the After
 * method can close it.
 */
package app.blockstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.service.bean.RoomsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The room drop-down lists the rooms with the picked one marked; a tap on a room hands its index
 * to the listener and closes the drop-down once its exit animation ends.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPositionPopupTest {

    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void listsRoomsAndHandsOnThePickedOne() {
        Activity page = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        View anchor = new View(page);
        page.setContentView(anchor);
        List<Object> picked = new ArrayList<>();
        // Index 1 preselects Kitchen. The first listener records the tag of the tapped row, and
        // the second does nothing.
        SelectPositionPopup popup = new SelectPositionPopup(page,
                Arrays.asList(new RoomsEntity("Living room", "room.1", ""), new RoomsEntity("Kitchen", "room.2", "")),
                1, v -> picked.add(v.getTag()), v -> { });
        popup.show(anchor, 0.5f, 0, 0);
        // Idling the main looper lets the work posted by show run before isShowing is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.contentLayout.getVisibility());

        RecyclerView list = popup.roomListView;
        // Laying the list out by hand at 1000 by 1000 creates holders for both rows, so
        // findViewHolderForAdapterPosition finds positions 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView living = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_room_name);
        TextView kitchen = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_room_name);
        assertEquals("Living room", living.getText().toString());
        assertEquals("Kitchen", kitchen.getText().toString());
        assertFalse(living.isSelected());
        assertTrue(kitchen.isSelected());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row's tag is its adapter index, so tapping the first row records 0.
        assertEquals(Arrays.asList((Object) 0), picked);
        // Dismissal waits for the exit animation, which only finishes once the looper runs again.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(popup.isShowing());
    }
}
