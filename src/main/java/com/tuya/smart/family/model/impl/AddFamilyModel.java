/*
 * Creates and edits homes through FusionSdk and loads the default room list through
 * FamilyBusiness. Outcomes are reported to the owning presenter with BaseModel's resultSuccess and
 * resultError, tagged by the WHAT_* codes. Create and update show a loading indicator before the
 * asynchronous call, and each callback hides it. On success, both paths build a FamilyBean with
 * TRoomBean rooms. After a create, an add-family event is sent; after an update of the current
 * home, a family-complete event is sent.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建家庭，管理家庭
 *
 */
public class AddFamilyModel extends BaseModel implements IAddFamilyModel {

    /**
     * Message codes the presenter switches on, in pairs: room list success and failure are 1 and
     * 2, create 3 and 4, update 5 and 6.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_ROOM_LIST_FAIL = 2;
    public static final int WHAT_CREATE_SUC = 3;
    public static final int WHAT_CREATE_FAIL = 4;
    public static final int WHAT_UPDATE_SUC = 5;
    public static final int WHAT_UPDATE_FAIL = 6;

    /**
     * Used only by getRoomList; onDestroy releases it.
     */
    public final FamilyBusiness mFamilyBusiness = new FamilyBusiness();
    public AddFamilyModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {
        // Only the room-list business is released here; the FusionSdk create and update calls are
        // not referenced by this method.
        mFamilyBusiness.onDestroy();
    }

    @Override
    public void createFamily(String familyName, double longitude, double latitude, String cityName, List<String> roomList) {
        // The loading dialog opens before the asynchronous call, and both callbacks close it, so
        // any new exit path must also call hideLoading.
        ProgressUtil.showLoading(mContext, R.string.loading);
        FusionSdk.getHomeManagerInstance().createHome(familyName, longitude, latitude, cityName, roomList, new IFusionHomeResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                // The SDK's error code and message are forwarded unchanged under WHAT_CREATE_FAIL.
                resultError(WHAT_CREATE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(FusionHomeBean bean) {
                ProgressUtil.hideLoading();
                // Maps the returned home into a FamilyBean; the address field is filled from the
                // SDK's geo name.
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(bean.getHomeId());
                familyBean.setFusionHomeId(bean.getFusionHomeId());
                familyBean.setAddress(bean.getGeoName());
                familyBean.setFamilyName(bean.getName());
                familyBean.setLon(bean.getLon());
                familyBean.setLat(bean.getLat());
                List<RoomBean> list = bean.getRooms();
                // When rooms is null, the bean's rooms stay unset rather than empty. Example: one
                // returned room named Kitchen with id 5 becomes one TRoomBean with that name and
                // id.
                if (list != null) {
                    List<TRoomBean> tRoomBeanList = new ArrayList<>();
                    for (RoomBean roomBean : list) {
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setName(roomBean.getName());
                        tRoomBean.setRoomId(roomBean.getRoomId());
                        tRoomBeanList.add(tRoomBean);
                    }
                    familyBean.setRooms(tRoomBeanList);
                }
                // The result is posted before the add-family event, so the presenter handles
                // creation first.
                resultSuccess(WHAT_CREATE_SUC, familyBean);
                //create家庭成功也需要发送添加家庭成功消息
                new FamilyActionBusiness().sendAddFamilyEvent();
            }
        });
    }

    @Override
    public void getRoomList() {
        mFamilyBusiness.getDefaultRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> arrayList, String errMsg) {
                // The code and message come from bizResponse; the separate errMsg argument is
                // ignored.
                resultError(WHAT_ROOM_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean> arrayList, String errMsg) {
                // The list is passed through as received, without filtering or copying.
                resultSuccess(WHAT_ROOM_LIST, arrayList);
            }
        });
    }

    @Override
    public void updateFamily(long homeId, String name, double longitude, double latitude, String address, List<String> roomList, boolean isForce) {
        ProgressUtil.showLoading(mContext, R.string.loading);
        // homeId selects the SDK home instance to update; isForce is passed through as given.
        FusionSdk.newFusionHomeInstance(homeId).updateHome(name, longitude, latitude, address, roomList, isForce, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // The success callback returns no data, so the bean is rebuilt from the arguments.
                // It has no fusion home id, and its rooms carry names only, with no room ids.
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(homeId);
                familyBean.setAddress(address);
                familyBean.setFamilyName(name);
                familyBean.setLon(longitude);
                familyBean.setLat(latitude);
                // nameList collects plain room names for the event below; it stays empty when
                // roomList is null.
                List<String> nameList = new ArrayList<>();
                if (roomList != null) {
                    List<TRoomBean> beanList = new ArrayList<>();
                    for (String roomName : roomList) {
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setName(roomName);
                        beanList.add(tRoomBean);
                        nameList.add(roomName);
                    }
                    familyBean.setRooms(beanList);
                }
                resultSuccess(WHAT_UPDATE_SUC, familyBean);
                // 编辑家庭
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                // The event is sent only when the edited home is the current one. For example, if
                // the current id is 12 and the edited id is 34, no event is sent. If the service
                // is not found, the event is skipped.
                if (familyService != null && familyService.getCurrentHomeId() == homeId) {
                    AbsFamilyBusinessService businessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                    // The event repeats the saved name, coordinates and address, with the room
                    // names as strings.
                    businessService.sendFamilyCompleteEvent(homeId, familyBean.getFamilyName(), familyBean.getLon(),
                            familyBean.getLat(), familyBean.getAddress(), nameList);
                }
            }
        });
    }
}
