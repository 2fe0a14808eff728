/*
 * Wraps a native echo cancellation core behind a numeric handle that is stored on the core object.
 * The constructor creates the native instance with defaults of 8000, 1 channel and mode 4, and the
 * instance methods pass that handle to native calls. A handle of 0 means released or never
 * created, and the instance methods then return -1. The static key helpers catch
 * UnsatisfiedLinkError and return fixed fallback values, while the two run-length getters let it
 * propagate. release zeroes the handle before freeing it, and finalize calls release.
 */
package app.audio;

import jni.AcousticEchoCancellationCore;

public class EchoCanceller {

    public final String tag = EchoCanceller.class.getSimpleName();

    public AcousticEchoCancellationCore core;
    public int sampleRate;
    public int channels;
    public int mode;

    public EchoCanceller() {
        core = new AcousticEchoCancellationCore();
        sampleRate = 8000;
        channels = 1;
        mode = 4;
        // The handle lives on the core object rather than in this class, and every later instance
        // method checks it for 0 before calling into the library.
        core.handle = core.Create();
    }

    /**
     * 获取对称数字签名密钥长度
     *
     * @return 密钥长度; 本地库不可用时返回 11
     */
    public static int getKeyLength() {
        int result = 11;
        try {
            result = AcousticEchoCancellationCore.GetKeyLen();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取一次最大可处理字节数
     */
    public static int getMaxRunByteLength() {
        return AcousticEchoCancellationCore.GetOnceRunMaxByteLen();
    }

    /**
     * 获取一次处理所需的最小字节数
     */
    public static int getMinRunByteLength() {
        return AcousticEchoCancellationCore.GetOnceRunMinByteLen();
    }

    /**
     * 设置参数
     *
     * @param sampleRate 采样率
     * @param channels   通道数
     * @param mode       消噪模式
     * @return -1 - 未初始化; 其它值 - 本地库返回值
     */
    public int setConfig(int sampleRate, int channels, int mode) {
        if (core.handle == 0)
            return -1;

        // The fields are updated before the native call, so they keep the new values even when Set
        // reports failure; reset relies on them to restore the configuration.
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.mode = mode;

        return core.Set(core.handle, this.sampleRate, this.channels, this.mode);
    }

    /**
     * 重置; 本地库调用失败时重新创建并恢复参数
     *
     * @return -1 - 未初始化; 其它值 - 本地库返回值
     */
    public int reset() {
        if (core.handle == 0)
            return -1;
        try {
            return core.Reset(core.handle);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // After a link error, release frees and zeroes the old handle, Create makes a new
            // instance, and the stored parameters are applied again; the method then returns 0
            // whatever Create or setConfig produced.
            release();
            core.handle = core.Create();
            setConfig(sampleRate, channels, mode);
        }
        return 0;
    }

    @Override
    public void finalize() {
        try {
            // Any Throwable from release or the superclass finalizer is printed and swallowed, so
            // finalization does not throw.
            release();
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @return -1 - 未初始化; -2 - 参数为空; 其它值 - 本地库返回值
     */
    public int getOutput(int[] nearendBufferSize, int[] farendBufferSize, int[] alignmentBufferSize) {
        if (core.handle == 0)
            return -1;
        // The non-short-circuit | evaluates all three references; any null array returns -2 before
        // the native call is made.
        if (nearendBufferSize == null |
                farendBufferSize == null |
                alignmentBufferSize == null)
            return -2;

        return core.Get(core.handle, nearendBufferSize, farendBufferSize, alignmentBufferSize);
    }

    /**
     * 校验对称密钥的合法性
     *
     * @return 本地库返回值; 本地库不可用时返回 -2
     */
    public static int verifyKey(byte[] md5, int key, int keyLen) {
        int result = -2;
        try {
            result = AcousticEchoCancellationCore.VerifyKey(md5, key, keyLen);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        return result;
    }

    public int process(byte[] input, int inputLength, byte[] output, int outputLength, int option) {
        if (core.handle == 0)
            return -1;
        return core.Run(core.handle, input, inputLength, output, outputLength, option);
    }

    public int release() {
        if (core.handle == 0)
            return -1;
        // Copying the handle and zeroing the field before Release makes a second release,
        // including one from finalize, return -1 instead of passing the same handle again.
        long handle = core.handle;
        core.handle = 0;
        return core.Release(handle);
    }

    /**
     * 生成密钥
     *
     * @param outAry   密钥及其他信息输出数组
     * @param moduloAt 输出计算模
     * @param keyLen   密码长度
     * @return 本地库返回值; 本地库不可用时返回 0
     */
    public static int generateKey(byte[] outAry, int moduloAt, int keyLen) {
        int result = 0;
        try {
            result = AcousticEchoCancellationCore.GenKey(outAry, moduloAt, keyLen);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        return result;
    }
}
