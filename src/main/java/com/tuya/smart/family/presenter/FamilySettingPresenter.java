/*
 * Drives the family settings screen by forwarding requests to two models that share this
 * presenter's handler, then turning each result message into view callbacks, toasts or network
 * error tips in handleMessage. The constructor registers on the SDK event bus and installs an MQTT
 * message interceptor, and onDestroy removes both and clears the activity. Some flows are split
 * across calls: getShareInviteMessage records the chosen share type that the invite result later
 * uses. removeFamily and removeHome show a loading dialog that only the removal result messages
 * hide.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.iotfusion.mqtt.api.IMqttMsgInterceptor;
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin;
import com.tuya.iotfusion.mqtt.clientv3.MqttMessage;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.ShareItemBean;
import com.tuya.smart.family.base.constant.ShareType;
import com.tuya.smart.family.base.event.AddMemberEventModel;
import com.tuya.smart.family.base.event.MemberAddEvent;
import com.tuya.smart.family.base.share.ShareToolHelper;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.model.impl.FamilyManageModel;
import com.tuya.smart.family.model.impl.FamilySettingModel;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {

    public static final int REQUEST_FAMILY_MANAGE = 5;

    /**
     * Numeric home role codes; transferOwner writes the owner value 2 onto the member it sends.
     */
    public static final int TY_HOME_ROLE_TYPE_OWNER = 2;
    public static final int TY_HOME_ROLE_TYPE_ADMIN = 1;
    public static final int TY_HOME_ROLE_TYPE_MEMBER = 0;
    public static final int TY_HOME_ROLE_TYPE_CUSTOM = -1;
    public static final int TY_HOME_ROLE_TYPE_TENANT = -2;

    public IFamilySettingModel mModel;
    public IFamilyManageModel mFamilyModel;
    public Activity mActivity;
    public IFamilySettingView mView;
    /**
     * Written by getShareInviteMessage before the invite request and read when the invite result
     * (what 34) arrives, so the platform chosen at request time is the one launched.
     */
    public ShareType mSelectShareType;
    /**
     * Compared with the error code of a failed invite result (what 68) to send the view a
     * code-limit error instead of the generic network tip.
     */
    public static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";

    /**
     * The context is cast to Activity, so it must be one. Both models get the same mHandler, so
     * all their results reach handleMessage. Registering on the event bus is what lets onEvent
     * refresh members, and onDestroy undoes both the registration and the interceptor.
     */
    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        mModel = new FamilySettingModel(context, mHandler);
        mFamilyModel = new FamilyManageModel(context, mHandler);
        mView = view;
        mActivity = (Activity) context;
        TuyaSdk.getEventBus().register(this);
        getFusionMqttMsg();
    }

    public void initShareComponent() {
        ShareToolHelper.initTencentShareComponent();
    }

    public FamilyBean getDefaultFamilyBean() {
        return mModel.getDefaultFamilyBean();
    }

    public void getFamilyData() {
        mModel.getFamilyBean();
    }

    public void getHomeBean(long homeId) {
        mModel.getHomeBean(homeId);
    }

    /**
     * Sends both the given home id and the view's fusion home id; the member list comes back as
     * message what 2.
     */
    public void getMembers(long homeId) {
        mModel.getMembers(homeId, mView.getFusionHomeId());
    }

    public void getRoomCount() {
        mModel.getRoomCount();
    }

    public void gotoRoomManage(FamilyBean familyBean) {
        Intent intent = new Intent(mActivity, RoomManageActivity.class);
        intent.putExtra("familybean", familyBean);
        ActivityLauncher.launch(mActivity, intent, 0, 0, false);
    }

    public void gotoDeviceShare(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend", bundle));
    }

    public void gotoFamilyName(FamilyBean familyBean) {
        Intent intent = new Intent(mActivity, UpdateNameActivity.class);
        intent.putExtra("update_name", mActivity.getString(R.string.family_name));
        intent.putExtra("update_value", familyBean.getFamilyName());
        intent.putExtra("type", "update_family_name");
        intent.putExtra("_title_", mActivity.getString(R.string.family_name));
        intent.putExtra("familybean", familyBean);
        ActivityLauncher.launch(mActivity, intent, 0, 0, false);
    }

    public void addMember(long homeId, int role, String familyName) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        bundle.putString("familyName", familyName);
        bundle.putInt("role", role);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "add_member", bundle));
    }

    public void getSpecialDeviceList(long homeId) {
        mModel.getSpecialDeviceList(homeId);
    }

    /**
     * The share type must be stored before the request, because the asynchronous result only
     * carries the invite data.
     */
    public void getShareInviteMessage(ShareType shareType, long homeId) {
        this.mSelectShareType = shareType;
        mModel.getInviteMessage(homeId);
    }

    public void leaveFamily(long familyId, long memberId) {
        mModel.leaveFamily(familyId, memberId);
    }

    public void removeMember(long familyId, long memberId) {
        mModel.removeMember(familyId, memberId);
    }

    /**
     * Mutates the passed member in place, setting the admin flag and owner role 2, before handing
     * it to the model.
     */
    public void transferOwner(MemberBean member) {
        member.setAdmin(true);
        member.setRole(TY_HOME_ROLE_TYPE_OWNER);
        mModel.transferOwner(member);
    }

    public void showFamilyMember(MemberBean memberBean, FamilyBean familyBean, boolean isAdmin, int homeRole) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", memberBean);
        bundle.putBoolean("isAdmin", isAdmin);
        bundle.putSerializable("familyBean", familyBean);
        bundle.putInt("role", homeRole);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_member", bundle));
    }

    /**
     * Each case reads msg.obj as a Result whose obj, error and errorCode fields hold the payload;
     * after the switch the message is always passed on to the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                mView.updateRoomCount((Integer) result.obj);
                break;
            case 2:
                Result res1 = (Result) msg.obj;
                List<MemberBean> mbs = (List<MemberBean>) res1.obj;
                mView.updateData(mbs);
                break;
            case 3:
                Result res3 = (Result) msg.obj;
                String error = res3.error;
                break;
            // Hides the loading dialog that removeFamily or removeHome showed before reporting
            // success.
            case 4:
                ProgressUtil.hideLoading();
                mView.removeFamilySuc();
                break;
            // Failure path for a removal: the loading dialog is hidden and both the message text
            // and the error code go to the view.
            case 5:
                ProgressUtil.hideLoading();
                result = (Result) msg.obj;
                error = result.error;
                String errCode = result.errorCode;
                mView.removeFamilyFail(error, errCode);
                break;
            case 6:
                mView.removeFamilySuc();
                break;
            case 7:
                result = (Result) msg.obj;
                error = result.error;
                errCode = result.errorCode;
                mView.leaveFamilyFail(error, errCode);
                break;
            case 8:
                mView.updateFamilySuc();
                break;
            // Both codes share one path; here the local named errorCode holds res.error, the
            // message text, while res.errorCode is passed to the tip as the code.
            case 16:
            case 9:
                Result res = (Result) msg.obj;
                String errorCode = res.error;
                NetworkErrorHandler.showErrorTip(mActivity, res.errorCode, errorCode);
                mView.updateFamilyFail(errorCode);
                break;
            case 17:
                result = (Result) msg.obj;
                MemberBean memberBean = (MemberBean) result.obj;
                mView.updateMemberSuc(memberBean);
                break;
            // A member was removed: the member list is reloaded for the view's current home.
            case 18:
                getMembers(mView.getHomeId());
                break;
            // Launches the share platform with the type saved by getShareInviteMessage and the
            // invite data from the result.
            case 34:
                result = (Result) msg.obj;
                FusionInviteMessageBean shareBean = (FusionInviteMessageBean) result.obj;
                ShareToolHelper.launchSharePlatform(mActivity, mSelectShareType, shareBean);
                mView.inviteMemberSuc();
                break;
            case 68:
                result = (Result) msg.obj;
                String message = result.error;
                // getErrorCode is matched against the limit constant; any other code falls back to
                // the generic error tip.
                if (SHARE_CODE_LIMIT.equals(result.getErrorCode())) {
                    mView.inviteCodeLimitError(message);
                } else {
                    NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, message);
                }
                break;
            // Shows a success toast, then reloads members so the list reflects the change.
            case 103:
                Resources res4 = mActivity.getResources();
                String message1 = res4.getString(com.tuya.smart.family.host.R.string.xhzj_family_resend_application_tips);
                TYToast.showIcon(mActivity, message1, ToastIcon.RIGHT);
                getMembers(mView.getHomeId());
                break;
            case 104:
                result = (Result) msg.obj;
                String errorUpdateName = result.getError();
                // An empty or null error falls back to the localized network error string, so a
                // toast is always shown with some text.
                if (TextUtils.isEmpty(errorUpdateName)) {
                    errorUpdateName = mActivity.getResources().getString(com.tuya.smart.family.host.R.string.ty_network_error);
                    TYToast.show(mActivity, errorUpdateName);
                } else {
                    TYToast.show(mActivity, errorUpdateName);
                }
                break;
            case 136:
                Result resFamilies = (Result) msg.obj;
                List<FamilyBean> familyBeans = (List<FamilyBean>) resFamilies.obj;
                // The loaded families are filtered before the view sees them.
                mView.updateFamilyData(filterRejectFamily(familyBeans));
                break;
            case 272:
                Result tipResult = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, tipResult.errorCode, tipResult.error);
                break;
            case 1088:
                result = (Result) msg.obj;
                String messageCloud = result.error;
                NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, messageCloud);
                mView.updateFamilyFail(messageCloud);
                break;
            case 544:
                Result res2 = (Result) msg.obj;
                List specialDeviceBeans = (List) res2.obj;
                mView.onGetSpecialDeviceList(specialDeviceBeans);
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Returns the same list when it is null or empty; otherwise builds a new list without beans
     * whose status is 3, so statuses [1, 3, 2] give [1, 2].
     */
    private List<FamilyBean> filterRejectFamily(List<FamilyBean> dataBeans) {
        if (dataBeans == null || dataBeans.isEmpty()) {
            return dataBeans;
        }
        List<FamilyBean> result = new ArrayList<>();

        for (FamilyBean bean : dataBeans) {
            if (bean.getFamilyStatus() != 3) {
                result.add(bean);
            }
        }
        return result;
    }

    public void reApplyCommunity(String spaceId) {
        mFamilyModel.reApplyCommunity(spaceId);
    }

    public void addApplySpace(String spaceId) {
        mFamilyModel.addApplySpace(spaceId);
    }

    public void updateFamily(FamilyBean familyBean) {
        mModel.updateFamilyName(familyBean);
    }

    public ArrayList<ShareItemBean> getShareTypeItems(boolean isAdmin) {
        return ShareToolHelper.getShareTypeItems(isAdmin);
    }

    /**
     * Marks the view as removing and shows a loading dialog that stays until the result message
     * what 4 or 5 hides it.
     */
    public void removeFamily(long familyId) {
        mView.setRemoveNow();
        ProgressUtil.showLoading(mActivity, "");
        mModel.removeFamily(familyId);
    }

    /**
     * Same sequence as removeFamily but calls the model's removeHome.
     */
    public void removeHome(long familyId) {
        mView.setRemoveNow();
        ProgressUtil.showLoading(mActivity, "");
        mModel.removeHome(familyId);
    }

    /**
     * Clears the activity reference, leaves the event bus and resets the MQTT server's interceptor
     * to null, which drops whatever interceptor is set at that time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        TuyaSdk.getEventBus().unregister(this);
        FusionMqttPlugin.getMqttServer().setMessageInterceptor(null);
    }

    /**
     * Reloads members for the home id carried by the event rather than the view's current home.
     */
    @Override
    public void onEvent(AddMemberEventModel event) {
        long mHomeId = event.getHomeId();
        mModel.getMembers(mHomeId, mView.getFusionHomeId());
    }

    /**
     * Any arriving topic containing the user-in prefix triggers a member reload for the view's
     * home; the interceptor returns false in both branches.
     */
    private void getFusionMqttMsg() {
        IMqttMsgInterceptor mqttMsgInterceptor = new IMqttMsgInterceptor() {
            @Override
            public boolean onMsgArrive(String topic, MqttMessage mqttMessage) {
                if (topic.contains("smart/iot/user/in/")) {
                    getMembers(mView.getHomeId());
                    return false;
                }
                return false;
            }
        };

        FusionMqttPlugin.getMqttServer().setMessageInterceptor(mqttMsgInterceptor);
    }

}
