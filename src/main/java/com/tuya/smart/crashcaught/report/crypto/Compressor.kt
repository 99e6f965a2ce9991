/*
 * Encodes the text as UTF-8 and gzips it in memory; use closes the gzip stream, which writes its
 * trailer before the bytes are read.
 */
package com.tuya.smart.crashcaught.report.crypto

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/** Gzip of a crash report's text. */
object Compressor {
    @JvmStatic
    fun compress(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }
}
