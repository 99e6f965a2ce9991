/*
 * Moves a device or group into or out of a room through the fusion SDK. It also loads the room
 * list and asks whether devices need a model binding, passing answers to the IConfigRoomDevView.
 * Every successful room change follows the same sequence: the homepage service is told to refresh
 * family devices, and the room-relation hook runs. A PositionChangedModel event is posted, and the
 * activity returns RESULT_OK with the room name and finishes. Every failure shows a network error
 * tip on the activity and leaves it open.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.activator.bind.success.bean.DeviceDesignModelBean;
import com.tuya.smart.activator.bind.success.business.DeviceListBusiness;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.base.action.HomeServiceManager;
import com.tuya.smart.panel.base.model.PositionChangedModel;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ConfigPositionPresenter extends BasePresenter {
    public final Activity mActivity;
    public final IConfigRoomDevView mView;

    public ConfigPositionPresenter(Context context, IConfigRoomDevView view) {
        // The Context must be an Activity, since it shows error tips and receives the result of
        // each room change.
        mActivity = (Activity) context;
        mView = view;
    }

    /**
     * Asks the homepage micro-service, when one is registered, to reload family devices; with none
     * registered nothing happens.
     */
    private void updateDataOnFamily() {
        AbsHomepageService homepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if(null != homepageService) {
            homepageService.onFamilyDevsChanged();
        }
    }

    /**
     * Reads the needs-bind-model flag for devIds in the current fusion home. Only the first bean's
     * flag is used; for example, beans [true, false] show true. A failure or a null or empty list
     * shows false.
     */
    public void getDevicesDesignModelList(List<String> devIds){
        long homeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
        DeviceListBusiness deviceListBusiness = new DeviceListBusiness();
        deviceListBusiness.getDevicesDesignModelList(devIds, String.valueOf(homeId), new Business.ResultListener<ArrayList<DeviceDesignModelBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceDesignModelBean> devDataBeanList, String errorMsg) {
                mView.showBindDeviceModel(false);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceDesignModelBean> devDataBeanList, String apiName) {
                if(null == devDataBeanList || devDataBeanList.isEmpty()){
                    mView.showBindDeviceModel(false);
                }else{
                    mView.showBindDeviceModel(devDataBeanList.get(0).isNeedBindModel());
                }
            }
        });
    }


    public void getRoomList() {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The home id falls back to 0 when no family service is registered.
        long homeIds = familyService != null ? familyService.getCurrentHomeId() : 0;

        // Errors become a tip; on success the room list is passed to the view unchanged.
        FusionSdk.newFusionHomeInstance(homeIds).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onError(String errorCode, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
            }

            @Override
            public void onSuccess(List<RoomBean> list) {
                mView.updateRoomList(list);
            }
        });
    }

    /**
     * On success the device leaves the room, and listeners are told with group id 0 and this
     * devId. The activity then returns roomName under "intent_action_roomname" and finishes.
     */
    public void removeDeviceFromRoom(long roomId, final String devId, final String roomName) {
        FusionSdk.newFusionRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                sendEvent(0L, devId, roomName);
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Group counterpart of removeDeviceFromRoom: the event carries groupId and a null devId.
     */
    public void removeGroupFromRoom(long roomId, final long groupId, final String roomName) {
        FusionSdk.newFusionRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                sendEvent(groupId, null, roomName);
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }


    /**
     * One event shape serves both devices and groups. Devices pass group id 0 with their devId;
     * groups pass their id with a null devId. The room-relation hook runs before the event is
     * posted on the SDK event bus.
     */
    public void sendEvent(long groupId, String devId, String roomName) {
        HomeServiceManager.onRoomRelationChanged();
        PositionChangedModel event = new PositionChangedModel(devId, roomName, groupId);
        TuyaSdk.getEventBus().post(event);
    }

    public void setDeviceToRoom(long roomId, final String devId, final String roomName) {
        FusionDeviceBean dataBean = FusionSdk.getDataInstance().getDeviceBean(devId);
        // The cached fusion bean's channel picks the call. A channel equal to the literal tested
        // here adds the device by devId; any other channel adds it by the bean's fusion device id.
        // Both paths handle success and failure the same way.
        if (TextUtils.equals("tuya", dataBean.getChannel())) {
            FusionSdk.newFusionRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
                }

                @Override
                public void onSuccess() {
                    updateDataOnFamily();
                    sendEvent(0L, devId, roomName);
                    Intent intent = new Intent();
                    intent.putExtra("intent_action_roomname", roomName);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            });
        } else {
            FusionSdk.newFusionRoomInstance(roomId).addFusionDevice(dataBean.getFusionDevId(), new IResultCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
                }

                @Override
                public void onSuccess() {
                    updateDataOnFamily();
                    sendEvent(0L, devId, roomName);
                    Intent intent = new Intent();
                    intent.putExtra("intent_action_roomname", roomName);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            });
        }
    }

    public void setGroupToRoom(long roomId, final long groupId, final String roomName) {
        // Adds the group to the room; outcome handling matches removeGroupFromRoom.
        FusionSdk.newFusionRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                sendEvent(groupId,null,roomName);
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }
}
