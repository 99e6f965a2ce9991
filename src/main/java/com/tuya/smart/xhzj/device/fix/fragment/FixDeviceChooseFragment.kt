/*
 * Shows a dialog for picking a device from one home, grouped into one tab per room plus a leading
 * "all devices" tab. onCreate reads the home id and a preselected device id from the arguments.
 * onViewCreated starts the home-detail request; on success, initRoomDeviceView turns each room's
 * devices into FixRoomDeviceBean lists and gives each list to its own DeviceChooseFragment page in
 * a tabbed ViewPager. The companion mDeviceList keeps the "all devices" list so onEvent can move
 * the checked flag between devices. The event bus is registered in onCreateView and unregistered
 * in onDestroyView.
 */
package com.tuya.smart.xhzj.device.fix.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.tuya.iotfusion.api.home.FusionHomeBean
import com.tuya.iotfusion.api.home.FusionRoomBean
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.tab.PagerTab
import com.tuya.smart.utils.ToastUtil
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceReportActivity
import com.tuya.smart.xhzj.device.fix.bean.FixRoomDeviceBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixDeviceResetEventBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixRoomDeviceEventBean
import unnamed.ClickTracker
import unnamed.FragmentLifecycleTracker
import androidx.fragment.app.FragmentPagerAdapter

class FixDeviceChooseFragment : DialogFragment() {

    companion object {
        const val HOME_ID = "homeId"
        const val DEVICE_ID = "deviceId"
        /**
         * Lives in the companion, so it is shared by every instance and outlives the dialog;
         * initRoomDeviceView replaces it on each successful load.
         */
        var mDeviceList: ArrayList<FixRoomDeviceBean> = ArrayList()

        /**
         * Both ids are always put into the arguments, which onCreate reads with !!.
         */
        fun newInstance(
            homeId: String,
            listener: OnCheckDeviceIsInMaintenanceListener,
            devId: String
        ): FixDeviceChooseFragment {
            return FixDeviceChooseFragment().apply {
                mListener = listener
                arguments = Bundle().apply {
                    putString(HOME_ID, homeId)
                    putString(DEVICE_ID, devId)
                }
            }
        }
    }

    /**
     * Called when the user confirms with a device already chosen.
     */
    interface OnCheckDeviceIsInMaintenanceListener {
        fun checkDeviceIsInMaintenance()
    }

    private var mHomeId: String = ""
    private var devId = ""
    private val TAG: String = "FixDeviceChooseFragment"
    var mListener: OnCheckDeviceIsInMaintenanceListener? = null

    /**
     * Acts only when role is -2 and the home has a device list and at least one room. Each
     * non-empty room list is cut down to devices whose devId also appears in the home list, e.g.
     * home [a, b] and room [a, c] leave the room with [a]. Rooms with a null or empty list are
     * left as they are.
     */
    private fun filterDevice(homeBean: FusionHomeBean) {
        if (homeBean.role == -2) {
            if (homeBean.deviceList != null && homeBean.rooms != null && homeBean.rooms.size > 0) {
                val deviceList = mutableListOf<String>()
                for (deviceBean in homeBean.deviceList) {
                    deviceList.add(deviceBean.devId)
                }
                for (roomBean in homeBean.rooms) {
                    if (roomBean.deviceList != null && roomBean.deviceList.size > 0) {
                        val devList = mutableListOf<DeviceBean>()
                        for (deviceBean in roomBean.deviceList) {
                            if (deviceList.contains(deviceBean.devId)) {
                                devList.add(deviceBean)
                            }
                        }
                        roomBean.deviceList = devList
                    }
                }
            }
        }
    }


    /**
     * Reuses the home's own device list as this room's list, under the localized "all devices"
     * name.
     */
    private fun getAllDeviceRoomBean(bean: FusionHomeBean): FusionRoomBean {
        return FusionRoomBean().apply {
            name = TuyaSdk.getApplication().getString(R.string.fix_all_device)
            deviceList = bean.deviceList
        }
    }


    private fun initRoomDeviceView(bean: FusionHomeBean) {
        val allDeviceRoomBean = getAllDeviceRoomBean(bean) //创建“所有设备”房间
        filterDevice(bean)
        // Index 0 makes "all devices" the first tab.
        bean.fusionRooms.add(0, allDeviceRoomBean)

        // Each room maps to one page, so fragment and room lists share indexes, which
        // DevicePageAdapter relies on.
        val deviceFragmentList = bean.fusionRooms.map { roomBean ->
            val fixRoomDeviceList = ArrayList<FixRoomDeviceBean>()
            roomBean.deviceList?.forEach {
                fixRoomDeviceList.add(FixRoomDeviceBean().apply {
                    devIcon = it.iconUrl
                    devName = it.name
                    // Stores the fusion id, so the preselected devId is compared in that same
                    // form.
                    devId = FusionSdk.getHomeManagerInstance().getFusionDevId(it.devId)
                    if (!TextUtils.isEmpty(this@FixDeviceChooseFragment.devId) && FusionSdk.getHomeManagerInstance().getFusionDevId(it.devId) == this@FixDeviceChooseFragment.devId){
                        this.isCheck = true
                    }
                })
            }
            //其中一个要保存device到mDeviceList
            if (roomBean.name == TuyaSdk.getApplication().getString(R.string.fix_all_device)) {
                // Matching is by display name, so any room whose name equals the "all devices"
                // string is taken. If several match, the last one in the list is what remains.
                mDeviceList = fixRoomDeviceList
            }

            DeviceChooseFragment.newInstance(
                roomBean.name,
                fixRoomDeviceList,
                this@FixDeviceChooseFragment
            )
        }
        // Pages are children of this dialog, so childFragmentManager is used, not the activity's
        // manager.
        requireView().findViewById<ViewPager>(R.id.viewpager).run {
            adapter = DevicePageAdapter(
                childFragmentManager,
                bean.fusionRooms,
                deviceFragmentList
            )
        }

        // The tab strip is bound only after the adapter is set, so titles come from getPageTitle.
        requireView().findViewById<PagerTab>(R.id.pager_sliding_tab).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
    }


