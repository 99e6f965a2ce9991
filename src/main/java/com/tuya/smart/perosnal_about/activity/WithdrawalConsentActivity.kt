/*
 * A button opens an AlertDialog, and confirming it starts three asynchronous steps in strict
 * order: set personalised status to 0, then set data analysis status to 0, then log out. Each step
 * starts only from the previous step's onSuccess. A failure therefore stops the chain and shows
 * its error code and message through NetworkErrorHandler. The loading indicator stays up across
 * all steps and is hidden by whichever outcome ends the chain.
 */
package com.tuya.smart.perosnal_about.activity


/**
 * Withdraw consent to the privacy policy: personalised recommendations and data analysis are
 * switched off in the cloud, then the account is logged out and the login screen opens.
 */
class WithdrawalConsentActivity : unnamed.BaseActivity2() {

    companion object {
        private const val TAG = "WithdrawalConsentActivi"

        @JvmStatic
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, WithdrawalConsentActivity::class.java))
        }
    }

    private val mBusiness = com.tuya.smart.perosnal_about.business.PrivacySettingsBusiness()
    /**
     * Holds the most recent dialog. Each button tap builds a new dialog and replaces this one.
     */
    var confirmDialog: android.app.AlertDialog? = null

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.tuya.smart.personal.R.layout.personal_activity_withdrawal_consent)
        title = getString(com.tuya.smart.personal.R.string.xhzj_withdrawal_consent)
        setDisplayHomeAsUpEnabled()
        findViewById<android.view.View>(com.tuya.smart.personal.R.id.personal_btn_withdraw).setOnClickListener {
            confirmDialog = android.app.AlertDialog.Builder(this)
                .setMessage(com.tuya.smart.personal.R.string.personal_withdraw_confirm)
                .setPositiveButton(com.tuya.smart.personal.R.string.ty_confirm) { _, _ -> withdraw() }
                .setNegativeButton(com.tuya.smart.personal.R.string.ty_cancel, null)
                .create()
            confirmDialog!!.show()
        }
    }

    private fun withdraw() {
        showLoading()
        mBusiness.setPersonalizedStatus(0, object : com.tuya.smart.android.network.Business.ResultListener<Boolean> {
            override fun onFailure(response: com.tuya.smart.android.network.http.BusinessResponse?, result: Boolean?, apiName: String?) {
                hideLoading()
                com.tuya.smart.network.error.api.NetworkErrorHandler.showErrorTip(this@WithdrawalConsentActivity, response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: com.tuya.smart.android.network.http.BusinessResponse?, result: Boolean?, apiName: String?) {
                // This step is reached only after the first request succeeds. If it fails, the
                // personalised change already made is not undone here.
                mBusiness.setDataAnalysisStatus(0, object : com.tuya.smart.android.network.Business.ResultListener<Boolean> {
                    override fun onFailure(response: com.tuya.smart.android.network.http.BusinessResponse?, result: Boolean?, apiName: String?) {
                        hideLoading()
                        com.tuya.smart.network.error.api.NetworkErrorHandler.showErrorTip(this@WithdrawalConsentActivity, response?.errorCode, response?.errorMsg)
                    }

                    override fun onSuccess(response: com.tuya.smart.android.network.http.BusinessResponse?, result: Boolean?, apiName: String?) {
                        // Loading is not hidden at this point; it stays until logout reports back.
                        logout()
                    }
                })
            }
        })
    }

    private fun logout() {
        unnamed.UserLogoutHelper.logout(object : com.tuya.smart.android.user.api.ILogoutCallback {
            override fun onSuccess() {
                hideLoading()
                // If no login event service is found, goLogin is skipped, but the activity still
                // finishes.
                val service = com.tuya.smart.api.MicroContext.getServiceManager()
                    .findServiceByInterface<com.tuya.smart.commonbiz.api.login.AbsLoginEventService>(
                        com.tuya.smart.commonbiz.api.login.AbsLoginEventService::class.java.name)
                service?.goLogin(this@WithdrawalConsentActivity, null)
                finish()
            }

            override fun onError(code: String?, error: String?) {
                hideLoading()
                com.tuya.smart.network.error.api.NetworkErrorHandler.showErrorTip(this@WithdrawalConsentActivity, code, error)
            }
        })
    }
}
