/*
 * Buffers decoded 16-bit PCM chunks with their presentation times and feeds them to a streaming
 * AudioTrack in step with a PlaybackClock. write() enqueues under queueLock. process(), called
 * repeatedly, checks the head element against the clock: late elements are dropped, early ones
 * wait for a later call, and the rest are written. A stop requested while data is queued is
 * deferred to process(). The track is built by updateAudioTrack() at construction and rebuilt when
 * the echo-cancel session changes; each rebuild first releases the old track and empties the
 * queue. Clock estimates come from AudioTrack timestamps, refreshed at most every 250 ms, or else
 * from half the reflective getLatency value.
 */
package app.codec.state

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTimestamp
import android.media.AudioTrack
import android.util.Log
import app.camera.player2.PlaybackClock
import app.camera.player2.PlaybackController
import app.config2.holder.AppContextHolder
import app.audio.noise.EchoCancelHelper
import params.AudioStatsReporter
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.LinkedList

class AudioTrackSink(private val mediaTimeProvider: PlaybackClock,
                     private val configProvider: PlaybackController.PlaybackGate,
                     private val sampleRate: Int,
                     private val channelCount: Int,
                     val onVideoChangeListener: PlaybackController.PlaybackListener?) {

    private var audioTrack: AudioTrack? = null
    /**
     * Reflective handle to AudioTrack.getLatency, looked up in updateAudioTrack; it is set to null
     * after any failed invocation, so later refreshes keep the last latencyUs.
     */
    private var latencyMethod: Method? = null
    /**
     * Bytes accepted by write() and not yet written or dropped. Each write result and each dropped
     * element reduce it, and flush, an immediate or deferred stop, and release reset it to zero.
     */
    var numBytesQueued = 0
        private set

    /**
     * Fallback delay in microseconds, computed as getLatency's result times 1000 divided by 2;
     * used whenever no valid timestamp is available.
     */
    private var latencyUs: Long = 0
    private var stopPending: Boolean = false

    /**
     * Shared by getAudioTimeUs and getPlaybackDurationUs: whichever runs first once 250 ms have
     * passed refreshes timestampValid and audioTimestamp for both.
     */
    private var lastTimestampSampleTimeUs: Long = 0
    private var timestampValid: Boolean = false
    private var audioTimestamp: AudioTimestamp = AudioTimestamp()

    /**
     * size holds the bytes still to write and shrinks on partial writes; pts is in microseconds,
     * since it is compared with lastPtsUs.
     */
    internal class QueueElement {
        var buffer: ByteBuffer? = null
        var size = 0
        var pts = 0L
    }

    private val queue = LinkedList<QueueElement>()

    private val queueLock = Any()

    private var pendingCount = 0

    /**
     * pts of the element most recently cleared to play. An element with the same pts skips the
     * schedule check, so a partially written element resumes on the next process() call.
     */
    private var lastPtsUs = 0L

    /**
     * Starts true, so the first non-audible write requests focus; it then flips on each change of
     * audibility, so each focus call happens only on a change.
     */
    private var lastMute = true

    /**
     * Builds the first track; an unsupported channelCount makes construction throw.
     */
    init {
        updateAudioTrack()
    }

    /**
     * Drops every queued element without touching numBytesQueued; the callers reset that count
     * themselves.
     */
    private fun clearElements() {
        queue.clear()
        AudioStatsReporter.getInstance().onDequeue(Long.MAX_VALUE, 0)
    }

    // Time since the last audio timestamp in microseconds, or the estimated latency when no timestamp is available
    private fun getAudioTimeUs(): Long {
        // Gives checkRenderTime its tolerance window: microseconds since the last timestamp's
        // nanoTime when that timestamp is valid, otherwise latencyUs.
        audioTrack ?: return 0L
        val nowUs = System.nanoTime() / 1000L
        // Refresh the audio timestamp at most 4 times per second.
        val minTimestampSampleIntervalUs: Int = 250 * 1000
        if (nowUs - lastTimestampSampleTimeUs >= minTimestampSampleIntervalUs) {
            timestampValid = audioTrack!!.getTimestamp(audioTimestamp)

            if (latencyMethod != null && !timestampValid) {
                try {
                    val result = latencyMethod!!.invoke(audioTrack) as Int
                    // Example: getLatency returning 80 gives 80 * 1000 / 2 = 40000 us; negative
                    // results clamp to zero.
                    latencyUs = result.toLong() * 1000L / 2
                    latencyUs = Math.max(latencyUs, 0)
                } catch (e: java.lang.Exception) {
                    // Ignore the exception and use the default estimate below.
                    latencyMethod = null
                }
            }

            lastTimestampSampleTimeUs = nowUs
        }

        if (timestampValid) {
            return (System.nanoTime() - audioTimestamp.nanoTime) / 1000L
        } else {
            return latencyUs
        }
    }

    /**
     * Reports the byte count after removal; callers must already have subtracted the element's
     * bytes from numBytesQueued.
     */
    private fun removeFirstElement() {
        val element = queue.removeFirst()
        AudioStatsReporter.getInstance().onDequeue(element.pts / 1000, numBytesQueued)
    }

    fun flush() {
        audioTrack ?: return

        synchronized(queueLock) {
            // Only a non-playing track is flushed; while it is playing, this call leaves both the
            // track and the queue unchanged.
            if (audioTrack!!.playState != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack!!.flush()
                numBytesQueued = 0
                stopPending = false
                clearElements()
            }
        }
    }

    fun getPlaybackDurationUs(): Long {
        audioTrack ?: return 0L

        val durationUs: Long
        val nowUs = System.nanoTime() / 1000L
        // Refresh the audio timestamp at most 4 times per second.
        val minTimestampSampleIntervalUs: Int = 250 * 1000
        if (nowUs - lastTimestampSampleTimeUs >= minTimestampSampleIntervalUs) {
            timestampValid = audioTrack!!.getTimestamp(audioTimestamp)

            if (latencyMethod != null && !timestampValid) {
                try {
                    val result = latencyMethod!!.invoke(audioTrack) as Int
                    latencyUs = result.toLong() * 1000L / 2
                    latencyUs = Math.max(latencyUs, 0)
                } catch (e: java.lang.Exception) {
                    // Ignore the exception and use the default estimate below.
                    latencyMethod = null
                }
            }

            lastTimestampSampleTimeUs = nowUs
        }

        if (timestampValid) {
            // AudioTimestamp.framePosition is the number of frames delivered to the sink, and
            // AudioTimestamp.nanoTime is the time at which that frame position was delivered to the
            // sink.
            // Calculate the number of frames the audio sink would have played by now and add the
            // number of frames yielded by the AudioTimestamp.
            val elapsedSinceTimestampUs = (System.nanoTime() - audioTimestamp.nanoTime) / 1000L
            // Example at 48000 Hz: framePosition 96000 plus 500000 us since the timestamp adds
            // 24000 frames, for 120000 in all, so durationUs = 2500000.
            val elapsedSinceTimestampFrames = sampleRate * elapsedSinceTimestampUs / 1000000L
            val elapsedFrames = audioTimestamp.framePosition + elapsedSinceTimestampFrames
            durationUs = elapsedFrames * 1000000L / sampleRate

            Log.d(TAG, "elapsedSinceTimestampUs=$elapsedSinceTimestampUs elapsedSinceTimestampFrames=$elapsedSinceTimestampFrames " +
                    "elapsedFrames=$elapsedFrames durationUs=$durationUs")
        } else {
            // Without a timestamp, the head position is converted to microseconds and latencyUs is
            // subtracted; for example, 48000 frames at 48000 Hz with latencyUs 40000 gives 960000.
            durationUs = audioTrack!!.playbackHeadPosition * 1000000L / sampleRate - latencyUs

            Log.d(TAG, "durationUs=$durationUs")
        }

        return durationUs
    }

    /**
     * Reports PLAYSTATE_STOPPED when no track exists, as after release().
     */
    fun getPlayState(): Int = audioTrack?.playState ?: AudioTrack.PLAYSTATE_STOPPED

    fun pause() {
        audioTrack ?: return
        audioTrack!!.pause();
    }

    fun play() {
        audioTrack ?: return
        // Clears any deferred stop, so a later process() does not stop the track just started.
        stopPending = false
        audioTrack!!.play();
    }

    fun process() {
        audioTrack ?: return

        // Holding queueLock for the whole drain keeps write(), flush() and release() from changing
        // the queue or counters mid-write.
        synchronized(queueLock) {
            while (!queue.isEmpty()) {
                val element = queue.peekFirst()

                audioTrack ?: return

                // A session mismatch rebuilds the track on the echo-cancel session. The rebuild
                // releases and empties the queue, so all audio queued so far is discarded and
                // playback restarts on the new track.
                if (EchoCancelHelper.isActive() && audioTrack!!.audioSessionId != EchoCancelHelper.getSessionId()) {
                    updateAudioTrack()

                    play()

                    return
                }

                // When checkRenderTime returns false, a dropped element has already been removed
                // and the loop continues; an element that is ahead of schedule stays at the head
                // and waits for the next process() call.
                if (element == null || !checkRenderTime(element)) {
                    if (queue.peekFirst() === element) {
                        break
                    }
                    continue
                }

                audioTrack!!.flush()

                // check result
                var result = audioWrite(element)
                // A negative result is an AudioTrack error code; it raises an exception instead of
                // being subtracted from the counters.
                if (result < 0) {
                    throw RuntimeException("Audiotrack.write() failed.")
                }

                numBytesQueued -= result

                // A partial non-blocking write leaves the rest at the head. The ByteBuffer write
                // advances the buffer position, and the equal pts lets checkRenderTime pass the
                // element straight through next time.
                element.size -= result
                if (element.size == 0) {
                    removeFirstElement()
                } else {
                    break
                }
            }

            // The deferred stop runs whenever control reaches here, whether or not the queue fully
            // drained; the early returns above skip it.
            if (stopPending) {
                audioTrack!!.stop()
                numBytesQueued = 0
                stopPending = false
            }
        }
    }

    /**
     * Releases resources associated with this instance.
     */
    fun release() {
        // Also runs at the start of updateAudioTrack, so every rebuild starts with an empty queue
        // and reset clock state.
        synchronized(queueLock) {
            clearElements()
            numBytesQueued = 0

            latencyUs = 0
            lastTimestampSampleTimeUs = 0

            audioTrack?.release()
            audioTrack = null

            stopPending = false
            timestampValid = false
        }
    }

    fun stop() {
        audioTrack ?: return
        if (queue.isEmpty()) {
            // Nothing is queued: stop the track right away.
            audioTrack!!.stop()
            numBytesQueued = 0
        } else {
            // Audio is still queued: defer the stop to the next process() call.
            stopPending = true
        }
    }

    /**
     * Replacing the track loses queued data and play state, so callers such as process() call
     * play() afterwards.
     */
    fun updateAudioTrack() {
        // Prepare the audio output
        release()

        var channelConfig = 0
        // Only 1, 2 or 6 channels map to a layout. Any other count throws after release() has
        // already dropped the old track, leaving audioTrack null.
        when (channelCount) {
            1 -> channelConfig = AudioFormat.CHANNEL_OUT_MONO
            2 -> channelConfig = AudioFormat.CHANNEL_OUT_STEREO
            6 -> channelConfig = AudioFormat.CHANNEL_OUT_5POINT1
            else -> {
                throw IllegalArgumentException()
            }
        }
        // The buffer is sized at twice the platform minimum for 16-bit PCM at this rate and
        // layout.
        var minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT)
        // With echo cancellation active, the track joins its session id, which process() later
        // compares against.
        audioTrack = if (EchoCancelHelper.isActive()) {
            AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize * 2,  // allocate more buffer
                AudioTrack.MODE_STREAM,
                EchoCancelHelper.getSessionId()
            )
        } else {
            AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize * 2,  // allocate more buffer
                AudioTrack.MODE_STREAM
            )
        }

        // Get the latency method on supported devices.
        try {
            // A failed lookup leaves latencyMethod as it was; release() does not reset it.
            latencyMethod = AudioTrack::class.java.getMethod("getLatency")
        } catch (e: NoSuchMethodException) {
            // There's no guarantee this method exists. Do nothing.
        }
        latencyUs = 0
        lastTimestampSampleTimeUs = 0
        audioTimestamp = AudioTimestamp()
    }

    private fun checkRenderTime(element: QueueElement): Boolean {
        // While the clock is not ready, every element is written immediately.
        if (!mediaTimeProvider.isReady()) {
            return true
        }

        var ret = false
        if (lastPtsUs != element.pts) {
            // check render time
            val scheduledTimeUs = mediaTimeProvider.getSyncedTimeAtUs(element.pts, getAudioTimeUs())
            val earlyUs = scheduledTimeUs - mediaTimeProvider.getNowUs()

            if (earlyUs < -getAudioTimeUs()) { // behind schedule
                // drop frame
                numBytesQueued -= element.size
                element.size -= element.size
                removeFirstElement()
            } else if (earlyUs > getAudioTimeUs()) { // ahead of schedule
                // skip audio playback
            } else {
                lastPtsUs = element.pts
                // Position updates reach the listener only when isAudible() is false.
                if (!configProvider.isAudible()) {
                    onVideoChangeListener?.onPosition(lastPtsUs)
                }
                ret = true
            }
        } else {
            ret = true
        }
        return ret
    }

    /**
     * The buffer is stored, not copied, so its contents must stay untouched until the element is
     * written or dropped.
     */
    fun write(data: ByteBuffer, size: Int, pts: Long) {
        synchronized(queueLock) {
            val element = QueueElement()
            element.buffer = data
            element.size = size
            element.pts = pts

            addElement(element)
        }
    }

    private fun addElement(element: QueueElement) {
        numBytesQueued += element.size
        queue.add(element)
        AudioStatsReporter.getInstance().onEnqueue(element.pts / 1000, numBytesQueued)
    }

    /**
     * bMute true requests permanent music focus with no listener, and false abandons it. Returns
     * whether the call reported AUDIOFOCUS_REQUEST_GRANTED, or false when there is no context.
     */
    private fun muteAudioFocus(context: Context?, bMute: Boolean): Boolean {
        if (context == null) {
            Log.d("ANDROID_LAB", "context is null.")
            return false
        }
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Request audio focus for playback
        val result =
            (if (bMute) am.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,  // Use the music stream.
                AudioManager.AUDIOFOCUS_GAIN  // Request permanent focus.
            ) else am.abandonAudioFocus(null)) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

        Log.d("ANDROID_LAB", "pauseMusic bMute=$bMute result=$result")

        return result
    }

    private fun audioWrite(element: QueueElement): Int {
        // When isAudible() is true, nothing reaches the track: the whole element counts as
        // consumed and is removed, and focus is abandoned on the first such element after a
        // non-audible one. Otherwise focus is requested once and the bytes are written without
        // blocking, possibly only in part.
        return if (configProvider.isAudible()) {
            if (!lastMute) {
                muteAudioFocus(AppContextHolder.get(), false)
                lastMute = true
            }
            element.size
        } else {
            if (lastMute) {
                muteAudioFocus(AppContextHolder.get(), true)
                lastMute = false
            }
            AudioStatsReporter.getInstance().onWrite(element.pts / 1000, element.size)
            audioTrack!!.write(element.buffer!!, element.size, AudioTrack.WRITE_NON_BLOCKING)
        }
    }

    companion object {
        const val TAG = "DQ1AudioTrack"

        const val TIMESTAMP_REFRESH_US: Int = 250 * 1000
    }
}
