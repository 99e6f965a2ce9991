/*
 * Builds the list of devices a multi-control panel can be linked with, plus the room filter shown
 * beside it. The constructor reads the current home's rooms once and turns them into RoomUIBean
 * entries headed by an all-devices entry. getDevList asks the server which devices are supported
 * for a group. transferDevice then matches those ids against the home's local devices, skipping
 * the panel itself, and marks each already chosen one via seletedDevIds. The rooms and devices
 * lists are sent together in one success result.
 */
package com.tuya.smart.control.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.FusionRoomBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.bean.SupDeviceListBean;
import com.tuya.smart.control.business.XHZJLinkBusiness;
import com.tuya.smart.control.utils.CmdUtils;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XHZJPanelDevicesChooseModel extends BaseModel implements XHZJIPanelDevicesChooseModel {

    public XHZJLinkBusiness mLinkBusiness;
    public static final int WHAT_PANEL_DEV_LIST_SUC = 1001;  //多控开关关联设备提交成功
    public static final int WHAT_PANEL_DEV_LIST_FAIL = 1002;  //多控开关关联设备提交失败
    public String devId;

    /**
     * Replaced in initRooms only when both the home and its room list are present; otherwise it
     * stays empty and only the all-devices entry is offered.
     */
    public List<FusionRoomBean> roomBeans = new ArrayList<>();
    public List<RoomUIBean> rooms = new ArrayList<>();
    /**
     * Rebuilt on each successful getDevList; this same list instance is put into the result map.
     */
    public List<PanelDeviceBean> devices = new ArrayList<>();
    /**
     * Must be set through setSeletedDevId before a getDevList succeeds, because transferDevice
     * calls contains on it for every matched device.
     */
    public ArrayList<String> seletedDevIds;

    public XHZJPanelDevicesChooseModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mContext = context;
        this.devId = devId;
        mLinkBusiness = new XHZJLinkBusiness();
        initRooms();
    }

    private void initRooms() {
        FusionHomeBean homeBean = FusionSdk.newFusionHomeInstance(CmdUtils.getHomeId()).getHomeBean();
        if (homeBean != null && homeBean.getFusionRooms() != null) {
            roomBeans = homeBean.getFusionRooms();
        }
        // The all-devices entry uses id -1, the same value the first pass of transferDevice adds
        // to each device's room list. With two rooms, rooms therefore holds three entries, with
        // all-devices first.
        RoomUIBean allRoomBean = new RoomUIBean();
        allRoomBean.setId(-1L);
        allRoomBean.setName(mContext.getString(R.string.ty_all_devices));
        rooms.add(allRoomBean);
        for (FusionRoomBean beanx : roomBeans) {
            RoomUIBean bean = new RoomUIBean();
            bean.setId(beanx.getRoomId());
            bean.setName(beanx.getName());
            rooms.add(bean);
        }
    }

    private void transferDevice(List<FusionDeviceBean> deviceBeen, List<SupDeviceListBean> beanList) {
        // First pass: each supported device found among the home devices gets one entry with an
        // empty room name, assigned to the all-devices room (-1).
        for (SupDeviceListBean supDeviceListBean : beanList) {
            if (TextUtils.equals(supDeviceListBean.getDevId(), devId))
                continue;
            for (FusionDeviceBean deviceBean : deviceBeen) {
                if (TextUtils.equals(supDeviceListBean.getDevId(), deviceBean.getFusionDevId())) {
                    PanelDeviceBean deviceBeanUI = new PanelDeviceBean();
                    deviceBeanUI.setDevId(deviceBean.getFusionDevId());
                    deviceBeanUI.setIconUrl(deviceBean.getIconUrl());
                    deviceBeanUI.setName(deviceBean.name);
                    deviceBeanUI.setTime(deviceBean.getTime());
                    // Selection is looked up by the fusion id the cache manager maps from
                    // getDevId, while the match above compares getFusionDevId directly.
                    deviceBeanUI.setRule((seletedDevIds.contains(FusionSdk
                            .getFusionDevCacheManager().getFusionDevId(deviceBean.getDevId()))));
                    deviceBeanUI.setRoomName("");
                    deviceBeanUI.getRoomBelongList().add(-1L);
                    deviceBeanUI.setGroup(false);
                    devices.add(deviceBeanUI);
                }
            }
        }
        // Second pass: repeats the match room by room, this time comparing the server id with the
        // cache manager's fusion id, and fills in the room's name and id.
        for (FusionRoomBean room : roomBeans) {
            List<FusionDeviceBean> roomDevices = room.getDeviceList();
            for (SupDeviceListBean supDeviceListBean : beanList) {
                for (FusionDeviceBean deviceBean : roomDevices) {
                    if (TextUtils.equals(supDeviceListBean.getDevId(), FusionSdk.getFusionDevCacheManager().getFusionDevId(deviceBean.getDevId()))) {
                        if (TextUtils.equals(supDeviceListBean.getDevId(), devId)) continue;
                        PanelDeviceBean deviceBeanUI = new PanelDeviceBean();
                        deviceBeanUI.setDevId(FusionSdk.getFusionDevCacheManager().getFusionDevId(deviceBean.getDevId()));

                        deviceBeanUI.setIconUrl(deviceBean.getIconUrl());

                        deviceBeanUI.setRule(seletedDevIds.contains(FusionSdk.getFusionDevCacheManager().getFusionDevId(deviceBean.getDevId())));
                        deviceBeanUI.setTime(deviceBean.getTime());
                        deviceBeanUI.setName(deviceBean.name);
                        deviceBeanUI.setRoomName(room.getName());
                        deviceBeanUI.getRoomBelongList().add(room.getRoomId());
                        //判断设备在本地是不是被删除
                        deviceBeanUI.setGroup(false);
                        // When the data instance still holds the device, its fusion id, icon and
                        // name take priority over the room copy's values.
                        FusionDeviceBean deviceBeanx = FusionSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
                        if (deviceBeanx != null) {
                            deviceBeanUI.setDevId(deviceBeanx.getFusionDevId());
                            deviceBeanUI.setIconUrl(deviceBeanx.getIconUrl());
                            deviceBeanUI.setName(deviceBeanx.name);
                        }
                        // indexOf and remove rely on PanelDeviceBean's equals. An entry equal to
                        // one from the first pass is swapped in at the same index, so the room
                        // version replaces it and the first pass's order is kept; anything else is
                        // appended.
                        int index = devices.indexOf(deviceBeanUI);
                        if (index == -1) {
                            devices.add(deviceBeanUI);
                        } else {
                            if (devices.remove(deviceBeanUI)) {
                                devices.add(index, deviceBeanUI);
                            }

                        }
                    }
                }
            }
        }

    }

    @Override
    public void getDevList(long groupId) {
        mLinkBusiness.queryDeviceList(groupId, new Business.ResultListener<ArrayList<SupDeviceListBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SupDeviceListBean> o, String s) {
                resultError(WHAT_PANEL_DEV_LIST_FAIL, businessResponse.getErrorMsg(), businessResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SupDeviceListBean> beanList, String s) {
                List<FusionDeviceBean> deviceBeen = FusionSdk.getDataInstance()
                        .getHomeDeviceList(CmdUtils.getHomeId());
                // Clearing first keeps repeated calls from piling up entries. If the home has no
                // device list, the result still succeeds, with an empty devices list.
                devices.clear();
                if (deviceBeen != null) {
                    transferDevice(deviceBeen, beanList);
                }

                // Receivers read the two lists under the keys "rooms" and "devices".
                Map<String, Object> map = new HashMap<>();
                map.put("rooms", rooms);
                map.put("devices", devices);
                resultSuccess(WHAT_PANEL_DEV_LIST_SUC, map);
            }
        });
    }

    @Override
    public void onDestroy() {
        mLinkBusiness.onDestroy();
    }

    public void setSeletedDevId(ArrayList<String> seletedDevIds) {
        this.seletedDevIds = seletedDevIds;
    }
}
