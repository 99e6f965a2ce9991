/*
 * Runs the search for sub-devices behind a gateway: startScanGWSubDevice starts a sub-device
 * activation with a 120-second timeout and arms a timer that fires five seconds before it ends.
 * Listener callbacks turn each newly activated or limited device into a DeviceScanConfigBean. Each
 * bean is keyed in mBoundSubDevices so a device is shown only once, may have its name and icon
 * refreshed by a remote lookup, and is then passed to the view with a randomly placed rect that
 * avoids the ones already shown. When the timer fires, the view is asked to scan again if any
 * device was found. stopScanGWSubDevice, also run from onDestroy, stops the activation and
 * disposes the timer.
 */
package com.tuya.smart.deviceconfig.sub.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.auto.ui.searchv2.DeviceListBusiness
import com.tuya.smart.activator.auto.ui.sub.search.Contract
import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.ui.kit.bean.BleWifiOrAPErrorCode
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.CacheUtil
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.WidgetUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.TimeUnit

class SubDeviceConfigSearchPresenter(private val mView: Contract.View, val mContext: Context):BasePresenter(), Contract.Presenter {
    private val TAG = "SubDeviceConfigSearchPresenter"
    companion object{
        //网关连接子设备之后，子设备扫描的最大限制时间
        const val CONFIG_TIME_OUT = 120L
        //扫描放心显示规则 宽 60dp 高 86dp 显示8个设备 最大随机范围 300dp（保证所有子设备都可以显示在屏幕内）
        const val DEVICE_DISPLAY_WIDTH = 60
        const val DEVICE_DISPLAY_HEIGHT = 86
        const val DEVICE_DISPLAY_RANGE = 300
        const val MAX_SHOW_DEVICE = 8
        /**
         * Bounds the retries in buildAvailableRect, so a crowded area ends in a null rect instead
         * of an endless loop.
         */
        private const val MAX_BUILD_ATTEMPTS = 100
    }
    /**
     * Set synchronously in onSubscribe and not cleared when disposed, so the null checks in the
     * listener see null only before the first timer is armed.
     */
    private var timing120sDisposable:Disposable? = null
    private var mITyActiveManager: ITyActiveManager? = null
    /**
     * Holds one entry per result shown, in order, with null when no place was found; its size
     * counts the results shown and also caps new placements at MAX_SHOW_DEVICE.
     */
    private val mRectangles = ArrayList<Rect?>()
    /**
     * Keyed by devId for activated devices and by uuid for limited ones; a key that is already
     * present makes the callback skip that device, so repeated reports are not shown twice.
     */
    private val mBoundSubDevices = HashMap<String, DeviceScanConfigBean>()
    /**
     * Set when the first device is reported and never reset here; it decides whether errors and
     * the end of the timer lead to an error screen or a new scan.
     */
    private var isFindNewDevice = false
    // Keeps generating random rects until one doesn't overlap the ones already shown,
    // or returns null when the attempts run out
    private fun buildAvailableRect(): Rect?{
        var rect: Rect?
        var attempts = 0
        // Exits one of three ways: buildRect yields null (no Activity, or eight entries already),
        // a rect clear of every shown one is found, or null is returned after MAX_BUILD_ATTEMPTS
        // overlaps.
        while (true){
            rect = buildRect()
            if(rect == null){
                break
            }else if (!intersect(rect)){
                break
            }else if (++attempts >= MAX_BUILD_ATTEMPTS){
                rect = null
                break
            }
        }
        return rect
    }

