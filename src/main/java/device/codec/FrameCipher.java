package device.codec;

import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.FrameEntity;

import p2p.camera.util.FrameCrypto;

/**
 * The camera stream's crypto for the session manager; the same scheme as FrameCrypto (an X25519
 * key pair, the agreed shared key, XSalsa20 frames led by their nonce, keys as hex text).
 */
public final class FrameCipher {
    private FrameCipher() {
    }

    /**
     * Fills the public key and the private key (random) arrays with a new key pair.
     */
    public static void initKey(byte[] publicKey, byte[] privateKey) {
        FrameCrypto.setKey(publicKey, privateKey);
    }

    public static String encodeBytes(byte[] key) {
        return FrameCrypto.encode(key);
    }

    public static byte[] decodeBytes(String key) {
        return FrameCrypto.decode(key);
    }

    public static byte[] deriveKey(byte[] devPublicKey, byte[] privateKey) {
        return FrameCrypto.deriveKey(devPublicKey, privateKey);
    }

    public static void decryptFrame(FrameEntity frame, byte[] key) {
        frame.setFrame(decryptPayload(frame.getFrame(), key));
    }

    public static byte[] decryptPayload(byte[] payload, byte[] key) {
        return FrameCrypto.decryptPayload(payload, key);
    }
}
