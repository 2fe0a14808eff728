/*
 * Turns on the platform AcousticEchoCanceler for an audio session and offers a buffer-processing
 * entry point with the same checks as the gain helper. enable records success in the static
 * echoEnabled and sessionId, and release frees the canceler last created, if there is one. The
 * class is used through INSTANCE, which the static initializer builds, so all callers share one
 * canceler.
 */
package app.audio.noise;

import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

/**
 * 实现回音消除功能
 * 1. 检测设备是否支持回声取消功能
 * 2. 如果支持，则启用回声取消功能
 * 3. 如果不支持，则禁用回声取消功能
 * 4. 处理完成后，释放资源
 */
public final class EchoCancelHelper {
    public static boolean available;
    public static boolean echoEnabled;
    public static int sessionId;
    public static AcousticEchoCanceler canceler;
    public static final EchoCancelHelper INSTANCE;

    public final boolean isEnabled() {
        return echoEnabled;
    }

    public final boolean isAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final void release() {
        if (canceler != null) {
            canceler.release();
        }
    }

    /**
     * echoEnabled ends false when the effect is unavailable or create returns null; sessionId
     * changes only on success.
     */
    public final void enable(int sessionId) {
        if (this.isAvailable()) {
            canceler = AcousticEchoCanceler.create(sessionId);
            AcousticEchoCanceler created = canceler;
            if (created != null) {
                echoEnabled = true;
                if (created != null) {
                    created.setEnabled(true);
                }
                EchoCancelHelper.sessionId = sessionId;
            } else {
                echoEnabled = false;
            }
        } else {
            echoEnabled = false;
        }

    }

    static {
        INSTANCE = new EchoCancelHelper();
    }

    private final byte[] processSamples(byte[] samples) {
        return new byte[0];
    }

    /**
     * Arrays must match in length and width must be 8 or 16. The processed output is copied only
     * when its length equals resultData's, and each failed check logs and returns, leaving
     * resultData as it was.
     */
    public final void processAudio(int width, int rate, @NotNull byte[] sourceData, @NotNull byte[] resultData) {
        if (sourceData.length != resultData.length) {
            Log.e("AGC", "byte array size error");
            return;
        }
        if (width != 8 && width != 16) {
            Log.e("AGC", "pcm rate is not fit");
            return;
        }
        byte[] processed = this.processSamples(sourceData);
        if (processed.length != resultData.length) {
            Log.e("AGC", "result data error");
            return;
        }
        int length = resultData.length;

        for (int i = 0; i < length; ++i) {
            resultData[i] = processed[i];
        }
    }
}
