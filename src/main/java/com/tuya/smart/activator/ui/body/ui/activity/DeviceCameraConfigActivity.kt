/*
 * Turns the Wi-Fi name, password and token from the intent into a QR code for the camera to read.
 * The code content is a small JSON object with keys s, p and t, drawn pixel by pixel by qrCode.
 * Next starts DeviceActivatorActivity in QC or QC_NO_WIFI mode with the same values, then closes
 * this page.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tuya.smart.R
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import unnamed.BaseActivity2

/**
 * QR pairing of a camera: the page shows a code holding the Wi-Fi and the activation token; once the
 * camera has read it, the activation starts.
 */
class DeviceCameraConfigActivity : BaseActivity2() {

    override fun getPageName(): String = "DeviceCameraConfigActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_step)
        setTitle(getString(R.string.pairing_camera_title))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        // Missing extras become empty strings, so the QR content always holds all three keys.
        val ssid = intent.getStringExtra(EXTRA_SSID) ?: ""
        val pass = intent.getStringExtra(EXTRA_PASS) ?: ""
        val token = intent.getStringExtra(EXTRA_TOKEN) ?: ""
        findViewById<TextView>(R.id.pairing_step_tip).setText(R.string.pairing_camera_tip)
        val image = findViewById<ImageView>(R.id.pairing_step_image)
        image.setImageBitmap(qrCode(JSONObject().fluentPut("s", ssid).fluentPut("p", pass).fluentPut("t", token).toJSONString()))
        image.visibility = View.VISIBLE
        // An empty ssid picks QC_NO_WIFI; any other value picks QC.
        val mode = if (ssid.isEmpty()) ConfigModeEnum.QC_NO_WIFI else ConfigModeEnum.QC
        findViewById<View>(R.id.pairing_step_next).setOnClickListener {
            // Both QC modes are token modes, so an empty token here makes DeviceActivatorActivity
            // fetch one. An empty ssid leaves the Wi-Fi stored in ActivatorContext unchanged.
            DeviceActivatorActivity.actionStart(this, ssid, pass, token, mCurrentConfigModeEnum = mode)
            finish()
        }
    }

    private fun qrCode(content: String): Bitmap {
        val size = 480
        // ZXing encodes at the requested 480 by 480, so the matrix and the bitmap share
        // coordinates.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // RGB_565 has no alpha, which is enough for black and white. Set modules become black and
        // all others white, over 230,400 pixels.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    companion object {
        private const val EXTRA_SSID = "ssid"
        private const val EXTRA_PASS = "password"
        private const val EXTRA_TOKEN = "token"

        @JvmStatic
        fun actionStart(context: Activity, ssid: String, pass: String, token: String) {
            context.startActivity(Intent(context, DeviceCameraConfigActivity::class.java)
                .putExtra(EXTRA_SSID, ssid).putExtra(EXTRA_PASS, pass).putExtra(EXTRA_TOKEN, token))
        }
    }
}
