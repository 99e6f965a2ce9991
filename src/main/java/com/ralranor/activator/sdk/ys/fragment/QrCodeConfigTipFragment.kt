/*
 * Shows the QR code setup tip with its image and a begin-scan button, and on tap routes to the
 * "scan" page. initView fills the shared tip layout and initListeners binds the button. Both go
 * through requireView(), so they need the fragment's view to exist.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.tuya.activator.fusion.sdk.R
import com.tuya.smart.api.router.UrlRouter
import unnamed.ClickTracker
import unnamed.ViewClickBinder

class QrCodeConfigTipFragment:BaseConfigTipFragment() {

    /**
     * The same value 1 goes into the bundle under "ys_scan" and into the builder's last argument.
     * The click is tracked only after the route has run.
     */
    fun handleNextClick(view: View?) {
        val bundle = Bundle()

        val codeStyle = 1
        bundle.putInt("ys_scan", codeStyle)
        val builder = UrlRouter.makeBuilder(context, "scan", bundle, codeStyle)
        UrlRouter.execute(builder)
        ClickTracker.trackClick(view)
    }

    override fun initListeners() {
        ViewClickBinder.bindClick(requireView().findViewById<Button>(R.id.btn_next)) { handleNextClick(it) }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tip).text = getText(R.string.tip_qrcode_config)
        requireView().findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.tip_qrcode_config)
        requireView().findViewById<Button>(R.id.btn_next).setText(R.string.begin_scan)
    }

    override fun initArguments() {
    }

    override fun getPageName(): String {
        return "QrCodeConfigTipFragment"
    }

    override fun initData() {
    }

    companion object {
        fun newInstance(): QrCodeConfigTipFragment {
            // An empty Bundle is set so that arguments is not null on a new instance.
            return QrCodeConfigTipFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
