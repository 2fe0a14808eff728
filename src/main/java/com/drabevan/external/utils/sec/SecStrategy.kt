package com.drabevan.external.utils.sec

import android.content.Context

/**
 * How Sec encrypts: Sec forwards each call to the strategy set by Sec.init. A failed encrypt or
 * decrypt gives null.
 */
interface SecStrategy {
    fun init(context: Context)

    fun encrypt(plaintext: String, associatedData: String): String?

    fun decrypt(ciphertext: String, associatedData: String): String?
}
