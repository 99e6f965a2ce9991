/*
 * Reports a crash stack trace from onResult. The trace is encoded as UTF-8 and Base64, that text
 * is compressed and Base64-encoded again, and the result goes to ReportService under "crash" with
 * logVersion "2.0".
 */
package com.tuya.smart.crashcaught.report.callback

import android.content.Context

import com.tuya.smart.crashcaught.ICrashCallback
import com.tuya.smart.crashcaught.report.ReportService
import com.tuya.smart.crashcaught.report.crypto.Base64Encoder
import com.tuya.smart.crashcaught.report.crypto.Compressor

import java.nio.charset.Charset
import java.util.HashMap

/**
 * 编码上报 Callback
 */
class EncodedReportCrashCallback(private val context: Context) : ICrashCallback {
    override fun onResult(path: String, emergency: String, stackTrace: String) {
        // 先进行编码
        val bytes = stackTrace.toByteArray(Charset.forName("UTF-8"))
        val content = Base64Encoder.encodeBase64(bytes)
        // 然后进行压缩上传
        val encoded = Base64Encoder.encodeBase64(Compressor.compress(String(content)))
        val map = HashMap<String, Any>().also {
            it["crash"] = String(encoded)
            it["logVersion"] = "2.0"
        }
        ReportService.reportJavaCrashFromSystem(context, map)
    }
}
