package app.camera.player2;

import android.app.Activity;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.IOException;

import app.camera.device.P2pSessionManager;
import app.camera.device.frame.P2pStreamController;

/**
 * The live player of a camera gateway: the device's P2P stream (P2pStreamController, shared per
 * did through P2pSessionManager) fills its frame queue, and a PlaybackController decodes that
 * queue onto the surface given to start(). The connection state (0 idle, 1 connecting, 2 secure
 * connection, 3 connected) and the P2P results come from the stream controller; the definition
 * (0 full HD, 1 HD, 2 SD) is the quality asked of the device.
 */
public class CameraPlayer {
    public static final String TAG = "CameraPlayer";

    public final Activity activity;
    public final String did;
    public final PlaybackController.PlaybackListener listener;
    public final P2pStreamController device;
    public final MutableLiveData<Integer> definitionLiveData = new MutableLiveData<>();

    public PlaybackController controller;
    public Thread prepareThread;
    public volatile boolean muted;

    public CameraPlayer(Activity activity, String did, PlaybackController.PlaybackListener listener) {
        this.activity = activity;
        this.did = did;
        this.listener = listener;
        this.device = P2pSessionManager.getInstance().getDevice(did);
    }

    /**
     * Connects to the camera with its password and plays the stream on the surface. A start time
     * of 0 plays the live view; any other value (seconds) plays the recording from that time.
     */
    public synchronized void start(Surface surface, String password, long startTime) {
        stopPlayback();
        device.getFrameCache().clear();
        // The gate answers "muted": AudioSink skips writing while it returns true.
        final PlaybackController playback = new PlaybackController(surface, activity, () -> muted, listener);
        controller = playback;
        prepareThread = new Thread(() -> {
            try {
                // Blocks until the first frames of the stream have arrived.
                if (playback.prepare(device.getFrameCache())) {
                    playback.play();
                }
            } catch (IOException e) {
                Log.e(TAG, "the decoders cannot be created", e);
            } catch (InterruptedException e) {
                Log.d(TAG, "prepare interrupted");
            }
        }, "CameraPlayer_" + did);
        prepareThread.start();
        if (startTime == 0) {
            device.setUid(password);
        } else {
            device.uid = password;
            device.startRecord(startTime);
        }
    }

    /**
     * Ends the stream and the decoding; the P2P session itself stays open for the next start.
     */
    public synchronized void stop() {
        device.stopStream();
        stopPlayback();
    }

    private void stopPlayback() {
        if (prepareThread != null) {
            prepareThread.interrupt();
            prepareThread = null;
        }
        if (controller != null) {
            controller.reset();
            controller = null;
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setDefinition(int definition) {
        device.setQuality(definition);
        definitionLiveData.postValue(definition);
    }

    public LiveData<Integer> getDefinitionLiveData() {
        return definitionLiveData;
    }

    public LiveData<Integer> getStateLiveData() {
        return device.getStateLiveData();
    }

    public void addListener(P2pStreamController.P2pListener listener) {
        device.addListener(listener);
    }

    public void removeListener(P2pStreamController.P2pListener listener) {
        device.removeListener(listener);
    }

    /**
     * Fits the video (width x height) into the texture view, keeping its aspect ratio: the view's
     * transform scales the stretched frame back, centred.
     */
    public void configureVideo(Activity activity, TextureView textureView, int width, int height) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        float scaleX = width * scale / viewWidth;
        float scaleY = height * scale / viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        activity.runOnUiThread(() -> textureView.setTransform(matrix));
    }
}
