// Stand-in for the JNI binding of the native acoustic echo cancellation library (jni.AcousticEchoCancellationCore),
// which no registry serves. It is a stand-in: it declares the same native methods but ships no native library,
// so every call ends in UnsatisfiedLinkError, the case EchoCanceller already handles as "library not available".
package jni;

public class AcousticEchoCancellationCore {
    public long handle;

    public native long Create();

    public native int Set(long handle, int sampleRate, int channels, int mode);

    public native int Reset(long handle);

    public native int Get(long handle, int[] nearendBufferSize, int[] farendBufferSize, int[] alignmentBufferSize);

    public native int Run(long handle, byte[] input, int inputLength, byte[] output, int outputLength, int option);

    public native int Release(long handle);

    public static native int GetKeyLen();

    public static native int GetOnceRunMaxByteLen();

    public static native int GetOnceRunMinByteLen();

    public static native int VerifyKey(byte[] md5, int key, int keyLen);

    public static native int GenKey(byte[] outAry, int moduloAt, int keyLen);
}
