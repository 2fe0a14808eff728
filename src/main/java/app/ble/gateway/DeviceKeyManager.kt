package app.ble.gateway

import at.favre.lib.crypto.HKDF
import n.v.c.m.a3.h0.crypto.CryptoUtils
import n.v.c.m.a3.h0.crypto.HmacUtils
import org.bouncycastle.jce.interfaces.ECPrivateKey
import org.bouncycastle.jce.interfaces.ECPublicKey
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * The keys of the Bluetooth pairing with a gateway (GatewayBleManager's handshake).
 *
 * Registration: the gateway answers the register request with its login flag, the key mode and
 * the pairing-code length; the phone sends its EC public key (secp256r1, uncompressed), gets the
 * gateway's (sessionKey), and proves itself with a signature over the nonce, keyed by the ECDH
 * secret. The gateway then sends the bind key (an HMAC-SHA256 of both public keys' digests, keyed
 * by the ECDH secret), the session secret and a challenge; the register keys come from them.
 * Login: the gateway's new session key and the bind key give the login keys. Frames are then
 * AES-CCM encrypted with the current key and nonce.
 */
object DeviceKeyManager {

    private val random = SecureRandom()

    private var keyPair: KeyPair? = CryptoUtils.generateEcKeyPair()

    /** Version of the pairing protocol the phone speaks. */
    const val protocolVersion: Byte = 1

    /** Whether the session logs in after registering; the gateway can turn it off. */
    var isLogin = true

    /** Digits of the pairing code (productKey). */
    var keyLength = 6

    /** The gateway's Bluetooth address at its start, padded with zeros. */
    val sharedKey = ByteArray(16)

    /** The pairing code, when the gateway asks the phone to make one up. */
    var productKey = ""

    /** The gateway's public key (registration), then its login session key. */
    var sessionKey: ByteArray? = null

    val nonce = ByteArray(16)

    /** The key the phone hands the gateway for this registration. */
    var aesKey: ByteArray = randomBytes(16)

    var bindKey = ByteArray(0)

    var sessionSecret = ByteArray(0)

    var challenge = ByteArray(0)

    private var cipherKey = ByteArray(16)
    private var cipherNonce = ByteArray(13)

    private fun randomBytes(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }

    private fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    fun getPublicKeyUncompressed(): ByteArray? = (keyPair?.public as? ECPublicKey)?.q?.getEncoded(false)

    private fun privateKeyBytes(): ByteArray? = (keyPair?.private as? ECPrivateKey)?.d?.toByteArray()

    /** Digest of the phone's public key. */
    val publicKeyDigest: ByteArray
        get() = sha256(getPublicKeyUncompressed() ?: ByteArray(0))

    /** Digest of the pairing code (of nothing when there is none). */
    fun productKeyDigest(): ByteArray = sha256(productKey.toByteArray(StandardCharsets.UTF_8))

    fun randomizeNonce() {
        random.nextBytes(nonce)
    }

    /** The ECDH secret of the phone's private key and the gateway's key (empty without one). */
    fun computeEcdhSecret(): ByteArray {
        val peerKey = sessionKey ?: return ByteArray(0)
        return CryptoUtils.ecdhSharedSecret(peerKey, privateKeyBytes()) ?: ByteArray(0)
    }

    /** The phone's proof: HMAC-SHA256 of the nonce and the gateway's address, keyed by the ECDH secret. */
    fun computeSignature(): ByteArray =
        HmacUtils.hmacSha256(nonce + sharedKey, computeEcdhSecret()) ?: ByteArray(0)

    private fun deriveKeys(secret: ByteArray, salt: ByteArray, info: String) {
        val hkdf = HKDF.fromHmacSha256()
        val derived = hkdf.expand(hkdf.extract(salt, secret), info.toByteArray(StandardCharsets.UTF_8), 29)
        cipherKey = derived.copyOfRange(0, 16)
        cipherNonce = derived.copyOfRange(16, 29)
    }

    /** Keys of the registration: the ECDH secret, salted with the session secret and the challenge. */
    fun deriveRegisterKeys() {
        deriveKeys(computeEcdhSecret(), sessionSecret + challenge, "gateway-register")
    }

    /** Keys of the login: the ECDH secret with the new session key, salted with the bind key. */
    fun deriveLoginKeys() {
        deriveKeys(computeEcdhSecret(), bindKey, "gateway-login")
    }

    fun encryptPayload(data: ByteArray): ByteArray =
        runCatching { CryptoUtils.aesCcmEncrypt(cipherKey, cipherNonce, data) }.getOrDefault(ByteArray(0))

    fun decryptPayload(data: ByteArray): ByteArray =
        runCatching { CryptoUtils.aesCcmDecrypt(cipherKey, cipherNonce, data) }.getOrDefault(ByteArray(0))

    /** Forgets the pairing: the given session key, fresh phone keys, no derived keys. */
    fun reset(key: ByteArray) {
        sessionKey = key
        keyPair = CryptoUtils.generateEcKeyPair()
        aesKey = randomBytes(16)
        bindKey = ByteArray(0)
        sessionSecret = ByteArray(0)
        challenge = ByteArray(0)
        productKey = ""
        sharedKey.fill(0)
        cipherKey = ByteArray(16)
        cipherNonce = ByteArray(13)
    }
}
