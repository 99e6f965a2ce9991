/*
 * Shows the signed-in user's phone number with its middle digits masked, and lets the user either
 * authorize a list of device IDs for the current home or decline and close the screen. onCreate
 * sets up the layout and toolbar, then calls initData. initData turns the intent extras into
 * ftAuthorizationDeviceList, fills in the phone field and wires both buttons. The authorize button
 * reads that list only when tapped, after initData has filled it. The request's outcome is shown
 * as a toast, and the screen closes only when the result is true.
 */
package com.tuya.smart.activator.bind.success.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.activator.bind.success.R
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.utils.ProgressUtil
import com.tuya.smart.utils.ToastUtil
import java.lang.reflect.Type
import unnamed.BaseActivity2
import unnamed.ClickTracker
import unnamed.FamilyAuthorizeBusiness

class FTAuthorizationActivity : BaseActivity2() {

    /**
     * IDs sent in the authorize request; this stays empty unless the account type extra is exactly
     * "FT".
     */
    var ftAuthorizationDeviceList: ArrayList<String> = arrayListOf()
    /**
     * Assigned only on the "FT" path in initData, so it must not be read when the account type is
     * anything else.
     */
    lateinit var ftDeviceList: ArrayList<String>
    var thirdAccountType: String = ""

    private fun initData() {
        // A missing extra becomes the text "null" through toString, which never matches "FT".
        thirdAccountType = intent.getStringExtra("third_account_type").toString()
        if (thirdAccountType == "FT"){
            val ftDeviceListStr = intent.getStringExtra("bind_ft_device")
            val listType: Type = object : TypeToken<List<String?>?>() {}.type
            // Gson parses the extra, a JSON array of strings, into the raw device list.
            ftDeviceList = Gson().fromJson(ftDeviceListStr, listType) as ArrayList<String>
            ftAuthorizationDeviceList = arrayListOf()
            ftDeviceList.forEach {
                // A leading "FT" prefix is stripped, so "FT123" becomes "123", while "AB123" is
                // kept unchanged.
                if (it.startsWith("FT")){
                    ftAuthorizationDeviceList.add(it.substring(2))
                }else{
                    ftAuthorizationDeviceList.add(it)
                }
            }
        }
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null && !TextUtils.isEmpty(user.mobile)) {
            // Show the phone number with its middle digits masked
            val mobilePre = user.mobile.substring(0, 3)
            // For "13812345678", the first three characters and everything from index 7 are kept,
            // giving "138****5678".
            val mobileHou = user.mobile.substring(7)
            findViewById<TextView>(R.id.tv_phone).setText(mobilePre + "****" + mobileHou)
        }
        // The user is read once, above; if it has no mobile number, a tap only records the click
        // and sends no request.
        findViewById<TextView>(R.id.tv_authorization).setOnClickListener {
            if (user != null && !TextUtils.isEmpty(user.mobile)) {
                val phone = user.mobile
                val homeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()
                // The loading indicator is hidden in both callbacks, whether the request succeeds
                // or fails.
                ProgressUtil.showLoading(this@FTAuthorizationActivity, "")
                FamilyAuthorizeBusiness().authorize(
                    phone,
                    homeId.toString(),
                    ftAuthorizationDeviceList as ArrayList<String?>,
                    object : Business.ResultListener<Boolean?> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            result: Boolean?,
                            errorMsg: String?,
                        ) {
                            ProgressUtil.hideLoading()
                            ToastUtil.showToast(
                                this@FTAuthorizationActivity,
                                R.string.xhzj_authorization_failure
                            )
                        }
                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            result: Boolean?,
                            errorMsg: String?
                        ) {
                            ProgressUtil.hideLoading()
                            if (result == true) {
                                ToastUtil.showToast(
                                    this@FTAuthorizationActivity,
                                    R.string.xhzj_authorization_success
                                )
                                finish()
                            } else {
                                // A non-true result falls back to the generic failure text only
                                // when the response carries no message.
                                if (errorMsg.isNullOrEmpty()) {
                                    ToastUtil.showToast(
                                        this@FTAuthorizationActivity,
                                        R.string.xhzj_authorization_failure
                                    )
                                } else {
                                    ToastUtil.showToast(this@FTAuthorizationActivity, errorMsg)
                                }
                            }

                        }

                    }
                )
            }
            ClickTracker.trackClick(it)
        }
        // Declining closes the screen without sending any request.
        findViewById<TextView>(R.id.tv_no_authorization).setOnClickListener {
            finish()
            ClickTracker.trackClick(it)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_ft_authorization_layout)
        initToolbar()
        setTitle(R.string.xhzj_authorization)
        setDisplayHomeAsUpEnabled()
        initData()
        BindDeviceManager.getInstance().onDestroy()
    }

    override fun getPageName() = "AuthorizeFamilyChooseActivity"

}
