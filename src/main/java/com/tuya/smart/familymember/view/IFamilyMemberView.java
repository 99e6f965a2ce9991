/*
 * Callbacks of the member detail screen on top of IRightSettingView. Each member operation (name,
 * role, admin flag, avatar, removal, device list, re-invite, cancel invite and save) has a success
 * and a failure callback. updateData reports whether the member has devices.
 */
package com.tuya.smart.familymember.view;

import com.tuya.iotfusion.api.home.FusionInviteMessageBean;

import java.util.HashMap;

public interface IFamilyMemberView extends IRightSettingView {
    void onSaveSuccess(Boolean success);

    void onSaveFailed(String error);

    /**
     * The device list arrives as a raw HashMap with no key or value types.
     */
    void getMemberDeviceListSuc(HashMap map);

    void getMemberDeviceListFail(String error, String errorCode);

    void removeFamilySuc();

    void leaveFamilyFail(String error, String errorCode);

    void updateMemberNameSuc(String name);

    void updateMemberNameFail(String error, String errorCode);

    void updateMemberRoleSuc(Integer role);

    void updateMemberRoleFail(String error, String errorCode);

    void updateMemberAdminSuc();

    void updateMemberAdminStatusFail(String error, String errorCode);

    void updateMemberAvatarSuc(String filePath);

    void updateMemberAvatarFail(String error, String errorCode);

    void onReInviteMemberSuc(FusionInviteMessageBean inviteMessageBean);

    void onReInviteMemberFail(String error, String errorCode);

    void onCancelInvitationSuc();

    void onCancelInvitationFail(String error, String errorCode);

    void updateData(Boolean hasDevice);
}
