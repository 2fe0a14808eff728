/*
 * Boosts or attenuates 16-bit little-endian PCM toward a target loudness band, and separately
 * switches on the platform AutomaticGainControl effect for an audio session. applyGain validates
 * its buffers and hands the source to customAgc. customAgc measures the block with PcmInfo, scales
 * each sample by a single factor and returns a new array, which applyGain copies into the caller's
 * array. State lives in static fields shared by every caller of INSTANCE, so enableSystemAgc and
 * release act on the same single control object.
 */
package app.audio.noise;

import android.media.audiofx.AutomaticGainControl;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

import kotlin.math.MathKt;

/**
 * 实现自动增益功能
 * 实现方式：
 * 1. 系统增益：通过 AutomaticGainControl 类进行增益处理
 * 2. 自定义增益：根据 PCM 数据的平均幅值放大或缩小音量
 */
public final class AutomaticGainHelper {
    /**
     * Thresholds on the mean absolute sample value; customAgc compares against the same numbers
     * written as literals.
     */
    public static final int MIN_NOICE_DB = 16;
    public static final int MIN_ABS_DB = 1000;
    public static final int MAX_ABS_DB = 2000;
    public static AutomaticGainControl automaticGainControl;
    public static boolean enabled;
    public static int sessionId;
    public static boolean available;
    public final static AutomaticGainHelper INSTANCE = new AutomaticGainHelper();

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isAvailable() {
        return AutomaticGainControl.isAvailable();
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final void release() {
        AutomaticGainControl control = automaticGainControl;
        if (control != null) {
            control.release();
        }
    }

    /**
     * Creates the effect for the given session; enabled ends false when the effect is unavailable
     * or create returns null, and sessionId changes only on success.
     */
    public final void enableSystemAgc(int sessionId) {
        if (AutomaticGainControl.isAvailable()) {
            automaticGainControl = AutomaticGainControl.create(sessionId);
            AutomaticGainControl control = automaticGainControl;
            if (control != null) {
                enabled = true;
                if (control != null) {
                    control.setEnabled(true);
                }
                AutomaticGainHelper.sessionId = sessionId;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }

    }

    /**
     * Both arrays must have equal length and pcmRate must be 8 or 16, otherwise an error is logged
     * and resultData is left untouched.
     */
    public final void applyGain(int pcmRate, int agcDb, @NotNull byte[] sourceData, @NotNull byte[] resultData) {
        if (sourceData.length != resultData.length) {
            Log.e("AGC", "byte array size error");
        } else if (pcmRate == 8 || pcmRate == 16) {
            byte[] amplified = this.customAgc(agcDb, sourceData);
            if (amplified.length != resultData.length) {
                Log.e("AGC", "result data error");
            } else {
                int length = resultData.length;

                for (int i = 0; i < length; ++i) {
                    resultData[i] = amplified[i];
                }

            }
        } else {
            Log.e("AGC", "pcm rate is not fit");
        }
    }

    /**
     * 将 byte[] 转为 short (高8 | 低8)
     */
    private final short getShort(byte[] data, int start) {
        // Reads two bytes as little-endian, so bytes 0x34, 0x12 give 0x1234; masking with 255
        // stops sign extension of the low byte.
        int lowVal = data[start] & 255;
        int highVal = data[start + 1] & 255;
        short value = (short) (highVal << 8 | lowVal);
        return value;
    }

    private final byte[] customAgc(int agcDb, byte[] pcmData) {
        byte[] resultBuffer = new byte[pcmData.length];
        PcmInfo pcmInfo = new PcmInfo(pcmData);
        Log.d("AGC", pcmInfo.toString());
        double agcParam = 1.0;
        // A mean below 16 leaves the factor at 1.0. A mean of 500 gives 1000 / 500 = 2.0, a mean
        // of 4000 gives 2000 / 4000 = 0.5, and means from 1000 to 2000 keep 1.0.
        if (pcmInfo.getMeanDb() >= 16) {
            if (pcmInfo.getMeanDb() < 1000) {
                agcParam = 1000.0F / pcmInfo.getMeanDb();
            } else if (pcmInfo.getMeanDb() > 2000) {
                agcParam = 2000.0F / pcmInfo.getMeanDb();
            }
        }

        double logAgcParam = agcParam;
        Log.d("AGC", "agc factor : " + logAgcParam);
        int i = 0;
        int len = pcmData.length;

        while (i < len) {
            short curVal = this.getShort(pcmData, i);
            // Samples within plus or minus 16 are left unscaled. The product is truncated to int
            // and then to short, so values past the short range wrap: for example 20000 × 2.0 =
            // 40000 becomes -25536.
            if (Math.abs(curVal) > 16) {
                curVal = (short) ((int) ((double) curVal * logAgcParam));
            }

            // Writes the sample back low byte first, matching the order getShort reads.
            resultBuffer[i] = (byte) (curVal & 255);
            resultBuffer[i + 1] = (byte) (curVal >> 8 & 255);
            i += 2;
        }

        return resultBuffer;
    }

    /**
     * Static bridge letting the nested PcmInfo reach the private getShort through INSTANCE.
     */
    public static final short readShortAt(AutomaticGainHelper helper, byte[] data, int start) {
        return helper.getShort(data, start);
    }

    /**
     * Summary of one PCM block measured on absolute sample values: the largest, the smallest, and
     * the integer mean over length / 2 samples.
     */
    public static final class PcmInfo {
        public final int length;
        public short maxDb;
        public short minDb;
        public int meanDb;

        @Override
        @NotNull
        public String toString() {
            return "PcmInfo(len=" + this.length + ", maxDb=" + (int) this.maxDb
                    + ", minDb=" + (int) this.minDb + ", meanDb=" + this.meanDb + ")";
        }

        public PcmInfo(@NotNull byte[] pData) {

            this.length = pData.length;
            this.maxDb = -32768;
            this.minDb = 32767;
            this.maxDb = -32768;
            this.minDb = 32767;

            // Each step reads one 16-bit sample; for samples 100 and -300, max is 300, min is 100,
            // and the sum 400 divided by 2 samples gives meanDb 200.
            for (int i = 0; i < pData.length; i += 2) {
                short s = (short) Math.abs(AutomaticGainHelper.readShortAt(AutomaticGainHelper.INSTANCE, pData, i));
                if (this.maxDb < s) {
                    this.maxDb = s;
                }

                if (this.minDb > s) {
                    this.minDb = s;
                }

                this.meanDb += s;
            }

            this.meanDb /= this.length / 2;
        }

        public final int getLength() {
            return length;
        }

        public final short getMaxDb() {
            return this.maxDb;
        }

        public final void setMaxDb(short maxDb) {
            this.maxDb = maxDb;
        }

        public final short getMinDb() {
            return this.minDb;
        }

        public final void setMinDb(short minDb) {
            this.minDb = minDb;
        }

        public final int getMeanDb() {
            return this.meanDb;
        }

        public final void setMeanDb(int meanDb) {
            this.meanDb = meanDb;
        }
    }
}
