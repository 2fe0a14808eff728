/*
 * Seals and opens strings with AES-GCM under one key that init creates on the first run and
 * reloads on later runs; runCatching turns every failure in encrypt or decrypt into null.
 */
package com.drabevan.external.utils.sec

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's SecStrategy: AES-GCM with a random key kept in the app's private preferences. Each
 * ciphertext is Base64 of a fresh 12-byte nonce followed by the sealed bytes; associatedData is
 * bound as GCM's additional data.
 */
class AesSecStrategy : SecStrategy {
    /**
     * Null until init runs, so calls made before it fail and give null.
     */
    private var key: SecretKeySpec? = null

    override fun init(context: Context) {
        val prefs = context.getSharedPreferences("sec_key", Context.MODE_PRIVATE)
        var stored = prefs.getString("k", null)
        if (stored == null) {
            // 32 random bytes make an AES-256 key; commit writes it before init returns.
            val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP)
            prefs.edit().putString("k", stored).commit()
        }
        key = SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
    }

    override fun encrypt(plaintext: String, associatedData: String): String? = runCatching {
        val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
        // A 3-byte plaintext gives 19 sealed bytes because GCM adds a 16-byte tag; with the nonce
        // that is 31 bytes, which encode to 44 Base64 characters.
        val sealed = cipher(Cipher.ENCRYPT_MODE, nonce, associatedData).doFinal(plaintext.toByteArray())
        Base64.encodeToString(nonce + sealed, Base64.NO_WRAP)
    }.getOrNull()

    override fun decrypt(ciphertext: String, associatedData: String): String? = runCatching {
        val bytes = Base64.decode(ciphertext, Base64.NO_WRAP)
        // The first 12 bytes are the nonce; input shorter than that, a changed byte or a different
        // associatedData throws here or in doFinal.
        val plain = cipher(Cipher.DECRYPT_MODE, bytes.copyOfRange(0, 12), associatedData)
            .doFinal(bytes, 12, bytes.size - 12)
        String(plain)
    }.getOrNull()

    private fun cipher(mode: Int, nonce: ByteArray, associatedData: String): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, key, GCMParameterSpec(128, nonce))
            updateAAD(associatedData.toByteArray())
        }
}
