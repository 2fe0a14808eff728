/*
 * Encrypts a string with the RSA public key of a certificate stored in the app's assets and
 * returns the ciphertext as Base64. encrypt parses the certificate, which as a side effect sets
 * the shared blockSize. It then cuts the text into character chunks and those into byte-bounded
 * parts, encrypts each part on its own and joins the cipher blocks.
 */
package app.device.util2

import android.util.Base64
import app.core.common.base.context.AppContext
import app.logging.Logger
import java.io.InputStream
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher

object RsaEncryptor {
    const val CERT_FILE_NAME = "evririo.cer"
    /**
     * Written by every certificate parse and read by encrypt when sizing chunks; it stays 0 until
     * the first parse.
     */
    @JvmField
    var blockSize: Int = 0

    const val CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    const val CERT_TYPE = "X.509"

    @Throws(CertificateException::class)
    private fun parseCertificate(inputStream: InputStream): Certificate {
        val factory = CertificateFactory.getInstance(CERT_TYPE)
        val certificate = factory.generateCertificate(inputStream)
        // Half the modulus length in bytes: a 2048-bit key gives 2048 / 16 = 128, so encrypt cuts
        // 117-unit pieces.
        blockSize = (certificate.publicKey as RSAPublicKey).modulus.bitLength() / 16
        return certificate
    }

    /**
     * For length 250 and size 117, d = 2 and m = 16, giving the pieces 0..117, 117..234 and
     * 234..250; an empty source yields an empty array.
     */
    private fun splitIntoChunks(source: String, chunkSize: Int): Array<String> {
        val d = source.length / chunkSize
        val m = source.length % chunkSize
        val count = d + if (m == 0) 0 else 1
        return Array<String>(count) { arg ->
            when (arg) {
                count - 1 -> {
                    if (m == 0) source.substring(arg * chunkSize, arg * chunkSize + chunkSize)
                    else source.substring(arg * chunkSize, arg * chunkSize + m)
                }
                else -> {
                    source.substring(arg * chunkSize, arg * chunkSize + chunkSize)
                }
            }
        }
    }

    /**
     * Cuts chunk at character boundaries into pieces whose UTF-8 encoding fits in maxBytes.
     */
    private fun splitByBytes(chunk: String, maxBytes: Int): List<String> {
        val parts = ArrayList<String>()
        var start = 0
        while (start < chunk.length) {
            var end = start
            var bytes = 0
            while (end < chunk.length) {
                // A surrogate pair is measured and kept as one unit, so a part never ends between
                // its two halves.
                val next = if (Character.isHighSurrogate(chunk[end]) && end + 1 < chunk.length) end + 2 else end + 1
                val size = chunk.substring(end, next).toByteArray().size
                // The end > start test lets one unit through even when it alone exceeds maxBytes,
                // so every outer pass advances start.
                if (bytes + size > maxBytes && end > start) break
                bytes += size
                end = next
            }
            parts.add(chunk.substring(start, end))
            start = end
        }
        return parts
    }

    @JvmStatic
    @Throws(Exception::class)
    fun encrypt(source: String): String {
        // Each doFinal adds one modulus-length block; output past 20 × 1024 bytes throws an index
        // exception, which the catch logs and rethrows.
        val encrypted = ByteArray(20 * 1024)
        try {
            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            val input = AppContext.get().resources.assets.open(CERT_FILE_NAME)
            // The parse must come before the split below, because it sets the blockSize that the
            // chunk size is computed from.
            val publicKey = input.use { parseCertificate(it) }
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            var offset = 0
            // PKCS#1 padding takes 11 bytes of each block
            val chunks = splitIntoChunks(source, blockSize - 11)
            for (chunk in chunks) {
                for (part in splitByBytes(chunk, blockSize - 11)) {
                    val subEncrypted = cipher.doFinal(part.toByteArray())
                    for (i in subEncrypted.indices) {
                        encrypted[offset++] = subEncrypted[i]
                    }
                }
            }
            return Base64.encodeToString(encrypted, 0, offset, Base64.DEFAULT)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.error(ex)
            throw ex
        }
    }
}
