package com.evririo.aqara.position;

import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import testsupport.SignedInUser;

/**
 * The position chooser, opened from the home page's title: it lists the user's homes, a tapped
 * home lists its rooms after the whole-home row, and a tapped room becomes the current position.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionChooseDialogFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void leave() {
        PositionManager.getDefault().setCurrentHome(null);
    }

    /** The home and room chooser that the home page's title opens, on the main screen opened anew. */
    public static PositionChooseDialogFragment openChooser() throws Exception {
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        ServiceControlFragment home = (ServiceControlFragment) main.pages.get(0);
        home.onCenterTextClick(null);
        ShadowLooper.idleMainLooper();
        return (PositionChooseDialogFragment) home.getChildFragmentManager().findFragmentByTag(ServiceControlFragment.TAG);
    }

    /** The chooser list's row that names the home or room, laid out; null while there is none. */
    public static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_filter_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tappedRoomBecomesTheCurrentPosition() throws Exception {
        createHome("Flat");
        String cabin = createHome("Cabin");
        String den = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Den", cabin, "", false, cb))).getString("positionId");

        PositionChooseDialogFragment chooser = openChooser();
        await(() -> row(chooser.homeRecyclerView, "Cabin") != null && row(chooser.homeRecyclerView, "Flat") != null);

        row(chooser.homeRecyclerView, "Cabin").performClick();
        await(() -> row(chooser.roomRecyclerView, "Den") != null);
        assertEquals(2, chooser.roomItems.size());

        row(chooser.roomRecyclerView, "Den").performClick();
        await(() -> den.equals(PositionManager.getDefault().getCurrentPositionValue()));
        assertEquals(cabin, PositionManager.getDefault().getCurrentHomeId());
    }
}
