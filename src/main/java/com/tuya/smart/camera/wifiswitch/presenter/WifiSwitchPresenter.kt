/*
 * Presenter that requests a device's Wi-Fi list as soon as it is built and hands the parsed list
 * to the view. It owns a WifiSwitchModel that posts to this presenter's handler, and it keeps a
 * transaction id that is replaced after each list is shown.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.model.WifiSwitchModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView
import java.util.Date

class WifiSwitchPresenter(context: Context, private val mView: IWifiSwitchView, val devId: String) : BasePresenter(context) {
    /**
     * This must equal WifiSwitchModel.MSG_GET_LIST_SUCCESS (101), the what value the model posts
     * for a list reply.
     */
    private val MSG_GET_LIST_SUCCESS = 101
    private val mModel: WifiSwitchModel = WifiSwitchModel(context, mHandler, devId)
    /**
     * The id is built from devId and the current time in milliseconds.
     */
    private var tId: String = WifiSwitchUtils.generateTId(devId, Date().time)

    /**
     * The init block runs after the property initializers above, so mModel and tId are already
     * set.
     */
    init {
        getWifiList()
    }

    fun getWifiList() {
        mModel.getWifiList(tId)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_GET_LIST_SUCCESS -> {
                // msg.obj is expected to be a Result whose obj is a fastjson JSONObject. Any other
                // type throws a ClassCastException.
                val result = msg.obj as Result
                val list: List<WifiValueBean>? = WifiSwitchUtils.parseLoadGetListJson(result.obj as JSONObject)
                // A null parse leaves the view and tId unchanged, so the next request reuses the
                // old id.
                list?.let {
                    mView.updateList(it)
                    // A new transaction id is used for the next request
                    tId = WifiSwitchUtils.generateTId(devId, Date().time)
                }
            }
        }
        return super.handleMessage(msg)
    }

}
