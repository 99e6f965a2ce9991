/*
 * Second step of setting the payment password. The first entry arrives as an intent extra under
 * AccountBalanceManager.PAY_PASSWORD_KEY, and the user types it again. The confirm button is
 * enabled only while exactly six characters are entered. On click the re-entry is compared with
 * the extra; on a match the password is stored, a CloseAfterPayPwdConfirmBean is posted on the SDK
 * event bus and the page closes. Going back returns result code 1 to the caller.
 */
package com.tuya.smart.wallet.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.utils.FamilyToastUtil
import com.tuya.smart.wallet.AccountBalanceManager
import com.tuya.smart.wallet.R
import com.tuya.smart.wallet.widget.PasswordInputView
import com.syteno.stencil.bean.CloseAfterPayPwdConfirmBean

import unnamed.BaseActivity2
import unnamed.ClickTracker

/**
 * 支付密码确认设置页面
 */
class PayPasswordConfirmActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_password_confirm)
        initToolbar()
        hideTitleBarLine()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.xhzj_set_pay_password)
        // This is null if the extra is missing; no typed text then equals it, so every confirm
        // shows the mismatch toast.
        val payPassword = intent.getStringExtra(AccountBalanceManager.PAY_PASSWORD_KEY)
        findViewById<PasswordInputView>(R.id.passwordInputView).apply {
            this.setInputListener(object : PasswordInputView.InputListener {
                override fun onInputChange(text: String) {
                    // The button follows the length on every change, so deleting the sixth
                    // character disables it again.
                    this@PayPasswordConfirmActivity.findViewById<AppCompatTextView>(R.id.tv_confirm).isEnabled = (text.length == 6)
                }

                override fun onInputCompleted(text: String) {
                    this@PayPasswordConfirmActivity.findViewById<AppCompatTextView>(R.id.tv_confirm).isEnabled = (text.length == 6)
                }
            })
        }
        findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener {
            if (payPassword != findViewById<PasswordInputView>(R.id.passwordInputView).text.toString()) {
                //密码不一致
                FamilyToastUtil.showFaimlyToast(applicationContext, R.string.xhzj_input_pay_password_not_correct)
                ClickTracker.trackClick(it)
            } else {
                //密码设置成功
                AccountBalanceManager.setPayPassword(findViewById<PasswordInputView>(R.id.passwordInputView).text.toString())
                FamilyToastUtil.showFaimlyToast(applicationContext, R.string.xhzj_set_password_succes_tips)
                TuyaSdk.getEventBus().post(CloseAfterPayPwdConfirmBean())
                finish()
                ClickTracker.trackClick(it)
            }
        }
    }

    /**
     * This replaces the default back handling. The set page clears its input for any result on its
     * request code, so the value 1 is not inspected there.
     */
    override fun onBackPressed() {
        setResult(1, Intent())
        finish()
    }

    override fun getPageName(): String {
        return "PayPasswordConfirmActivity"
    }
}
