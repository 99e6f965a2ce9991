/*
 * Backs the screen shown after devices are bound, starting from a private copy of the newly
 * activated devices. It lazily builds one room list for the current home and shares it between the
 * device list, room picks and room-list refreshes. It also renames devices and sets or clears
 * common-device status. The user's room picks are kept in roomMap (device id to room id) and
 * mirrored in each room's device id list. updateDeviceToRoom then sends one add request per pick
 * and tells the view to finish once every callback has returned.
 */
package com.tuya.activator.fusion.ui.ui.presenter;

import android.content.Context;

import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.ui.bean.DeviceBaseBean;
import com.tuya.activator.fusion.ui.ui.bean.RoomBaseBean;
import com.tuya.activator.fusion.ui.ui.business.FusionCommonDeviceBusiness;
import com.tuya.activator.fusion.ui.ui.contract.view.BindSuccessContract;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.device.fusion.FusionDeviceModel;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionBindSuccessPresenter {

    public static String TAG = FusionBindSuccessPresenter.class.getSimpleName();
    public FusionCommonDeviceBusiness business;
    public Context mContext;
    public BindSuccessContract.View mView;
    /**
     * Holds its own list with the elements of the list given to the constructor, so later changes
     * to the caller's list do not show here.
     */
    public List<FusionDevRespBean> result;
    public List<RoomBaseBean> roomList;
    /**
     * Keyed by device id, so a device has at most one pending room, and a new pick replaces the
     * old one.
     */
    public HashMap<String, Long> roomMap = new HashMap<String, Long>();
    /**
     * retCount counts returned callbacks and arr counts failed ones; updateDeviceToRoom resets
     * both before each submission.
     */
    public int retCount = 0;
    public int arr = 0;

    public FusionBindSuccessPresenter(Context mContext, BindSuccessContract.View view, List<FusionDevRespBean> devBeanList) {
        this.mContext = mContext;
        this.mView = view;
        result = new ArrayList<>();
        result.addAll(devBeanList);
        business = new FusionCommonDeviceBusiness();
    }

    public boolean isRoomMapEmpty() {
        return roomMap.isEmpty();
    }


    public void setDeviceList() {
        getCacheRoomList();
        mView.onUpdateDevList(roomList, result);
    }

    public void renameTitle(String devId, final String titleName, final ISuccessCallback callback) {
        FusionDeviceModel model = new FusionDeviceModel();
        // On success the caller's callback gets the new name before the success toast; on error
        // only a toast is shown and the callback is never invoked.
        model.renameDevice(devId, titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));

            }
        });
    }

    private List<RoomBaseBean> getCacheRoomList() {
        // Built on first use and reused afterwards, so the room edits made by updateRoomData build
        // up on this same list.
        if (roomList == null) {
            roomList = getRoomList();
        }
        return roomList;
    }


    private List<RoomBaseBean> getRoomList() {
        // Reads rooms for whichever home is current at the first call; the cached list keeps those
        // rooms afterwards.
        long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        List<RoomBean> homeRoomList = FusionSdk.getDataInstance().getHomeRoomList(currentHomeId);
        List<RoomBaseBean> roomList = new ArrayList<>();
        for (RoomBean room : homeRoomList) {
            RoomBaseBean bean = new RoomBaseBean();
            bean.setRoomId(room.getRoomId());
            bean.setRoomName(room.getName());
            roomList.add(bean);
        }
        return roomList;

    }

    /**
     * 设置房间公共设备
     *
     * @param isCommonDevice
     * @param devId
     * @param homeId
     */
    public void setCommonDevice(boolean isCommonDevice, String devId, Long homeId, Business.ResultListener<Boolean> resultListener) {
        // The flag picks between the set and cancel requests; both report through the given
        // listener.
        if (isCommonDevice) {
            business.setCommonDevice(devId, homeId, resultListener);
        } else {
            business.cancelCommonDevice(devId, homeId, resultListener);
        }
    }

    private void checkConfigDevsToRoomResult(int num, String devId) {
        // num is the failure count: one generic fail toast covers any number of failures, and the
        // view is told to finish either way.
        if (num > 0) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.fail));
        }
        mView.finishConfigDevsToRoom();
    }

    public void updateDeviceToRoom() {
        retCount = 0;
        arr = 0;
        for (Map.Entry<String, Long> entry : roomMap.entrySet()) {
            final String devId = entry.getKey();
            Long roomId = entry.getValue();
            // Requests are asynchronous, and completion is detected by comparing retCount with
            // roomMap.size() at callback time, so the map should not change while requests are
            // pending. Example: three picks with one error give arr 1 at the third callback, which
            // shows the fail toast and finishes.
            FusionSdk.newFusionRoomInstance(roomId).addFusionDevice(devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    arr++;
                    retCount++;
                    if (retCount == roomMap.size()) {
                        checkConfigDevsToRoomResult(arr, devId);
                    }
                }

                @Override
                public void onSuccess() {
                    retCount++;
                    if (retCount == roomMap.size()) {
                        checkConfigDevsToRoomResult(arr, devId);
                    }

                }
            });
        }
    }

    public void updateRoomData(DeviceBaseBean bean) {
        long roomId = bean.getRoomId();
        String devId = bean.getDevId();

        // A checked device is mapped to its room, overwriting any earlier room; an unchecked one
        // is dropped from the map.
        if (bean.isChecked()) {
            roomMap.put(devId, roomId);
        } else {
            if (roomMap.containsKey(devId)) {
                roomMap.remove(devId);
            }
        }
        List<RoomBaseBean> roomList = getCacheRoomList();
        List<String> allDevs;
        // When checked, the device is added once to its room's list and removed from every other
        // room's list, so it appears only under the room picked last. When unchecked, it is
        // removed from all lists. Example: moving a device from room 1 to room 2 removes it from
        // room 1's list and adds it to room 2's.
        for (RoomBaseBean item : roomList) {
            allDevs = item.getDeviceIdList();
            boolean checked = bean.isChecked();
            if (item.getRoomId() == roomId) {
                // A missing list is created only when a device is being added; unchecking leaves
                // it null.
                if (allDevs == null) {
                    if (checked) {
                        allDevs = new ArrayList<>();
                        allDevs.add(devId);
                        item.setDeviceIdList(allDevs);
                    }
                } else {
                    if (checked) {
                        if (!allDevs.contains(devId)) {
                            allDevs.add(devId);
                        }
                    } else {
                        if (allDevs.contains(devId)) {
                            allDevs.remove(devId);
                        }
                    }
                }
            } else {
                if (allDevs != null && allDevs.contains(devId)) {
                    allDevs.remove(devId);
                }
            }
        }
        mView.onUpdateRoomList(roomList);

    }
}
