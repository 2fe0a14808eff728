/*
 * Plays a stream by running every state change on one handler thread: the public Player methods
 * only post messages, and handleMessage dispatches them. A loader built from the URL writes into a
 * queue channel, and both the audio and video MediaSource read from that channel. When the channel
 * turns readable, a MSG_DO_WORK loop lazily creates a MediaCodec-backed renderer per track and
 * calls render on each, reposting itself until the channel becomes unreadable. Renderers time
 * their output through the clock field, which anchors presentation time to System.nanoTime.
 * release blocks its caller until the handler thread has torn everything down.
 */
package app.player.engine;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.p2p.camera.P2pCameraApi2;
import app.resources.ids.FrameListener;
import app.resources.ids.P2pCallback;
import app.resources.ids.P2pMediaPlayer.EventHandler;
import app.resources.ids.P2pUri;
import app.resources.ids.Player;
import app.resources.ids.UriParser;
import app.media.codec.buffer.CodecChannel;
import app.media.codec.buffer.QueueCodecChannel;
import app.media.codec.format.AacMediaSource;
import app.media.codec.format.MediaSource;
import p2p.player.P2pPlayer;
import p2p.player.PlayerControl;
import app.media.p2p.player.engine.renderer.AudioRenderer;
import app.media.p2p.player.engine.renderer.MediaRenderer;
import app.media.p2p.player.engine.renderer.VideoRenderer;

public class MediaCodecPlayer implements Player, Handler.Callback {

    /**
     * Handed to the audio renderer; this player's instance reports playWhenReady, so
     * setPlayWhenReady takes effect without posting a message.
     */
    public interface PlaybackGate {
        boolean isOpen();
    }

    public static final int MSG_RESERVED = 1;

    public final int bufferCount = 9;

    public final static int MSG_PREPARE = 0;
    public final static int MSG_SET_SURFACE = 1;
    public final static int MSG_DO_WORK = 2;
    public final static int MSG_START = 3;
    public final static int MSG_STOP = 4;
    public final static int MSG_SOURCE_READABLE = 5;
    public final static int MSG_SOURCE_UNREADABLE = 6;
    public final static int MSG_SEEK_LONG = 7;
    public final static int MSG_SELECT_VIDEO_TRACK = 8;
    public final static int MSG_RELEASE = 10;

    public final static String TAG = MediaCodecPlayer.class.getSimpleName();

    /** The control that loads media data. */
    public PlayerControl loader;

    /** The video renderer to use for displaying the video track. */
    public MediaRenderer videoRenderer;

    /** The audio renderer to use for playing the audio track. */
    public MediaRenderer audioRenderer;

    public Surface surface;

    public UtcTimingElement.Resolver utcTimingElementResolver;

    /**
     * One queue shared by the loader, as its listener, and by both track sources; its state
     * changes drive the work loop through sourceListener.
     */
    public CodecChannel sampleSource;

    public MediaSource audioTrackSource;

    public MediaSource videoTrackSource;

    /**
     * Built from the display refresh rate; its vsync registration starts in the constructor and is
     * stopped in handleRelease.
     */
    public FrameTimer frameTimer;

    /** The handler to post internal messages. */
    public Handler handler;

    public final HandlerThread handlerThread;

    /**
     * Set only inside a synchronized block on the handler thread, and waited on by release.
     */
    public boolean released;

    public boolean configured;

    /** 多个renderer对象集合，每个音视频都会分配一个渲染器 */
    public List<MediaRenderer> renderers = new ArrayList<>();

    public P2pCallback sink;

    public boolean playWhenReady = false;

    /** Factory for creating loaders. */
    public UriParser loaderFactory = new P2pUri();

    public EventHandler eventListener;
    public boolean buffering = false;

    // Number of seeks requested but not yet handled on the player thread.
    public volatile int pendingCount = 0;

    // Playback position in seconds, to be read by the application.
    public long positionUs = 0;

    // Offset between system time and presentation time, in microseconds.
    public long anchorUs;
    // Number of consecutive late frames.
    public int syncCount;

