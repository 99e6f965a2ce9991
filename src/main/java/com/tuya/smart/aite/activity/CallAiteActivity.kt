/*
 * A screen with back and call buttons that places an intercom call. initData reads a cached talk
 * id for the current home from AtSipManager, then asks for the intercom info asynchronously and
 * replaces the id when it arrives. On failure it shows a toast and keeps the cached value. The
 * call button checks that an id is known and that the device state is 2, then opens
 * AiteTalkScreenActivity with a dial request for that id. onDestroy releases the AtSipManager
 * singleton.
 */
package com.tuya.smart.aite.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tuya.smart.R
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.aite.bean.AiteTalkBean
import com.tuya.smart.aite.manager.AtSipManager
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2
import unnamed.ClickTracker

open class CallAiteActivity : BaseActivity2(), View.OnClickListener {
    private var zkTalkId: String? = null
    private val TAG = "CallAiteActivity"
    private var isRequesting: Boolean = false

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_aite)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivCall).setOnClickListener(this)
    }

    private fun initData() {
        val homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId()
        zkTalkId = AtSipManager.getInstance().getZkTalkId(homeId)
        AtSipManager.getInstance().appTalkId
        AtSipManager.getInstance().getAiteInfo(homeId, object : AtSipManager.AiteInfoCallback {

            override fun onSuccess(aiteTalkBean: AiteTalkBean?) {
                // A null bean leaves the cached id unchanged.
                aiteTalkBean?.let {
                    zkTalkId = it.intercomId
                }
            }

            override fun onFailure(code: String?, error: String?) {
                ToastUtil.showToast(this@CallAiteActivity, "未获取到可视对讲信息")
            }

        })
    }

    override fun onClick(view: View?) {
        // A null view maps to 0, which matches no branch, so only the click tracking runs.
        when (view?.id ?: 0) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.ivCall -> {
                goToVideo()
            }
        }
        ClickTracker.trackClick(view)
    }

    private fun goToVideo() {
        // The id is empty when the cached lookup found none and the async result has not replaced
        // it.
        if (TextUtils.isEmpty(zkTalkId)) {
            ToastUtil.showToast(this, "网络不好，稍后再试。")
            return
        }
        // 2 means the intercom device is connected
        if (AtSipManager.getInstance().getDeviceState() != 2) {
            ToastUtil.showToast(this, "网络不好，稍后再试。")
            return
        }
        // Builds an explicit intent for the talk screen that carries the dial command and the
        // resolved intercom id as to_username.
        val intent = Intent()
        intent.putExtra("cmd", "dail")
        intent.putExtra("service_name", "public")
        intent.putExtra("to_username", zkTalkId)
        intent.putExtra("call_mode", "normal")
        intent.setClass(this, AiteTalkScreenActivity::class.java)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        AtSipManager.getInstance().release()
    }
}
