/*
 * Helpers: a null-or-empty check and an MD5 digest as lowercase hex, two digits per byte.
 */
package cn.m4399.analy

import java.security.MessageDigest

internal object StringUtils {
    fun isEmpty(s: String?): Boolean = s == null || s.isEmpty()
}

internal object HashUtils {
    fun encryptMD5(data: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
}
