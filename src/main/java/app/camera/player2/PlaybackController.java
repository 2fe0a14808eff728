/*
 * Sets up and drives playback of the camera frame stream. prepare wraps one FrameQueue in an audio
 * reader and a video reader, picks a track for each and creates a MediaCodec decoder per track;
 * only video renders to the surface. A state machine guarded by stateLock moves from idle to
 * paused on prepare, and from paused to playing on start. play starts the audio clock, the state
 * change and a thread that, while running and playing, stops the decoders and renders an audio
 * frame in a loop. The controller is also the PlaybackClock, anchoring media positions to
 * System.nanoTime through baseTimeUs.
 */
package app.camera.player2;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PlaybackController implements PlaybackClock {

    public static final String TAG = "g";

    public static final int STATE_IDLE = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public final Object stateLock = new Object();
    public int state;
    public AudioDecoder audioDecoder;
    public VideoDecoder videoDecoder;
    public Thread syncThread;
    public boolean running = false;
    public final Object runningLock = new Object();
    public final Surface surface;
    public long baseTimeUs;
    public long lastSyncUs;

    /**
     * Counts consecutive late positions in getSyncedTimeUs. Starting at 20 makes the first late
     * position re-anchor at once.
     */
    public int driftCount = 20;
    public AudioClock audioClock;
    public TrackReader videoReader;
    public TrackReader audioReader;

    public long durationUs;

    public interface PlaybackGate {
        boolean isAudible();
    }

    public interface PlaybackListener {
        void onComplete();
        void onVideoSize(int width, int height);
        void onPosition(long currentPositionUs);
    }

    public PlaybackGate gate;
    public PlaybackListener listener;
    public SurfaceHolder surfaceHolder;
    public int videoHeight;
    public int videoWidth;

    public PlaybackController(Surface surface, Context context,
                              PlaybackGate gate, PlaybackListener listener) {
        this.surface = surface;

        audioClock = new AudioClock(context);
        this.gate = gate;
        this.listener = listener;

        state = STATE_IDLE;

        // Drives both decoders for as long as the controller is running and playing
        syncThread = new Thread(() -> {
            while (true) {
                synchronized (runningLock) {
                    if (!running) break;
                }

                synchronized (stateLock) {
                    if (state != STATE_PLAYING) continue;
                    stopDecoders();

                    if(audioDecoder != null){
                        audioDecoder.renderFrame();
                    }

                }
            }
        });
    }

    private void stopDecoders() {
        try {
            if (videoDecoder != null) videoDecoder.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "", e);
        }

        try {
            audioDecoder.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Readers are created once and reused. Both wrap the same FrameQueue, so they share its head
     * slots. Returns false if a track's format cannot be built; only full success sets the state
     * to paused.
     */
    public boolean prepare(FrameQueue frameQueue) throws IOException, InterruptedException {
        if(audioReader == null) {
            audioReader = new AacTrackReader(frameQueue);
        }
        if(videoReader == null) {
            videoReader = new AacTrackReader(frameQueue);
        }

        // Audio is prepared first. getTrackFormat blocks until each queue has a frame, so prepare
        // waits for both audio and video to arrive.
        if (!prepareAudio()) {
            Log.e(TAG, "prepare - prepareAudio() failed!");
            return false;
        }

        if (!prepareVideo()) {
            Log.e(TAG, "prepare - prepareVideo() failed!");
            return false;
        }

        synchronized (stateLock) {
            state = STATE_PAUSED;
        }
        return true;
    }

    @Override
    public long getAudioPositionUs() {
        if (audioClock != null) {
            return audioClock.getReleaseTimeUs();
        } else {
            return -1;
        }
    }

    /**
     * Refused while playing or started. Both decoders must exist, so this is called after prepare.
     */
    public void flush() {
        Log.d(TAG, "flush");

        synchronized (stateLock) {
            if (state == STATE_PLAYING || state == STATE_STARTED) return;

            videoDecoder.flush();
            audioDecoder.flush();
        }
    }

    /**
     * Example: 1,499 µs rounds to 1 ms and 1,500 µs to 2 ms; a negative latency counts as 0.
     */
    public int getVideoLatencyMs() {
        if (videoDecoder == null) return 0;

        long videoLatencyUs = videoDecoder.getLatencyUs();
        if (videoLatencyUs < 0) videoLatencyUs = 0;

        // Rounding to the nearest millisecond
        return (int)((videoLatencyUs + 500) / 1000);
    }

    /**
     * durationUs is -1 after reset, which rounds to 0.
     */
    public int getDurationMs() {
        // Rounding off
        return (int)((durationUs + 500) / 1000);
    }

    /**
     * True only once both decoders report end of stream. A missing video decoder is skipped.
     */
    public boolean isEndOfStream() {
        if (videoDecoder != null && !videoDecoder.isEndOfStream()) return false;
        if (!audioDecoder.isEndOfStream()) return false;

        return true;
    }

    /**
     * Throws unless the controller is playing or already paused.
     */
    public void pause() {
        Log.d(TAG, "pause");

        synchronized (stateLock) {
            if (state == STATE_PAUSED) return;
            if (state != STATE_PLAYING) throw new IllegalStateException();
            if (videoDecoder != null) videoDecoder.pause();
            audioDecoder.pause();
            state = STATE_PAUSED;
        }
    }

    /**
     * Scans the tracks from the highest index down. A decoder is created for the first track whose
     * MIME type starts with "audio/". A null format, meaning the track could not be read, fails
     * the whole prepare step.
     */
    public boolean prepareAudio() throws IOException, InterruptedException {
        int count = audioReader.getTrackCount();

        // With the two FrameQueue tracks, this visits 1 (video, skipped by MIME) and then 0
        // (audio).
        for (int i = count; i-- > 0; ) {
            MediaFormat format = audioReader.getTrackFormat(i);

            if (format == null) return false;
            String mime = format.getString("mime");
            if (!mime.startsWith("audio/")) continue;

            Log.d(TAG, "audio track #" + i + " " + format + " " + mime
                    + " Is ADTS:" + getIntOrDefault(format, MediaFormat.KEY_IS_ADTS)
                    + " Sample rate:" + getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE)
                    + " Channel count:" + getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT));

            audioReader.selectTrack(i);
            if(!createDecoder(i, format)){
                Log.e(TAG, "prepareAudio - addTrack() failed!");
                return false;
            }

            // The largest duration seen across tracks is kept. The formats AacTrackReader builds
            // set no duration, so this branch is skipped for them.
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                long candidate = format.getLong(MediaFormat.KEY_DURATION);
                if(candidate > durationUs) durationUs = candidate;
                Log.d(TAG, "audio track format #" + i + " Duration:" + durationUs + " microseconds");
            }

            return true;
        }
        return true;
    }

    public boolean prepareVideo() throws IOException, InterruptedException {
        int count = videoReader.getTrackCount();

        for (int i = count; i-- > 0; ) {
            MediaFormat format = videoReader.getTrackFormat(i);

            if (format == null) return false;
            String mime = format.getString("mime");
            if (!mime.startsWith("video")) continue;

            // For formats built by AacTrackReader, this is 200 by 200.
            videoHeight = getIntOrDefault(format, MediaFormat.KEY_HEIGHT);
            videoWidth = getIntOrDefault(format, MediaFormat.KEY_WIDTH);

            Log.d(TAG, "video track #" + i + " " + format + " " + mime
                    + " Width:" + videoWidth + ", Height:" + videoHeight);
            videoReader.selectTrack(i);
            if(!createDecoder(i, format)){
                Log.e(TAG, "prepareVideo - addTrack() failed!");
                return false;
            }

            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                long candidate = format.getLong(MediaFormat.KEY_DURATION);
                if(candidate > durationUs) durationUs = candidate;
                Log.d(TAG, "track format #" + i + " Duration:" + durationUs + " microseconds");
            }

            return true;
        }
        return true;
    }

    /**
     * pause() re-enters stateLock, which is reentrant. Everything built by prepare is released and
     * nulled, so prepare recreates the readers; only the constructor creates audioClock.
     */
    public void reset() {
        synchronized (stateLock) {
            if (state == STATE_PLAYING) pause();

            if (audioDecoder != null) {
                audioDecoder.release();
                audioDecoder = null;
            }

            if (videoDecoder != null) {
                videoDecoder.release();
                videoDecoder = null;
            }

            if (audioReader != null) {
                audioReader.release();
                audioReader = null;
            }

            if (videoReader != null) {
                videoReader.release();
                videoReader = null;
            }

            if (audioClock != null) {
                audioClock.release();
                audioClock = null;
            }
            durationUs = -1;

            state = STATE_IDLE;
        }

        // Clearing running lets syncThread leave its loop.
        synchronized (runningLock) {
            running = false;
        }
    }

    /**
     * From idle, this only marks the state started and returns true. From paused, it starts both
     * decoders, clears baseTimeUs so the clock re-anchors, and returns false. When playing or
     * started, it returns true unchanged; any other state throws.
     */
    public boolean start() {
        Log.d(TAG, "start");

        synchronized (stateLock) {
            if (state == STATE_PLAYING || state == STATE_STARTED) return true;

            if (state == STATE_IDLE) {
                state = STATE_STARTED;
                return true;
            }
            if (state != STATE_PAUSED) throw new IllegalStateException();
            if (videoDecoder != null) videoDecoder.play();
            audioDecoder.play();

            baseTimeUs = -1;
            state = STATE_PLAYING;
            return false;
        }
    }

    /**
     * Thread.start may be called only once, so play works once per controller.
     */
    public void play() {
        audioClock.start();

        start();

        synchronized (runningLock) {
            running = true;
            syncThread.start();
        }
    }



    /**
     * Always returns true; decoder creation failures surface as exceptions. Each call replaces the
     * audioDecoder or videoDecoder field for its kind.
     */
    private boolean createDecoder(int track, MediaFormat format) throws IOException {
        String mime = format.getString("mime");

        MediaCodec decoder = null;
        boolean isVideo = mime.startsWith("video/");
        decoder = MediaCodec.createDecoderByType(mime);

        // Initialize media decoders; only video renders to the surface
        decoder.configure(format, isVideo ? surface : null, null, 0);
        if (isVideo) {
            videoDecoder = new VideoDecoder(this, videoReader, decoder, format, track, surface, listener);
        } else {
            audioDecoder = new AudioDecoder(this, audioReader, decoder, format, gate, track, true, listener);
        }

        return true;
    }

    public int getIntOrDefault(MediaFormat format, String key) {
        return format.containsKey(key) ? format.getInteger(key) : 0;
    }

    @Override
    public long getNowUs() {
        return System.nanoTime() / 1000;
    }


    /**
     * Maps a media position to the wall-clock µs at which it is due. Example: baseTimeUs
     * 10,000,000 and position 2,000,000 give 12,000,000. At a now of 11,950,000 the diff is
     * 50,000, so the result is 50 ms from now and driftCount resets.
     */
    @Override
    public long getSyncedTimeUs(long positionUs) {
        // start sets -1, and the first call after it anchors the position to now.
        if (baseTimeUs == -1) {
            long candidateUs = getNowUs();
            if (candidateUs >= 0) baseTimeUs = candidateUs - positionUs;
        }

        long alignedTimeUs = positionUs + baseTimeUs;
        long diffUs = alignedTimeUs - getNowUs();

        if (diffUs < 0) {
            driftCount++;
        } else {
            driftCount = 0;
        }

        // Re-anchor the base time when drifting too far or falling behind for too long
        if (Math.abs(diffUs) > 1000000 || driftCount >= 20) {
            baseTimeUs = getNowUs() - positionUs;

            // The audio decoder is flushed whenever the anchor moves.
            audioDecoder.flush();

            driftCount = 0;
        }

        // Equals now in µs plus diffUs, using the diff measured before any re-anchor.
        long usFromNanoTime = (System.nanoTime() + diffUs * 1000) / 1000;
        return usFromNanoTime;
    }

    @Override
    public long getSyncedTimeAtUs(long positionUs, long latency) {
        long alignedTimeUs = positionUs + baseTimeUs;
        long diffUs = alignedTimeUs - getNowUs();

        long usFromNanoTime = (System.nanoTime() + diffUs * 1000) / 1000;
        return usFromNanoTime;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
