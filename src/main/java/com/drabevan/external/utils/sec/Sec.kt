/*
 * Forwards string encryption and decryption to a single SecStrategy that is chosen at startup.
 */
package com.drabevan.external.utils.sec

import android.content.Context
import kotlin.jvm.JvmStatic

object Sec {
    /**
     * Calling encrypt or decrypt before init throws, because this lateinit field is still unset.
     */
    lateinit var secStrategy: SecStrategy
    @JvmStatic
    fun init(context: Context, secStrategy: SecStrategy) {
        this.secStrategy = secStrategy
        this.secStrategy.init(context)
    }
    @JvmStatic
    fun encrypt(plaintext: String, associatedData: String = ""): String? {
        return secStrategy.encrypt(plaintext, associatedData)
    }
    @JvmStatic
    fun decrypt(ciphertext: String, associatedData: String = ""): String? {
        return secStrategy.decrypt(ciphertext, associatedData)
    }
}
