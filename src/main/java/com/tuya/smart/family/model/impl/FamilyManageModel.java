/*
 * Loads the user's homes and their rooms through the FusionSdk home manager, turns them into
 * FamilyBean and TRoomBean objects, and passes space-application requests to FamilyManageBusiness.
 * Each outcome goes to the inherited resultSuccess or resultError with an integer what code, so
 * one listener can tell the operations apart. The two home queries show a loading indicator before
 * the call and hide it first thing in every callback. The business calls show no indicator. All
 * calls are asynchronous, so results arrive in callbacks rather than as return values.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyManageBusiness;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {

    /**
     * What codes for resultSuccess and resultError; the receiver tells results apart by them.
     * deleteSpaceApply, addApplySpace and reApplyCommunity pass the literals 101 to 104 instead,
     * so a new constant must not reuse those values.
     */
    public static final int WHAT_GET_FAMILY_DATA = 1;
    public static final int WHAT_SAVE_FAMILY_SUC = 2;
    public static final int WHAT_SAVE_FAMILY_FAIL = 3;
    public static final int WHAT_GET_ROOM_DATA = 4;
    public static final int WHAT_GET_FAMILY_DATA_FAILED = 5;
    public static final int WHAT_CANCEL_APPLY_SPACE_OK = 6;
    public static final int WHAT_CANCEL_APPLY_SPACE_FAIL = 7;


    /**
     * One FamilyManageBusiness instance serves every space-application call made by this model.
     */
    public FamilyManageBusiness mBusiness = new FamilyManageBusiness();

    public FamilyManageModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public FamilyManageModel(Context context) {
        super(context);
    }

    @Override
    public void saveFamily(List<FamilyBean> familyBeanList) {
        // An empty list returns at once; a null list throws at size().
        if (familyBeanList.size() > 0) {

            ArrayList<Long> homeIdList = new ArrayList<>();
            for (FamilyBean bean : familyBeanList) {
                homeIdList.add(bean.getHomeId());
            }
        }
    }

    @Override
    public void getFamilyBean() {
        // The loading indicator is shown with an empty message and hidden at the top of both
        // callbacks, so it closes whether the query fails or succeeds.
        ProgressUtil.showLoading(mContext, "");
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onError(String s, String s1) {
                ProgressUtil.hideLoading();
                // The SDK's two error strings are passed on unchanged under
                // WHAT_GET_FAMILY_DATA_FAILED.
                resultError(WHAT_GET_FAMILY_DATA_FAILED, s, s1);
            }

            @Override
            public void onSuccess(List<FusionHomeBean> list) {
                ProgressUtil.hideLoading();
                List<FamilyBean> familyBeans = new ArrayList<>();
                // Each FusionHomeBean becomes one FamilyBean, in the same order. An empty list
                // still posts an empty result under WHAT_GET_FAMILY_DATA, while a null list throws
                // here.
                for (FusionHomeBean fusionHomeBean : list) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyName(fusionHomeBean.getName());
                    familyBean.setAddress(fusionHomeBean.getGeoName());
                    familyBean.setHomeId(fusionHomeBean.getHomeId());
                    familyBean.setFusionHomeId(fusionHomeBean.getFusionHomeId());
                    familyBean.setLat(fusionHomeBean.getLat());
                    familyBean.setLon(fusionHomeBean.getLon());
                    familyBean.setInviteName(fusionHomeBean.getInviteName());
                    // Field names differ between the beans: homeStatus becomes familyStatus and
                    // geoName becomes address.
                    familyBean.setFamilyStatus(fusionHomeBean.getHomeStatus());
                    familyBean.setProjectName(fusionHomeBean.getProjectName());
                    familyBean.setSpaceId(fusionHomeBean.getSpaceId());
                    familyBean.setSpaceName(fusionHomeBean.getSpaceName());
                    familyBean.setCommunity(fusionHomeBean.isCommunity());

                    List<RoomBean> roomBeans = fusionHomeBean.getRooms();
                    // A null room list is replaced by an empty one, so every FamilyBean gets a
                    // non-null room list. For example, a home with no rooms gets setRooms with an
                    // empty list.
                    if (null == roomBeans) {
                        roomBeans = new ArrayList<>();
                    }
                    List<TRoomBean> roomBeanList = new ArrayList<>();
                    // Only roomId and name are copied into each TRoomBean.
                    for (RoomBean fusionRoomBean : roomBeans) {
                        TRoomBean roomBean = new TRoomBean();
                        roomBean.setRoomId(fusionRoomBean.getRoomId());
                        roomBean.setName(fusionRoomBean.getName());
                        roomBeanList.add(roomBean);
                    }
                    familyBean.setRooms(roomBeanList);
                    familyBeans.add(familyBean);
                }
                resultSuccess(WHAT_GET_FAMILY_DATA, familyBeans);
            }
        });
    }


    @Override
    public void getFamilyBeanWithRoom(long homeId, FamilyBean familyBean) {
        ProgressUtil.showLoading(mContext, "");
        // Queries a single home and fills its rooms into the FamilyBean the caller passed in,
        // which is changed in place rather than copied.
        FusionSdk.getHomeManagerInstance().queryHomeInfo(homeId, new IFusionHomeResultCallback() {
            @Override
            public void onError(String s, String s1) {
                ProgressUtil.hideLoading();
                // The error is shown as a tip here and not passed to resultError, so the listener
                // receives no what code on failure.
                NetworkErrorHandler.showErrorTip(mContext,s,s1);
            }

            @Override
            public void onSuccess(FusionHomeBean fusionHomeBean) {
                ProgressUtil.hideLoading();
                // If the bean or its room list is null, the indicator is hidden but no result is
                // posted.
                if (null != fusionHomeBean && null != fusionHomeBean.getRooms()) {
                    List<RoomBean> roomBeans = fusionHomeBean.getRooms();
                    List<TRoomBean> roomBeanList = new ArrayList<>();
                    for (RoomBean fusionRoomBean : roomBeans) {
                        TRoomBean roomBean = new TRoomBean();
                        roomBean.setRoomId(fusionRoomBean.getRoomId());
                        roomBean.setName(fusionRoomBean.getName());
                        roomBeanList.add(roomBean);
                    }
                    // Replaces any rooms the caller's FamilyBean already held.
                    familyBean.setRooms(roomBeanList);
                    resultSuccess(WHAT_GET_ROOM_DATA, familyBean);
                }

            }
        });
    }

    @Override
    public void deleteSpaceApply(String homeId) {
        mBusiness.deleteSpaceApply(homeId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorCode) {
                // The error code and message come from bizResponse, not from the errorCode
                // parameter.
                resultError(102, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorCode) {
                // Success posts the Boolean from the business layer under 101; failure uses 102.
                resultSuccess(101, result);
            }

        });
    }

    @Override
    public void cancelSpaceApply(String homeId) {
        mBusiness.cancelSpaceApply(homeId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorCode) {
                // Unlike the other business calls, this one reports under the named constants
                // WHAT_CANCEL_APPLY_SPACE_FAIL and WHAT_CANCEL_APPLY_SPACE_OK.
                resultError(WHAT_CANCEL_APPLY_SPACE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorCode) {
                resultSuccess(WHAT_CANCEL_APPLY_SPACE_OK, result);
            }

        });
    }

    @Override
    public void addApplySpace(String spaceId) {
        mBusiness.addApplySpace(spaceId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorCode) {
                // addApplySpace and reApplyCommunity both report under 104 on failure and 103 on
                // success, so the code alone does not show which request finished.
                resultError(104, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorCode) {
                resultSuccess(103, result);
            }

        });
    }

    @Override
    public void reApplyCommunity(String spaceId) {
        mBusiness.reApplyCommunity(spaceId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorCode) {
                // Same codes as addApplySpace; the receiver needs its own state to know which
                // request this result belongs to.
                resultError(104, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorCode) {
                resultSuccess(103, result);
            }

        });
    }

    @Override
    public void onDestroy() {
    }
}