    /**
     * Page count and titles come from roomList and pages from fragmentList; both must have the
     * same length.
     */
    inner class DevicePageAdapter(
        fragmentManager: FragmentManager,
        val roomList: List<FusionRoomBean> = ArrayList(),
        val fragmentList: List<Fragment> = ArrayList()
    ) : FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return roomList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return roomList[position].name
        }

        /**
         * Skipping super keeps each page fragment attached after it scrolls out of the offscreen
         * range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are never destroyed.
        }

    }

    /**
     * Nothing is requested while the fragment has no activity. mHomeId must be a decimal number,
     * because toLong throws otherwise.
     */
    private fun loadRoomDevice() {
        activity?.run {
            FusionSdk.newFusionHomeInstance(mHomeId.toLong()).getHomeDetail(object :
                IFusionHomeResultCallback {
                override fun onError(errorCode: String, errorMsg: String) {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.run {
                        visibility = View.GONE
                    }
                    activity?.run {
                        ToastUtil.showToast(this, errorMsg)
                    }
                }

                // The reply can arrive after the view is gone, so views are reached through the
                // nullable view.
                override fun onSuccess(bean: FusionHomeBean) {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.run {
                        visibility = View.GONE
                    }

                    view?.findViewById<LinearLayout>(R.id.ll_device_room)?.run {
                        visibility = View.VISIBLE
                    }

                    // initRoomDeviceView calls requireView and childFragmentManager, which need
                    // the fragment to still be added.
                    if (isAdded){
                        initRoomDeviceView(bean)
                    }
                }
            })
        }
    }

    /**
     * 初始化Fragment作为参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both ids stay empty, and a missing key throws at !!.
        arguments?.run {
            mHomeId = getString(HOME_ID)!!
            devId = getString(DEVICE_ID)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView.
        TuyaSmartSdk.getEventBus().register(this)
        return inflater.inflate(R.layout.dialog_choose_fix_device, container, false)
    }

    /**
     * Only the device whose devID matches gets checked when the event is a check. If the event is
     * an uncheck, every device in mDeviceList ends up unchecked.
     */
    fun onEvent(eventModel: FixRoomDeviceEventBean) {
        mDeviceList.forEach {
            if (eventModel.isCheck && eventModel.devID == it.devId) {
                it.isCheck = true
            } else {
                it.isCheck = false
            }
        }
    }

    private fun updateCheck(curCheckDevID: String) {
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            val window = window
            if (window != null) {
                // Neither the back key nor a touch outside closes the dialog; only the two buttons
                // do.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                this@FixDeviceChooseFragment.context?.let {
                    val lp = window.attributes
                    // On a 1080 px wide screen this gives 1026 px.
                    lp.width = (it.resources.displayMetrics.widthPixels * 0.95).toInt()
                    window.attributes = lp
                }
                window.setWindowAnimations(R.style.AnimBottom)
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, since the success callback looks up views inside it.
        loadRoomDevice()
        // 设置对话框内容监听
        requireView().findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener { clickedView ->
            TuyaSmartSdk.getEventBus().post(FixDeviceResetEventBean())
            // The reset event is posted before dismissing.
            dismiss()
            ClickTracker.trackViewOnClick(clickedView)
        }
        // The host must be a FixDeviceReportActivity, since its mDevId is read through a cast.
        requireView().findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener { clickedView ->
            activity?.run {
                //校验是否选择设备
                if ((this as FixDeviceReportActivity).mDevId.isEmpty()) {
                    // With no device chosen, the click is tracked and the listener is not called.
                    ToastUtil.showToast(this, R.string.fix_choose_device_tip)
                    ClickTracker.trackViewOnClick(clickedView)
                    return@setOnClickListener
                }
                // The dialog stays open; the listener decides what comes next.
                mListener?.checkDeviceIsInMaintenance()
            }
            ClickTracker.trackViewOnClick(clickedView)
        }
        FragmentLifecycleTracker.onViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Unregistering here matches the register call in onCreateView, so the dialog gets no
        // events once its view is destroyed.
        TuyaSmartSdk.getEventBus().unregister(this)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each lifecycle override calls super first and then reports the same change to
        // FragmentLifecycleTracker.
        FragmentLifecycleTracker.onHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentLifecycleTracker.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentLifecycleTracker.onResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentLifecycleTracker.setUserVisibleHint(this, isVisibleToUser)
    }

}
