/*
 * Keeps a simple wallet for each user in PreferencesUtil: a balance, a pay password and an order
 * list. Each is stored under its key plus "_" plus the current user's sid. Every accessor first
 * fetches the user from TuyaHomeSdk. With no user, the readers return defaults and the writers
 * store nothing. Orders are kept as one fastjson array string with the newest first. The
 * recharge-tip flag has no sid suffix, so all users on the device share it.
 */
package com.tuya.smart.wallet

import android.content.Context
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.wallet.bean.OrderBean
import com.tuya.smart.wallet.widget.RechargeTipDialog

object AccountBalanceManager {
    val PAY_PASSWORD_KEY = "pay_password"
    val ACCOUNT_BALANCE_KEY = "account_balance"
    val ORDER_LIST_KEY = "order_list"
    private val IS_HAS_SHOW_RECHARGE_TIP = "is_has_show_recharge_tip"

    fun getAccountBalance(): String {
        // With no user, this returns "1000.00" without storing anything.
        val u = TuyaHomeSdk.getUserInstance().getUser() ?: return "1000.00"
        val account = PreferencesUtil.getString(ACCOUNT_BALANCE_KEY + "_" + u.sid) ?: ""
        return if (account.length > 0) {
            //已经有数据
            account
        } else {
            // The first read for a user seeds the balance with "1000.00" and then reads it back
            // from storage.
            PreferencesUtil.set(ACCOUNT_BALANCE_KEY + "_" + u.sid, "1000.00")
            PreferencesUtil.getString(ACCOUNT_BALANCE_KEY + "_" + u.sid)
        }
    }

    fun getOrderList(): List<OrderBean> {
        val u = TuyaHomeSdk.getUserInstance().getUser()
        var orderList: List<OrderBean> = ArrayList<OrderBean>()
        if (u != null) {
            val orderListStr = PreferencesUtil.getString(ORDER_LIST_KEY + "_" + u.sid) ?: ""
            if (orderListStr.isNotEmpty()) {
                // A missing or empty string leaves the empty list, so callers never get null here.
                orderList = JSON.parseArray(orderListStr, OrderBean::class.java)
            }
        }
        return orderList
    }

    fun getPayPassword(): String {
        val u = TuyaHomeSdk.getUserInstance().getUser() ?: return ""
        return PreferencesUtil.getString(PAY_PASSWORD_KEY + "_" + u.sid) ?: ""
    }

    fun saveOrderInfo(order: OrderBean) {
        val u = TuyaHomeSdk.getUserInstance().getUser() ?: return
        val orderListStr = PreferencesUtil.getString(ORDER_LIST_KEY + "_" + u.sid) ?: ""
        if (orderListStr.isNotEmpty()) {
            val orderList = JSON.parseArray(orderListStr, OrderBean::class.java)
            // The new order goes in at index 0, so the stored list is newest first. The whole list
            // is parsed and written back on every save.
            orderList.add(0, order)
            PreferencesUtil.set(ORDER_LIST_KEY + "_" + u.sid, JSON.toJSONString(orderList))
        } else {
            val orderList = ArrayList<OrderBean>()
            orderList.add(order)
            PreferencesUtil.set(ORDER_LIST_KEY + "_" + u.sid, JSON.toJSONString(orderList))
        }
    }

    fun setAccountBalance(accountBalance: String) {
        val u = TuyaHomeSdk.getUserInstance().getUser() ?: return
        PreferencesUtil.set(ACCOUNT_BALANCE_KEY + "_" + u.sid, accountBalance)
    }

    fun setPayPassword(payPassword: String) {
        val u = TuyaHomeSdk.getUserInstance().getUser() ?: return
        PreferencesUtil.set(PAY_PASSWORD_KEY + "_" + u.sid, payPassword)
    }

    fun showRechargeTip(context: Context) {
        // The flag is set before the dialog is shown. The tip therefore appears only once while
        // that flag stays stored.
        if (!PreferencesUtil.getBoolean(IS_HAS_SHOW_RECHARGE_TIP)) {
            PreferencesUtil.set(IS_HAS_SHOW_RECHARGE_TIP, true)
            RechargeTipDialog(context).show()
        }
    }
}
