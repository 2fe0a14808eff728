package com.evririo.aqara.architecture.ui.testpage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.ifttt.SceneEntity;

import java.util.List;

import app.camera.p2p.DeviceRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SignedInUser;

/**
 * The database test page, started by its own intent: its buttons store five sample scenes and a
 * sample device in the app's database, and remove the devices again.
 */
@RunWith(RobolectricTestRunner.class)
public class TestDBActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void buttonsWriteTheDatabase() throws Exception {
        // the database an earlier test's application opened in this JVM, and the repository holding it, are gone with it
        BaseRoomDb.INSTANCE = null;
        DeviceRepository.instance = null;
        TestDBActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(TestDBActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestDBActivity.class)).setup()).get();
        BaseRoomDb db = BaseRoomDb.getInstance(RuntimeEnvironment.getApplication());
        LiveData<List<SceneEntity>> scenes = db.getUserInfoDao().queryAllScenes();
        LiveData<List<BaseDeviceEntity>> devices = db.getServiceTypeDao().getAllDevices();
        scenes.observeForever(list -> { });
        devices.observeForever(list -> { });

        click(page, R.id.btn_add3);
        SignedInUser.await(() -> scenes.getValue() != null && scenes.getValue().size() == 5);
        assertEquals("home.001", scenes.getValue().get(0).getPositionId());

        click(page, R.id.btn_add2);
        SignedInUser.await(() -> devices.getValue() != null && devices.getValue().size() == 1);
        assertEquals("lumi.158d00010fd66c", devices.getValue().get(0).getDid());

        click(page, R.id.btn_remove);
        SignedInUser.await(() -> devices.getValue().isEmpty());
    }

    private static void click(TestDBActivity page, int id) {
        ShadowLooper.idleMainLooper();
        page.findViewById(id).performClick();
    }
}
