/*
 * Shows a tip screen where the user chooses between a wifi and a wired connection. onViewCreated
 * sets the tip text, image and both button labels, then wires each button to the host activity:
 * wifi calls openWifiChoose and wired calls showWiredTip. The fragment keeps no state; all
 * navigation is done by YSConfigChooseActivity.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.activator.fusion.sdk.R
import com.syteno.stencil.base.fragment.BaseFragment
import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity
import kotlinx.android.synthetic.main.fragment_mixture_config_tip.*

class MixtureConfigTipFragment : BaseFragment() {

    companion object {
        fun newInstance(): MixtureConfigTipFragment {
            return MixtureConfigTipFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_tip.setText(R.string.tip_choose_your_connect)
        iv_tip.setImageResource(R.drawable.tip_choose_connect)
        // This label is set from literal text, while the wired button and the tip text come from
        // string resources.
        btn_choose_wifi.setText("我想使用Wifi联网")
        btn_choose_wired.setText(R.string.choose_wired)
        btn_choose_wifi.setOnClickListener {
            // The type check guards the cast, so in any other host activity the button does
            // nothing.
            if (activity is YSConfigChooseActivity) {
                (activity as YSConfigChooseActivity).openWifiChoose()
            }
        }
        btn_choose_wired.setOnClickListener {
            if (activity is YSConfigChooseActivity) {
                (activity as YSConfigChooseActivity).showWiredTip()
            }
        }
    }

    override fun getPageName(): String {
        return "MixtureConfigTipFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_mixture_config_tip, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
