/*
 * Backs the screens shown when a user has no home. It creates a home, lists the homes waiting on
 * the user, and checks register space and home space. Each asynchronous SDK or business callback
 * becomes a resultSuccess or resultError call tagged with one of the WHAT_ codes below. Home and
 * room data from the SDKs are copied into FamilyBean and TRoomBean objects before they are passed
 * on. Only createFamily shows a loading dialog, and both of its callback paths hide it.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.business.NoFamilyBusiness;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyModel extends BaseModel implements INoFamilyModel {
    /**
     * Result codes that tag what each callback reports; the caller tells outcomes apart by these
     * values.
     */
    public final static int WHAT_GET_WAITING_FAMILY_DATA = 1000;
    public final static int WHAT_DEFAULT_FAMILY_CREATE_SUC = 1001;
    public final static int WHAT_DEFAULT_FAMILY_CREATE_FAIL = 1002;
    public final static int WHAT_CHECK_REGISTER_SAPCE_SUC = 1003;
    public final static int WHAT_CHECK_REGISTER_SAPCE_FAIL = 1004;
    public final static int WHAT_CHECK_FAMILY_SAPCE_SUC = 1005;
    public final static int WHAT_CHECK_FAMILY_SAPCE_FAIL = 1006;
    public final static int WHAT_CHECK_FAMILY_SAPCE_START = 1007;

    /**
     * Network helper built in the constructor for the register-space check.
     */
    public NoFamilyBusiness mBusiness;


    public NoFamilyModel(Context context, SafeHandler handler) {
        super(context,handler);
        mBusiness = new NoFamilyBusiness();
    }

    public void onDestroy(){

    }

    @Override
    public void createFamily(String homeName, double longitude, double latitude, String geoName, List<String> rooms) {
        // The dialog is hidden in both onSuccess and onError, so every outcome of createHome
        // closes it.
        ProgressUtil.showLoading(mContext, R.string.loading);
        TuyaHomeSdk.getHomeManagerInstance().createHome(homeName, longitude, latitude, geoName, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                ProgressUtil.hideLoading();
                // Copies the created home into a FamilyBean. Rooms are converted only when the SDK
                // returns a room list, so a null list leaves the bean's rooms unset rather than
                // empty.
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(bean.getHomeId());
                familyBean.setAddress(bean.getGeoName());
                familyBean.setFamilyName(bean.getName());
                familyBean.setLon(bean.getLon());
                familyBean.setLat(bean.getLat());
                List<RoomBean> roomBeans = bean.getRooms();
                if (null != roomBeans) {
                    List<TRoomBean> temp = new ArrayList<>();
                    for (RoomBean roomBean : roomBeans) {
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setName(roomBean.getName());
                        tRoomBean.setRoomId(roomBean.getRoomId());
                        temp.add(tRoomBean);
                    }
                    familyBean.setRooms(temp);
                }
                // The result is reported first, then a new FamilyActionBusiness is created for
                // this call and sends the add-family event.
                resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, familyBean);
                new FamilyActionBusiness().sendAddFamilyEvent();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                // The SDK's code and message are forwarded unchanged under the create-fail code.
                resultError(WHAT_DEFAULT_FAMILY_CREATE_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getWaitingFamily() {
        // Fetches the fused home list and keeps only homes whose status equals 1, reporting them
        // under WHAT_GET_WAITING_FAMILY_DATA. When nothing matches, an empty list is still
        // reported.
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> list) {
                List<FamilyBean> familyBeans = new ArrayList<FamilyBean>();
                for (FusionHomeBean fusionHomeBean : list) {
                    // Any other status is skipped; for example, statuses [1, 2, 1] produce two
                    // FamilyBeans, kept in list order.
                    if (fusionHomeBean.getHomeStatus() != 1 ) {
                        continue;
                    }
                    FamilyBean bean = new FamilyBean();
                    bean.setFamilyName(fusionHomeBean.getName());
                    bean.setAddress(fusionHomeBean.getGeoName());
                    bean.setHomeId(fusionHomeBean.getHomeId());
                    bean.setLat(fusionHomeBean.getLat());
                    bean.setLon(fusionHomeBean.getLon());
                    // Unlike createFamily, this also copies the inviter name and status. A null
                    // room list becomes an empty one, so every reported bean has non-null rooms.
                    bean.setInviteName(fusionHomeBean.getInviteName());
                    bean.setFamilyStatus(fusionHomeBean.getHomeStatus());
                    List<RoomBean> rooms = fusionHomeBean.getRooms();
                    if (null == rooms) {
                        rooms = new ArrayList<>();
                    }
                    List<TRoomBean> tRoomBeans = new ArrayList<>();
                    for (RoomBean room : rooms) {
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setRoomId(room.getRoomId());
                        tRoomBean.setName(room.getName());
                        tRoomBeans.add(tRoomBean);
                    }
                    bean.setRooms(tRoomBeans);
                    familyBeans.add(bean);
                }
                resultSuccess(WHAT_GET_WAITING_FAMILY_DATA,familyBeans);
            }

            @Override
            public void onError(String s, String s1) {
            }
        });
    }

    @Override
    public void checkRegisterSpace() {
        // With no business helper the method returns without reporting either success or failure.
        if (mBusiness == null){
            return;
        }
        mBusiness.checkRegisterSpace(new Business.ResultListener<Boolean>() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean isAuthorized, String type) {
                // isAuthorized is passed through as the payload, so this code means the request
                // completed, not that the answer is true.
                resultSuccess(WHAT_CHECK_REGISTER_SAPCE_SUC,isAuthorized);
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean obj, String errorMessage) {
                // The error code and message come from the response object, not from the
                // errorMessage parameter.
                resultError(WHAT_CHECK_REGISTER_SAPCE_FAIL,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }
        });
    }

    @Override
    public void checkFamilySpace() {
        // Reports the first home whose status is 2, 4 or 5; when several match, list order decides
        // which one is sent.
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homeList) {
                // A null or empty list is reported as a failure with empty code and message, the
                // same as finding no match below.
                if (homeList == null || homeList.size() <= 0){
                    resultError(WHAT_CHECK_FAMILY_SAPCE_FAIL,"","");
                    return;
                }
                boolean isExist = false;
                FusionHomeBean homeBean = null;
                for (FusionHomeBean fusionHomeBean : homeList) {
                    int homeStatus = fusionHomeBean.getHomeStatus();
                    if (homeStatus == 2
                            ||  homeStatus == 4
                            || homeStatus == 5){
                        isExist = true;
                        homeBean = fusionHomeBean;
                        break;
                    }
                }
                if (!isExist || homeBean == null){
                    resultError(WHAT_CHECK_FAMILY_SAPCE_FAIL,"","");
                }else {
                    resultSuccess(WHAT_CHECK_FAMILY_SAPCE_SUC,homeBean);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // SDK errors keep their original code and message, which lets the caller tell them
                // apart from the empty-string failures above.
                resultError(WHAT_CHECK_FAMILY_SAPCE_FAIL,s,s1);
            }
        });
    }
}
