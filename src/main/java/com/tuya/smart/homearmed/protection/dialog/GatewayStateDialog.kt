/*
 * Shows a dialog listing gateway states, with a title and an OK button that dismisses it; touches
 * outside the dialog do not close it. Only the one-argument constructor builds the view through
 * setParams. The two-argument constructor just applies the given theme and sets no content.
 */
package com.tuya.smart.homearmed.protection.dialog

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.adapter.buildGatewayStateAdapter
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeStateBean
import kotlinx.android.synthetic.main.protection_dialog_gataway_content.*
import unnamed.ClickTracker

class GatewayStateDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val mGatewayStateAdapter by lazy { buildGatewayStateAdapter(context, arrayListOf()) }

    constructor(context: Context) : this(context, R.style.protection_alert_dialog_style){
        setParams()
    }

    private fun setParams() {
        setContentView(R.layout.protection_dialog_gataway_content)
        setCanceledOnTouchOutside(false)
        armed_gateway_ok_tv.setOnClickListener{
            dismiss()
            ClickTracker.trackClick(it)
        }
        armed_gateway_rv.layoutManager = LinearLayoutManager(context)
        armed_gateway_rv.adapter = mGatewayStateAdapter
    }

    fun setGatewayInfo(
        list: ArrayList<HomeStateBean>,
        show: Boolean
    ) {
        // Sorts in place by numeric state, highest first, so states "2", "0", "1" become "2", "1",
        // "0". Every state must parse as an integer or parseInt throws.
        list.sortWith(object : Comparator<HomeStateBean>{
            override fun compare(bean: HomeStateBean, bean1: HomeStateBean): Int {
                return if (Integer.parseInt(bean.state) > Integer.parseInt(bean1.state)) {
                    -1
                } else if (bean.state == bean1.state) {
                    0
                } else {
                    1
                }
            }
        })
        // Assigning the sorted list and then notifying redraws all rows.
        mGatewayStateAdapter.data = list
        mGatewayStateAdapter.notifyDataSetChanged()
    }

    fun setGatewayTitle(title: String) {
        armed_gateway_title_tv.text = title
    }
}
