/*
 * Exercises the room manager of a home, opened through the position page's route, against the
 * signed-in user's cloud. Each test creates a home and its rooms through PositionApi, opens the
 * manager with manager, and finds fragments and rows in the view tree with find, list and row.
 * Changes are checked twice: on the cloud through cloudRooms, and in the manager's list, which is
 * laid out again on each check so that new rows appear. Sorting is driven through the adapter's
 * draggable module rather than touch events, and the room view model's modified flag is awaited
 * before saving.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.room.CreateNewRoomFragment;
import com.drabevan.module.position.ui.fragment.room.RoomManagerFragment;
import com.drabevan.module.position.ui.fragment.room.RoomSettingFragment;
import com.evririo.aqara.service.bean.HomeEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.requests.PositionApi;
import androidx.lifecycle.ViewModelProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabevan.module.position.viewmodel.RoomManagerViewModel;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import app.ui.dialog.ClearableEditDialog;
import position.common.RoutePaths;
import testsupport.SignedInUser;

/**
 * A room's settings, opened from the room manager of its home: renaming the room and deleting it
 * change it on the cloud, and the manager's list follows; the manager's sort saves a dragged order.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void roomIsRenamedAndDeleted() throws Exception {
        String homeId = createHome("Lake house");
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Den", homeId, "", false, cb));
        PositionActivity activity = manager(loadedHome(homeId));
        // list returns the first RecyclerView found depth-first in the fragment's view. The same
        // list object is kept and checked after each later change.
        RecyclerView rooms = list(find(activity, RoomManagerFragment.class).getView());
        await(() -> row(rooms, "Den") != null);

        row(rooms, "Den").performClick();
        // The settings page is added under its class name as tag. The tag is awaited before find
        // is used, because find throws when nothing matches.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(RoomSettingFragment.class.getName()) != null);
        RoomSettingFragment settings = find(activity, RoomSettingFragment.class);
        settings.getView().findViewById(com.drabevan.module.position.R.id.room_name_row).performClick();
        ClearableEditDialog rename = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        // The trailing space is deliberate: the cloud is then expected to hold exactly "Study", so
        // the page has to trim the name before saving.
        rename.editText.setText("Study ");
        rename.rightButton.performClick();
        await(() -> cloudRooms(homeId).contains("Study"));
        // The manager's list, left open behind the settings page, picks up the new name without
        // being reopened.
        await(() -> row(rooms, "Study") != null);

        settings.getView().findViewById(com.drabevan.module.position.R.id.btn_delete_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        // An empty list means Study was the only room the cloud returns for the home. The
        // manager's row is awaited next, to show that the list follows.
        await(() -> cloudRooms(homeId).isEmpty());
        await(() -> row(rooms, "Study") == null);
    }

    @Test
    public void roomIsCreatedFromTheManagersTitleBar() throws Exception {
        String homeId = createHome("Lake house");
        PositionActivity activity = manager(loadedHome(homeId));
        RecyclerView rooms = list(find(activity, RoomManagerFragment.class).getView());
        // iv_add is looked up on the activity rather than in the fragment's view.
        activity.findViewById(com.drabevan.module.position.R.id.iv_add).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(CreateNewRoomFragment.class.getName()) != null);
        View page = find(activity, CreateNewRoomFragment.class).getView();
        ((TextView) page.findViewById(com.drabevan.module.position.R.id.et_room_name)).setText("Attic ");
        // the page's save action is the shared title bar's right button
        page.findViewById(com.drabevan.module.position.R.id.public_toolbar_right).performClick();
        // As with renaming, "Attic " carries a trailing space, and only the trimmed name is
        // expected on the cloud.
        await(() -> cloudRooms(homeId).contains("Attic"));
        // the manager's list shows the new room
        await(() -> row(rooms, "Attic") != null);
    }

    @Test
    public void recommendedRoomNameIsTakenOnTheNewRoomPage() throws Exception {
        // The recommendation list is published as a universal config before the page opens, so the
        // page has one entry, Attic, to show.
        user.cloud.universalConfigs.publish("recommend_room", "{\"recommendRoomList\":[{\"roomName\":\"Attic\"}]}");
        String homeId = createHome("Lake house");
        PositionActivity activity = manager(loadedHome(homeId));
        activity.findViewById(com.drabevan.module.position.R.id.iv_add).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(CreateNewRoomFragment.class.getName()) != null);
        View page = find(activity, CreateNewRoomFragment.class).getView();
        RecyclerView recommended = page.findViewById(com.drabevan.module.position.R.id.rv_recommend_rooms);
        await(() -> row(recommended, "Attic") != null);

        row(recommended, "Attic").performClick();
        // Tapping a recommendation fills the name field with that name.
        assertEquals("Attic", ((TextView) page.findViewById(com.drabevan.module.position.R.id.et_room_name)).getText().toString());
    }

    @Test
    public void draggedRoomOrderIsSaved() throws Exception {
        // An empty background, passed as createRoom's third argument.
        dragDenBelowAtticAndSave("");
    }

    @Test
    public void draggedOrderOfRoomsWithWallpapersIsSaved() throws Exception {
        // The same drag with a wallpaper set on both rooms, so that saving the order of rooms that
        // carry a background is covered too.
        dragDenBelowAtticAndSave("https://example.org/wp/sea.jpg");
    }

    /** Rooms Den and Attic with the background given: sorting, Den dragged onto Attic and finish save Attic first. */
    private void dragDenBelowAtticAndSave(String background) throws Exception {
        String homeId = createHome("Lake house");
        // Den is created first, so before sorting the cloud lists Den then Attic. The expected
        // result after the drag is the reverse.
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Den", homeId, background, false, cb));
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Attic", homeId, background, false, cb));
        PositionActivity activity = manager(loadedHome(homeId));
        RecyclerView rooms = list(find(activity, RoomManagerFragment.class).getView());
        await(() -> row(rooms, "Den") != null && row(rooms, "Attic") != null);

        // iv_sort puts the manager into sort mode. The drag below is driven on the adapter's
        // draggable module directly: a start, one move onto Attic's holder, and an end.
        activity.findViewById(com.drabevan.module.position.R.id.iv_sort).performClick();
        BaseDraggableModule drag = ((BaseQuickAdapter<?, ?>) rooms.getAdapter()).getDraggableModule();
        RecyclerView.ViewHolder den = rooms.getChildViewHolder(row(rooms, "Den"));
        RecyclerView.ViewHolder attic = rooms.getChildViewHolder(row(rooms, "Attic"));
        drag.onItemDragStart(den);
        drag.onItemDragMoving(den, attic);
        drag.onItemDragEnd(den);
        // ViewModelProvider on the fragment returns the model kept in that fragment's store, and
        // its isModified flag is awaited before finishing.
        RoomManagerViewModel sort = new ViewModelProvider(find(activity, RoomManagerFragment.class)).get(RoomManagerViewModel.class);
        await(() -> Boolean.TRUE.equals(sort.isModified().getValue()));
        // public_toolbar_right is pressed only once the order is marked modified.
        activity.findViewById(com.drabevan.module.position.R.id.public_toolbar_right).performClick();
        // cloudRooms is read again on each check, so the order is compared once the save reaches
        // the cloud: Attic, then Den.
        await(() -> java.util.Arrays.asList("Attic", "Den").equals(cloudRooms(homeId)));
    }

    /** Once the rooms are loaded the list shows, not the page's failed state over it. */
    @Test
    public void loadedRoomsShowInPlaceOfTheStateView() throws Exception {
        String homeId = createHome("Lake house");
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Den", homeId, "", false, cb));
        View page = find(manager(loadedHome(homeId)), RoomManagerFragment.class).getView();
        await(() -> row(list(page), "Den") != null);
        // GONE on the loading view, once the row appears, shows that the state view stepped aside
        // for the list.
        assertEquals(View.GONE, page.findViewById(com.drabevan.module.position.R.id.loading).getVisibility());
    }

    /** Rooms that can't be loaded (no cloud to reach) show the network error, not the spinner. */
    @Test
    public void unreachableCloudShowsTheNetworkError() throws Exception {
        HomeEntity home = loadedHome(createHome("Lake house"));
        // The cloud is stopped after the home is loaded, so the page opens with a home but cannot
        // load its rooms.
        user.cloud.stop();
        PositionActivity activity = manager(home);
        View loading = find(activity, RoomManagerFragment.class).getView().findViewById(com.drabevan.module.position.R.id.loading);
        // shows searches the loading view's whole subtree, so any TextView in it that carries the
        // network exception string passes.
        await(() -> shows(loading, activity.getString(com.drabevan.external.R.string.public_network_exception)));
    }

    /** The room manager of the home, opened through the position page's route. */
    private static PositionActivity manager(HomeEntity home) {
        Application app = RuntimeEnvironment.getApplication();
        // The route opens PositionActivity with the home as a parcelable under the manager's key,
        // and extra_path set to the manager fragment's route path.
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .withParcelable(RoomManagerFragment.EXTRA_HOME_KEY, home)
                .withString("extra_path", RoutePaths.roomManagerFragment)
                .navigation(app);
        // ARouter starts the page through the application, which Robolectric only records. The
        // recorded intent is built into the activity and tracked, so that closePagesOpened closes
        // it.
        Intent page = shadowOf(app).getNextStartedActivity();
        return testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, page).setup()).get();
    }

    /** The names of the home's rooms on the cloud (the default room left out). */
    private static List<String> cloudRooms(String homeId) {
        List<String> names = new ArrayList<>();
        try {
            // getRooms replies with a JSON array of rooms. Each roomName is read in the order the
            // cloud returns them, which draggedRoomOrderIsSaved relies on.
            JSONArray rooms = JSONArray.parseArray(SignedInUser.<String>call(cb -> PositionApi.getRooms(homeId, cb)));
            for (int i = 0; i < rooms.size(); i++) {
                names.add(rooms.getJSONObject(i).getString("roomName"));
            }
        } catch (Exception e) {
            // A failed call or an unparsable reply fails the test instead of returning a partial
            // list.
            throw new AssertionError(e);
        }
        return names;
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView met. It returns null
     * when the tree has none, for example for a view that is neither a RecyclerView nor a
     * ViewGroup.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the name, or null. */
    private static View row(RecyclerView rooms, String name) {
        // Forcing a measure and layout at 1080 by 1920 makes the list bind rows for its current
        // data, so a row added or renamed since the last call is seen.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if (shows(rooms.getChildAt(i), name)) {
                return rooms.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares against the CharSequence as shown, so styled text still
            // matches its plain string. The match is exact: "Den" matches neither "Den " nor
            // "Dens".
            return text.contentEquals(((TextView) view).getText());
        }
        // Any TextView in the row's subtree may match, so a row is found by whichever of its
        // labels shows the name.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
