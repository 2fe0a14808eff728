package app.audio.noise

import android.util.Log

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity
import com.drabevan.module.lock.camera.bean.LockCameraVideoFrameHeader

object DQ1DecryptUtils {
    const val TAG: String = "DQ1DecryptUtils"

    init {
        a0.e.a.a.a()
    }

    /**
     * Pass the public and private key arrays to the native crypto library
     *
     * @param publicKey  the public key array
     * @param privateKey the private key array
     */
    fun setKeys(publicKey: ByteArray, privateKey: ByteArray) {
        try {
            a0.e.a.b.e(publicKey, privateKey)
        } catch (hardCrash: UnsatisfiedLinkError) {
            // If the native library is not linked, the process exits instead of returning.
            System.exit(0)
        }
    }

    /**
     * Generate a shared secret from a private key and remote public key
     *
     * @param remotePublicKey the remote public key
     * @param myPrivateKey    the local private key
     * @return the resulting shared secret byte array
     */
    fun computeSharedSecret(remotePublicKey: ByteArray, myPrivateKey: ByteArray): ByteArray {
        // The shared secret is always 32 bytes; if the native call fails to link, the process
        // exits before it is returned.
        val secret = ByteArray(32)
        try {
            a0.e.a.b.a(secret, remotePublicKey, myPrivateKey)
        } catch (hardCrash: UnsatisfiedLinkError) {
            System.exit(0)
        }
        return secret
    }

    /**
     * Hex-encode some bytes
     *
     * @param key the key to encode
     * @return the hex-encoded key
     */
    fun toHex(key: ByteArray): String {
        return a0.e.a.e.a.b.a(key)
    }

    /**
     * Hex-decode a string
     *
     * @param key the hex-encoded key
     * @return the decoded key bytes
     */
    fun fromHex(key: String): ByteArray {
        return a0.e.a.e.a.b.decode(key)
    }

    /**
     * Decrypt a video frame
     *
     * @param frame the frame data
     * @param key   the key to decrypt with
     * @return the decrypted frame data
     */
    fun decryptVideoFrame(frame: LockCameraFrameEntity, key: ByteArray?): ByteArray? {
        // A null or empty key returns the data unchanged, the same as a header with no NAL list.
        if (key == null || key.size == 0) return frame.data
        val header = frame.header
        val videoFrameHeader = header as LockCameraVideoFrameHeader
        val nonce = fromHex(videoFrameHeader.nonce!!)
        val data = frame.data
        if (videoFrameHeader.nalu == null) {
            return frame.data
        }
        for (naluObj in videoFrameHeader.nalu!!) {
            if (null == naluObj) {
                Log.e(TAG, "nalu 出错，解析失败")
                return null
            }
            val pos: Int = naluObj.pos ?: 0
            val size: Int = naluObj.size ?: 0
            // Rejects a NAL unit whose range lies outside the buffer; the comparison is written as
            // pos > data.size - size so the sum pos + size cannot overflow.
            if (pos < 0 || size < 0 || pos > data.size - size) {
                Log.e(TAG, "nalu 出错，解析失败")
                return null
            }
            // offsets are relative to the start of the NAL unit
            var k: Int = 32
            // Decrypts 16-byte blocks at NAL offsets 32, 192, 352, and so on, stopping before the
            // final 16 bytes; a NAL of 48 bytes or fewer is left untouched.
            while (k < size - 16) {
                val block = ByteArray(16)
                val toDecrypt = ByteArray(16)
                val offset = k + pos

                // copy the block
                System.arraycopy(data, offset, toDecrypt, 0, toDecrypt.size)
                try {
                    a0.e.a.b.m(
                        block,
                        toDecrypt,
                        toDecrypt.size,
                        nonce,
                        key
                    )
                } catch (hardCrash: UnsatisfiedLinkError) {
                    System.exit(0)
                }

                // copy back the result
                System.arraycopy(block, 0, data, offset, block.size)
                k += 160
            }
        }
        return data
    }

    /**
     * Decrypt a frame
     *
     * @param frame    the frame entity
     * @param key      the key to decrypt with
     * @return the decrypted frame data
     */
    fun decryptFrame(frame: LockCameraFrameEntity, key: ByteArray?): ByteArray? {
        if (key == null || key.size == 0) return frame.data

        // decrypt the frame data
        val frameData = frame.data
        val nonce = fromHex(frame.header.nonce!!)
        val output = ByteArray(frameData.size)
        try {
            a0.e.a.b.m(output, frameData, frameData.size, nonce, key)
        } catch (hardCrash: UnsatisfiedLinkError) {
            System.exit(0)
        }
        return output
    }

    /**
     * Generate random bytes
     *
     * @return a random byte sequence whose length is given by the native library
     */
    fun generateRandomBytes(): ByteArray {
        val randomBytes = ByteArray(a0.e.a.b.H1())
        a0.e.a.b.b(randomBytes, randomBytes.size)
        return randomBytes
    }

    /**
     * Decrypt some audio data
     *
     * @param secret    the secret with which to decode
     * @param nonce     the nonce to use for decryption
     * @param audioData the audio data to decrypt
     * @return the decrypted audio data
     */
    fun decryptAudioData(secret: ByteArray?, nonce: ByteArray, audioData: ByteArray): ByteArray {
        if (secret == null || secret.size == 0) return audioData
        val input = audioData
        val output = ByteArray(audioData.size)
        // Unlike the other native calls, a link error here is not caught and propagates to the
        // caller.
        a0.e.a.b.m(output, input, audioData.size, nonce, secret)
        return output
    }
}
