/*
 * Checks the scene list's filter sheet against a home that gets a room named Den through
 * PositionApi, with one scene saved in the home and one in the room. The sheet is opened by the
 * scene tab's center title click. The test waits for Den among its options and checks that "all"
 * comes first. Picking Den and confirming must set the title and the view model's room id, and
 * must leave only the room's scene in the list.
 */
package com.evririo.aqara.search.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.scenelistpage.SceneListFragment;
import com.evririo.aqara.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.PositionApi;
import testsupport.SignedInUser;

/**
 * The filter sheet of the scene list, opened from its title: it offers "all" and the rooms of the
 * current home from the cloud, and a confirmed room becomes the list's filter and title.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterConditionDialogFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Scans the sheet's children by text and returns null when none matches, so the await can poll
     * until the cloud's rooms arrive; each child is cast to TextView.
     */
    private static View option(LinearLayout options, String text) {
        for (int i = 0; i < options.getChildCount(); i++) {
            if (text.contentEquals(((TextView) options.getChildAt(i)).getText())) {
                return options.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void confirmedRoomFiltersTheSceneList() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        // call blocks on the callback API and returns the raw response, whose positionId is the
        // new room's id.
        String den = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Den", homeId, "", false, cb))).getString("positionId");
        IftttTestHome.saveScene(homeId, "Lounge");
        // Saved under the room's id, so it is the only scene the Den filter should leave.
        IftttTestHome.saveScene(den, "Reading");
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        main.viewPager.setCurrentItem(1);
        SceneListFragment list = (SceneListFragment) main.pages.get(1);
        // titleBar is null until the fragment's view exists, so the click waits for it.
        SignedInUser.await(() -> list.titleBar != null);

        list.onCenterTextClick(list.titleBar.getTvCenter());
        // Idling the main looper commits the sheet's fragment transaction, so findFragmentByTag
        // can find it.
        ShadowLooper.idleMainLooper();
        FilterConditionDialogFragment sheet = (FilterConditionDialogFragment) list.getChildFragmentManager()
                .findFragmentByTag("DeviceListFilter");
        LinearLayout rooms = sheet.getView().findViewById(R.id.ll_filter_rooms);
        SignedInUser.await(() -> option(rooms, "Den") != null);
        // "all" comes first, then the home's rooms
        assertEquals(list.getString(R.string.all), ((TextView) rooms.getChildAt(0)).getText().toString());

        option(rooms, "Den").performClick();
        sheet.getView().findViewById(R.id.tv_filter_confirm).performClick();
        SignedInUser.await(() -> "Den".contentEquals(list.titleBar.getTvCenter().getText()));
        // The confirmed room is kept in the view model, which the list's reload then uses.
        assertEquals(den, list.otherViewModel.getSceneTempRoom().getRoomId());
        // the list reloads the room's scenes only
        SignedInUser.await(() -> list.sceneEntities.size() == 1 && "Reading".equals(list.sceneEntities.get(0).getName()));
    }
}
