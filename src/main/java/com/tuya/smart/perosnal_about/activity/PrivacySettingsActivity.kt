/*
 * Shows a privacy settings screen with two cloud-backed switches, for personalised content and
 * data analysis, and status rows for six device permissions. At creation the presenter is asked
 * for both switch states and answers through setPersonalizedAndDataAnalysisStatus or showErrorMsg,
 * and both of those clear the loading indicator. Turning a switch on goes to the presenter at once
 * with 1. Turning it off is held back until a confirmation dialog is accepted, which then sends 0.
 * Permission rows are re-checked on every resume, and tapping a row opens the matching system
 * settings page.
 */
package com.tuya.smart.perosnal_about.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat

import com.tuya.smart.perosnal_about.model.IPrivacySettingsView
import com.tuya.smart.perosnal_about.present.PrivacySettingsPresenter
import com.tuya.smart.personal.R
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.tuya.smart.uispecs.component.toast.TYToast

import unnamed.BaseActivity2
import unnamed.ContextColorResolver
import unnamed.ClickTracker

class PrivacySettingsActivity: BaseActivity2(), IPrivacySettingsView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacySettingsActivity::class.java))
        }
    }

    /**
     * Created in initPresenter during onCreate. The switch listeners and the dialog use it with
     * !!, so they rely on onCreate having run first.
     */
    private var mPresenter: PrivacySettingsPresenter?= null
    /**
     * The tip content view is inflated on the first dialog and reused by later ones. mTipTv is the
     * text view inside it.
     */
    private var mTipView: View?= null
    private var mTipTv: TextView?= null

    override fun getPageName(): String {
        return "PrivacySettingsActivity"
    }

    /**
     * The order matters: views and listeners are set up before the presenter, and the presenter
     * must exist before initData asks it for the saved states.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_settings_activity)
        initView()
        initTitle()
        initPresenter()
        initData()
    }

    /**
     * Permission states are read again each time the screen comes back, so changes made in the
     * system settings pages opened from here show up on return.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionsState()
    }

    private fun initPresenter() {
        mPresenter = PrivacySettingsPresenter(this, this)
    }

    /**
     * The loading shown here is hidden only by the presenter callbacks
     * setPersonalizedAndDataAnalysisStatus or showErrorMsg.
     */
    private fun initData() {
        showLoading()
        mPresenter!!.getPersonalizedAndDataAnalysisStatus()
    }

    //init starts---------------------------------------------------------------------
    private fun initView() {
        // Switching off is not applied directly. The switch is put back on and a dialog asks
        // first. Only switching on sends 1 to the presenter straight away.
        findViewById<SwitchButton>(R.id.sb_personalized_check).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                findViewById<SwitchButton>(R.id.sb_personalized_check).setCheckedImmediatelyNoEvent(true)
                showTipDialog(getString(R.string.xhzj_close_personalize_tip))
            } else {
                mPresenter!!.setPersonalizedStatus(1)
            }
            ClickTracker.trackClick(buttonView)
        }
        findViewById<SwitchButton>(R.id.sb_analysis_check).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                findViewById<SwitchButton>(R.id.sb_analysis_check).setCheckedImmediatelyNoEvent(true)
                showTipDialog(getString(R.string.xhzj_close_Analysis_tip))
            } else {
                mPresenter!!.setDataAnalysisStatus(1)
            }
            ClickTracker.trackClick(buttonView)
        }
        // Notifications open this app's own notification settings page, named by package through
        // the extra. The other five rows all share the general app details page.
        findViewById<ConstraintLayout>(R.id.notify_cl).setOnClickListener {
            val intent = Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            startActivity(intent)
            ClickTracker.trackClick(it)
        }
        findViewById<ConstraintLayout>(R.id.location_cl).setOnClickListener {
            jumpToAppDetailsSettings()
            ClickTracker.trackClick(it)
        }
        findViewById<ConstraintLayout>(R.id.store_cl).setOnClickListener {
            jumpToAppDetailsSettings()
            ClickTracker.trackClick(it)
        }
        findViewById<ConstraintLayout>(R.id.camera_cl).setOnClickListener {
            jumpToAppDetailsSettings()
            ClickTracker.trackClick(it)
        }
        findViewById<ConstraintLayout>(R.id.microphone_cl).setOnClickListener {
            jumpToAppDetailsSettings()
            ClickTracker.trackClick(it)
        }
        findViewById<ConstraintLayout>(R.id.bluetooth_cl).setOnClickListener {
            jumpToAppDetailsSettings()
            ClickTracker.trackClick(it)
        }
    }

    private fun initTitle() {
        initToolbar()
        title = getString(R.string.xhzj_privacy_settings)
        setDisplayHomeAsUpEnabled()
        toolBar.setNavigationContentDescription(R.string.auto_test_about_back)
    }
    //init ends---------------------------------------------------------------------

    //permission starts---------------------------------------------------------------------
    private fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    /**
     * 检查APP是否有某项权限
     * @param permission 权限
     */
    private fun checkPermission(permission: String): Boolean {
        // True only when the result equals PERMISSION_GRANTED, so a denied result shows the row as
        // not enabled.
        return ContextColorResolver.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 动态更新每项权限的状态
     */
    private fun updatePermissionsState() {
        updateViewByEnabled(findViewById(R.id.notify_state_tv), isNotificationEnabled())
        updateViewByEnabled(findViewById(R.id.location_state_tv), checkPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        updateViewByEnabled(findViewById(R.id.store_state_tv), checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
        updateViewByEnabled(findViewById(R.id.camera_state_tv), checkPermission(Manifest.permission.CAMERA))
        updateViewByEnabled(findViewById(R.id.microphone_state_tv), checkPermission(Manifest.permission.RECORD_AUDIO))
        updateViewByEnabled(findViewById(R.id.bluetooth_state_tv), checkPermission(Manifest.permission.BLUETOOTH))
    }

    /**
     * Enabled rows get gray turned-on text. Disabled rows get the theme colour and the
     * go-set-it-up text.
     */
    private fun updateViewByEnabled(stateView: TextView, enabled: Boolean) {
        if (enabled) {
            stateView.setTextColor(ContextColorResolver.getColor(this, R.color.gray_99))
            stateView.text = getString(R.string.xhzj_turned_on)
        } else {
            stateView.setTextColor(ContextColorResolver.getColor(this, R.color.ty_theme_color_b6_n1))
            stateView.text = getString(R.string.xhzj_go_set_it_up)
        }
    }

    private fun jumpToAppDetailsSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI names this app, so the details page opens for this app specifically.
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }
    //permission ends---------------------------------------------------------------------

    /**
     * 展示 关闭 提示框
     */
    private fun showTipDialog(tip: String) {
        val titleManager = TitleManager(this, getString(R.string.point_out), true)
        if(mTipView == null) {
            mTipView = View.inflate(this, R.layout.layout_privacy_tip, null)
            mTipTv = mTipView?.findViewById(R.id.tv_tip)
        }
        (mTipView?.parent as? ViewGroup)?.removeView(mTipView)
        mTipTv?.setText(tip)
        val footerConfirmAndCancelManager = FooterConfirmAndCancelManager(
                this,
                getString(R.string.cancel),
                getString(R.string.xhzj_confirm_close),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        // The dialog knows which switch it belongs to only by comparing its tip
                        // text. The personalise tip turns that switch off and sends 0, and any
                        // other tip is treated as the data analysis one. For example, a dialog
                        // opened with xhzj_close_Analysis_tip takes the else branch.
                        if(getString(R.string.xhzj_close_personalize_tip) == tip) {
                            findViewById<SwitchButton>(R.id.sb_personalized_check).setCheckedImmediatelyNoEvent(false)
                            mPresenter!!.setPersonalizedStatus(0)
                        } else {
                            findViewById<SwitchButton>(R.id.sb_analysis_check)!!.setCheckedImmediatelyNoEvent(false)
                            mPresenter!!.setDataAnalysisStatus(0)
                        }
                        return true
                    }

                    // Cancelling leaves the switch on, because the listener already restored it
                    // before the dialog opened.
                    override fun onCancel(data: Any?): Boolean {
                        return true
                    }
                }
        )
        FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(ContentCustomManager(this, mTipView))
                .FooterBuild(footerConfirmAndCancelManager)
                .CancelBuild(false)
                .BackCancelBuild(true)
                .build()
                .show(this)
    }

    /**
     * Only the value 1 means on, and 0 or any other value leaves a switch off. For example, (1, 0)
     * turns personalised content on and data analysis off.
     */
    override fun setPersonalizedAndDataAnalysisStatus(personalized: Int, dataAnalysis: Int) {
        hideLoading()
        findViewById<SwitchButton>(R.id.sb_personalized_check).setCheckedImmediatelyNoEvent(personalized == 1)
        findViewById<SwitchButton>(R.id.sb_analysis_check).setCheckedImmediatelyNoEvent(dataAnalysis == 1)
    }

    /**
     * Hiding the loading here means a failed request also ends the loading started in initData.
     */
    override fun showErrorMsg(errorMsg: String) {
        hideLoading()
        TYToast.show(this, errorMsg)
    }

}
