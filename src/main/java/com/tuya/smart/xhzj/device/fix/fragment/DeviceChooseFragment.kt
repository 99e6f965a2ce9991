/*
 * Shows the devices of one room as a checkable list. newInstance puts the room name and device
 * list into the arguments bundle, and onCreate reads them back. onViewCreated then either shows
 * the empty view or copies each device's check state from the shared
 * FixDeviceChooseFragment.mDeviceList before handing the list to the adapter. While registered on
 * the event bus, onEvent applies check changes that come from other rooms to this room's adapter.
 * The lifecycle callbacks also report to FragmentLifecycleTracker.
 */
package com.tuya.smart.xhzj.device.fix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.adapter.FixDeviceAdapter
import com.tuya.smart.xhzj.device.fix.bean.FixRoomDeviceBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixRoomDeviceEventBean

import unnamed.FragmentLifecycleTracker

class DeviceChooseFragment : Fragment() {

    /**
     * Set only in onCreate when arguments exist. The adapter reads it lazily, so it must be set
     * before the adapter is first touched.
     */
    lateinit var mRoomName:String
   var mDeviceList = ArrayList<FixRoomDeviceBean>()

    var TAG = "DeviceChooseFragment"

    /**
     * Created on first access in onViewCreated or onEvent, and captures mRoomName at that moment.
     */
    private val mFixDeviceAdapter: FixDeviceAdapter by lazy {
        FixDeviceAdapter(mRoomName = mRoomName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, both fields keep their defaults. A missing room name becomes the text
        // "null" through toString(), and a missing device list throws at the !!.
        arguments?.let {
            mRoomName = it.getString(ROOM_NAME).toString()
            mDeviceList =it.getParcelableArrayList(DEVICE_LIST)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Registers the fragment as an event subscriber. The matching unregister is in onDestroy.
        TuyaSmartSdk.getEventBus().register(this)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_device_choose, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * Scans the shared list linearly and stops at the first matching devId. An id that is not
     * present yields false. For example, with A checked and B unchecked, "A" returns true while
     * "B" and "C" return false.
     */
    fun getDeviceCheck(devId:String): Boolean {
        var flag = false
        for (item in FixDeviceChooseFragment.mDeviceList) {
            if (devId == item.devId) {
                flag = item.isCheck()
                break
            }
        }
        return flag
    }


    /**
     * 订阅
     */
    fun onEvent(eventModel: FixRoomDeviceEventBean) {
        // Events carrying this fragment's own room name are ignored. Only changes made in other
        // rooms update this adapter by device id.
        var mNameOk = eventModel.name
        if (mNameOk == mRoomName){
            return
        }

        val mDeviceId = eventModel.devID
        val mCheck = eventModel.isCheck
        mFixDeviceAdapter.updateCheck(mDeviceId,mCheck)
    }
    companion object {
        const val ROOM_NAME = "room_name"
        const val DEVICE_LIST = "device_list"

        /**
         * Storing the values in arguments rather than fields lets Android restore them when it
         * recreates the fragment.
         */
        fun newInstance(roomName:String,deviceList:ArrayList<FixRoomDeviceBean>,fragment:FixDeviceChooseFragment): DeviceChooseFragment {
            val mBundle = Bundle()
            mBundle.putString(ROOM_NAME, roomName)
            mBundle.putParcelableArrayList(DEVICE_LIST, deviceList)
            val mFragment = DeviceChooseFragment()
            mFragment.arguments = mBundle
            return mFragment
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast on the next lines assumes the default SimpleItemAnimator. Turning off change
        // animations keeps rows from flashing when updateCheck rebinds them.
        val listRv = requireView().findViewById<RecyclerView>(R.id.rcv_device)
        listRv.setHasFixedSize(true)
        listRv.setNestedScrollingEnabled(false)
        listRv.setLayoutManager(LinearLayoutManager(listRv.getContext()))
        (listRv.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        listRv.setAdapter(mFixDeviceAdapter)

        // mDeviceList is non-null, so this branch is taken only for an empty list.
        if (mDeviceList.isNullOrEmpty()){
            val deviceEmpty: LinearLayout = requireView().findViewById(R.id.ll_empty)
            deviceEmpty.visibility = View.VISIBLE
            val deviceRv: RecyclerView = requireView().findViewById(R.id.rcv_device)
            deviceRv.visibility = View.GONE
        }else{
            val deviceEmpty: LinearLayout = requireView().findViewById(R.id.ll_empty)
            deviceEmpty.visibility = View.GONE
            val deviceRv: RecyclerView = requireView().findViewById(R.id.rcv_device)
            deviceRv.visibility = View.VISIBLE
            // Overwrites each item's check flag with the shared state, so selections made
            // elsewhere show when the list is first bound.
            for (item in mDeviceList) {
                item.isCheck = getDeviceCheck(item.devId)
            }
            mFixDeviceAdapter.setData(mDeviceList)
        }
        // Reports that the view was created once the list or empty state is ready.
        FragmentLifecycleTracker.trackViewCreated(this, view, savedInstanceState);
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        FragmentLifecycleTracker.trackHiddenChanged(this, hidden);
    }

    override fun onPause() {
        super.onPause()

        FragmentLifecycleTracker.trackPause(this);
    }

    override fun onResume() {
        super.onResume()

        FragmentLifecycleTracker.trackResume(this);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        FragmentLifecycleTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
