package app.player.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.StandInCamera;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.resources.ids.P2pUrlBuilder;
import app.p2p.camera.P2pCameraApi2;
import app.resources.ids.P2pMediaPlayer;
import app.resources.ids.Player;

/**
 * The stream engine opens a camera's live view through the P2P layer: the player parses the
 * camera's address into its P2P loader, which asks the cloud for the camera's P2P info, opens a
 * PPCS session to the camera and pulls its live stream into the decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCodecPlayerTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** An online camera: its frames are decrypted, decoded and shown; the position follows them. */
    @Test
    public void liveViewPlaysTheCamerasStream() throws Exception {
        String did = "lumi.camera.p2p0002";
        home.bind(did, "lumi.camera.gwagl02");
        StandInCamera camera = StandInCamera.putOnline(did);
        home.cloud.cameraP2p.registerDeviceKey(did, camera.publicKeyHex());
        P2pMediaPlayer owner = new P2pMediaPlayer();
        List<Integer> infos = new CopyOnWriteArrayList<>();
        List<int[]> sizes = new CopyOnWriteArrayList<>();
        owner.setBoolListener((mp, what, extra) -> infos.add(what));
        owner.setSizeListener((mp, width, height) -> sizes.add(new int[]{width, height}));

        Player player = new MediaCodecPlayer(RuntimeEnvironment.getApplication(), null, owner.eventHandler);
        player.setSurface(new Surface(new SurfaceTexture(0)));
        player.prepare(new P2pUrlBuilder().build(did, null));
        player.start();
        try {
            SignedInHome.await(() -> infos.contains(704) && player.getCurrentPosition() >= 1);
        } finally {
            player.stop();
            player.release();
            P2pCameraApi2.getInstance().getConnector(did).forceCloseHandlerThread();
            camera.takeOffline();
        }
        assertTrue(camera.commands().contains(4100));
        assertTrue(sizes.get(0)[0] > 0 && sizes.get(0)[1] > 0);
    }

    /** An unreachable camera: the owner hears the PPCS code, and the failure is logged to the cloud. */
    @Test
    public void liveViewOfAnUnreachableCameraReportsThePpcsFailure() throws Exception {
        String did = "lumi.camera.p2p0001";
        home.bind(did, "lumi.camera.gwagl02");
        P2pMediaPlayer owner = new P2pMediaPlayer();
        List<int[]> errors = new CopyOnWriteArrayList<>();
        owner.setExtraListener((mp, what, extra, obj) -> errors.add(new int[]{what, extra}));

        Player player = new MediaCodecPlayer(RuntimeEnvironment.getApplication(), null, owner.eventHandler);
        player.prepare(new P2pUrlBuilder().build(did, null));
        player.start();
        // The failed connect shuts the connector's thread down by itself.
        SignedInHome.await(() -> !errors.isEmpty() && !home.cloud.cameraP2p.errorLogs().isEmpty()
                && P2pCameraApi2.getInstance().getConnector(did).handler == null);
        player.stop();
        player.release();

        assertEquals(-1004, errors.get(0)[0]);
        assertEquals(PPCS_APIs.ERROR_PPCS_DEVICE_NOT_ONLINE, errors.get(0)[1]);
        JSONObject log = home.cloud.cameraP2p.errorLogs().get(0);
        assertEquals("60000006", log.getString("code"));
        assertEquals("ERROR_PPCS_DEVICE_NOT_ONLINE", log.getString("desc"));
        assertEquals(did, log.getString("subjectId"));
    }
}