    /**
     * Guarded by this object's monitor; it stays true from the first seekTo until every queued
     * seek has run, and while it is true rendered frames do not move positionUs.
     */
    public boolean seeking = false;

    public PlaybackGate gate = new PlaybackGate() {
        @Override
        public boolean isOpen() {
            return playWhenReady;
        }
    };

    /**
     * Forwards size and frame callbacks to whatever sink is current at call time, so setSink can
     * swap or clear it while the audio renderer keeps this proxy.
     */
    public P2pCallback sinkProxy = new P2pCallback() {
        @Override
        public void onVideoSize(int width, int height) {
            P2pCallback callback = MediaCodecPlayer.this.sink;
            if (callback != null) {
                callback.onVideoSize(width, height);
            }
        }

        @Override
        public void onFrame(ByteBuffer buffer, int size, long presentationTimeUs) {
            P2pCallback callback = MediaCodecPlayer.this.sink;
            if (callback != null) {
                callback.onFrame(buffer, size, presentationTimeUs);
            }
        }
    };

    /**
     * Receives video renderer events on whichever thread the renderer calls from; size changes are
     * posted as event 5, and rendered frames update the position.
     */
    public FrameListener frameListener = new FrameListener() {

        public long lastSeconds = 0;

        @Override
        public void onVideoSizeChanged(int width, int height) {
            EventHandler eventHandler = MediaCodecPlayer.this.eventListener;
            if (eventHandler != null) {
                eventHandler.postEvent(5, width, height, null);
            }
        }

        @Override
        public void onRenderStarted() {

        }

        @Override
        public void onFrameRendered(long presentationTimeUs) {
            // Truncates to whole seconds, so 2,750,000 µs becomes 2, and positionUs holds that
            // seconds value.
            long seconds = TimeUnit.MICROSECONDS.toSeconds(presentationTimeUs);
            lastSeconds = seconds;

            synchronized (MediaCodecPlayer.this) {
                if (!MediaCodecPlayer.this.seeking) {
                    MediaCodecPlayer.this.positionUs = seconds;
                }
            }

            // sourceReady is set on every MSG_SOURCE_READABLE, so this block runs once, for the
            // first frame rendered after the source turns readable. It posts the 704 event through
            // setBuffering(true) and then clears the flag.
            if (sourceReady) {
                setBuffering(true);

                P2pCameraApi2.logRenderCost();
                P2pCameraApi2.logDrawCost();

                sourceReady = false;
            }
        }
    };

