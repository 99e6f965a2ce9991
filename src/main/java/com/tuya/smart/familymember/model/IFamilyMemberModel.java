/*
 * Operations on a home's members: listing them; changing invitation or member role, name, admin
 * flag and avatar; removing a member; listing member devices; re-inviting or cancelling
 * invitations; saving a member; and joining by invitation code. It also has the room and scene
 * auth queries of IRightSettingModel.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.bean.MemberBean;

public interface IFamilyMemberModel extends IRightSettingModel {
    void getMembers(long homeId);

    void updateInvitationMemberRole(MemberBean memberBean);

    void updateMemberRole(MemberBean memberBean);

    void updateInvitationMemberName(MemberBean memberBean);

    void updateMemberName(MemberBean memberBean);

    void updateMemberIsAdmin(MemberBean memberBean);

    void updateMemberAvatar(MemberBean memberBean);

    /**
     * removeMember takes the member id as a String, while reInviteMember and cancelInvite take
     * long ids.
     */
    void removeMember(long homeId, String memberId);

    void getMemberDeviceList(long homeId);

    void reInviteMember(long homeId, long memberId);

    void cancelInvite(long homeId, long memberId);

    void saveMember(String account, String name, int isAdmin, String code, String country, int role);

    void inviteCommunityMember(String invitationCode);

    void onDestroy();
}
