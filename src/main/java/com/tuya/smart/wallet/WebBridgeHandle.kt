/*
 * Shows the wallet's payment dialogs and links them together. showPayDialog opens a PayDialog for
 * an order. Its callbacks lead to an insufficient-balance notice or a wrong-password prompt. That
 * prompt can either reopen the pay dialog or go to account verification. Every entry point does
 * nothing when the context is null. One shared Handler delays opening the keyboard after the pay
 * dialog appears.
 */
package com.tuya.smart.wallet

import android.content.Context
import android.os.Handler
import android.view.inputmethod.InputMethodManager
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.wallet.bean.OrderBean
import com.tuya.smart.wallet.widget.PayDialog
import com.tuya.smart.wallet.widget.PayPopupWindow

object WebBridgeHandle {
    /**
     * Handler() binds to the looper of the thread that first touches this object. That first use
     * must therefore happen on a looper thread.
     */
    val mHandler = Handler()

    fun showInsufficientBalanceDialog(context: Context?) {
        if (context != null) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                context, context.getString(R.string.xhzj_insufficient_balance),
                ""
            ) { }
        }
    }

    fun showPayPasswordErrorDialog(context: Context?, order: OrderBean) {
        if (context != null) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                context, context.getString(R.string.xhzj_pay_password_wrong),
                "",
                context.getString(R.string.xhzj_pay_again),
                context.getString(R.string.xhzj_forget_password),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        // Paying again reopens a fresh PayDialog for the same order, with no limit
                        // on retries.
                        showPayDialog(context, order)
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        // The cancel button, labelled with the forget-password text, leads to
                        // account verification.
                        PayPopupWindow.go2AccountVertifyActivity(context)
                        return true
                    }
                })
        }
    }

    fun showPayDialog(context: Context?, order: OrderBean) {
        if (context != null) {
            val dialog: PayDialog = PayDialog(context, order, object : PayDialog.Callback {
                override fun onInsufficientBalance() {
                    showInsufficientBalanceDialog(context)
                }

                override fun onPayPasswordWrong() {
                    showPayPasswordErrorDialog(context, order)
                }
            })
            // Once the dialog is showing, it takes focus, and the soft keyboard is toggled 300 ms
            // later. This is a toggle, so a keyboard that is already open would close.
            dialog.setOnShowListener { _ ->
                dialog.requestFocus()
                // open the keyboard once the dialog is on screen
                mHandler.postDelayed({
                    val inputMethodManager: InputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                }, 300L)
            }
            dialog?.show()
        }
    }

    fun showSetPayPasswordDialog(context: Context?) {
        if (context != null) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                context.getString(R.string.xhzj_need_set_pay_password),
                "",
                context.getString(R.string.xhzj_setting_now),
                context.getString(R.string.cancel),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        // Setting a pay password first goes through account verification. Cancel
                        // only dismisses the dialog.
                        PayPopupWindow.go2AccountVertifyActivity(context)
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        return true
                    }
                })
        }
    }
}
