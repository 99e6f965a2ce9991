package com.tuya.smart.crashcaught.report.crypto

import android.util.Base64

/** Base64 (no line breaks) of crash report bytes. */
object Base64Encoder {
    @JvmStatic
    fun encodeBase64(bytes: ByteArray): ByteArray = Base64.encode(bytes, Base64.NO_WRAP)
}
