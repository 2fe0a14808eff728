package p2p.camera.util;

import com.drabevan.module.p2p.entity.FrameEntity;

import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.rfc7748.X25519;
import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;

/**
 * The camera stream's crypto: an X25519 key pair for the app, the shared key agreed with the
 * camera's public key, and XSalsa20 for the frames (each encrypted frame starts with its 24-byte
 * nonce). Keys travel as hex text.
 */
public final class FrameCrypto {
    public static final int NONCE_LEN = 24;
    private static final SecureRandom RANDOM = new SecureRandom();

    private FrameCrypto() {
    }

    /**
     * Fills the two 32-byte arrays with a new key pair.
     */
    public static void setKey(byte[] publicKey, byte[] privateKey) {
        X25519.generatePrivateKey(RANDOM, privateKey);
        X25519.generatePublicKey(privateKey, 0, publicKey, 0);
    }

    public static String encode(byte[] key) {
        return Hex.toHexString(key);
    }

    public static byte[] decode(String key) {
        return Hex.decode(key);
    }

    /**
     * The key shared with the device, from its public key and the app's private key.
     */
    public static byte[] deriveKey(byte[] devPublicKey, byte[] appPrivateKey) {
        byte[] sharedKey = new byte[X25519.POINT_SIZE];
        X25519.calculateAgreement(appPrivateKey, 0, devPublicKey, 0, sharedKey, 0);
        return sharedKey;
    }

    public static void decryptFrame(FrameEntity frameEntity, byte[] key) {
        frameEntity.setFrame(decryptPayload(frameEntity.getFrame(), key));
    }

    /**
     * The plain bytes of an encrypted payload (nonce, then cipher text).
     */
    public static byte[] decryptPayload(byte[] payload, byte[] key) {
        byte[] nonce = new byte[NONCE_LEN];
        System.arraycopy(payload, 0, nonce, 0, NONCE_LEN);
        XSalsa20Engine engine = new XSalsa20Engine();
        engine.init(false, new ParametersWithIV(new KeyParameter(key), nonce));
        byte[] plain = new byte[payload.length - NONCE_LEN];
        engine.processBytes(payload, NONCE_LEN, plain.length, plain, 0);
        return plain;
    }
}
