/*
 * Per-room device list adapter that filters the home items for a room id and gives every page a
 * multi-style device list adapter sharing one presenter. Room id -1 shows all items, -2 shows
 * items with a room plus unassigned shared ones, and any other id shows the items in that room.
 */
package com.tuya.smart.homepage.device.list.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.device.list.base.adapter.BaseRoomDevAdapter;
import com.tuya.smart.homepage.device.list.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomDevAdapter extends BaseRoomDevAdapter<HomeItemUIBean> {

    public static final int NUM_2 = 2;

    /**
     * Sorts by clientSortId in descending order: for ids 3 and 7, compare returns 1 when bean1 is
     * 3, so 7 comes first.
     */
    public Comparator<HomeItemUIBean> mAllClientSortComparator = new Comparator<HomeItemUIBean>() {
        @Override
        public int compare(HomeItemUIBean bean1, HomeItemUIBean bean2) {
             if(bean2.getClientSortId() > bean1.getClientSortId()){
                return 1;
            }else if(bean2.getClientSortId() == bean1.getClientSortId()){
                return 0;
            }else
                return -1;
        }
    };

    /**
     * Sorts by roomSortId in ascending order, the opposite direction to the client comparator.
     */
    public Comparator<HomeItemUIBean> mRoomComparator = new Comparator<HomeItemUIBean>() {
        @Override
        public int compare(HomeItemUIBean bean1, HomeItemUIBean bean2) {
            if(bean2.getRoomSortId() > bean1.getRoomSortId()){
                return -1;
            }else if(bean2.getRoomSortId() == bean1.getRoomSortId()){
                return 0;
            }else
                return 1;
        }
    };

    public RoomDevAdapter(Activity activity) {
        super(activity);
    }

    public HomePagePresenter mDeviceListFragmentPresenter;

    @Override
    public RecyclerView.Adapter generateListAdapter(int viewType, long roomId) {
        // Always the multi-style adapter, whatever viewType and roomId are; the presenter is set
        // only if one was already given.
        DeviceListMultiStyleAdapter adapter = new DeviceListMultiStyleAdapter(mContext);
        if (mDeviceListFragmentPresenter != null) {
            adapter.setPresenter(mDeviceListFragmentPresenter);
        }
        return adapter;
    }

    @Override
    public List<HomeItemUIBean> filter(List<HomeItemUIBean> originlist, long roomId) {
        List<HomeItemUIBean> list = new ArrayList<>();
        // Copies into a new list, so sorting never reorders originlist.
        if (-1 == roomId) {
           list.addAll(originlist);
           if(list.size() >= NUM_2){
               Collections.sort(list, mAllClientSortComparator);
           }
            return list;
        } else if(-2 == roomId){
            //保留已分配房间的设备以及分享设备
            for (HomeItemUIBean bean : originlist){
                // A null or empty room list counts as unassigned, and such items are kept only if
                // shared.
                if(bean.getRoomBelongList() == null || bean.getRoomBelongList().isEmpty()){
                    if(bean.isShared()){
                        list.add(bean);
                    }
                }else{
                    list.add(bean);
                }
            }
            if(list.size() >= NUM_2){
                Collections.sort(list, mAllClientSortComparator);
            }
        }else {
            for (HomeItemUIBean bean : originlist) {
                // Unlike the -2 branch, this has no null check, so every item must have a non-null
                // room list here.
                if (bean.getRoomBelongList().contains(roomId)) {
                    list.add(bean);
                }
            }
            if (list.size() >= NUM_2) {
                Collections.sort(list, mRoomComparator);
            }
        }
        return list;
    }

    @Override
    public void setPresenter(HomePagePresenter presenter) {
        mDeviceListFragmentPresenter = presenter;
        // Adapters made before the presenter arrived get it here; ones made later get it in
        // generateListAdapter.
        if(mAdapterMap.size() == 0){
            return;
        }
        for (int i = 0; i < mAdapterMap.size(); i++) {
            IHomeAdapter adapter = (IHomeAdapter) mAdapterMap.valueAt(i);
            adapter.setPresenter(mDeviceListFragmentPresenter);
        }
    }

}
