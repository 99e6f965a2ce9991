/*
 * Presenter for one family member's screen. It forwards member edits to a FamilyMemberModel:
 * saving, renaming, role and admin changes, avatar, removal, invitations, and device and member
 * lists. It then turns the model's reply messages into IFamilyMemberView callbacks. Each reply
 * reaches handleMessage under a FamilyMemberModel code, with its payload or error in a Result.
 * After its own switch, handleMessage passes every message on to RightSettingPresenter, which
 * handles the room and scene authorisation codes, and getModel hands that base class this same
 * model.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.model.IFamilyMemberModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.FamilyMemberModel;
import com.tuya.smart.familymember.view.IFamilyMemberView;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;

import java.util.HashMap;

public class FamilyMemberPresenter extends RightSettingPresenter {
    public static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";
    public   Context mContext;
    public   IFamilyMemberView mView;
    public   IFamilyMemberModel mFamilyModel;
    /**
     * Member this screen works on; getMemberDevices sends nothing unless it is above zero, and the
     * name and role events carry it.
     */
    public long mMemberId;
    /**
     * Path kept between updateMemberAvatar and the avatar success message, because that success
     * case reads no path from the message.
     */
    public String filePath;

    public FamilyMemberPresenter(Context context, long memberId, IFamilyMemberView view) {
        super(context, view);
        this.mContext = context;
        // mHandler comes from the base presenter; giving it to the model is how the model's
        // replies come back into handleMessage.
        this.mFamilyModel = new FamilyMemberModel(context, mHandler);
        this.mView = view;
        this.mMemberId = memberId;
    }

    public void saveMember(String account, String countryCode, int role, String countryName, String name)
    {
        if (mFamilyModel!=null){
            // The type argument is fixed at 2 here, while TenantPresenter.saveMember takes the
            // type from its caller.
            mFamilyModel.saveMember(account,countryCode,role,countryName,name,2);
        }
    }

    public void getMemberDevices() {
        // A zero or negative id sends no request, so no device-list message will follow.
        if(mMemberId > 0) {
            mFamilyModel.getMemberDeviceList(mMemberId);
        }

    }

    public void updateMemberName(MemberBean memberBean) {
        mFamilyModel.updateMemberName(memberBean);
    }
    public void removeMember(long memberId,String uid)
    {
        mFamilyModel.removeMember(memberId,uid);
    }
    public void updateMemberIsAdmin(MemberBean memberBean) {
        mFamilyModel.updateMemberIsAdmin(memberBean);
    }

    public void updateMemberAvatar(MemberBean memberBean, String filePath) {
        mFamilyModel.updateMemberAvatar(memberBean);
        // Stored after the request so the avatar success case can give the view the local path
        // that was chosen.
        this.filePath = filePath;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FamilyMemberModel.WHAT_REQUEST_TENANT_DEVICE_BIND_SUCCESS:
                // Reuses the tenant-bind codes of FamilyMemberModel; the Result holds a Boolean
                // that goes straight to the view.
                mView.onSaveSuccess((Boolean)(((Result) msg.obj).getObj() )) ;
                break;
            case FamilyMemberModel.WHAT_REQUEST_TENANT_DEVICE_BIND_FAILED:
                mView.onSaveFailed(( (Result) msg.obj).getError() );
                break;
            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_SUC:
                Result result = (Result) msg.obj;
                // The Result's object is passed on as a raw HashMap, unchanged.
                mView.getMemberDeviceListSuc((HashMap) result.obj);
                break;
            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_FAIL:
                result = (Result) msg.obj;
                mView.getMemberDeviceListFail(result.error,result.errorCode);
                break;
            case FamilyMemberModel.WHAT_LEAVE_FAMILY_SUC:
                mView.removeFamilySuc();
                break;
            case FamilyMemberModel.WHAT_LEAVE_FAMILY_FAIL:
                result = (Result) msg.obj;
                String error = result.error;
                mView.leaveFamilyFail(error,result.errorCode);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_SUC:
                result = (Result) msg.obj;
                String name = (String) result.obj;
                mView.updateMemberNameSuc(name);
                // After the view updates, a reset-name event with true and mMemberId is sent
                // through FamilyEventUtils. The failure branch sends the same event with false, so
                // listeners hear about both outcomes.
                FamilyEventUtils.sendResetMemberNameEvent(true, mMemberId);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberNameFail(result.error,result.errorCode);
                FamilyEventUtils.sendResetMemberNameEvent(false, mMemberId);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_SUC:
                result = (Result) msg.obj;
                Integer role = (Integer) result.obj;
                mView.updateMemberRoleSuc(role);
                // Same pattern as the name change: the view gets the new role, then a role event
                // with true, or false in the failure branch, carries mMemberId.
                FamilyEventUtils.sendResetMemberRoleEvent(true, mMemberId);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberRoleFail(result.error,result.errorCode);
                FamilyEventUtils.sendResetMemberRoleEvent(false, mMemberId);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_SUC:
                mView.updateMemberAdminSuc();
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(result.error,result.errorCode);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_SUC:
                // The path comes from the field set by updateMemberAvatar, not from the message.
                mView.updateMemberAvatarSuc(filePath);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberAvatarFail(result.error,result.errorCode);
                break;

            case FamilyMemberModel.WHAT_REINVITE_MEMBER_SUC:
                result = (Result) msg.obj;
                mView.onReInviteMemberSuc((FusionInviteMessageBean) result.obj);
                break;
            case FamilyMemberModel.WHAT_REINVITE_MEMBER_FAIL:
                result = (Result) msg.obj;
                mView.onReInviteMemberFail(result.error, result.getErrorCode());
                break;
            case FamilyMemberModel.WHAT_CANCEL_INVITE_SUC:
                mView.onCancelInvitationSuc();
                break;
            case FamilyMemberModel.WHAT_CANCEL_INVITE_FAIL:
                result = (Result) msg.obj;
                mView.onCancelInvitationFail(result.getError(), result.getErrorCode());
                break;

            case FamilyMemberModel.WHAT_MEMBERS:
                result = (Result) msg.obj;
                // The member-list reply carries only a Boolean, which is passed to updateData.
                mView.updateData(((Boolean) result.obj));
                break;
            case FamilyMemberModel.WHAT_INVITE_MEMBER_COMMUNITY_AGAIN_FAIL:
                // Every failure of the community re-invite shows the generic network error toast;
                // the error in the message is not read.
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                break;
            case FamilyMemberModel.WHAT_INVITE_MEMBER_COMMUNITY_AGAIN_SUC:
                // The success toast appears only when the current home, found through the family
                // service and the SDK's home data, exists and is a community; otherwise nothing is
                // shown.
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                FusionHomeBean homeBean = FusionSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
                if (homeBean != null && homeBean.isCommunity()) {
                    TYToast.showIcon(mContext, mContext.getResources().getString(R.string.xhzj_family_community_invite_again_success_tip), ToastIcon.RIGHT);
                }
                break;
        }
        // Runs for every code, whether handled above or not, so room and scene codes still reach
        // RightSettingPresenter.
        return super.handleMessage(msg);
    }

    @Override
    public IRightSettingModel getModel() {
        // Lets RightSettingPresenter.queryCustomInfo send its room and scene queries to this
        // model, whose replies come back through the same handler.
        return mFamilyModel;
    }

    public void getMembers(long homeId) {
        mFamilyModel.getMembers(homeId);
    }

    public void reInviteMember(long memberId, long homeId) {
        mFamilyModel.reInviteMember(memberId, homeId);
    }

    public void cancelInviteMember(long memberId, long homeId) {
        mFamilyModel.cancelInvite(memberId, homeId);
    }

    public void reInviteCommunityMember(String member) {
        mFamilyModel.inviteCommunityMember(member);
    }
}
