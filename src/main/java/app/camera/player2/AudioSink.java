/*
 * Plays decoded 16-bit PCM through a streaming AudioTrack and releases queued buffers at the
 * wall-clock times a PlaybackClock gives for their timestamps. enqueue adds buffers and counts
 * their bytes in pendingBytes. writePending is called repeatedly; it drops buffers that are too
 * late or too far ahead, waits for early ones and writes the rest, counting down remaining and
 * pendingBytes. getPositionUs and getLatencyUs share a polled AudioTimestamp and fall back to the
 * head position and a reflected latency. The PlaybackGate decides on each write whether bytes
 * reach the track and whether audio focus is held.
 */
package app.camera.player2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.util.Log;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import app.camera.presenter.AudioDefaults;
import app.arms.base.util.context.AppContextHolder;

public class AudioSink {
    public static final String TAG = "j";

    /**
     * getTimestamp and the latency lookup are refreshed at most once per 250 ms. lastPollUs is
     * shared, so a poll from either getPositionUs or getLatencyUs serves both.
     */
    public static final int POSITION_POLL_INTERVAL_US = 250000;

    public final int channelConfig;

    public boolean stopPending;
    public int pendingBytes = 0;
    public LinkedList<PendingBuffer> pending = new LinkedList<>();

    public AudioTrack track;

    public long lastTimestampUs = 0;

    public PlaybackClock clock;
    public PlaybackController.PlaybackGate gate;
    public int sessionId;
    public int sampleRate;

    /**
     * Null when the method is absent, or after one call to it has failed.
     */
    public Method latencyMethod;
    public long latencyUs;
    public long lastPollUs;
    public boolean hasTimestamp;
    public final AudioTimestamp timestamp;

    public boolean audible = true;

    public AudioSink(PlaybackClock clock, PlaybackController.PlaybackGate gate, int sampleRate, int channelCount) {
        this.clock = clock;
        this.gate = gate;
        // Only 1, 2 or 6 channels are accepted; any other count throws here.
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                break;

            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;

            case 6:
                channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
                break;

            default:
                throw new IllegalArgumentException();
        }

        sessionId = AudioDefaults.DEFAULT_SESSION_ID;
        this.sampleRate = sampleRate;
        track = createTrack(sessionId);

