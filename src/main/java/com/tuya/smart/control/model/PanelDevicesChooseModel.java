/*
 * Builds the data for a device-picking screen: a room filter list, plus the devices of the current
 * home that the server reports for panel multi-control, minus the panel device itself. Rooms are
 * read once at construction. Devices are rebuilt on each successful getDevList by matching the
 * server list against the home's device list, then refining each entry with its room. The result
 * reaches the handler as a map holding the rooms and devices lists. setSeletedDevId must be called
 * before the device list arrives, because matching marks entries as selected by looking them up in
 * that list.
 */
package com.tuya.smart.control.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.bean.PanelLinkageDeviceBean;
import com.tuya.smart.control.business.LinkBusiness;
import com.tuya.smart.control.utils.CmdUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelDevicesChooseModel extends BaseModel implements IPanelDevicesChooseModel {
    public static final int WHAT_PANEL_DEV_LIST_SUC = 1001;
    public static final int WHAT_PANEL_DEV_LIST_FAIL = 1002;

    public String devId;
    public LinkBusiness mLinkBusiness;
    public List<RoomBean> roomBeans = new ArrayList<>();
    public List<RoomUIBean> rooms = new ArrayList<>();
    public List<PanelDeviceBean> devices = new ArrayList<>();
    public ArrayList<String> seletedDevIds;

    public PanelDevicesChooseModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.mContext = context;
        this.devId = devId;
        mLinkBusiness = new LinkBusiness();
        // Rooms are taken from the home bean at this moment; later room changes are not picked up
        // by this model.
        initRooms();
    }

    private void initRooms() {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(CmdUtils.getHomeId()).getHomeBean();
        // When the home bean or its rooms are missing, roomBeans stays empty and only the
        // all-devices entry is built.
        if (homeBean != null && homeBean.getRooms() != null) {
            roomBeans = homeBean.getRooms();
        }

        // The first filter entry stands for all devices and uses id -1, the same id each device
        // gets in its room list during the first matching pass.
        RoomUIBean allRoom = new RoomUIBean();
        allRoom.setId(-1L);
        allRoom.setName(mContext.getString(R.string.ty_all_devices));
        rooms.add(allRoom);

        for (RoomBean room : roomBeans) {
            RoomUIBean r = new RoomUIBean();
            r.setId(room.getRoomId());
            r.setName(room.getName());
            rooms.add(r);
        }
    }

    /**
     * 处理默认数据
     */
    private void transferDevice(List<DeviceBean> homeDevs, List<PanelLinkageDeviceBean> netList) {
        for (PanelLinkageDeviceBean linkageDeviceBean : netList) {
            //排除自己
            if (TextUtils.equals(linkageDeviceBean.getDevId(), devId))
                continue;

            // The nested match keeps only server devices that also exist in this home; each match
            // starts with no room name and belongs only to the all-devices filter.
            for (DeviceBean deviceBean : homeDevs) {
                if (TextUtils.equals(linkageDeviceBean.getDevId(), deviceBean.getDevId())) {
                    PanelDeviceBean panelDeviceBean = new PanelDeviceBean();
                    panelDeviceBean.setDevId(deviceBean.getDevId());
                    panelDeviceBean.setIconUrl(deviceBean.getIconUrl());
                    panelDeviceBean.setName(deviceBean.name);
                    panelDeviceBean.setTime(deviceBean.getTime());
                    // seletedDevIds must already be set, since contains is called on it here and
                    // in the room pass.
                    panelDeviceBean.setRule(seletedDevIds.contains(deviceBean.getDevId()));
                    panelDeviceBean.setRoomName("");
                    panelDeviceBean.getRoomBelongList().add(-1L);
                    panelDeviceBean.setGroup(false);
                    devices.add(panelDeviceBean);
                }
            }

        }

        // Replace already listed devices with their room-specific entries, keeping the position
        for (RoomBean roomBean : roomBeans) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            for (PanelLinkageDeviceBean linkageDeviceBean : netList) {
                for (DeviceBean deviceBean : deviceBeans) {
                    if (TextUtils.equals(linkageDeviceBean.getDevId(), deviceBean.getDevId())) {
                        PanelDeviceBean panelDeviceBean = new PanelDeviceBean();
                        panelDeviceBean.setDevId(deviceBean.getDevId());
                        panelDeviceBean.setIconUrl(deviceBean.getIconUrl());
                        panelDeviceBean.setRule(seletedDevIds.contains(deviceBean.getDevId()));
                        panelDeviceBean.setTime(deviceBean.getTime());
                        panelDeviceBean.setName(deviceBean.name);
                        panelDeviceBean.setRoomName(roomBean.getName());
                        panelDeviceBean.getRoomBelongList().add(roomBean.getRoomId());
                        panelDeviceBean.setGroup(false);
                        // Finding the earlier entry relies on PanelDeviceBean equality; if remove
                        // finds none, the room entry is dropped and the list stays unchanged.
                        // Example: with netList [X, Y], home [X, Y] and Y in room Kitchen, the
                        // first pass gives [X(-1), Y(-1)]. A Kitchen entry for Y then replaces
                        // index 1 when it equals the old one, giving [X, Y(Kitchen)].
                        int index = devices.indexOf(panelDeviceBean);
                        if (devices.remove(panelDeviceBean)) {
                            devices.add(index, panelDeviceBean);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void getDevList() {
        mLinkBusiness.getSwitchMultidevList(CmdUtils.getHomeId(),
                new Business.ResultListener<ArrayList<PanelLinkageDeviceBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<PanelLinkageDeviceBean> datas, String apiName) {
                        resultError(WHAT_PANEL_DEV_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<PanelLinkageDeviceBean> datas, String apiName) {
                        //准备数据
                        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(CmdUtils.getHomeId());
                        // Clears the previous result so a repeated call does not append
                        // duplicates; if the home device list is null, an empty device list is
                        // still reported.
                        devices.clear();
                        if (deviceBeans != null) {
                            transferDevice(deviceBeans, datas);
                        }
                        Map result = new HashMap();
                        result.put("rooms", rooms);
                        result.put("devices", devices);
                        resultSuccess(WHAT_PANEL_DEV_LIST_SUC, result);
                    }
                });
    }


    @Override
    public void onDestroy() {
        mLinkBusiness.onDestroy();
    }


    public void setSeletedDevId(ArrayList<String> devIdList) {
        seletedDevIds = devIdList;
    }
}
