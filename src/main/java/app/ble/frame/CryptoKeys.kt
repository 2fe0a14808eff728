/*
 * Holds one process-wide set of elliptic-curve and session key material and derives pairing keys
 * from it. A key pair is generated when the object loads, and callers fill the mutable fields such
 * as peerPublicKey, deviceSecret, cipherKey and nonce. computeSharedSecret, computeAuthKey and
 * computeHmac combine those fields. deriveRegisterKeys fills registerKey, registerSalt and
 * registerIv, and deriveLoginKeys mixes registerKey into the shared secret, so it must run after
 * them. encrypt and decrypt then use the aesKey and cipherIv that deriveLoginKeys produced.
 */
package app.ble.frame

import app.crypto.CryptoUtils
import app.crypto.HmacUtil
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.SecureRandom
import org.bouncycastle.jce.interfaces.ECPrivateKey
import org.bouncycastle.jce.interfaces.ECPublicKey

object CryptoKeys {

  @JvmField var keyPair: KeyPair? = CryptoUtils.generateEcKeyPair()
  /**
   * The public point encodings are read once at load time, so assigning a new keyPair later leaves
   * these fields describing the first pair.
   */
  @JvmField val compressedPublicKey: ByteArray? = (keyPair?.public as ECPublicKey).q.getEncoded(true)
  @JvmField val uncompressedPublicKey: ByteArray = (keyPair?.public as ECPublicKey).q.getEncoded(false) ?: ByteArray(0)
  /**
   * BigInteger.toByteArray gives the two's-complement scalar, which can be 33 bytes with a leading
   * zero byte.
   */
  @JvmField val privateKeyBytes: ByteArray? = (keyPair?.private as ECPrivateKey).d.toByteArray()
  @JvmField var nonce: ByteArray = ByteArray(16)
  @JvmField var peerPublicKey: ByteArray? = ByteArray(0)
  @JvmField var clientNonce: ByteArray = ByteArray(0)
  @JvmField var sessionHash: ByteArray = ByteArray(0)
  @JvmField var iv: ByteArray = ByteArray(16)

  /** 配对码 */
  @JvmField var pairingCode: ByteArray = ByteArray(0)

  /** AES密钥 */
  @JvmField var aesKey: ByteArray = ByteArray(0)

  /** 盐前部分 */
  @JvmField var saltPrefix: ByteArray = ByteArray(4)

  @JvmField var registerIv: ByteArray = ByteArray(0)
  @JvmField var cipherIv: ByteArray = ByteArray(0)
  @JvmField var initialized: Boolean = true
  @JvmField var cipherKey: ByteArray = ByteArray(16)
  @JvmField var keyLength: Int = 16
  @JvmField var deviceSecret: String = ""

  /** 协议版本号（默认v3） */
  @JvmField var protocolVersion: Byte = 3

  /**
   * 注册数据密钥（32字节）
   */
  @JvmField var registerKey: ByteArray = ByteArray(0)

  /**
   * 注册数据盐（16字节）
   */
  @JvmField var registerSalt: ByteArray = ByteArray(0)

  /**
   * Needs a non-empty peerPublicKey, and the derived output must be at least 61 bytes. Bytes 0–31
   * become registerKey, 32–47 registerSalt and 48–60 a 13-byte registerIv. If derivation returns
   * null, the previous values stay.
   */
  fun deriveRegisterKeys() {
    val info = ByteArray(32)
    "aiot-register-info".toByteArray(StandardCharsets.UTF_8).copyInto(info)
    val salt = ByteArray(32)
    // The salt is the auth key in a zero-filled 32-byte buffer, and the info is the label padded
    // the same way.
    computeAuthKey().copyInto(salt)
    val keyHkdf = CryptoUtils.deriveSecretKey(computeSharedSecret(), salt, info)
    if (keyHkdf != null) {
      val derived = keyHkdf.encoded
      registerKey = derived.copyOfRange(0, 32)
      registerSalt = derived.copyOfRange(32, 48)
      registerIv = derived.copyOfRange(48, 61)
    }
  }

  fun computeAuthKey(): ByteArray {
    val paddedSecret = ByteArray(16) // 补齐16字节
    // copyInto throws if the secret's UTF-8 form is over 16 bytes. For example, "ab" gives 0x61
    // 0x62 followed by 14 zero bytes.
    deviceSecret.toByteArray(StandardCharsets.UTF_8).copyInto(paddedSecret)
    // If xorBytes yields null, the padded secret is used unmixed.
    return ByteUtilsKt.xorBytes(cipherKey, paddedSecret) ?: paddedSecret
  }

  fun encrypt(unEncrypt: ByteArray): ByteArray {
    // aesCcmEncryptWithAad answers null when it fails (an empty key before the login keys are
    // derived), so a failure throws rather than handing back an empty frame.
    return CryptoUtils.aesCcmEncryptWithAad(aesKey, null, cipherIv, unEncrypt)
      ?: throw IllegalStateException("AES-CCM encryption failed")
  }

  /**
   * The last 4 bytes of the plaintext are dropped. Any exception, including output shorter than 4
   * bytes, yields an empty array.
   */
  fun decrypt(encrypt: ByteArray): ByteArray {
    return runCatching {
      CryptoUtils.aesCcmDecryptWithAad(aesKey, null, cipherIv, encrypt).let {
        it.copyOf(it.size - 4)
      }
    }.getOrDefault(ByteArray(0))
  }

  fun computeHmac(): ByteArray {
    // The HMAC key is the 16 nonce bytes followed by the auth key, and the message is the ECDH
    // shared secret.
    val key = nonce + computeAuthKey()
    return HmacUtil.hmacSha256(key, computeSharedSecret()) ?: ByteArray(0)
  }

  fun computeSharedSecret(): ByteArray? {
    // With no peer key there is nothing to agree on, so callers receive null.
    if (peerPublicKey == null || peerPublicKey!!.isEmpty()) {
      return null
    }
    return CryptoUtils.ecdhSharedSecret(peerPublicKey!!, privateKeyBytes)
  }

  fun generateNonce() {
    val random = SecureRandom()
    for (i in 0..15) {
      // Fills all 16 bytes of the existing nonce array in place.
      this.nonce[i] = (random.nextDouble() * 255).toInt().toByte()
    }
  }

  /**
   * Derived bytes 0–15 become aesKey, 16–19 saltPrefix and 20–32 a 13-byte cipherIv. On null
   * derivation, the old keys are kept.
   */
  fun deriveLoginKeys() {
    val sharedSecret = computeSharedSecret()
    val keys = ByteUtilsKt.xorBytes(sharedSecret, this.registerKey)
    // 32 字节盐：使用字符串"aiot-login-salt"的 UTF-8 字节
    val info = ByteArray(32)
    "aiot-login-info".toByteArray(StandardCharsets.UTF_8).copyInto(info)
    val salt = ByteArray(32)
    "aiot-login-salt".toByteArray(StandardCharsets.UTF_8).copyInto(salt)
    val keyHkdf = CryptoUtils.deriveSecretKey(keys, salt, info)
    if (keyHkdf != null) {
      val derived = keyHkdf.encoded
      this.aesKey = derived.copyOfRange(0, 16)
      this.saltPrefix = derived.copyOfRange(16, 20)
      this.cipherIv = derived.copyOfRange(20, 33)
    }
  }
}
