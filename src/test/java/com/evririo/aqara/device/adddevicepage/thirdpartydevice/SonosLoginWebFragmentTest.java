/*
 * Checks that the sign-in page loads its service address with the placeholders filled from the
 * signed-in user, the current home and the room picked in the position chooser. The test makes a
 * home and a room through the API and picks them in the chooser, so PositionManager holds the
 * room. It then starts the page inside CommonLifeHelperListActivity and reads the address its web
 * view last loaded.
 */
package com.evririo.aqara.device.adddevicepage.thirdpartydevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.device.adddevicepage.bean.ThirdServicedataBean;
import com.evririo.aqara.position.PositionChooseDialogFragment;
import com.evririo.aqara.position.PositionChooseDialogFragmentTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserManager;
import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The third-party sign-in page that a device page opens (its "ThirdAuthorizePage" route) with a
 * title and the service's sign-in address, whose placeholders the page fills in.
 */
@RunWith(RobolectricTestRunner.class)
public class SonosLoginWebFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void closePagesOpened() {
        OpenedPages.closeAll();
        // PositionManager is shared across tests, so the home set here is cleared to keep later
        // tests from starting in it.
        PositionManager.getDefault().setCurrentHome(null);
    }

    @Test
    public void signInAddressNamesTheUserAndTheChosenHomeAndRoom() throws Exception {
        String homeId = SignedInUser.createHome("Flat");
        // The room id comes back as positionId in the JSON answer and is what the address must
        // carry later.
        String den = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Den", homeId, "", false, cb))).getString("positionId");
        // the room is chosen in the chooser that the home page's title opens
        PositionChooseDialogFragment chooser = PositionChooseDialogFragmentTest.openChooser();
        // The chooser loads its rows asynchronously, and row returns null until the home's row
        // exists.
        SignedInUser.await(() -> PositionChooseDialogFragmentTest.row(chooser.homeRecyclerView, "Flat") != null);
        PositionChooseDialogFragmentTest.row(chooser.homeRecyclerView, "Flat").performClick();
        SignedInUser.await(() -> PositionChooseDialogFragmentTest.row(chooser.roomRecyclerView, "Den") != null);
        PositionChooseDialogFragmentTest.row(chooser.roomRecyclerView, "Den").performClick();
        // The page reads the current position when it builds the address, so the test waits until
        // the den is selected.
        SignedInUser.await(() -> den.equals(PositionManager.getDefault().getCurrentPositionValue()));

        Application app = RuntimeEnvironment.getApplication();
        CommonLifeHelperListActivity.startWithData(app, SonosLoginWebFragment.class,
                new ThirdServicedataBean("Sonos", "https://sonos.example/auth?u={userId}&h={homeId}&r={roomId}"));
        // startWithData only records an intent on the application, so the activity is built from
        // that intent here.
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonLifeHelperListActivity host = OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup()).get();
        // Idling lets the fragment transaction commit so the page is in ll_container and has
        // loaded its address.
        ShadowLooper.idleMainLooper();
        SonosLoginWebFragment<?> page = (SonosLoginWebFragment<?>) host.getSupportFragmentManager().findFragmentById(R.id.ll_container);

        assertEquals("https://sonos.example/auth?u=" + UserManager.getInstance().getUserInfo().getUserId() + "&h=" + homeId + "&r=" + den,
                shadowOf(page.wvForLogin).getLastLoadedUrl());
    }
}
