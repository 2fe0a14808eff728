/*
 * Drives a live P2P camera view for one device: it owns a media player, the normal and floating
 * video views, an MP4 recorder thread and a two-way voice session, and publishes their state
 * through LiveData fields. startPlayback builds the player once, prepares it with a URL made from
 * the device id and password, and starts a download-speed subscription; stopPlayback ends
 * recording, voice and speed tracking but keeps the player object for reuse until release or a
 * password change. Broadcast receivers for connectivity and for wired or Bluetooth headsets update
 * the networkLost, bluetoothOn and speakerOn flags, which together with inCall decide AudioManager
 * routing. Recording copies encoded packets from the player's media source into a queue drained by
 * the Mp4Recorder thread. The constructor registers both receivers, so release must be called once
 * when the model is dropped.
 */
package app.resources.ids;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.utils.log.Logs;
import com.drabevan.module.p2p.entity.FrameEntity;
import com.drabevan.module.p2p.entity.P2pConnectorV2;
import com.drabevan.module.p2p.entity.P2pFrameHeader;
import com.drabevan.module.p2p.entity.RecordBeanDateWrapper;
import com.drabevan.module.player.R;
import com.drabevan.module.player.floatui.P2pFloatView;
import com.drabevan.module.player.surface.P2pVideoView;
import com.evririo.aqara.application.receiver.NetworkReceiver;
import com.drabevan.mp4muxer.Mp4v2Format;

