/*
 * Screen where the user enters an email address to request an export of personal information. The
 * confirm button first rejects an empty field and then an address that fails the pattern, showing
 * a toast for each. Only an address that passes both checks is sent through
 * PrivacySettingsBusiness. A true result opens a dialog whose confirm button closes the screen. A
 * false or null result, or a failure, shows an error toast.
 */
package com.tuya.smart.perosnal_about.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.perosnal_about.business.PrivacySettingsBusiness
import com.tuya.smart.personal.R
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2
import unnamed.ClickTracker

class PersonalInfoExportActivity : BaseActivity2() {

    private fun initView() {
        initToolbar()
        setDisplayHomeAsUpEnabled()
        // Every path through this handler calls ClickTracker.trackClick, either before an early
        // return or right after the request call. The call is never made from inside the request
        // callbacks.
        findViewById<Button>(R.id.confirm_btn).setOnClickListener { view ->
            val email = findViewById<EditText>(R.id.edt_email).text.toString()
            if (email.isEmpty()) {
                ToastUtil.showToast(
                    this,
                    getString(R.string.xhzj_please_input_email)
                )
                ClickTracker.trackClick(view)
                return@setOnClickListener
            }
            if (!isValidEmail(email)) {
                ToastUtil.showToast(
                    this,
                    getString(R.string.xhzj_please_input_validate_email)
                )
                ClickTracker.trackClick(view)
                return@setOnClickListener
            }
            PrivacySettingsBusiness().requestPersonalInfoExport(email, object :
                Business.ResultListener<Boolean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    errorMsg: String?
                ) {
                    ToastUtil.showToast(
                        this@PersonalInfoExportActivity,
                        getString(R.string.xhzj_request_https_failed) + errorMsg
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    // result is nullable, and null is handled the same as false.
                    if (result == true) {
                        // The message ends with the submitted address. Confirming closes this
                        // screen; cancelling leaves it open.
                        FamilyDialogUtils.showConfirmAndCancelDialog(
                            this@PersonalInfoExportActivity,
                            getString(R.string.xhzj_export_personal_info),
                            getString(R.string.xhzj_request_export_personal_info_success) + email,
                            getString(R.string.got_it), "",
                            object : FamilyDialogUtils.ConfirmAndCancelListener {
                                override fun onConfirmClick() {
                                    finish()
                                }

                                override fun onCancelClick() {
                                }
                            })
                    } else {
                        ToastUtil.showToast(
                            this@PersonalInfoExportActivity,
                            getString(R.string.xhzj_request_https_failed)
                        )
                    }
                }
            })
            ClickTracker.trackClick(view)
        }
    }

    fun isValidEmail(email: String): Boolean {
        val emailRegex = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}".toRegex()
        return emailRegex.matches(email)
    }

    override fun getPageName(): String {
        return TAG
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PersonalInfoExportActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, whose findViewById calls look up views in it.
        setContentView(R.layout.personal_info_export_activity)
        initView()
    }
}
