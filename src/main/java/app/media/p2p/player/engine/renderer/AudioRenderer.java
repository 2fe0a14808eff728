/*
 * Creates an AudioTrack when the codec reports its output format, then feeds each decoded frame to
 * the sink and the track; stop releases the track. The track is shared across these calls and only
 * onOutputFormatChanged creates it, so it stays null when playOut is false.
 */
package app.media.p2p.player.engine.renderer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.media.codec.format.MediaSource;
import app.player.engine.Clock;
import app.player.engine.MediaCodecPlayer;
import app.resources.ids.P2pCallback;

/**
 * Decodes the audio track: each decoded PCM frame goes to the sink (its buffer, size and time)
 * and, when playOut is set, to the speaker through an AudioTrack, except while the gate is open:
 * the gate is the player's playWhenReady flag, which the app sets to mute the sound
 * (VoiceCallViewModel.setPlayerMute).
 */
public class AudioRenderer extends MediaRenderer {

    public final MediaCodecPlayer.PlaybackGate gate;
    public final P2pCallback sink;
    public final boolean playOut;
    public AudioTrack audioTrack;

    public AudioRenderer(Clock clock, MediaSource source, MediaCodec codec, MediaFormat format,
                         MediaCodecPlayer.PlaybackGate gate, P2pCallback sink, int trackIndex, boolean playOut) {
        super(clock, source, codec, format, trackIndex);
        this.gate = gate;
        this.sink = sink;
        this.playOut = playOut;
    }

    @Override
    protected void onOutputFormatChanged(MediaFormat outputFormat) {
        // The old track is released before any new one is built, even when playOut is false.
        releaseTrack();
        if (!playOut) {
            return;
        }
        int sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // Any channel count other than 1 gets a stereo mask, so 2 channels gives
        // CHANNEL_OUT_STEREO.
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // At least 4096 bytes are used, so a smaller or negative result of getMinBufferSize still
        // yields a usable buffer.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096), AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    @Override
    protected boolean onOutputBuffer(int index, MediaCodec.BufferInfo info) {
        ByteBuffer buffer = codec.getOutputBuffer(index);
        if (buffer != null && info.size > 0) {
            // The window is set to the frame's valid bytes. The sink gets a duplicate, so its
            // reads leave this buffer's position where it is for the copy below.
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            if (sink != null) {
                sink.onFrame(buffer.duplicate(), info.size, info.presentationTimeUs);
            }
            if (audioTrack != null && !gate.isOpen()) {
                // The PCM is copied into an array because the track is written with a byte array.
                byte[] pcm = new byte[info.size];
                buffer.get(pcm);
                audioTrack.write(pcm, 0, pcm.length);
            }
        }
        // Every output buffer is released, empty ones too, with render false since audio has no
        // surface.
        codec.releaseOutputBuffer(index, false);
        return true;
    }

    @Override
    public synchronized void flush() {
        super.flush();
        if (audioTrack != null) {
            // Drops the PCM the track still holds, so it is not played after the flush.
            audioTrack.flush();
        }
    }

    @Override
    public synchronized void stop() {
        super.stop();
        releaseTrack();
    }

    private void releaseTrack() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