import app.arms.base.util.context.AppContextHolder;
import app.media.codec.buffer.CodecChannel;
import frame.model.Frame;
import frame.model.VideoFrame;
import app.media.player.core.render.surface.SurfaceListener;
import app.device.util.MediaSaver;
import app.device.util.TrafficStatsUtil;
import app.media.player.core.voice.VoiceSession;
import app.p2p.camera.P2pCameraApi2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VoiceCallViewModel {

    public String deviceId;
    public Context context;
    public P2pVideoView videoView;
    public P2pFloatView floatView;
    public P2pConnectorV2 connector;

    public P2pMediaPlayer player;
    public String password;
    /**
     * Set only by the player's extra listener: the Integer payload of a -1004 event, or 0 for any
     * other event; read back through getErrorCode.
     */
    public int errorCode = 0;
    /**
     * Starts at 2 and is switched to 1 or 2 by player event 702; only mode 1 makes
     * startPlayerWithUrl seek back to the earlier position.
     */
    public int bufferMode = 2;

    /**
     * 0, 1 or 2, chosen from the video height by the size listener in initPlayer.
     */
    public MutableLiveData<Integer> qualityLevel = new MutableLiveData<>(0);
    public MutableLiveData<Boolean> audioMuted = new MutableLiveData<>(false);
    public MutableLiveData<Integer> streamBitrate = new MutableLiveData<>(1);
    public MutableLiveData<String> speedText = new MutableLiveData<>("0KB/s");
    public MutableLiveData<Boolean> voiceActive = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> buffering = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> speakerUiState = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> recordingLive = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> startedState = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> connectedState = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> surfaceReady = new MutableLiveData<>(false);
    /**
     * Written from several places: 0 by resetPlaybackState, 5 when the network is lost, and 6 or
     * the event's extra after a player error.
     */
    public MutableLiveData<Integer> playState = new MutableLiveData<>(0);
    public MutableLiveData<Integer> bufferUpdate = new MutableLiveData<>();
    public MutableLiveData<Integer> trackEvent = new MutableLiveData<>();

    public Intent launchIntent;
    public Mp4Recorder recorder;
    public Mp4Recorder.RecordListener recorderListener;
    public VoiceSession voiceSession;
    public Surface surface;

    public Disposable speedSubscription;
    public NetworkReceiver.NetworkListener networkListener;
    public NetworkReceiver networkReceiver;
    public Handler mainHandler;
    public P2pUrlBuilder urlBuilder = new P2pUrlBuilder();
    /**
     * started is what isPlaying reports and is mirrored into startedState; while connected is true
     * startPlayback refuses to start, and switching it to true stops playback.
     */
    public boolean started = false;
    public boolean connected = false;
    /**
     * Written by the network listener; while true, startPlayback posts state 5 instead of
     * starting.
     */
    public boolean networkLost;
    /**
     * True between the voice session's close callback and its open or setMode callback; SCO
     * routing reads it.
     */
    public boolean inCall = false;
    public BroadcastReceiver headsetReceiver;
    public AudioManager audioManager;
    public boolean bluetoothOn = false;
    public boolean speakerOn = false;
    /**
     * Mirrored into speakerUiState by setKeepPlaying; cleared by player event 704 and by
     * stopPlayback.
     */
    public boolean keepPlaying;
    /**
     * Mute state of the player when the voice call began, restored when the call state ends.
     */
    public boolean mutedBeforeCall = false;

    // 是否处于悬浮窗模式
    public boolean inFloatMode;
    /**
     * Zoom setting saved by enterFloatMode so exitFloatMode can restore it.
     */
    public boolean zoomWasEnabled = false;

    /**
     * Views are built with the application context from AppContextHolder, while both receivers are
     * registered on the given context and are unregistered only in release.
     */
    public VoiceCallViewModel(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;

        // 初始化播放器视图和悬浮窗视图
        videoView = new P2pVideoView(AppContextHolder.getContext(), this);
        videoView.getZoomLayout().setScale(1f, 0);
        floatView = new P2pFloatView(AppContextHolder.getContext(), 0, 0, this);
        // Surface creation goes through bindSurface so a player built later still receives the
        // stored surface; texture availability only drives surfaceReady, and postValue lets these
        // callbacks run on any thread.
        videoView.getRenderView().setOnSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceCreated(Surface surface) {
                VoiceCallViewModel.this.bindSurface(surface);
            }

            @Override
            public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surfaceReady.postValue(false);
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface) {
                surfaceReady.postValue(true);
            }
        });

        connector = P2pCameraApi2.getInstance().getConnector(deviceId);

        // 注册网络变化监听
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Losing the network stops running playback and publishes state 5; regaining it clears the
        // flag so startPlayback can run again.
        networkListener = new NetworkReceiver.NetworkListener() {
            @Override
            public void disconnect() {
                networkLost = true;
                if (isPlaying()) {
                    stopPlayback();
                    playState.postValue(5);
                }
            }

            @Override
            public void connect(int msg) {
                networkLost = false;
                // Only states other than 0, 1 and 2, such as the 5 posted on disconnect, are reset
                // to 0 when the network returns.
                if (getPlayState().getValue() != 0
                        && getPlayState().getValue() != 1
                        && getPlayState().getValue() != 2) {
                    resetPlaybackState();
                }
            }
        };
        networkReceiver = new NetworkReceiver(networkListener);
        context.registerReceiver(networkReceiver, networkFilter);

        // 监听蓝牙/耳机
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only fully connected or disconnected states change bluetoothOn; intermediate
                // states such as connecting fall through to default.
                if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothProfile.STATE_DISCONNECTED:
                            applyBluetoothState(VoiceCallViewModel.this, false);
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            applyBluetoothState(VoiceCallViewModel.this, true);
                            break;
                        default:
                            break;
                    }
                } else if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                    int headset = intent.getIntExtra("state", 0);
                    if (headset == 1) {
                        VoiceCallViewModel.this.setSpeakerOn(true);
                    } else if (headset == 0) {
                        VoiceCallViewModel.this.setSpeakerOn(false);
                    }
                }
            }
        };
        context.registerReceiver(headsetReceiver, headsetFilter);

        // Used by the voice session callbacks to run AudioManager changes on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Seeds bluetoothOn from the adapter, since the receiver only reports later changes.
        updateBluetoothState();
    }

    /**
     * Re-reads the adapter state and reapplies SCO routing through setBluetoothOn.
     */
    private void updateBluetoothState() {
        if (isBluetoothHeadsetConnected()) {
            setBluetoothOn(true);
        } else {
            setBluetoothOn(false);
        }
    }

    private String buildUrl() {
        return urlBuilder.build(deviceId, password);
    }

    /**
     * Returns false when the device has no Bluetooth adapter or it is turned off, otherwise
     * whether the headset profile is connected.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return false;
        return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * The position comes from the existing player, so a player kept after stopPlayback resumes
     * where it was, but only in buffer mode 1; a freshly built player reports 0 and skips the
     * seek.
     */
    private void startPlayerWithUrl() {
        player.prepare(buildUrl());
        player.start();
        if (getPlayerPosition() != 0 && bufferMode == 1) {
            seekTo(getPlayerPosition());
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Clearing connected first is needed because startPlayback returns early while connected is
     * true; if playback is already started, startPlayback then does nothing.
     */
    private void reconnect() {
        setConnected(false);
        startPlayback();
    }

    private void subscribeSpeed() {
        speedSubscription = TrafficStatsUtil.observeDownloadSpeed(context)
                .subscribe(speed -> speedText.setValue(speed));
    }

    /**
     * Resets the text to 0KB/s only when a subscription existed; setValue requires the main
     * thread.
     */
    private void unsubscribeSpeed() {
        if (speedSubscription != null) {
            speedSubscription.dispose();
            speedSubscription = null;
            speedText.setValue("0KB/s");
        }
    }

    /**
     * SCO audio is on only while a Bluetooth headset is connected and a call is active; every
     * other combination turns it off, so repeated calls just reapply the same state.
     */
    private void updateBluetoothSco() {
        if (bluetoothOn && inCall) {
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
    }

    private void refreshSpeakerphone() {
        if (speakerOn && inCall) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Frames are written to the temp path, and the file is renamed to the final path only when the
     * recording is long enough.
     */
    public interface PathProvider {
        String getTempPath();

        String getFinalPath();
    }

    /**
     * A one-shot worker thread: open starts it, frames arrive through enqueue from other threads,
     * and close stops it; a Thread cannot be started twice, which is why stopRecorder discards it
     * after use.
     */
    public static class Mp4Recorder extends Thread implements PositionRepository2 {
        public static final int MODE_DEFAULT = 1;

        /**
         * Volatile because close writes it from another thread while run reads it in its loop.
         */
        public volatile boolean isRunning = false;
        public final String deviceId;
        public int minDuration;
        public String filePath;
        public PathProvider source;
        public String tempFilePath;

        public RecordListener listener;
        /**
         * run stores whole seconds here, truncated from frame count times 50 ms; the finish check
         * compares it directly with minDuration.
         */
        public long durationMs = 0L;

        /**
         * Unbounded, so put in enqueue does not wait for space.
         */
        public BlockingQueue<Frame> frameQueue = new LinkedBlockingQueue<>();

        /**
         * Baseline for relative video timestamps; 0 means no video frame has been written yet.
         */
        public long firstTimestamp = 0L;
        /**
         * Null until the first video frame fixes the codec for the whole file.
         */
        public String codecMime = null;

        public Mp4Recorder(String deviceId, int minDuration, PathProvider source) {
            super("Mp4Recorder_" + deviceId);
            this.deviceId = deviceId;
            this.minDuration = minDuration;
            this.source = source;
        }

        public int getMinDuration() {
            return minDuration;
        }

        @Override
        public long getDuration() {
            return durationMs;
        }

        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public void open() {
            start();
        }

        /**
         * Clearing the flag ends the loop after the current frame, and interrupt wakes a take
         * blocked on an empty queue, ending run through the InterruptedException path; both paths
         * reach the finally block.
         */
        @Override
        public void close() {
            isRunning = false;
            interrupt();
        }

        /**
         * Paths are read from the provider when the thread starts, replacing any value given to
         * setDataSource, and a leftover temp file is removed before writing.
         */
        @Override
        public void run() {
            super.run();
            isRunning = true;
            Mp4v2Format mp4v2Format = new Mp4v2Format();
            filePath = source.getFinalPath();
            tempFilePath = source.getTempPath();
            File tempFile = new File(tempFilePath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            long frameCount = 0;
            try {
                if (listener != null) {
                    listener.onRecordStart();
                }
                // Until a video frame arrives every frame, audio included, is skipped; the first
                // H.264 or H.265 frame creates the file with the matching codec id.
                while (isRunning) {
                    Frame frame = frameQueue.take();
                    if (codecMime == null) {
                        if (!frame.getMimeType().equals("video/avc") && !frame.getMimeType().equals("video/hevc")) {
                            continue;
                        }
                        Mp4v2Format.VideoCodecId videoCodecId = Mp4v2Format.VideoCodecId.H264;
                        switch (frame.getMimeType()) {
                            case "video/avc":
                                videoCodecId = Mp4v2Format.VideoCodecId.H264;
                                break;
                            case "video/hevc":
                                videoCodecId = Mp4v2Format.VideoCodecId.H265;
                                break;
                            default:
                                break;
                        }
                        mp4v2Format.createFile(tempFilePath, videoCodecId);
                        codecMime = frame.getMimeType();
                    } else {
                        // A later video frame of the other codec ends the loop, which finishes the
                        // file in the finally block.
                        if (frame.getMimeType().equals("video/avc") || frame.getMimeType().equals("video/hevc")) {
                            if (!codecMime.equals(frame.getMimeType())) {
                                break;
                            }
                        }
                    }
                    switch (frame.getMimeType()) {
                        case "audio/mp4a-latm":
                            mp4v2Format.writeAudio(frame.getData(), Mp4v2Format.AudioCodecId.AAC);
                            break;
                        case "video/avc":
                        case "video/hevc":
                            // Counting starts at the first key frame; frames before it leave the
                            // count and duration at 0 but are still written.
                            if (frameCount == 0 && ((VideoFrame) frame).isKeyFrame()) {
                                frameCount++;
                            }
                            if (frameCount > 0) {
                                frameCount++;
                            }
                            // 每帧按 50ms 累计，换算为秒
                            durationMs = TimeUnit.SECONDS.convert((long) (frameCount * (1000 / 20f)), TimeUnit.MILLISECONDS);
                            writeVideoFrame(mp4v2Format, (VideoFrame) frame);
                            break;
                        default:
                            break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mp4v2Format.closeFile();
                mp4v2Format.release();
                // Read once so both branches use the same listener even if setListener runs
                // meanwhile.
                RecordListener listener = this.listener;
                if (getDuration() < minDuration) {
                    tempFile.delete();
                    if (listener != null) {
                        listener.onRecordError(1, AppContextHolder.getContext().getString(R.string.record_mp4_duration_too_short));
                    }
                } else {
                    File file = new File(filePath);
                    tempFile.renameTo(file);
                    if (listener != null) {
                        listener.onRecordFinish(filePath);
                    }
                    MediaScannerConnection.scanFile(AppContextHolder.getContext(), new String[]{filePath}, null, null);
                    MediaSaver.saveVideoFile(file);
                }
            }
        }

        public void setListener(RecordListener listener) {
            this.listener = listener;
        }

        /**
         * Timestamps are rebased on the first video frame: stamps 1000 and 1040 are written as 0
         * and 40. The constant 20 is passed unchanged with every frame.
         */
        private void writeVideoFrame(Mp4v2Format mp4v2Format, VideoFrame frame) {
            if (firstTimestamp == 0) {
                firstTimestamp = frame.getTimestamp();
            }
            mp4v2Format.writeVideo(
                    frame.getData(),
                    20L,
                    frame.getTimestamp() - firstTimestamp,
                    frame.getWidth(),
                    frame.getHeight()
            );
        }

        /**
         * Called from the packet listener installed by startRecording; returns the byte length of
         * the frame data even when an interrupt stops the put and the frame is dropped.
         */
        @Override
        public int enqueue(Frame frame) {
            try {
                frameQueue.put(frame);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return frame.getData().length;
        }

        /**
         * run replaces this value with the provider's final path when the thread starts.
         */
        @Override
        public void setDataSource(String filePath) {
            this.filePath = filePath;
        }

        public interface RecordListener {
            void onRecordStart();

            void onRecordError(int code, String message);

            void onRecordFinish(String path);
        }
    }

    /**
     * Guard order matters: an already started or connected model returns silently, a lost network
     * reports state 5 without setting started, and only then is the state reset, the player built
     * if missing and started with the current URL.
     */
    public void startPlayback() {
        if (started || connected) return;
        if (networkLost) {
            playState.postValue(5);
            return;
        }
        setStarted(true);
        resetPlaybackState();
        initPlayer(context);
        startPlayerWithUrl();
        subscribeSpeed();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stops everything before releasing the player and views. unregisterReceiver throws for a
     * receiver that is not registered, so this must run only once; the final updateBluetoothState
     * runs with inCall false and so turns SCO off.
     */
    public void release() {
        stopPlayback();
        stopRecorder();
        releaseVoiceSession();
        inCall = false;
        releasePlayer();
        videoView.release();
        context.unregisterReceiver(networkReceiver);
        context.unregisterReceiver(headsetReceiver);
        updateBluetoothState();
    }

    public static void applySurface(VoiceCallViewModel vm, Surface s) {
        vm.bindSurface(s);
    }

    public LiveData<String> getSpeedTextLive() {
        return speedText;
    }

    /**
     * A changed password restarts playback only while playing, releasing the player so initPlayer
     * builds a fresh one for the new URL; an equal value, null included, is only stored.
     */
    public void setPassword(String password) {
        boolean changed = !Objects.equals(password, this.password);
        this.password = password;
        if (changed && isPlaying()) {
            stopPlayback();
            releasePlayer();
            startPlayback();
        }
    }

    public LiveData<Boolean> getStartedLive() {
        return startedState;
    }

    /**
     * setValue requires the main thread, so start and stop must be called there.
     */
    private void setStarted(boolean started) {
        this.started = started;
        startedState.setValue(started);
    }

    /**
     * Acts only on a real change: switching to true stops playback, and the LiveData is updated in
     * both directions.
     */
    public void setConnected(boolean connected) {
        boolean changed = connected != this.connected;
        this.connected = connected;
        if (changed) {
            if (connected) {
                stopPlayback();
            }
            connectedState.setValue(connected);
        }
    }

    private void bindSurface(Surface s) {
        // The latest surface is kept. A repeated call with the same surface is ignored.
        if (this.surface == s) return;
        this.surface = s;
        if (player != null) {
            player.setSurface(s);
        }
    }

    private void setBluetoothOn(boolean on) {
        bluetoothOn = on;
        updateBluetoothSco();
    }

    public LiveData<Boolean> getConnectedLive() {
        return connectedState;
    }

    /**
     * speakerUiState follows this flag, so the UI sees every change, including those made by
     * player event 704 and stopPlayback.
     */
    public void setKeepPlaying(boolean keep) {
        keepPlaying = keep;
        speakerUiState.setValue(keep);
    }

    public LiveData<Integer> getPlayState() {
        return playState;
    }

    public void resetPlaybackState() {
        playState.postValue(0);
    }

    /**
     * 0 when no player exists.
     */
    public long getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public void setSpeakerOn(boolean on) {
        speakerOn = on;
        refreshSpeakerphone();
    }

    /**
     * Builds the player only once; later calls reuse it until releasePlayer clears the field.
     * Listeners are attached before init, and the surface stored by bindSurface, possibly null, is
     * applied after it.
     */
    public void initPlayer(Context context) {
        if (player != null) return;
        player = new P2pMediaPlayer();
        // Ignored unless playing; otherwise playback stops, and event -1004 publishes its extra as
        // the play state with its Integer payload as error code, while any other event publishes
        // state 6 and clears the code.
        player.setExtraListener((mp, what, extra, obj) -> {
            if (!isPlaying()) return false;
            stopPlayback();
            if (what == -1004) {
                errorCode = obj instanceof Integer ? (int) obj : 0;
                playState.postValue(extra);
            } else {
                errorCode = 0;
                playState.postValue(6);
            }
            return false;
        });

        // Routes numbered player events to LiveData; 702 also updates bufferMode for extras 1 and
        // 2, and 704 clears keepPlaying and uses setValue, so that event must arrive on the main
        // thread.
        player.setBoolListener((mp, what, extra) -> {
            switch (what) {
                case 701:
                    bufferUpdate.postValue(extra);
                    break;
                case 702:
                    switch (extra) {
                        case 1:
                            bufferMode = 1;
                            break;
                        case 2:
                            bufferMode = 2;
                            break;
                        default:
                            break;
                    }
                    trackEvent.postValue(extra);
                    break;
                case 704:
                    buffering.setValue(true);
                    if (keepPlaying) {
                        setKeepPlaying(false);
                    }
                    break;
                case 705:
                    buffering.postValue(false);
                    break;
                case 709:
                    streamBitrate.postValue(extra);
                    break;
                default:
                    break;
            }
            return false;
        });

        // The size is passed to the view, then the height picks the level: 1920x1080 posts 0,
        // 1280x720 posts 1, 640x360 posts 2.
        player.setSizeListener((mp, w, h) -> {
            videoView.setVideoSize(w, h);
            if (h >= 1080) {
                qualityLevel.postValue(0);
            } else if (h >= 720) {
                qualityLevel.postValue(1);
            } else {
                qualityLevel.postValue(2);
            }
        });

        player.init(context);
        player.setSurface(surface);
        setPlayerMute(true);
    }

    public LiveData<Integer> getBufferUpdateLive() {
        return bufferUpdate;
    }

    /**
     * Acts only while a player exists and playback is started; playLive passes -1.
     */
    public void seekTo(long timeMs) {
        if (player != null && isPlaying()) {
            player.seekTo(timeMs);
        }
    }

    /**
     * audioMuted is posted only when player.setPlayWhenReady returns true.
     */
    public void setPlayerMute(boolean mute) {
        if (player != null && player.setPlayWhenReady(mute)) {
            audioMuted.postValue(mute);
        }
    }

    /**
     * reconnect runs first so a stopped stream restarts before the track is selected.
     */
    public void setPlayerRate(int rate) {
        reconnect();
        if (player != null) {
            player.selectVideoTrack(rate);
        }
    }

    /**
     * seekTo acts only while started, so the seek applies only if reconnect started playback or it
     * was already running.
     */
    public void playFrom(long timeMs) {
        reconnect();
        setKeepPlaying(true);
        seekTo(timeMs);
    }

    public void playLive() {
        reconnect();
        setKeepPlaying(true);
        seekTo(-1L);
    }

    /**
     * The value is handed unchanged to selectAudioTrack; nothing happens without a player.
     */
    public void setPlayerVolume(int volume) {
        if (player != null) {
            player.selectAudioTrack(volume);
        }
    }

    public P2pVideoView getVideoView() {
        return videoView;
    }

    /**
     * Reports the started flag, not the player's own state.
     */
    public boolean isPlaying() {
        return started;
    }

    public LiveData<Integer> getSpeedLive() {
        return streamBitrate;
    }

    public LiveData<Integer> getVideoQualityLive() {
        return qualityLevel;
    }

    public LiveData<Boolean> getSpeakerStateLive() {
        return speakerUiState;
    }

    public LiveData<Integer> getQualityEventLive() {
        return trackEvent;
    }

    /**
     * Needs an existing player, whose stream handler the session uses; any earlier session is
     * stopped first, and the current mute state is saved for restoring when the call state ends.
     */
    public void startVoiceCall() {
        if (player == null) return;
        if (voiceSession != null) {
            voiceSession.stop(true);
        }
        mutedBeforeCall = player.isMuted();
        voiceSession = new VoiceSession(new BufferSink() {
            // This callback and open both end the call state: inCall false, SCO update and normal
            // audio mode posted to the main thread, mute restored; open also stops sending
            // recorded audio.
            @Override
            public void setMode(int mode) {
                voiceActive.postValue(false);
                setInCall(VoiceCallViewModel.this, false);
                mainHandler.post(() -> VoiceCallViewModel.this.updateBluetoothSco());
                mainHandler.post(() -> audioManager.setMode(AudioManager.MODE_NORMAL));
                setPlayerMute(mutedBeforeCall);
            }

            // Starts the call state; inCall is set before the posted SCO update runs, so that
            // update sees it. Audio switches to communication mode, playback is unmuted, and
            // sending of recorded audio is restarted.
            @Override
            public void close() {
                voiceActive.postValue(true);
                setInCall(VoiceCallViewModel.this, true);
                mainHandler.post(() -> VoiceCallViewModel.this.updateBluetoothSco());
                mainHandler.post(() -> {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    VoiceCallViewModel.this.refreshSpeakerphone();
                });
                setPlayerMute(false);
                connector.stopSendRecordAudio();
                connector.startSendRecordAudio();
            }

            // Each captured buffer becomes one frame whose header length is the buffer length and
            // codec id is 136, sent through the connector.
            @Override
            public void write(byte[] data) {
                P2pFrameHeader header = new P2pFrameHeader();
                header.setLen(data.length);
                header.setCodec_id((short) 136);
                FrameEntity frame = new FrameEntity();
                frame.setFrameHeader(header);
                frame.setFrame(data);
                Logs.dTag("VoiceCall", "frame length = " + header.getLen());
                connector.sendRecordVoiceData(frame);
            }

            @Override
            public void open() {
                voiceActive.postValue(false);
                setInCall(VoiceCallViewModel.this, false);
                mainHandler.post(() -> VoiceCallViewModel.this.updateBluetoothSco());
                mainHandler.post(() -> audioManager.setMode(AudioManager.MODE_NORMAL));
                setPlayerMute(mutedBeforeCall);
                connector.stopSendRecordAudio();
            }
        }, player.getStreamHandler());
        voiceSession.start();
    }

    /**
     * Does nothing unless started. Recorder and voice session are stopped only when a player
     * exists; the player is stopped but kept for reuse, and stopRecorder blocks until the recorder
     * thread has finished its file.
     */
    public void stopPlayback() {
        if (!started) return;
        setStarted(false);
        unsubscribeSpeed();
        if (player != null) {
            stopRecorder();
            releaseVoiceSession();
            setKeepPlaying(false);
            player.stop();
        }
    }

    /**
     * Repeated calls are ignored. The zoom setting is saved before zoom is disabled, and the view
     * is removed from its current parent before floatView receives it, since an Android view can
     * belong to only one parent.
     */
    public void enterFloatMode() {
        if (inFloatMode) return;
        inFloatMode = true;
        zoomWasEnabled = videoView.getZoomLayout().getZoomEnable();
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        videoView.getZoomLayout().getEngine().reset();
        floatView.bindVideoView(videoView);
        floatView.show();
        videoView.getZoomLayout().setZoomEnabled(false);
        videoView.updateFloatMode(true, true);
        PlaybackSlot.put(this);
    }

    public LiveData<Boolean> getRecordingLive() {
        return recordingLive;
    }

    /**
     * Ignored when not in float mode; restores the zoom setting saved by enterFloatMode.
     */
    public void exitFloatMode() {
        if (!inFloatMode) return;
        inFloatMode = false;
        videoView.getZoomLayout().getEngine().reset();
        floatView.unbindVideoView();
        floatView.hide();
        videoView.getZoomLayout().setZoomEnabled(zoomWasEnabled);
        videoView.updateFloatMode(true, false);
    }

    public LiveData<Boolean> getBufferingLive() {
        return buffering;
    }

    public LiveData<Boolean> getMuteLive() {
        return audioMuted;
    }

    public void setRecorderListener(Mp4Recorder.RecordListener listener) {
        this.recorderListener = listener;
    }

    public void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    public static Mp4Recorder getRecorder(VoiceCallViewModel vm) {
        return vm.recorder;
    }

    /**
     * Copies the stored intent so the original is left unchanged; NEW_TASK is needed because the
     * activity is started from the application context. The password and current mute value ride
     * along as extras.
     */
    public void launchRecordIntent() {
        if (launchIntent == null) return;
        Intent mainIntent = new Intent(launchIntent);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("password", password);
        mainIntent.putExtra("isMuted", audioMuted.getValue());
        AppContextHolder.getContext().startActivity(mainIntent);
    }

    /**
     * Returns unless a player with a media source exists. A recorder is created and started only
     * when none exists, so a second call just reinstalls the packet listener; the recorder's
     * listener mirrors progress into recordingLive and detaches the packet listener on finish or
     * error.
     */
    public void startRecording(int minDurationMs, PathProvider storagePath) {
        CodecChannel source = player != null ? player.getMediaSource() : null;
        if (source == null) return;
        if (recorder == null) {
            recorder = new Mp4Recorder(deviceId, minDurationMs, storagePath);
            recorder.setListener(new Mp4Recorder.RecordListener() {
                @Override
                public void onRecordStart() {
                    recordingLive.postValue(true);
                    if (recorderListener != null) {
                        recorderListener.onRecordStart();
                    }
                }

                @Override
                public void onRecordFinish(String path) {
                    recordingLive.postValue(false);
                    source.setOutputListener(null);
                    if (recorderListener != null) {
                        recorderListener.onRecordFinish(path);
                    }
                }

                @Override
                public void onRecordError(int code, String msg) {
                    recordingLive.postValue(false);
                    source.setOutputListener(null);
                    if (recorderListener != null) {
                        recorderListener.onRecordError(code, msg);
                    }
                }
            });
            recorder.open();
        }
        // The recorder is looked up on every packet, so once stopRecorder clears the field,
        // further packets are dropped.
        source.setOutputListener(new CodecChannel.PacketListener() {
            @Override
            public void onPacketReady(Frame frame) {
                PositionRepository2 repo = VoiceCallViewModel.getRecorder(VoiceCallViewModel.this);
                if (frame != null && repo != null) {
                    repo.enqueue(frame);
                }
            }
        });
    }

    public LiveData<Boolean> getVoiceActiveLive() {
        return voiceActive;
    }

    /**
     * close then join: the caller waits until run has closed and saved or deleted the file, and
     * clearing the field lets the next startRecording build a new thread.
     */
    public void stopRecorder() {
        if (recorder != null) {
            recorder.close();
            try {
                recorder.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recorder = null;
        }
    }

    private String getDefaultPath() {
        return null;
    }

    /**
     * Stops the session and clears it so startVoiceCall starts fresh.
     */
    public void releaseVoiceSession() {
        if (voiceSession != null) {
            voiceSession.stop(true);
            voiceSession = null;
        }
    }

    public LiveData<List<RecordBeanDateWrapper>> getRecordDateListLive() {
        return connector.getRecordDateWrapperList();
    }

    /**
     * Whole seconds from the running recorder, or 0 when none.
     */
    public long getRecordDuration() {
        if (recorder != null) {
            return recorder.getDuration();
        }
        return 0;
    }

    public LiveData<Boolean> getSurfaceReadyLive() {
        return surfaceReady;
    }

    /**
     * Static accessors expose fields and private methods to code holding a model reference; the
     * setters below return the value they store.
     */
    public static AudioManager getAudioManager(VoiceCallViewModel vm) {
        return vm.audioManager;
    }

    public static P2pConnectorV2 getConnector(VoiceCallViewModel vm) {
        return vm.connector;
    }

    public static MutableLiveData<Integer> getPlayStateLive(VoiceCallViewModel vm) {
        return vm.playState;
    }

    public static void updateBluetoothSco(VoiceCallViewModel vm) {
        vm.updateBluetoothSco();
    }

    public static Handler getMainHandler(VoiceCallViewModel vm) {
        return vm.mainHandler;
    }

    public static void refreshSpeakerphone(VoiceCallViewModel vm) {
        vm.refreshSpeakerphone();
    }

    public static boolean isMutedBeforeCall(VoiceCallViewModel vm) {
        return vm.mutedBeforeCall;
    }

    public static MutableLiveData<Boolean> getSurfaceReadyState(VoiceCallViewModel vm) {
        return vm.surfaceReady;
    }

    public static boolean setInCall(VoiceCallViewModel vm, boolean v) {
        vm.inCall = v;
        return v;
    }

    public static void applyBluetoothState(VoiceCallViewModel vm, boolean v) {
        vm.setBluetoothOn(v);
    }

    public static boolean setNetworkLost(VoiceCallViewModel vm, boolean v) {
        vm.networkLost = v;
        return v;
    }

    public static MutableLiveData<Boolean> getVoiceActiveState(VoiceCallViewModel vm) {
        return vm.voiceActive;
    }

    public static MutableLiveData<Boolean> getRecordingState(VoiceCallViewModel vm) {
        return vm.recordingLive;
    }

    public static Mp4Recorder.RecordListener getRecorderListener(VoiceCallViewModel vm) {
        return vm.recorderListener;
    }
}
