/*
 * Abstract base for the member presenters that handle room and scene authorisation. Subclasses
 * supply the model through getModel, and queryCustomInfo asks that model for both lists.
 * handleMessage turns codes 31 to 34 into counts or errors for the IRightSettingView. Subclasses
 * call this handleMessage after their own switch, so their codes must differ from 31 to 34. The
 * class also decides, once per instance, whether the permission-setting feature is open, and opens
 * the dialog with that flag.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.familymember.business.FamilyMemberBusiness;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.view.IRightSettingView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public abstract class RightSettingPresenter extends BasePresenter {

    public IRightSettingView rightSettingView;
    /**
     * Null until the first showRightSettingDialog request returns, then cached for later calls.
     */
    public Boolean functionOpen;

    public RightSettingPresenter(Context context, IRightSettingView view) {
        rightSettingView = view;
    }

    public abstract IRightSettingModel getModel();

    /**
     * Sends two separate requests. Scene results arrive as 31 or 32 and room results as 33 or 34,
     * in whichever order they finish.
     */
    public void queryCustomInfo(long homeId, long uid) {
        getModel().queryRoomAuthInfo(homeId, uid);
        getModel().querySceneAuthInfo(homeId, uid);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 31:
                Result result = (Result) msg.obj;
                List<SceneAuthBean> list = (List<SceneAuthBean>) result.obj;
                // Counts authorised scenes by starting at the list size and subtracting one for
                // each unauthorised scene. Example: 5 scenes with 2 not authorised gives 3; a null
                // list gives 0.
                int authNumber = 0;
                if (list!=null){
                    authNumber = list.size();
                    for (SceneAuthBean sceneAuthBean : list) {
                        if (!sceneAuthBean.isAuth()) {
                            authNumber--;
                        }
                    }
                }
                rightSettingView.getSceneAuthSuc(authNumber);
                break;
            case 32:
                result = (Result) msg.obj;
                rightSettingView.getSceneAuthFail(result.error,result.errorCode);
                break;
            case 33:
                result = (Result) msg.obj;
                List<RoomAuthBean> roomList = (List<RoomAuthBean>) result.obj;
                // Same count for rooms: 4 rooms with 1 not authorised gives 3.
                int roomAuthNumber = 0;
                if (roomList!=null){
                    roomAuthNumber = roomList.size();
                    for (RoomAuthBean roomAuthBean : roomList) {
                        if (!roomAuthBean.isAuth()) {
                            roomAuthNumber--;
                        }
                    }
                }
                rightSettingView.getRoomAuthSuc(roomAuthNumber);
                break;
            case 34:
                result = (Result) msg.obj;
                rightSettingView.getRoomAuthFail(result.error,result.errorCode);
        }
        return super.handleMessage(msg);
    }

    public void showRightSettingDialog(final Context context, final long homeId, final long uid, final int role, final int selectedRole, final boolean hasAccount) {
        // Only the first call asks the server; later calls reuse functionOpen.
        if (functionOpen == null) {
            new FamilyMemberBusiness().getFamilyEditConfig(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // A failed lookup is cached as closed, so the dialog opens without the feature
                    // and later calls do not ask again.
                    functionOpen = false;
                    rightSettingView.showRightSettingDialog(context, homeId, uid, role, selectedRole, false,hasAccount);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // Reads the response's result string rather than the Boolean argument.
                    // Boolean.parseBoolean is true only for "true" in any letter case, so null or
                    // any other text means closed.
                    functionOpen = Boolean.parseBoolean(businessResponse.getResult());
                    rightSettingView.showRightSettingDialog(context, homeId, uid, role, selectedRole, functionOpen,hasAccount);
                }
            });
        } else {
            rightSettingView.showRightSettingDialog(context, homeId, uid, role, selectedRole, functionOpen,hasAccount);
        }

    }
}
