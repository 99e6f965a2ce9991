/*
 * Contract for a home's settings screen: its home ids, room count, members, and the outcomes of
 * removing, leaving and updating the home and inviting members.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilySettingView {
    long getHomeId();

    long getFusionHomeId();

    void updateRoomCount(int count);

    void updateData(List<MemberBean> members);

    void removeFamilySuc();

    void removeFamilyFail(String error, String errorCode);

    void leaveFamilyFail(String error, String errorCode);

    void updateFamilySuc();

    void updateFamilyFail(String error);

    void updateMemberSuc(MemberBean memberBean);

    void inviteMemberSuc();

    /**
     * Reports a failed invitation code with only a message and no error code.
     */
    void inviteCodeLimitError(String message);

    void updateFamilyData(List<FamilyBean> familyBeans);

    void onGetSpecialDeviceList(List specialDeviceBeans);

    void setRemoveNow();
}
