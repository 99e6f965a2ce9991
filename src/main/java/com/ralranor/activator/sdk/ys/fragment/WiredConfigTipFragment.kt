/*
 * Shows the wired setup tip with its image and a confirm button, and on tap asks the host activity
 * to move on to its config step. The layout ids match the QR tip page; only the texts, the image
 * and the click action differ.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.tuya.activator.fusion.sdk.R
import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity
import unnamed.ClickTracker
import unnamed.ViewClickBinder

class WiredConfigTipFragment:BaseConfigTipFragment() {
    fun handleNextClick(view: View?) {
        // Outside YSConfigChooseActivity the tap only records the click; inside it,
        // showOnConfigFragment is called with 0.
        if (activity is YSConfigChooseActivity) {
            (activity as YSConfigChooseActivity).showOnConfigFragment(0)
        }
        ClickTracker.trackClick(view)
    }

    override fun initListeners() {
        ViewClickBinder.bindClick(requireView().findViewById<Button>(R.id.btn_next)) { handleNextClick(it) }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tip).text = getText(R.string.tip_on_wired_config)
        requireView().findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.tip_wired_config)
        requireView().findViewById<Button>(R.id.btn_next).setText(R.string.device_wired_ok)
    }

    override fun initArguments() {
    }

    override fun getPageName(): String {
        return "WiredConfigTipFragment"
    }

    override fun initData() {
    }

    companion object {
        fun newInstance(): WiredConfigTipFragment {
            // An empty Bundle is set so that arguments is not null on a new instance.
            return WiredConfigTipFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