        Method method = null;
        try {
            method = AudioTrack.class.getMethod("getLatency", (Class<?>[])null);
        } catch (NoSuchMethodException e) {
            // There's no guarantee this method exists. Do nothing.
        }
        latencyMethod = method;
        latencyUs = 0;
        lastPollUs = 0;
        timestamp = new AudioTimestamp();
    }

    private AudioTrack createTrack(int sessionId) {
        // The buffer is twice the platform minimum. A session id of 0 uses the constructor that
        // lets the system assign a session.
        int bufferSize = 2 * AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        if (sessionId != 0) {
            return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM,
                    sessionId);
        } else {
            return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        }
    }

    public long getPositionUs() {
        long systemTimeUs = System.nanoTime() / 1000;
        if (systemTimeUs - lastPollUs >= POSITION_POLL_INTERVAL_US) {
            hasTimestamp = track.getTimestamp(timestamp);
            // getLatency reports milliseconds; the value is halved and converted, so 80 ms becomes
            // 40,000 µs. It is only tried when no timestamp is available.
            if (latencyMethod != null && !hasTimestamp) {
                try {
                    // Compute the audio track latency, excluding the latency due to the buffer (leaving
                    // latency due to the mixer and audio hardware driver).
                    latencyUs = ((Integer) latencyMethod.invoke(track, (Object[]) null)) * 1000L
                            / 2;
                    // Sanity check that the latency is non-negative.
                    latencyUs = Math.max(latencyUs, 0);
                } catch (Exception e) {
                    // The method existed, but doesn't work. Don't try again.
                    latencyMethod = null;
                }
            }
            lastPollUs = systemTimeUs;
        }
        if (hasTimestamp) {
            // Compute the elapsed time between the last timestamp and now, in microseconds.
            long systemTimeNs = System.nanoTime();
            long elapsedSinceTimestampUs = (systemTimeNs - timestamp.nanoTime) / 1000;
            // Convert to frames at the output sample rate.
            long elapsedSinceTimestampFrames = (elapsedSinceTimestampUs * sampleRate) / 1000000;
            // Add the frame position, converted to a duration in microseconds. If the audio is
            // playing faster than sampleRateHz then the position will have already advanced.
            long timestampUs = ((timestamp.framePosition + elapsedSinceTimestampFrames) * 1000000)
                    / sampleRate;
            Log.d(TAG, "elapsedSinceTimestampUs="+elapsedSinceTimestampUs+ " elapsedSinceTimestampFrames="+ elapsedSinceTimestampFrames+ " elapsedFrames="+(timestamp.framePosition + elapsedSinceTimestampFrames)+ " durationUs="+timestampUs);
            // Example: framePosition 32000 at 16000 Hz, taken 50,000 µs ago, adds 800 frames and
            // gives 32800 * 1,000,000 / 16000 = 2,050,000 µs.
            return timestampUs;
        } else {
            // Example: head position 16000 at 16000 Hz with 40,000 µs latency gives 1,000,000 -
            // 40,000 = 960,000 µs.
            long trackTimeUs = (track.getPlaybackHeadPosition() * 1000000L) / sampleRate - latencyUs;
            Log.d(TAG, "durationUs="+trackTimeUs);
            return trackTimeUs;
        }
    }

    /**
     * Returns the microseconds elapsed since the last AudioTimestamp was taken. When the track has
     * no timestamp, it returns the halved reflected latency instead, which is 0 if never obtained.
     */
    public long getLatencyUs() {
        long systemTimeUs = System.nanoTime() / 1000;
        if (systemTimeUs - lastPollUs >= POSITION_POLL_INTERVAL_US) {
            hasTimestamp = track.getTimestamp(timestamp);
            if (latencyMethod != null && !hasTimestamp) {
                try {
                    // Compute the audio track latency, excluding the latency due to the buffer (leaving
                    // latency due to the mixer and audio hardware driver).
                    latencyUs = ((Integer) latencyMethod.invoke(track, (Object[]) null)) * 1000L
                            / 2;
                    // Sanity check that the latency is non-negative.
                    latencyUs = Math.max(latencyUs, 0);
                } catch (Exception e) {
                    // The method existed, but doesn't work. Don't try again.
                    latencyMethod = null;
                }
            }
            lastPollUs = systemTimeUs;
        }
        if (hasTimestamp) {
            // Compute the elapsed time between the last timestamp and now, in microseconds.
            long systemTimeNs = System.nanoTime();
            long latencyUs = (systemTimeNs - timestamp.nanoTime) / 1000;
            return latencyUs;
        } else {
            return this.latencyUs;
        }
    }

    public int getPendingBytes() {
        return pendingBytes;
    }

    public int getPlayState() {
        return track.getPlayState();
    }

    public int getSessionId() {
        return sessionId;
    }

    public void pause() {
        track.pause();
    }

    public void play() {
        stopPending = false;
        track.play();
    }

    /**
     * Writes queued buffers in order until one must wait, one is dropped, or a write is partial;
     * callers invoke it repeatedly to make progress.
     */
    public void writePending() {
        while (!pending.isEmpty()) {
            PendingBuffer buffer = pending.peekFirst();

            // Only a buffer with a new timestamp is timed. A buffer left partly written by an
            // earlier call keeps lastTimestampUs equal and continues without the check.
            if (lastTimestampUs != buffer.timestampUs) {
                long thenUs = clock.getSyncedTimeAtUs(buffer.timestampUs, getLatencyUs());
                long nowUs = System.nanoTime() / 1000;
                // Example with 40,000 µs latency: a delta of -50,000 is dropped, 60,000 waits for
                // a later call, and 10,000 is written now. At most one buffer is dropped per call.
                long delta = thenUs - nowUs;
                // Drop buffers that are too late or too far ahead; wait for ones slightly early
                if (delta < -getLatencyUs() || delta > 3000000) {
                    pendingBytes -= buffer.remaining;
                    buffer.remaining -= buffer.remaining;
                    pending.removeFirst();
                    break;
                } else if (delta > getLatencyUs()) break;

                lastTimestampUs = buffer.timestampUs;
            }

            track.flush();

            int written;
            written = writeChunk(buffer);

            if (written < 0) {
                throw new RuntimeException("Audiotrack.write() failed.");
            }

            // Both counters drop by what writeChunk reports; in its audible branch that is the
            // whole remainder.
            pendingBytes -= written;
            buffer.remaining -= written;
            if (buffer.remaining == 0) {
                pending.removeFirst();
            } else {
                // A partial write leaves the buffer at the head. The write advanced data's
                // position, so the next call resumes from there.
                break;
            }
        }

        // A stop requested by stopWhenDrained takes effect here once the queue empties.
        if (stopPending && pending.isEmpty()) {
            track.stop();
            pendingBytes = 0;
            stopPending = false;
        }
    }

    /**
     * track is nulled, so the sink cannot be used afterwards.
     */
    public void release() {
        pending.clear();
        pendingBytes = 0;
        latencyUs = 0;
        lastPollUs = 0;
        track.release();
        track = null;

        stopPending = false;
        hasTimestamp = false;
    }

    /**
     * Stops at once when nothing is queued; otherwise writePending stops the track after the last
     * buffer.
     */
    public void stopWhenDrained() {
        if (pending.isEmpty()) {
            track.stop();
            pendingBytes = 0;
        } else {
            stopPending = true;
        }
    }


    /**
     * 通知其他地方是否可以执行mute操作了
     * @param bMute true:mute, false:恢复
     * @return 音频焦点请求或释放是否成功
     */
    public static boolean pauseOtherMusic(Context context, boolean bMute){
        if(context == null) {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }
        boolean bSuc = false;

        // Focus is requested or abandoned with a null listener, so focus changes caused by other
        // apps are not reported back here.
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int nRet = 0;
        if(bMute) {
            nRet = audioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC , AudioManager.AUDIOFOCUS_GAIN);
        }else {
            nRet = audioManager.abandonAudioFocus(null);
        }

        if(nRet == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            bSuc = true;
        }
        Log.d("ANDROID_LAB", "pauseMusic bMute="+bMute+" result="+ bSuc);
        return bSuc;

    }


    public void flushPending() {

        // Does nothing while the track is playing, and pending buffers are kept.
        if(track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) return;

        track.flush();
        pending.clear();
        pendingBytes = 0;

        stopPending = false;
    }

    /**
     * Returns how many bytes of the buffer count as consumed. When the gate reports audible, audio
     * focus is abandoned on a change back to audible, and the whole remainder counts as consumed
     * without reaching the track. Otherwise, focus is requested on the transition and the track is
     * rebuilt on the default session if another session is in use. The bytes are then written
     * without blocking, which may write fewer than remaining, or return a negative value on error.
     */
    private int writeChunk(PendingBuffer buffer) {
        int ret = 0;
        if(gate.isAudible()) {
            if(!audible){
                pauseOtherMusic(AppContextHolder.getContext(), false);
                audible = true;
            }
            ret = buffer.remaining;
        }else{
            if(audible){
                // 尝试停止其他正在播放的音频源
                pauseOtherMusic(AppContextHolder.getContext(), true);
                audible = false;
            }
            if(sessionId != AudioDefaults.DEFAULT_SESSION_ID) {
                track.stop();
                track.release();
                sessionId = AudioDefaults.DEFAULT_SESSION_ID;
                track = createTrack(sessionId);
                track.play();
            }

            ret = track.write(buffer.data, buffer.remaining, AudioTrack.WRITE_NON_BLOCKING);
        }

        return ret;
    }

    /**
     * Keeps a reference to data rather than a copy, so the caller must leave it untouched until
     * writePending has consumed it.
     */
    public void enqueue(ByteBuffer data, int remaining, long timestampUs) {
        PendingBuffer buffer = new PendingBuffer();
        buffer.data = data;
        buffer.remaining = remaining;
        buffer.timestampUs = timestampUs;

        pendingBytes += buffer.remaining;
        pending.add(buffer);
    }

    public class PendingBuffer {
        public ByteBuffer data;
        public int remaining;
        public long timestampUs;
    }


}
