/*
 * Privacy management menu in which each row opens a document page by URL or opens another privacy
 * screen. Document rows pass a title and URL to jumpToWeb, which hands them to UrlRouter. Each URL
 * is built from HostConfig plus a fixed path, read from preferences, or fixed in the code. The
 * export and consent-withdrawal rows start their own activities. Every listener records the click
 * with ClickTracker after acting.
 */
package com.tuya.smart.perosnal_about.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.personal.R
import unnamed.BaseActivity2
import unnamed.ClickTracker
import unnamed.HostConfig

class PrivacyPolicyManagerActivity : BaseActivity2() {

    private fun initView() {
        initToolbar()
        setTitle(R.string.xhzj_privacy_manager)
        setDisplayHomeAsUpEnabled()

        findViewById<TextView>(R.id.tv_privacy_digest).setOnClickListener { view ->
            val title = getString(R.string.xhzj_privacy_digest)
            // Built from HostConfig.baseUrl for this context plus a fixed path, so it follows
            // whatever host HostConfig returns.
            val url = "${HostConfig.baseUrl(this)}/portal/app/pages/app/about/privacySummaries.html"
            jumpToWeb(title, url)
            ClickTracker.trackClick(view)
        }
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener { view ->
            val title = getString(R.string.xhzj_privacy_policy)
            // Read from preferences on each click, so it reflects the value last stored under this
            // key.
            val url = PreferencesUtil.getString("common_config_privacy")
            jumpToWeb(title, url)
            ClickTracker.trackClick(view)
        }
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener { view ->
            val title = getString(R.string.xhzj_user_agreement)
            val url = PreferencesUtil.getString("common_config_serviceagreement")
            jumpToWeb(title, url)
            ClickTracker.trackClick(view)
        }
        findViewById<TextView>(R.id.tv_third_sdk_privacy_policy).setOnClickListener { view ->
            val title = getString(R.string.xhzj_third_sdk_privacy_policy)
            // These two URLs are fixed and do not depend on HostConfig.
            val url = "https://api.vendor.example/portal/app/pages/authorization/zh_third_sdk.html"
            jumpToWeb(title, url)
            ClickTracker.trackClick(view)
        }
        findViewById<TextView>(R.id.tv_userinfo_list).setOnClickListener { view ->
            val title = getString(R.string.xhzj_personal_info_list)
            val url = "https://api.vendor.example/portal/app/pages/app/about/personInfoList.html"
            jumpToWeb(title, url)
            ClickTracker.trackClick(view)
        }

        findViewById<TextView>(R.id.tv_export_userinfo).setOnClickListener { view ->
            PersonalInfoExportActivity.start(this)
            ClickTracker.trackClick(view)
        }

        findViewById<TextView>(R.id.tv_withdrawal_consent).setOnClickListener { view ->
            WithdrawalConsentActivity.start(this)
            ClickTracker.trackClick(view)
        }

    }

    private fun jumpToWeb(title: String, url: String) {
        // Passes the row's title under "Title" and false under "Login" to the routed page.
        val bundle = Bundle().apply {
            putString("Title", title)
            putBoolean("Login", false)
        }
        UrlRouter.execute(this, url, bundle)
    }

    companion object {
        /**
         * Returned by getPageName. Unlike the export screen, this screen keeps its TAG in the
         * companion object.
         */
        const val TAG = "PrivacyPolicyManagerAct"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PrivacyPolicyManagerActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks up the row views.
        setContentView(R.layout.privacy_policy_manager_activity)
        initView()
    }

    override fun getPageName(): String {
        return TAG
    }
}
