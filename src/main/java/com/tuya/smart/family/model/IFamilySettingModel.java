/*
 * Model operations for a home's settings screen. They load the home, invite message, members, room
 * count and special devices, rename the home, update or remove members, transfer ownership, and
 * leave or remove the home. getDefaultFamilyBean is the only member that returns a value directly.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.bean.FamilyBean;

public interface IFamilySettingModel {
    FamilyBean getDefaultFamilyBean();

    void getFamilyBean();

    void getHomeBean(long homeId);

    void getInviteMessage(long homeId);

    void getMembers(long homeId, long fusionHomeId);

    void getRoomCount();

    void getSpecialDeviceList(long tuyaHomeId);

    void leaveFamily(long homeId, long memberId);

    void removeFamily(long homeId);

    void removeHome(long homeId);

    void removeMember(long homeId, long memberId);

    void transferOwner(MemberBean memberBean);

    void updateFamilyName(FamilyBean familyBean);

    void updateMemberBean(MemberBean memberBean);

    void onDestroy();
}
