/*
 * Shows the cost of one order, takes a pay password through PasswordInputView, and then settles
 * the payment. When input completes, the dialog closes and checks the entry against the stored
 * password, then checks the balance against the order amount. A failed check is reported through
 * the Callback. On success, go2OrderListActivity saves the order, subtracts its amount from the
 * stored balance, opens OrderListActivity and finishes the host, so the Context passed in must be
 * an Activity.
 */
package com.tuya.smart.wallet.widget

import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tuya.smart.wallet.AccountBalanceManager
import com.tuya.smart.wallet.R
import com.tuya.smart.wallet.activity.OrderListActivity
import com.tuya.smart.wallet.bean.OrderBean
import java.math.BigDecimal
import java.math.RoundingMode

class PayDialog(private val mContext: Context, val order: OrderBean, val mCallback: Callback) :
    Dialog(mContext) {


    interface Callback {
        fun onPayPasswordWrong()
        fun onInsufficientBalance()
    }

    private fun go2OrderListActivity(context: Context) {
        AccountBalanceManager.saveOrderInfo(order)
        // The stored balance string is parsed as a BigDecimal and the result is rounded half-up to
        // two places; for example, 100.00 minus 12.345 gives 87.655, which is stored as 87.66.
        val balance = BigDecimal(AccountBalanceManager.getAccountBalance())
        AccountBalanceManager.setAccountBalance(balance.subtract(BigDecimal(order.account))
            .setScale(2, RoundingMode.HALF_UP)
            .toString())
        context.startActivity(Intent(context, OrderListActivity::class.java))
        (context as Activity).finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_input_pay_password)
        findViewById<AppCompatTextView>(R.id.tv_cost).text = "¥" + order.account
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT
        )
        findViewById<PasswordInputView>(R.id.passwordInputView)
            .setInputListener(object : PasswordInputView.InputListener {
                override fun onInputCompleted(text: String) {
                    dismiss()
                    val psd = AccountBalanceManager.getPayPassword()
                    val balance = AccountBalanceManager.getAccountBalance()
                    when {
                        psd != text -> mCallback.onPayPasswordWrong()
                        // This check is reached only when the password matches; a balance equal to
                        // the amount passes and is charged.
                        balance.toFloat() < order.account.toFloat() -> mCallback.onInsufficientBalance()
                        else -> go2OrderListActivity(mContext)
                    }
                }

                override fun onInputChange(text: String) {
                }
            })
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun requestFocus() {
        findViewById<PasswordInputView>(R.id.passwordInputView).requestFocus()
    }

}
