/*
 * Provides the steps of a P-256 key exchange and AES-CCM message protection using Bouncy Castle.
 * It generates an EC key pair, computes an ECDH shared secret from raw key bytes, stretches the
 * secret with HKDF-SHA256, and encrypts or decrypts with AES-CCM, with or without associated data.
 * Each CCM method builds a fresh cipher and hands it to processCipher, which runs it and trims the
 * output. aesCcmEncrypt and aesCcmDecrypt let processCipher's IllegalStateException propagate,
 * while the other key and cipher methods catch exceptions and return null.
 */
package app.crypto;

import androidx.annotation.Nullable;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECKeySpec;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

public class CryptoUtils {

    @Nullable
    public static KeyPair generateEcKeyPair() {
        KeyPair pair = null;
        try {
            ECNamedCurveParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec("secp256r1");
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
            kpg.initialize(ecSpec, new SecureRandom());
            pair = kpg.generateKeyPair();
            ECPublicKey publicKey = (ECPublicKey) pair.getPublic();
            ECPrivateKey privateKey = (ECPrivateKey) pair.getPrivate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pair;
    }

    public static byte[] aesCcmEncrypt(byte[] key, byte[] nonce, byte[] dataToEncrypt) {
        AESEngine engine = new AESEngine();
        // The tag length is given in bits: 32 means a 4-byte tag appended to the ciphertext, so a
        // 10-byte plaintext encrypts to 14 bytes.
        AEADParameters ccmParameters = new AEADParameters(new KeyParameter(key), 32, nonce);
        CCMBlockCipher ccmBlockCipher = new CCMBlockCipher(engine);
        ccmBlockCipher.init(true, ccmParameters);
        return processCipher(ccmBlockCipher, dataToEncrypt);
    }

    @Nullable
    public static SecretKey deriveSecretKey(byte[] sharedSecret, byte[] salt, byte[] info) {
        try {
            // extract with the salt, then expand with the info to a 64-byte key
            at.favre.lib.crypto.HKDF hkdf = at.favre.lib.crypto.HKDF.fromHmacSha256();
            byte[] byteDerivedKey = hkdf.expand(hkdf.extract(salt, sharedSecret), info, 64);
            return new SecretKeySpec(byteDerivedKey, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static byte[] aesCcmEncryptWithAad(byte[] key, byte[] aad, byte[] nonce, byte[] dataToEncrypt) {
        try {
            AESEngine engine = new AESEngine();
            // The aad is authenticated but not encrypted, so decryption must be given identical
            // aad bytes.
            AEADParameters ccmParameters = new AEADParameters(new KeyParameter(key), 32, nonce, aad);
            CCMBlockCipher ccmBlockCipher = new CCMBlockCipher(engine);
            ccmBlockCipher.init(true, ccmParameters);
            return processCipher(ccmBlockCipher, dataToEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] aesCcmDecrypt(byte[] key, byte[] nonce, byte[] ciphertext) {
        AESEngine engine = new AESEngine();
        AEADParameters ccmParameters = new AEADParameters(new KeyParameter(key), 32, nonce);
        CCMBlockCipher ccmBlockCipher = new CCMBlockCipher(engine);
        // Expects the 4-byte tag at the end of the ciphertext, so the output is 4 bytes shorter
        // than the input. A wrong key, nonce or tag makes doFinal fail, and the resulting
        // IllegalStateException is not caught here.
        ccmBlockCipher.init(false, ccmParameters);
        return processCipher(ccmBlockCipher, ciphertext);
    }

    public static short readShortLittleEndian(byte[] byteArray) {
        // Reads the first two bytes low byte first, so {0x34, 0x12} gives 0x1234 (4660). Fewer
        // than two bytes throws BufferUnderflowException.
        return ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    public static byte[] processCipher(AEADBlockCipher cipher, byte[] data) {
        // getOutputSize is an upper bound. CCM buffers its input and emits the result in doFinal,
        // so length is summed across both calls and the array is trimmed when it came out shorter.
        byte[] tmp = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, tmp, 0);
        try {
            length += cipher.doFinal(tmp, length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException("unable to encrypt/decrypt", e);
        }
        byte[] rv;
        if (length == tmp.length) {
            rv = tmp;
        } else {
            rv = new byte[length];
            System.arraycopy(tmp, 0, rv, 0, length);
        }
        return rv;
    }

    public static byte[] aesCcmDecryptWithAad(byte[] key, byte[] aad, byte[] nonce, byte[] ciphertext) {
        try {
            AESEngine engine = new AESEngine();
            AEADParameters ccmParameters = new AEADParameters(new KeyParameter(key), 32, nonce, aad);
            CCMBlockCipher ccmBlockCipher = new CCMBlockCipher(engine);
            ccmBlockCipher.init(false, ccmParameters);
            // A failed tag check returns null instead of throwing, so callers cannot tell bad
            // input from other errors.
            return processCipher(ccmBlockCipher, ciphertext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] ecdhSharedSecret(byte[] publicKey, byte[] privateKey) {
        try {
            ECParameterSpec ecParams = ECNamedCurveTable.getParameterSpec("secp256r1");
            ECParameterSpec parameterSpec = new ECParameterSpec(ecParams.getCurve(), ecParams.getG(), ecParams.getN(), ecParams.getH(), ecParams.getSeed());

            ECKeySpec ecPrivateKeySpec = new ECPrivateKeySpec(
                    new BigInteger(1, privateKey), parameterSpec
            );

            ECPublicKeySpec keySpec = new ECPublicKeySpec(
                    parameterSpec.getCurve().decodePoint(publicKey), ecPrivateKeySpec.getParams()
            );
            KeyFactory keyFact = KeyFactory.getInstance("ECDH", new BouncyCastleProvider());

            PublicKey pubKey = keyFact.generatePublic(keySpec);
            PrivateKey priKey = keyFact.generatePrivate(ecPrivateKeySpec);

            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH", new BouncyCastleProvider());
            keyAgreement.init(priKey);
            keyAgreement.doPhase(pubKey, true);

            return keyAgreement.generateSecret();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble goes first, and the inner loop's second pass reuses digital for the
            // low nibble. Adding 0x30 maps 0-9 to '0'-'9', and 0x61 maps 10-15 to 'a'-'f', so byte
            // 0xAF becomes "af".
            digital = bytes[i] >>> 4 & 0x0f;
            for (int j = 0; j < 2; j++) {
                if (digital >= 0 && digital <= 9) {
                    md5str.append((char) (digital + 0x30));
                } else {
                    md5str.append((char) (digital - 10 + 0x61));
                }
                digital = bytes[i] & 0x0f;
            }
        }
        return md5str.toString();

    }

    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of characters forms one byte, high digit first, so "1f" gives (1<<4)+15 =
            // 31. An odd length throws at the last charAt, and a non-hex character contributes -1.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
