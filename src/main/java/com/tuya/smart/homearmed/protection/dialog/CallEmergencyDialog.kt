/*
 * Shows a dialog that first lists alarm contacts and, after one is tapped, switches in place to
 * that contact's phone number with a call button. The init block sets the content view, then binds
 * the recycler view to the adapter, then attaches listeners. That order matters because the
 * synthetic view lookups need the layout to be set first. showCallEmergencyContacts fills the list
 * view. onItemChildClick remembers the chosen contact and shows the phone view, and the call
 * button hands that contact to the registered listener.
 */
package com.tuya.smart.homearmed.protection.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.smart.homearmed.base.widget.adapter.BaseQuickAdapter
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.adapter.CallEmergencyAdapter
import com.tuya.smart.homearmed.protection.listener.ITuyaCallEmergencyListener
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import kotlinx.android.synthetic.main.protection_dialog_security_layout.*
import unnamed.ClickTracker

/**
 * Emergency call dialog: lists alarm contacts and shows the chosen contact's phone number.
 * The dialog always uses the protection alert dialog style, whatever themeResId is passed.
 */
class CallEmergencyDialog @JvmOverloads constructor(
        private val mContext: Context,
        themeResId: Int = 0
) : Dialog(mContext, R.style.protection_alert_dialog_style), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Backing list shared with the adapter; showCallEmergencyContacts replaces its contents, and
     * item positions index into it.
     */
    private val mContactList = ArrayList<AlarmContactBean>()
    private val mAdapter by lazy {
        CallEmergencyAdapter(mContactList)
    }
    /**
     * Contact picked in the list; it stays null until an item is tapped and is read by the call
     * button.
     */
    private var mContactBean: AlarmContactBean? = null
    private var mITuyaCallListener: ITuyaCallEmergencyListener? = null

    init {
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        homepage_security_recycler_view.layoutManager = LinearLayoutManager(mContext)
        homepage_security_recycler_view.adapter = mAdapter
    }

    private fun initListener() {
        homepage_security_dialog_cancel_tv.setOnClickListener(this)
        homepage_security_dialog_call_tv.setOnClickListener(this)
        mAdapter.onItemChildClickListener = this
    }

    private fun initView() {
        setContentView(R.layout.protection_dialog_security_layout)
    }

    private fun showCallEmergencyPhone(bean: AlarmContactBean?) {
        homepage_security_recycler_view.visibility = View.GONE
        homepage_security_title_tv.visibility = View.GONE
        homepage_security_divide_line_iv.visibility = View.VISIBLE
        homepage_security_dialog_call_tv.visibility = View.VISIBLE
        homepage_security_phone_tv.visibility = View.VISIBLE
        // With an area code the number reads as areaCode-phone, so area code 86 and phone 12345
        // give "86-12345"; without one, only the phone is shown.
        if (bean!!.areaCode == null) {
            homepage_security_phone_tv.text = bean.phone
        } else {
            homepage_security_phone_tv.text = bean.areaCode.plus("-").plus(bean.phone)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.homepage_security_dialog_cancel_tv) {
            dismiss()
        } else if (v.id == R.id.homepage_security_dialog_call_tv) {
            mITuyaCallListener?.callEmergency(mContactBean!!)
        }
        // Each click on the two buttons is recorded after the dismiss or the call.
        ClickTracker.trackClick(v)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        if (view.id == R.id.homepage_alarm_phone_rl) {
            mContactBean = mContactList[position]
            showCallEmergencyPhone(mContactBean)
        }
    }

    fun setITuyaCallEmergencyListener(mITuyaCallListener: ITuyaCallEmergencyListener?) {
        this.mITuyaCallListener = mITuyaCallListener
    }

    fun showCallEmergencyContacts(contactBeanList: ArrayList<AlarmContactBean>?) {
        homepage_security_recycler_view!!.visibility = View.VISIBLE
        homepage_security_title_tv.visibility = View.VISIBLE
        homepage_security_divide_line_iv.visibility = View.GONE
        homepage_security_dialog_call_tv.visibility = View.GONE
        homepage_security_phone_tv.visibility = View.GONE
        // Clearing and refilling the same list keeps the adapter and the item-click positions
        // pointing at the new contacts.
        mContactList.clear()
        mContactList.addAll(contactBeanList!!)
        mAdapter.setNewData(mContactList)
    }
}
