/*
 * Feeds BaseRoomAdapter with per-room device lists: filter narrows the devices to one room and
 * generateListAdapter builds a PanelDeviceListAdapter for a room page. The listener given to
 * setOnItemClickListener is attached to each page adapter generated afterwards. Every generated
 * adapter is kept in sceneDeviceAdapters, and mSceneDeviceListAdapter points at the latest.
 */
package com.tuya.smart.control.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.bean.PanelDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRoomAdapter;

public class PanelRoomAdapter extends BaseRoomAdapter<PanelDeviceBean> {

    public PanelDeviceListAdapter.OnItemClickListener mListener;
    public PanelDeviceListAdapter mSceneDeviceListAdapter;

    public List<PanelDeviceListAdapter> sceneDeviceAdapters = new ArrayList<>();

    public PanelRoomAdapter(Activity mContext) {
        super(mContext);
    }


    @Override
    public List<PanelDeviceBean> filter(List<PanelDeviceBean> data, long roomId) {
        // -1 stands for "all devices"
        if (roomId == -1L) {
            // An empty list gets a placeholder bean with dev id "-1"; in this branch it is added
            // to the caller's own list.
            if (data.isEmpty()) {
                PanelDeviceBean devBean = new PanelDeviceBean();
                devBean.setDevId("-1");
                data.add(devBean);
            }
            return data;
        }

        List<PanelDeviceBean> deviceBeen = new ArrayList<>();
        for (PanelDeviceBean bean : data) {
            // A device appears in every room its getRoomBelongList names.
            if (bean.getRoomBelongList().contains(roomId)) {
                deviceBeen.add(bean);
            }
        }
        // An empty room gets the same "-1" placeholder as the all-devices case.
        if (deviceBeen.isEmpty()) {
            PanelDeviceBean devBean = new PanelDeviceBean();
            devBean.setDevId("-1");
            deviceBeen.add(devBean);
        }
        return deviceBeen;
    }

    /**
     * Adapters generated before this call keep their old listener or none.
     */
    public void setOnItemClickListener(PanelDeviceListAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int position, long roomId) {
        mSceneDeviceListAdapter = new PanelDeviceListAdapter(mContext, roomId);
        if (mListener != null) {
            mSceneDeviceListAdapter.setOnItemClickListener(mListener);
        }
        sceneDeviceAdapters.add(mSceneDeviceListAdapter);
        return mSceneDeviceListAdapter;
    }

    @Override
    public void onDestroy() {

    }

}