    /**
     * Both track sources wrap the same channel, the vsync callback is registered here, and the
     * handler thread is started with audio thread priority.
     */
    public MediaCodecPlayer(Context context, P2pCallback sink, EventHandler eventListener) {
        this.sink = sink;
        this.eventListener = eventListener;

        sampleSource = new QueueCodecChannel();
        sampleSource.addStateListener(sourceListener);

        audioTrackSource = new AacMediaSource(sampleSource);
        videoTrackSource = new AacMediaSource(sampleSource);

        frameTimer = new FrameTimer(context);
        frameTimer.startVsync();

        handlerThread = new HandlerThread("InternalMediaCodecPlayer:Handler", Process.THREAD_PRIORITY_AUDIO);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    public boolean sourceReady = false;

    /**
     * May be called off the player thread, so it only posts messages; state 1 maps to readable, 2
     * to unreadable, and any other state is ignored.
     */
    public CodecChannel.StateListener sourceListener = new CodecChannel.StateListener() {
        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case 1:
                    handler.sendEmptyMessage(MSG_SOURCE_READABLE);
                    Log.d(TAG, "mediaSource -> READABLE ");
                    break;
                case 2:
                    handler.sendEmptyMessage(MSG_SOURCE_UNREADABLE);
                    Log.d(TAG, "mediaSource -> UNREADABLE ");
                    break;
            }
        }
    };

    /** A clock that synchronizes media time and system time. */
    public Clock clock = new Clock() {
        @Override
        public long getSystemTimeUs() {
            return System.nanoTime() / 1000;
        }

        @Override
        public long getRefreshIntervalUs() {
            // Passes through FrameTimer's refresh interval, which is -1 when no refresh rate was
            // found; once release has cleared frameTimer the result is also -1.
            if (frameTimer != null) {
                long refreshRateNs = frameTimer.getRefreshIntervalNs();
                return refreshRateNs;
            }
            return -1;
        }

        @Override
        public long getAdjustedTimeUs(long presentationTimeUs) {
            // Anchors only while anchorUs holds -1, making this presentation time map to the
            // current system time.
            if (anchorUs == -1) {
                long currentTimeUs = getSystemTimeUs(); // in microseconds
                if (currentTimeUs >= 0) {
                    anchorUs = currentTimeUs - presentationTimeUs;
                }
            }
            // offsetUs is how far ahead of now the frame is due. With anchorUs 1,000,000, pts
            // 500,000 and now 1,600,000 it is -100,000, a frame 100 ms late.
            long offsetUs = anchorUs + presentationTimeUs - getSystemTimeUs();
            if (offsetUs < 0) {
                syncCount++; // Time is running late and needs to be adjusted.
            } else {
                // Out of sync count is reset to zero if difference is not negative.
                syncCount = 0;
            }
            // Re-anchors when the frame is more than 400 ms early or late, or after 20 late frames
            // in a row; the value returned below still uses the offset computed before
            // re-anchoring.
            if (Math.abs(offsetUs) > 400_000 || syncCount >= 20) {
                // The time is noticeably out of sync, or late too often, so time sync is re-adjusted.
                anchorUs = getSystemTimeUs() - presentationTimeUs;
                syncCount = 0;
            }
            // Adds the offset to the current time, so the result is about anchorUs +
            // presentationTimeUs in system microseconds, 1,500,000 in the example above.
            return (System.nanoTime() + offsetUs * 1000) / 1000;
        }

        @Override
        public long getAdjustedTimeUsAt(long presentationTimeUs, long systemTimeNs) {
            // Same mapping as getAdjustedTimeUs, but without touching anchorUs or syncCount.
            long offsetUs = anchorUs + presentationTimeUs - getSystemTimeUs();
            return (System.nanoTime() + offsetUs * 1000) / 1000;
        }
    };

    @Override
    public long getCurrentPosition() {
        // Whole seconds of the last rendered frame, frozen while a seek is pending.
        return positionUs;
    }

    /**
     * Does nothing when a loader already exists; prepareInternal releases the old loader first so
     * that a new URL takes effect.
     */
    private void prepareLoader(String url) {
        if (loader != null) {
            return;
        }
        Log.d(TAG, "prepareLoader");
        loader = loaderFactory.parse(url);
        loader.setListener(sampleSource);
        loader.setEventHandler(eventListener);
    }

    private void stopLoader() {
        if (loader != null) {
            loader.stop();
        }
    }

    private void startLoader() {
        if (loader != null) {
            loader.start();
        }
    }

    private void releaseLoader() {
        if (loader != null) {
            // Only a loader in state 1 is stopped before it is released.
            if (loader.getState() == 1) {
                stopLoader();
            }
            loader.release();
            loader = null;
        }
    }


    private void releaseRenderers() {
        releaseVideoRenderer();
        releaseAudioRenderer();
    }

    private void releaseVideoRenderer() {
        if (videoRenderer != null) {
            videoRenderer.stop();
            videoRenderer.release();
            renderers.remove(videoRenderer);
            videoRenderer = null;
        }
    }

    private void releaseAudioRenderer() {
        if (audioRenderer != null) {
            audioRenderer.stop();
            audioRenderer.release();
            renderers.remove(audioRenderer);
            audioRenderer = null;
        }
    }

    /**
     * Both renderers are always attempted, and the result is true if either exists, so a stream
     * without audio still plays video: audio false | video true gives true.
     */
    private boolean prepareRenderers() {
        boolean ret = ensureAudioRenderer();
        ret |= ensureVideoRenderer();
        return ret;
    }

    /**
     * An existing renderer counts as ready; an I/O failure or interruption while creating one is
     * logged and reported as false, so doWork retries after 10 ms.
     */
    private boolean ensureVideoRenderer() {
        if (videoRenderer == null) {
            try {
                return prepareVideoRenderer();
            } catch (IOException | InterruptedException ignored) {
                Log.e(TAG, "", ignored);
                return false;
            }
        }
        return true;
    }

    private boolean ensureAudioRenderer() {
        if (audioRenderer == null) {
            try {
                return prepareAudioRenderer();
            } catch (IOException | InterruptedException ignored) {
                Log.e(TAG, "", ignored);
                return false;
            }
        }
        return true;
    }

    /**
     * Missing keys read as 0; the values are used only in the log line below.
     */
    private int getIntOrDefault(MediaFormat fmt, String key) {
        return fmt.containsKey(key) ? fmt.getInteger(key) : 0;
    }

    private boolean prepareAudioRenderer() throws IOException, InterruptedException {
        int n = audioTrackSource.getBufferCount();
        // Scans from the last track down and takes the first audio format found, so with several
        // audio tracks the highest index wins; with no audio format the result is false.
        for (int i = n - 1; i >= 0; i--) {
            MediaFormat fmt = audioTrackSource.getFormat(i);
            String mime = fmt != null ? fmt.getString(MediaFormat.KEY_MIME) : null;
            if (fmt != null && mime.startsWith("audio/")) {
                int isAdts = getIntOrDefault(fmt, "is-adts");
                int sampleRate = getIntOrDefault(fmt, MediaFormat.KEY_SAMPLE_RATE);
                int channelCount = getIntOrDefault(fmt, MediaFormat.KEY_CHANNEL_COUNT);
                Log.d(TAG, "audio track #" + i + " " + fmt + " " + mime + " Is ADTS:" + isAdts + " Sample rate:" + sampleRate + " Channel count:" + channelCount);
                audioTrackSource.setTrackIndex(i);
                boolean result = addRenderer(i, fmt);
                if (!result) {
                    Log.e(TAG, "prepareAudioRenderer - addRenderer() failed!");
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    private boolean prepareVideoRenderer() throws IOException, InterruptedException {
        final int n = videoTrackSource.getBufferCount();
        for (int i = n - 1; i >= 0; i--) {
            MediaFormat fmt = videoTrackSource.getFormat(i);
            String mime = fmt != null ? fmt.getString(MediaFormat.KEY_MIME) : null;
            // Picks the highest-index track whose MIME type begins with "video" and points the
            // video source at it before building the decoder.
            if (fmt != null && mime.startsWith("video")) {
                videoTrackSource.setTrackIndex(i);
                boolean result = addRenderer(i, fmt);
                if (!result) {
                    Log.e(TAG, "prepareVideoRenderer - addRenderer() failed!");
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化解码器
     */
    private boolean addRenderer(int trackIndex, MediaFormat format) throws IOException {
        // The MIME type chooses both the decoder and the role: only types starting with "video/"
        // get a surface and a VideoRenderer, and any other type becomes an AudioRenderer.
        String mine = format.getString(MediaFormat.KEY_MIME);
        boolean video = mine.startsWith("video/");

        MediaCodec codec = MediaCodec.createDecoderByType(mine);
        // A video decoder renders straight to the current surface, so it has to be rebuilt when
        // the surface changes; audio is configured without one.
        codec.configure(format, video ? surface : null, null, 0);

        if (video) {
            if (videoRenderer != null) {
                videoRenderer.stop();
            }
            videoRenderer = new VideoRenderer(clock, videoTrackSource, codec, format, trackIndex, surface, frameListener);
            videoRenderer.start();
            renderers.add(videoRenderer);
        } else {
            audioRenderer = new AudioRenderer(clock, audioTrackSource, codec, format, gate, sinkProxy, trackIndex,true);
            audioRenderer.start();
            renderers.add(audioRenderer);
        }
        // Always true; failures surface as exceptions thrown while the decoder is created or
        // configured.
        return true;
    }

    ///////////////////////////// Thread Message /////////////////////////////////////////////////

    /**
     * The message handler of the {@link #handlerThread}.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Every case runs on handlerThread, so renderer, loader and surface fields change only
        // here; returning false lets the Handler's own handleMessage run as well.
        switch (msg.what) {
            case MSG_PREPARE:
                prepareInternal((String) msg.obj);
                break;
            case MSG_STOP:
                stopLoader();
                break;
            case MSG_START:
                startLoader();
                break;
            case MSG_SET_SURFACE:
                setSurfaceInternal((Surface) msg.obj);
                break;
            case MSG_SEEK_LONG:
                doSeek(((long) msg.obj));
                break;
            case MSG_SELECT_VIDEO_TRACK:
                setVideoTrackInternal(msg.arg1);
                break;
            // What 9 carries the value sent by selectAudioTrack.
            case 9:
                setAudioTrackInternal(msg.arg1);
                break;
            case MSG_SOURCE_READABLE:
                sourceReady = true;
                // Removing before sending keeps at most one MSG_DO_WORK in the queue, so repeated
                // readable events never start parallel work loops.
                handler.removeMessages(MSG_DO_WORK);
                handler.sendEmptyMessage(MSG_DO_WORK);
                break;
            case MSG_SOURCE_UNREADABLE:
                // Clears buffering, posting 705 if it was set, and stops the work loop; the next
                // readable event restarts it.
                setBuffering(false);
                handler.removeMessages(MSG_DO_WORK);
                break;
            case MSG_RELEASE:
                handleRelease();
                break;
            case MSG_DO_WORK:
                doWork();
                break;
            default:
                break;
        }
        return false;
    }

    private void setSurfaceInternal(Surface surface) {
        // A decoder bound to the old surface cannot be reused, so the video renderer is dropped
        // and the next doWork rebuilds it.
        if (this.surface != null) {
            releaseVideoRenderer();
        }
        this.surface = surface;
        // A non-null surface restarts the work loop; with a null one, doWork returns early until a
        // surface arrives.
        if (surface != null) {
            handler.sendEmptyMessage(MSG_SOURCE_READABLE);
        }
        Log.d(TAG, "setVideoSurfaceInternal");
    }

    private void doWork() {
        // Returning without reposting ends the loop, which restarts only on MSG_SOURCE_READABLE.
        if (surface == null || sampleSource == null || sampleSource.getState() == 2) {
            return;
        }
        try {
            if (prepareRenderers()) {
                for (MediaRenderer o : renderers) {
                    if (o != null) {
                        o.render();
                    }
                }
                // Reposts at once, so rendering runs back to back; while renderers cannot be
                // created, the loop polls every 10 ms instead.
                handler.sendEmptyMessage(MSG_DO_WORK);
            } else {
                handler.sendEmptyMessageDelayed(MSG_DO_WORK, 10);
            }
        } catch (Exception e) {
            // Any failure stops the loop through the unreadable path and reports event 100 with
            // extra 1 to the listener.
            handler.sendEmptyMessage(MSG_SOURCE_UNREADABLE);
            eventListener.postEvent(100, 1, 0, e);
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void start() {
        handler.sendEmptyMessage(MSG_START);
    }

    @Override
    public void stop() {
        handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Must not be called from handlerThread, because the wait would block the very thread that has
     * to run handleRelease. wait releases this monitor so that handleRelease can set released and
     * notify. An interrupt during the wait is remembered and restored afterwards, and a call after
     * release has finished returns at once.
     */
    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        handler.sendEmptyMessage(MSG_RELEASE);
        boolean wasInterrupted = false;
        while (!released) {
            try {
                wait();
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    private void handleRelease() {
        // quit discards messages still queued, so a pending MSG_DO_WORK cannot run against the
        // objects freed below; the current message still completes.
        handlerThread.quit();
        try {
            // Renderers are released before the loader and the channel they read from.
            releaseRenderers();

            if (frameTimer != null) {
                frameTimer.stopVsync();
                frameTimer = null;
            }
            releaseLoader();

            if (sampleSource != null) {
                sampleSource.release();
                sampleSource = null;
            }

            configured = false;
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        } finally {
            // Runs even if a release step throws, so a caller blocked in release always wakes.
            synchronized (this) {
                released = true;
                notifyAll();
            }
        }
    }

    /**
     * Re-preparing drops the old loader and the queued data, so samples from the previous URL are
     * not decoded.
     */
    private void prepareInternal(String url) {
        if (loader != null) {
            releaseLoader();
            sampleSource.clearData();
        }
        prepareLoader(url);
    }

    private void setVideoTrackInternal(int index) {
        // Only P2pPlayer loaders act on this, passing the index to changeDefinition; with any
        // other loader the request is ignored.
        if (loader instanceof P2pPlayer) {
            ((P2pPlayer) loader).changeDefinition(index);
        }
    }


    private void setAudioTrackInternal(int index) {
        // The value sent by selectAudioTrack goes to changePlaybackSpeed; other loader types
        // ignore it.
        if (loader instanceof P2pPlayer) {
            ((P2pPlayer) loader).changePlaybackSpeed(index);
        }
    }

    ///////////////////// thread message //////////////////////////////////////////////////////////

    @Override
    public void prepare(String url) {
        Log.d(TAG, "prepare");
        handler.obtainMessage(MSG_PREPARE, url).sendToTarget();
    }

    /**
     * Runs on the caller's thread inside seekTo, so position updates stop before the seek message
     * is even handled.
     */
    private synchronized void beginSeek(long positionUs) {
        pendingCount++;
        seeking = true;
    }

    /**
     * Two quick seekTo calls raise the count to 2; the first doSeek lowers it to 1 and seeking
     * stays true, and only the second clears it.
     */
    private synchronized void endSeek(long positionUs) {
        pendingCount--;
        if (pendingCount == 0) {
            seeking = false;
        }
    }

    private void doSeek(long positionUs) {
        // Event 200 with 707 is posted before the loader seeks; afterwards the seek is counted off
        // and the video renderer, if one exists, is flushed.
        eventListener.postEvent(200, 707, 0, null);

        loader.seek(positionUs);
        endSeek(positionUs);
        if (videoRenderer != null) {
            videoRenderer.flush();
        }
    }

    /**
     * Sets the {@link Surface} onto which video will be rendered.
     * The caller is responsible for tracking the lifecycle of the surface.
     *
     * @param surface The {@link Surface}.
     */
    @Override
    public void setSurface(@Nullable Surface surface) {
        // The surface is applied on the player thread, which rebuilds the video renderer for it.
        handler.obtainMessage(MSG_SET_SURFACE, surface).sendToTarget();
    }

    /**
     * Returns the {@link CodecChannel} that receives the media data.
     *
     * @return The {@code CodecChannel} in use.
     */
    @Override
    public CodecChannel getMediaSource() {
        return sampleSource;
    }

    /**
     * Stored directly without a message, and the audio renderer sees it through gate; the result
     * is always true.
     */
    @Override
    public boolean setPlayWhenReady(boolean value) {
        playWhenReady = value;
        return true;
    }

    /**
     * Returns the value last passed to {@link #setPlayWhenReady}.
     */
    @Override
    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void selectVideoTrack(int streamId) {
        handler.obtainMessage(MSG_SELECT_VIDEO_TRACK, streamId, 0).sendToTarget();
    }

    @Override
    public void selectAudioTrack(int speed) {
        handler.obtainMessage(9, speed, 0).sendToTarget();
    }

    @Override
    public void seekTo(long positionMs) {
        // positionMs travels boxed as a Long in msg.obj and is unboxed in handleMessage.
        beginSeek(positionMs);
        Message message = handler.obtainMessage();
        message.what = MSG_SEEK_LONG;
        message.obj = positionMs;
        handler.sendMessage(message);
    }

    public void setSink(P2pCallback sink) {
        this.sink = sink;
    }

    /**
     * Posts only on a change: false to true sends event 704, true to false sends 705, and a
     * repeated value sends nothing.
     */
    public void setBuffering(boolean value) {
        boolean it = buffering;
        buffering = value;
        if (value != it && eventListener != null) {
            if (buffering) {
                eventListener.postEvent(200, 704, 0, null);
            } else {
                eventListener.postEvent(200, 705, 0, null);
            }
        }
    }
}
