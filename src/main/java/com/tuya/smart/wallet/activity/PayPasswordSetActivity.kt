/*
 * First step of setting the payment password. It shows a masked phone number in the tips text, and
 * when the input reports completion it starts PayPasswordConfirmActivity for a result, passing the
 * entered text. When that page returns, the input is cleared for a fresh attempt. When the confirm
 * page posts CloseAfterPayPwdConfirmBean on the SDK event bus, onEvent closes this page as well,
 * which is why it registers in onCreate and unregisters in onDestroy.
 */
package com.tuya.smart.wallet.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.wallet.AccountBalanceManager
import com.tuya.smart.wallet.R
import com.tuya.smart.wallet.widget.PasswordInputView
import com.syteno.stencil.bean.CloseAfterPayPwdConfirmBean

import unnamed.BaseActivity2

class PayPasswordSetActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_password_set)
        initToolbar()
        hideTitleBarLine()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.xhzj_set_pay_password)
        TuyaSdk.getEventBus().register(this)
        TuyaHomeSdk.getUserInstance().user?.let {
            // Numbers shorter than 11 characters are skipped, which keeps both substring calls in
            // range. The mask keeps the first three characters and the tenth and eleventh, so
            // 12345678901 becomes 123******01.
            it.mobile?.takeIf { m -> m.length >= 11 }?.let {
                val value = "${it.substring(0, 3)}******${it.substring(9, 11)}"
                findViewById<AppCompatTextView>(R.id.tv_tips).text = String.format(getString(R.string.xhzj_input_pay_password_tips), value)
            }
        }
        findViewById<PasswordInputView>(R.id.passwordInputView).apply {
            setInputListener(object : PasswordInputView.InputListener {
                override fun onInputCompleted(text: String) {
                    startActivityForResult(Intent(this@PayPasswordSetActivity, PayPasswordConfirmActivity::class.java).apply { putExtra(AccountBalanceManager.PAY_PASSWORD_KEY, text) }, REQUEST_CODE)
                }

                override fun onInputChange(text: String?) {

                }

            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE -> {
                findViewById<PasswordInputView>(R.id.passwordInputView).setText("")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    fun onEvent(eventModel: CloseAfterPayPwdConfirmBean?) {
        finish()
    }

    override fun getPageName(): String {
        return "PayPasswordSetActivity"
    }

    companion object {
        const val REQUEST_CODE = 1
    }
}
