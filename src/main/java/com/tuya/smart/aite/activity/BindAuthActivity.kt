/*
 * Hosts a device bind-and-authorise flow in a two-page ViewPager that the user cannot swipe. The
 * first page comes from providerActivatorFragment, which builds a BindAuthFragment from the intent
 * extras by default. Both the cancel button and the back press go through closePage. On the second
 * page it finishes at once; otherwise it asks for confirmation, then stops the fragment's
 * configuration, sends a close event for the wifi-choose page, finishes and reports a manual stop
 * with the elapsed time. switchToResult hands off to the success page through ModuleBridge.
 */
package com.tuya.smart.aite.activity

import android.annotation.SuppressLint
import android.app.Application
import com.tuya.smart.R
import com.tuya.smart.activator.ui.body.ui.activity.HBaseActivity
import com.tuya.smart.activator.ui.body.ui.adapter.ProgressAndResultAdapter
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.aite.fragment.BindAuthFragment
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.base.fragment.BaseFragment
import com.zh.smart.statistic.constant.ConfigEntrance
import kotlinx.android.synthetic.main.activity_bind_auth_zk.*
import unnamed.ActivityUtils
import unnamed.ClickTracker
import unnamed.DpStatisticsManager

/**
 * 绑定鉴权
 */
open class BindAuthActivity : HBaseActivity<BasePresenter>() {
    /**
     * Set when the activity object is built, so the reported duration counts from creation; a stop
     * 45000 ms later reports 45000.
     */
    private val mStartTime:Long = System.currentTimeMillis()

    private fun activityFinish() {
        ActivityUtils.finish(this)
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_bind_auth_zk
    }

    override fun initWidget() {
        super.initWidget()
        // Calls onDestroy on the BindDeviceManager singleton before this flow builds its pages.
        BindDeviceManager.getInstance().onDestroy()
        val applica: Application = TuyaSdk.getApplication()
        // Wifi is set up with the SDK's application object rather than this activity.
        Wifi.init(applica)
        viewPager.adapter = ProgressAndResultAdapter(supportFragmentManager, providerActivatorFragment())
        // Page changes can only come from code, never from a swipe.
        viewPager.setPagingEnabled(false)
        CommonUtil.initSystemBarColor(
            this,
            TyTheme.B1,
            true,
            TyTheme.isLightColor(TyTheme.B1)
        )
        // The cancel button shares closePage with the back press; the click is tracked after
        // closePage returns, whether it finished the activity or only showed the dialog.
        tvCancel.setOnClickListener { view ->
            closePage()
            ClickTracker.trackClick(view)
        }
    }

    /**
     * Intercept the back press: finish on the result page, otherwise ask before stopping the configuration
     */
    override fun onBackPressed() {
        closePage()
    }

    @SuppressLint("JavaChineseString")
    private fun closePage() {
        // Index 1 is the adapter's second page, which is closed without asking.
        if (viewPager != null && viewPager!!.currentItem == 1) {
            activityFinish()
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.ty_simple_confirm_title),
                getString(R.string.ty_add_stop),
                getString(R.string.ty_confirm),
                getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        // stopConfig is called only when the current item is a BindAuthFragment,
                        // so a subclass that supplies another fragment type skips it.
                        val instantiateItem = viewPager!!.adapter?.instantiateItem(
                            viewPager, viewPager!!.currentItem
                        )
                        if (instantiateItem != null && instantiateItem is BindAuthFragment) {
                            instantiateItem.stopConfig()
                        }
                        // Only the "activity_wifi_choose" page is named, so that earlier page
                        // closes together with this one.
                        val pageList: MutableList<String> = mutableListOf()
                        pageList.add("activity_wifi_choose")
                        TuyaConfigEventSender.sentCloseOtherPageEvent(pageList)
                        activityFinish()
                        // gwId and channel fall back to empty strings when the extras are missing,
                        // so the stop event is still reported.
                        var gwId:String = intent?.extras?.getString("gwId")?:""
                        DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,intent?.extras?.getString("channel")?:"",
                                gwId,System.currentTimeMillis() - mStartTime,false,"用户手动停止配网")
                    }

                    // Cancelling only dismisses the dialog, and configuration keeps running.
                    override fun onCancelClick() {}
                })
        }
    }

    /**
     * The empty body drops every orientation request, including any made by the base class.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Orientation requests are ignored
    }

    /**
     * Open so that subclasses can supply a different first page; the default passes the whole
     * intent extras to BindAuthFragment.
     */
    open fun providerActivatorFragment(): BaseFragment {
        return BindAuthFragment.getFragment(intent.extras)
    }

    /**
     * Does not move the pager; the success page is reached through ModuleBridge instead.
     */
    fun switchToResult() {
        ModuleBridge.skipActivatorSuccessPage(this)
    }
}