    private fun buildRect(): Rect? {
        // Placement needs an Activity to measure the screen; once mRectangles holds
        // MAX_SHOW_DEVICE entries, nulls included, every later result gets no rect.
        if (mContext is Activity && mRectangles.size < MAX_SHOW_DEVICE){
            // x is drawn from 0 up to the screen width minus one icon width, so the rect stays on
            // screen horizontally; e.g. if dp2px gives 180px for 60dp on a 1080px screen, x falls
            // in 0..899 and the right edge is at most 1079.
            val x = Random().nextInt(WidgetUtils.getScreenWidth(mContext) - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat()))
            // y is limited to the 300dp range minus the 86dp height, i.e. 214dp, so the bottom
            // edge stays within 300dp of the top.
            val y = Random().nextInt(CacheUtil.dp2px(mContext, (DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT).toFloat()))
            return Rect(x, y, x + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat()) , y + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT.toFloat()))
        }
       return null
    }

    /**
     * Null entries, which are results that got no place, are skipped; the first overlap with any
     * shown rect returns true at once.
     */
    private fun intersect(rec : Rect): Boolean{
       mRectangles.forEach {
           if (it != null && rec.intersect(it)){
               return true
           }
       }
        return false
    }

    /**
     * The rect may be null but is still added, so the count passed to the view is the number of
     * results shown so far; e.g. the third device passes 3.
     */
    internal fun showScanResult(data: DeviceScanConfigBean){
        val rect = buildAvailableRect()
        mRectangles.add(rect)
        mView.showScanResult(data, rect, mRectangles.size)
    }

    // Fires shortly before the activation timeout runs out
    private fun startTiming120s(){
        stopTimingThread()
        // Waits 120 - 5 = 115 seconds and delivers on the main thread, so onComplete can call the
        // view.
        Observable.timer(CONFIG_TIME_OUT - 5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long>{
                override fun onError(e: Throwable) {

                }

                override fun onNext(t: Long) {

                }

                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs during subscribe, so the field holds this timer before
                    // startTiming120s returns.
                    timing120sDisposable = d
                }

                // If a device was found, the view starts a new scan; otherwise the finished timer
                // is only disposed.
                override fun onComplete() {
                    if (isFindNewDevice){
                        mView.startScanAgain()
                    }else{
                        stopTimingThread()
                    }
                }

            })
    }

    private fun stopTimingThread(){
        // A timer that was never armed or is already disposed is left alone.
        if (timing120sDisposable != null && !timing120sDisposable!!.isDisposed){
            timing120sDisposable!!.dispose()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the gateway activation and the timer when the presenter is torn down.
        stopScanGWSubDevice()
    }

    @SuppressLint("JavaChineseString")
    override fun startScanGWSubDevice(gatewayId: String) {
        // CONFIG_TIME_OUT bounds both this activation and the timer, which fires five seconds
        // before it.
        val builder = TyDeviceActiveBuilder()
            .setGwId(gatewayId)
            .setTimeOut(CONFIG_TIME_OUT)
            .setActiveModel(TyDeviceActiveModeEnum.SUB)
            .setListener(object : ITyDeviceActiveListener{
                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    // Empty codes are ignored. Over the sub-device limit, the limit message is
                    // shown and the timer stopped; before any device is found, the scan error is
                    // shown; after that, an error only arms the timer if no disposable is stored.
                    if (errorBean.errCode.isNotEmpty()) {
                        val errorCode = errorBean.errCode.toInt()
                        if (errorCode == BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.errorCode){
                            mView.showScanFailureMsg(BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.desc)
                            stopTimingThread()
                        }else if (!isFindNewDevice){
                            mView.showScanError()
                        }else if (timing120sDisposable == null){
                            startTiming120s()
                        }
                    }
                }

                override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                    // Every limited report goes to BindDeviceManager, duplicates included, before
                    // the duplicate check.
                    BindDeviceManager.getInstance().configDevFailure(limitBean)
                    if (!mBoundSubDevices.containsKey(limitBean.uuid)){
                        // Uses the same deviceType 8 as activated devices, but the entry is keyed
                        // by uuid and filled from limitBean.
                        mBoundSubDevices[limitBean.uuid] = DeviceScanConfigBean().apply {
                            this.deviceType = 8
                            this.deviceConfigId = limitBean.uuid
                            this.deviceConfigName = limitBean.name
                            this.deviceConfigIcon = limitBean.iconUrl
                        }

                        // The remote lookup runs only when the entry carries a deviceBean with a
                        // non-empty devId; otherwise the entry is shown at once with the name and
                        // icon from limitBean.
                        if (mBoundSubDevices[limitBean.uuid]?.deviceBean != null && !TextUtils.isEmpty(mBoundSubDevices[limitBean.uuid]?.deviceBean?.devId)) {
                            var devIds = ArrayList<String>()
                            devIds.add(mBoundSubDevices[limitBean.uuid]!!.deviceBean.devId)
                            var deviceListBusiness = DeviceListBusiness()
                            // Requests details for that single devId; whichever callback arrives,
                            // the entry is shown, and on failure it keeps its local name and icon.
                            deviceListBusiness.getDeviceInfoThirdList(
                                devIds,
                                "tuya",
                                object : Business.ResultListener<JSONObject> {
                                    override fun onFailure(
                                        bizCode: BusinessResponse?,
                                        result: JSONObject?,
                                        error: String?
                                    ) {
                                        showScanResult(mBoundSubDevices[limitBean.uuid]!!)
                                    }

                                    override fun onSuccess(
                                        bizCode: BusinessResponse?,
                                        p1: JSONObject?,
                                        p2: String?
                                    ) {
                                        if (p1 != null) {
                                            val keySet = p1.keys
                                            if (keySet != null) {
                                                keySet.forEach {
                                                    // Only the key equal to the entry's devId is used:
                                                    // customName is preferred, an empty one falls back
                                                    // to name, and the returned icon replaces the
                                                    // current one.
                                                    if (mBoundSubDevices[limitBean.uuid]?.deviceBean?.devId == it) {
                                                        var name = p1.getJSONObject(it).getString("customName")
                                                        if (TextUtils.isEmpty(name)) {
                                                            name = p1.getJSONObject(it).getString("name")
                                                        }
                                                        mBoundSubDevices[limitBean.uuid]?.deviceConfigName = name
                                                        mBoundSubDevices[limitBean.uuid]?.deviceConfigIcon =
                                                            p1.getJSONObject(it).getString("icon")
                                                    }
                                                }
                                            }
                                        }
                                        // Shown even when p1 is null or has no matching key, in
                                        // which case the values from limitBean remain.
                                        showScanResult(mBoundSubDevices[limitBean.uuid]!!)
                                    }
                                }
                            )
                        }else{
                            showScanResult(mBoundSubDevices[limitBean.uuid]!!)
                        }
                        // Set before the async lookup returns, so errors that arrive meanwhile no
                        // longer show the error screen.
                        isFindNewDevice = true
                        if (timing120sDisposable == null){
                            startTiming120s()
                        }
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    val devId = deviceBean.devId
                    // A devId already present skips display but still reaches configDevSuccess
                    // below.
                    if (!mBoundSubDevices.containsKey(devId)){
                        mBoundSubDevices[devId] = DeviceScanConfigBean().apply {
                            this.deviceType = 8
                            this.deviceConfigId = deviceBean.devId
                            this.deviceConfigName = deviceBean.name
                            this.deviceConfigIcon = deviceBean.iconUrl
                            this.deviceBean = deviceBean
                        }
                        // An empty devId cannot be looked up, so that entry is shown with the name
                        // and icon from deviceBean.
                        if (!TextUtils.isEmpty(deviceBean.devId)) {
                            var devIds = ArrayList<String>()
                            devIds.add(deviceBean.devId)
                            var deviceListBusiness = DeviceListBusiness()
                            // Same one-id lookup as for limited devices; both callbacks end by
                            // showing the entry.
                            deviceListBusiness.getDeviceInfoThirdList(
                                devIds,
                                "tuya",
                                object : Business.ResultListener<JSONObject> {
                                    override fun onFailure(
                                        bizCode: BusinessResponse?,
                                        result: JSONObject?,
                                        error: String?
                                    ) {
                                        showScanResult(mBoundSubDevices[devId]!!)
                                    }

                                    override fun onSuccess(
                                        bizCode: BusinessResponse?,
                                        p1: JSONObject?,
                                        p2: String?
                                    ) {
                                        if (p1 != null) {
                                            val keySet = p1.keys
                                            if (keySet != null) {
                                                keySet.forEach {
                                                    // Matches the returned key against the activated
                                                    // device's devId; customName wins and name is the
                                                    // fallback.
                                                    if (deviceBean.devId == it) {
                                                        var name = p1.getJSONObject(it)
                                                            .getString("customName")
                                                        if (TextUtils.isEmpty(name)) {
                                                            name = p1.getJSONObject(it)
                                                                .getString("name")
                                                        }
                                                        mBoundSubDevices[devId]?.deviceConfigName = name
                                                        mBoundSubDevices[devId]?.deviceConfigIcon =
                                                            p1.getJSONObject(it)
                                                                .getString("icon")
                                                    }
                                                }
                                            }
                                        }
                                        showScanResult(mBoundSubDevices[devId]!!)
                                    }
                                }
                            )
                        } else {
                            showScanResult(mBoundSubDevices[devId] !!)
                        }
                        // Marks a device as found, so later errors arm the timer instead of
                        // showing the error screen.
                        isFindNewDevice = true
                        if (timing120sDisposable == null){
                            startTiming120s()
                        }
                    }
                    // Runs for every success, repeated devIds included.
                    BindDeviceManager.getInstance().configDevSuccess(deviceBean)
                }

                override fun onFind(devId: String) {
                }

                override fun onBind(devId: String) {
                }

            })

        // The builder, with its listener, is complete before activation starts, and the timer is
        // armed right after, so both count from the same moment.
        mITyActiveManager = TyDeviceActivator.newTyActiveManager()
        mITyActiveManager?.startActive(builder)
        // Arming here stores the disposable, so later null checks in the listener find a timer
        // already set.
        startTiming120s()
    }

    override fun stopScanGWSubDevice() {
        // The safe call leaves the activation untouched when no scan was ever started.
        mITyActiveManager?.stopActive()
        stopTimingThread()
    }
}
