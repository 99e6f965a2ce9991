/*
 * Shows a placeholder screen whose only action is registering a scanned YS device to the current
 * home, and only when the intent's empty_type is 101. A background thread checks the YS login,
 * reads the cached scan string from the ys_device preferences and queries the device's
 * registration status. It adds the device only when that status is 0. Every outcome ends in a
 * toast or in a dialog that closes the activity; a missing or malformed scan string ends with no
 * message.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.ralranor.activator.sdk.ys.business.YSActivatorModel
import com.ralranor.activator.sdk.ys.utils.YSUtil
import unnamed.BaseActivity2
import kotlin.concurrent.thread

class EmptyActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.tuya.smart.activator.ui.body.R.layout.activity_empty)
        initToolbar()
        setDisplayHomeAsUpEnabled()

        // Any other value, including the -1 default for a missing extra, leaves the screen empty
        // and does nothing.
        val emptyType = intent.getIntExtra("empty_type", -1)
        when (emptyType) {
            101 -> {
                addYSDevice()
            }
        }
    }

    override fun getPageName(): String = "EmptyActivity"

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun addYSDevice() {
        // This block runs on a worker thread. The no-login dialog is posted back with
        // runOnUiThread, while the callbacks run on whatever thread the model calls them from.
        thread {
            if (YSUtil.getInstance2().isLoggedIn) {
                val sharedPreferences = getSharedPreferences("ys_device", MODE_PRIVATE)
                val ysDevStr = sharedPreferences.getString("ys_dev_scan_temp", "");
                // An empty or missing value, or fewer than four fields, ends the thread silently.
                if (!TextUtils.isEmpty(ysDevStr)) {
                    // The string is split on carriage returns. Field 1 goes to the status query
                    // and fields 1 to 3 go to addDevice, so four fields are needed even though
                    // field 0 is unused here. For example, "a\rb\rc\rd" passes b to the query and
                    // b, c, d to registration.
                    val splite = ysDevStr!!.split("\r")
                    if (splite.size >= 4) {
                        var model = YSActivatorModel(this, null)
                        model.queryRegistrationStatus(
                            listOf(splite[1]),
                            object : YSActivatorModel.YSModelCallBack<Int> {
                                override fun onSuccess(t: Int) {
                                    //0：未注册，该设备可注册绑定 1：已经被自己注册 其他：被其他用户注册，需要解绑
                                    when (t) {
                                        0 -> {
                                            // Only an unregistered device continues to
                                            // registration, and it reuses the same model instance.
                                            addYSDevice(model, splite)
                                        }
                                        1 -> {
                                            showToast("该设备已被自己绑定，请先解绑")
                                        }
                                        else -> {
                                            showToast("该设备已被其他用户绑定，请先解绑")
                                        }
                                    }
                                }

                                override fun onFailed(code: Int, error: String) {
                                    showToast(error)
                                }
                            }
                        )
                    }
                }
            } else {
                // Without a YS login nothing is read from preferences, and both dialog buttons
                // close the page.
                runOnUiThread { FamilyDialogUtils.showConfirmAndCancelDialog(
                    this,
                    "",
                    "无法获取有效token，请退出该页面重试",
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            finish()
                        }

                        override fun onCancelClick() {
                            finish()
                        }
                    }) }
            }
        }
    }

    /**
     * Sends fields 1, 2 and 3 in order, plus the current home id as a string. On success it shows
     * a toast and closes; on failure it shows the error in a dialog whose two buttons both close
     * the page.
     */
    fun addYSDevice(model: YSActivatorModel, splite: List<String>) {
        model.addDevice(
            splite[1],
            splite[2],
            splite[3],
            FusionSdk.getHomeManagerInstance().iotCurrentHomeId.toString(),
            object : YSActivatorModel.YSModelCallBack<String> {
                override fun onSuccess(result: String) {
                    ToastUtil.showToast(this@EmptyActivity, "注册平台成功")
                    finish()
                }

                override fun onFailed(code: Int, error: String) {
                    val functionInfo = getPageName()
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                        this@EmptyActivity,
                        "",
                        "注册平台失败：$error",
                        object : FamilyDialogUtils.ConfirmAndCancelListener {
                            override fun onConfirmClick() {
                                finish()
                            }

                            override fun onCancelClick() {
                                finish()
                            }
                        })
                }
            })
    }
}
