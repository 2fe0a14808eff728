/*
 * Provides key exchange and authenticated encryption steps. generateEcKeyPair makes a secp256r1
 * pair. ecdhSharedSecret combines a raw private scalar with an encoded peer point into a shared
 * secret. deriveAesKey turns two inputs and a third byte array into a 16-byte AES key with
 * HKDF-SHA256. The four aesCcm methods encrypt or decrypt with AES-CCM through processCipher. Each
 * call builds its own Bouncy Castle objects, so no state is shared between calls.
 * generateEcKeyPair, deriveAesKey, ecdhSharedSecret and the two WithAad methods print any
 * exception and return null. aesCcmEncrypt, aesCcmDecrypt and processCipher let failures reach the
 * caller.
 */
package n.v.c.m.a3.h0.crypto;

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
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

public class CryptoUtils {

    /**
     * 生成ECDH椭圆曲线密钥对
     */
    @Nullable
    public static KeyPair generateEcKeyPair() {
        KeyPair keyPair = null;
        try {
            // Uses the secp256r1 named curve, the same curve ecdhSharedSecret decodes points on,
            // with a fresh SecureRandom. The provider instance is passed directly rather than
            // registered. Any failure leaves keyPair null.
            ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec("secp256r1");
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
            g.initialize(spec, new SecureRandom());
            keyPair = g.generateKeyPair();
            ECPublicKey pub = (ECPublicKey) keyPair.getPublic();
            ECPrivateKey pri = (ECPrivateKey) keyPair.getPrivate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyPair;
    }

    public static byte[] aesCcmEncrypt(byte[] key, byte[] nonce, byte[] src) {
        AESEngine engine = new AESEngine();
        // Bouncy Castle takes the MAC size in bits, so the tag is 4 bytes and the output is 4
        // bytes longer than src. A nonce outside CCM's 7 to 13 bytes, or a bad key length, throws
        // to the caller.
        int macSize = 32;
        AEADParameters params = new AEADParameters(new KeyParameter(key), macSize, nonce);
        CCMBlockCipher cipher = new CCMBlockCipher(engine);
        cipher.init(true, params);
        return processCipher(cipher, src);
    }

    /**
     * 由两个密钥和盐派生共享密钥，用于创建AES密钥。
     *
     * @param aPublic  peer's public key
     * @param aPrivate local private key
     */
    @Nullable
    public static SecretKey deriveAesKey(byte[] aPublic, byte[] aPrivate, byte[] aSalt) {
        SecretKey sharedAesKey = null;
        try {
            at.favre.lib.crypto.HKDF derivation = at.favre.lib.crypto.HKDF.fromHmacSha256();
            // HKDF extract is given aPrivate as its first argument and aPublic as its second. Its
            // result feeds expand below, with aSalt as expand's second argument.
            byte[] sharedSecret = derivation.extract(aPrivate, aPublic);
            // Asks for 16 bytes of key material, an AES-128 key as the AES-CCM helpers here use.
            byte[] sharedAesKeyBytes = derivation.expand(sharedSecret, aSalt, 16);
            sharedAesKey = new SecretKeySpec(sharedAesKeyBytes, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedAesKey;
    }

    /**
     * 对数据进行AES-CCM加密，AAD参数
     *
     * @param key   session key
     * @param nonce nonce
     * @param src   数据
     */
    @Nullable
    public static byte[] aesCcmEncryptWithAad(byte[] key, byte[] aad, byte[] nonce, byte[] src) {
        byte[] result = null;
        try {
            AESEngine engine = new AESEngine();
            int macSize = 32;
            // The aad is authenticated but not encrypted, so decryption must pass the same aad;
            // otherwise the tag check fails and null is returned.
            AEADParameters params = new AEADParameters(new KeyParameter(key), macSize, nonce, aad);
            CCMBlockCipher cipher = new CCMBlockCipher(engine);
            cipher.init(true, params);
            //加密数据
            result = processCipher(cipher, src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] aesCcmDecrypt(byte[] key, byte[] nonce, byte[] src) {
        AESEngine engine = new AESEngine();
        int macSize = 32;
        AEADParameters params = new AEADParameters(new KeyParameter(key), macSize, nonce);
        CCMBlockCipher cipher = new CCMBlockCipher(engine);
        // Decryption checks the 4-byte tag at the end of src. A mismatch surfaces from
        // processCipher as IllegalStateException, which this method, unlike aesCcmDecryptWithAad,
        // does not catch.
        cipher.init(false, params);
        return processCipher(cipher, src);
    }

    public static short readShortLittleEndian(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Returns a signed short from the first two bytes, so {0xFF, 0xFF} gives -1, whereas
        // ByteUtils.readShortLittleEndian gives 65535.
        return bb.getShort();
    }

    public static byte[] processCipher(AEADBlockCipher cipher, byte[] src) {
        // getOutputSize accounts for the tag: with this 4-byte tag, encrypting 10 bytes reserves
        // 14, and decrypting 14 reserves 10.
        byte[] out = new byte[cipher.getOutputSize(src.length)];
        //offset, len, length 都是针对 src的，out的offset默认0
        int off = cipher.processBytes(src, 0, src.length, out, 0);        // 加密/解密
        try {
            // CCM buffers input until doFinal, so doFinal writes the bulk of the result and
            // appends the tag or checks it; a failed check becomes IllegalStateException.
            off += cipher.doFinal(out, off);  // 整理结果
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException("unable to encrypt/decrypt", e);
        }
        // Trims the array only when fewer bytes were written than were reserved.
        if (off == out.length) {
            return out;
        } else {
            byte[] tempOut = new byte[off];
            System.arraycopy(out, 0, tempOut, 0, off);
            return tempOut;
        }
    }

    /**
     * 对数据进行AES-CCM解密，AAD参数
     *
     * @param key   session key
     * @param nonce nonce
     * @param src   数据
     */
    @Nullable
    public static byte[] aesCcmDecryptWithAad(byte[] key, byte[] aad, byte[] nonce, byte[] src) {
        byte[] result = null;
        try {
            AESEngine engine = new AESEngine();
            int macSize = 32;
            AEADParameters params = new AEADParameters(new KeyParameter(key), macSize, nonce, aad);
            CCMBlockCipher cipher = new CCMBlockCipher(engine);
            cipher.init(false, params);
            //解密数据
            result = processCipher(cipher, src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算 sharedSecret: ecdh 两个密钥进行ECDH计算，得到共享密钥SharedKey
     *
     * @param aPubKey  peer's public key
     * @param aPriKey  local's private key
     */
    public static byte[] ecdhSharedSecret(byte[] aPubKey, byte[] aPriKey) {
        byte[] sharedAesKey = null;
        try {
            // 域参数准备
            String domainName = "secp256r1";
            ECParameterSpec ecParameterSpec = ECNamedCurveTable.getParameterSpec(domainName);
            ECParameterSpec ecParameters = new ECParameterSpec(ecParameterSpec.getCurve(),ecParameterSpec.getG(),ecParameterSpec.getN(),ecParameterSpec.getH(),ecParameterSpec.getSeed());
            // A基于ECDH算法，使用自己的私钥PriKeyA和B的公钥PubKeyB创建本地密钥SharedKeyA
            ECPrivateKeySpec PriKeyA = new ECPrivateKeySpec(new BigInteger(1, aPriKey), ecParameters);
            // decodePoint takes the peer key as an encoded curve point in compressed or
            // uncompressed form; bytes that do not decode to a valid point throw, and the method
            // returns null.
            ECPublicKeySpec PubKeyB = new ECPublicKeySpec((ecParameters.getCurve().decodePoint(aPubKey)), PriKeyA.getParams());
            KeyFactory mKeyFactory = KeyFactory.getInstance("ECDH", new BouncyCastleProvider());
            PublicKey mPublicKey = mKeyFactory.generatePublic(PubKeyB);
            PrivateKey mPrivateKey = mKeyFactory.generatePrivate(PriKeyA);
            KeyAgreement aKeyAgree = KeyAgreement.getInstance("ECDH", new BouncyCastleProvider());
            aKeyAgree.init(mPrivateKey);
            aKeyAgree.doPhase(mPublicKey, true);
            // Returns the raw agreed secret with no hashing or key derivation applied.
            sharedAesKey = aKeyAgree.generateSecret();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedAesKey;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Adding 256 turns a negative byte into 0..255, so -1 gives ff; values below 16 get a
            // leading 0.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * 数组字符转字节
     */
    public static byte[] hexToBytes(String hexStr) {
        int length = hexStr.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            // Reads digit pairs with Character.digit, which accepts both letter cases; an
            // odd-length string throws at charAt(i + 1).
            bytes[i / 2] = (byte) ((Character.digit(hexStr.charAt(i), 16) << 4)
                    + Character.digit(hexStr.charAt(i + 1), 16));
        }
        return bytes;
    }

}
