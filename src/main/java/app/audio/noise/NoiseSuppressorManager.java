/*
 * Wraps the platform NoiseSuppressor audio effect for one audio session. Its state lives in static
 * fields that every caller shares. attach creates and enables the effect on a session and records
 * the session id and enabled flag. release frees whichever effect was last stored. processAudio
 * checks a PCM source and result buffer pair, then copies the processed bytes into the result
 * array.
 */
package app.audio.noise;

import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class NoiseSuppressorManager {
    public static final NoiseSuppressorManager INSTANCE = new NoiseSuppressorManager();
    /**
     * Holds 0 until an attach succeeds; a failed attach leaves the previous value in place.
     */
    public static int audioSessionId = 0;
    public static boolean enabled = false;
    public static boolean initialized = false;
    public static NoiseSuppressor suppressor;

    public final int getAudioSessionId() {
        return audioSessionId;
    }

    public final boolean isAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void release() {
        NoiseSuppressor noiseSuppressor = suppressor;
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
        }
    }

    /**
     * If the platform reports no noise suppressor, enabled becomes false and the stored suppressor
     * is kept. If create returns null, suppressor is set to null and enabled becomes false. Only a
     * successful create changes audioSessionId.
     */
    public final void attach(int sessionId) {
        if (NoiseSuppressor.isAvailable()) {
            suppressor = NoiseSuppressor.create(sessionId);
            if (suppressor != null) {
                enabled = true;
                NoiseSuppressor noiseSuppressor = suppressor;
                if (noiseSuppressor != null) {
                    noiseSuppressor.setEnabled(true);
                }
                audioSessionId = sessionId;
                return;
            }
            enabled = false;
            return;
        }
        enabled = false;
    }

    private final byte[] processBuffer(byte[] data) {
        return new byte[0];
    }

    /**
     * resultData is written only when both arrays have the same length and pcmRate is 8 or 16.
     * Each failed check is logged, not thrown, and reserved is never read.
     */
    public final void processAudio(int pcmRate, int reserved, @NotNull byte[] sourceData, @NotNull byte[] resultData) {
        Intrinsics.checkNotNullParameter(sourceData, "sourceData");
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        if (sourceData.length != resultData.length) {
            Log.e("AGC", "byte array size error");
        } else if (pcmRate == 8 || pcmRate == 16) {
            byte[] processBuffer = processBuffer(sourceData);
            // Copying only on matching lengths keeps the loop below from reading past the end of
            // processBuffer.
            if (processBuffer.length != resultData.length) {
                Log.e("AGC", "result data error");
                return;
            }
            int length = resultData.length;
            for (int index = 0; index < length; index++) {
                resultData[index] = processBuffer[index];
            }
        } else {
            Log.e("AGC", "pcm rate is not fit");
        }
    }
}
