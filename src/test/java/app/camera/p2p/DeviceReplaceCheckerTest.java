/*
 * Binds a plug into a home that also holds a scene, asks DeviceReplaceChecker whether the
 * replacement is allowed, and waits for its callback. Both callbacks write into one
 * AtomicReference. A failure therefore ends the wait and shows up in the assertion as its code and
 * message.
 */
package app.camera.p2p;

import static org.junit.Assert.assertEquals;

import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.device.util2.ResultCallback;
import testsupport.SignedInUser;

/**
 * Whether a new device may take the place of an offline one, as the device adding pages ask it:
 * a device that no automation or scene uses may.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReplaceCheckerTest {

    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void aDeviceInNoSceneMayReplaceInAHomeWithScenes() throws Exception {
        home.bind("lumi.plug.new", "lumi.plug.v1");
        home.createScene("Evening");
        AtomicReference<Object> answer = new AtomicReference<>();

        DeviceReplaceChecker.getInstance().checkDeviceReplace("lumi.plug.new", home.homeId, "lumi.plug.v1", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean replaceable) {
                answer.set(replaceable);
            }

            @Override
            public void onFailed(int code, String msg) {
                answer.set(code + " " + msg);
            }
        });
        // Polls until either callback has stored a value. The Evening scene does not use the
        // device, so true is expected.
        SignedInUser.await(() -> answer.get() != null);

        assertEquals(Boolean.TRUE, answer.get());
    }
}
