/*
 * Supplies the per-room device lists on the share-device screen. For each group, it creates a
 * ShareDevListAdapter whose item clicks toggle sharing through the hosting
 * AddShareDevicesActivity. filter keeps only the devices that belong to the selected room.
 * onDestroy passes teardown down to every child adapter stored in the inherited mAdapterMap.
 */
package com.tuya.smart.sharedevice.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.sharedevice.bean.ShareDeviceUIBean;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BaseRoomAdapter;

public class ShareRoomAdapter extends BaseRoomAdapter<ShareDeviceUIBean> {

    /**
     * Holds the style names, and the constructor adds one entry.
     */
    public List<String> mStyleNamleList = new ArrayList<>();

    public ShareRoomAdapter(Activity context) {
        super(context);
        mStyleNamleList.add("share_device_list.mist");
    }

    @Override
    public RecyclerView.Adapter<ShareDevListAdapter.SharedDeviceViewHolder> generateListAdapter(int relday, long groupId) {

        ShareDevListAdapter shareDevListAdapter = new ShareDevListAdapter(mContext, groupId);
        shareDevListAdapter.setOnItemClickListener(new ShareDevListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ShareDeviceUIBean shareDeviceUIBean) {
                ((AddShareDevicesActivity) mContext).updateDeviceShareStatus(shareDeviceUIBean);
            }
        });
        return shareDevListAdapter;
    }

    @Override
    public List<ShareDeviceUIBean> filter(List<ShareDeviceUIBean> list, long roomId) {
        // A roomId of -1 means all rooms, and the same list instance is returned without copying.
        if (roomId == -1) {
            return list;
        }
        List<ShareDeviceUIBean> relList = new ArrayList<>();
        for (ShareDeviceUIBean bean : list) {
            // roomId is autoboxed to a Long for contains. For example, a bean whose room list is
            // [3, 7] is kept for roomId 7 and dropped for roomId 5. Matches keep their original
            // order.
            if (bean.getRoomBelongList().contains(roomId)) {
                relList.add(bean);
            }
        }
        return relList;
    }

    @Override
    public void onDestroy() {
        // Every value in mAdapterMap is cast to ShareDevListAdapter, so only adapters of that type
        // may be stored there.
        if (!mAdapterMap.isEmpty()) {
            Iterator<Map.Entry<Long, RecyclerView.Adapter>> it = mAdapterMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, RecyclerView.Adapter> next = it.next();
                ((ShareDevListAdapter) next.getValue()).onDestroy();
            }
        }
    }
}
