package com.solrato.core.ubt.utils.security.sign

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Builds an upload body: the device/user fields and the events, one line each, gzipped. With a key
 * of at least 16 characters the body is then AES-sealed with its first 16 bytes.
 */
object SignUtils {

    private val UTF_8 = Charset.forName("UTF-8")

    @JvmStatic
    fun sign(privateStr: String, reportStr: String, key: String?): ByteArray {
        val text = privateStr + "\n" + reportStr
        val zipped = ByteArrayOutputStream().also { out ->
            GZIPOutputStream(out).use { it.write(text.toByteArray(UTF_8)) }
        }.toByteArray()
        if (key == null || key.length < 16) return zipped
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.substring(0, 16).toByteArray(UTF_8), "AES"))
            cipher.doFinal(zipped)
        } catch (e: Exception) {
            zipped
        }
    }
}
